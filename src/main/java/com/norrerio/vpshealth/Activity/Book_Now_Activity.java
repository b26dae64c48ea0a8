/*
 * Lets the user ask for an appointment with one doctor, whose id, name and picture arrive as
 * intent extras. The screen shows the doctor's picture and name. The submit button checks the
 * name, email, message and phone fields in that order and stops at the first failure with a
 * centred toast. Once all pass, bookAppointment posts the fields with the doctor id to the server
 * and shows a spinner until the reply comes. A status of "1" opens a success dialog whose OK
 * button leaves the screen. The latest request and the spinner are kept in fields so onDestroy can
 * cancel and dismiss them.
 */
package com.norrerio.vpshealth.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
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

public class Book_Now_Activity extends AppCompatActivity  {

    private static final String TAG = Book_Now_Activity.class.getSimpleName();
    long phoneNo;
    String Ccode;
    LinearLayout Submit_btn;
    EditText Name,Email,Phone;
    Button button;
    ConnectionDetector _conn;
    String pHoneNUmber;
    ProgressDialog pb;
    /**
     * Holds the most recent booking request so onDestroy can cancel it; each successful submit
     * replaces it.
     */
    StringRequest request;
    private String VolleyTAG;
    private ProgressDialog pDialog;
    Context mContext;
    Context _context;
    TextView subtitle;
    String docname,docid,docpic;
    FirebaseAnalytics mFirebaseAnalytics;
    Bundle bundle;

    Button btnNext;
    EditText editText;

    CircularImageView circularImageView;
    // Imageloader to load images
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    String status;
    Spinner spinner1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book__now_);
        _context = this;

        _conn = new ConnectionDetector(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Kept as a field because the submit listener reuses it, changing the item name while
        // keeping item id "1".
        bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "BookAppointment");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        initiliseToolBar();

        Submit_btn = findViewById(R.id.Submit_btn);
        Name = findViewById(R.id.Name);
        Email = findViewById(R.id.Email);
        Phone = findViewById(R.id.Phone);
        editText = findViewById(R.id.editText);

        // The extras come from the screen that started this one; a key that was not supplied
        // yields null.
        docid=getIntent().getStringExtra("docid");
        docname=getIntent().getStringExtra("docname");
        docpic=getIntent().getStringExtra("docpic");

        Log.e("docpic",docid);

        subtitle=findViewById(R.id.subtitle);
        circularImageView=findViewById(R.id.circularImageView);

        if (imageLoader == null){
            imageLoader = AppController.getInstance().getImageLoader();
        }
        // Chooses the doctor image. A null, empty or "No Image Available" value, or any exception
        // while starting the load, falls back to the bundled default drawable.
        try {
            if(docpic!=null){
                if(docpic.equalsIgnoreCase("No Image Available")||docpic.isEmpty()||docpic.equals("")){
                    circularImageView.setImageResource(R.drawable.default_doctor);
                }else {
                    // Spaces in the URL become %20 before loading. Glide decodes the image as a
                    // bitmap and centre-crops it into the circular view, showing the default
                    // drawable until it arrives.
                    Glide.with(_context)
                            .load(docpic.replace(" ","%20"))
                            .asBitmap()
                            .centerCrop()
                            .placeholder(R.drawable.default_doctor)
                            .into(circularImageView);
                }

            }else{
                circularImageView.setImageResource(R.drawable.default_doctor);
            }

        }catch (Exception e){
            circularImageView.setImageResource(R.drawable.default_doctor);
        }
        subtitle.setText("Get an appointment with "+docname);

        Submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the screen's bundle, so this event carries item id "1" with the name
                // "BookAppointmentService". It is logged on every tap, before any field is
                // checked.
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "BookAppointmentService");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                String username = Name.getText().toString().trim();
                String email = Email.getText().toString().trim();
                String message = editText.getText().toString().trim();
                String phone = Phone.getText().toString().trim();

                // Only the first failing field gets a toast. Email must be non-empty and pass
                // Validation.isValidEmail. Name, message and phone only need to be non-empty after
                // trimming, so a phone such as "12" passes.
                if (username.equals("")) {
                    setToastOnCenter("Please enter valid name");
                } else if (email.equalsIgnoreCase("") || !Validation.isValidEmail(email)) {

                    setToastOnCenter("Please enter valid email");

                } else if (message.equalsIgnoreCase("") ) {
                    setToastOnCenter("Please enter  message");

                } else if (phone.equalsIgnoreCase("")) {
                    setToastOnCenter("Please enter valid mobile number");

                } else {

                    // Volley calls getParams later, when it builds the request body, so it reads
                    // the field values again at that point rather than the values checked here.
                    bookAppointment();
                    InputMethodManager imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(Submit_btn.getWindowToken(), 0);

                }

            }
        });



        initiliseToolBar();

    }

    /**
     * Makes the toolbar the action bar and gives it a two-colour "Book Appointment" heading at
     * text size 18. Its back arrow hides the keyboard before going back.
     */
    private void initiliseToolBar() {
        Toolbar toolbar = findViewById(R.id.family_toolbar);
        setSupportActionBar(toolbar);
        TextView headingTV = toolbar.findViewById(R.id.heading_TV);
        String firstWord = "<font color='#a12843'>Book </font>";
        String secondWord = "<font color='#1372b9'>Appointment</font>";
        // This plain colour applies to any text the font tags do not colour, such as the joining
        // space.
        headingTV.setTextColor(Color.parseColor("#a12843"));
        headingTV.setText(Html.fromHtml(firstWord + " " + secondWord));
        headingTV.setTextSize(18);


        final ImageView backIV = toolbar.findViewById(R.id.back_arr_IV);
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(backIV.getWindowToken(), 0);
                onBackPressed();
            }
        });

    }

    /**
     * Every way out of this screen goes through this override: the back key, the toolbar arrow and
     * the success dialog's OK. Each one therefore gets the push-left-in and push-right-out
     * animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    /**
     * Shows a dialog that back or an outside touch cannot dismiss. OK closes it, hides the
     * keyboard using the message field's window token and leaves the screen through onBackPressed.
     */
    public void showSuccessAlretDialog(final Activity _activity, String title, String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                InputMethodManager imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                onBackPressed();

            }
        });

        AlertDialog dialog = builder.show();
        dialog.setCancelable(false);
        // The message view is looked up after show(), because the dialog builds its views only
        // when shown; its text is then centred.
        TextView messageText = dialog.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
    }

    /**
     * Shows msg as a long toast centred with no offset; every validation message uses it.
     */
    private void setToastOnCenter(String msg) {
        Toast toast= Toast.makeText(this,msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * Shows a non-cancelable spinner, then queues a POST to DetailsofApi.bookAppointment under the
     * tag "verifyMobileNo". Whichever callback runs, success or error, dismisses the spinner.
     */
    public void bookAppointment(){
        Log.e("Cc","91");
        pb=new ProgressDialog(this);
        pb.setCancelable(false);
        pb.setMessage("loading...");
        pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pb.show();
        VolleyTAG = "verifyMobileNo";
        try {


            String url=DetailsofApi.bookAppointment;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {


                    Log.e("bookAppointment", response);
                        if(pb!=null){
                            pb.dismiss();
                        }
                        try {
                            // The reply must be a JSON object with "staus" and "message" strings.
                            // A missing key or a body that is not JSON throws JSONException, which
                            // leads to the parsing-or-server-error dialog.
                            JSONObject jsonobject = new JSONObject(response);
                            String status= jsonobject.getString("staus");

                            String message= jsonobject.getString("message");

                            // Only status "1", in any letter case, opens the success dialog; any
                            // other status leaves the form unchanged with no message shown.
                            if(status.equalsIgnoreCase("1")){
                                showSuccessAlretDialog(Book_Now_Activity.this, "Vps Healthcare", message);
                            }

                            Map<String, String> attributes = new HashMap<String, String>();
                            attributes.put("Phone No.",  "5550000000");
                            attributes.put("Country Code",  "91");
                        } catch (JSONException e) {
                            if(pb!=null){
                                pb.dismiss();
                            }
                            e.printStackTrace();
                            _conn.showCustomDialogForParsingAndServerError(Book_Now_Activity.this);
                        }

                    }



            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if(pb!=null){
                        pb.dismiss();
                    }

                    // A NoConnectionError opens the no-internet dialog; every other Volley
                    // failure, such as a timeout or an error status, opens the generic
                    // server-error dialog.
                    if (error instanceof NoConnectionError) {
                        _conn.showNoInternetAlret(Book_Now_Activity.this);
                    } else {
                        _conn.showCustomDialogForParsingAndServerError(Book_Now_Activity.this);
                    }

                    Log.e(VolleyTAG, "Server error at verifyMobileNo");
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    Log.e("doctor_id",docid);
                    params.put("doctor_id", docid);
                    params.put("name", Name.getText().toString().trim());
                    params.put("email", Email.getText().toString().trim());
                    params.put("phone", Phone.getText().toString().trim());
                    params.put("message", editText.getText().toString().trim());
                    params.put("app_name", "VPS Health");
                    params.put("device_type", "Android");
                    params.put("HospitalId", "0");
                    params.put("ParentHospitalId", "0");

                    Log.i("User Details:", "" + params);
                    return params;
                }
            };

            // The tag groups this request in the app-wide queue. The request is also stored in a
            // field so onDestroy can cancel it.
            AppController.getInstance().addToRequestQueue(stringRequest, VolleyTAG);
            request = stringRequest;
        }catch (Exception e){
            Log.e("Exeception",e.getMessage());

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
     * Nulls pDialog after dismissing it, so a second call does nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }

    }



}
