/*
 * Shows a grid of medical specialities, either as a general doctor finder or, when the caller
 * passes a hospital name, as a hospital page with a description and a "learn more" link. onCreate
 * reads the intent extras and wires the listeners. It then fills the shared static
 * SettingConstant.findDoctorModelList, either from a network GET through loadSpecialities or, when
 * offline, from JSON cached under "key1" in default shared preferences. The grid adapter wraps
 * that same list, so tapped positions index straight into it. A no-internet panel with a reload
 * button covers failures, and onDestroy cancels the pending request.
 */
package com.norrerio.vpshealth.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.norrerio.vpshealth.Adapter.FindDoctorsAdpter;
import com.norrerio.vpshealth.Model.FindDoctorModel;
import com.norrerio.vpshealth.Model.WebviewActivity;
import com.norrerio.vpshealth.Other.AppController;
import com.norrerio.vpshealth.Other.ConnectionDetector;
import com.norrerio.vpshealth.Other.DetailsofApi;
import com.norrerio.vpshealth.Other.SettingConstant;
import com.norrerio.vpshealth.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search_Activitytwo extends AppCompatActivity {


    EditText etsearch;
    private ProgressDialog pDialog;
    FindDoctorsAdpter gridAdapter;
    private Context context;

    TextView discriptiopn, learnmore;
    LinearLayout gridContainer, moreOptionContainer;
    public RelativeLayout hospitaldiscription;

    /**
     * These hold the intent extras read once in onCreate. Whether hospitalName is null decides the
     * mode in onCreate, in initiliseToolBar and in loadSpecialities.
     */
    String show, id, hospitalName, heading, wesite, hosPic, picurl, hospitalType;
    public RelativeLayout oneser, twoser, threeser, fourser, fiveser, sixser, sevenser, eightse, more;
    public ImageView one, two, three, four, five, six, seven, eight;
    private String VolleyTAG;
    ProgressDialog pb;
    /**
     * The last speciality request is stored here so that onDestroy can cancel it.
     */
    StringRequest request;
    /**
     * Created in onCreate after the reload listener is attached. The listeners read it only when
     * clicked, and by then it has been set.
     */
    ConnectionDetector _conn;
    GridView gridview;
    /**
     * nointernet_view and reloadApi are looked up inside the included notInternet_view panel, not
     * in the whole layout.
     */
    LinearLayout more_option_container_LL, nointernet_view;
    ImageView reloadApi;
    View notInternet_view;
    public RelativeLayout imagehospital;
    String rank;
    /**
     * initiliseToolBar appends HTML pieces to these two fields: red pieces go into next and blue
     * pieces into next1. onCreate resets both to "" before the toolbar is built, so the appends
     * start from empty.
     */
    String next;
    String next1;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * One analytics Bundle is shared by every event. ITEM_ID stays "1", and each listener
     * overwrites ITEM_NAME just before logging.
     */
    Bundle bundle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search__activitytwo);
        next = "";
        next1 = "";
        context = this;


        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        bundle = new Bundle();


        // The first event records that the screen was opened, under the item name
        // FindDoctorsScreen.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "FindDoctorsScreen");


        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);


        gridContainer = findViewById(R.id.ll_grid);
        moreOptionContainer = findViewById(R.id.more_option_container_LL);
        hospitaldiscription = findViewById(R.id.hospitaldiscription);
        imagehospital = findViewById(R.id.imagehospital);
        notInternet_view = findViewById(R.id.no_internet);

        nointernet_view = notInternet_view.findViewById(R.id.nointernet_view);
        reloadApi = notInternet_view.findViewById(R.id.reloadApi_noData);
        etsearch = findViewById(R.id.etsearch);
        discriptiopn = findViewById(R.id.discriptiopn);
        learnmore = findViewById(R.id.learnmore);
        gridview = findViewById(R.id.gridview);

        // The "rank*" extras come from the calling screen. When "rank2" (hospitalName) is null, the screen
        // runs in plain Find Doctors mode. When it is set, it runs in hospital mode.
        show = getIntent().getStringExtra("show");
        id = getIntent().getStringExtra("rank");
        hospitalType = getIntent().getStringExtra("rank1");
        hospitalName = getIntent().getStringExtra("rank2");
        heading = getIntent().getStringExtra("rank3");
        picurl = getIntent().getStringExtra("rank4");
        wesite = getIntent().getStringExtra("rank5");
        hosPic = getIntent().getStringExtra("rank6");

        // When online, this hides the grid and the panel and fetches again. The response handler
        // in loadSpecialities then shows either the grid or the panel, depending on whether any
        // specialities came back.
        reloadApi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_conn.isConnectingToInternet()) {
                    if (_conn.isConnectingToInternet()) {
                        Log.e("Internet", "Internet Slow");
                        gridview.setVisibility(View.GONE);
                        notInternet_view.setVisibility(View.GONE);
                        loadSpecialities();
                    } else {
                        Log.e("Internet111", "Internet Slow1111");
                        notInternet_view.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The default background is used when there is no hospital name, or when there is a name
        // but no hospital picture.
        if (hospitalName != null) {
            if (hosPic == null) {
                imagehospital.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.backgroundimage));


            }
        } else {
            imagehospital.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.backgroundimage));

        }

        // Every connectivity check below needs this detector, so it has to be created before them.
        _conn = new ConnectionDetector(Search_Activitytwo.this);

        // findDoctorModelList is a shared static list. Clearing it here when online keeps a second
        // visit from showing every speciality twice. When offline, the earlier entries are kept
        // until a cached list replaces them.
        if (SettingConstant.findDoctorModelList.size() > 0) {

            if (_conn.isConnectingToInternet()) {
                SettingConstant.findDoctorModelList.clear();
                notInternet_view.setVisibility(View.GONE);
            } else {
                notInternet_view.setVisibility(View.VISIBLE);
            }


        } else {
            // The no-internet view starts visible when there is no data. A successful load hides
            // it again.
            notInternet_view.setVisibility(View.VISIBLE);
        }

        // In hospital mode the description panel replaces the grid and more-options containers.
        // The speciality loading further down still runs in both modes.
        if (hospitalName != null) {

            hospitaldiscription.setVisibility(View.VISIBLE);
            gridContainer.setVisibility(View.GONE);
            moreOptionContainer.setVisibility(View.GONE);
            if (heading != null) {
                // Only "&amp;" is decoded. Any other HTML entity in the heading is shown as it
                // stands.
                String result = heading.replaceAll("&amp;", "&");
                discriptiopn.setText(result);
            }

            // Opens WebviewActivity and passes it the hospital website and the hospital name.
            learnmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "LearnMoreAboutHospital");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                    Intent intent = new Intent(Search_Activitytwo.this, WebviewActivity.class);
                    intent.putExtra("website", wesite);
                    intent.putExtra("hos", hospitalName);

                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            });


        }


        // When online, the list is always fetched again, even when a cached copy exists.
        if (_conn.isConnectingToInternet()) {
            loadSpecialities();
            Log.e("jbjbj", "rhfjerhi");

        } else {
            // Offline: fall back to the cached speciality list
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            Map<String, ?> allEntries = sp.getAll();
            // nullval only feeds the log line below. It records whether any preference entries
            // exist at all.
            boolean nullval = allEntries.size() != 0;
            Log.e("Datatatatatatta", nullval + "nullll");
            Log.e("Datatatatatatta", sp.getString("key1", "null") + "nullll");

            // When "key1" is absent, no adapter is set, so the grid stays empty and the
            // no-internet panel stays as set above.
            if (sp.getString("key1", null) != null) {
                Log.e("frjbbb", "" + sp.getAll());
                Gson gson = new Gson();
                ArrayList<FindDoctorModel> textList = new ArrayList<FindDoctorModel>();
                String json = sp.getString("key1", null);
                // The TypeToken keeps the generic ArrayList<FindDoctorModel> type that erasure
                // would otherwise drop. Without it Gson could not build FindDoctorModel items.
                Type listType = new TypeToken<ArrayList<FindDoctorModel>>() {
                }.getType();
                ArrayList<FindDoctorModel> arrayList = gson.fromJson(json, listType);
                // The cache replaces the entries kept from earlier, which it holds too
                SettingConstant.findDoctorModelList.clear();
                SettingConstant.findDoctorModelList.addAll(arrayList);
                Log.e("jbjbj", "chauhan");

                gridAdapter = new FindDoctorsAdpter(context, SettingConstant.findDoctorModelList, Search_Activitytwo.this);
                gridview.setAdapter(gridAdapter);
            }


        }


        Log.e("Settin", "" + String.valueOf(SettingConstant.findDoctorModelList.size()));

        // The toolbar is built only after hospitalName has been read, because the heading depends
        // on it.
        initiliseToolBar();

        if (hospitalName != null) {
            etsearch.setHint("Search specialities or doctors");
        }


        // Tapping the search field opens Search_Activity, so no typing happens on this screen.
        // When hospitalType is set, the hospital id goes as "rank" and the literal "Hospital" as
        // "rank1", so the search is scoped to that hospital.
        etsearch.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (_conn.isConnectingToInternet()) {

                                                if (hospitalType != null) {

                                                    Log.e("id", id );
                                                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "HospitalVisit");
                                                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);


                                                    Intent intent = new Intent(Search_Activitytwo.this, Search_Activity.class);
                                                    intent.putExtra("rank", id);
                                                    intent.putExtra("rank1", "Hospital");
                                                    startActivity(intent);

                                                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                                                } else {


                                                    Intent intent = new Intent(Search_Activitytwo.this, Search_Activity.class);
                                                    startActivity(intent);
                                                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                                                }
                                            } else {
                                                _conn.showNoInternetAlret(Search_Activitytwo.this);
                                            }


                                        }
                                    }

        );


        // The position i indexes SettingConstant.findDoctorModelList directly, because the adapter
        // wraps that same list. For example, tapping the third cell reads entry 2.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(
                    AdapterView<?> adapterView, View view, int i, final long l) {


                Log.e("Clicked", "Clicked...");


                if (_conn.isConnectingToInternet()) {
                    // Position 8, the ninth cell, opens Search_Activity with no extras instead of
                    // a doctor list.
                    if (i == 8) {


                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "MoreResult");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                        FindDoctorModel temp_obj = SettingConstant.findDoctorModelList.get(i);

                        Intent search_intent = new Intent(Search_Activitytwo.this, DoctarData.class);


                        Intent intent = new Intent(Search_Activitytwo.this, Search_Activity.class);
                        startActivity(intent);
                        search_intent.putExtra("rank1", "Hospital");
                        search_intent.putExtra("rank2", temp_obj.getName());
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    } else {
                        // Every other position opens DoctarData with the speciality id, the type
                        // "Specialization" and the speciality name.
                        FindDoctorModel temp_obj = SettingConstant.findDoctorModelList.get(i);

                        Log.e("Yess...", "Surgery"+temp_obj.getName().replace(" ", "")+"Clicked");
                        Log.e("queryText", ""+temp_obj.getImage());


                        Log.e("Clicked", temp_obj.getName());


                        Intent search_intent = new Intent(Search_Activitytwo.this, DoctarData.class);

                        search_intent.putExtra("id", temp_obj.getSpeciality_id());
                        search_intent.putExtra("type", "Specialization");
                        search_intent.putExtra("name", temp_obj.getName());

                        startActivity(search_intent);
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    }


                } else

                {
                    _conn.showNoInternetAlret(Search_Activitytwo.this);
                }

            }
        });

    }


    /**
     * Builds the two-colour toolbar heading from hospitalName, or shows "Find Doctors" when the
     * name is null. It also wires the back arrow. Because it appends to the fields next and next1,
     * it relies on onCreate having reset them first.
     */
    private void initiliseToolBar() {
        Toolbar toolbar = findViewById(R.id.search_toolbar);
        setSupportActionBar(toolbar);
        TextView headingTV = toolbar.findViewById(R.id.heading_TV);


        if (hospitalName != null) {
            String s = " ";
            String[] words = hospitalName.split(s);

            // The name must contain at least one space to get here. A comma is checked before "&".
            // For example, "Apollo, Delhi" splits on the comma into "Apollo" and " Delhi", giving
            // a red "Apollo," and a blue " Delhi". Only the first two comma-separated pieces are
            // shown.
            if (words.length >= 2) {
                if (hospitalName.contains(",")) {
                    s = ",";
                    words = hospitalName.split(s);

                    next = "<font color='#a12843'>" + words[0] + ",</font>";
                    next1 = next1 + "<font color='#1372b9'>" + words[1] + "</font>";
                    headingTV.setText(Html.fromHtml(next + " " + next1));

                } else if (hospitalName.contains("&")) {
                    // For example, "Care & Cure" splits into "Care " and " Cure". These are shown
                    // as a red "Care ", then an uncoloured "& ", then a blue " Cure".
                    s = "&";
                    words = hospitalName.split(s);
                    next = "<font color='#a12843'>" + words[0] + "</font>";
                    next1 = next1 + "<font color='#1372b9'>" + words[1] + " </font>";
                    headingTV.setText(Html.fromHtml(next +"& " + next1));


                } else {
                    // Last word in blue, all preceding words in red
                    for (int i = 0; i < words.length; i++) {

                        if (i == words.length - 1) {
                            Log.e("rfg", "mani1");

                            next1 = next1 + "<font color='#1372b9'>" + words[i] + " </font>";
                        } else {
                            Log.e("rfg", "mani");

                            next = next + "<font color='#a12843'>" + words[i] + " </font>";


                        }
                    }
                    headingTV.setText(Html.fromHtml(next + " " + next1));
                }
            } else {

                // A name with no space reaches this branch whole and is shown entirely in blue.
                // For example, "Max,Delhi" lands here even though it contains a comma, because the
                // comma check only runs after the space split.
                next = "<font color='#1372b9'>" + words[0] + "</font>";
                headingTV.setText(Html.fromHtml(next));

            }
        } else {


            // This local next shadows the field of the same name, so the field keeps whatever
            // onCreate set.
            String first = "<font color='#a12843'>Find</font>";
            String next = "<font color='#1372b9'>Doctors</font>";
            headingTV.setText(Html.fromHtml(first + " " + next));
        }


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
        // This reverse animation pairs with the push_right_in and push_left_out transition used
        // when moving forward from this screen.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }


    /**
     * Sends a GET to DetailsofApi.speciality and parses the response into the shared list. It then
     * rebuilds the grid adapter and decides whether the grid or the no-internet panel is shown. It
     * is called from onCreate when online and from the reload button.
     */
    public void loadSpecialities() {
        Log.e("Cc", "91");

        // The spinner is shown only when no hospital name was passed. That is why every dismiss
        // below checks pb for null first.
        if (hospitalName == null) {
            pb = new ProgressDialog(Search_Activitytwo.this);
            pb.setCancelable(false);
            pb.setMessage("loading...");
            pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pb.show();
        }

        // The request is queued under this tag, and the same text appears in the error log.
        VolleyTAG = "verifyMobileNo";
        try
        {
            String url = DetailsofApi.speciality;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("loadSpecialities", response);
                      /*  using try and catch to get jsonarray data and put it into the array adapter to show
                        it on the list here */

                            try {
                                JSONObject jsonobject = new JSONObject(response);
                                // The response must be an object holding a "speciality" array.
                                // Each element must have string fields name, image, url and
                                // speciality_id. A missing key throws JSONException, which the
                                // catch below handles by dismissing the spinner.
                                JSONArray specialities = jsonobject.getJSONArray("speciality");
                                // A reload after the offline cache replaces that list
                                SettingConstant.findDoctorModelList.clear();
                                int count = specialities.length();
                                for (int j = 0; j < count; j++) {
                                    JSONObject jsonObject2 = specialities.getJSONObject(j);
                                    String name = jsonObject2.getString("name");


                                    FindDoctorModel findDoctorModel =  new FindDoctorModel(jsonObject2.getString("name"),jsonObject2.getString("image"),jsonObject2.getString("url"),jsonObject2.getString("speciality_id"));
                                    Log.e("nae",name);


                                    SettingConstant.findDoctorModelList.add(findDoctorModel);


                                    if (pb != null) {
                                        pb.dismiss();
                                    }
                                }
                                // This dismissal also covers an empty array, where the dismissal
                                // inside the loop never runs.
                                if (pb != null) {
                                    pb.dismiss();
                                }
                                Log.e("Size of Array", String.valueOf(SettingConstant.findDoctorModelList.size()) + "null");
                                gridAdapter = new FindDoctorsAdpter(context, SettingConstant.findDoctorModelList, Search_Activitytwo.this);
                                gridview.setAdapter(gridAdapter);

                                // Consume move events so the grid does not scroll
                                gridview.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        if (event.getAction() == MotionEvent.ACTION_MOVE)
                                            return true;
                                        return false;
                                    }
                                });

                                // An empty array shows the no-internet panel instead of an empty
                                // grid, so the reload button is offered.
                                if (SettingConstant.findDoctorModelList.size() > 0) {
                                    gridview.setVisibility(View.VISIBLE);
                                    notInternet_view.setVisibility(View.GONE);
                                } else {

                                    gridview.setVisibility(View.GONE);
                                    notInternet_view.setVisibility(View.VISIBLE);
                                }


                            } catch (JSONException e) {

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
                            // A NoConnectionError shows the no-internet alert. Any other Volley
                            // failure, such as a timeout or a server error, shows the server and
                            // parsing dialog. The panel is made visible in both cases, so the
                            // reload button can be used.
                            if (error instanceof NoConnectionError) {
                                notInternet_view.setVisibility(View.VISIBLE);
                                _conn.showNoInternetAlret(Search_Activitytwo.this);
                            } else {
                                notInternet_view.setVisibility(View.VISIBLE);
                                _conn.showCustomDialogForParsingAndServerError(Search_Activitytwo.this);
                            }
                            Log.e(VolleyTAG, "Server error at verifyMobileNo");
                            notInternet_view.setVisibility(View.VISIBLE);
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    // No parameters are supplied: the map stays empty.
                    Map<String, String> params = new HashMap<>();

                    Log.i("User Details:", params + "");

                    return params;
                }
            };
            // The request goes on the application-wide Volley queue under VolleyTAG. Keeping it in
            // request lets onDestroy cancel it.
            AppController.getInstance().addToRequestQueue(stringRequest, VolleyTAG);
            request = stringRequest;
        } catch (Exception ex) {
            // Errors raised while building or queuing the request are only logged. No dialog is
            // shown to the user.
            Log.e("Exeception", ex.getMessage());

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
     * Dismisses the dialog and sets the field to null, so a repeated call does nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

}
