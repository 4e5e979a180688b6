package com.prinotro.kihmarl.activities.location;

import android.os.Bundle;

import com.prinotro.kihmarl.activities.specialties.HospitalLocationActivity;

/**
 * Where a video appointment's doctor is: the hospital map screen at the "lat" and "lon" extras, titled
 * with the card's "hospitalName".
 */
public class VideocallLocationActivity extends HospitalLocationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("longt", getIntent().getStringExtra("lon"));
        super.onCreate(savedInstanceState);
    }
}
