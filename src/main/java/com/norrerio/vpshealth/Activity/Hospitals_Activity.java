/*
 * Shows the list of hospital groups, each with its locations, on a screen with its own toolbar.
 * When the device is online, loadMedCenters fetches the groups with Volley, fills the static
 * SettingConstant.hospitallist, sorts it and binds it to the RecyclerView. It also writes the list
 * as JSON under "key2" in the default SharedPreferences. When offline, onCreate rebuilds the list
 * from that cached JSON instead. The no-internet view is shown after a failed load, and its reload
 * icon starts a fresh fetch. onDestroy cancels the request kept in request and dismisses the
 * spinner in pb.
 */
package com.norrerio.vpshealth.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrerio.vpshealth.Adapter.Hospital_adpter;
import com.norrerio.vpshealth.Model.EmergencyDataModel;
import com.norrerio.vpshealth.Model.HospitalDataMOdel;
import com.norrerio.vpshealth.Model.Hospital_Data_Model;
import com.norrerio.vpshealth.Other.AppController;
import com.norrerio.vpshealth.Other.ConnectionDetector;
import com.norrerio.vpshealth.Other.DetailsofApi;
import com.norrerio.vpshealth.Other.SettingConstant;
import com.norrerio.vpshealth.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Hospitals_Activity extends AppCompatActivity {

    View notInternet_view;
    LinearLayout nointernet_view;
    FirebaseAnalytics mFirebaseAnalytics;
    String[] country;
    String[] rank;
    String[] population;
    RecyclerView list;
    Hospital_adpter adapter;
    /**
     * Spinner of the most recent loadMedCenters call; each call replaces it, so only the newest
     * one is dismissed by the listeners and onDestroy.
     */
    ProgressDialog pb;
    /**
     * Last request queued by loadMedCenters, kept so onDestroy can cancel it.
     */
    StringRequest request;
    RelativeLayout r1,r2,r3,r4,r5,r6,r7,r8,r9,r10,r11,r12
            ,r13,r14,r15,r16,r17,r18;
    private Context context;
    RecyclerView list_view;
    private String VolleyTAG;
    ImageView reloadApi;
    LinearLayout more_option_container_LL;
    /**
     * Not read by any shown method; the rows come from SettingConstant.hospitallist.
     */
    ArrayList<Hospital_Data_Model> arraylist = new ArrayList<Hospital_Data_Model>();
    ConnectionDetector _conn;
    private ProgressDialog pDialog;

    /**
     * Sets up analytics, toolbar and list, then chooses between a network load and the cached
     * copy. The choice depends on what ConnectionDetector reports at creation time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospitals_);
        _conn = new ConnectionDetector(Hospitals_Activity.this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        context = this;
        Bundle bundle = new Bundle();
        // The same bundle values are logged on each creation of this screen, so every open counts
        // as one SELECT_CONTENT event.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "AboutUs");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        initiliseToolBar();
        list_view = findViewById(R.id.list_view);
        notInternet_view = findViewById(R.id.no_internet);
        nointernet_view = notInternet_view.findViewById(R.id.nointernet_view);
        reloadApi = notInternet_view.findViewById(R.id.reloadApi_noData);
        // hospitallist is static and outlives this activity, and loadMedCenters only appends to
        // it. Clearing it here keeps groups from an earlier visit from appearing twice. The
        // no-internet view is hidden only when the list held something before.
        if (SettingConstant.hospitallist.size() > 0) {
            SettingConstant.hospitallist.clear();
            nointernet_view.setVisibility(View.GONE);
        }
        list_view.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        list_view.setLayoutManager(layoutManager);

        if (_conn.isConnectingToInternet()) {
            loadMedCenters();

        } else {
            // Offline: show the hospital list cached from the last successful load
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
            // Nothing is shown when offline and no successful load has ever been cached, because
            // then "key2" is absent.
            if (sharedPrefs.getString("key2", null) != null) {
                Gson gson = new Gson();
                ArrayList<HospitalDataMOdel> textList = new ArrayList<HospitalDataMOdel>();
                String jsonText = sharedPrefs.getString("key2", null);
                // An anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // HospitalDataMOdel objects rather than generic maps.
                Type type = new TypeToken<ArrayList<HospitalDataMOdel>>() {
                }.getType();
                textList = gson.fromJson(jsonText, type);
                // The cached list was saved after sorting and reversing, so it is added in the
                // order last shown without sorting again.
                SettingConstant.hospitallist.addAll(textList);
                Hospital_adpter mAdapter = new Hospital_adpter(SettingConstant.hospitallist, this);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                list_view.setLayoutManager(mLayoutManager);
                list_view.setItemAnimator(new DefaultItemAnimator());
                list_view.setAdapter(mAdapter);
            }
        }
        // The reload icon sits inside the no-internet view. It starts a fetch only while a
        // connection is reported; with no connection a tap does nothing. The list is not cleared
        // first, so a reload appends its groups after any already held.
        reloadApi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (_conn.isConnectingToInternet()) {
                    if (_conn.isConnectingToInternet()) {
                        Log.e("Internet", "Internet Slow");
                        notInternet_view.setVisibility(View.GONE);
                        loadMedCenters();

                    } else {
                        Log.e("Internet111", "Internet Slow1111");
                        notInternet_view.setVisibility(View.VISIBLE);
                        list_view.setVisibility(View.GONE);
                    }
                }

            }
        });
    }


    /**
     * The heading is built from two HTML font spans so that the two words render in different
     * colors. The back arrow goes through onBackPressed, so it plays the same exit animation as
     * the system back key.
     */
    private void initiliseToolBar() {
        Toolbar toolbar = findViewById(R.id.family_toolbar);
        setSupportActionBar(toolbar);
        TextView headingTV = toolbar.findViewById(R.id.heading_TV);
        String first_text = "<font color='#a12843'>Hospitals &</font>";
        String second_text = "<font color='#1372b9'>Medical Centers</font>";
        headingTV.setText(Html.fromHtml(first_text + " " + second_text));
        ImageView backIV = toolbar.findViewById(R.id.back_arr_IV);
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the activity has begun finishing, replacing the default exit transition with
        // the slide pair.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * Fetches every group with its locations. A non-cancelable spinner blocks the screen until the
     * groups are read, the JSON fails to parse, Volley reports an error or the screen is destroyed.
     */
    public void loadMedCenters(){
        Log.e("Cc", "91");

        pb = new ProgressDialog(Hospitals_Activity.this);

        pb.setCancelable(false);
        pb.setMessage("loading...");
        pb.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        pb.show();

        VolleyTAG = "verifyMobileNo";
        try {

            // The group ids travel in the query string as the single value "1|2"; getParams below
            // adds nothing.
            String url= DetailsofApi.hospitalMedCenters+"?id=1|2";
            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("loadMedCenters", response);
                            try {
                                JSONObject jsonobject = new JSONObject(response);
                                List<HospitalDataMOdel> textList = new ArrayList<>();
                                // status is only logged and does not decide the outcome, but a
                                // reply without it throws and lands in the outer catch.
                                String status = jsonobject.getString("status");
                                Log.e("status", status);
                                List<Integer> locationCounts = new ArrayList<>();

                                // getJSONArray throws JSONException when "data" is missing. The
                                // outer catch handles it: it dismisses the spinner and shows the
                                // error dialog and the reload view.
                                JSONArray hospitalArray =jsonobject.getJSONArray("data");
                                // The loop parses group i, adds it to the shared list straight
                                // away and then parses its locations into a list of their own.
                                if (hospitalArray!=null){
                                    try {
                                        for (int i=0;i<hospitalArray.length();i++){

                                            Log.e("Count", i+"");
                                            // The spinner is dismissed inside the loop, so it
                                            // closes as soon as the first group is reached, and
                                            // after it for a reply with no groups. Calling dismiss
                                            // again has no effect.
                                            if(pb!=null){
                                                pb.dismiss();
                                            }
                                            JSONObject jsonObject=hospitalArray.getJSONObject(i);
                                            // Every group must have name, heading, color and
                                            // locations_count. If one is missing, the catch at the
                                            // end of the loop stops parsing and shows the error
                                            // dialog; the groups already added are neither sorted
                                            // nor shown.
                                            HospitalDataMOdel hospitalModel = new HospitalDataMOdel(jsonObject.getString("name"),
                                                    jsonObject.getString("heading"),jsonObject.getString("color"),jsonObject.getInt("locations_count"));
                                            SettingConstant.hospitallist.add(hospitalModel);
                                            Log.e("Arraysize1", String.valueOf(SettingConstant.hospitallist.size()));
                                            List<EmergencyDataModel> emergencyDataModelList = new ArrayList<>();
                                            // A group with no "location" array, or with a location
                                            // missing any of the nine keys, is caught here. Only
                                            // that group's locations are skipped: setLocation is
                                            // not called, and the locations read before the
                                            // failure are dropped with the local list. The group
                                            // itself stays.
                                            try{
                                                JSONArray jArray = jsonObject.getJSONArray("location");
                                                if (jArray != null) {
                                                    // locationCounts gets one entry per group whose
                                                    // "location" array exists, so it can be shorter than
                                                    // the number of groups.
                                                    locationCounts.add(jArray.length());
                                                    for (int j=0;j<jArray.length();j++){
                                                        JSONObject jObj1 = jArray.getJSONObject(j);
                                                        String id = jObj1.getString("id");
                                                        String name = jObj1.getString("name");
                                                        String hospital_website = jObj1.getString("hospital_website");
                                                        String color = jObj1.getString("background_color");
                                                        String city = jObj1.getString("city");
                                                        String type = jObj1.getString("type_id");
                                                        String heading = jObj1.getString("heading");
                                                        String detail = jObj1.getString("detail");
                                                        String hospitalpic = jObj1.getString("hos_pic_url");
                                                        EmergencyDataModel emergencyDataModel = new EmergencyDataModel(id, name,hospital_website,
                                                        color, city,type,heading,detail,hospitalpic);
                                                        emergencyDataModelList.add(emergencyDataModel);
                                                    }
                                                    hospitalModel.setLocation(emergencyDataModelList);
                                                }
                                            }catch (Exception e){
                                                Log.e("Emergency_Data_Error", ""+e.getMessage());
                                            }
                                        }
                                        if(pb!=null){
                                            pb.dismiss();
                                        }
                                        // Sorting with the Prority comparator and then reversing
                                        // shows the groups in the opposite of the comparator's
                                        // order. For example, if the comparator orders groups A,
                                        // B, C, the screen lists C, B, A.
                                        Collections.sort(SettingConstant.hospitallist,HospitalDataMOdel.Prority);
                                        Collections.reverse(SettingConstant.hospitallist);
                                        try{
                                            // The sorted list is copied into textList, serialized
                                            // and stored under "key2" for the offline path in
                                            // onCreate. commit writes synchronously. A failure
                                            // here is only printed, and the list is still shown.
                                            SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(Hospitals_Activity.this.getApplicationContext()).edit();
                                            Gson gson = new Gson();
                                            textList.addAll(SettingConstant.hospitallist);
                                            String json = gson.toJson(textList);
                                            prefsEditor.putString("key2", json);
                                            prefsEditor.commit();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The adapter wraps the static list itself, so later
                                        // changes to hospitallist affect what this adapter sees.
                                        Hospital_adpter mAdapter = new Hospital_adpter(SettingConstant.hospitallist, Hospitals_Activity.this);
                                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                        list_view.setLayoutManager(mLayoutManager);
                                        list_view.setItemAnimator(new DefaultItemAnimator());
                                        list_view.setAdapter(mAdapter);
                                    }catch (Exception e){
                                        Log.e("Emergency Error_", ""+e.getMessage());
                                        _conn.showCustomDialogForParsingAndServerError(Hospitals_Activity.this);
                                    }
                                }

                            } catch (JSONException e) {
                                // Reached for a reply that is not JSON or lacks "status" or
                                // "data"; here the spinner has not been closed by the loop yet.
                                if(pb!=null){
                                    pb.dismiss();
                                }
                                e.printStackTrace();
                                _conn.showCustomDialogForParsingAndServerError(Hospitals_Activity.this);
                                notInternet_view.setVisibility(View.VISIBLE);

                            }

                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if(pb!=null){
                                pb.dismiss();
                            }
                            // NoConnectionError gets the no-internet alert; timeouts, server
                            // errors and other Volley failures share the generic error dialog.
                            // Either way the reload view is made visible.
                            if (error instanceof NoConnectionError) {
                                _conn.showNoInternetAlret(Hospitals_Activity.this);
                            } else {
                                _conn.showCustomDialogForParsingAndServerError(Hospitals_Activity.this);
                            }
                            Log.e(VolleyTAG, "Server error at verifyMobileNo");
                            notInternet_view.setVisibility(View.VISIBLE);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();

                    Log.i("User Details:",params+"");
                    return params;
                }


            };

            // Queued on the app-wide Volley queue under VolleyTAG; the reference is kept for
            // cancellation in onDestroy.
            AppController.getInstance().addToRequestQueue(stringRequest, VolleyTAG);
            request = stringRequest;
        } catch (Exception e) {
            Log.e("Exeception", e.getMessage());
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
        // The request still in flight is dropped with its spinner, so no reply reaches this
        // destroyed screen.
        if (request != null) {
            request.cancel();
        }
        if (pb != null) {
            pb.dismiss();
        }
    }

    /**
     * pDialog is nulled after dismissal, so a second call does nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
