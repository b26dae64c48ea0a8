/*
 * Fetches health-tourism specialities and health services from DetailsofApi.healthtourism and
 * shows them in two three-column staggered grids: gridview lists services through
 * HomrHealthAdpter, and gridview1 lists specialities through HealthGridAdpter. The data lives in
 * the static lists SettingConstant.health1 and SettingConstant.health. Each list is mirrored as
 * Gson JSON in the default SharedPreferences, under key9 and key8. onCreate clears both lists,
 * then loads from the network when connected, or rebuilds each grid from its cached key when not.
 * A Volley error reveals the no-internet view, whose reload button starts the network load again;
 * onDestroy cancels the held request and closes the spinner.
 */
package com.norrerio.vpshealth.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrerio.vpshealth.Adapter.HealthGridAdpter;
import com.norrerio.vpshealth.Adapter.HomrHealthAdpter;
import com.norrerio.vpshealth.Adapter.Hospital_adpter;
import com.norrerio.vpshealth.Model.HealthModel;
import com.norrerio.vpshealth.Model.Hospital_Data_Model;
import com.norrerio.vpshealth.Other.AppController;
import com.norrerio.vpshealth.Other.ConnectionDetector;
import com.norrerio.vpshealth.Other.DetailsofApi;
import com.norrerio.vpshealth.Other.SettingConstant;
import com.norrerio.vpshealth.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthTourism extends AppCompatActivity {
    /**
     * gridview holds the services and gridview1 the specialities, in both the cached and the
     * online path.
     */
    RecyclerView list,gridview,gridview1;
    ConnectionDetector _conn;
    String[] country;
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
    LinearLayout nointernet_view,more_option_container_LL;
    /**
     * Root of the included no-internet layout: hidden when a reload starts, shown again by the
     * error callback.
     */
    View notInternet_view;
    ImageView reloadApi;
    FirebaseAnalytics mFirebaseAnalytics;
    private ProgressDialog pDialog;
    private RecyclerView.LayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_tourism);
        _conn = new ConnectionDetector(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        context = this;
        gridview = findViewById(R.id.gridview);
        gridview1 = findViewById(R.id.gridview1);
        TextView subtitle = findViewById(R.id.title);
        notInternet_view = findViewById(R.id.no_internet);
        // The banner and reload button are looked up through the included layout's root, where
        // they live.
        nointernet_view = notInternet_view.findViewById(R.id.nointernet_view);

        reloadApi = notInternet_view.findViewById(R.id.reloadApi_noData);
        // Section titles reuse the two-colour font-tag pattern of the toolbar heading.
        String head_text = "<font color='#a12843'>Health </font>";
        String head_text1 = "<font color='#1372b9'>Services</font>";
        subtitle.setText(Html.fromHtml(head_text+ " " +head_text1));

        TextView subtitle1 = findViewById(R.id.title1);
        String head_text4 = "<font color='#a12843'>Discover Medical </font>";
        String head_text5 = "<font color='#1372b9'>Specialities</font>";
        subtitle1.setText(Html.fromHtml(head_text4+ " " +head_text5));
        initiliseToolBar();
        // Both shared static lists are emptied before either load path refills them, so reopening
        // the screen does not stack a second copy.
        if (SettingConstant.health.size()>0){
            SettingConstant.health.clear();
        }if (SettingConstant.health1.size()>0){
            SettingConstant.health1.clear();
        }

        // A live connection always fetches fresh data; otherwise only the cache is used and no
        // request is made.
        if (_conn.isConnectingToInternet())
        {
            loadHealthTourism();

        }else {

            // Each cached list is restored on its own, so one grid can appear while the other
            // stays empty if only one key was ever written.
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            if (sharedPrefs.getString("key9",null)!= null) {
                Log.e("frjbbb", String.valueOf(sharedPrefs.getAll()));
                Gson gson1 = new Gson();
                List<HealthModel> textList = new ArrayList<>();
                String jsonText = sharedPrefs.getString("key9",null);
                // The TypeToken keeps HealthModel as the element type, which Gson would otherwise
                // lose to erasure, returning plain maps instead.
                Type type = new TypeToken<ArrayList<HealthModel>>(){}.getType();
                textList = gson1.fromJson(jsonText, type);
                // key9 holds services, so they go into health1 and gridview, matching the online
                // binding.
                SettingConstant.health1.addAll(textList);
                Log.e("jbjbj", "restored");
                HomrHealthAdpter mAdapter = new HomrHealthAdpter(HealthTourism.this, SettingConstant.health1);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                gridview.setHasFixedSize(true);
                // Three vertical spans; the staggered manager lets cells of different heights pack
                // without aligned rows.
                RecyclerView.LayoutManager mLayoutManager1 = new StaggeredGridLayoutManager(
                        3, StaggeredGridLayoutManager.VERTICAL);
                gridview.setLayoutManager(mLayoutManager1);
                gridview.setAdapter(mAdapter);
            }if (sharedPrefs.getString("key8",null)!= null) {
                Log.e("frjbbb", String.valueOf(sharedPrefs.getAll()));
                Gson gson1 = new Gson();
                List<HealthModel> textList = new ArrayList<>();
                String jsonText = sharedPrefs.getString("key8",null);
                Type type = new TypeToken<ArrayList<HealthModel>>(){}.getType();
                textList = gson1.fromJson(jsonText, type);
                // key8 holds the specialities, restored into health for gridview1.
                SettingConstant.health.addAll(textList);
                Log.e("jbjbj", "restored");
                HealthGridAdpter mAdapter = new HealthGridAdpter(HealthTourism.this, SettingConstant.health);
                RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(getApplicationContext());
                gridview1.setHasFixedSize(true);
                RecyclerView.LayoutManager mLayoutManager2 = new StaggeredGridLayoutManager(
                        3, StaggeredGridLayoutManager.VERTICAL);
                gridview1.setLayoutManager(mLayoutManager2);
                gridview1.setAdapter(mAdapter);
            }
   }


        // Retries only while a connection is reported; a click while offline does nothing, and the
        // no-internet view stays visible.
        reloadApi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_conn.isConnectingToInternet()) {
                    if (_conn.isConnectingToInternet()) {
                        Log.e("Internet", "Internet Slow");
                        notInternet_view.setVisibility(View.GONE);
                        loadHealthTourism();
                    } else {
                        Log.e("Internet111", "Internet Slow1111");
                        notInternet_view.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }


//Navigation bar in onCreate Method...
    private void initiliseToolBar() {
        // Sets the heading at 22 scaled pixels and routes the back arrow through the overridden
        // onBackPressed, so the arrow and the system back key share one animation.
        Toolbar toolbar = findViewById(R.id.family_toolbar);
        setSupportActionBar(toolbar);
        TextView headingTV = toolbar.findViewById(R.id.heading_TV);
        String firstWord="<font color='#a12843'>Health </font>";
        String secondWord="<font color='#1372b9'>Tourism</font>";
        headingTV.setText(Html.fromHtml(firstWord+" "+secondWord));
        headingTV.setTextSize(22);

        ImageView backIV = toolbar.findViewById(R.id.back_arr_IV);

        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                onBackPressed();

            }
        });
    }

    //Animation
    @Override
    public void onBackPressed() {
        // The slide transition is set right after super starts finishing the activity, which is
        // when it replaces the default exit animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }
//Loads health tourism and services data from the API
    public void loadHealthTourism()
    {
        // Queues one asynchronous GET and returns. The callbacks then parse health_tourism into
        // health and cache it under key8, parse services into health1 and cache it under key9, and
        // only then bind both grids. Binding waits for both arrays, so a failure in either leaves
        // both grids as they were.
        Log.e("Cc","91");
        pb = new ProgressDialog(this);
        // The spinner is not cancellable, so back cannot dismiss it; only the response and error
        // callbacks and onDestroy close it.
        pb.setCancelable(false);
        pb.setMessage("loading...");
        pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pb.show();
        // FoodandCatering queues its load under the same tag string.
        VolleyTAG = "verifyMobileNo";
        try {

            // The endpoint is used as is, with no query string.
            String url = DetailsofApi.healthtourism;

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("loadHealthTourism", response);
                            try {
                                JSONObject jsonobject = new JSONObject(response);
                                List<Integer> listener = new ArrayList<>();
                                // Both arrays are read before parsing starts, so a body missing
                                // either fails as a whole in the JSONException branch with nothing
                                // added.
                                JSONArray healthTourismArray = jsonobject.getJSONArray("health_tourism");
                                JSONArray servicesArray = jsonobject.getJSONArray("services");
                                try {
                                    if (healthTourismArray != null) {

                                        for (int i = 0; i < healthTourismArray.length(); i++) {
                                            Log.e("Count", i + "");
                                            // Closes the spinner on the first speciality; later
                                            // passes call dismiss on a dialog that is no longer
                                            // showing, which does nothing.
                                            if (pb != null) {
                                                pb.dismiss();
                                            }

                                            JSONObject jsonObject = healthTourismArray.getJSONObject(i);

                                            // Specialities use the four-argument constructor with
                                            // speciality_id and url; services below use three
                                            // arguments keyed by type_id. A missing field throws
                                            // into the outer catch, leaving earlier items in the
                                            // list.
                                            HealthModel healthTourismModel = new HealthModel(
                                                    jsonObject.getString("speciality_id"),
                                                    jsonObject.getString("name"),
                                                    jsonObject.getString("image"),
                                                    jsonObject.getString("url"));
                                            SettingConstant.health.add(healthTourismModel);
                                        }
                                        try
                                        {
                                            // Rewritten on every successful load: the whole
                                            // current health list is serialized to JSON and stored
                                            // under key8, replacing the previous value.
                                            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                            SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
                                            Gson gson = new Gson();
                                            List<HealthModel> textList = new ArrayList<>();
                                            textList.addAll(SettingConstant.health);
                                            Log.e("SIZE11", String.valueOf(textList.size()));
                                            String json = gson.toJson(textList);
                                            prefsEditor.putString("key8", json);
                                            Log.e("Dataaaa11", json);
                                            // getAll is read before commit, so this log still
                                            // shows the values stored before this write.
                                            Log.e("Datatatatatatta11", String.valueOf(sharedPrefs.getAll()));
                                            // commit writes synchronously on the main thread
                                            // before parsing continues.
                                            prefsEditor.commit();
                                        } catch (Exception e)
                                        {
                                            // A failed write is only logged; parsing and binding
                                            // go on with the in-memory list.
                                            e.printStackTrace();
                                            Log.e("Exeception", String.valueOf(e));
                                        }
                                        Log.e("Arraysize14", String.valueOf(SettingConstant.health.size()));
                                    }

                                    if (servicesArray != null) {

                                        for (int i = 0; i < servicesArray.length(); i++) {
                                            // Closes the spinner if the specialities array was
                                            // empty and this is the first service.
                                            if (pb != null) {
                                                pb.dismiss();
                                            }

                                            JSONObject jsonObject = servicesArray.getJSONObject(i);

                                            HealthModel serviceModel = new HealthModel(
                                                    jsonObject.getString("type_id"),
                                                    jsonObject.getString("name"),
                                                    jsonObject.getString("image"));

                                            SettingConstant.health1.add(serviceModel);

                                        }
                                        // Both lists may be empty, so neither loop closed it
                                        if (pb != null) {
                                            pb.dismiss();
                                        }
                                        try
                                        {

                                            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                            SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
                                            Gson gson = new Gson();
                                            List<HealthModel> textList = new ArrayList<>();
                                            textList.addAll(SettingConstant.health1);
                                            String json = gson.toJson(textList);
                                            // Same write for services under key9, which the
                                            // offline path reads back into health1.
                                            prefsEditor.putString("key9", json);
                                            prefsEditor.commit();
                                        } catch (Exception e)
                                        {
                                            e.printStackTrace();
                                            Log.e("Exeception", String.valueOf(e));
                                        }
                                        Log.e("Arraysize1", String.valueOf(SettingConstant.health1.size()));
                                        // Both arrays have parsed and both caches are written
                                        // before anything is bound; gridview gets services and
                                        // gridview1 specialities, as in the offline path.
                                        HomrHealthAdpter mAdapter = new HomrHealthAdpter(HealthTourism.this, SettingConstant.health1);
                                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                        gridview.setHasFixedSize(true);

                                        RecyclerView.LayoutManager mLayoutManager1 = new StaggeredGridLayoutManager(
                                                3, StaggeredGridLayoutManager.VERTICAL);
                                        gridview.setLayoutManager(mLayoutManager1);
                                        gridview.setAdapter(mAdapter);
                                        HealthGridAdpter mAdapter1 = new HealthGridAdpter(HealthTourism.this, SettingConstant.health);
                                        RecyclerView.LayoutManager mLayoutManager11 = new LinearLayoutManager(getApplicationContext());
                                        gridview1.setHasFixedSize(true);
                                        RecyclerView.LayoutManager mLayoutManager2 = new StaggeredGridLayoutManager(
                                                3, StaggeredGridLayoutManager.VERTICAL);
                                        gridview1.setLayoutManager(mLayoutManager2);
                                        gridview1.setAdapter(mAdapter1);

                                    }

                                } catch (Exception e) {
                                    // Failures in item fields or binding are logged and shown as
                                    // the generic server-error dialog; items added before the
                                    // failure stay in the shared lists.
                                    Log.e("Emergency Error_", "" + e.getMessage());
                                    _conn.showCustomDialogForParsingAndServerError(HealthTourism.this);
                                }

                            } catch (JSONException e) {
                                // A body that is not a JSON object or lacks either array closes
                                // the spinner and is only printed; no dialog appears and the
                                // no-internet view is not shown.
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
                            if (error instanceof NoConnectionError) {
                                // NoConnectionError gets the no-internet alert; timeouts, HTTP
                                // errors and every other Volley error get the generic server-error
                                // dialog.
                                _conn.showNoInternetAlret(HealthTourism.this);
                            } else {
                                _conn.showCustomDialogForParsingAndServerError(HealthTourism.this);
                            }
                            Log.e(VolleyTAG, "Server error at verifyMobileNo");

                            // Every Volley error, whichever dialog it shows, also reveals the
                            // no-internet view so the reload button can be reached.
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
            // Queued under VolleyTAG; the reference is stored below only once queuing has
            // returned.
            AppController.getInstance().addToRequestQueue(stringRequest, VolleyTAG);
            request = stringRequest;
        } catch (Exception e) {
            // Only logged; no callback follows, so nothing closes the spinner until onDestroy.
            Log.e("Exeception", e.getMessage());

        }
    }
//Destroy Progress Loader..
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
    //Progress Dialog Loader
    private void hidePDialog() {
        // Dismisses pDialog and clears the field, so a second call does nothing.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

}
