/*
 * ListView adapter that reuses row views through a holder kept in the view's tag and binds each
 * HospitalDataMOdel's name and heading from the live list. Rows are inflated from
 * R.layout.activity_pharmacuticalstwo, and each tap starts Pharmacuticalstwo with a slide
 * animation.
 */
package com.norrerio.vpshealth.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.norrerio.vpshealth.Activity.Pharmacuticalstwo;
import com.norrerio.vpshealth.Model.HospitalDataMOdel;
import com.norrerio.vpshealth.Other.AppController;
import com.norrerio.vpshealth.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter showing each item's name and heading. Every row opens Pharmacuticalstwo.
 */
public class PharmacuticalstwoAdpter extends BaseAdapter{
    // Declare Variables

    Context mContext;
    LayoutInflater inflater;
    private List<HospitalDataMOdel> hospitalList = null;
    private ArrayList<HospitalDataMOdel> arraylist;
    Activity activity;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    boolean flag = true;
    /**
     * context is used for inflating rows and starting the activity; activity is used only for the
     * transition animation.
     */
    public PharmacuticalstwoAdpter(Context context,
                                   List<HospitalDataMOdel> hospitalList,Activity activity) {
        mContext = context;
        this.hospitalList = hospitalList;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<HospitalDataMOdel>();
        // This is a snapshot taken at construction. Later changes to hospitalList do not
        // reach it, while getCount and getView follow the live list.
        this.arraylist.addAll(hospitalList);
        this.activity=activity;
    }

    public class ViewHolder {
        TextView doc_name;
        TextView doc_title;
        TextView doc_titletwo;
        TextView availability;
        ImageView user_profile_pic_IV;

        RelativeLayout one;
    }

    @Override
    public int getCount() {
        return hospitalList.size();
    }

    @Override
    public HospitalDataMOdel getItem(int position) {
        return hospitalList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id follows the row slot, not the item, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
      final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // With a null root, the layout_ attributes on the row layout's root element are not
            // applied, and ListView gives the row default params.
            view = inflater.inflate(
                    R.layout.activity_pharmacuticalstwo,
                    null);

            holder.doc_name = view.findViewById(R.id.hospitalname1);
            holder.doc_title = view.findViewById(R.id.hospitalstatus1);
            holder.one=view.findViewById(R.id.one);

           // Storing the holder lets a recycled row skip the findViewById calls; only doc_name,
           // doc_title and one are looked up.
           view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();
        }


        holder.doc_name.setText(hospitalList.get(position).getName());
        holder.doc_title.setText(hospitalList.get(position).getHeading());
        // A new listener replaces the row's old one on each bind; the intent it builds carries no
        // extras, so the tapped position is not passed on.
        holder.one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity,Pharmacuticalstwo.class);
                // Started from mContext while the animation is set on activity; the two come from
                // separate constructor arguments.
                mContext.startActivity(intent);
activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);

            }
        });



        return view;
    }

}
