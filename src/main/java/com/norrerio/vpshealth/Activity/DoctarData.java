/*
 * Shows a list of doctors fetched from a server with Volley POST requests, in one of two modes
 * chosen by the intent's "type" extra. The first mode shows a single doctor by id. The second
 * pages through the doctors of a specialization. Both modes append parsed rows to the static
 * SettingConstant.doctorlist, which onCreate clears first. Every successful reply rebuilds the
 * RecyclerView adapter over that whole list. In specialization mode, start_index_speciality is the
 * page number: it is sent with the GPSTracker coordinates and goes up by one before each load-more
 * click or pull refresh. Each fetch shows a blocking spinner in pb, which its callbacks dismiss,
 * and keeps its request in the request field so onDestroy can cancel it.
 */
package com.norrerio.vpshealth.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norrerio.vpshealth.Adapter.DoctorDataAdpter;
import com.norrerio.vpshealth.Model.DoctorDataModel;
import com.norrerio.vpshealth.Other.AppController;
import com.norrerio.vpshealth.Other.ConnectionDetector;
import com.norrerio.vpshealth.Other.DetailsofApi;
import com.norrerio.vpshealth.Other.GPSTracker;
import com.norrerio.vpshealth.Other.SettingConstant;
import com.norrerio.vpshealth.R;
import com.norrerio.vpshealth.custom.SwipeRefreshLayoutBottom;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley delivers replies on the main thread, so the callbacks below read and change these fields
 * and views directly.
 */
public class DoctarData extends AppCompatActivity {
    private ProgressDialog pDialog;
    /**
     * Spinner for the latest fetch; each fetch creates a new dialog here, so callbacks and
     * onDestroy dismiss whichever one is current.
     */
    ProgressDialog pb;
    StringRequest request;
    private Context context;
    /**
     * Both coordinates stay 0.0 when location can't be read, and are still sent as the lat and
     * long parameters.
     */
    private double _lat, _lng;
    GPSTracker gps;
    /**
     * id, type, name and hospitalId come from the intent; specialistName is overwritten by each
     * specialization reply.
     */
    String id, type, name, hospitalId, specialistName, rank;
    ConnectionDetector _conn;
    DoctorDataAdpter adapter;
    /**
     * page_index for specialization requests: the first load sends 0, and each later load-more or
     * refresh sends one more than the previous request.
     */
    int start_index_speciality = 0;
    RecyclerView list;
    private String VolleyTAG;
    DoctorDataModel doctorDataModel;
    TextView doc_name;
    LinearLayout more_option_container_LL;
    private SwipeRefreshLayoutBottom mSwipeRefreshLayout;
    /**
     * List size before the latest page, used as the scroll target once the page arrives.
     */
    int lastposition;
    LinearLayout book_button;
    View notInternet_view;
    LinearLayout nointernet_view;
    ImageView reloadApi;
    Button btnLoadMore;
    /**
     * HTML fragments built by initiliseToolBar; next1 starts empty and is appended to.
     */
    String next = "", next1 = "";
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * One bundle reused for every analytics event: ITEM_ID stays "1" and ITEM_NAME is overwritten
     * per event.
     */
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctordata);
        this.context = this;
        _conn = new ConnectionDetector(DoctarData.this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "DoctorScreen");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        gps = new GPSTracker(DoctarData.this);
        // Without a location, the settings prompt is shown but loading still goes ahead with 0.0
        // coordinates.
        if (gps.canGetLocation()) {
            _lat = gps.getLatitude(); // returns latitude
            _lng = gps.getLongitude(); // returns longitude

        } else {
            gps.showSettingsAlert();
        }
        Log.e("_lat", String.valueOf(_lat) + "null");
        Log.e("_lat", String.valueOf(_lng) + "null");
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        // The layout's refresh gesture advances the page the same way as the load-more button.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutBottom.OnRefreshListener() {
            @Override
            public void onRefresh() {

                refreshItems();
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimary);

        // The no-internet panel is an included layout; its reload icon is looked up inside it.
        notInternet_view = findViewById(R.id.no_internet);
        nointernet_view = notInternet_view.findViewById(R.id.nointernet_view);
        reloadApi = notInternet_view
                .findViewById(R.id.reloadApi_noData);
        btnLoadMore = findViewById(R.id.btnLoadMore);
        // name must be non-null because initiliseToolBar splits it; id is sent in every request
        // body.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        name = getIntent().getStringExtra("name");
        hospitalId = getIntent().getStringExtra("hospital_id");
        list = findViewById(R.id.fragment_list_rv);
        // No animator while the list is empty; DefaultItemAnimator is set once rows arrive.
        list.setItemAnimator(null);

        // The list is static and outlives this screen, so rows from an earlier visit are dropped
        // before the first fetch.
        if (SettingConstant.doctorlist.size() > 0) {
            SettingConstant.doctorlist.clear();
        }

        initiliseToolBar();
        // A type of "Doctor" (trimmed, any case) loads one doctor with no paging; any other value,
        // including null, uses specialization paging.
        if (type != null && type.trim().equalsIgnoreCase("Doctor")) {

            btnLoadMore.setVisibility(View.GONE);
            doctordatabydoctorid();


        } else {
            final View.OnClickListener onCl = new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {


                    {
                        Log.e("start_index_speciality", String.valueOf(start_index_speciality));
                        // The counter moves on even after the end has been reached, so page
                        // numbers keep climbing on later clicks. The current size is kept for the
                        // scroll to the first new row.
                        start_index_speciality = start_index_speciality + 1;
                        lastposition = SettingConstant.doctorlist.size();


                        if (type != null && type.trim().equalsIgnoreCase("Doctor")) {
                            btnLoadMore.setVisibility(View.GONE);
                            doctordatabydoctorid();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "DoctorVisit");
                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                        } else {

                            // The button text doubles as the end flag, set when a reply has status
                            // "7". After that, clicks only dismiss pb and send no request.
                            if (btnLoadMore.getText().toString().trim().equalsIgnoreCase("End Of Results")) {
                                pb.dismiss();
                            } else {
                                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "HospitalSpecialityVisit");
                                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                                doctordatabySpecializationid();
                            }
                        }

                    }
                }
            };
            btnLoadMore.setOnClickListener(onCl);
            doctordatabySpecializationid();
            // The reload icon only does anything while a connection is reported; offline, the
            // click is ignored.
            reloadApi.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if (_conn.isConnectingToInternet()) {

                        if (_conn.isConnectingToInternet()) {
                            Log.e("Internet", "Internet Slow");
                            notInternet_view.setVisibility(View.GONE);
                            doctordatabySpecializationid(); // From Server
                        } else {
                            Log.e("Internet111", "Internet Slow1111");


                            notInternet_view.setVisibility(View.VISIBLE);
                            list.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a two-colour HTML heading from name. The branches apply only when name has a space.
     * "Heart Care Clinic" gives "Heart Care " in #a12843 and "Clinic " in #1372b9. "Dental" or
     * "A,B" (no space) is shown whole in #1372b9.
     */
    private void initiliseToolBar() {
        Toolbar toolbar = findViewById(R.id.family_toolbar);
        setSupportActionBar(toolbar);

        TextView headingTV = toolbar.findViewById(R.id.heading_TV);
        String[] words = name.split(" ");
        if (words.length >= 2) {
            Log.e("name", name);

            if (name.contains(",")) {
                // The -1 limit keeps an empty trailing part, so parts[1] exists even for "Eye
                // Care,". Anything after a second separator is not shown: "A, B, C" shows "A" and
                // " B".
                String[] parts = name.split(",", -1);
                next = "<font color='#a12843'>" + parts[0] + "</font>";
                next1 = next1 + "<font color='#1372b9'>" + parts[1] + " </font>";
                headingTV.setText(Html.fromHtml(next + "," + next1));

            } else if (name.contains("&")) {
                String[] parts = name.split("&", -1);
                next = "<font color='#a12843'>" + parts[0] + "</font>";
                next1 = next1 + "<font color='#1372b9'>" + parts[1] + " </font>";
                headingTV.setText(Html.fromHtml(next + "& " + next1));

            } else {

                for (int i = 0; i < words.length; i++) {
                    if (i == words.length - 1) {
                        Log.e("rfg", "mani1");
                        next1 = next1 + "<font color='#1372b9'>" + words[i] + " </font>";
                        //its the last one
                    } else {
                        Log.e("rfg", "mani");
                        //its not the last one
                        next = next + "<font color='#a12843'>" + words[i] + " </font>";
                    }
                }
                headingTV.setText(Html.fromHtml(next + " " + next1));

            }


        } else {
            next = "<font color='#1372b9'>" + words[0] + "</font>";
            headingTV.setText(Html.fromHtml(next));
        }
        // This sets the base colour; the font tags override it for the text they wrap.
        headingTV.setTextColor(Color.parseColor("#a12843"));
        headingTV.setTextSize(18);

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
        // Plays the slide-out animation after the activity is closed.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * Unlike the button, this requests the next page even after "End Of Results". In Doctor mode
     * only the counter moves and nothing is fetched.
     */
    void refreshItems() {
        Log.e("datarefresh", "datatatatat");

        start_index_speciality = start_index_speciality + 1;
        lastposition = SettingConstant.doctorlist.size();
        if (type == null || !type.trim().equalsIgnoreCase("Doctor")) {
            doctordatabySpecializationid();
        }

        // The refresh indicator stops right away, before the reply arrives; the ProgressDialog
        // shows the wait instead.
        onItemsLoadComplete();
    }

    void onItemsLoadComplete() {
        Log.e("refreshsize", String.valueOf(SettingConstant.doctorlist.size()));

        // Stop refresh animation
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Posts id, hospital_id when present, lat, long and page_index, then appends the reply's
     * doctors to the static list and redraws it.
     */
    public void doctordatabySpecializationid() {

        Log.e("Cc", "91");
        // Non-cancelable, so the screen is blocked until a callback or onDestroy dismisses it.
        pb = new ProgressDialog(DoctarData.this);
        pb.setCancelable(false);
        pb.setMessage("loading...");
        pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pb.show();


        // Tag under which the request is added to the app-wide queue.
        VolleyTAG = "verifyMobileNo";

        try {
            String url = "https://clinic-service.example/api/specialization";

            StringRequest stringRequest = new StringRequest(
                    Request.Method.POST, url, new Response.Listener<String>() {
                public void onResponse(String response) {

                    Log.e("doctordatabySpecializationid", response);
                    Log.e("response11", response);

                    try {
                        JSONObject jsonobject = new JSONObject(response);
                        Log.e("response11", response);
                        String status = jsonobject.getString("status");
                        Log.e("status", status);
                        // status "7": no further pages
                        if (status.equalsIgnoreCase("7")) {
                            if (pb != null) {
                                pb.dismiss();
                            }
                            Toast.makeText(DoctarData.this, "No More Result", Toast.LENGTH_LONG).show();
                            btnLoadMore.setText("End Of Results");
                        }
                        // specialist_name is kept in specialistName and handed to every row of this page.
                        JSONObject jsonobject2 = jsonobject.getJSONObject("specialization");
                        specialistName = jsonobject2.getString("specialist_name");
                        Log.e("vdfgdr", specialistName + "nghj");


                        // The doctor array may be empty; the adapter is then rebuilt with the
                        // existing rows only.
                        JSONArray doctors = jsonobject.getJSONArray("doctor");

                        int count = doctors.length();


                        for (int j = 0; j < count; ++j) {
                            JSONObject jsonObject2 = doctors.getJSONObject(j);

                            // itemId is only logged, but a missing "id" still throws and sends the
                            // page to the error path.
                            String itemId = jsonObject2.getString("id");
                            // The tier passed to the model is 1 for "Consultant", 2 for
                            // "Specialist" and 3 otherwise. The check is case-sensitive and
                            // Consultant is tested first, so "Senior Consultant Specialist" gets
                            // 1.
                            if (jsonObject2.getString("title").contains("Consultant")) {

                                doctorDataModel = new DoctorDataModel(jsonObject2.getString("doc_id"), jsonObject2.getString("first_name"), jsonObject2.getString("last_name"), jsonObject2.getString("title"), jsonObject2.getString("highest_qualification"), jsonObject2.getString("description"), jsonObject2.getString("doc_pic_url"), jsonObject2.getString("hospital_name"), specialistName,1);

                            } else if (jsonObject2.getString("title").contains("Specialist")) {

                                doctorDataModel = new DoctorDataModel(jsonObject2.getString("doc_id"), jsonObject2.getString("first_name"), jsonObject2.getString("last_name"), jsonObject2.getString("title"), jsonObject2.getString("highest_qualification"), jsonObject2.getString("description"), jsonObject2.getString("doc_pic_url"), jsonObject2.getString("hospital_name"), specialistName,2);

                            } else {

                                doctorDataModel = new DoctorDataModel(jsonObject2.getString("doc_id"), jsonObject2.getString("first_name"), jsonObject2.getString("last_name"), jsonObject2.getString("title"), jsonObject2.getString("highest_qualification"), jsonObject2.getString("description"), jsonObject2.getString("doc_pic_url"), jsonObject2.getString("hospital_name"), specialistName,3);

                            }


                            // Rows are appended without a duplicate check, so a doctor returned on
                            // two pages is listed twice.
                            SettingConstant.doctorlist.add(doctorDataModel);

                            Log.e("nae", itemId);

                        }


                        if (pb != null) {
                            pb.dismiss();
                        }
                        Log.e("Arraysize", String.valueOf(SettingConstant.doctorlist.size()));
                        // A new adapter over the whole list is set on every page, which puts the
                        // view back at the top; the delayed scroll below restores the position.
                        DoctorDataAdpter mAdapter = new DoctorDataAdpter(context, SettingConstant.doctorlist, DoctarData.this, SettingConstant.doctorlist.size());
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                        list.setLayoutManager(mLayoutManager);
                        list.setItemAnimator(new DefaultItemAnimator());
                        list.setAdapter(mAdapter);
                        // On the first page lastposition is 0, so nothing scrolls. With 10 rows
                        // shown and 10 added, the view scrolls to index 10, the first new row.
                        if (lastposition > 0) {
                            // The scroll runs 200 ms later, after the adapter set above has been
                            // attached.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("Arraysize", String.valueOf(lastposition));
                                    list.getLayoutManager().scrollToPosition(lastposition);
                                }
                            }, 200);
                            Log.e("Arraysize", String.valueOf(SettingConstant.doctorlist));

                        }
                        Log.e("Arraysize", String.valueOf(SettingConstant.doctorlist));
                    } catch (JSONException e) {

                        Log.e("response11", response);
                        if (pb != null) {
                            pb.dismiss();
                        }
                        e.printStackTrace();
                        // The reload icon asks for the same page again
                        _conn.showCustomDialogForParsingAndServerError(DoctarData.this);
                        notInternet_view.setVisibility(View.VISIBLE);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (pb != null) {
                        pb.dismiss();
                    }
                    // NoConnectionError gets the no-internet alert; every other Volley error gets
                    // the generic server dialog.
                    if (error instanceof NoConnectionError) {
                        _conn.showNoInternetAlret(DoctarData.this);
                    } else {
                        _conn.showCustomDialogForParsingAndServerError(DoctarData.this);
                    }
                    Log.e(VolleyTAG, "Server error at verifyMobileNo");
                    // The panel is shown for both kinds of error so the reload icon can request
                    // the page again.
                    notInternet_view.setVisibility(View.VISIBLE);


                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    Log.e("id", id);

                    Log.e("page", String.valueOf(start_index_speciality));

                    params.put("id", id);
                    // hospital_id is left out when the intent had no such extra.
                    if (hospitalId != null) {
                        params.put("hospital_id", hospitalId);
                    }
                    // Coordinates go as Java double text, for example "0.0" when no location was
                    // read.
                    params.put("lat", String.valueOf(_lat));
                    params.put("long", String.valueOf(_lng));
                    params.put("page_index", String.valueOf(start_index_speciality));
                    Log.e("LatLOng", _lat + "gbtbtyhbty" + _lng);
                    Log.i("User Details:", "" + params);
                    return params;
                }

            };


            // This try only covers building and queueing the request; parse and network failures
            // are handled in the callbacks above.
            AppController.getInstance().addToRequestQueue(stringRequest, VolleyTAG);
            request = stringRequest;
        } catch (Exception e) {
            Log.e("Exeception", e.getMessage());
        }

    }


    /**
     * Posts id with page_index always "1". The reply holds one "doctor" object, with hospital_name
     * at the top level.
     */
    public void doctordatabydoctorid() {

        Log.e("Cc", "91");
        pb = new ProgressDialog(DoctarData.this);
        pb.setCancelable(false);
        pb.setMessage("loading...");
        pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pb.show();


        VolleyTAG = "verifyMobileNo";

        try {
            String url = DetailsofApi.doctor;

            StringRequest stringRequest = new StringRequest(
                    Request.Method.POST, url, new Response.Listener<String>() {
                public void onResponse(String response) {
                    Log.e("doctordatabySpecializationid", response);

                    try {
                        JSONObject jsonobject = new JSONObject(response);
                        // status is only logged here; the reply is parsed whatever its value.
                        String status = jsonobject.getString("status");
                        Log.e("status", status);
                        JSONObject doctor = jsonobject.getJSONObject("doctor");
                        String hospital_name = jsonobject.getString("hospital_name");
                        String description = doctor.getString("description");
                        final DoctorDataModel df;
                        // Uses the eight-argument constructor, with no specialist name or tier,
                        // and takes the doctor's "id" field rather than "doc_id".
                        df = new DoctorDataModel(doctor.getString("id"), doctor.getString("first_name"), doctor.getString("last_name"), doctor.getString("title"), doctor.getString("highest_qualification"), doctor.getString("description"), doctor.getString("doc_pic_url"), hospital_name);
                        Log.e("nae", description);
                        // In this mode only onCreate calls the fetch, right after the clear, so
                        // the list ends up with one row.
                        SettingConstant.doctorlist.add(df);


                        if (pb != null) {
                            pb.dismiss();
                        }


                        Log.e("Arraysize", String.valueOf(SettingConstant.doctorlist.size()));
                        DoctorDataAdpter mAdapter = new DoctorDataAdpter(context, SettingConstant.doctorlist ,DoctarData.this, SettingConstant.doctorlist.size());
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                        list.setLayoutManager(mLayoutManager);
                        list.setItemAnimator(new DefaultItemAnimator());
                        list.setAdapter(mAdapter);
                        // Redraws row 0, the single doctor just added.
                        mAdapter.notifyItemChanged(0);


                        Log.e("Arraysize", String.valueOf(SettingConstant.doctorlist));

                    } catch (JSONException e) {

                        if (pb != null) {
                            pb.dismiss();
                        }
                        e.printStackTrace();
                        _conn.showCustomDialogForParsingAndServerError(DoctarData.this);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (pb != null) {
                        pb.dismiss();
                    }
                    if (error instanceof NoConnectionError) {
                        _conn.showNoInternetAlret(DoctarData.this);
                    } else {
                        _conn.showCustomDialogForParsingAndServerError(DoctarData.this);
                    }
                    Log.e(VolleyTAG, "Server error at verifyMobileNo");


                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", id);
                    params.put("page_index", "1");
                    Log.i("User Details:", "" + params);
                    return params;
                }

            };


            AppController.getInstance().addToRequestQueue(stringRequest, VolleyTAG);
            request = stringRequest;
        } catch (Exception e) {
            Log.e("Exeception", e.getMessage());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the request and dismissing pb here means no callback runs after the screen is
        // gone.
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
     * Setting pDialog to null makes a second call do nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

}
