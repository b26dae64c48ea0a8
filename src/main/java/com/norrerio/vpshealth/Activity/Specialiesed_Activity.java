/*
 * Shows specialised clinics, each with its own locations, in a RecyclerView. When online, onCreate
 * calls SpecialisedMedical. That method fetches the list with a Volley GET, adds each parsed entry
 * to the static SettingConstant.hospitallist, sorts the list and saves it as JSON in default
 * SharedPreferences under "key11". It then binds the list through Hospital_adpter. When offline,
 * onCreate reads that cached JSON back into the same static list instead. The reload image in the
 * no-internet view starts the fetch again, and onDestroy cancels the request stored in the request
 * field and dismisses the spinner.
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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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

/**
 * The list on screen lives in the static SettingConstant.hospitallist, so its entries outlive this
 * activity until the next onCreate clears them.
 */
public class Specialiesed_Activity extends AppCompatActivity {

    /**
     * Shows both the cached list and the freshly fetched list; each bind gives it a new
     * LinearLayoutManager as well as a new adapter.
     */
    RecyclerView list_view;
    LinearLayout more_option_container_LL;
    /**
     * Included no-internet layout; nointernet_view and reloadApi are looked up inside it, not in
     * the activity root.
     */
    View notInternet_view;
    ImageView reloadApi;
    LinearLayout nointernet_view;
    private String VolleyTAG;
    private Context context;
    private ProgressDialog pDialog;
    ConnectionDetector _conn;
    /**
     * Spinner shown by SpecialisedMedical, with a new one on each call; it is dismissed on the
     * success, JSON-error and network-error paths and in onDestroy.
     */
    ProgressDialog pb;
    /**
     * The request most recently queued by SpecialisedMedical, kept so onDestroy can cancel it.
     */
    StringRequest request;
    Hospital_adpter adapter;
    /**
     * Display mode passed unchanged to both Hospital_adpter instances built in this class.
     */
    String mode="A";
    ArrayList<Hospital_Data_Model> arraylist = new ArrayList<Hospital_Data_Model>();

    RecyclerView list;
    RelativeLayout r1, r2, r3, r4, r5, r6, r7, r8, r9, r10, r11, r12, r13, r14, r15, r16, r17, r18;
    String[] country;
    String[] rank;
    String[] population;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialiesed_);
        _conn = new ConnectionDetector(this);

        initiliseToolBar();
        context = this;
        list_view = findViewById(R.id.list_view);
        notInternet_view = findViewById(R.id.no_internet);
        nointernet_view = notInternet_view.findViewById(R.id.nointernet_view);
        reloadApi = notInternet_view.findViewById(R.id.reloadApi_noData);
        list_view.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        list_view.setLayoutManager(layoutManager);
        // The static list may still hold entries from an earlier visit, so clearing it here keeps
        // both the cache load and the first fetch from adding to stale data.
        if (SettingConstant.hospitallist.size() > 0) {
            SettingConstant.hospitallist.clear();
            notInternet_view.setVisibility(View.GONE);
        }
        if (_conn.isConnectingToInternet()) {
            SpecialisedMedical();
        } else {
            // Offline: show the list cached from the last successful request
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // When "key11" is absent, the list stays empty and no adapter is attached.
            if (sharedPrefs.getString("key11", null) != null) {
                Gson gson = new Gson();
                ArrayList<HospitalDataMOdel> textList = new ArrayList<>();
                String jsonText = sharedPrefs.getString("key11", null);
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // HospitalDataMOdel objects rather than plain maps.
                Type type = new TypeToken<ArrayList<HospitalDataMOdel>>() {
                }.getType();
                textList = gson.fromJson(jsonText, type);
                // The list was emptied above, so after this it holds exactly the cached entries.
                SettingConstant.hospitallist.addAll(textList);
                Log.e("jbjbj","jdoe");
                Hospital_adpter mAdapter = new Hospital_adpter(SettingConstant.hospitallist, Specialiesed_Activity.this, mode);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                list_view.setLayoutManager(mLayoutManager);
                list_view.setItemAnimator(new DefaultItemAnimator());
                list_view.setAdapter(mAdapter);

            }
        }
        initiliseToolBar();
        // A tap only refetches when a connection is reported; offline taps do nothing and leave
        // the no-internet view as it is.
        reloadApi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_conn.isConnectingToInternet()) {
                    if (_conn.isConnectingToInternet()) {
                        Log.e("Internet", "Internet Slow");

                        // Hidden before the fetch; the error listener shows it again if the
                        // request fails.
                        notInternet_view.setVisibility(View.GONE);
                        SpecialisedMedical();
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
     * Makes the toolbar the action bar and builds a two-colour heading through Html.fromHtml. The
     * back arrow goes through onBackPressed, so it gets the same exit animation as the system back
     * key.
     */
    private void initiliseToolBar() {
        Toolbar toolbar = findViewById(R.id.family_toolbar);
        setSupportActionBar(toolbar);
        TextView headingTV = toolbar.findViewById(R.id.heading_TV);
        String first = "<font color='#a12843'>Specialised</font>";
        String next = "<font color='#1372b9'>Clinics</font>";
        headingTV.setText(Html.fromHtml(first + " " + next));
        ImageView backIV = toolbar.findViewById(R.id.back_arr_IV);
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }

        });

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super, which finishes the activity, so this slide replaces the default
        // closing transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }
    /**
     * Fetches the list from DetailsofApi.hospitalMedCenters with the query id=3 and returns at
     * once. Parsing, sorting, caching and binding happen later in the Volley listener on the main
     * thread.
     */
    public void SpecialisedMedical() {
        Log.e("Cc", "91");
        pb = new ProgressDialog(Specialiesed_Activity.this);
        // Not cancelable, so the user cannot close it while the request runs; only the code paths
        // below dismiss it.
        pb.setCancelable(false);
        pb.setMessage("loading...");
        pb.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        pb.show();
        VolleyTAG = "verifyMobileNo";

        try {
            String url = DetailsofApi.hospitalMedCenters + "?id=3";

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.e("SpecialisedMedical", response);

                    try {
                        List<HospitalDataMOdel> textList1 = new ArrayList<>();
                        // A JSONException from here up to the data array, such as a reply without
                        // "status" or "data", goes to the outer catch, which only dismisses the
                        // spinner and leaves the list unchanged.
                        JSONObject jsonobject = new JSONObject(response);
                        String status = jsonobject.getString("status");
                        Log.e("status", status);

                        // Holds the size of each clinic's location array; it is collected and
                        // sorted only for the log output further down.
                        List<Integer> locationCounts = new ArrayList<>();

                        JSONArray hospitalArray = jsonobject.getJSONArray("data");
                        if (hospitalArray != null) {
                            try {
                                for (int i = 0; i < hospitalArray.length(); i++) {
                                    Log.e("Count", i + "");

                                    // Dismissing inside the loop closes the spinner as soon as the
                                    // first item is reached; the dismiss after the loop covers an
                                    // empty data array.
                                    if (pb != null) {
                                        pb.dismiss();
                                    }
                                    JSONObject jsonObject = hospitalArray.getJSONObject(i);

                                    // getString and getInt throw when a key is missing. That
                                    // exception leaves the whole loop for the catch below, so
                                    // items before the bad one stay in the list while later items
                                    // are skipped and nothing is sorted, cached or bound.
                                    HospitalDataMOdel hospitalModel = new HospitalDataMOdel(jsonObject.getString("name"),
                                            jsonObject.getString("heading"),
                                            jsonObject.getString("color"),
                                            jsonObject.getInt("locations_count")
                                    );
                                    SettingConstant.hospitallist.add(hospitalModel);
                                    Log.e("Arraysize1", String.valueOf(SettingConstant.hospitallist.size()));

                                    List<EmergencyDataModel> locationList = new ArrayList<EmergencyDataModel>();
                                    // A failure inside one clinic's locations is caught here, so
                                    // the clinic stays in the list and the loop goes on, but
                                    // setLocation is never called and the partly parsed locations
                                    // are dropped. For example, if location 2 of 3 lacks "city",
                                    // that clinic gets no location list from this reply.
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
                                                String hos_pic_url = jsonObject1.getString("hos_pic_url");
                                                String hospital_logo_path = jsonObject1.getString("hospital_logo_path");
                                                Log.e("hospital_logo_path", hospital_logo_path + "null");
                                                Log.e("hos_pic_url", hos_pic_url + "null");
                                                EmergencyDataModel emergencyDataModel = new EmergencyDataModel(id, name, hospital_website, address_line2, city, type, heading, detail, hospital_logo_path, hos_pic_url);
                                                locationList.add(emergencyDataModel);
                                            }
                                            hospitalModel.setLocation(locationList);
                                        }
                                    } catch (Exception e) {
                                        Log.e("Emergency_Data_Error", e.getMessage() + "");
                                    }
                                }
                                if (pb != null) {
                                    pb.dismiss();
                                }
                                // Sorting with the Prority comparator and then reversing gives the
                                // comparator's descending order. If it ranks a before b before c,
                                // the screen shows c, b, a, and ties also come out reversed.
                                Collections.sort(SettingConstant.hospitallist,HospitalDataMOdel.Prority);
                                Collections.reverse(SettingConstant.hospitallist);

                                Log.e("sizejhkhkhi", String.valueOf(locationCounts.size()));
                                Collections.sort(locationCounts);
                                try {
                                    // Cache the list for offline use
                                    SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                    SharedPreferences.Editor prefsEditor1 = sharedPrefs1.edit();
                                    Gson gson1 = new Gson();
                                    // The whole static list is copied into a plain list and
                                    // serialized with Gson; this JSON under "key11" is what
                                    // onCreate reads when offline. commit writes synchronously,
                                    // before the list is bound.
                                    textList1.addAll(SettingConstant.hospitallist);
                                    Log.e("SIZE11", String.valueOf(textList1.size()));
                                    String jsonText1 = gson1.toJson(textList1);
                                    prefsEditor1.putString("key11", jsonText1);
                                    Log.e("Dataaaa11", jsonText1);
                                    Log.e("Datatatatatatta11", String.valueOf(sharedPrefs1.getAll()));
                                    prefsEditor1.commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("Exeception", String.valueOf(e));
                                }

                                for (int i = 0; i < locationCounts.size(); i++) {
                                    Log.e("sizejhkhkhijdoe", String.valueOf(locationCounts.get(i)));
                                }

                                // Each successful reply sets a fresh adapter and layout manager
                                // instead of notifying an existing adapter.
                                Hospital_adpter mAdapter = new Hospital_adpter(SettingConstant.hospitallist, Specialiesed_Activity.this, mode);
                                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                list_view.setLayoutManager(mLayoutManager);
                                list_view.setItemAnimator(new DefaultItemAnimator());
                                list_view.setAdapter(mAdapter);

                            } catch (Exception e) {
                                Log.e("Emergency Error_", e.getMessage() + "");
                            }
                        }
                    } catch (JSONException e) {
                        if (pb != null) {
                            pb.dismiss();
                        }
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (pb != null) {
                        pb.dismiss();
                    }

                    // NoConnectionError selects the no-internet alert; every other Volley error,
                    // such as a timeout or a server error status, selects the parsing and server
                    // error dialog.
                    if (error instanceof NoConnectionError) {
                        _conn.showNoInternetAlret(Specialiesed_Activity.this);
                    } else {
                        _conn.showCustomDialogForParsingAndServerError(Specialiesed_Activity.this);
                    }
                    Log.e(VolleyTAG, "Server error at verifyMobileNo");
                    // The no-internet view is shown for every kind of failure, so its reload image
                    // is how the user retries; the list view is left as it was.
                    notInternet_view.setVisibility(View.VISIBLE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    Log.i("User Details:", "" + params);
                    return params;
                }



            };
            // The tag string "verifyMobileNo" is also used by SplashScreen.loadSpecialities.
            AppController.getInstance().

                    addToRequestQueue(stringRequest, VolleyTAG);
            request = stringRequest;
        } catch (Exception e) {
            Log.e("Exeception", e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // hidePDialog sets the field to null after dismissing, so a repeated call does nothing.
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

    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }


}
