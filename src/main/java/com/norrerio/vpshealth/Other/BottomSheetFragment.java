/*
 * Shows a bottom sheet for one entry. The entry's name, city, location, website and image come
 * from the fragment arguments, and tapping the download status area opens the website in
 * WebviewActivity. onCreate copies the arguments into fields, and onCreateView reads only those
 * fields, so setArguments must be called before the fragment is created.
 */
package com.norrerio.vpshealth.Other;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norrerio.vpshealth.Model.WebviewActivity;
import com.norrerio.vpshealth.R;

import java.util.ArrayList;

public class BottomSheetFragment extends BottomSheetDialogFragment {
    ArrayList<String> list = new ArrayList<>();
    TextView date,city1,date1,location,site;
    ImageView ok,cancel,btn_ok,hospitalImage;
    RelativeLayout downloadstatus;
    Dialog dialog;
    EditText vehicle_No;
    String name_str,location_str,link,city,hosImageURL,colorecode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new Dialog(getContext());
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The value under "date" is shown as the name and is later sent as the "hos" extra.
            name_str = bundle.getString("date");
            location_str = bundle.getString("location");
            link = bundle.getString("link");
            city = bundle.getString("city");
            hosImageURL = bundle.getString("imageURl");
            colorecode = bundle.getString("colorecode");
        }

    }


    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottomsheetdialog, container, false);
        date = v.findViewById(R.id.date);
        location = v.findViewById(R.id.location);
        city1 = v.findViewById(R.id.city);
        date1 = v.findViewById(R.id.date1);
        site = v.findViewById(R.id.site);
        hospitalImage = v.findViewById(R.id.hospitalImage);
        downloadstatus = v.findViewById(R.id.downloadstatus);
        Log.e("address", hosImageURL);
        date.setText(name_str);



        // For example, "Springfield" becomes "(Springfield)"; a null or empty city clears the
        // view.
        if (city!=null && !city.equalsIgnoreCase("")) {
            city1.setText("(" + city + ")");
        }else {
            city1.setText("");
        }
        // HTML font tags let a single TextView show "Visit:-" in black and the link in blue.
        final String visitLabel = "<font color='#000000'>Visit:-</font>";
        final String linkText = "<font color='#1372b9'>" + link + " </font>";
        String str = visitLabel + " " + linkText;
        site.setText(Html.fromHtml(str));

        // Six characters are read as RRGGBB without the '#', so "1372B9" becomes "#1372B9". Five
        // characters fall back to the fixed #003D7E, and any other length keeps the layout's
        // background.
        if (colorecode.length()==6){
            date.setBackgroundColor(Color.parseColor("#"+colorecode));
            city1.setBackgroundColor(Color.parseColor("#"+colorecode));
        }else if (colorecode.length()==5){
            date.setBackgroundColor(Color.parseColor("#003D7E"));
            city1.setBackgroundColor(Color.parseColor("#003D7E"));
        }

        // Unescapes "&amp;", then deletes every case-sensitive "Null", so "Null, Park Rd &amp;
        // 5th" becomes ", Park Rd & 5th".
        String str1 = location_str.replaceAll("&amp;", "&");
        String detail1 = str1.replaceAll("Null", "");
        if (!detail1.equalsIgnoreCase("")) {
            location.setText(detail1);
        }else {
            location.setText("");
        }


        // The catch covers only exceptions thrown by this call itself; a failed load shows the
        // error drawable instead.
        try {
            Picasso.with(getActivity()).load(hosImageURL).placeholder(R.drawable.backvpshos).error(R.drawable.backvpshos).into(hospitalImage);
        }catch (Exception e){
            hospitalImage.setImageResource(R.drawable.backvpshos);
        }



        downloadstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), WebviewActivity.class);
                Log.e("site2", String.valueOf(link));
                if (link.contains("http")) {
                    i.putExtra("website", link);
                } else {
                    i.putExtra("website", "http://" + link);
                }
                i.putExtra("hos", name_str);
                getActivity().startActivity(i);
                // Runs right after startActivity so that the slide animations replace the default
                // transition.
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });



        return v;
    }
}
