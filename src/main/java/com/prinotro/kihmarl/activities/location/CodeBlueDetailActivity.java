/*
 * Shows one hospital's details: onCreate reads the hospital id and name from the launching intent,
 * builds the views, asks for the map asynchronously and, when online, fetches the hospital record.
 * The first object of the returned JSON array is parsed into an AboutHospitalModel kept at index 0
 * of abtHospModelArrayList, and setDatas then loads the header image, fills the description, wires
 * the two dial buttons and builds the map marker. The map and the network reply can arrive in
 * either order, so the marker is kept in markerOptionsstart and added by whichever of setDatas or
 * onMapReady finds the other already done. codeblueAPI asks for confirmation, then posts the
 * user's GPS position with the hospital id as an emergency alert.
 */
package com.prinotro.kihmarl.activities.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.gps.GPSTracker;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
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

/**
 * Implements OnMapReadyCallback so the map fragment can hand back its GoogleMap once it is ready.
 */
public class CodeBlueDetailActivity extends AppCompatActivity implements APIConstants, JsonTagConstants, OnMapReadyCallback {
    private GoogleMap googleMap;
    private Activity mActivity;

    private ImageView ivHospital;
    ImageView iv_weblik;
    private TextView txtDesc;

    private String mHospitalId;
    private String mHospitalName;
    ArrayList<String> LocationList;
    ArrayList<AboutHospitalModel> abtHospModelArrayList;
    ArrayList<MedicalServiceModel> medicalServiceModelArrayList;
    ArrayList<Bitmap> bitmapsArray;
    AboutHospitalModel abtHospModel;
    MarkerOptions markerOptionsstart;
    ProgressBar progessBar;
    static int left, top, iconwidth1, iconhei1, iconwidth2, iconhei2;
    private GridLayout gridlocs;

    private Button btnGetConnect, btnContact;
    private GPSTracker gpsTracker;
    private double currentLatitude, currentLongitude;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_codebluedetail);
        mActivity = this;

        // The launching intent must carry extras; the id becomes the HospitalId query value and
        // the name fills both title views, so both are read before initialiseUI and setActionBar
        // run.
        mHospitalId = getIntent().getExtras().getString("hospitalId");
        mHospitalName = getIntent().getExtras().getString("hospitalName");

        initialiseUI();
        // set custom header
        setActionBar();
    }

    private void initialiseUI() {

        gridlocs = (GridLayout) findViewById(R.id.locgridView);
        ivHospital = (ImageView) findViewById(R.id.imageheader);
        progessBar = (ProgressBar) findViewById(R.id.progressBar);
        txtDesc = (TextView) findViewById(R.id.txtAbtHospDesc);
        btnGetConnect = (Button) findViewById(R.id.btn_getconnect);
        btnContact = (Button) findViewById(R.id.btn_contact);


        // googleMap is only assigned in onMapReady, so on first creation this always requests the
        // map; findFragmentById must find the relMap fragment in activity_codebluedetail or the
        // next call throws.
        if (googleMap == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.relMap);
            mapFragment.getMapAsync(this);
        }
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(mHospitalName);

        // The fetch is attempted once here; when offline only a toast is shown and the screen
        // keeps its layout defaults.
        if (Utils.checkInternetConnection(mActivity)) {
            getHospitalApi();
        } else {
            Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
        }

    }

    /**
     * Replaces the default action bar content with the custom_header layout, whose left icon
     * closes the screen; it needs a theme that provides a support action bar, since
     * getSupportActionBar returns null otherwise.
     */
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);

        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(mHospitalName);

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
        InternetManager mInternetManager = new InternetManager("https://api.hospital-app.example/api/Settings/HospitalDetails?HospitalId=" + mHospitalId);
        mInternetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response:" + successResponse);

                //Parse the Json Array here.
                try {
                    // The reply must be a JSON array and only its first object is used; an empty
                    // array, a non-array reply or any exception thrown while filling the screen
                    // lands in the catch below and shows the no-data toast.
                    JSONObject jObj = new JSONArray(successResponse).getJSONObject(0);

                    abtHospModelArrayList = new ArrayList<>();
                    abtHospModelArrayList.add(getModelValues(jObj));

                    setDatas();

                } catch (Exception e) {
                    Utils.showtoast(mActivity, getResources().getString(R.string.nodata_found));
                }

            }

            // Failures are not reported, so the screen stays without hospital details.
            @Override
            public void responseFailure(String failureResponse) {
            }
        });
    }

    /**
     * Reassigns the abtHospModel field and returns that same object; optString yields "" for a
     * missing key and the text "null" for a JSON null, which is why setDatas compares against
     * "null". HospitalLocations is read with getJSONArray, so if that key is missing the
     * JSONException reaches the caller and no model is stored.
     */
    private AboutHospitalModel getModelValues(JSONObject jObj) throws JSONException {
        abtHospModel = new AboutHospitalModel();

        System.out.println("getModelValues:" + jObj);
        abtHospModel.setId(jObj.optString("AboutHospitalId"));
        abtHospModel.setmDescription(jObj.optString("Description"));
        abtHospModel.setmPhoneNumber(jObj.optString("PhoneNumber"));
        abtHospModel.setmLatitude(jObj.optString("Latitude"));
        abtHospModel.setmLongitude(jObj.optString("Longitude"));

        JSONArray JhosLOcatioans = jObj.getJSONArray("HospitalLocations");

        // The returned list is discarded here; the names remain reachable only through the
        // LocationList field that getLocationValues assigns.
        getLocationValues(JhosLOcatioans);
        abtHospModel.setmImage(jObj.optString("Image"));
        abtHospModel.setmEmail(jObj.optString("Email"));
        abtHospModel.setmFacebookUrl(jObj.optString("FacebookUrl"));
        abtHospModel.setmGooglePlus(jObj.optString("GooglePlus"));
        abtHospModel.setmVimeo(jObj.optString("Vimeo"));
        abtHospModel.setmTwitterUrl(jObj.optString("TwitterUrl"));
        abtHospModel.setmAddress(jObj.optString("Address"));
        abtHospModel.setmWebsiteUrl(jObj.optString("WebsiteUrl"));
        return abtHospModel;
    }

    /**
     * Starts a fresh LocationList on every call; getString coerces each element to text, and any
     * exception ends the loop while keeping the names read so far.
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
     * Every value used here comes from index 0 of abtHospModelArrayList, which the success
     * callback fills just before calling this.
     */
    private void setDatas() {

        Utils.setImageFromUrl(mActivity, "https://hospital-app.example/" + abtHospModelArrayList.get(0).getmImage(), ivHospital, progessBar);
        System.out.println("192015Exception");
        btnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed; convertKeypadLettersToDigits maps letters to keypad
                // digits, e.g. "1-800-FLOWERS" becomes "1-800-3569377".
                String emergency_phnno = abtHospModelArrayList.get(0).getmPhoneNumber();
                emergency_phnno = PhoneNumberUtils.formatNumber(emergency_phnno);
                emergency_phnno = PhoneNumberUtils.convertKeypadLettersToDigits(emergency_phnno);
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + emergency_phnno));
                startActivity(callIntent);
            }
        });
        // Unlike btnContact, this button first checks for a missing number, where "null" is the
        // text optString returns for a JSON null.
        btnGetConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // hide the button when the hospital has no phone number
                if (abtHospModelArrayList.get(0).getmPhoneNumber().equals("null") || abtHospModelArrayList.get(0).getmPhoneNumber().equals(""))
                {
                    // The button is hidden only when it is tapped, and nothing is dialed on that
                    // tap.
                    btnGetConnect.setVisibility(View.GONE);

                }else{
                    String emergency_phnno = abtHospModelArrayList.get(0).getmPhoneNumber();
                    emergency_phnno = PhoneNumberUtils.formatNumber(emergency_phnno);
                    emergency_phnno = PhoneNumberUtils.convertKeypadLettersToDigits(emergency_phnno);
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + emergency_phnno));
                    startActivity(callIntent);
                }


            }
        });
        try {
            // Decoded once from resources and used as the marker icon below.
            Bitmap image1 = BitmapFactory.decodeResource(getResources(), R.drawable.pr_hospital);

            // Reassigns the field to an empty model; the rest of this method reads only from
            // abtHospModelArrayList, so the parsed model stays in the list.
            abtHospModel = new AboutHospitalModel();
            // A JSON null arrives as the text "null" and is shown as blank; an empty description
            // already produces blank text.
            if (abtHospModelArrayList.get(0).getmDescription().equals("null")) {
                txtDesc.setText("");
            } else {
                txtDesc.setText(abtHospModelArrayList.get(0).getmDescription());
            }

            // parseDouble throws on "" or "null", and the empty catch below then skips the marker
            // and camera move, while the description set above stays on screen.
            LatLng STARTPOINT = new LatLng(Double.parseDouble(abtHospModelArrayList.get(0).getmLatitude()),
                    Double.parseDouble(abtHospModelArrayList.get(0).getmLongitude()));

            markerOptionsstart = new MarkerOptions();
            markerOptionsstart.position(STARTPOINT);
            markerOptionsstart.icon(BitmapDescriptorFactory.fromBitmap(image1));

            // If the map is not ready yet, onMapReady adds markerOptionsstart and moves the camera
            // when it arrives.
            if (googleMap != null) {
                googleMap.addMarker(markerOptionsstart);

                final LatLng hospitalPosition = new LatLng(Double.parseDouble(abtHospModelArrayList.get(0).getmLatitude()),
                        Double.parseDouble(abtHospModelArrayList.get(0).getmLongitude()));

                // Zoom level 10 frames the area around the hospital rather than the single
                // building; the camera animates there.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(hospitalPosition, (float) 10.0);
                googleMap.animateCamera(cameraUpdate);
            }


            System.out.println("https://api.hospital-app.example/" + abtHospModelArrayList.get(0).getmImage() + "123123");
            System.out.println("https://hospital-app.example/" + abtHospModelArrayList.get(0).getmImage() + "123123");

        } catch (Exception e) {

        }

    }



    /**
     * Nothing is sent until the user presses OK in the dialog, and then only if GPSTracker reports
     * a position fix.
     */
    public void codeblueAPI() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        dialog.setTitle(mActivity.getResources().getString(R.string.emergency)); //Set Alert dialog title here
        dialog.setMessage(mActivity.getResources().getString(R.string.emergency_text)); //Message here
        dialog.setPositiveButton(mActivity.getResources().getString(R.string.feedback_ok), new DialogInterface.OnClickListener() {
            //Click button action
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gpsTracker = new GPSTracker(mActivity);
                // Without a position read, the user is told and no alert is sent.
                if (gpsTracker.hasFix()) {
                    currentLatitude = gpsTracker.getLatitude();
                    currentLongitude = gpsTracker.getLongitude();
                } else {
                    Utils.showtoast(mActivity, mActivity.getResources().getString(R.string.gps_error));
                    return;
                }
                InternetManager mInternetManager = new InternetManager("https://api.hospital-app.example/api/EmergencyAlert/CodeblueAlert?PatientRecordId=");
                // InternetManager pairs names and values by index, so both arrays must keep the
                // same length and order; PatientRecordId is filled from the stored sign-up user
                // id.
                String[] name = {"PatientRecordId", "lat", "lng", "HospitalId"};
                // Coordinates are sent as decimal text from String.valueOf, e.g. 12.9716 becomes
                // "12.9716".
                String[] value = {PrefernceManager.getSignUpUserId(mActivity), String.valueOf(currentLatitude), String.valueOf(currentLongitude), mHospitalId};
                mInternetManager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String successResponse) {
                        try {

                            System.out.println("Try block:" + "jsonArray" + successResponse.toString());
                            JSONObject jsonObj = new JSONObject(successResponse);
                            String message = jsonObj.optString("Message");
                            // The reply must be a JSON object; only an exact, case-sensitive
                            // "Success" shows the sent message, any other Message text is shown as
                            // is, a missing Message gives an empty toast, and parse errors are
                            // only printed.
                            if (message.equals("Success"))
                                Toast.makeText(mActivity, getResources().getString(R.string.emergency_sent), Toast.LENGTH_LONG).show();
                            else
                                Utils.showtoast(mActivity, message);
                        } catch (Exception e) {
                            System.out.println("Exception:" + e);
                        }
                    }

                    @Override
                    public void responseFailure(String failureResponse) {
                        // Every failure shows the same fixed error text, whatever failureResponse
                        // holds.
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                    }
                });


            }
        });
        dialog.show();


    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Storing the map lets a later setDatas add the marker directly; if the data came first,
        // the branch below adds the saved marker instead.
        googleMap = map;
        googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        if (markerOptionsstart != null) {
            googleMap.addMarker(markerOptionsstart);
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerOptionsstart.getPosition(), (float) 10.0));
        }


    }




    /**
     * Downloads the bitmap at the URL given to execute and appends it to bitmapsArray on the main
     * thread; the list is replaced in onPreExecute, so a run started after another has finished
     * discards that earlier run's bitmap.
     */
    private class ImageConversion extends AsyncTask<String, Void, Bitmap> {
        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            bitmapsArray = new ArrayList<>();

        }

        @Override
        protected Bitmap doInBackground(String... params) {

            Bitmap bm = null;
            url = params[0];
            try {
                URL aURL = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                // decodeStream returns null for data it cannot decode, and an IOException also
                // leaves bm null, so null entries can be added to bitmapsArray.
                bm = BitmapFactory.decodeStream(is);

            } catch (IOException e) {
            }
            return bm;
        }


        @Override
        protected void onPostExecute(Bitmap result) {

            super.onPostExecute(result);
            bitmapsArray.add(result);
            System.out.println("17062016:bitmaparray size asynctask::" + bitmapsArray.size());

        }
    }
}
