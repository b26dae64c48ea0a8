/*
 * Binds doctors into RecyclerView cards showing name, qualification, hospital, specialization,
 * description, title and a photo, plus a book button. Photos load through the shared Volley
 * ImageLoader from AppController, which falls back to a default drawable for placeholder, empty or
 * failed URLs. Tapping the description switches it between 2 and 20 lines. The book button logs a
 * Firebase select-content event, then opens Book_Now_Activity with the doctor's id, full name and
 * picture path.
 */
package com.norrerio.vpshealth.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norrerio.vpshealth.Activity.Book_Now_Activity;
import com.norrerio.vpshealth.Model.DoctorDataModel;
import com.norrerio.vpshealth.Other.AppController;
import com.norrerio.vpshealth.R;

import java.util.ArrayList;
import java.util.List;

public class DoctorDataAdpter  extends RecyclerView.Adapter<DoctorDataAdpter.MyHolder> {
    // Declare Variables
     Context mContext;
    LayoutInflater inflater;
    private List<DoctorDataModel> doctorList;
    /**
     * Copy taken at construction; getItemCount() counts this copy, not doctorList.
     */
    private ArrayList<DoctorDataModel> arraylist;
    Activity activity;
    int size;
    /**
     * The shared loader is fetched once when the field is initialized; onBindViewHolder fetches it
     * again if it is null.
     */
    ImageLoader imageLoader= AppController.getInstance().getImageLoader();
    ArrayList<Integer> arrayList1=new ArrayList<>();
    FirebaseAnalytics mFirebaseAnalytics;
    public DoctorDataAdpter(Context context, List<DoctorDataModel> doctorList,Activity activity,int size) {

        mContext = context;
        this.doctorList = doctorList;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<DoctorDataModel>();
        this.arraylist.addAll(doctorList);
        this.activity=activity;
        this.size=size;

    }




    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the card RecyclerView layout
        // params without adding it to the parent; RecyclerView adds it itself.
        inflater = (LayoutInflater) this.mContext.getSystemService(this.mContext.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.activity_doctor_data_adpter_two, parent, false);
        MyHolder vh = new MyHolder(v);
        return vh;
    }
    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {


        holder.doc_name.setText(doctorList.get(position).getFname()+" "+doctorList.get(position).getLastname());
        holder.doc_title.setText(doctorList.get(position).getQulification());
        // A null hospital name hides the field instead of showing empty text; the same applies to
        // the specialization below.
        if (doctorList.get(position).getHospital_name()!=null){

            holder.doc_review.setText(doctorList.get(position).getHospital_name());
        }else {

            holder.doc_review.setVisibility(View.GONE);
        }
        if (doctorList.get(position).getSpecialist_name()!=null){

            holder.doc_title1.setText(doctorList.get(position).getSpecialist_name());
        }else {

            holder.doc_title1.setVisibility(View.GONE);
        }

        holder.availability.setText(doctorList.get(position).getDescription());
        holder.doc_titletwo.setText(doctorList.get(position).getTitle());

        if(imageLoader == null){
            imageLoader = AppController.getInstance().getImageLoader();
        }
        try {

            String image_url =doctorList.get(position).getDocpic();
            // A null URL leaves the image view untouched, while the "No Image Available"
            // placeholder text or an empty string shows the default doctor drawable.
            if (image_url!=null){
                if (image_url.equalsIgnoreCase("No Image Available") || image_url.isEmpty() || image_url.equals("") ){
                    holder.user_profile_pic_IV.setDefaultImageResId(R.drawable.default_doctor);
                }else {

                    // Values containing "http" are treated as full URLs, after collapsing a
                    // doubled prefix and encoding spaces. Other values are relative paths appended
                    // to a fixed host; for example, "a b.jpg" becomes that host followed by
                    // "a%20b.jpg".
                    if (doctorList.get(position).getDocpic().contains("http")){

                        // Collapse a doubled storage prefix into a single one
                        String url=doctorList.get(position).getDocpic().replaceAll("https://media-store.example/images/https://media-store.example/images/","https://media-store.example/images/") .replace(" ","%20");
                        holder.user_profile_pic_IV.setImageUrl(url,imageLoader);
                        // The error and default drawables cover a failed request and the time
                        // before the image arrives.
                        holder.user_profile_pic_IV.setErrorImageResId(R.drawable.default_doctor);
                        holder.user_profile_pic_IV.setDefaultImageResId(R.drawable.default_doctor);
                    }else {

                        Log.e("vhh1","http://203.0.113.10:81"+doctorList.get(position).getDocpic().trim().replace(" ",""));

                        holder.user_profile_pic_IV.setImageUrl("http://clinic-site.example/"+doctorList.get(position).getDocpic().replace(" ","%20"),imageLoader);
                        holder.user_profile_pic_IV.setErrorImageResId(R.drawable.default_doctor);
                        holder.user_profile_pic_IV.setDefaultImageResId(R.drawable.default_doctor);
                    }



                }

            }




        }catch (Exception e){
            // Any exception while building or setting the URL falls back to the default doctor
            // drawable.
            Log.e("kfnerk","user1rgrgtrg1");
            holder.user_profile_pic_IV.setImageResource(R.drawable.default_doctor);

        }


        // Tapping the description toggles that row between 20 lines and 2, by the row's own
        // current state.
        holder.availability.setTag(position);
        holder.availability.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {

                // Any line limit other than 20, including the starting limit from the layout,
                // expands the text to 20 lines; 20 collapses it back to 2.
                if (holder.availability.getMaxLines() != 20){
                
                    holder.availability.setTag(position);
                    holder.availability.setMaxLines(20);



                }else {
                    holder.availability.setMaxLines(2);
                }



            }
        });

        holder.book_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every tap logs the same event with item id "1", so the event does not tell which
                // doctor was chosen.
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "BookAppoinmentButtonClick");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
                Intent intent=new Intent(activity, Book_Now_Activity.class);
                // The picture extra is the raw stored path, not the rewritten URL used for display
                // above.
                intent.putExtra("docid",doctorList.get(position).getId());
                Log.e("docid",doctorList.get(position).getId());
                intent.putExtra("docname",doctorList.get(position).getFname()+" "+doctorList.get(position).getLastname());
                intent.putExtra("docpic",doctorList.get(position).getDocpic());

                mContext.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);

            }
        });

          }



    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView reuses a holder only for the same
        // position and creates one for each distinct position shown.
        return (position);
    }



    @Override
    public int getItemCount() {
        // Returns 0 when the copy is null; otherwise the count is fixed at what the constructor
        // received.
        return (null != arraylist ? arraylist.size() : 0);
    }



    /**
     * Looks up each card view once, when the holder is created, so onBindViewHolder only sets
     * values.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        TextView doc_name,doc_title,availability,doc_titletwo;
        NetworkImageView user_profile_pic_IV;
        LinearLayout book_button;
        TextView doc_review,doc_title1;


        public MyHolder(View itemView) {
            super(itemView);
            doc_name=itemView.findViewById(R.id.doc_name);
            user_profile_pic_IV=itemView.findViewById(R.id.user_profile_pic_IV);
            doc_title=itemView.findViewById(R.id.doc_title);
            availability=itemView.findViewById(R.id.availability);
            doc_titletwo=itemView.findViewById(R.id.doc_titletwo);
            book_button=itemView.findViewById(R.id.book_button);
            doc_review=itemView.findViewById(R.id.doc_review);
            doc_title1=itemView.findViewById(R.id.doc_title1);



        }
    }

}
