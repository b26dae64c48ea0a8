/*
 * Activity that only inflates activity_doctor_data_adpter_two as its content; it loads no data and
 * sets no listeners.
 */
package com.norrerio.vpshealth.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.norrerio.vpshealth.R;

public class DoctorDataAdpterTwo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_data_adpter_two);
    }
}
