/*
 * Shows a list of pharmaceutical providers fetched from the server, and falls back to a copy
 * cached on the device when there is no connection. onCreate clears the static
 * SettingConstant.hospitallist and then either calls loadMedCenters or reads the cached JSON back
 * into that list. loadMedCenters parses each entry and its locations into models, sorts the list,
 * writes it to SharedPreferences and binds it to the RecyclerView through Hospital_adpter. The pb
 * spinner and the request field are shared with onDestroy, which cancels the request and dismisses
 * the spinner.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrerio.vpshealth.Adapter.Hospital_adpter;
import com.norrerio.vpshealth.Adapter.PharmacuticalstwoAdpter;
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

public class Pharmacuticalstwo extends AppCompatActivity {
    RecyclerView list_view;
    FirebaseAnalytics mFirebaseAnalytics;
    public RelativeLayout one;
    RecyclerView list;
    /**
     * Passed unchanged to every Hospital_adpter built here, for both the online and the offline
     * path.
     */
    String mode = "C";
    ArrayList<Hospital_Data_Model> arraylist = new ArrayList<Hospital_Data_Model>();
    public RelativeLayout two;
    String[] country;
    String[] population;
    String[] rank;
    ConnectionDetector _conn;
    private ProgressDialog pDialog;
    private String VolleyTAG;
    PharmacuticalstwoAdpter adapter;
    /**
     * Spinner shown while loadMedCenters runs; dismissed on a parsed response, on a JSON error, on
     * a network error and in onDestroy.
     */
    ProgressDialog pb;
    /**
     * Holds the last queued request so onDestroy can cancel it.
     */
    StringRequest request;
    RelativeLayout r1, r2, r3, r4, r5, r6, r7, r8, r9, r10, r11, r12, r13, r14, r15, r16, r17, r18;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pharmaticulas);
        context = this;
        // Logs one select_content event for this screen on every creation, then turns analytics
        // collection on.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("item_id", "1");
        params.putString("item_name", "PharmaceuticalsScreen");
        mFirebaseAnalytics.logEvent("select_content", params);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        /**
         * NetworkError Module Open
         **/
        _conn = new ConnectionDetector(Pharmacuticalstwo.this);
        /**
         * NetworkError Module Close
         **/
        list = findViewById(R.id.fragment_list_rv);
        // hospitallist is static and shared, and both load paths append to it, so clearing here
        // keeps a second visit from showing every entry twice.
        if (SettingConstant.hospitallist.size() > 0) {

            SettingConstant.hospitallist.clear();
        }
        initiliseToolBar();

        // Online loads from the server. Offline falls back to the JSON that loadMedCenters last
        // stored under key3.
        if (_conn.isConnectingToInternet()) {
            // Shows the spinner and fills the list asynchronously; the RecyclerView stays empty
            // until the response arrives.
            loadMedCenters();
        } else {

            // Offline: show the list cached from the last successful load
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            Log.e("Datatatatatatta", String.valueOf(sharedPrefs.getAll().size() != 0) + "nullll");
            Log.e("Datatatatatatta", sharedPrefs.getString("key3", "null") + "nullll");
            // A null default means a device that has never loaded online skips this block
            // entirely, leaving an empty screen with no message.
            if (sharedPrefs.getString("key3", null) != null) {
                Log.e("frjbbb", String.valueOf(sharedPrefs.getAll()));
                Gson gson = new Gson();
                ArrayList<HospitalDataMOdel> textList1 = new ArrayList<HospitalDataMOdel>();
                String jsonText = sharedPrefs.getString("key3", null);
                Type type = new TypeToken<ArrayList<HospitalDataMOdel>>() {
                }.getType();
                // The cached JSON was written by loadMedCenters after sorting, so the restored
                // list is already in display order and is not sorted again.
                textList1 = gson.fromJson(jsonText, type);
                SettingConstant.hospitallist.addAll(textList1);
                Log.e("jbjbj", "jdoe");
                // mode is passed as "C" to the adapter for both the cached and the fresh list.
                Hospital_adpter mAdapter = new Hospital_adpter(SettingConstant.hospitallist, this, mode);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                list.setLayoutManager(mLayoutManager);
                list.setItemAnimator(new DefaultItemAnimator());
                list.setAdapter(mAdapter);

            }

        }


    }


    private void initiliseToolBar() {


        Toolbar toolbar = findViewById(R.id.family_toolbar);
        setSupportActionBar(toolbar);


        TextView headingTV = toolbar.findViewById(R.id.heading_TV);
        String heading = "<font color='#1372b9'>Pharmaceuticals</font>";
        String white = "<font color='#1372b9'></font>";
        // The second span is empty, so the heading shows only the blue word followed by a space.
        headingTV.setText(Html.fromHtml(heading + " " + white));

        ImageView backIV = toolbar.findViewById(R.id.back_arr_IV);
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the toolbar arrow through onBackPressed so it gets the same slide
                // animation as the system back key.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Placed right after super.onBackPressed, which finishes the activity, so the exit uses
        // the custom left/right slide.
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_right_out);
    }

    public void loadMedCenters() {

        Log.e("Cc", "91");
        pb = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it; only the response, error or destroy paths
        // close it.
        pb.setCancelable(false);
        pb.setMessage("loading...");
        pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pb.show();
        VolleyTAG = "verifyMobileNo";


        try {

            // The id is sent in the query string of the GET request.
            String url = DetailsofApi.hospitalMedCenters + "?id=6";
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {


                    Log.e("loadMedCenters", response);
                    try {
                        JSONObject jsonobject = new JSONObject(response);
                        List<HospitalDataMOdel> textList1 = new ArrayList<>();
                        // getString throws JSONException when "status" is absent, which jumps to
                        // the catch that dismisses the spinner without showing anything.
                        String status = jsonobject.getString("status");
                        Log.e("status", status);
                        List<Integer> locationCounts = new ArrayList<Integer>();


                        JSONArray hospitalArray = jsonobject.getJSONArray("data");

                        if (hospitalArray != null) {
                            try {
                                for (int i = 0; i < hospitalArray.length(); i++) {

                                    //Getting json Object form Array
                                    Log.e("Count", i + "");
                                    // Dismissing on the first row hides the spinner early, and
                                    // repeated calls are harmless; an empty data array skips the
                                    // loop, so the spinner is instead closed after it.
                                    if (pb != null) {
                                        pb.dismiss();
                                    }
                                    JSONObject jsonObject = hospitalArray.getJSONObject(i);


                                    // A missing name, heading, color or locations_count throws to
                                    // the outer catch, which skips sorting, caching and binding,
                                    // although entries already added remain in the shared list.
                                    HospitalDataMOdel hospitalModel = new HospitalDataMOdel(jsonObject.getString("name"), jsonObject.getString("heading"), jsonObject.getString("color")
                                            , jsonObject.getInt("locations_count"));

                                    // Added before its locations are parsed, so a hospital still
                                    // appears when its location block fails.
                                    SettingConstant.hospitallist.add(hospitalModel);
                                    Log.e("Arraysize1", String.valueOf(SettingConstant.hospitallist.size()));
                                    List<EmergencyDataModel> locationList = new ArrayList<EmergencyDataModel>();

                                    // Errors here are caught per hospital, so one bad location
                                    // block does not stop the rest of the list.
                                    try {

                                        JSONArray jsonArray = jsonObject.getJSONArray("location");

                                        if (jsonArray != null) {


                                            locationCounts.add(jsonArray.length());

                                            for (int j = 0; j < jsonArray.length(); j++) {


                                                JSONObject jsonObject1 = jsonArray.getJSONObject(j);


                                                String id = jsonObject1.getString("id");
                                                String name = jsonObject1.getString("name");
                                                String hospital_website = jsonObject1.getString("hospital_website");
                                                String address_line2 = jsonObject1.getString("address_line2");
                                                String city = jsonObject1.getString("city");
                                                String type = jsonObject1.getString("type_id");

                                                String heading = jsonObject1.getString("heading");
                                                String detail = jsonObject1.getString("detail");

                                                String hospital_logo_path = jsonObject1.getString("hospital_logo_path");

                                                String hos_pic_url = jsonObject1.getString("hos_pic_url");


                                                // Each location needs all ten string fields; if any
                                                // is missing the whole location list for this
                                                // hospital is dropped.
                                                EmergencyDataModel emergencyDataModel = new EmergencyDataModel(id, name,
                                                        hospital_website, address_line2,
                                                        city, type, heading, detail,hospital_logo_path,hos_pic_url);
                                                locationList.add(emergencyDataModel);

                                            }

                                            // Only reached when every location parsed. For
                                            // example, with three locations where the second lacks
                                            // "city", setLocation is never called for that
                                            // hospital.
                                            hospitalModel.setLocation(locationList);


                                        }


                                    } catch (Exception e) {

                                        Log.e("Emergency_Data_Error", "" + e.getMessage());

                                    }


                                }
                                if (pb != null) {
                                    pb.dismiss();
                                }
                                // Sorting by the Prority comparator and then reversing yields the
                                // opposite of that comparator's order: if it ranks A, B, C, the
                                // screen shows C, B, A.
                                Collections.sort(SettingConstant.hospitallist, HospitalDataMOdel.Prority);
                                Collections.reverse(SettingConstant.hospitallist);

                                try {


                                    SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                    SharedPreferences.Editor prefsEditor1 = sharedPrefs1.edit();
                                    Gson gson1 = new Gson();
                                    // Copies the sorted shared list into the list that is
                                    // serialized, so the cache keeps the same order as the screen.
                                    textList1.addAll(SettingConstant.hospitallist);
                                    Log.e("SIZE11", String.valueOf(textList1.size()));
                                    String json1 = gson1.toJson(textList1);
                                    prefsEditor1.putString("key3", json1);
                                    Log.e("Dataaaa11", json1);
                                    // This reads the preferences before commit, so it logs the
                                    // previously stored values, not json1.
                                    Log.e("Datatatatatatta11", String.valueOf(sharedPrefs1.getAll()));
                                    // commit writes synchronously, so the cache is saved before
                                    // the adapter is attached below.
                                    prefsEditor1.commit();

                                } catch (Exception e) {

                                    e.printStackTrace();
                                    Log.e("Exeception", String.valueOf(e));
                                }




                                // A new adapter is built on each successful load rather than
                                // notifying an existing one.
                                Hospital_adpter mAdapter = new Hospital_adpter(SettingConstant.hospitallist, Pharmacuticalstwo.this, mode);

                                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                list.setLayoutManager(mLayoutManager);
                                list.setItemAnimator(new DefaultItemAnimator());

                                list.setAdapter(mAdapter);


                            } catch (Exception e) {

                                Log.e("Emergency Error_", "" + e.getMessage());

                            }

                        }


                    } catch (JSONException e) {
                        // Covers malformed JSON and missing status or data keys; the spinner is
                        // closed, but the list stays empty and no dialog is shown.
                        if (pb != null) {
                            pb.dismiss();
                        }
                        e.printStackTrace();
                    }
                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (pb != null) {
                                pb.dismiss();
                            }

                            // A NoConnectionError gets the no-internet alert; every other Volley
                            // failure, such as a timeout or server error, gets the generic
                            // server-error dialog.
                            if (error instanceof NoConnectionError) {
                                _conn.showNoInternetAlret(Pharmacuticalstwo.this);
                            } else {
                                _conn.showCustomDialogForParsingAndServerError(Pharmacuticalstwo.this);
                            }

                            // The message names verifyMobileNo because VolleyTAG is set to that
                            // string, even though this request loads med centers.
                            Log.e(VolleyTAG, "Server error at verifyMobileNo");

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    // Returns an empty map, so no form parameters are added to the request.
                    Map<String, String> params = new HashMap<String, String>();


                    Log.i("User Details:", "" + params);

                    return params;

                }

            };


            // The request is queued under VolleyTAG, and the response and error callbacks later
            // run on the main thread.
            AppController.getInstance().addToRequestQueue(stringRequest, VolleyTAG);
            // Stored only after queuing succeeds; if building the request throws, request keeps
            // its earlier value.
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
            // Cancelling stops Volley from delivering either callback, so neither touches the
            // views of a finished activity.
            request.cancel();
        }
        if (pb != null) {
            // Dismisses the loading spinner so it is not left attached to a finished activity.
            pb.dismiss();
        }
    }


    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
