/*
 * Runs a search screen that sends the typed text to one of two server endpoints and lists the
 * parsed results. When the launching intent carries a "rank" extra, queries go to the hospital
 * endpoint with that value as hospital_id; otherwise they go to the general endpoint with the
 * device latitude and longitude. Text edits pass through searchQueryListener and performApiTask
 * into search or searchByHospital, whose Volley callbacks refill the static
 * SettingConstant.searchlist and attach a new adapter to the list. The request field keeps the
 * latest queued request so the next query and onDestroy can cancel it. On creation it asks for
 * runtime permissions, and a location denial with no rationale to show opens a dialog leading to
 * the app's settings page.
 */
package com.norrerio.vpshealth.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norrerio.vpshealth.Adapter.DHSSearchAdpter;
import com.norrerio.vpshealth.Model.WorldPopulation;
import com.norrerio.vpshealth.Other.AppController;
import com.norrerio.vpshealth.Other.ConnectionDetector;
import com.norrerio.vpshealth.Other.DetailsofApi;
import com.norrerio.vpshealth.Other.GPSTracker;
import com.norrerio.vpshealth.Other.SettingConstant;
import com.norrerio.vpshealth.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search_Activity extends Activity {

    TextView search_cancel_BTN;
    /**
     * Replaced by a new adapter over SettingConstant.searchlist each time a reply parses without a
     * JSON error.
     */
    DHSSearchAdpter adapter;
    /**
     * Holds the row being built inside a reply loop until it is added to the shared list.
     */
    WorldPopulation worldPopulation;
    ArrayList<WorldPopulation> arraylist = new ArrayList<WorldPopulation>();
    EditText editsearch;
    /**
     * Both search methods set this to the same value before queuing, and it is used as the queue
     * tag and the log tag.
     */
    private String VolleyTAG;
    private Handler mHandler;
    ConnectionDetector _conn;
    private ProgressDialog pDialog;
    /**
     * Length of the edit text when searchQueryListener last ran; zero sends the empty-text branch.
     */
    private int searchTextCount = 0;
    /**
     * Every reply path and onBackPressed dismiss this only when it is non-null.
     */
    ProgressDialog pb;
    /**
     * The last request handed to the queue; it is canceled before the next one is queued and in
     * onDestroy.
     */
    StringRequest request;
    ListView list;

    GPSTracker gps;
    /**
     * Set true when a server query is issued and false on the empty-text branch.
     */
    private boolean flag = false;
    String[] country;
    String[] population;
    /**
     * rank comes from the launching intent; when non-null it selects the hospital search, is sent
     * raw as hospital_id, and is passed to every adapter.
     */
    String hospital, rank;
    /**
     * Assigned in onCreate and passed to each new adapter.
     */
    private Context context;
    private double _lat, _lng;

    /**
     * One Bundle shared by every analytics event: ITEM_ID stays "1" while ITEM_NAME is overwritten
     * with the kind of search being logged.
     */
    Bundle bundle;

    FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Requested together in one call; only denials of the two location entries lead to the
     * settings dialog.
     */
    private static final String[] requiredPermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_CONTACTS
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_doctor_activity);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        bundle = new Bundle();
        // Logs one content-selection event naming this screen each time the activity is created.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "SearchScreen");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        _conn = new ConnectionDetector(this);
        search_cancel_BTN = findViewById(R.id.search_cancel_BTN);
        editsearch = findViewById(R.id.etsearch);

        rank = getIntent().getStringExtra("rank");
        // A non-null rank means a hospital-scoped search, so the hint names only specialities and
        // doctors.
        if (rank != null) {
            Log.e("rank", rank);
            editsearch.setHint("Search specialities,doctors");
        }
        context = this;

        // LOLLIPOP_MR1 is API 22, so this branch runs on API 23 and up, where permissions are
        // granted at runtime. The request code routes the answer to onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Marshmallow+
            if (!hasPermissions(requiredPermissions)) {
                ActivityCompat.requestPermissions(this, requiredPermissions, REQUEST_APP_SETTINGS);
            }
        }

        // Location is read here and again when the permission request is answered. If it cannot
        // be obtained, _lat and _lng keep their default 0.0 and are sent that way in every general
        // search.
        gps = new GPSTracker(this);
        if (gps.canGetLocation()) {
            _lat = gps.getLatitude();
            _lng = gps.getLongitude();
        } else {
            gps.showSettingsAlert();
        }

        Log.e("_lat", String.valueOf(_lat) + "null");
        Log.e("_lat", String.valueOf(_lng) + "null");
        hospital = getIntent().getStringExtra("hospital");

        list = findViewById(R.id.list_view);
        // searchlist is static and may still hold rows from an earlier visit to this screen; it is
        // emptied so this visit starts without them.
        if (SettingConstant.searchlist.size() > 0) {
            SettingConstant.searchlist.clear();
        }

        search_cancel_BTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before leaving so it does not stay up over the previous
                // screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Search_Activity.this.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editsearch.getWindowToken(), 0);
                onBackPressed();
            }
        });

        editsearch.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Returning true consumes the Done key, so it triggers nothing further; searches
                // start only from text changes.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }
                return false;
            }
        });

        editsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit fires a new request once the text is 3 or more characters. Typing
                // "card" sends one request for "car" and another for "card". Each request cancels
                // the one before, so only the reply for the latest text is displayed.
                if (s.toString().length() > 2) {
                    searchQueryListener();
                }
            }
        });
    }

    /**
     * Returns false at the first permission not granted and true otherwise. Below API 23 the check
     * is skipped, so every permission counts as granted; with no arguments it returns true.
     */
    public boolean hasPermissions(@NonNull String... permissions) {
        for (String permission : permissions)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)) {
                return false;
            }
        return true;
    }

    /**
     * The same code is used for the runtime permission request and for launching the settings
     * screen.
     */
    private static final int REQUEST_APP_SETTINGS = 168;
    private static final int REQUEST_WRITE_STORAGE = 112;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answers to other request codes are ignored.
        if (requestCode == REQUEST_APP_SETTINGS) {
            // onCreate read the location before this answer; read it again now that it may be allowed
            if (gps.canGetLocation()) {
                _lat = gps.getLatitude();
                _lng = gps.getLongitude();
            }
            // grantResults is indexed in step with permissions, so index i gives the answer for
            // permissions[i].
            for (int i = 0, len = permissions.length; i < len; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    boolean showRationale = shouldShowRequestPermissionRationale(permission);
                    // A false rationale after a denial means the system will not ask again, so the
                    // only way left is the settings page. Phone-state and contacts denials show
                    // nothing. If both location entries are denied this way, the loop opens one
                    // dialog for each.
                    if (!showRationale) {
                        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                            openDialogForSetting(R.string.permission_location, R.string.permission_location_msg);
                        } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                            openDialogForSetting(R.string.permission_location, R.string.permission_location_msg);
                        }
                    }
                }
            }
        }
    }

    /**
     * title and msg are string resource ids. The dialog is cancelable, so back dismisses it like
     * the Cancel button; only the positive button leaves the app.
     */
    private void openDialogForSetting(int title, int msg) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(true)
                .setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        goToSettings();
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    private void goToSettings() {
        // The "package:" URI with this app's package name opens this app's own details page in
        // system settings.
        Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getPackageName()));
        myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
        myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(myAppSettings, REQUEST_APP_SETTINGS);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // A visible progress dialog is closed before the activity finishes.
        if (pb != null) {
            pb.dismiss();
        }
        super.onBackPressed();
        // Called after super.onBackPressed so the closing transition uses these slide animations.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * Reads the text again from the field rather than using the watcher's value. Non-empty text is
     * lowercased with the device locale and sent; empty text clears flag and installs a touch
     * listener that consumes ACTION_MOVE, which stops the list from scrolling.
     */
    private void searchQueryListener() {
        searchTextCount = editsearch.getText().toString().length();
        if (searchTextCount != 0) {
            // The shared list is emptied before the request is sent, and the reply fills it again.
            SettingConstant.searchlist.clear();
            Log.i("Message", "Server");
            // For example "Cardio" becomes "cardio" before it is encoded into the query.
            final String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
            Log.e(VolleyTAG, text);
            performApiTask(text);
        } else {
            flag = false;
            Log.i("Message", "Database");
            list.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Sets flag, then installs a touch listener that returns false for every event, so list
     * scrolling works again after the empty-text branch blocked it.
     */
    private void performApiTask(final String searchtxt) {
        flag = true;
        list.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                }
                return false;
            }
        });

        // The endpoint is chosen by rank: non-null goes to searchByHospital, null to the general
        // search, each logged under its own ITEM_NAME on the shared bundle.
        if (rank != null) {
            editsearch.setHint("Search specialities,doctors");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "SearchSpecialitiesDoctors");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
            searchByHospital(searchtxt);
        } else {
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "SearchHospitalSpecialitiesDoctors");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
            search(searchtxt);
        }
    }

    /**
     * Builds a GET request for the general endpoint, queues it in place of the previous one, and
     * on reply rebuilds the shared list and the adapter.
     */
    public void search(final String searchtxt) {

        Log.e("Cc", "91111");
        VolleyTAG = "verifyMobileNo";
        try {
            // The query is URL-encoded as UTF-8 and the coordinates are appended as Java doubles.
            // For "heart clinic" with no location the URL ends in
            // "?q=heart+clinic&lat=0.0&lon=0.0".
            String url = DetailsofApi.find + "?q=" + URLEncoder.encode(searchtxt, "UTF-8") + "&lat=" + _lat + "&lon=" + _lng;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The list is cleared again here because it was emptied when the
                            // request was sent, and it must hold only this reply's rows.
                            if (SettingConstant.searchlist.size() > 0) {
                                SettingConstant.searchlist.clear();
                            }
                            Log.e("search", response);
                            try {
                                JSONObject jsonobject = new JSONObject(response);
                                String status = jsonobject.getString("status");
                                Log.e("status", status);
                                // Only a status of "1", compared ignoring case, is read as having
                                // results; any other value shows the no-record toast and the
                                // adapter is still rebuilt over the empty list, so old rows
                                // disappear.
                                if (status.equalsIgnoreCase("1")) {

                                    JSONArray results = jsonobject.getJSONArray("result");
                                    int count = results.length();
                                    for (int j = 0; j < count; j++) {
                                        JSONObject jsonObject2 = results.getJSONObject(j);
                                        // The row type decides which fields are read: "Doctor"
                                        // reads id, name, type, lat, long and distance;
                                        // "Specialization" reads only id, name and type; any other
                                        // type is read as a hospital with its type, heading,
                                        // website, picture URL and detail.
                                        String type = jsonObject2.getString("type");
                                        if (type.equalsIgnoreCase("Doctor")) {
                                            // getString throws JSONException when a key is absent,
                                            // which ends the loop and jumps to the catch below.
                                            worldPopulation = new WorldPopulation(jsonObject2.getString("id"), jsonObject2.getString("name"), jsonObject2.getString("type"), jsonObject2.getString("lat"), jsonObject2.getString("long"), jsonObject2.getString("distance"));

                                        } else if (type.equalsIgnoreCase("Specialization")) {
                                            worldPopulation = new WorldPopulation(jsonObject2.getString("id"), jsonObject2.getString("name"), jsonObject2.getString("type"));
                                        } else {
                                            worldPopulation = new WorldPopulation(jsonObject2.getString("id"), jsonObject2.getString("name"), jsonObject2.getString("type"), jsonObject2.getString("hospital_type"), jsonObject2.getString("heading"), jsonObject2.getString("hospital_website"), jsonObject2.getString("hos_pic_url"),jsonObject2.getString("detail"));
                                            Log.e("hospital_logo_path", jsonObject2.getString("hospital_website") + "null");
                                            Log.e("hos_pic_url", jsonObject2.getString("hos_pic_url") + "null");
                                        }
                                        // The same shared list is handed to the adapter, so the
                                        // rows added here are what the list shows.
                                        SettingConstant.searchlist.add(worldPopulation);
                                        Log.e("nae", type);
                                        if (pb != null) {
                                            pb.dismiss();
                                        }
                                    }

                                } else {
                                    if (pb != null) {
                                        pb.dismiss();
                                    }
                                    Toast.makeText(Search_Activity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                                }
                                Log.e("Size of Array", String.valueOf(SettingConstant.searchlist.size()) + "null");
                                // The adapter is built only when the whole reply parsed; after a
                                // JSONException the list keeps the rows added so far but the
                                // adapter is not replaced.
                                adapter = new DHSSearchAdpter(context, SettingConstant.searchlist, Search_Activity.this, rank);
                                list.setAdapter(adapter);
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
                            // A NoConnectionError shows the no-internet alert; every other Volley
                            // error, such as a timeout or a server error, shows the server-error
                            // dialog.
                            if (error instanceof NoConnectionError) {
                                _conn.showNoInternetAlret(Search_Activity.this);
                            } else {
                                _conn.showCustomDialogForParsingAndServerError(Search_Activity.this);
                            }
                            Log.e(VolleyTAG, "Server error at verifyMobileNo");
                        }
                    });

            // Both search methods queue their requests under the same tag value.
            // The reply to an earlier text must not replace this one's
            if (request != null) {
                request.cancel();
            }
            AppController.getInstance().addToRequestQueue(stringRequest, VolleyTAG);
            request = stringRequest;

        } catch (Exception e) {
            Log.e("Exeception", e.getMessage());
        }
    }

    /**
     * Searches within one hospital: the query is URL-encoded but rank is appended as is. Results
     * replace the shared list and a new adapter is attached, as in search.
     */
    public void searchByHospital(final String searchtxt) {

        VolleyTAG = "verifyMobileNo";
        try {
            String url = DetailsofApi.searchbyhospital + "?q=" + URLEncoder.encode(searchtxt, "UTF-8") + "&hospital_id=" + rank;
            Log.e("url", url + "null");
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("search", response);
                            if (SettingConstant.searchlist.size() > 0) {
                                SettingConstant.searchlist.clear();
                            }
                            try {
                                JSONObject jsonobject = new JSONObject(response);
                                String status = jsonobject.getString("status");
                                Log.e("status", status);
                                if (status.equalsIgnoreCase("1")) {

                                    JSONArray results = jsonobject.getJSONArray("result");
                                    int count = results.length();
                                    // Every row is read with the six-field doctor constructor
                                    // whatever its type, so each one must carry lat, long and
                                    // distance; type is only logged.
                                    for (int j = 0; j < count; j++) {
                                        JSONObject jsonObject2 = results.getJSONObject(j);
                                        String type = jsonObject2.getString("type");

                                        // A missing key throws JSONException and skips the adapter
                                        // rebuild below.
                                        worldPopulation = new WorldPopulation(jsonObject2.getString("id"), jsonObject2.getString("name"), jsonObject2.getString("type"), jsonObject2.getString("lat"), jsonObject2.getString("long"), jsonObject2.getString("distance"));
                                        SettingConstant.searchlist.add(worldPopulation);
                                        Log.e("nae", type);
                                        if (pb != null) {
                                            pb.dismiss();
                                        }
                                    }

                                } else {
                                    if (pb != null) {
                                        pb.dismiss();
                                    }
                                    // Any status other than "1" shows the toast and rebuilds the
                                    // adapter over the empty list.
                                    Toast.makeText(Search_Activity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                                }
                                Log.e("Size of Array", String.valueOf(SettingConstant.searchlist.size()) + "null");
                                adapter = new DHSSearchAdpter(context, SettingConstant.searchlist, Search_Activity.this, rank);
                                list.setAdapter(adapter);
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
                            // No connection shows the no-internet alert; any other error shows the
                            // server-error dialog.
                            if (error instanceof NoConnectionError) {
                                _conn.showNoInternetAlret(Search_Activity.this);
                            } else {
                                _conn.showCustomDialogForParsingAndServerError(Search_Activity.this);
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

            // The reply to an earlier text must not replace this one's
            if (request != null) {
                request.cancel();
            }
            AppController.getInstance().addToRequestQueue(stringRequest, VolleyTAG);
            request = stringRequest;

        } catch (Exception e) {
            // An encoding or queuing failure is only logged, and no request is sent.
            Log.e("Exeception", e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes pDialog so no dialog window is left attached to the destroyed activity.
        hidePDialog();
        // The search still in flight is dropped, so no reply reaches this destroyed screen.
        if (request != null) {
            request.cancel();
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
