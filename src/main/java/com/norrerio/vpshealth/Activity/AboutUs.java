/*
 * Shows the about screen. On creation it inflates its layout and logs one content-selection
 * analytics event that names this screen. It then sets up the toolbar, whose heading is built in
 * two colours from HTML font tags and whose back arrow leaves the screen with a slide animation.
 */
package com.norrerio.vpshealth.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norrerio.vpshealth.Other.ConnectionDetector;
import com.norrerio.vpshealth.R;

public class AboutUs extends AppCompatActivity{

    WebView text1;
    private Context context;
    private String VolleyTAG;
    private ProgressDialog pDialog;
    ProgressDialog pb;
    ConnectionDetector _conn;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The bundle carries item id "1" and item name "AboutUs", which identify this screen in
        // the select-content event logged next.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "AboutUs");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        initiliseToolBar();

    }

    private void initiliseToolBar() {
        Toolbar toolbar = findViewById(R.id.family_toolbar);
        setSupportActionBar(toolbar);
        TextView headingTV = toolbar.findViewById(R.id.heading_TV);
        String firstWord = "<font color='#a12843'>About </font>";
        String secondWord = "<font color='#1372b9'>VPS</font>";
        // Html.fromHtml parses the two font-tagged fragments joined by a space, so "About" and
        // "VPS" appear in different colours.
        headingTV.setText(Html.fromHtml(firstWord + " " + secondWord));
         final ImageView backIV = toolbar.findViewById(R.id.back_arr_IV);
         backIV.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 onBackPressed();
                 // Runs after onBackPressed so the push-right-in and push-left-out animations
                 // replace the default exit transition.
                 overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
             }
         });

    }

}
