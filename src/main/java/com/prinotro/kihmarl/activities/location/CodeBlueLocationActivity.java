/*
 * Shows a map of hospitals near the device and lets the user send an emergency alert with their
 * position. On create it reads a GPS fix, saves it in preferences, asks the server for hospitals
 * near that saved point, and requests the map asynchronously. setDatas draws only once both the
 * map and the hospital list exist, so whichever of the two arrives last starts the drawing. It
 * places a pin for the device and pins for hospitals within 20 km, centres the camera, and starts
 * one background download and parse per hospital to draw a route line from the Google Directions
 * service. Tapping a hospital's info window opens a detail screen, and the emergency button runs
 * two confirmation dialogs before posting the alert.
 */
package com.prinotro.kihmarl.activities.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.gps.GPSTracker;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.ProviderLookupModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own map callback, so the map fragment hands the GoogleMap back through
 * onMapReady once it is ready.
 */
public class CodeBlueLocationActivity extends AppCompatActivity implements APIConstants, JsonTagConstants, OnMapReadyCallback{
    private Activity mActivity;
    private GPSTracker gps;
    /**
     * Position sent with the emergency alert; it is refreshed from a new tracker when the alert is
     * confirmed, so it can differ from the position used for the hospital search.
     */
    private Double currentLatitude;
    private Double currentLongitude;
    /**
     * Scratch model written by getModelValues; each call replaces it with a new instance, so the
     * entries added to the list stay distinct objects.
     */
    private ProviderLookupModel hospitalLocationsModel;
    /**
     * Stays null until the hospital response arrives; setDatas and onMapReady take null to mean
     * not yet loaded, while an empty list means loaded with no rows.
     */
    private ArrayList<ProviderLookupModel> hospitalLocationsModelArrayList;
    private GoogleMap googleMap;
    private Double latitude, longitude;
    /**
     * Fallback origin and camera target for setDatas, kept only when the coordinates saved in
     * preferences cannot be parsed.
     */
    private Double lat=10.6637213;
    private Double longt1=-61.5465047;
    private Button btnEmergency;

    /**
     * Reused for every marker setDatas adds; a new instance is made per marker, so markers already
     * added are not changed by later ones.
     */
    MarkerOptions markerOptionsstart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_codebluelocations);
        mActivity = this;
        // initialiseUI must run before getLocationsApi, because it saves the fix that the hospital
        // query reads back from preferences.
        initialiseUI();
        setActionBar();
        if (Utils.checkInternetConnection(mActivity)) {
            getLocationsApi("Hospital");
        }
        else{
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Wires the emergency button, reads the first fix and asks for the map; it is called once from
     * onCreate before any response or map callback.
     */
    private void initialiseUI() {
        btnEmergency=(Button)findViewById(R.id.btnEmergency);


        gps = new GPSTracker(mActivity);

        // Without a location the saved coordinates are not updated here, and the hospital query
        // uses whatever preferences already hold.
        if(gps.canGetLocation()) {
            currentLatitude = gps.getLatitude();
            currentLongitude = gps.getLongitude();
            PrefernceManager.saveaData(mActivity, "providerlatitude", String.valueOf(currentLatitude));
            PrefernceManager.saveaData(mActivity, "providerlongitude", String.valueOf(currentLongitude));

           System.out.println("01122016 Coordinates:::"+currentLatitude+","+currentLongitude);
        }
        else{
            gps.showSettingsAlert();
        }


        // The click first checks the connection, then asks for confirmation; only the positive
        // button goes on to read a fix and call codeblueAPI.
        btnEmergency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.checkInternetConnection(mActivity)) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(mActivity);
                    builder1.setTitle(mActivity.getResources().getString(R.string.emergency_alert));
                    builder1.setMessage(mActivity.getResources().getString(R.string.emergency_alertmsg));


                    builder1.setNegativeButton(
                            mActivity.getResources().getString(R.string.emergency_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.dismiss();
                                }
                            });

                    builder1.setPositiveButton(
                            mActivity.getResources().getString(R.string.feedback_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // A fresh tracker is made at confirmation time so the alert
                                    // carries the position at that moment rather than the one from
                                    // screen start.
                                    gps = new GPSTracker(mActivity);
                                    // Without a position read, the user is told and no alert is sent.
                                    if (gps.hasFix()) {
                                        currentLatitude = gps.getLatitude();
                                        currentLongitude = gps.getLongitude();

                                        System.out.println("01122016 Coordinates:::" + String.valueOf(currentLatitude) + "," + String.valueOf(currentLongitude));
                                    } else {
                                        System.out.println("01122016 Coordinates not obtained:::");
                                        Utils.showtoast(mActivity, mActivity.getResources().getString(R.string.gps_error));
                                        return;
                                    }
                                    // Reached only with a fix; codeblueAPI asks for a second
                                    // confirmation before anything is sent.
                                    codeblueAPI();

                                }
                            });

                    builder1.show();

                } else {
                    Utils.showtoast(mActivity, mActivity.getResources().getString(R.string.common_error_msg));
                }
            }
        });



        try
        {
            // googleMap is still null on this first pass, since only onMapReady sets it; the map
            // comes back later through the callback on this activity.
            if (googleMap == null)
            {
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                mapFragment.getMapAsync(this);
            }

            // These values are overwritten in setDatas, which reads the tracker again before
            // placing the device pin.
            if (gps.canGetLocation()) {
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }



    }

    /**
     * Replaces the standard action bar with a custom header whose left image acts as the back
     * control.
     */
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this)
                .inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView
                .findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.code_blue));
        ImageView imgView =(ImageView) mCustomView
                .findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing removes markers and route lines before the screen closes; the null
                // check covers leaving before the map is ready.
                if (googleMap != null) {
                    googleMap.clear();
                }
                finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

    }


    /**
     * Shows the final confirmation and, on OK, posts the signed-up user id with currentLatitude
     * and currentLongitude; only a positive button is set, so dismissing the dialog any other way
     * sends nothing.
     */
    public void codeblueAPI()
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(mActivity.getResources().getString(R.string.emergency));
        builder.setMessage(mActivity.getResources().getString(R.string.emergency_text));

        builder.setPositiveButton(mActivity.getResources().getString(R.string.feedback_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        InternetManager mIntenetManager=new InternetManager("https://clinicapi.example/api/EmergencyAlert/CodeblueAlert?PatientRecordId=");
                        // Names and values are matched by index, so both arrays must keep the same
                        // order and length.
                        String[]name={"PatientRecordId","lat","lng"};
                        String[]value={PrefernceManager.getSignUpUserId(mActivity),
                                String.valueOf(currentLatitude),String.valueOf(currentLongitude)};

                        mIntenetManager.getResponsePOST(mActivity, name, value,
                                new InternetManager.ResponseListener() {
                                    @Override
                                    public void responseSuccess(String successResponse) {
                                        try{
                                            System.out.println("Try block:jsonArray"+successResponse.toString());
                                            JSONObject jsonObject=new JSONObject(successResponse);
                                            String Message=jsonObject.optString("Message");
                                            // A reply whose Message is not Success is shown to the
                                            // user as it is; on Success a data object must be
                                            // present, otherwise getJSONObject throws and the
                                            // catch shows the generic error toast.
                                            if(Message.equals("Success"))
                                            {
                                                jsonObject.getJSONObject("data");

                                            }
                                            else
                                            {
                                                Utils.showtoast(mActivity,Message);
                                            }
                                        } catch (Exception e) {
                                            System.out.println("Exception:"+e);
                                            Utils.showtoast(mActivity, getResources().getString(R.string.medicine_errormsg));
                                        }

                                    }

                                    @Override
                                    public void responseFailure(String failureResponse) {
                                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();                    }
                                });


                    }
                }
        );

        builder.show();


    }



    /**
     * Builds the hospital query from the coordinates saved by initialiseUI and the given Type,
     * then hands the parsed rows to setDatas.
     */
    public void getLocationsApi(String Type)
    {
        try
        {
            InternetManager mInternetManager=new InternetManager("https://clinicapi.example/api/Settings/HospitalList_CurrentLatlong?lat="+
                    PrefernceManager.getaData(mActivity, "providerlatitude")+"&lng="+PrefernceManager.getaData
                    (mActivity,"providerlongitude")+"&Type="+Type);
            mInternetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String successResponse) {
                    // The list is assigned before parsing, so setDatas later sees a non-null list
                    // even for a malformed reply, holding only the rows read before the exception.
                    hospitalLocationsModelArrayList=new ArrayList<ProviderLookupModel>();
                    try{
                        JSONArray locationsjsonarray=new JSONArray(successResponse);
                        if(locationsjsonarray.length()>0)
                        {
                            for(int i=0;i<locationsjsonarray.length();i++)
                            {
                                JSONObject rowjsonObject=locationsjsonarray.getJSONObject(i);
                                hospitalLocationsModelArrayList.add(getModelValues(rowjsonObject));
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // Runs on every successful reply, including an empty array; setDatas itself
                    // returns early while the map is not yet ready.
                    setDatas();
                }

                @Override
                public void responseFailure(String failureResponse) {
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg),
                            Toast.LENGTH_LONG).show();
                }
            });

        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }

    /**
     * If one value fails, such as a non-numeric Latitude, the later setters are skipped but the
     * partly filled model is still returned and added to the list.
     */
    private ProviderLookupModel getModelValues(JSONObject rowjsonObject) {
        try
        {
            hospitalLocationsModel=new ProviderLookupModel();
            hospitalLocationsModel.setmLatitude(Double.parseDouble(rowjsonObject.optString("Latitude")));
            hospitalLocationsModel.setmLongitude(Double.parseDouble(rowjsonObject.optString("Longitude")));
            hospitalLocationsModel.setmHospitalId(rowjsonObject.optString("Id"));
            hospitalLocationsModel.setmLocationName(rowjsonObject.optString("LocationName"));
            hospitalLocationsModel.setmAddress(rowjsonObject.optString("Address"));
            hospitalLocationsModel.setmCountryId(rowjsonObject.optString("CountryId"));
            hospitalLocationsModel.setmHospitalImage(rowjsonObject.optString("Image"));
            hospitalLocationsModel.setmType(rowjsonObject.optString("Type"));
            hospitalLocationsModel.setmDistance(rowjsonObject.optString("Distance"));
            hospitalLocationsModel.setmPhoneNumber(rowjsonObject.optString("PhoneNumber"));

            hospitalLocationsModel.setmWaitingTime(rowjsonObject.optString("WaitingTime"));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return hospitalLocationsModel;
    }

    /**
     * Returns at once while the map is null and is called again from onMapReady, so drawing
     * happens after both the map and the list are present.
     */
    public void setDatas()
    {
        if (googleMap == null) {
            return;
        }



        try
        {


            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            System.out.println("1942016::" + latitude + longitude);
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            // The device pin uses the tracker's current reading, not the coordinates saved in
            // preferences.
            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.defaultmappin);
            final LatLng STARTPOINT1 = new LatLng(latitude, longitude);
            markerOptionsstart = new MarkerOptions();
            markerOptionsstart.position(STARTPOINT1);
            markerOptionsstart.icon(BitmapDescriptorFactory.fromBitmap(image));

            googleMap.addMarker(markerOptionsstart);


        }
        catch (Exception e1)

        {
            e1.printStackTrace();
        }


       if(hospitalLocationsModelArrayList!=null) {
           for (int i = 0; i < hospitalLocationsModelArrayList.size(); i++) {


               Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_hospital);

               // Distance arrives in miles; convert to kilometres
               Double distanceinKM=null;
               try {
                   // For a Distance of 10 this gives 16.09 km and a marker is drawn; 12.5 gives
                   // 20.12 km and is skipped; an unparsable value leaves null and is also skipped.
                   distanceinKM=(Double.parseDouble(hospitalLocationsModelArrayList.get(i).getmDistance()))*1.609344;
               } catch (Exception e) {
                   e.printStackTrace();
               }
               System.out.println("01022017 Distance:::"+distanceinKM);
               if(distanceinKM!=null && distanceinKM<=20) {
                   LatLng STARTPOINT = new LatLng(hospitalLocationsModelArrayList.get(i).getmLatitude(),
                           hospitalLocationsModelArrayList.get(i).getmLongitude());
                   markerOptionsstart = new MarkerOptions();
                   markerOptionsstart.position(STARTPOINT);

                   markerOptionsstart.title(hospitalLocationsModelArrayList.get(i).getmLocationName());
                   if (hospitalLocationsModelArrayList.get(i).getmWaitingTime().equals("null")) {
                   }
                   markerOptionsstart.icon(BitmapDescriptorFactory.fromBitmap(image));
                   googleMap.addMarker(markerOptionsstart);
               }
               // The camera and the click listener are set again on each pass; every pass uses the
               // same saved coordinates and the same list, so the result matches setting them
               // once.
               try {
                   try {
                       // If parsing fails, lat and longt1 keep their previous values, which start
                       // as the field defaults.
                       lat = Double.valueOf(PrefernceManager.getaData(mActivity, "providerlatitude"));
                       longt1 = Double.valueOf(PrefernceManager.getaData(mActivity, "providerlongitude"));
                   } catch (Exception e) {
                       e.printStackTrace();
                   }

                   // A saved latitude of zero sends the camera to the first hospital at zoom 12;
                   // any other parsed value centres on the saved coordinates at the same zoom.
                   if (lat == 0) {
                       final LatLng cameraTarget = new LatLng(hospitalLocationsModelArrayList.get(0)
                               .getmLatitude(), hospitalLocationsModelArrayList.get(0).getmLongitude());
                       CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(cameraTarget, 12);
                       googleMap.animateCamera(cameraUpdate);
                   } else if (lat.equals("")) {
                       final LatLng cameraTarget = new LatLng(hospitalLocationsModelArrayList.get(0)
                               .getmLatitude(), hospitalLocationsModelArrayList.get(0).getmLongitude());
                       CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(cameraTarget, 12);
                       googleMap.animateCamera(cameraUpdate);

                   } else {
                       final LatLng cameraTarget = new LatLng(lat, longt1);
                       CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(cameraTarget, 12);
                       googleMap.animateCamera(cameraUpdate);
                   }
                   googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                       public void onInfoWindowClick(Marker marker) {

                           marker.getId().replace("m", "");

                           // Maps the tapped marker back to a hospital by its title; with
                           // duplicate names the last match wins, and if nothing matches position
                           // stays 0 and the first hospital opens.
                           String mTitle = marker.getTitle();
                           int position = 0;
                           for (int n = 0; n < hospitalLocationsModelArrayList.size(); n++) {
                               if (hospitalLocationsModelArrayList.get(n).getmLocationName().equals(mTitle)) {
                                   position = n;
                               }

                           }
                           System.out.println("26082016 Id:" + hospitalLocationsModelArrayList.get(position).getmHospitalId());

                           Intent mIntent = new Intent(mActivity, CodeBlueDetailActivity.class);
                           mIntent.putExtra("hospitalId", hospitalLocationsModelArrayList.get(position).getmHospitalId());
                           mIntent.putExtra("hospitalName", hospitalLocationsModelArrayList.get(position).getmLocationName());
                           // The chosen hospital and country ids are stored in preferences as well
                           // as passed as extras to the detail screen.
                           PrefernceManager.saveaLocatioHDID(mActivity, "hospitalid", hospitalLocationsModelArrayList.get(position).getmHospitalId());
                           PrefernceManager.saveaLocatioHDID(mActivity, "countryid", hospitalLocationsModelArrayList.get(position).getmCountryId());
                           startActivity(mIntent);


                       }
                   });
               }
               catch (Exception e)
               {
                   e.printStackTrace();
               }
           }


           // One route request per hospital in the list, including those beyond 20 km that got no
           // marker; each starts from the lat and longt1 read in the loop above.
           if (hospitalLocationsModelArrayList.size() > 0) {
               for (int i1 = 0; i1 < hospitalLocationsModelArrayList.size(); i1++) {

                   LatLng origin = new LatLng(lat, longt1);
                   LatLng dest = new LatLng(hospitalLocationsModelArrayList.get(i1).getmLatitude(), hospitalLocationsModelArrayList.get(i1).getmLongitude());
                   String url = getDirectionsUrl(origin, dest);
                   System.out.println("06052015 url:" + url);

                   DownloadTask downloadTask = new DownloadTask();
                   downloadTask.execute(url);
               }
           }
       }
        else
       {
           Utils.showtoast(mActivity,mActivity.getResources().getString(R.string.no_locations_msg));
       }

    }
    /**
     * Produces a Directions query with origin and destination as comma-separated
     * latitude,longitude pairs, for example origin=1.5,2.5&destination=3.0,4.0&sensor=false after
     * the json path.
     */
    private String getDirectionsUrl(LatLng origin,LatLng dest){

        // Origin of route
        String str_origin = "origin="+origin.latitude+","+origin.longitude;

        // Destination of route
        String str_dest = "destination="+dest.latitude+","+dest.longitude;


        // Sensor flag
        String sensor = "sensor=false";

        // Building the parameters to the web service
        String parameters = str_origin+"&"+str_dest+"&"+sensor;

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = "https://maps.googleapis.com/maps/api/directions/"+output+"?"+parameters;


        return url;
    }

    /** A method to download json data from url */
    private String downloadUrl(String strUrl) throws IOException{
        // Lines are joined with no separator, which keeps a JSON body intact; any failure is
        // rethrown as IOException, and the finally block closes the stream and disconnects whether
        // or not reading succeeded.
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try{
            URL url = new URL(strUrl);

            // Creating an http connection to communicate with url
            urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb  = new StringBuffer();

            String line = "";
            while( ( line = br.readLine())  != null){
                sb.append(line);
            }

            data = sb.toString();

            br.close();

        }catch(Exception e){
            throw new IOException(e);
        }finally{
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }



    /**
     * Runs the download off the UI thread, then hands the text to a ParserTask; a failed download
     * passes on an empty string, which ParserTask cannot parse and turns into a null result.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... url) {

            String data = "";

            try{
                data = downloadUrl(url[0]);
            }catch(Exception e){
                Log.d("Background Task",e.toString());
            }
            return data;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A new ParserTask is made per result, since an AsyncTask instance can be executed
            // only once.
            ParserTask parserTask = new ParserTask();
            parserTask.execute(result);

        }
    }
    /**
     * Turns a Directions reply into routes, each a list of points held as maps with lat and lng
     * string entries, then draws on the UI thread.
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String,String>>>>{

        // Parsing the data in non-ui thread


        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            // Stays null if the JSON or the parser throws, which onPostExecute takes as the signal
            // to draw nothing.
            List<List<HashMap<String, String>>> routes = null;

            try{
                jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();

                // Starts parsing data
                routes = parser.parse(jObject);
            }catch(Exception e){
                e.printStackTrace();
            }
            return routes;
        }

        // Executes in UI thread, after the parsing process
        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            ArrayList<LatLng> points = null;
            PolylineOptions lineOptions = null;
            MarkerOptions markerOptions = new MarkerOptions();
            // Download or parsing failed
            if (result == null) {
                return;
            }
            System.out.println("06052015 onPostExecute:" + result.size());
            if (result.size() > 0) {

                // Traversing through all the routes
                for (int i = 0; i < result.size(); i++) {
                    // Each route starts with fresh lists, so earlier routes' points are dropped
                    // when the next route is read.
                    points = new ArrayList<LatLng>();
                    lineOptions = new PolylineOptions();

                    // Fetching i-th route
                    List<HashMap<String, String>> path = result.get(i);

                    // Fetching all the points in i-th route
                    for (int j = 0; j < path.size(); j++) {
                        HashMap<String, String> point = path.get(j);

                        // The parser keeps coordinates as strings, so they are converted to
                        // numbers here on the UI thread.
                        double lat = Double.parseDouble(point.get("lat"));
                        double lng = Double.parseDouble(point.get("lng"));
                        LatLng position = new LatLng(lat, lng);

                        points.add(position);
                    }

                    // Adding all the points in the route to LineOptions
                    lineOptions.addAll(points);
                    lineOptions.width(10);
                    lineOptions.color(Color.RED);

                }

                // Drawing the polyline of the last route in the Google Map
                googleMap.addPolyline(lineOptions);
            }
        }
    }


    /**
     * Stores the map and draws at once if the hospital list came back first; otherwise drawing
     * waits for responseSuccess in getLocationsApi.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;

        // Terrain type is set before any marker or route is added, so everything is drawn over the
        // terrain view.
        googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        if (hospitalLocationsModelArrayList != null) {
            setDatas();
        }

    }

}
