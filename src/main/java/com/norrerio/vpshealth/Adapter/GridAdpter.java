/*
 * Turns a list of EmergencyDataModel items into grid cells inflated from gridview_layout, setting
 * each cell's image, texts and background on every bind and wiring a tap that opens a
 * BottomSheetFragment filled from the tapped item. The image comes from one if-else chain. A fixed
 * set of Name values maps the item's type "1", "2" or "3" to bundled drawables. Failing that, a
 * non-null mode chooses between network loading (a Volley NetworkImageView or Picasso) and fixed
 * drawables. Otherwise the type alone picks a default. The Volley ImageLoader comes from
 * AppController, and a fresh ConnectionDetector is made on each bind.
 */
package com.norrerio.vpshealth.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.FragmentActivity;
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
import com.squareup.picasso.Picasso;
import com.norrerio.vpshealth.Model.EmergencyDataModel;
import com.norrerio.vpshealth.Other.AppController;
import com.norrerio.vpshealth.Other.BottomSheetFragment;
import com.norrerio.vpshealth.Other.ConnectionDetector;
import com.norrerio.vpshealth.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of EmergencyDataModel cells. Each cell's image is picked by Name first, then mode, then by
 * the item's type. Tapping a cell opens a BottomSheetFragment built from that item's fields.
 */
public class  GridAdpter extends RecyclerView.Adapter<GridAdpter.ViewHolder> {


    /**
     * Used to inflate cells, to build Picasso and ConnectionDetector, and cast to FragmentActivity
     * when a cell is tapped, so it must be a FragmentActivity or the tap throws
     * ClassCastException.
     */
    private Activity mContext;
    /**
     * Shared Volley loader used by the NetworkImageView in modes A and C; fetched again in
     * onBindViewHolder if it is null.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    /**
     * Replaced with a new detector on every bind; only the mode A and C branches read it.
     */
    ConnectionDetector _conn;
    /**
     * The list is stored, not copied; getItemCount and every bind index straight into it, so edits
     * to it must be followed by a RecyclerView notify call.
     */
    List<EmergencyDataModel> spec_data;
    /**
     * Name is compared on each bind and must be non-null; mode stays null when the three-argument
     * constructor is used.
     */
    String mode,Name;
    FirebaseAnalytics mFirebaseAnalytics;
    ArrayList<String> colore = new ArrayList<>();

    BottomSheetBehavior mBottomSheetBehavior2;

    /**
     * Leaves mode null, so a Name that matches none of the fixed values falls through to the
     * type-based default images.
     */
    public GridAdpter(Activity context, List<EmergencyDataModel> spec_data, String Name) {
        this.mContext = context;
        this.spec_data = spec_data;
        this.Name=Name;
    }

    /**
     * mode picks the image set ("A", "C" or "B", compared case-insensitively), but only when Name
     * matches none of the fixed values.
     */
    public GridAdpter(Activity context, List<EmergencyDataModel> spec_data, String Name,String mode) {
        this.mContext = context;
        this.spec_data = spec_data;
        this.Name=Name;
        this.mode=mode;
    }

    @Override
    public GridAdpter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the cell
        // StaggeredGridLayoutManager.LayoutParams, which onBindViewHolder casts to; RecyclerView
        // attaches the view itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.gridview_layout, parent, false);
        GridAdpter.ViewHolder vh = new GridAdpter.ViewHolder(v);
        return vh;
    }

    /**
     * Name must be non-null because it is trimmed on every bind. Name checks always take
     * precedence over mode, and mode is consulted only when no Name value matches.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final GridAdpter.ViewHolder holder, final int position) {
        // A lone item in the last row of three spans the full width
        if (spec_data.size() % 3 == 1 && spec_data.size() - 1 == position) {
            // With 7 items, 7 % 3 == 1, so position 6 spans the full width; with 6 or 8 items no
            // cell does.
            StaggeredGridLayoutManager.LayoutParams layoutParams =
                    (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        } else {
            // A recycled view may still span the row from the lone last cell
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(false);
        }

        // A new listener replaces the old one on every bind, so a recycled view opens the sheet
        // for its current item; position is the value captured at bind time.
        holder.relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The bundle keys are the names the sheet receives: "date" carries the item name,
                // "location" the detail, "link" the website, "city" the country, "colorecode" the
                // background colour and "imageURl" the picture URL.
                Bundle bundle  = new Bundle();
                Log.e("colorecode",spec_data.get(position).getHos_pic_url()+"null");
                BottomSheetFragment bottomSheetFragment = new BottomSheetFragment();
                bundle.putString("date",spec_data.get(position).getName());
                bundle.putString("location",spec_data.get(position).getDeatail());
                bundle.putString("link",spec_data.get(position).getHospital_website());
                bundle .putString("city",spec_data.get(position).getCountry());
                bundle .putString("colorecode",spec_data.get(position).getBackground_color());
                Log.e("colorecode",String.valueOf(spec_data.get(position).getBackground_color()));
                bundle .putString("imageURl",spec_data.get(position).getHos_pic_url());
                bottomSheetFragment.setArguments(bundle);
                // The fragment is shown through the activity's support fragment manager, so a
                // non-FragmentActivity context fails here rather than at construction.
                bottomSheetFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), bottomSheetFragment.getTag());
            }
        });


        // Connectivity is read once per bind in the mode branches; a cell bound offline keeps its
        // default image until it is bound again.
        _conn = new ConnectionDetector(mContext);
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        Log.e("s",mode+"null");

        // Name is trimmed and compared case-insensitively, so " a02844 " matches here. In every
        // Name branch a type with no case leaves the ImageView showing whatever it held from an
        // earlier bind, and getType() must be non-null. This branch maps only types "1" and "2".
        if (Name.trim().equalsIgnoreCase("A02844")) {
            if (spec_data.get(position).getType().equalsIgnoreCase("1")) {
                holder.imageViewAndroid.setImageResource(R.drawable.burjeelhos);
            } else if (spec_data.get(position).getType().equalsIgnoreCase("2")) {
                holder.imageViewAndroid.setImageResource(R.drawable.medicalbur);
            }
        } else if (Name.trim().equalsIgnoreCase("136DBD")) {

            if (spec_data.get(position).getType().equalsIgnoreCase("1")) {
                holder.imageViewAndroid.setImageResource(R.drawable.rockhos);
            } else if (spec_data.get(position).getType().equalsIgnoreCase("2")) {
                holder.imageViewAndroid.setImageResource(R.drawable.rockmedical);
            } else if (spec_data.get(position).getType().equalsIgnoreCase("3")) {
                holder.imageViewAndroid.setImageResource(R.drawable.rockmdone);
            }

        } else if (Name.trim().equalsIgnoreCase("136DBD")) {

            if (spec_data.get(position).getType().equalsIgnoreCase("1")) {
                holder.imageViewAndroid.setImageResource(R.drawable.rockhos);
            } else if (spec_data.get(position).getType().equalsIgnoreCase("2")) {
                holder.imageViewAndroid.setImageResource(R.drawable.rockmdone);
            } else if (spec_data.get(position).getType().equalsIgnoreCase("3")) {
                holder.imageViewAndroid.setImageResource(R.drawable.rockmdone);
            }
        } else if (Name.trim().equalsIgnoreCase("53982")) {

            // Types "2" and "3" share llhmd here, the same drawables the "003D7E" branch uses.
            if (spec_data.get(position).getType().equalsIgnoreCase("1")) {
                holder.imageViewAndroid.setImageResource(R.drawable.lifehosline);
            } else if (spec_data.get(position).getType().equalsIgnoreCase("2")) {
                holder.imageViewAndroid.setImageResource(R.drawable.llhmd);
            } else if (spec_data.get(position).getType().equalsIgnoreCase("3")) {
                holder.imageViewAndroid.setImageResource(R.drawable.llhmd);
            }
        } else if (Name.trim().equalsIgnoreCase("6f1f48")) {
            if (spec_data.get(position).getType().equalsIgnoreCase("1")) {
                holder.imageViewAndroid.setImageResource(R.drawable.tajhos);
            } else if (spec_data.get(position).getType().equalsIgnoreCase("2")) {
                holder.imageViewAndroid.setImageResource(R.drawable.tajmeelmd);
            } else if (spec_data.get(position).getType().equalsIgnoreCase("3")) {
                holder.imageViewAndroid.setImageResource(R.drawable.tajmeelmd);
            }
        } else if (Name.trim().equalsIgnoreCase("29B6BB")) {

            if (spec_data.get(position).getType().equalsIgnoreCase("1")) {
                holder.imageViewAndroid.setImageResource(R.drawable.lifecarehos);
            } else if (spec_data.get(position).getType().equalsIgnoreCase("2")) {
                holder.imageViewAndroid.setImageResource(R.drawable.lifemd);
            } else if (spec_data.get(position).getType().equalsIgnoreCase("3")) {
                holder.imageViewAndroid.setImageResource(R.drawable.lifemd);
            }
        } else if (Name.trim().equalsIgnoreCase("003D7E")) {

            if (spec_data.get(position).getType().equalsIgnoreCase("1")) {
                holder.imageViewAndroid.setImageResource(R.drawable.lifehosline);
            } else if (spec_data.get(position).getType().equalsIgnoreCase("2")) {
                holder.imageViewAndroid.setImageResource(R.drawable.llhmd);
            } else if (spec_data.get(position).getType().equalsIgnoreCase("3")) {
                holder.imageViewAndroid.setImageResource(R.drawable.llhmd);
            }
        } else if (Name.trim().equalsIgnoreCase("132644")) {

            if (spec_data.get(position).getType().equalsIgnoreCase("1")) {
                holder.imageViewAndroid.setImageResource(R.drawable.medorhos);
            } else if (spec_data.get(position).getType().equalsIgnoreCase("2")) {
                holder.imageViewAndroid.setImageResource(R.drawable.medormd);
            } else if (spec_data.get(position).getType().equalsIgnoreCase("3")) {
                holder.imageViewAndroid.setImageResource(R.drawable.medormd);
            }
        }
        else if (mode!=null) {

            // Reached only when Name matches no fixed value. A mode other than A, B or C
            // (case-insensitive) sets no image at all.
            Log.e("S", mode+"null");

            if (mode.equalsIgnoreCase("A")) {

                // Network loading needs both a live connection and a non-null logo path; otherwise
                // the else branch shows defaulthos at 250 by 250.
                if (_conn.isConnectingToInternet()&& spec_data.get(position).getHospital_logo_path()!=null) {

                    // A path containing this marker goes to the Volley NetworkImageView at 200 by
                    // 200; any other path goes to Picasso on the plain ImageView at 290 by 290.
                    if (spec_data.get(position).getHospital_logo_path().contains("htgfgrtp")) {
                        Log.e("mani", spec_data.get(position).getHospital_logo_path());
                        holder.thumbNail.setVisibility(View.VISIBLE);
                        holder.thumbNail.getLayoutParams().height = 200;
                        holder.thumbNail.getLayoutParams().width = 200;
                        holder.thumbNail.setImageUrl(spec_data.get(position).getHospital_logo_path(), imageLoader);
                    }
                    else {
                        if (position==2)
                            Log.e("mani", "http://203.0.113.10/"+spec_data.get(position).getHospital_logo_path());
                        Log.e("mani1", spec_data.get(position).getHospital_logo_path());
                        holder.imageViewAndroid.setVisibility(View.VISIBLE);
                        // Writing the size fields alone does not request a layout; the visibility
                        // change to GONE and back below does, so the new size is applied.
                        holder.imageViewAndroid.getLayoutParams().height = 290;
                        holder.imageViewAndroid.getLayoutParams().width = 290;

                        holder.imageViewAndroid.setVisibility(View.GONE);
                        holder.imageViewAndroid.setVisibility(View.VISIBLE);

                        // If building the Picasso request throws, the default drawable is set
                        // directly; a failed download instead shows the error drawable.
                        try {
                            Picasso.with(mContext)
                                    .load(spec_data.get(position).getHospital_logo_path())
                                    .placeholder(R.drawable.defaulthos)
                                    .error(R.drawable.defaulthos)
                                    .into(holder.imageViewAndroid);
                        } catch (Exception e) {
                            holder.imageViewAndroid.setImageResource(R.drawable.defaulthos);
                        }
                    }
                }
                else {

                    Log.e("mani2", String.valueOf(spec_data.get(position).getHospital_logo_path()));
                    // Covers offline cells and items with no logo path.
                    holder.imageViewAndroid.setImageResource(R.drawable.defaulthos);
                    holder.imageViewAndroid.getLayoutParams().height=250;
                    holder.imageViewAndroid.getLayoutParams().width=250;
                }
            }

            else if (mode.equalsIgnoreCase("C")) {


                // Same flow as mode A with a different marker string, and the Picasso path uses a
                // 210 by 200 ImageView.
                if (_conn.isConnectingToInternet()&& spec_data.get(position).getHospital_logo_path()!=null) {

                    if (spec_data.get(position).getHospital_logo_path().contains("htthghfgp")) {
                        holder.thumbNail.setVisibility(View.VISIBLE);
                        holder.thumbNail.getLayoutParams().height = 200;
                        holder.thumbNail.getLayoutParams().width = 200;
                        holder.thumbNail.setImageUrl(spec_data.get(position).getHospital_logo_path(), imageLoader);
                    }
                    else {
                        Log.e("mani1", spec_data.get(position).getHospital_logo_path());
                        holder.imageViewAndroid.setVisibility(View.VISIBLE);
                        holder.imageViewAndroid.getLayoutParams().height = 200;
                        holder.imageViewAndroid.getLayoutParams().width = 210;

                        holder.imageViewAndroid.setVisibility(View.GONE);
                        holder.imageViewAndroid.setVisibility(View.VISIBLE);

                        try {
                            // fit() makes Picasso wait until the ImageView is measured and resize
                            // to it, and centerInside() scales the whole logo to fit within those
                            // bounds.
                            Picasso.with(mContext)
                                    .load(spec_data.get(position).getHospital_logo_path())
                                    .placeholder(R.drawable.defaulthos)
                                    .error(R.drawable.defaulthos)
                                    .fit()
                                    .centerInside()
                                    .into(holder.imageViewAndroid);
                        } catch (Exception e) {
                            holder.imageViewAndroid.setImageResource(R.drawable.defaulthos);
                        }
                    }
                }
                else {

                    holder.imageViewAndroid.setImageResource(R.drawable.defaulthos);
                    holder.imageViewAndroid.getLayoutParams().height=250;
                    holder.imageViewAndroid.getLayoutParams().width=250;
                }
            }

            else if (mode.equalsIgnoreCase("B")) {
                // Mode B always shows the same bundled drawable, whatever the item, and never
                // touches the network.
                holder.imageViewAndroid.setImageResource(R.drawable.keita);
                holder.imageViewAndroid.getLayoutParams().height=250;
                holder.imageViewAndroid.getLayoutParams().width=250;
            }

        }
        else {

            // With no Name match and no mode, type "1" gets defaulthos and types "2" and "3" share
            // ht.
            if (spec_data.get(position).getType().equalsIgnoreCase("1")) {
                holder.imageViewAndroid.setImageResource(R.drawable.defaulthos);
            } else if (spec_data.get(position).getType().equalsIgnoreCase("2")) {
                holder.imageViewAndroid.setImageResource(R.drawable.ht);
            } else if (spec_data.get(position).getType().equalsIgnoreCase("3")) {
                holder.imageViewAndroid.setImageResource(R.drawable.ht);
            }
        }








        // Alternates the shade by position parity: even positions get #F6F4F7, odd get #FAF8FB.
        // The block below overrides this with white whenever mode is set.
        if (position % 2 == 0) {
            holder.root.setBackgroundColor(Color.parseColor("#F6F4F7"));

        } else {

            holder.root.setBackgroundColor(Color.parseColor("#FAF8FB"));

        }

        // The first text shows the item's background colour string and the second its country;
        // both are cleared below when mode is set.
        holder.android_gridview_text1.setText(spec_data.get(position).getBackground_color());
        holder.textViewAndroid.setText(spec_data.get(position).getCountry());

        // For any non-null mode, both branches clear the texts and set a white background. Text is
        // therefore shown only when mode is null.
        if(mode!=null) {
            if (!mode.equalsIgnoreCase("C")){
                holder.android_gridview_text1.setText("");
                holder.textViewAndroid.setText("");

                holder.root.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            else {
                holder.android_gridview_text1.setText("");
                holder.textViewAndroid.setText("");
                holder.root.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }



        if (mode!=null) {

        } else {

            if (spec_data.get(position).getHospital_website()== null || spec_data.get(position).getHospital_website().equalsIgnoreCase("")){
            } else {
            }
        }
    }



    @Override
    public int getItemCount() {
        // Counts the stored list directly, so a null list throws here.
        return spec_data.size();
    }

    /**
     * Caches the views of one gridview_layout cell so binding does not search the hierarchy again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewAndroid;
        TextView android_gridview_text1 ;
        ImageView imageViewAndroid;
        RelativeLayout relative;
        View root;
        private int space;
        NetworkImageView thumbNail;


        public ViewHolder(View v) {
            super(v);
            // The view is not yet attached when the holder is built, so getRootView() returns v
            // itself and the background colours apply to this cell.
            root = v.getRootView();
            android_gridview_text1 = v.findViewById(R.id.android_gridview_text1);
            textViewAndroid = v.findViewById(R.id.android_gridview_text);
            imageViewAndroid = v.findViewById(R.id.android_gridview_image);
            relative = v.findViewById(R.id.relative);
            // The Volley NetworkImageView shown only in modes A and C; imageViewAndroid carries
            // every other image.
            thumbNail=v.findViewById(R.id.logo);


        }
    }


}
