/*
 * Shows a form for sending a news and information enquiry and posts it to the enquiry endpoint. On
 * submit, the name, email, message and phone are checked in that order, and only the first failing
 * field is reported in a centered toast. When all pass, sendEnquiry shows a blocking spinner and
 * queues a POST whose form fields are read from the inputs by getParams. A reply with status "1"
 * opens a dialog whose OK button closes the screen. onDestroy cancels the request still in flight
 * and dismisses the spinner.
 */
package com.norrerio.vpshealth.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norrerio.vpshealth.Other.AppController;
import com.norrerio.vpshealth.Other.ConnectionDetector;
import com.norrerio.vpshealth.Other.DetailsofApi;
import com.norrerio.vpshealth.Other.Validation;
import com.norrerio.vpshealth.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Internatinal_Patient_Service extends AppCompatActivity {
    LinearLayout Submit_btn;
    EditText Name, Email, Phone,editText;
    TextView et_verifymobil2;
    EditText et_verifymobile1;
    Button btnNext;
    Button button;
    /**
     * Created in onCreate and reused by the submit handler, which overwrites ITEM_NAME and keeps
     * ITEM_ID "1" from the first event.
     */
    Bundle bundle;
    private String VolleyTAG;
    ProgressDialog pb;
    /**
     * Last enquiry request queued, cancelled in onDestroy.
     */
    StringRequest request;
    String pHoneNUmber, Ccode;
    String Authkey;
    int countryCode;
    private ProgressDialog pDialog;
    private static final int REQUEST_APP_SETTINGS = 168;
    private static final int REQUEST_WRITE_STORAGE = 112;
    Spinner spinner1;
    String Code = "";
    String Cname = "";
    String hint = "A";
    long phoneNo;
    FirebaseAnalytics mFirebaseAnalytics;
    ConnectionDetector _conn;
    Context mContext;
    /**
     * Wires the form and logs one screen event. The toolbar is set up before the connection
     * helper, and nothing is fetched until submit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internatinal__patient__service);
        initiliseToolBar();
        _conn=new ConnectionDetector(Internatinal_Patient_Service.this);
        Submit_btn = findViewById(R.id.Submit_btn);
        Name = findViewById(R.id.Name);
        Email = findViewById(R.id.Email);
        Phone = findViewById(R.id.Phone);
        editText=findViewById(R.id.editText);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "IntenationalPatientScreen");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        TextView subtitle = findViewById(R.id.subtitle);
        String first_text = "<font color='#ffffff'>Enquiry for News & Information </font>";
        String second_text = "<font color='#ffffff'></font>";
        // The second span is empty, so only the first text shows, in a single color.
        subtitle.setText(Html.fromHtml(first_text + " " + second_text));
        Submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "News&InformationServiceBookButtonClick");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                // Each value is trimmed first, so a field holding only spaces counts as empty.
                String username = Name.getText().toString().trim();
                String email =Email.getText().toString().trim();
                String message =editText.getText().toString().trim();
                String phone = Phone.getText().toString().trim();

                if (username.equals("")){
                    setToastOnCenter("Please enter valid name");

                }
                else
                    if (email.equalsIgnoreCase("") || !Validation.isValidEmail(email)) {
                        setToastOnCenter("Please enter valid email");

                     } else if(message.equalsIgnoreCase("")){
                        setToastOnCenter("Please enter message");
                    }else if(phone.equalsIgnoreCase("")){
                        setToastOnCenter("Please enter valid mobile number");
                    }else{
                        // The request is queued first, then the keyboard is hidden using the
                        // button's window token.
                        sendEnquiry();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(Submit_btn.getWindowToken(), 0);
                    }

            }
        });
    }

    /**
     * Centers the toast on both axes with zero offsets, so it sits in the middle of the screen
     * instead of its usual place.
     */
    private void setToastOnCenter(String msg){
        Toast toast = Toast.makeText(Internatinal_Patient_Service.this, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }
    private void initiliseToolBar() {
        Toolbar toolbar = findViewById(R.id.family_toolbar);
        setSupportActionBar(toolbar);
        TextView headingTV = toolbar.findViewById(R.id.heading_TV);
        String first_text = "<font color='#a12843'>News & </font>";
        String second_text = "<font color='#1372b9'>Information</font>";
        headingTV.setText(Html.fromHtml(first_text + " " + second_text));
        final ImageView backIV = toolbar.findViewById(R.id.back_arr_IV);
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before leaving so it does not stay on screen over the
                // previous activity.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(backIV.getWindowToken(), 0);
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * Shows the server's message with a single OK button that dismisses the dialog and finishes
     * this screen through onBackPressed.
     */
    public void showSuccessAlretDialog(Activity _activity, String title, String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder (_activity);
        builder.setTitle (title);
        builder.setMessage (msg);
        builder.setPositiveButton ("OK", new DialogInterface.OnClickListener () {
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                onBackPressed();
            }
        });

        AlertDialog dialog = builder.show();
        // The dialog cannot be closed by the back key or an outside tap, so OK is the only way
        // out.
        dialog.setCancelable(false);
        // The message TextView exists only once the dialog is shown, which is why it is centered
        // after builder.show().
        TextView messageText = dialog.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);

    }

    public void sendEnquiry(){
        Log.e("Cc", "91");

        pb = new ProgressDialog(Internatinal_Patient_Service.this);

        pb.setCancelable(false);
        pb.setMessage("loading...");
        pb.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        pb.show();

        VolleyTAG = "verifyMobileNo";
        try {

            String url= DetailsofApi.servicesEnquiry;
            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("sendEnquiry", response);
                            // The spinner closes on every reply before parsing, so the catch below
                            // dismisses it a second time without effect.
                            if(pb!=null){
                                pb.dismiss();
                            }
                            try {
                                JSONObject jsonobject = new JSONObject(response);
                                // The key is read exactly as "staus". If that key or "message" is
                                // missing, a JSONException is thrown and caught below, which
                                // shows the error dialog.
                                String sta = jsonobject.getString("staus");
                                String message=jsonobject.getString("message");
                                Log.e("sta", sta);
                                // Any status other than "1" shows nothing: the spinner closes and
                                // the form stays filled in for another try.
                                if (sta.equalsIgnoreCase("1")) {
                                    showSuccessAlretDialog(Internatinal_Patient_Service.this, "Acme Medical", message);
                                }
                                // The map is filled here but not passed on by any shown code.
                                Map<String, String> eventAttributes = new HashMap<String, String>();
                                eventAttributes.put("Phone No.", "5550100000");
                                eventAttributes.put("Country Code","91");
                            } catch (JSONException e) {
                                if(pb!=null){
                                    pb.dismiss();
                                }
                                e.printStackTrace();
                                _conn.showCustomDialogForParsingAndServerError(Internatinal_Patient_Service.this);
                            }

                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if(pb!=null){
                                pb.dismiss();
                            }
                            // A missing connection gets the no-internet alert; any other Volley
                            // failure gets the generic error dialog. The form keeps its input
                            // either way.
                            if (error instanceof NoConnectionError) {
                                _conn.showNoInternetAlret(Internatinal_Patient_Service.this);
                            } else {
                                _conn.showCustomDialogForParsingAndServerError(Internatinal_Patient_Service.this);
                            }
                            Log.e(VolleyTAG, "Server error at verifyMobileNo");

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();

                    params.put("service_type", "1");
                    params.put("service_name", "Emergency Services");
                    params.put("name",Name.getText().toString().trim());
                    params.put("email",Email.getText().toString().trim());
                    params.put("phone",Phone.getText().toString().trim());
                    params.put("message",editText.getText().toString().trim());
                    params.put("app_name","Acme Medical");
                    params.put("device_type","Android");
                    params.put("HospitalId","0");
                    params.put("ParentHospitalId","0");

                    Log.i("User Details:",params+"");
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
     * Nulls the field after dismissal so repeated calls do nothing.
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
        // Returning true makes the inflated menu visible in the action bar.
        return true;
    }
}
