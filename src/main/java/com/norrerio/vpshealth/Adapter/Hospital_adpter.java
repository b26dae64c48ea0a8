/*
 * Binds each hospital's name and heading, colours the card, then sorts the hospital's locations
 * with EmergencyDataModel.Prority and passes them to a GridAdpter in the card's nested grid.
 * Holders are built inside the adapter and read its activity for the spacing dimension, so both
 * constructors set activity before any holder exists. With a mode, the nested adapter gets the
 * hospital name and the mode; without one, it gets the hospital's colour string.
 */
package com.norrerio.vpshealth.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrerio.vpshealth.Model.EmergencyDataModel;
import com.norrerio.vpshealth.Model.HospitalDataMOdel;
import com.norrerio.vpshealth.R;

import java.util.Collections;
import java.util.List;

/**
 * Lists hospitals, each with a nested 3-column grid of its locations. A non-null mode picks a fixed
 * colour scheme; null takes each item's own colour.
 */
public class Hospital_adpter extends RecyclerView.Adapter<Hospital_adpter.MyViewHolder> {

    /**
     * Overwritten by each new holder; every holder's grid keeps the manager it was given, so this
     * field only holds the most recent one.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    private List<HospitalDataMOdel> hospitalList;
    Activity activity;
    /**
     * Null when the two-argument constructor is used, which selects per-item colours.
     */
    String mode;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView hospitalname, hospitalstatus, hospitalstatus145;
        ImageView location, location2;
        public TextView tv_android;
        ImageView img_android;
        View view21333;
        View root;
        RecyclerView gridView;
        RelativeLayout main;


        public MyViewHolder(View view) {
            super(view);

            hospitalname = view.findViewById(R.id.hospitalname);

            hospitalstatus = view.findViewById(R.id.hospitalstatus);

            hospitalstatus145 = view.findViewById(R.id.hospitalstatus145);

            view21333 = view.findViewById(R.id.view21333);
            main = view.findViewById(R.id.main);
            root = view.getRootView();
            gridView = view.findViewById(R.id.gridview);

            // The decoration is added once per holder here, not in onBindViewHolder, so rebinding
            // a recycled holder does not stack spacing.
            int spacingInPixels = activity.getResources().getDimensionPixelSize(R.dimen.spacing);
            gridView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

            gridView.setHasFixedSize(true);
            mLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            gridView.setLayoutManager(mLayoutManager);


        }

    }


    public Hospital_adpter(List<HospitalDataMOdel> hospitalList, Activity activity) {
        this.hospitalList = hospitalList;
        this.activity = activity;
    }

    public Hospital_adpter(List<HospitalDataMOdel> hospitalList, Activity activity, String mode) {
        this.hospitalList = hospitalList;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hospiataldataadpter, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        HospitalDataMOdel hospital = hospitalList.get(position);

        // Only the text before the first comma is shown: "City Hospital, North" shows "City
        // Hospital", and a name with no comma shows whole.
        String[] name = hospital.getName().split(",");
        holder.hospitalname.setText(name[0]);
        holder.hospitalstatus.setText(hospital.getHeading());

        // All modes set the same text and background colours; only "A" also greys view21333, and
        // any mode other than C or A looks the same as C.
        if (mode != null) {
            if (mode.equalsIgnoreCase("C")) {
                holder.hospitalname.setTextColor(Color.parseColor("#444444"));
                holder.hospitalstatus.setTextColor(Color.parseColor("#777777"));
                holder.main.setBackgroundColor(Color.parseColor("#ffffff"));

            } else if (mode.equalsIgnoreCase("A")) {
                holder.view21333.setBackgroundColor(Color.parseColor("#D3D3D3"));
                holder.hospitalname.setTextColor(Color.parseColor("#444444"));
                holder.hospitalstatus.setTextColor(Color.parseColor("#777777"));
                holder.main.setBackgroundColor(Color.parseColor("#ffffff"));

            } else {
                holder.hospitalname.setTextColor(Color.parseColor("#444444"));
                holder.hospitalstatus.setTextColor(Color.parseColor("#777777"));
                holder.main.setBackgroundColor(Color.parseColor("#ffffff"));

            }
        } else {

            // A six-digit hex string gets a leading '#', so "ff8800" becomes "#FF8800". An empty
            // string gives black; any other length gets "#0", so "f8800" becomes "#0F8800", and
            // results that are not six or eight hex digits make Color.parseColor throw
            // IllegalArgumentException.
            if (hospital.getColor().length() == 6)
                holder.main.setBackgroundColor(Color.parseColor("#" + hospital.getColor().toUpperCase()));
            else {
                if (hospital.getColor().equalsIgnoreCase(""))
                    holder.main.setBackgroundColor(Color.parseColor("#000000"));
                else
                    holder.main.setBackgroundColor(Color.parseColor("#0" + hospital.getColor().toUpperCase()));

            }
        }


        // Sorts the model's own location list in place on every bind, so the caller's data is
        // reordered and the nested grid shows that order.
        Collections.sort(hospitalList.get(position).getLocation(), EmergencyDataModel.Prority);

        if (mode != null) {
            GridAdpter adapter = new GridAdpter(activity, hospitalList.get(position).getLocation(), hospital.getName(), mode);
            holder.gridView.setAdapter(adapter);
        } else {
            GridAdpter adapter = new GridAdpter(activity, hospitalList.get(position).getLocation(), hospital.getColor());
            holder.gridView.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        // Logs the size at error level on every call, and the RecyclerView calls this often during
        // layout.
        Log.e("size alex", String.valueOf(hospitalList.size()));
        return hospitalList.size();
    }


}
