/*
 * Supplies up to nine speciality tiles for an Android list or grid from a list of FindDoctorModel
 * items. getCount caps the tile count at nine, and getView inflates a new row or reuses one,
 * keeping its three views in a ViewHolder tag before it fills in the label and icon. Slot 8 is
 * always drawn as a "More" tile. Slots 0 to 7 load a remote image through Volley's shared
 * ImageLoader when the device is online and the item has a real URL; otherwise they show a fixed
 * bundled drawable chosen by position. A ConnectionDetector made on the first inflation is kept in
 * a field and checked on every later bind.
 */
package com.norrerio.vpshealth.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norrerio.vpshealth.Activity.Search_Activitytwo;
import com.norrerio.vpshealth.Model.FindDoctorModel;
import com.norrerio.vpshealth.Other.AppController;
import com.norrerio.vpshealth.Other.ConnectionDetector;
import com.norrerio.vpshealth.R;

import java.util.List;

public class FindDoctorsAdpter extends BaseAdapter {
    /**
     * Shared Volley loader taken from the AppController singleton. Both constructors set it, and
     * getView fetches it again if it is still null.
     */
    ImageLoader imageLoader;
    /**
     * getView reads this on every bind but assigns it only when it inflates a new row, so it
     * already exists when a recycled view arrives.
     */
    ConnectionDetector _conn;
    private Search_Activitytwo searchActivity;
    /**
     * Must be an Activity at runtime, because getView casts it to get a LayoutInflater.
     */
    private Context activity;
    /**
     * The adapter reads this list directly on each getCount and getView call instead of keeping
     * its own copy.
     */
    private List<FindDoctorModel> spec_data;

    /**
     * Leaves the list null, so getCount reports 0 tiles.
     */
    public FindDoctorsAdpter() {
        imageLoader = AppController.getInstance().getImageLoader();
    }

    public FindDoctorsAdpter(Context activity, List<FindDoctorModel> spec_data, Search_Activitytwo searchActivity) {
        this.activity = activity;
        this.spec_data = spec_data;
        this.searchActivity = searchActivity;
        imageLoader = AppController.getInstance().getImageLoader();
    }


    @Override
    public int getCount() {
        // Worked cases: a null list gives 0, 5 items give 5, 9 give 9, and 12 give 9.
        int cnt = 0;

        // At most 9 tiles are shown; the ninth one is the "More" tile
        if (spec_data != null) {
            Log.e("spec_data", String.valueOf(spec_data.size()));
            cnt = spec_data.size();
            // Below 10 the real size is used. From the tenth item on, entries are dropped, so 10
            // items also give 9.
            if (cnt < 10) {
                cnt = spec_data.size();
            } else {
                cnt = 9;
            }
        }
        return cnt;
    }

    @Override
    public Object getItem(int location) {
        // Location is a visible slot, and the cap in getCount keeps it at 8 or below.
        return spec_data.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the slot position, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder = null;

        // The item is fetched for every slot. For slot 8 it is read, but its name and image are
        // never shown.
        FindDoctorModel spec_obj = spec_data.get(position);

        if (v == null) {
            // The ClassCastException risk sits here: the Context passed to the constructor has to
            // be an Activity.
            LayoutInflater inflater = ((Activity) activity).getLayoutInflater();

            // Falls back to the system inflater service if the Activity gives no inflater.
            if (inflater == null)
                inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // With attach set to false, the parent only supplies layout params, and the
            // AdapterView adds the row itself.
            v = inflater.inflate(R.layout.spec_list_row, parent, false);
            _conn = new ConnectionDetector(activity);
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();

            // The holder caches the findViewById lookups, so recycled rows go straight to binding.
            holder = new ViewHolder();
            holder.thumbNail = v.findViewById(R.id.logo);
            holder.logo1 = v.findViewById(R.id.logo1);
            holder.spec_name = v.findViewById(R.id.spec_name);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Offline pre-pass: slots 0 to 7 get their bundled drawable up front. The branches below
        // may replace it, and slot 8 is left to the "More" branch.
        if (!_conn.isConnectingToInternet()) {
            if (position == 0) {
                holder.thumbNail.setImageResource(R.drawable.pediatrics);
            } else if (position == 1) {
                holder.thumbNail.setImageResource(R.drawable.obstetrics_and_gynecology);
            } else if (position == 2) {
                holder.thumbNail.setImageResource(R.drawable.cardiology);
            } else if (position == 3) {
                holder.thumbNail.setImageResource(R.drawable.newspecorthopdics);
            } else if (position == 4) {
                holder.thumbNail.setImageResource(R.drawable.specneuros);
            } else if (position == 5) {
                holder.thumbNail.setImageResource(R.drawable.specspine);
            } else if (position == 6) {
                holder.thumbNail.setImageResource(R.drawable.specurology);
            } else if (position == 7) {
                holder.thumbNail.setImageResource(R.drawable.specent);
            }
        }

        Log.e("Position", String.valueOf(position));
        // The last tile is the "More" entry instead of a speciality
        if (position == 8) {
            // The same drawable is set as the immediate, default and error image, so whichever
            // image the NetworkImageView ends up showing is the add-more icon.
            holder.spec_name.setText("More");
            // Any exception from these setters is swallowed, and only the immediate image is set
            // as a fallback.
            try {
                holder.thumbNail.setImageResource(R.drawable.addmore);
                holder.thumbNail.setErrorImageResId(R.drawable.addmore);
                holder.thumbNail.setDefaultImageResId(R.drawable.addmore);
            } catch (Exception e) {
                holder.thumbNail.setImageResource(R.drawable.addmore);
            }
            holder.spec_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        } else {
            // A recycled "More" row leaves its do-nothing listener on the label
            holder.spec_name.setOnClickListener(null);
            // A non-null click listener makes a view clickable, and clearing the listener does not
            // undo that, so clickable is reset here explicitly.
            holder.spec_name.setClickable(false);
            try {

                // The image value falls into one of three cases: null, a placeholder or empty
                // string, or a URL. Each case takes its own branch below.
                String spec_img = spec_obj.getImage();


                if (spec_img != null) {
                    // The placeholder text is compared without case. Either emptiness test alone
                    // would be enough.
                    if (spec_img.equalsIgnoreCase("No Image Available") || spec_img.isEmpty() || spec_img.equals("")) {
                        Log.e("kfnerk", "Devon");
                        if (position == 0) {
                            holder.thumbNail.setImageResource(R.drawable.pediatrics);
                        } else if (position == 1) {
                            holder.thumbNail.setImageResource(R.drawable.obstetrics_and_gynecology);
                        } else if (position == 2) {
                            holder.thumbNail.setImageResource(R.drawable.cardiology);
                        } else if (position == 3) {
                            holder.thumbNail.setImageResource(R.drawable.newspecorthopdics);
                        } else if (position == 4) {
                            holder.thumbNail.setImageResource(R.drawable.specneuros);
                        } else if (position == 5) {
                            holder.thumbNail.setImageResource(R.drawable.specspine);
                        } else if (position == 6) {
                            holder.thumbNail.setImageResource(R.drawable.specurology);
                        } else if (position == 7) {
                            holder.thumbNail.setImageResource(R.drawable.specent);
                        }
                    } else if (!_conn.isConnectingToInternet()) {
                        // Offline with a real URL: the NetworkImageView is hidden and the plain
                        // ImageView shows the bundled drawable for the slot instead.
                        holder.thumbNail.setVisibility(View.GONE);
                        holder.logo1.setVisibility(View.VISIBLE);
                        if (position == 0) {
                            Log.e("position", String.valueOf(position));
                            holder.logo1.setImageResource(R.drawable.pediatrics);
                        } else if (position == 1) {
                            Log.e("position1", String.valueOf(position));
                            holder.logo1.setImageResource(R.drawable.obstetrics_and_gynecology);
                        } else if (position == 2) {
                            Log.e("position2", String.valueOf(position));
                            holder.logo1.setImageResource(R.drawable.cardiology);
                        } else if (position == 3) {
                            holder.logo1.setImageResource(R.drawable.newspecorthopdics);
                        } else if (position == 4) {
                            holder.logo1.setImageResource(R.drawable.specneuros);
                        } else if (position == 5) {
                            holder.logo1.setImageResource(R.drawable.specspine);
                        } else if (position == 6) {
                            holder.logo1.setImageResource(R.drawable.specurology);
                        } else if (position == 7) {
                            holder.logo1.setImageResource(R.drawable.specent);
                        } else if (position == 8) {
                            holder.logo1.setImageResource(R.drawable.addmore);
                        } else {
                            holder.logo1.setImageResource(R.drawable.addmore);
                        }
                    } else {
                        // A row bound while offline still hides the network image
                        holder.thumbNail.setVisibility(View.VISIBLE);
                        // This undoes the logo1 swap that an earlier offline bind of the same
                        // recycled row may have left.
                        holder.logo1.setVisibility(View.GONE);
                        // The URL is set first for every slot. Each per-position branch sets it
                        // again and adds a default drawable, shown while loading, and an error
                        // drawable, shown if the request fails. For example, slot 2 with a URL
                        // that cannot be loaded ends up showing cardiology.
                        holder.thumbNail.setImageUrl(spec_img, imageLoader);
                        if (position == 0) {
                            Log.e("position", String.valueOf(position));
                            holder.thumbNail.setImageUrl(spec_img, imageLoader);

                            holder.thumbNail.setDefaultImageResId(R.drawable.pediatrics);
                            holder.thumbNail.setErrorImageResId(R.drawable.pediatrics);
                        } else if (position == 1) {
                            Log.e("position1", String.valueOf(position));
                            holder.thumbNail.setImageUrl(spec_img, imageLoader);
                            holder.thumbNail.setDefaultImageResId(R.drawable.obstetrics_and_gynecology);
                            holder.thumbNail.setErrorImageResId(R.drawable.obstetrics_and_gynecology);
                        } else if (position == 2) {
                            Log.e("position2", String.valueOf(position));
                            holder.thumbNail.setImageUrl(spec_img, imageLoader);
                            holder.thumbNail.setDefaultImageResId(R.drawable.cardiology);
                            holder.thumbNail.setErrorImageResId(R.drawable.cardiology);
                        } else if (position == 3) {
                            holder.thumbNail.setImageUrl(spec_img, imageLoader);
                            holder.thumbNail.setDefaultImageResId(R.drawable.newspecorthopdics);
                            holder.thumbNail.setErrorImageResId(R.drawable.newspecorthopdics);
                        } else if (position == 4) {
                            holder.thumbNail.setImageUrl(spec_img, imageLoader);
                            holder.thumbNail.setDefaultImageResId(R.drawable.specneuros);
                            holder.thumbNail.setErrorImageResId(R.drawable.specneuros);
                        } else if (position == 5) {
                            holder.thumbNail.setImageUrl(spec_img, imageLoader);
                            holder.thumbNail.setDefaultImageResId(R.drawable.specspine);
                            holder.thumbNail.setErrorImageResId(R.drawable.specspine);
                        } else if (position == 6) {
                            holder.thumbNail.setImageUrl(spec_img, imageLoader);
                            holder.thumbNail.setDefaultImageResId(R.drawable.specurology);
                            holder.thumbNail.setErrorImageResId(R.drawable.specurology);
                        } else if (position == 7) {
                            holder.thumbNail.setImageUrl(spec_img, imageLoader);
                            holder.thumbNail.setDefaultImageResId(R.drawable.specent);
                            holder.thumbNail.setErrorImageResId(R.drawable.specent);
                        }
                    }
                } else {
                    // Null image: the bundled drawable is chosen by position. These are separate
                    // ifs rather than else-ifs, but only one can match.
                    if (position == 0) {
                        Log.e("kfnerk", "1");
                        holder.thumbNail.setImageResource(R.drawable.pediatrics);
                    }
                    if (position == 1) {
                        holder.thumbNail.setImageResource(R.drawable.obstetrics_and_gynecology);
                    }
                    if (position == 2) {
                        holder.thumbNail.setImageResource(R.drawable.cardiology);
                    }
                    if (position == 3) {
                        holder.thumbNail.setImageResource(R.drawable.newspecorthopdics);
                    }
                    if (position == 4) {
                        holder.thumbNail.setImageResource(R.drawable.specneuros);
                    }
                    if (position == 5) {
                        holder.thumbNail.setImageResource(R.drawable.specspine);
                    }
                    if (position == 6) {
                        holder.thumbNail.setImageResource(R.drawable.specurology);
                    }
                    if (position == 7) {
                        holder.thumbNail.setImageResource(R.drawable.specent);
                    }
                }
            } catch (Exception e) {
                // Any exception while setting the image falls back to default_spec. The name is
                // still set afterwards.
                Log.e("kfnerk", "Devon1rgrgtrg1");
                holder.thumbNail.setImageResource(R.drawable.default_spec);
            }
            String specilist_name = spec_obj.getName();
            // A null name leaves the label as it was, so a recycled row keeps its previous text.
            if (specilist_name != null) {
                holder.spec_name.setText(specilist_name);
            }
        }
        return v;
    }

    /**
     * Static, so it holds no reference to the adapter. One is created per inflated row and stored
     * on it with setTag.
     */
    static class ViewHolder {
        TextView spec_name;
        /**
         * A NetworkImageView so it can take a URL plus default and error drawables. logo1 becomes
         * visible only in the offline-with-URL case.
         */
        NetworkImageView thumbNail;
        ImageView logo1;
    }


}
