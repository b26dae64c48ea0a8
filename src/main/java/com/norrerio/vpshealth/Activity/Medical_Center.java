/*
 * A mostly static screen: a two-colour toolbar heading and a set of image icons, each of which
 * opens Search_Activitytwo with a fixed web address in the "website" extra and "show" set to "A".
 * Every icon's listener has the same shape and only the address differs; several icons share one
 * address. The entry and exit slide animations mirror each other, so the screen pushes in from the
 * right and leaves to the right. The string arrays, list and adapter fields are declared with
 * values but onCreate does not use them.
 */
package com.norrerio.vpshealth.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrerio.vpshealth.Adapter.Hospital_adpter;
import com.norrerio.vpshealth.Model.Hospital_Data_Model;
import com.norrerio.vpshealth.R;

import java.util.ArrayList;

public class Medical_Center extends AppCompatActivity {

    /**
     * Starts empty; no method in this class adds to it or reads it.
     */
    ArrayList<Hospital_Data_Model> arraylist = new ArrayList<Hospital_Data_Model>();

    /**
     * Search_Activitytwo is declared here as an ImageView field, but the listeners below use
     * Search_Activitytwo.class, which names the activity type rather than this field.
     */
    ImageView Search_Activitytwo, icon, icon1, icon2, icon12, icon11, icon245, icon21, icon128, icon121, icon212;
    ListView list;

    /**
     * rank, country and population each hold ten entries, so index i in one array lines up with
     * index i in the others.
     */
    String[] rank = {
            "Lakeside Clinic",
            "Lakeside Clinic",
            "Lakeside Clinic",
            "Lakeside Clinic",
            "Lakeside Clinic",
            "Lakeside Clinic",
            "Lakeside Clinic",
            "Lakeside Clinic",
            "Lakeside Clinic",
            "Lakeside Clinic"
    };

    String[] country = {
            "Premium hospital in Abu Dhabi(tertiary care),Dubai(advanced surgery)and Muscat(multi-speciality)",
            "Premium hospital in Abu Dhabi(tertiary care),Dubai(advanced surgery)and Muscat(multi-speciality)",
            "Premium hospital in Abu Dhabi(tertiary care),Dubai(advanced surgery)and Muscat(multi-speciality)",
            "Premium hospital in Abu Dhabi(tertiary care),Dubai(advanced surgery)and Muscat(multi-speciality)",
            "Premium hospital in Abu Dhabi(tertiary care),Dubai(advanced surgery)and Muscat(multi-speciality)",
            "Premium hospital in Abu Dhabi(tertiary care),Dubai(advanced surgery)and Muscat(multi-speciality)",
            "Premium hospital in Abu Dhabi(tertiary care),Dubai(advanced surgery)and Muscat(multi-speciality)",
            "Premium hospital in Abu Dhabi(tertiary care),Dubai(advanced surgery)and Muscat(multi-speciality)",
            "Premium hospital in Abu Dhabi(tertiary care),Dubai(advanced surgery)and Muscat(multi-speciality)",
            "Premium hospital in Abu Dhabi(tertiary care),Dubai(advanced surgery)and Muscat(multi-speciality)"
    };


    /**
     * Stored as text with comma grouping, not as numbers, so they cannot be used in arithmetic
     * without parsing.
     */
    String[] population = {
            "1,354,040,000",
            "1,210,193,422",
            "315,761,000",
            "237,641,326",
            "193,946,886",
            "182,912,000",
            "170,901,000",
            "152,518,015",
            "143,369,806",
            "127,360,000"
    };

    Hospital_adpter adapter;

    /**
     * The toolbar is set up before the icons are looked up. Of the ten icons found, nine get click
     * listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical__center);
        initiliseToolBar();

        icon = findViewById(R.id.icon);
        icon1 = findViewById(R.id.icon1);
        icon2 = findViewById(R.id.icon2);
        icon12 = findViewById(R.id.icon12);
        icon11 = findViewById(R.id.icon11);
        icon245 = findViewById(R.id.icon245);
        icon21 = findViewById(R.id.icon21);
        icon128 = findViewById(R.id.icon128);
        icon121 = findViewById(R.id.icon121);
        icon212 = findViewById(R.id.icon212);

        // Every listener builds an explicit intent to Search_Activitytwo with the same two extras,
        // starts it, and plays the push-in animation.
        icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent browserIntent = new Intent(Medical_Center.this, Search_Activitytwo.class);
                browserIntent.putExtra("website", "http://www.lakeside.example/abu-dhabi/");
                // "show" is "A" for every icon on this screen; only "website" differs.
                browserIntent.putExtra("show", "A");
                startActivity(browserIntent);
                // Called right after startActivity so it sets the transition into the new screen.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });
        icon1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Medical_Center.this, Search_Activitytwo.class);
                browserIntent.putExtra("website", "http://www.lakesidespecialty.example/");
                browserIntent.putExtra("show", "A");
                startActivity(browserIntent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });

        icon2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Medical_Center.this, Search_Activitytwo.class);
                browserIntent.putExtra("website", "http://lakesideoman.example/bh-oman/");
                browserIntent.putExtra("show", "A");
                startActivity(browserIntent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });

        icon11.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Medical_Center.this, Search_Activitytwo.class);
                browserIntent.putExtra("website", "http://www.medcenter.example/");
                browserIntent.putExtra("show", "A");
                startActivity(browserIntent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });

        icon12.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Medical_Center.this, Search_Activitytwo.class);
                browserIntent.putExtra("website", "http://www.medcenter.example/tag/partners-in-health/");
                browserIntent.putExtra("show", "A");
                startActivity(browserIntent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });

        icon121.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Medical_Center.this, Search_Activitytwo.class);
                browserIntent.putExtra("website", "http://www.medcenterinternational.example/");
                browserIntent.putExtra("show", "A");
                startActivity(browserIntent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });

        // icon128, icon212, icon21 and icon all open the same address.
        icon128.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Medical_Center.this, Search_Activitytwo.class);
                browserIntent.putExtra("website", "http://www.lakeside.example/abu-dhabi/");
                browserIntent.putExtra("show", "A");
                startActivity(browserIntent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });

        icon212.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Medical_Center.this, Search_Activitytwo.class);
                browserIntent.putExtra("website", "http://www.lakeside.example/abu-dhabi/");
                browserIntent.putExtra("show", "A");
                startActivity(browserIntent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });

        icon21.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Medical_Center.this, Search_Activitytwo.class);
                browserIntent.putExtra("website", "http://www.lakeside.example/abu-dhabi/");
                browserIntent.putExtra("show", "A");
                startActivity(browserIntent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });

    }

    /**
     * The heading is fixed: "Medical" in red and "Center" in blue, unlike the medevac screen,
     * which builds its heading from an extra.
     */
    private void initiliseToolBar() {

        Toolbar toolbar = findViewById(R.id.family_toolbar);
        setSupportActionBar(toolbar);
        TextView headingTV = toolbar.findViewById(R.id.heading_TV);
        String text1 = "<font color='#a12843'>Medical</font>";
        String text2 = "<font color='#1372b9'>Center</font>";
        headingTV.setText(Html.fromHtml(text1 + " " + text2));

        // Unlike the medevac screen, this back arrow does not hide the keyboard; it goes straight
        // through onBackPressed.
        final ImageView backIV = toolbar.findViewById(R.id.back_arr_IV);
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
    }

    /**
     * Mirrors the push-in animation used when opening pages, so leaving slides the screen back out
     * to the right.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }
}
