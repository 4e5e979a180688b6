/*
 * Shows one hospital's profile. The hospital id and name arrive as intent extras, and two network
 * requests then fill the screen. The details request parses the first JSON record into an
 * AboutHospitalModel and downloads its header image on a background task. Only when that task
 * finishes does it call setDatas to fill the description, map marker, contact icons and buttons.
 * The services request separately shows or hides the button that leads to the services list. The
 * map loads on its own schedule, so setDatas and onMapReady share googleMap and
 * markerOptionsstart, and whichever of the two runs second places the marker.
 */
package com.prinotro.kihmarl.activities.location;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.medicalservice.MedicalServicesActivity;
import com.prinotro.kihmarl.activities.webviews.ShowWebviewLinks;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.AboutHospitalModel;
import com.prinotro.kihmarl.models.MedicalServiceModel;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutHospitalActivity extends AppCompatActivity implements APIConstants, JsonTagConstants, OnMapReadyCallback {

    ImageView iv_weblik;
    AboutHospitalModel abtHospModel;
    ArrayList<String> LocationList;
    private GridLayout gridlocs;
    private Activity mActivity;
    private Button btnContact, btnGetConnect;
    private TextView txtDesc;
    private ImageView ivHospital, ivFb, ivTwitter, ivGplus, ivEmail, ivLoc, ivVimeo;
    private GoogleMap googleMap;
    ProgressBar progessBar;
    /**
     * Built in setDatas and kept so onMapReady can add it if the map arrives after the data; it
     * stays null when the hospital has no usable coordinates or the details never load.
     */
    MarkerOptions markerOptionsstart;
    static int iconhei1, iconwidth1, iconhei2, iconwidth2, top, left;
    ArrayList<Bitmap> bitmapsArray;
    /**
     * Holds the parsed hospital details; only index 0 is ever filled and read.
     */
    ArrayList<AboutHospitalModel> abtHospModelArrayList;
    ArrayList<MedicalServiceModel> medicalServiceModelArrayList;

    private String mHospitalId, mHospitalName;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abouthospital);
        mActivity = this;
        // getExtras() must not be null here, so callers have to start this activity with extras; a
        // missing key only yields a null string, which would then be appended to the request URLs.
        mHospitalId = getIntent().getExtras().getString("hospitalId");
        mHospitalName = getIntent().getExtras().getString("hospitalName");
        // Runs after setContentView because it looks up views from this layout; it also starts
        // both network requests.
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {

        gridlocs = (GridLayout) findViewById(R.id.locgridView);
        ivHospital = (ImageView) findViewById(R.id.imageheader);
        progessBar = (ProgressBar) findViewById(R.id.progressBar);

        txtDesc = (TextView) findViewById(R.id.txtAbtHospDesc);
        ivFb = (ImageView) findViewById(R.id.iv_fb);
        ivTwitter = (ImageView) findViewById(R.id.iv_twitter);
        ivGplus = (ImageView) findViewById(R.id.iv_gplus);
        ivEmail = (ImageView) findViewById(R.id.iv_mail);
        iv_weblik = (ImageView) findViewById(R.id.iv_weblik);
        ivVimeo = (ImageView) findViewById(R.id.iv_vime);
        ivLoc = (ImageView) findViewById(R.id.iv_loc);
        btnGetConnect = (Button) findViewById(R.id.btn_getconnect);
        btnContact = (Button) findViewById(R.id.btn_contact);

        if (googleMap == null) {
            // The map is requested asynchronously and onMapReady receives it later, which may be
            // before or after the hospital details are processed.
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }

        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        // The hospital name goes into the title view inside the layout, while setActionBar gives
        // the action bar header a fixed string.
        mTitleTextView.setText(mHospitalName);


        // Without a connection neither request starts, so setDatas never runs and the icons and
        // buttons keep their layout defaults with no click listeners.
        if (Utils.checkInternetConnection(mActivity)) {
            getHospitalApi();
            getMedicalServicesListAPI();

        } else {
            Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
        }

    }

    /**
     * Replaces the default action bar contents with the custom header, whose left image acts as a
     * back button by finishing this activity.
     */
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.hospital));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    private void getHospitalApi() {


        InternetManager internetMgr = new InternetManager("https://api.hospital.example/api/Settings/HospitalDetails?HospitalId=" + mHospitalId);
        internetMgr.getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {

                System.out.println("Response:" + successResponse);

                try {
                    // The endpoint returns an array, and only its first object is used. An empty
                    // array or a non-JSON body throws into the catch below, which shows the
                    // no-data toast; no image task is started then, so setDatas is never called.
                    JSONArray jsonArray = new JSONArray(successResponse);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    abtHospModelArrayList = new ArrayList<>();
                    abtHospModelArrayList.add(getModelValues(jsonObject));

                    // bitmapImage conversion
                    new ImageConversion().execute("https://www.hospital.example/" + abtHospModelArrayList.get(0).getmImage());


                } catch (Exception e) {
                    Utils.showtoast(mActivity, getResources().getString(R.string.nodata_found));
                }

            }

            @Override
            public void responseFailure(String failureResponse) {

            }

        });
    }

    /**
     * Copies each field with optString, which gives an empty string for a missing key and the text
     * "null" for a JSON null, which is why setDatas tests for both. getJSONArray is the one strict
     * read: if HospitalLocations is missing or not an array it throws, and the half-filled model
     * is dropped by the caller's catch.
     */
    private AboutHospitalModel getModelValues(JSONObject jsonObject) throws JSONException {

        abtHospModel = new AboutHospitalModel();

        System.out.println("getModelValues:" + jsonObject);

        abtHospModel.setId(jsonObject.optString("AboutHospitalId"));
        abtHospModel.setmDescription(jsonObject.optString("Description"));
        abtHospModel.setmPhoneNumber(jsonObject.optString("PhoneNumber"));
        abtHospModel.setmLatitude(jsonObject.optString("Latitude"));
        abtHospModel.setmLongitude(jsonObject.optString("Longitude"));


        getLocationValues(jsonObject.getJSONArray("HospitalLocations"));
        abtHospModel.setmImage(jsonObject.optString("Image"));
        abtHospModel.setmEmail(jsonObject.optString("Email"));
        abtHospModel.setmFacebookUrl(jsonObject.optString("FacebookUrl"));
        abtHospModel.setmGooglePlus(jsonObject.optString("GooglePlus"));
        abtHospModel.setmVimeo(jsonObject.optString("Vimeo"));
        abtHospModel.setmTwitterUrl(jsonObject.optString("TwitterUrl"));
        abtHospModel.setmAddress(jsonObject.optString("Address"));
        abtHospModel.setmWebsiteUrl(jsonObject.optString("WebsiteUrl"));
        return abtHospModel;

    }

    /**
     * Rebuilds the LocationList field from the array, converting each item with getString. For
     * ["North", "South"] the list becomes North, South. An exception stops the loop but keeps the
     * entries read so far.
     */
    private ArrayList<String> getLocationValues(JSONArray jsonArray) {
        LocationList = new ArrayList<>();

        try {

            for (int i = 0; i < jsonArray.length(); i++) {
                String locname = jsonArray.getString(i);
                System.out.println("jsonArray:" + locname);
                LocationList.add(locname);

            }
        } catch (Exception e) {

        }

        return LocationList;
    }

    /**
     * Called on the UI thread from ImageConversion.onPostExecute, after the details are parsed.
     * Every step sits in one try block, so an exception such as a non-numeric latitude stops all
     * later steps, including the listener setup, without any message.
     */
    private void setDatas() {
        try {

            // The bundled drawable is the marker icon; the downloaded header image is not used for
            // it.
            Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.pr_hospital);

            abtHospModel = new AboutHospitalModel();
            // A JSON null description arrives as the text "null" and is shown as empty.
            if (abtHospModelArrayList.get(0).getmDescription().equals("null")) {

                txtDesc.setText("");
            } else {
                txtDesc.setText(abtHospModelArrayList.get(0).getmDescription());
            }
            // a hospital without coordinates gets no marker; its page and buttons are still set
            if (!abtHospModelArrayList.get(0).getmLatitude().equals("") && !abtHospModelArrayList.get(0).getmLatitude().equals("null")
                    && !abtHospModelArrayList.get(0).getmLongitude().equals("") && !abtHospModelArrayList.get(0).getmLongitude().equals("null")) {
                // For a Latitude of "12.97" and a Longitude of "77.59", the marker sits at (12.97,
                // 77.59) and the camera zooms to level 10 on that point.
                final LatLng STARTPOINT = new LatLng(Double.parseDouble(abtHospModelArrayList.get(0).getmLatitude()), Double.parseDouble(abtHospModelArrayList.get(0).getmLongitude()));

                markerOptionsstart = new MarkerOptions();
                markerOptionsstart.position(STARTPOINT);
                markerOptionsstart.icon(BitmapDescriptorFactory.fromBitmap(img));

                // The map may not be ready yet
                if (googleMap != null) {
                    // When the map is not ready yet, onMapReady later adds this same marker, so it
                    // is added once whichever callback comes second.
                    googleMap.addMarker(markerOptionsstart);

                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(abtHospModelArrayList.get(0).getmLatitude()), Double.parseDouble(abtHospModelArrayList.get(0).getmLongitude())), 10.f);
                    googleMap.animateCamera(cameraUpdate);
                }
            }


            // Unlike the website, email and Vimeo icons, the Facebook, Twitter and Google+ icons
            // are never hidden. Each passes its stored URL as given, with mTitle "0", to the web
            // view screen.
            ivFb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ShowWebviewLinks.class);
                    intent.putExtra("mTitle", "0");
                    intent.putExtra("url", abtHospModelArrayList.get(0).getmFacebookUrl());
                    mActivity.startActivity(intent);
                }
            });

            // The website, email and Vimeo icons are shown only when their value is neither empty
            // nor the text "null".
            if (!abtHospModelArrayList.get(0).getmWebsiteUrl()
                    .equals("") && !abtHospModelArrayList.get(0).getmWebsiteUrl().equals("null")) {
                iv_weblik.setVisibility(View.VISIBLE);
            } else {
                iv_weblik.setVisibility(View.GONE);
            }
            iv_weblik.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ShowWebviewLinks.class);
                    intent.putExtra("mTitle", "0");
                    intent.putExtra("url", abtHospModelArrayList.get(0).getmWebsiteUrl());
                    mActivity.startActivity(intent);
                }
            });

            ivTwitter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ShowWebviewLinks.class);
                    intent.putExtra("url", abtHospModelArrayList.get(0).getmTwitterUrl());
                    intent.putExtra("mTitle", "0");
                    mActivity.startActivity(intent);
                }
            });

            ivGplus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mActivity, ShowWebviewLinks.class);
                    intent.putExtra("url", abtHospModelArrayList.get(0).getmGooglePlus());
                    intent.putExtra("mTitle", "0");
                    mActivity.startActivity(intent);
                }
            });

            if (!abtHospModelArrayList.get(0).getmEmail().equals("") && !abtHospModelArrayList.get(0).getmEmail().equals("null")) {
                ivEmail.setVisibility(View.VISIBLE);
            } else {
                ivEmail.setVisibility(View.GONE);
            }

            ivEmail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // ACTION_SEND with EXTRA_EMAIL as a one-element array prefills the recipient.
                    // The chooser lets the user pick a mail app, and the subject and body start
                    // empty.
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("plain/text");
                    intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{abtHospModelArrayList.get(0).getmEmail()});
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                    mActivity.startActivity(Intent.createChooser(intent, ""));
                }
            });

            if (!abtHospModelArrayList.get(0).getmVimeo().equals("") && !abtHospModelArrayList.get(0).getmVimeo().equals("null")) {
                ivVimeo.setVisibility(View.VISIBLE);
            } else {
                ivVimeo.setVisibility(View.GONE);
            }

            ivVimeo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mActivity, ShowWebviewLinks.class);
                    intent.putExtra("url", abtHospModelArrayList.get(0).getmVimeo());
                    intent.putExtra("mTitle", "0");
                    mActivity.startActivity(intent);

                }
            });


            btnGetConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwards the same id and name so the services screen loads this hospital's
                    // services; whether this button is visible is decided by
                    // getMedicalServicesListAPI.
                    Intent mIntent = new Intent(AboutHospitalActivity.this, MedicalServicesActivity.class);
                    mIntent.putExtra("hospitalId", mHospitalId);
                    mIntent.putExtra("hospitalName", mHospitalName);
                    startActivity(mIntent);
                }
            });

            btnContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String ordialble = abtHospModelArrayList.get(0).getmPhoneNumber();
                    // For "1-800-FLOWERS" the letters become the keypad digits 3569377 before the
                    // tel: URI is built. ACTION_DIAL only opens the dialer with the number filled
                    // in and does not place the call.
                    String normalizedNumber = PhoneNumberUtils.formatNumber(ordialble);
                    String alphaNumber = PhoneNumberUtils.convertKeypadLettersToDigits(normalizedNumber);
                    Intent mCal = new Intent(Intent.ACTION_DIAL);
                    mCal.setData(Uri.parse("tel:" + alphaNumber));
                    startActivity(mCal);
                }
            });
            // The header view is loaded through Utils from the same URL, with the progress bar,
            // separately from the bitmap that ImageConversion fetched.
            Utils.setImageFromUrl(mActivity, "https://www.hospital.example/" + abtHospModelArrayList.get(0).getmImage(), ivHospital, progessBar);
        } catch (Exception e) {


        }
    }


    /**
     * Only checks whether the hospital has any services. A non-empty array shows btnGetConnect and
     * an empty one hides it, while a parse error or failed request leaves the layout's own
     * visibility.
     */
    private void getMedicalServicesListAPI() {

        InternetManager internetMgr = new InternetManager("https://api.hospital.example/api/Settings/ServiceList?ServiceId=0&HospitalId=" + mHospitalId);
        internetMgr.getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {

                medicalServiceModelArrayList = new ArrayList<>();
                System.out.println("Response:" + successResponse);

                try {
                    JSONArray jsonArray = new JSONArray(successResponse);
                    if (jsonArray.length() > 0) {
                        btnGetConnect.setVisibility(View.VISIBLE);
                    } else {
                        btnGetConnect.setVisibility(View.GONE);
                    }

                } catch (Exception e) {

                }

            }

            @Override
            public void responseFailure(String failureResponse) {

            }

        });
    }

    /**
     * Stores the map for setDatas. If the details were already processed, it also adds the waiting
     * marker and zooms to level 10 on its position.
     */
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        if (markerOptionsstart != null) {
            this.googleMap.addMarker(markerOptionsstart);
            this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerOptionsstart.getPosition(), 10.f));
        }
    }

    /**
     * Downloads the header image off the UI thread. Its completion is what triggers setDatas, so
     * the page is filled only after this request ends, whether or not it succeeded.
     */
    private class ImageConversion extends AsyncTask<String, Void, Bitmap> {
        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            bitmapsArray = new ArrayList<>();
        }

        /**
         * An IOException leaves bmp null, and the connection is closed in finally either way;
         * decodeStream also returns null for data it cannot decode.
         */
        protected Bitmap doInBackground(String... params) {
            this.url = params[0];
            Bitmap bmp = null;
            HttpURLConnection con = null;
            try {
                URL ulrn = new URL(url);
                con = (HttpURLConnection) ulrn.openConnection();
                con.setDoInput(true);
                con.connect();
                InputStream is = con.getInputStream();
                bmp = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {

            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }
            return bmp;
        }

        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // The result may be null. bitmapsArray was reset in onPreExecute, so it holds one
            // entry per task.
            bitmapsArray.add(result);
            System.out.println("17062016:bitmaparray size asynctask::" + bitmapsArray.size());
            setDatas();


        }
    }
}
