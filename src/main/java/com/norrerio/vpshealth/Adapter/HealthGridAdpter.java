/*
 * Turns HealthModel items into grid cells from gridview_layoutone, showing each item's name with
 * an image chosen by position and connectivity, and starts an activity on tap. Online, the
 * NetworkImageView loads the item's image URL through the shared Volley ImageLoader with a
 * per-position error drawable, and the bundled ImageView is hidden. Offline, the bundled ImageView
 * shows a fixed drawable for positions 0 to 5 and default_spec after them. Position 5 is an
 * add-more cell: it shows addmore and its tap opens Search_Activity, while other taps open
 * DoctarData for that item.
 */
package com.norrerio.vpshealth.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norrerio.vpshealth.Activity.DoctarData;
import com.norrerio.vpshealth.Activity.Search_Activity;
import com.norrerio.vpshealth.Model.HealthModel;
import com.norrerio.vpshealth.Other.AppController;
import com.norrerio.vpshealth.Other.ConnectionDetector;
import com.norrerio.vpshealth.R;

import java.util.List;

public class


HealthGridAdpter extends RecyclerView.Adapter<HealthGridAdpter.ViewHolder> {

    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    ConnectionDetector _conn;
    /**
     * Used to inflate cells, build the ConnectionDetector, start activities and show the
     * no-connection alert.
     */
    Activity activity;
    List<HealthModel> spec_data, spec_data1;
    FirebaseAnalytics mFirebaseAnalytics;
    String s, Name;


    public HealthGridAdpter(Activity context, List<HealthModel> spec_data) {
        this.activity = context;
        this.spec_data = spec_data;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives
        // StaggeredGridLayoutManager.LayoutParams, which the full-span cast in onBindViewHolder
        // relies on.
        View v = LayoutInflater.from(activity).inflate(R.layout.gridview_layoutone, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();


        // A lone item in the last row of three spans the full width
        if (spec_data.size() % 3 == 1 && spec_data.size() - 1 == position) {
            // With 4 items, 4 % 3 == 1, so position 3 fills the last row alone.
            StaggeredGridLayoutManager.LayoutParams layoutParams =
                    (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }


        // Connectivity at bind time picks the image source; the click handler checks again at tap
        // time.
        _conn = new ConnectionDetector(activity);
        if (_conn.isConnectingToInternet()) {
            // A view bound while offline still shows the bundled image over this one
            holder.android_gridview_image1.setVisibility(View.GONE);
            if (position == 0) {
                Log.e("position", String.valueOf(position));
                // Online, every position but 5 loads getImage() through Volley. Positions 0 to 4
                // set their own error drawable, shown if the request fails, and later ones
                // default_spec.
                holder.thumbNail.setImageUrl(spec_data.get(position).getImage(), imageLoader);
                holder.thumbNail.setErrorImageResId(R.drawable.newspecorthopdics);
            } else if (position == 1) {
                Log.e("position1", String.valueOf(position));
                holder.thumbNail.setImageUrl(spec_data.get(position).getImage(), imageLoader);
                holder.thumbNail.setErrorImageResId(R.drawable.cosmetology);
            } else if (position == 2) {
                Log.e("position2", String.valueOf(position));
                holder.thumbNail.setImageUrl(spec_data.get(position).getImage(), imageLoader);
                holder.thumbNail.setErrorImageResId(R.drawable.cardiology);
            } else if (position == 3) {
                Log.e("position2", String.valueOf(position));
                holder.thumbNail.setImageUrl(spec_data.get(position).getImage(), imageLoader);
                holder.thumbNail.setErrorImageResId(R.drawable.orthopadics);
            } else if (position == 4) {
                Log.e("position2", String.valueOf(position));
                holder.thumbNail.setImageUrl(spec_data.get(position).getImage(), imageLoader);
                holder.thumbNail.setErrorImageResId(R.drawable.ivf);
            }

            // Position 5 never loads a URL; addmore is set as its image, error and default, so
            // that item's getImage() goes unused.
            if (position == 5) {
                holder.thumbNail.setImageResource(R.drawable.addmore);
                holder.thumbNail.setErrorImageResId(R.drawable.addmore);
                holder.thumbNail.setDefaultImageResId(R.drawable.addmore);
            } else if (position > 5) {
                holder.thumbNail.setImageUrl(spec_data.get(position).getImage(), imageLoader);
                holder.thumbNail.setErrorImageResId(R.drawable.default_spec);
            }
        } else {
            holder.android_gridview_image1.setVisibility(View.VISIBLE);
            if (position == 0) {
                Log.e("position", String.valueOf(position));
                holder.android_gridview_image1.setImageResource(R.drawable.newspecorthopdics);
            } else if (position == 1) {
                Log.e("position1", String.valueOf(position));
                holder.android_gridview_image1.setImageResource(R.drawable.cosmetology);
            } else if (position == 2) {
                Log.e("position2", String.valueOf(position));
                holder.android_gridview_image1.setImageResource(R.drawable.cardiology);
            } else if (position == 3) {
                Log.e("position2", String.valueOf(position));
                holder.android_gridview_image1.setImageResource(R.drawable.orthopadics);
            } else if (position == 4) {
                Log.e("position2", String.valueOf(position));
                holder.android_gridview_image1.setImageResource(R.drawable.ivf);
            } else if (position == 5) {
                Log.e("position2", String.valueOf(position));
                holder.android_gridview_image1.setImageResource(R.drawable.addmore);
            } else {
                // Offline, every position from 6 on shares default_spec.
                holder.android_gridview_image1.setImageResource(R.drawable.default_spec);
            }
        }

        // The name is set on every bind, online or offline.
        holder.textViewAndroid.setText(spec_data.get(position).getName());

        holder.relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads whichever ConnectionDetector the latest bind created; each was built from
                // the same activity, so the result reflects connectivity when the tap happens.
                if (_conn.isConnectingToInternet()) {
                    // position is the value captured at bind time, so the add-more action belongs
                    // to whatever item sits at index 5.
                    if (position == 5) {
                        Intent intent = new Intent(activity, Search_Activity.class);
                        activity.startActivity(intent);
                        // The transition is set right after startActivity so it applies to this
                        // launch.
                        activity.overridePendingTransition(R.anim.push_right_in,
                                R.anim.push_left_out);

                    } else {
                        Intent intent = new Intent(activity, DoctarData.class);
                        // DoctarData receives the item's speciality id under "id" and its display
                        // name under "name".
                        intent.putExtra("id", spec_data.get(position).getSpeciality_id());
                        intent.putExtra("name", spec_data.get(position).getName());
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.push_right_in,
                                R.anim.push_left_out);

                    }
                } else {
                    // Offline taps only show the alert; no activity is started.
                    _conn.showNoInternetAlret(activity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return spec_data.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewAndroid;
        TextView android_gridview_text1;
        NetworkImageView thumbNail;
        RelativeLayout relative;
        ImageView android_gridview_image1;

        View root;
        private int space;
        private RecyclerView.LayoutManager mLayoutManager;
        RecyclerView gridView;

        public ViewHolder(View v) {
            super(v);
            // The view has no parent yet, so getRootView() returns the cell view itself.
            root = v.getRootView();
            android_gridview_text1 = v.findViewById(R.id.android_gridview_text1);
            textViewAndroid = v.findViewById(R.id.android_gridview_text);
            // Here the android_gridview_image id is the Volley NetworkImageView used online, while
            // android_gridview_image1 is the bundled image shown offline.
            thumbNail = v.findViewById(R.id.android_gridview_image);
            relative = v.findViewById(R.id.relative);
            android_gridview_image1 = v.findViewById(R.id.android_gridview_image1);


        }
    }


}
