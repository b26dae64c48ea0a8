/*
 * Launch screen that plays a full-screen, looping frame animation for five seconds and then opens
 * HomeScreen from a background timer thread. While the animation plays, onCreate stores the GPS
 * position in _lat and _lng, logs a Firebase Analytics event and asks for the phone, location and
 * contacts permissions on Android 6.0 and later. It also starts loadSpecialities, which fills the
 * static SettingConstant.findDoctorModelList and saves it as JSON in default SharedPreferences
 * under "key1". If a location permission is denied with no rationale left to show, a dialog offers
 * to open the app's system settings page.
 */
package com.norrerio.vpshealth.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.norrerio.vpshealth.Model.FindDoctorModel;
import com.norrerio.vpshealth.Other.AppController;
import com.norrerio.vpshealth.Other.ConnectionDetector;
import com.norrerio.vpshealth.Other.DetailsofApi;
import com.norrerio.vpshealth.Other.GPSTracker;
import com.norrerio.vpshealth.Other.SettingConstant;
import com.norrerio.vpshealth.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends AppCompatActivity {

    ImageView img;
    TextView title;
    private double _lng, _lat;
    Bundle bundle;
    private String VolleyTAG;
    private Context context;
    private ProgressDialog pDialog;
    ConnectionDetector _conn;
    GPSTracker gps;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Request code used both for the permission request and for launching the settings screen;
     * onRequestPermissionsResult reacts only to this value.
     */
    private final static int REQUEST_APP_SETTINGS = 168;
    private final static int REQUEST_WRITE_STORAGE = 112;
    /**
     * All four are requested together in one batch when any one of them is missing, because
     * hasPermissions checks the whole array.
     */
    private static final String[] requiredPermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_CONTACTS
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window changes come before setContentView, because requestWindowFeature throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide status bar
        setContentView(R.layout.activity_splash_screen);
        _conn = new ConnectionDetector(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        gps = new GPSTracker(this);
        // The location is read once, at launch. If it cannot be read, a settings alert is shown
        // and _lat and _lng stay 0.0.
        if (gps.canGetLocation()) {

            _lat = gps.getLatitude();
            _lng = gps.getLongitude();
        } else {
            gps.showSettingsAlert();
        }
        // A local Bundle that shadows the bundle field; it carries the parameters of the
        // select_content event.
        Bundle bundle = new Bundle();
        bundle.putString("item_id", "1");
        bundle.putString("item_name", "SplashScreen");

        bundle.putString("content_type", "image");
        mFirebaseAnalytics.logEvent("select_content", bundle);
        // Both durations are in milliseconds: a session counts only after 20000 ms of engagement
        // and ends after 500 ms of inactivity.
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setMinimumSessionDuration(20000);
        mFirebaseAnalytics.setSessionTimeoutDuration(500);


        img = findViewById(R.id.progress_img);
        title = findViewById(R.id.title);
        // Runtime permissions exist from API 23 onward; below that, permissions are granted at
        // install time and nothing is requested.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!hasPermissions(requiredPermissions)) {
                ActivityCompat.requestPermissions(this, requiredPermissions, REQUEST_APP_SETTINGS);
            }

        }
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String first = "<font color='#a12843'>Accessible \u2022 </font>";
        String next = "<font color='#1372b9'>Affordable</font>";
        String third = "<font color='#a12843'> \u2022 Sustainable</font>";
        title.setText(Html.fromHtml(first + " " + next + " " + third));
        img.setBackgroundResource(R.drawable.movie);
        // Started before the animation and the timer, so the request runs during the five-second
        // wait; HomeScreen is opened whether or not the request has finished.
        loadSpecialities();
        // The cast assumes R.drawable.movie is an animation list; setOneShot(false) makes it loop
        // until the timer thread stops it.
        final AnimationDrawable anim = (AnimationDrawable) img.getBackground();
        anim.setOneShot(false);
        anim.start();
        // The finally block stops the animation and opens HomeScreen even if the sleep is
        // interrupted, but not once the splash was left with back or recreated on rotation.
        Thread timerThread = new Thread() {
            public void run() {
                try {
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    anim.stop();

                    if (!isFinishing() && getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                        Intent itn = new Intent(SplashScreen.this, HomeScreen.class);
                        startActivity(itn);
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    }
                }
            }
        };

        timerThread.start();
    }



    /**
     * Returns false at the first permission that is not granted. An empty argument list, or an API
     * level below 23, returns true without checking anything.
     */
    public boolean hasPermissions(@NonNull String... permissions) {
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored. Each denied permission is checked on its own, so if
        // both location permissions are denied with no rationale to show, two settings dialogs
        // open one after the other. A denied phone-state or contacts permission opens none.
        if (requestCode==REQUEST_APP_SETTINGS){
            for (int i = 0, len = permissions.length; i < len; i++) {
                String permission = permissions[i];

                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    boolean showRationale = shouldShowRequestPermissionRationale(permission);

                    // "Don't ask again" was chosen: offer the app settings screen instead
                    if (!showRationale) {
                        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission )) {
                            openDialogForSetting(R.string.permission_location, R.string.permission_location_msg);
                        }  else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission )) {
                            openDialogForSetting(R.string.permission_location, R.string.permission_location_msg);
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes string resource ids for the title and message. The dialog can be cancelled; "Setting"
     * calls goToSettings and "Cancel" only closes the dialog.
     */
    private void openDialogForSetting(int title, int msg) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(true)
                .setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int whichButton) {
                                   goToSettings();

                               }
                           }

                )
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }
                )
                .show();
    }

    private void goToSettings() {
        // The package: URI opens this app's own details page in the system settings, where the
        // user can turn permissions back on.
        Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
        myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(myAppSettings, REQUEST_APP_SETTINGS);
    }




    /**
     * Queues a GET for DetailsofApi.speciality without any spinner and returns at once; parsing
     * and caching happen later in the listener.
     */
    public void loadSpecialities() {
        Log.e("Cc", "91");
        VolleyTAG = "verifyMobileNo";

        try {
            String url = DetailsofApi.speciality;

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.e("loadSpecialities", response);
                    List<FindDoctorModel> textList1 = new ArrayList<>();
                    try {
                        JSONObject jsonobject = new JSONObject(response);
                        // A missing "speciality" array throws JSONException. It shows the parsing
                        // error dialog and nothing is cached.
                        JSONArray specialities = jsonobject.getJSONArray("speciality");
                        // A recreated splash loads the list again, so it is rebuilt from empty
                        SettingConstant.findDoctorModelList.clear();
                        int count = specialities.length();
                        for (int j = 0; j < count; j++) {

                            final JSONObject jsonObject2 = specialities.getJSONObject(j);
                            // Each entry needs name, image, url and speciality_id, and a missing
                            // one throws out of the loop, so entries before it stay in the list
                            // and the cache. For example, if entry 3 of 5 lacks "url", both the
                            // list and "key1" hold entries 1 and 2, and the error dialog is shown.
                            final String name = jsonObject2.getString("name");

                           final FindDoctorModel findDoctorModel = new FindDoctorModel(jsonObject2.getString("name"),
                                    jsonObject2.getString("image"),jsonObject2.getString("url"),jsonObject2.getString("speciality_id"));

                            Log.e("nae",name);
                            SettingConstant.findDoctorModelList.add(findDoctorModel);
                            try {
                                // Cache the specialities for offline use
                                SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                SharedPreferences.Editor prefsEditor1 = sharedPrefs1.edit();

                                Gson gson1 = new Gson();
                                // The cache is rewritten with the whole list after every entry, so
                                // 3 entries mean three commits to "key1" holding 1, 2 and then 3
                                // items. Clearing textList1 first keeps any entry from being
                                // written twice.
                                textList1.clear();
                                textList1.addAll(SettingConstant.findDoctorModelList);
                                String jsonText1 = gson1.toJson(textList1);
                                prefsEditor1.putString("key1", jsonText1);
                                prefsEditor1.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("Exeception", String.valueOf(e));
                            }
                        }



                        Log.e("Size of Array", String.valueOf(SettingConstant.findDoctorModelList.size())+"null");

                    } catch (JSONException e) {
                        e.printStackTrace();
                        _conn.showCustomDialogForParsingAndServerError(SplashScreen.this);

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // NoConnectionError shows the no-internet alert and any other error shows the
                    // server error dialog; in both cases the list and the cached "key1" stay as
                    // they were.
                    if (error instanceof NoConnectionError) {
                        _conn.showNoInternetAlret(SplashScreen.this);
                    } else {
                        _conn.showCustomDialogForParsingAndServerError(SplashScreen.this);
                    }
                    Log.e(VolleyTAG, "Server error at verifyMobileNo");

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Returns an empty map, so the GET carries nothing beyond its URL.
                    Map<String, String> params = new HashMap<String, String>();
                    Log.i("User Details:", "" + params);
                    return params;
                }



            };
            AppController.getInstance().addToRequestQueue(stringRequest, VolleyTAG);
        }catch (Exception e) {
            Log.e("Exeception", e.getMessage());
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // hidePDialog dismisses the dialog and sets the field to null, so a second call does
        // nothing.
        hidePDialog();
    }

    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates R.menu.main; returning true lets the menu be displayed.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

}
