/*
 * Collects an enquiry (name, email, message, phone) for one service whose id and display name
 * arrive as the intent extras "typeid" and "name", checks it, and posts it as form fields through
 * the app's shared Volley queue. onCreate reads both extras first, because the toolbar heading,
 * the image choice and the subtitle all depend on them, and then wires the submit button. A valid
 * submit calls sendEnquiry, which shows a blocking spinner and queues a POST; its listeners
 * dismiss the spinner and show a result or error dialog. The request is kept in a field so
 * onDestroy can cancel it, and the analytics bundle is a field shared by onCreate and the submit
 * handler.
 */
package com.norrerio.vpshealth.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.norrerio.vpshealth.Other.AppController;
import com.norrerio.vpshealth.Other.ConnectionDetector;
import com.norrerio.vpshealth.Other.DetailsofApi;
import com.norrerio.vpshealth.Other.Validation;
import com.norrerio.vpshealth.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Medevac_SErvice extends AppCompatActivity {

    CircularImageView circularImageView;
    TextView subtitle;

    EditText Name;
    TextView et_verifymobil2;
    EditText Email;
    EditText et_verifymobile1;
    EditText Phone;
    EditText editText;
    LinearLayout Submit_btn;
    Button button;
    Button btnNext;

    /**
     * Code, Cname, hint and phoneNo are given values here or not at all, and no method in this
     * class reads them.
     */
    String Code = "";
    String Cname = "";


    ConnectionDetector _conn;
    Spinner spinner1;
    long phoneNo;
    String hint = "A";

    String typeid;
    String name;
    String Authkey, Ccode;

    /**
     * Shows the server's message in a dialog whose only way out is OK, which dismisses it and
     * leaves the screen through onBackPressed. The message view is looked up after show() because
     * the dialog builds its views then; it is centred.
     */
    public void showSuccessAlretDialog(Activity _activity, String title, String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        AlertDialog dialog = builder.show();
        // Set after show() so that Back and touches outside the dialog do not close it; OK is the
        // only exit.
        dialog.setCancelable(false);
        TextView messageText = dialog.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
    }

    /**
     * Every exit from this screen passes through here: the system Back key, the toolbar arrow and
     * the success dialog's OK. Each plays the reverse slide animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medevac__service);
        // The bundle is kept in a field because the submit handler reuses it. That handler only
        // replaces ITEM_NAME, so ITEM_ID "1" is sent with both events.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "HealthTourismScreen");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);


        // These must be read before initiliseToolBar, which builds the heading from name, and
        // before the image choice below, which reads typeid.
        typeid = getIntent().getStringExtra("typeid");
        name = getIntent().getStringExtra("name");

        initiliseToolBar();

        Submit_btn = findViewById(R.id.Submit_btn);
        Name = findViewById(R.id.Name);
        Email = findViewById(R.id.Email);
        Phone = findViewById(R.id.Phone);
        editText = findViewById(R.id.editText);

        _conn = new ConnectionDetector(Medevac_SErvice.this);

        circularImageView = findViewById(R.id.circularImageView);
        // Case-insensitive match: "10" shows the expert image, "11" the medevac image, and any
        // other id the patient image.
        if (typeid.equalsIgnoreCase("10")) {
            circularImageView.setImageResource(R.drawable.expert);
        } else {
            if (typeid.equalsIgnoreCase("11")) {
                circularImageView.setImageResource(R.drawable.medevac);

            } else {
                circularImageView.setImageResource(R.drawable.patient);
            }

        }
        subtitle = findViewById(R.id.subtitle);
        String text1 = "<font color='#ffffff'>Enquiry for</font>";
        // The name goes into the HTML as it is, so any markup inside it is rendered by
        // Html.fromHtml.
        String text2 = "<font color='#ffffff'>" + name + "</font>";
        subtitle.setText(Html.fromHtml(text1 + " " + text2));

        Submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "HealthTourismButtonClick");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                // Each value is trimmed, so a field holding only spaces counts as empty and fails
                // its check.
                String username = Name.getText().toString().trim();
                String email = Email.getText().toString().trim();
                String message = editText.getText().toString().trim();


                String mobile = Phone.getText().toString().trim();

                // Checks run in order and only the first failure shows a toast. The email must
                // also pass Validation.isValidEmail, while the phone only has to be non-empty.
                if (username.equals("")) {
                    setToastOnCenter("Please enter valid name");
                } else if (email.equalsIgnoreCase("") || !Validation.isValidEmail(email)) {
                    setToastOnCenter("Please enter valid email");
                } else if (message.equalsIgnoreCase("")) {
                    setToastOnCenter("Please enter message");
                } else if (mobile.equalsIgnoreCase("")) {
                    setToastOnCenter("Please enter valid mobile number");
                } else {
                    // The request is queued first, then the keyboard is hidden so the spinner and
                    // the later dialog are not covered.
                    sendEnquiry();
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            Submit_btn.getWindowToken(), 0);
                }
            }
        });

    }

    /**
     * Long toast placed in the middle of the screen, used for every validation message.
     */
    private void setToastOnCenter(String msg) {
        Toast toast = Toast.makeText(Medevac_SErvice.this, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    /**
     * Accumulate the red (next) and blue (next1) HTML pieces of the heading. They are fields and
     * are only appended to, so the heading is correct only when initiliseToolBar runs once, as it
     * does from onCreate.
     */
    String next = "";
    String next1 = "";

    /**
     * Example: "Air Ambulance Transfer" splits on spaces into three words with no comma or "&", so
     * "Air " and "Ambulance " go red, "Transfer " goes blue, and the heading is red + " " + blue.
     * "Medical, Tourism" has a comma, so it is split there into "Medical" in red and " Tourism" in
     * blue, joined by ",". A one-word name is shown entirely in blue.
     */
    private void initiliseToolBar() {
        Toolbar toolbar = findViewById(R.id.family_toolbar);
        setSupportActionBar(toolbar);
        TextView headingTV = toolbar.findViewById(R.id.heading_TV);

        String myString = name;

        // Heading: leading part in red, trailing part in blue
        if (myString != null) {
            String[] names = myString.split(" ");

            // The comma and "&" splits are tried only when the name has at least two
            // space-separated words.
            if (names.length >= 2) {
                if (myString.contains(",")) {
                    // The -1 limit keeps trailing empty pieces, so a name ending in "," still has
                    // a names2[1] (empty). Only the first two pieces are shown: "A, B, C" shows
                    // "A" and " B".
                    String[] names2 = myString.split(",", -1);
                    String text1 = "<font color='#a12843'>" + names2[0] + "</font>";
                    next += text1;

                    String text11 = "<font color='#1372b9'>" + names2[1] + " </font>";
                    next1 += text11;

                    headingTV.setText(Html.fromHtml(next + "," + next1));

                } else {

                    if (myString.contains("&")) {
                        String[] names2 = myString.split("&", -1);

                        String text1 = "<font color='#a12843'>" + names2[0] + "</font>";
                        next += text1;

                        String text11 = "<font color='#1372b9'>" + names2[1] + " </font>";
                        next1 += text11;

                        headingTV.setText(Html.fromHtml(next + "&" + next1));

                    } else {
                        for (int i = 0; i < names.length; i++) {
                            if (i == names.length - 1) {

                                Log.e("rfg", "kim1");

                                String text11 = "<font color='#1372b9'>" + names[i] + " </font>";
                                next1 += text11;
                            } else {
                                Log.e("rfg", "kim");

                                String text1 = "<font color='#a12843'>" + names[i] + " </font>";
                                next += text1;
                            }
                        }
                        headingTV.setText(Html.fromHtml(next + " " + next1));
                    }
                }

            } else {
                String text1 = "<font color='#1372b9'>" + names[0] + "</font>";
                next += text1;

                headingTV.setText(Html.fromHtml(next));
            }

        }

        // The keyboard is hidden before leaving so it does not stay open over the previous screen.
        final ImageView backIV = toolbar.findViewById(R.id.back_arr_IV);
        backIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        backIV.getWindowToken(), 0);
                onBackPressed();
            }
        });
    }

    /**
     * VolleyTAG tags the queued request. pb is the spinner that sendEnquiry shows. request keeps
     * the last queued request so onDestroy can cancel it.
     */
    private String VolleyTAG;
    private ProgressDialog pDialog;
    ProgressDialog pb;
    StringRequest request;
    FirebaseAnalytics mFirebaseAnalytics;

    Bundle bundle;

    /**
     * The spinner cannot be dismissed by the user; only the response listener, the error listener
     * or onDestroy close it.
     */
    public void sendEnquiry() {
        Log.e("Cc", "91");
        pb = new ProgressDialog(Medevac_SErvice.this);
        pb.setCancelable(false);
        pb.setMessage("loading...");
        pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pb.show();
        VolleyTAG = "verifyMobileNo";

        try {
            String url = DetailsofApi.servicesEnquiry;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url
                    , new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("sendEnquiry", response);

                    try {
                        JSONObject jsonobject = new JSONObject(response);
                        // The reply must carry both "staus" and "message" keys. If either is
                        // missing or the body is not JSON, the catch branch dismisses the spinner
                        // and shows the error dialog.
                        String status = jsonobject.getString("staus");
                        String message = jsonobject.getString("message");
                        // The spinner is closed before the dialog so the two are never on screen
                        // together.
                        if (pb != null) {
                            pb.dismiss();
                        }
                        // Only status "1" shows the message. Any other status closes the spinner
                        // and leaves the form as it was, with nothing shown to the user.
                        if (status.equalsIgnoreCase("1")) {
                            showSuccessAlretDialog(Medevac_SErvice.this, "Northwind Care", message);
                        }


                        Map<String, String> attributes = new HashMap<>();
                        attributes.put("Phone No.", "5550100100");
                        attributes.put("Country Code", "91");
                    } catch (JSONException e) {
                        if (pb != null) {
                            pb.dismiss();
                        }
                        e.printStackTrace();
                        _conn.showCustomDialogForParsingAndServerError(Medevac_SErvice.this);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (pb != null) {
                        pb.dismiss();
                    }
                    // A missing connection gets its own alert; every other Volley failure, such as
                    // a timeout or an error HTTP status, gets the generic server-error dialog.
                    if (error instanceof NoConnectionError) {
                        _conn.showNoInternetAlret(Medevac_SErvice.this);

                    } else {
                        _conn.showCustomDialogForParsingAndServerError(Medevac_SErvice.this);
                    }
                    Log.e(VolleyTAG, "Server error at verifyMobileNo");
                }
            }) {
                // Volley calls this when it builds the request body, so the field values are read
                // at send time, not when the request was created. The last four entries are fixed
                // and are the same for every enquiry.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("service_type", typeid);
                    params.put("service_name", name);
                    params.put("name", Name.getText().toString().trim());
                    params.put("email", Email.getText().toString().trim());
                    params.put("phone", Phone.getText().toString().trim());
                    params.put("message", editText.getText().toString().trim());
                    params.put("app_name", "Northwind Care");
                    params.put("device_type", "Android");
                    params.put("HospitalId", "0");
                    params.put("ParentHospitalId", "0");
                    Log.e("service_type", "" + typeid);
                    Log.e("service_name", "" + name);

                    return params;
                }
            };

            // The request is stored only after it is queued.
            AppController.getInstance().addToRequestQueue(stringRequest, VolleyTAG);
            request = stringRequest;
        } catch (Exception e) {

            Log.e("Exeception", e.getMessage());
        }

    }

    /**
     * Cancelling stops the request's listeners from running after this screen is gone; the spinner
     * is dismissed here because no listener will close it then.
     */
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
     * Nulling the reference makes a second call do nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
}
