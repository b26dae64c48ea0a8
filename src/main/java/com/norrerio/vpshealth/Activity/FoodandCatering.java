/*
 * Fetches a JSON list of groups, each with its own list of locations, from
 * DetailsofApi.hospitalMedCenters, turns them into HospitalDataMOdel objects holding
 * EmergencyDataModel entries in the shared SettingConstant.hospitallist, and shows them in a
 * RecyclerView through Hospital_adpter. onCreate logs an analytics event, clears the shared list,
 * sets up the toolbar and then starts the load. The Volley callbacks run later to fill, sort and
 * bind the list. The request and a non-cancellable spinner are held in fields so that the
 * callbacks and onDestroy can close the spinner and cancel the request.
 */
package com.norrerio.vpshealth.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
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
import com.norrerio.vpshealth.Adapter.Hospital_adpter;
import com.norrerio.vpshealth.Model.EmergencyDataModel;
import com.norrerio.vpshealth.Model.HospitalDataMOdel;
import com.norrerio.vpshealth.Model.Hospital_Data_Model;
import com.norrerio.vpshealth.Other.AppController;
import com.norrerio.vpshealth.Other.ConnectionDetector;
import com.norrerio.vpshealth.Other.DetailsofApi;
import com.norrerio.vpshealth.Other.SettingConstant;
import com.norrerio.vpshealth.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodandCatering extends AppCompatActivity {
    private ProgressDialog pDialog;
    RecyclerView list;
    TextView hospitalname1,hospitalstatus1;
    /**
     * Passed unchanged to Hospital_adpter each time the list is bound.
     */
    String mode = "B";
    RecyclerView list_view;
    ConnectionDetector _conn;
    ImageView icon11;
    RelativeLayout one;
    String[] country, population, rank;
    private String VolleyTAG;
    private Context context;
    ArrayList<Hospital_Data_Model> arraylist = new ArrayList<>();
    Hospital_adpter adapter;
    /**
     * Spinner for the current load; the response, error and destroy paths each dismiss it when it
     * is not null.
     */
    ProgressDialog pb;
    /**
     * The queued request, kept so onDestroy can cancel it; it stays null if building or queuing
     * the request threw.
     */
    StringRequest request;
    FirebaseAnalytics mFirebaseAnalytics;
    Bundle bundle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foodand_catering);
        // Each creation of the screen logs one SELECT_CONTENT event carrying a fixed item id and
        // name, then turns collection on.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Food&CarteringScreen");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event
                .SELECT_CONTENT, bundle);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        _conn = new ConnectionDetector(this);
        context = this;
        list_view = findViewById(R.id.list_view);
        list_view.setHasFixedSize(true);
        // hospitallist is reached through the class, so it is static and outlives this activity;
        // clearing it first keeps a second visit from appending the same hospitals again.
        if (SettingConstant.hospitallist.size() > 0)
        {
            SettingConstant.hospitallist.clear();
        }

        //Creating a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());

        //Setting the layout Manager to list view
        list_view.setLayoutManager(layoutManager);
        // The toolbar is set up before the load so the heading and back arrow are in place while
        // the spinner shows; the layout manager set above is replaced when results arrive.
        initiliseToolBar();
        loadMedCenters();

    }

    /**
     * Builds the two-coloured heading from HTML font tags and wires the back arrow to close the
     * screen with a slide animation; onBackPressed is not overridden here, so the system back key
     * keeps the default transition.
     */
    private void initiliseToolBar() {
        Toolbar toolbar = findViewById(R.id.family_toolbar);
        setSupportActionBar(toolbar);
        TextView headingTV = toolbar.findViewById(R.id.heading_TV);
        String first_text = "<font color='#a12843'>Food & </font>";
        String second_text = "<font color='#1372b9'>Catering</font>";
        headingTV.setText(Html.fromHtml(first_text + " " + second_text));

        ImageView backIV = toolbar.findViewById(R.id.back_arr_IV);

        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                // Called right after onBackPressed starts finishing the activity, which is when it
                // replaces the default exit animation.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            }
        });
    }

    /**
     * Queues one asynchronous GET and returns at once, leaving the spinner up. On success, each
     * element of data becomes a HospitalDataMOdel with its locations attached. The shared list is
     * then sorted and reversed, and a fresh adapter and layout manager are attached to list_view.
     */
    public void loadMedCenters() {
        Log.e("Cc","91");
        pb = new ProgressDialog(this);
        // The spinner is not cancellable, so back cannot dismiss it; only the response and error
        // callbacks and onDestroy close it.
        pb.setCancelable(false);
        pb.setMessage("loading...");
        pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pb.show();
        // Tag used both to queue the request and as the log tag in the error callback.
        VolleyTAG = "verifyMobileNo";
        try {
            // The fixed query string is appended to the base endpoint, and this URL is the whole
            // request.
            String url = DetailsofApi.hospitalMedCenters + "?id=7";


            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Volley delivers this callback on the main thread, so views and the
                            // shared list are updated directly.
                            Log.e("loadMedCenters", response);
                            try {
                                JSONObject jsonobject = new JSONObject(response);
                                // getString throws if status is missing, sending control to the
                                // JSONException branch before any item is read; the value is only
                                // logged.
                                String status = jsonobject.getString("status");
                                Log.e("status", status);
                                List<Integer> locationCounts = new ArrayList<>();
                                JSONArray hospitalArray = jsonobject.getJSONArray("data");
                                if (hospitalArray != null) {
                                    try {

                                        for (int i = 0; i < hospitalArray.length(); i++) {
                                            Log.e("Count", i + "");
                                            // Closes the spinner on the first item; later passes
                                            // call dismiss on a dialog that is no longer showing,
                                            // which does nothing.
                                            if (pb != null) {
                                                pb.dismiss();
                                            }
                                            JSONObject jsonObject = hospitalArray.getJSONObject(i);
                                            // All four fields are required. A missing one throws
                                            // and ends the whole loop in the outer catch, leaving
                                            // earlier hospitals in the shared list and no adapter
                                            // attached.
                                            HospitalDataMOdel hospitalModel = new HospitalDataMOdel(
                                                    jsonObject.getString("name"),
                                                    jsonObject.getString("heading"),
                                                    jsonObject.getString("color"),
                                                    jsonObject.getInt("locations_count"));
                                            SettingConstant.hospitallist.add(hospitalModel);
                                            List<EmergencyDataModel> locationList = new ArrayList<>();
                                            // Location parsing has its own catch. If location or
                                            // any field of an entry is missing, the hospital stays
                                            // in the list, but setLocation is not reached for it.
                                            try {

                                                JSONArray location = jsonObject.getJSONArray("location");
                                                if (location != null) {
                                                    locationCounts.add(location.length());
                                                    for (int j = 0; j < location.length(); j++) {
                                                        JSONObject jsonObject1 = location.getJSONObject(j);
                                                        String id = jsonObject1.getString("id");
                                                        String name = jsonObject1.getString("name");
                                                        String hospital_website = jsonObject1.getString("hospital_website");
                                                        String address_line2 = jsonObject1.getString("address_line2");
                                                        String city = jsonObject1.getString("city");
                                                        String type_id = jsonObject1.getString("type_id");
                                                        String heading = jsonObject1.getString("heading");
                                                        String detail = jsonObject1.getString("detail");
                                                        String hospitalpic = jsonObject1.getString("hos_pic_url");
                                                        EmergencyDataModel emergencyDataModel = new
                                                                EmergencyDataModel(
                                                                id, name, hospital_website
                                                                , address_line2, city, type_id,
                                                                heading, detail, hospitalpic);
                                                        locationList.add(emergencyDataModel);
                                                    }

                                                    // Attached only after every entry has parsed, so a
                                                    // hospital never receives a partial location list.
                                                    hospitalModel.setLocation(locationList);
                                                }
                                            } catch (Exception e) {

                                            }


                                        }
                                        // Covers an empty data array, where the loop body never
                                        // ran and the spinner is still showing.
                                        if (pb != null) {
                                            pb.dismiss();
                                        }
                                        // Sorting with Prority and then reversing leaves the list
                                        // in the opposite of that comparator's order: if it ranks
                                        // keys 1, 3, 2 as 1, 2, 3, the screen shows 3, 2, 1.
                                        Collections.sort(SettingConstant.hospitallist, HospitalDataMOdel.Prority);
                                        Collections.reverse(SettingConstant.hospitallist);
                                        Collections.sort(locationCounts);
                                        // A new adapter and layout manager are created on every
                                        // successful response, both bound to the same shared list.
                                        Hospital_adpter mAdapter = new Hospital_adpter(SettingConstant.hospitallist, FoodandCatering.this, mode);
                                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                        list_view.setLayoutManager(mLayoutManager);
                                        list_view.setItemAnimator(new DefaultItemAnimator());
                                        list_view.setAdapter(mAdapter);


                                    } catch (Exception e) {
                                        // Only logged: no dialog is shown, and list_view keeps
                                        // whatever it showed before.
                                        Log.e("Emergency Error_", "" + e.getMessage());
                                    }

                                }
                            } catch (JSONException e) {
                                // A body that is not JSON, or lacks status or data, closes the
                                // spinner and is only printed; the user sees an empty list without
                                // an error dialog.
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
                            // NoConnectionError gets the no-internet alert; timeouts, HTTP errors
                            // and every other Volley error get the generic server-error dialog.
                            if (error instanceof NoConnectionError) {
                                _conn.showNoInternetAlret(FoodandCatering.this);
                            } else {
                                _conn.showCustomDialogForParsingAndServerError(FoodandCatering.this);
                            }
                            Log.e(VolleyTAG, "Server error at verifyMobileNo");
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    Log.i("User Details:", "" + params);

                    return params;
                }
            };
            // Queued under VolleyTAG; the reference is stored below only once queuing has
            // returned.
            AppController.getInstance().addToRequestQueue(stringRequest, VolleyTAG);
            request = stringRequest;
        } catch (Exception e) {
            // Only logged; no callback follows, so nothing closes the spinner until onDestroy.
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
        // Dismissing here keeps the finishing activity's window from still holding a showing
        // dialog.
        if (pb != null) {
            pb.dismiss();
        }
    }

    /**
     * Dismisses pDialog and clears the field, so a second call does nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
