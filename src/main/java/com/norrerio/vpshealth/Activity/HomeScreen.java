/*
 * Serves as the app's home menu. onCreate inflates the layout, logs one analytics view event and
 * gives each tile a click listener that logs a SELECT_CONTENT event and then opens another
 * activity, a web page or a "Coming Soon" dialog. Three tiles (consultation, speciality,
 * pharmaceuticals) first check the location permissions through hasPermissions. If those are
 * missing, the tile requests them under REQUEST_APP_SETTINGS, and onRequestPermissionsResult may
 * then offer a dialog that leads to the app's settings page. Two tiles open web pages only when
 * ConnectionDetector reports a connection, and pressing back sends the user to the launcher
 * instead of closing this screen.
 */
package com.norrerio.vpshealth.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norrerio.vpshealth.Model.WebviewActivity;
import com.norrerio.vpshealth.Other.ConnectionDetector;
import com.norrerio.vpshealth.Other.GPSTracker;
import com.norrerio.vpshealth.Other.ViewDialog;
import com.norrerio.vpshealth.R;

public class HomeScreen extends AppCompatActivity {

    /**
     * Written from gps each time a location-gated tile passes its permission check.
     */
    private double _lat, _lng;

    ImageView vpslogo;

    RelativeLayout cunsultation, hospital, Medical, speciality, medevac, international_patient, pharmacuticals, Operation_management;
    /**
     * Created once in onCreate and shared by every click handler, so ITEM_ID stays "1" for all
     * events while each handler overwrites ITEM_NAME just before logging.
     */
    Bundle bundle;
    Context context;
    EditText editText;

    ConnectionDetector _conn;
    GPSTracker gps;
    private static final int REQUEST_WRITE_STORAGE = 112;
    /**
     * Used both as the request code for the runtime permission request and as the request code
     * when the system settings page is started.
     */
    private static final int REQUEST_APP_SETTINGS = 168;
    TextView text2;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Both location permissions; hasPermissions treats the set as granted only if every entry is
     * granted.
     */
    private static final String[] requiredPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Kept so the anonymous listeners can cast it to Activity when calling
        // ActivityCompat.requestPermissions.
        context = this;

        // Created before the listeners are attached, because the location-gated handlers read
        // coordinates from it.
        gps = new GPSTracker(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "HomeScreen");

        // Runs on every onCreate, so the view event is logged again whenever the activity is
        // recreated, for example after rotation.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        text2 = findViewById(R.id.text2);

        cunsultation = findViewById(R.id.cunsultation);
        hospital = findViewById(R.id.hospital);
        Medical = findViewById(R.id.Medical);
        speciality = findViewById(R.id.speciality);
        vpslogo = findViewById(R.id.vpslogo);
        medevac = findViewById(R.id.medevac);
        international_patient = findViewById(R.id.international_patient);
        pharmacuticals = findViewById(R.id.pharmacuticals);
        Operation_management = findViewById(R.id.Operation_management);

        _conn = new ConnectionDetector(this);


        cunsultation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check applies only on API 23 and above, where runtime permissions exist; on
                // API 22 the else branch runs straight away. When permissions are requested,
                // nothing is opened, and the result handler does not resume navigation, so the
                // user must tap the tile again after granting.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !hasPermissions(requiredPermissions)) {
                    ActivityCompat.requestPermissions((Activity) context, requiredPermissions, REQUEST_APP_SETTINGS);
                } else {

                    // Coordinates are read only after the permission gate passes, so gps is never
                    // queried here without location access on API 23+.
                    _lat = gps.getLatitude();
                    _lng = gps.getLongitude();

                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "FindDoctorsClick");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    Intent in = new Intent(HomeScreen.this, Search_Activitytwo.class);
                    startActivity(in);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            }
        });

        // Shows a dialog rather than opening a screen, and logs the same item name as the hospital
        // tile, so clicks on both tiles are counted under one name.
        Medical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Hospital&MedicalCentersClick");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                ViewDialog alert = new ViewDialog();
                alert.showDialog(HomeScreen.this, "Coming Soon!");

                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });

        hospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Hospital&MedicalCentersClick");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                Intent in = new Intent(HomeScreen.this, Hospitals_Activity.class);
                startActivity(in);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });
        vpslogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "AboutUsClick");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                Intent in = new Intent(HomeScreen.this, AboutUs.class);
                startActivity(in);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });
        speciality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !hasPermissions(requiredPermissions)) {
                    ActivityCompat.requestPermissions((Activity) context, requiredPermissions, REQUEST_APP_SETTINGS);
                } else {

                    _lat = gps.getLatitude();
                    _lng = gps.getLongitude();

                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "SpecialisedClinicClick");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    Intent in = new Intent(HomeScreen.this, Specialiesed_Activity.class);
                    startActivity(in);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            }
        });
        medevac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "MedevacServiceClick");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                Intent in = new Intent(HomeScreen.this, HealthTourism.class);
                startActivity(in);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });
        international_patient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection only the alert is shown, and no analytics event is logged.
                if (_conn.isConnectingToInternet()) {
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "InternationalPatientClick");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    Intent intent = new Intent(HomeScreen.this, WebviewActivity.class);
                    // The page address and the screen title travel to WebviewActivity as extras
                    // under the keys "website" and "hos".
                    intent.putExtra("website", "http://healthportal.example/news-page-mobile");
                    intent.putExtra("hos", "News & Information");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                } else {
                    _conn.showNoInternetAlret(HomeScreen.this);
                }
            }
        });
        pharmacuticals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !hasPermissions(requiredPermissions)) {
                    ActivityCompat.requestPermissions((Activity) context, requiredPermissions, REQUEST_APP_SETTINGS);
                } else {

                    _lat = gps.getLatitude();
                    _lng = gps.getLongitude();

                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "PharmacuticalsClick");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    Intent in = new Intent(HomeScreen.this, Pharmacuticalstwo.class);
                    startActivity(in);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            }
        });
        Operation_management.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_conn.isConnectingToInternet()) {
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Food&CateringClick");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    Intent intent = new Intent(HomeScreen.this, WebviewActivity.class);
                    intent.putExtra("website", "http://healthportal.example/insurance-mobile");
                    intent.putExtra("hos", "Insurance Affiliations");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                } else {

                    _conn.showNoInternetAlret(HomeScreen.this);
                }
            }
        });

        // The two HTML font spans are joined with a space and rendered by Html.fromHtml, so the
        // greeting appears in two colours in one TextView.
        String first = "<font color='#a12843'>Welcome to</font>";
        String next = "<font color='#1372b9'>Example Clinics</font>";

        text2.setText(Html.fromHtml(first + " " + next));
    }

    /**
     * Builds and shows a cancelable "Coming Soon!" dialog whose OK button only closes it. The
     * resizing, message styling and button changes come after show(), because the dialog's window
     * and child views only exist once it has been shown; before that, findViewById and getButton
     * would return null.
     */
    public void showSuccessAlretDialog(Activity _activity) {


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(_activity);

        alertDialog.setCancelable(true);
        alertDialog.setTitle("");

        alertDialog.setMessage("Coming Soon!");

        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


            }
        });

        AlertDialog alert = alertDialog.create();

        alert.show();
        // The size is given in pixels: 600 by 280 below API 24 (N), and 800 by 400 on API 24 and
        // above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

            alert.getWindow().setLayout(600, 280);
        } else {
            alert.getWindow().setLayout(800, 400);
        }

        TextView messageText = alert.findViewById(android.R.id.message);

        messageText.setGravity(Gravity.CENTER);
        messageText.setTextSize(20);

        Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        // The cast relies on the positive button sitting inside a LinearLayout in the platform
        // dialog layout; setting MATCH_PARENT stretches the button across the dialog.
        LinearLayout.LayoutParams positiveButtonLL = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
        positiveButtonLL.width = ViewGroup.LayoutParams.MATCH_PARENT;
        positiveButton.setLayoutParams(positiveButtonLL);

    }

    /**
     * Returns false as soon as one permission is found not granted on API 23+. Below API 23 the
     * loop never checks anything, so the result is true, and with no arguments it is also true.
     */
    public boolean hasPermissions(@NonNull String... permissions) {
        boolean hasAllPermissions = true;
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    hasAllPermissions = false;
                    break;
                }
            }
        }
        return hasAllPermissions;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // grantResults[i] holds the outcome for permissions[i], so the loop walks both arrays with
        // the same index.
        if (requestCode == REQUEST_APP_SETTINGS) {
            int len = permissions.length;
            boolean showRationale;
            String thisPermission;
            for (int i = 0; i < len; i++) {
                thisPermission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // A false rationale flag after a denial means the system will not show the
                    // prompt again. If both location permissions were denied this way, the loop
                    // opens two settings dialogs: one for coarse at i=0 and one for fine at i=1.
                    showRationale = shouldShowRequestPermissionRationale(thisPermission);
                    // Permanently denied: point the user to the app settings
                    if (!showRationale) {
                        if ((Manifest.permission.ACCESS_FINE_LOCATION.equals(thisPermission))) {
                            openDialogForSetting(R.string.permission_location, R.string.permission_location_msg);

                        } else if ((Manifest.permission.ACCESS_COARSE_LOCATION.equals(thisPermission))) {
                            openDialogForSetting(R.string.permission_location, R.string.permission_location_msg);

                        }

                    }
                }
            }
        }
    }

    /**
     * title and msg are string resource ids. The "Setting" button opens this app's details page
     * through goToSettings, and "Cancel" only dismisses the dialog.
     */
    private void openDialogForSetting(int title, int msg) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
                .setCancelable(true)
                .setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        goToSettings();

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void goToSettings() {
        // The "package:" URI built from getPackageName() points the settings screen at this app's
        // own details page.
        Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
        // FLAG_ACTIVITY_NEW_TASK starts the settings page in a separate task, apart from this
        // activity's task.
        myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(myAppSettings, REQUEST_APP_SETTINGS);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so this activity is not finished; the launcher's
        // home screen comes to the front, and returning to the app resumes this screen.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }


}
