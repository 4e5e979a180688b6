/*
 * Shows one hospital as a map marker and uses the hospital's name as the custom action-bar title.
 * onCreate reads the name and the latitude and longitude strings from the intent, builds the
 * header, then asks the map fragment for its map asynchronously. onMapReady later parses the
 * coordinates, adds a titled marker and moves the camera to it. The extras are kept in fields
 * because onMapReady runs after onCreate has returned.
 */
package com.prinotro.kihmarl.activities.specialties;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.prinotro.kihmarl.R;

/**
 * Shows one hospital on the map: a marker titled with the "hospitalName" extra at the "lat" and
 * "longt" extras.
 */
public class HospitalLocationActivity extends AppCompatActivity implements OnMapReadyCallback {

    private String hospitalName;
    private String lat;
    private String longt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_location);
        hospitalName = getIntent().getStringExtra("hospitalName");
        lat = getIntent().getStringExtra("lat");
        longt = getIntent().getStringExtra("longt");
        // This must run after hospitalName is read, because the header title is taken from it.
        setActionBar();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    public void setActionBar() {
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(hospitalName);
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen and returns to the one that started it.
                finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        try {
            // Both strings must parse as decimal numbers. A null or malformed value throws here,
            // so neither the marker nor the camera move happens.
            LatLng position = new LatLng(Double.parseDouble(lat), Double.parseDouble(longt));
            googleMap.addMarker(new MarkerOptions().position(position).title(hospitalName));
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 14));
        } catch (Exception e) {
            // no position was given: the map stays empty
        }
    }
}
