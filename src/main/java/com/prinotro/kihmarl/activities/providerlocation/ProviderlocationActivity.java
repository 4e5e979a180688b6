/*
 * Shows nearby providers from a lookup service both as map markers and as a list, keeping the
 * downloaded rows in the local database between reads. Loading starts only once the map is ready.
 * onMapReady reads the search distance and tag ids from the intent, then getLaoctionLacalDB reads
 * the cache. An empty cache triggers getLocationsApiPrfernce, whose success stores each parsed row
 * and calls back into getLaoctionLacalDB, which filters the rows and passes them to setDatas for
 * drawing. The device position is taken once from GPSTracker in initialiseUI and is kept both in
 * fields for the request URL and in preferences for the camera.
 */
package com.prinotro.kihmarl.activities.providerlocation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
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
import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.gps.GPSTracker;
import com.prinotro.kihmarl.activities.localDB.MedienDB;
import com.prinotro.kihmarl.activities.location.MedicalCenterDoctorActivity;
import com.prinotro.kihmarl.adapters.ProviderlocationAdapter;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.ProviderLookupModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ProviderlocationActivity
 * <p/>
 * Shows nearby providers on a map and in a list.
 */
public class ProviderlocationActivity extends AppCompatActivity implements APIConstants, JsonTagConstants,
        OnMapReadyCallback {
    /**
     * GoogleMap Object
     */
    private GoogleMap googleMap;
    /**
     * GPSTracker object
     */
    public GPSTracker gps;
    /**
     * latitude,longitude,Longitude,distance,strDistance variables
     */
    private Double latitude, longitude;
    /**
     * String forms of the device position used as the lat and lng query values; they stay null
     * when GPSTracker cannot give a location. strDistance comes from the "distance" intent extra.
     */
    private String strlatitude, strlongitude, strDistance;
    /**
     * Header
     */
    String header;
    /**
     * MedienDB
     */
    MedienDB db;
    /**
     * ListView Object
     */
    private ListView lvList;
    /**
     * Model Object
     */
    private ProviderLookupModel hospitalLocationsModel;
    /**
     * ArrayList Object
     */
    private ArrayList<ProviderLookupModel> hospitalLocationsModelArrayList;
    int flag = 1;
    /**
     * Activity Object
     */
    private Activity mActivity;
    /**
     * ImageView Object
     */
    ImageView imgRefersh;
    /**
     * ScrollView Object
     */
    private ScrollView scrollView;
    /**
     * MarkerOptions Object
     */
    MarkerOptions markerOptionsstart;
    /**
     * Adapter Object
     */
    private ProviderlocationAdapter providerlocationAdapter;
    /**
     * Tag ids from the "tags" intent extra, joined into the tagIds query value of the lookup
     * request.
     */
    private ArrayList<String> tagsArray;

    /**
     * Starting values only; getLaoctionLacalDB and setDatas overwrite them from the
     * "providerlatitude" and "providerlongitude" preferences before the camera uses them.
     */
    private Double lat = 10.6918;
    private Double longt1 = 61.2225;

    /**
     * OnCreate Method Definition
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_providerlookup);
        mActivity = this;
        // The database is opened before the map is requested in initialiseUI, so the cache can be
        // read when onMapReady calls getLaoctionLacalDB.
        db = new MedienDB(mActivity);
        db.open();
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {
        try {
            TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
            mTitleTextView.setText(getResources().getString(R.string.providerlookup));
            tagsArray = new ArrayList<>();
            header = getResources().getString(R.string.providerlookupheader);
            imgRefersh = (ImageView) findViewById(R.id.imgRefersh);
            lvList = (ListView) findViewById(R.id.lvList);
            // googleMap is assigned only in onMapReady, so the map is requested on every creation,
            // and that callback is what starts the data load.
            if (googleMap == null) {
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map);
                mapFragment.getMapAsync(this);
            }
            gps = new GPSTracker(mActivity);
            if (gps.canGetLocation()) {
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();
                strlatitude = String.valueOf(latitude);
                strlongitude = String.valueOf(longitude);
                // Saved as text so that getLaoctionLacalDB and setDatas can read the position back
                // later to place the camera.
                PrefernceManager.saveaData(mActivity, "providerlatitude", String.valueOf(latitude));
                PrefernceManager.saveaData(mActivity, "providerlongitude", String.valueOf(longitude));
            } else {
                // In this case strlatitude and strlongitude stay null, so the refresh button and a
                // cache miss show gps_error instead of calling the server.
                gps.showSettingsAlert();
            }

            try {
                imgRefersh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (Utils.checkInternetConnection(mActivity)) {
                                // Refresh drops the cached rows so the next read must come from
                                // the server. The icon comes back when setDatas runs or the
                                // request fails.
                                db.clearProviderMap();
                                imgRefersh.setVisibility(View.GONE);
                                // A null Double passed through String.valueOf becomes the text
                                // "null", so that text is checked alongside a real null.
                                if (strlongitude == null || strlongitude.equals("null")) {
                                    Toast.makeText(mActivity, getResources().getString(R.string.gps_error), Toast.LENGTH_LONG).show();
                                } else if (strlongitude.equals("")) {
                                    Toast.makeText(mActivity, getResources().getString(R.string.gps_error), Toast.LENGTH_LONG).show();
                                } else {
                                    // Type "" and value "0" mean that, once the download has been
                                    // stored, all cached rows are read back without a type filter.
                                    getLocationsApiPrfernce("", "0");
                                }
                            } else {
                                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg),
                                        Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Get Intent Data method Definition
     */
    public void getIntentData() {
        tagsArray = new ArrayList<String>();
        // Both extras feed the request URL built in getLocationsApiPrfernce; onMapReady calls this
        // method before the first cache read.
        strDistance = getIntent().getStringExtra("distance");
        tagsArray = getIntent().getStringArrayListExtra("tags");
    }

    /**
     * Set ActionBar Method Definition.
     */
    public void setActionBar() {
        // Get the ActionBar here to configure the way it behaves.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        // The custom header is inflated without a parent because the action bar attaches it
        // through setCustomView below.
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.providerlookupheader));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The arrow may be pressed before onMapReady has run, when googleMap is still
                // null.
                if (googleMap != null) {
                    googleMap.clear();
                }
                // Emptying the cache makes the next opening of this screen fetch fresh rows from
                // the server.
                db.clearProviderMap();
                finish();
            }
        });

        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /**
     * Hospital LookUp Locations list webservice method definition.
     */
    public void getLocationsApiPrfernce(final String Type, final String vaules) {
        // Type is passed on to the database read and vaules to the row filter when the response
        // has been stored.
        System.out.println("06092016 API call");
        try {
            // The list's toString gives the form "[3, 7]". Stripping the brackets gives "3, 7",
            // and the whitespace removal below gives "3,7".
            String tagsvalues = tagsArray.toString().replace("[", "").replace("]", "");
            System.out.println(tagsvalues + "values 1022017");
            InternetManager manager = new InternetManager("https://lookup-api.example/api/Doctor/LookUp?distance=" + strDistance + "&lat=" + strlatitude
                    + "&lng=" + strlongitude + "&tagIds=" + tagsvalues.replaceAll("\\s+", ""));
            manager.getResponse(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String successResponse) {
                    // Each response starts a new list, but it is replaced again when
                    // getLaoctionLacalDB rebuilds the list from the cache.
                    hospitalLocationsModelArrayList = new ArrayList<ProviderLookupModel>();
                    try {
                        JSONArray jsonArray = new JSONArray(successResponse);
                        // An empty array leads to no insert and no redraw, so the map and list
                        // keep their earlier content.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                hospitalLocationsModelArrayList.add(getModelValues(jsonObject));
                            }

                            // Every parsed row is written to the cache, because getLaoctionLacalDB
                            // reads providers from the database and not from this list.
                            for (int s = 0; s < hospitalLocationsModelArrayList.size(); s++) {
                                db.insertProviderLookup(hospitalLocationsModelArrayList.get(s).getmLatitude().toString(), hospitalLocationsModelArrayList
                                        .get(s).getmLongitude().toString(), hospitalLocationsModelArrayList.get(s).getmHospitalId(),
                                        hospitalLocationsModelArrayList.get(s).getmLocationName(), hospitalLocationsModelArrayList.get(s).getmAddress(),
                                        hospitalLocationsModelArrayList.get(s).getmCountryId(), hospitalLocationsModelArrayList.get(s).getmHospitalImage(),
                                        hospitalLocationsModelArrayList.get(s).getmType(), hospitalLocationsModelArrayList.get(s).getmWaitingTime(), hospitalLocationsModelArrayList
                                        .get(s).getmPhoneNumber(), hospitalLocationsModelArrayList.get(s).getmDescription(), hospitalLocationsModelArrayList
                                        .get(s).getmFacebookUrl(), hospitalLocationsModelArrayList.get(s).getmTwitterUrl(), hospitalLocationsModelArrayList
                                        .get(s).getmGooglePlus(), hospitalLocationsModelArrayList.get(s).getmEmail(), hospitalLocationsModelArrayList
                                        .get(s).getmVimeo(), hospitalLocationsModelArrayList.get(s).getmWebsiteUrl(), hospitalLocationsModelArrayList
                                        .get(s).getmDepartmentName(), hospitalLocationsModelArrayList.get(s).getmDistance(), hospitalLocationsModelArrayList
                                        .get(s).getmFees(), hospitalLocationsModelArrayList.get(s).getmCurrencyFees(), hospitalLocationsModelArrayList
                                        .get(s).getId());
                            }


                            // The arguments are given in the reverse of the parameter order, so
                            // vaules becomes the id filter and Type the database type, matching
                            // the call made from getLaoctionLacalDB.
                            getLaoctionLacalDB(vaules, Type);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void responseFailure(String failureResponse) {
                    // Restores the refresh icon that the refresh click hid before the request.
                    imgRefersh.setVisibility(View.VISIBLE);
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            });

        } catch (Exception e) {
        }

    }

    /**
     * Puts a fresh instance into the shared field on each call, so models already in the list are
     * not changed. optString gives "" for a missing key and the text "null" for a JSON null. A
     * null Latitude therefore maps to 0.0, 0.0. A number that fails to parse jumps to the catch,
     * and the model is returned with only the fields set before the failure.
     */
    private ProviderLookupModel getModelValues(JSONObject jsonObject) {
        try {
            hospitalLocationsModel = new ProviderLookupModel();
            if (!jsonObject.optString("Latitude").equals("null")) {
                hospitalLocationsModel.setmLatitude(Double.parseDouble(jsonObject.optString("Latitude")));
                hospitalLocationsModel.setmLongitude(Double.parseDouble(jsonObject.optString("Longitude")));
            } else {
                hospitalLocationsModel.setmLatitude(0.0);
                hospitalLocationsModel.setmLongitude(0.0);
            }
            hospitalLocationsModel.setmHospitalId(jsonObject.optString("HospitalId"));
            // DoctorId is kept as the model id, and the info window click later sends it as the
            // DoctorId extra.
            hospitalLocationsModel.setId(jsonObject.optString("DoctorId"));
            hospitalLocationsModel.setmLocationName(jsonObject.optString("LocationName"));
            hospitalLocationsModel.setmAddress(jsonObject.optString("Address"));
            hospitalLocationsModel.setmCountryId(jsonObject.optString("CountryId"));
            hospitalLocationsModel.setmHospitalImage(jsonObject.optString("Image"));
            hospitalLocationsModel.setmType(jsonObject.optString("Type"));
            hospitalLocationsModel.setmDistance(jsonObject.optString("Distance"));
            hospitalLocationsModel.setmPhoneNumber(jsonObject.optString("PhoneNumber"));
            hospitalLocationsModel.setmWaitingTime(jsonObject.optString("WaitingTime"));
            hospitalLocationsModel.setmPhoneNumber(jsonObject.optString("PhoneNumber"));
            hospitalLocationsModel.setmDescription(jsonObject.optString("Description"));
            hospitalLocationsModel.setmFacebookUrl(jsonObject.optString("FacebookUrl"));
            hospitalLocationsModel.setmTwitterUrl(jsonObject.optString("TwitterUrl"));
            hospitalLocationsModel.setmGooglePlus(jsonObject.optString("GooglePlus"));
            hospitalLocationsModel.setmEmail(jsonObject.optString("Email"));
            hospitalLocationsModel.setmVimeo(jsonObject.optString("Vimeo"));
            hospitalLocationsModel.setmWebsiteUrl(jsonObject.optString("WebsiteUrl"));
            hospitalLocationsModel.setmDepartmentName(jsonObject.optString("DepartmentName"));
            hospitalLocationsModel.setmDepartmentName(jsonObject.optString("DepartmentName"));
            hospitalLocationsModel.setmFees(jsonObject.optString("Fees"));
            // The FeesString value goes into the currency fees field, which the info window click
            // saves as "feesstring".
            hospitalLocationsModel.setmCurrencyFees(jsonObject.optString("FeesString"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hospitalLocationsModel;

    }

    /**
     * Draws hospitalLocationsModelArrayList into the list and as markers on googleMap, so the map
     * must already be ready. getLaoctionLacalDB clears the map before calling it, which keeps
     * markers from being doubled.
     */
    public void setDatas() {


        if (hospitalLocationsModelArrayList.isEmpty()) {


        }
        // Shows the refresh icon again after a refresh hid it.
        imgRefersh.setVisibility(View.VISIBLE);
        try {
            providerlocationAdapter = new ProviderlocationAdapter(mActivity, hospitalLocationsModelArrayList);
            lvList.setAdapter(providerlocationAdapter);
            if (hospitalLocationsModelArrayList == null) {
                Utils.showtoast(mActivity, mActivity.getResources().getString(R.string.no_locations_msg));
                return;
            } else {

                for (int i = 0; i < hospitalLocationsModelArrayList.size(); i++) {
                    Bitmap image;

                    // Rows of type "Practitioner" get the doctor pin, and every other type gets
                    // the hospital pin.
                    if (hospitalLocationsModelArrayList.get(i).getmType().equals("Practitioner")) {
                        image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_doctor);
                    } else {
                        image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_hospital);
                    }


                    // Rows whose coordinates came back as JSON null sit at 0.0, 0.0, as set in
                    // getModelValues.
                    LatLng STARTPOINT = new LatLng(hospitalLocationsModelArrayList.get(i).getmLatitude(),
                            hospitalLocationsModelArrayList.get(i).getmLongitude());
                    markerOptionsstart = new MarkerOptions();
                    markerOptionsstart.position(STARTPOINT);
                    markerOptionsstart.title(hospitalLocationsModelArrayList.get(i).getmLocationName());

                    // Only non-Practitioner rows with a waiting time get a snippet, for example
                    // "15" becomes "Avg Waiting Time:15 mins".
                    if (!hospitalLocationsModelArrayList.get(i).getmType().equals("Practitioner")) {
                        if (!hospitalLocationsModelArrayList.get(i).getmWaitingTime().equals("null")) {
                            markerOptionsstart.snippet("Avg Waiting Time:" + hospitalLocationsModelArrayList.get(i).getmWaitingTime() + " mins");
                        }
                    }
                    markerOptionsstart.icon(BitmapDescriptorFactory.fromBitmap(image));
                    googleMap.addMarker(markerOptionsstart);

                }
            }

        } catch (Exception e) {
            // Returning here skips the device marker, the camera move and the click listener
            // below.
            return;
        }


        try {
            // The device marker uses the tracker's current reading rather than the value saved in
            // preferences.
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.defaultmappin);
            LatLng STARTPOINT = new LatLng(latitude, longitude);
            markerOptionsstart = new MarkerOptions();
            markerOptionsstart.position(STARTPOINT);
            markerOptionsstart.icon(BitmapDescriptorFactory.fromBitmap(icon));
            googleMap.addMarker(markerOptionsstart);
        } catch (Exception e) {
        }

        try {

            // If either preference is not numeric, Double.valueOf throws, and the camera move and
            // click listener are skipped.
            lat = Double.valueOf(PrefernceManager.getaData(mActivity, "providerlatitude"));
            longt1 = Double.valueOf(PrefernceManager.getaData(mActivity, "providerlongitude"));


            // 0.0 comes from the "0" that getLaoctionLacalDB writes when no position was saved.
            // The camera then centres on the first provider at zoom 13 instead of on 0, 0.
            if (lat.equals(0.0)) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(hospitalLocationsModelArrayList.get(0).
                        getmLatitude(), hospitalLocationsModelArrayList.get(0).getmLongitude()), 13);
                googleMap.animateCamera(cameraUpdate);
            } else if (lat.equals("")) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(hospitalLocationsModelArrayList.get(0).
                        getmLatitude(), hospitalLocationsModelArrayList.get(0).getmLongitude()), 13);
                googleMap.animateCamera(cameraUpdate);
            } else {
                // Otherwise the camera centres on the saved device position at zoom 13.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, longt1), 13);
                googleMap.animateCamera(cameraUpdate);
            }


            googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

                @Override
                public void onInfoWindowClick(Marker marker) {

                    marker.getId().replace("m", "");
                    // Stays 0 when no name matches the title, so the first provider is opened in
                    // that case.
                    int position = 0;
                    String mTitle = marker.getTitle();
                    // Find the last list entry whose name matches the marker title
                    for (int n = 0; n < hospitalLocationsModelArrayList.size(); n++) {

                        if (hospitalLocationsModelArrayList.get(n).getmLocationName().equals(mTitle)) {
                            position = n;

                        }

                    }
                    String header = mActivity.getResources().getString(R.string.providerlookupheader);
                    Intent mIntent = new Intent(mActivity, MedicalCenterDoctorActivity.class);
                    mIntent.putExtra("DoctorId", hospitalLocationsModelArrayList.get(position).getmHospitalId());
                    // These preference values are saved for the next screen to read, and they
                    // describe the matched provider.
                    PrefernceManager.saveaData(mActivity, "doctorfees", hospitalLocationsModelArrayList.get(position).getmFees());
                    // This second put under the same key replaces the hospital id written above,
                    // so the extra carries the model id.
                    mIntent.putExtra("DoctorId", hospitalLocationsModelArrayList.get(position).getId());
                    PrefernceManager.saveaData(mActivity, "hospitalid", hospitalLocationsModelArrayList.get(position).getmHospitalId());
                    PrefernceManager.saveaData(mActivity, "countryid", hospitalLocationsModelArrayList.get(position).getmCountryId());
                    PrefernceManager.saveaData(mActivity, "docid", hospitalLocationsModelArrayList.get(position).getId());
                    PrefernceManager.saveaData(mActivity, "docName", hospitalLocationsModelArrayList.get(position).getmLocationName());
                    PrefernceManager.saveaData(mActivity, "docDept", hospitalLocationsModelArrayList.get(position).getmDepartmentName());
                    PrefernceManager.saveaData(mActivity, "depId", "");
                    PrefernceManager.saveaData(mActivity, "depId", "");
                    PrefernceManager.saveaData(mActivity, "feesstring", hospitalLocationsModelArrayList.get(position).getmCurrencyFees());
                    mIntent.putExtra("providerHeader", header);
                    mActivity.startActivity(mIntent);

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * OnResume Method definition
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * id chooses the row filter ("1", "2" or "0"), and type is passed to the database read and to
     * a server call on a cache miss.
     */
    public void getLaoctionLacalDB(final String id, String type) {

        try {
            // An empty saved position is stored as "0" so that setDatas can parse it and fall back
            // to centring on the first provider.
            if (PrefernceManager.getaData(mActivity, "providerlatitude").equals("")) {
                PrefernceManager.saveaData(mActivity, "providerlatitude", "0");
                PrefernceManager.saveaData(mActivity, "providerlongitude", "0");
            } else {

                lat = Double.valueOf(PrefernceManager.getaData(mActivity, "providerlatitude"));
                longt1 = Double.valueOf(PrefernceManager.getaData(mActivity, "providerlongitude"));
            }
            hospitalLocationsModelArrayList = new ArrayList<ProviderLookupModel>();

            List<ProviderLookupModel> providers = db.getProviderLookup(type);
            // On a cache miss the server is asked instead. Its success handler stores the rows and
            // calls this method again with the same id and type.
            if (providers.isEmpty()) {
                if (Utils.checkInternetConnection(mActivity)) {
                    if (strlongitude == null || strlongitude.equals("null")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.gps_error), Toast.LENGTH_LONG).show();
                    } else if (strlongitude.equals("")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.gps_error), Toast.LENGTH_LONG).show();
                    } else {
                        // Passed as (type, id), which getLocationsApiPrfernce hands back in the
                        // order this method expects.
                        getLocationsApiPrfernce(type, id);
                    }
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            } else {


                for (ProviderLookupModel provider : providers) {
                    // "1" keeps rows of type "Doctor", "2" keeps "Practitioner" rows, and "0"
                    // keeps every row. Any other id keeps none.
                    if (id.equals("1")) {
                        if (provider.getmType().equals("Doctor")) {
                            hospitalLocationsModelArrayList.add(provider);
                        }
                    } else if (id.equals("2")) {
                        if (provider.getmType().equals("Practitioner")) {
                            hospitalLocationsModelArrayList.add(provider);
                        }
                    } else if (id.equals("0")) {
                        hospitalLocationsModelArrayList.add(provider);
                    }

                }


                System.out.print("19092016 " + hospitalLocationsModelArrayList.size() + "Values");

                // When the filter leaves nothing, the map is not cleared and earlier markers stay.
                if (!hospitalLocationsModelArrayList.isEmpty()) {

                    googleMap.clear();
                    setDatas();
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * onBack Press Method Definition.
     */
    @Override
    public void onBackPressed() {
        // The activity is finished first, then the map and the cached rows are cleared as the
        // header arrow does.
        super.onBackPressed();
        if (googleMap != null) {
            googleMap.clear();
        }
        db.clearProviderMap();
    }


    @Override
    public void onMapReady(GoogleMap map) {

        // The map reference is stored before any load starts, because setDatas adds markers to it.
        googleMap = map;
        googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);

        try {

            // Intent data is read first, because the request URL built on a cache miss needs the
            // distance and tag ids.
            getIntentData();
            // "0" keeps every cached row, and "" is the type passed to the database read.
            getLaoctionLacalDB("0", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
