/*
 * Fills a staggered grid of health categories from a list of HealthModel items, one card per item
 * built from R.layout.grid. Each bind sets the card's label and picks its image by connectivity at
 * that moment: a network image from the item's URL when online, or a bundled drawable on a
 * separate ImageView when not. When the list length leaves one item alone in the last row, that
 * card spans the row and hosts a nested HealthGridAdpter. Tapping a card checks connectivity
 * again, then opens Medevac_SErvice with the item's type id and name, or shows the no-internet
 * alert.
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
import com.norrerio.vpshealth.Activity.Medevac_SErvice;
import com.norrerio.vpshealth.Model.HealthModel;
import com.norrerio.vpshealth.Other.AppController;
import com.norrerio.vpshealth.Other.ConnectionDetector;
import com.norrerio.vpshealth.R;

import java.util.List;

public class HomrHealthAdpter extends RecyclerView.Adapter<HomrHealthAdpter.ViewHolder> {
    /**
     * spec_data is the list bound by position and counted by getItemCount; spec_data1 is only
     * handed to the nested grid of the spanning last card.
     */
    List<HealthModel> spec_data, spec_data1;

    /**
     * Replaced with a new detector on every bind; the click listeners read this field when tapped,
     * so they use whichever detector was made last.
     */
    ConnectionDetector _conn;
    FirebaseAnalytics mFirebaseAnalytics;
    String s;

    /**
     * Taken from the AppController singleton when the adapter is built; onBindViewHolder fetches
     * it again if it is still null.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    Activity activity;
    String Name;

    /**
     * Keeps the caller's list reference rather than a copy, so item count and binding follow later
     * changes to that list.
     */
    public HomrHealthAdpter(Activity context, List<HealthModel> spec_data) {
        this.activity = context;
        this.spec_data = spec_data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the view the parent's layout params, which
        // onBindViewHolder casts to StaggeredGridLayoutManager.LayoutParams, while leaving the
        // RecyclerView to attach the view itself.
        View v = LayoutInflater.from(activity).inflate(R.layout.grid, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        // A recycled holder may still span the row and hold the nested grid of the lone last item
        ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(false);
        holder.gridView.setAdapter(null);
        // A lone item in the last row spans all three columns
        if (spec_data.size() % 3 == 1) {

            // For example, with 7 items 7 % 3 is 1, so only position 6 spans; with 6 or 8 items no
            // card spans.
            if (spec_data.size() - 1 == position) {

                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
                // A fresh nested adapter is built each time this card is bound.
                HealthGridAdpter adapter = new HealthGridAdpter(activity, spec_data1);

                holder.gridView.setAdapter(adapter);
            }

        }
        _conn = new ConnectionDetector(activity);
        // Online, images load from the item URL. Positions 0 to 2 get their own fallback drawable
        // for failed loads, and later ones default_spec, as offline.
        if (_conn.isConnectingToInternet()) {
            // A view bound while offline still shows the bundled image over this one
            holder.android_gridview_image1.setVisibility(View.GONE);
            if (position == 0) {

                // Only positions 0 to 2 log, at error level, under tags that name the branch
                // taken.
                Log.e("position", String.valueOf(position));
                holder.thumbNail.setImageUrl(spec_data.get(position).getImage1(), imageLoader);
                holder.thumbNail.setErrorImageResId(R.drawable.expert);
            } else if (position == 1) {
                Log.e("position1", String.valueOf(position));
                holder.thumbNail.setImageUrl(spec_data.get(position).getImage1(), imageLoader);
                holder.thumbNail.setErrorImageResId(R.drawable.medevac);
            } else if (position == 2) {
                Log.e("position2", String.valueOf(position));
                holder.thumbNail.setImageUrl(spec_data.get(position).getImage1(), imageLoader);
                holder.thumbNail.setErrorImageResId(R.drawable.patient);
            } else {
                holder.thumbNail.setImageUrl(spec_data.get(position).getImage1(), imageLoader);
                holder.thumbNail.setErrorImageResId(R.drawable.default_spec);
            }

        } else {
            // Offline, the bundled drawable follows the same position rule, and the network image
            // underneath is left as it was.
            holder.android_gridview_image1.setVisibility(View.VISIBLE);
            if (position == 0) {

                Log.e("position", String.valueOf(position));
                holder.android_gridview_image1.setImageResource(R.drawable.expert);
            } else if (position == 1) {
                Log.e("position1", String.valueOf(position));
                holder.android_gridview_image1.setImageResource(R.drawable.medevac);
            } else if (position == 2) {
                Log.e("position2", String.valueOf(position));
                holder.android_gridview_image1.setImageResource(R.drawable.patient);
            } else {
                holder.android_gridview_image1.setImageResource(R.drawable.default_spec);
            }

        }
        // getName1 supplies the label in both connectivity cases.
        holder.textViewAndroid.setText(spec_data.get(position).getName1());
        // The listener captures this bind's position and looks the item up in spec_data only when
        // tapped.
        holder.relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_conn.isConnectingToInternet()) {
                    Intent in = new Intent(activity, Medevac_SErvice.class);
                    // Medevac_SErvice receives the item under the keys typeid and name.
                    in.putExtra("typeid", spec_data.get(position).getType_id());
                    in.putExtra("name", spec_data.get(position).getName1());

                    activity.startActivity(in);
                    // Called right after startActivity so the push animations apply to this
                    // transition.
                    activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                } else {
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
     * Inner holder class; each holder finds its views once and sets up its own nested grid.
     */
    public class ViewHolder extends RecyclerView.ViewHolder

    {
        private int space;
        private RecyclerView.LayoutManager mLayoutManager;

        TextView android_gridview_text1, textViewAndroid;
        View root;
        ImageView android_gridview_image1;
        NetworkImageView thumbNail;
        RelativeLayout relative;
        RecyclerView gridView;
        TextView title;

        public ViewHolder(View v) {
            super(v);
            root = v.getRootView();
            android_gridview_text1 = v.findViewById(R.id.android_gridview_text1);
            android_gridview_image1 = v.findViewById(R.id.android_gridview_image1);
            textViewAndroid = v.findViewById(R.id.android_gridview_text);
            thumbNail = v.findViewById(R.id.android_gridview_image);
            relative = v.findViewById(R.id.relative);
            gridView = v.findViewById(R.id.gridview);
            title = v.findViewById(R.id.title);

            // Tells the nested grid its own size does not depend on its adapter's contents, so
            // content changes do not resize it.
            gridView.setHasFixedSize(true);
            // 3 vertical columns. Each holder builds its own manager, because one
            // manager cannot serve two RecyclerViews.
            mLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            gridView.setLayoutManager(mLayoutManager);

        }

    }
}
