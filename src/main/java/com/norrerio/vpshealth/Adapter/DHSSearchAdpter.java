/*
 * Shows search results as list rows, each with the entry's name and an icon picked by its type,
 * and narrows them by name. The constructor keeps the caller's list as the displayed list and also
 * takes a full copy of it. filter() rebuilds the displayed list from that copy and tells the view
 * to redraw. Tapping a row of type "Hospital" opens Search_Activitytwo and finishes the current
 * activity. Tapping any other row opens DoctarData and passes along the hospital id given at
 * construction, when there is one.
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
import android.widget.TextView;

import com.norrerio.vpshealth.Activity.DoctarData;
import com.norrerio.vpshealth.Activity.Search_Activitytwo;
import com.norrerio.vpshealth.Model.WorldPopulation;
import com.norrerio.vpshealth.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DHSSearchAdpter extends BaseAdapter {
    // Declare Variables
     Context mContext;
    LayoutInflater inflater;
    /**
     * This is the same list object the caller passed in, so when filter() clears and refills it,
     * the caller's list changes too.
     */
    private List<WorldPopulation> worldpopulationlist = null;
    /**
     * Unfiltered snapshot that filter() reads from, so entries removed by an earlier query can
     * come back.
     */
    private ArrayList<WorldPopulation> arraylist;
    Activity activity;
/**
 * Optional id forwarded to DoctarData; when it is null, the "hospital_id" extra is left out.
 */
String hospital_id;
    public DHSSearchAdpter(Context context, List<WorldPopulation> worldpopulationlist,Activity activity,String id) {
        hospital_id=id;
        mContext = context;
        this.worldpopulationlist = worldpopulationlist;
        inflater = LayoutInflater.from(mContext);
        // A separate copy is needed because filter() clears worldpopulationlist before refilling
        // it.
        this.arraylist = new ArrayList<WorldPopulation>();
        this.arraylist.addAll(worldpopulationlist);
        this.activity=activity;
    }

    /**
     * Holds the row's views so they are looked up once per inflated row; only name and
     * product_name1 are filled here.
     */
    public class ViewHolder {
        TextView name;
        TextView country;
        TextView population;

        ImageView product_name1;
    }

    @Override
    public int getCount() {
        return worldpopulationlist.size();
    }

    @Override
    public WorldPopulation getItem(int position) {
        return worldpopulationlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever filter() changes the list.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final ViewHolder holder;
        // A null view means there is no recycled row, so a new one is inflated and its holder is
        // stored in the view's tag for later reuse.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_items, null);
            // Locate the views in list_items.xml

            holder.name = view.findViewById(R.id.product_name);
            holder.product_name1=view.findViewById(R.id.product_name1);
           view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set the results into the views
        holder.name.setText(worldpopulationlist.get(position).getName());
        // The icon match ignores case but does not trim, and any type other than these four gets
        // the clinic icon; for example, "HOSPITAL" shows defaulthos.
        if (worldpopulationlist.get(position).getType().equalsIgnoreCase("hospital")){
            holder.product_name1.setImageResource(R.drawable.defaulthos);

        }else if (worldpopulationlist.get(position).getType().equalsIgnoreCase("Doctor")){
            holder.product_name1.setImageResource(R.drawable.dt);

        }
        else if (worldpopulationlist.get(position).getType().equalsIgnoreCase("Specialization")){
            holder.product_name1.setImageResource(R.drawable.spiciality);

        }
        else if (worldpopulationlist.get(position).getType().equalsIgnoreCase("medical-center")){
            holder.product_name1.setImageResource(R.drawable.ht);

        }else {
            holder.product_name1.setImageResource(R.drawable.clinic);

        }

        // Unlike the icon check, this comparison trims, so " Hospital " opens the hospital screen
        // even though it shows the clinic icon.
        if (worldpopulationlist.get(position).getType().trim().equalsIgnoreCase("Hospital")){
            // A fresh listener is set on every bind, which replaces the one left over from the
            // row's previous position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(mContext, Search_Activitytwo.class);
                    intent.putExtra("rank", worldpopulationlist.get(position).getId());
                    intent.putExtra("rank1", worldpopulationlist.get(position).getType());
                    intent.putExtra("rank2", worldpopulationlist.get(position).getName());
                    // "rank3" carries the detail text, or the heading when detail is null.
                    if (worldpopulationlist.get(position).getDetail() != null) {
                        intent.putExtra("rank3", worldpopulationlist.get(position).getDetail());
                    } else {
                        intent.putExtra("rank3", worldpopulationlist.get(position).getHeading());
                    }

                    intent.putExtra("rank4", worldpopulationlist.get(position).getHos_pic_url());
                    intent.putExtra("rank5", worldpopulationlist.get(position).getHospital_website());

                    mContext.startActivity(intent);
                    // Finishing the search screen means Back from Search_Activitytwo does not
                    // return here; the other branch keeps it open.
                    activity.finish();
                    activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            });

        }else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(mContext, DoctarData.class);
                    if (hospital_id!=null){
                        intent.putExtra("hospital_id", hospital_id);
                    }
                    intent.putExtra("id", worldpopulationlist.get(position).getId());
                    intent.putExtra("type", worldpopulationlist.get(position).getType());
                    intent.putExtra("name", worldpopulationlist.get(position).getName());

                    mContext.startActivity(intent);
                    activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);


                }
            });

        }


        return view;
    }


    public void filter(String charText) {
        // Both the query and each name are lowercased with the default locale, so matching ignores
        // case; for example, "car" matches "Cardiology" and "Heart Care".
        charText = charText.toLowerCase(Locale.getDefault());
        worldpopulationlist.clear();
        // An empty query restores every entry from the snapshot.
        if (charText.length() == 0) {
            worldpopulationlist.addAll(arraylist);
        }
        else
        {
            for (WorldPopulation wp : arraylist)
            {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    worldpopulationlist.add(wp);
                }
            }
        }
        // Without this call, the list view would keep drawing the old rows after the list changed.
        notifyDataSetChanged();
    }

}
