/*
 * Shows hospital, practitioner and doctor locations as markers on a Google map, and opens a detail
 * screen when a marker's info window is tapped. onCreate opens the MedienDB cache and asks for the
 * map asynchronously. onMapReady then calls getLaoctionLacalDB, which filters the cached rows by a
 * filter id and passes the result to setDatas for drawing. When nothing suitable is cached,
 * getLaoctionLacalDB calls getLocationsApiPrfernce instead; that method parses the JSON array,
 * writes each row to the cache and calls getLaoctionLacalDB again. The user's GPS position is kept
 * in fields and used for distances, the camera and a pin of its own, and a four-item filter menu
 * attached after the first draw chooses the filter id.
 */
package com.prinotro.kihmarl.activities.location;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brinedor.filtermenu.library.FilterMenu;
import com.brinedor.filtermenu.library.FilterMenuLayout;
import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.gps.GPSTracker;
import com.prinotro.kihmarl.activities.localDB.MedienDB;
import com.prinotro.kihmarl.activities.specialties.HospitalDetailview;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.HospitalLocationsModel;

import hugo.weaving.DebugLog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so that the map fragment can hand the GoogleMap over to onMapReady
 * once it is ready.
 */
public class LocationsActivity extends AppCompatActivity implements APIConstants, JsonTagConstants, OnMapReadyCallback {

    /**
     * Null until onMapReady runs. Every step that clears the map or adds markers depends on it
     * having been set.
     */
    private GoogleMap googleMap;
    MapView mapView;
    private LatLng PORTOFSPAIN = new LatLng(10.6549, -61.50193);
    private static final LatLng DAVAO = new LatLng(24.48887, 54.35274);
    Marker TP;
    private HospitalLocationsModel hospitalLocationsModel;
    /**
     * The filtered list that setDatas last drew. getLaoctionLacalDB replaces it on each call, and
     * the info-window click listener reads it at tap time, so it has to match the markers
     * currently on the map.
     */
    private ArrayList<HospitalLocationsModel> hospitalLocationsModelArrayList;
    /**
     * The last API batch after parsing. Rows that getModelValues rejected are not in it.
     */
    private ArrayList<HospitalLocationsModel> hospitalLocationsModelArrayList1;
    public GPSTracker gps;
    /**
     * The user's position as boxed values. Both stay null when GPS gives no location. They feed
     * the marker distances and the camera, and setDatas reads them from gps again each time it
     * runs.
     */
    private Double latitude;
    private Double longitude;
    private Activity mActivity;
    MarkerOptions markerOptionsstart;
    private int count;
    ArrayList<Bitmap> bitmapsArray;
    ArrayList<String> bitmapsList;
    /**
     * Local cache of locations. It is opened in onCreate before any read or write, and only the
     * refresh button clears it.
     */
    MedienDB db;
    Dialog pDialog;
    FilterMenuLayout layout1;
    /**
     * Holds 1 until the filter menu is attached and 2 afterwards, so setDatas attaches the menu
     * only once.
     */
    int flag = 1;
    private MapFragment mapFragment;
    byte[] data;
    int position;
    ImageView imgRefersh;
    int pos;
    private Double lat = 8.5710;
    private Double longt1 = -76.8663;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locations);
        mActivity = this;
        db = new MedienDB(mActivity);

        // The database has to be open before initialiseUI runs, because the map callback and the
        // refresh button both read or write it.
        db.open();
        initialiseUI();
        setActionBar();

    }

    /**
     * Method for initialization of all UI elements
     */
    private void initialiseUI() {
        try {
            TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
            mTitleTextView.setText(getResources().getString(R.string.more_locations));

            imgRefersh = (ImageView) findViewById(R.id.imgRefersh);


            // On first creation googleMap is still null, so the map is requested here. onMapReady
            // fires later and starts the first load.
            if (googleMap == null) {
                // Get a handle to the fragment and register the callback.
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().
                        findFragmentById(R.id.map);
                mapFragment.getMapAsync(this);
            }

            // Location is read once at this point. If it is unavailable, latitude and longitude
            // stay null and setDatas skips the camera move.
            gps = new GPSTracker(mActivity);

            if (gps.canGetLocation()) {
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();

            } else {
                // can't get location
                gps.showSettingsAlert();
            }

            try {
                imgRefersh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (Utils.checkInternetConnection(mActivity)) {
                                // Refresh empties the cache and fetches hospitals with filter "1",
                                // so after a refresh only hospitals are shown. The button stays
                                // hidden until setDatas or a failed fetch shows it again.
                                db.clearMap();
                                imgRefersh.setVisibility(View.GONE);
                                getLocationsApiPrfernce("Hospital", "1");
                            } else {
                                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                });
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } catch (Exception e) {
        }

    }

    /**
     * Set's action bar
     */
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header,
                null);
        TextView mTitleTextView = (TextView) mCustomView
                .findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.radar));
        ImageView imgView = (ImageView) mCustomView
                .findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the markers before finishing, the same as onBackPressed does.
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
     * Calling the Hospitals Api
     */
    public void getLocationsApiPrfernce(final String Type, final String filterId) {
        System.out.println("06092016 API call");
        try {
            // Type is appended to the query as is, with no encoding. A failed response shows an
            // error and the refresh button again, and the map keeps whatever it showed before.
            InternetManager manager = new InternetManager("https://clinicapi.example/api/Settings/HospitalList?Type=" + Type);
            manager.getResponse(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String successResponse) {
                    // A fresh list is made for each response, so rows from earlier batches are not
                    // carried along.
                    hospitalLocationsModelArrayList1 = new ArrayList<HospitalLocationsModel>();
                    try {
                        // The body has to be a JSON array. An object or malformed text throws, the
                        // exception is only printed, and the map and the refresh button stay as
                        // they were.
                        JSONArray jsonArray = new JSONArray(successResponse);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                HospitalLocationsModel model = getModelValues(jsonObject);
                                if (model != null) {
                                    hospitalLocationsModelArrayList1.add(model);
                                }
                            }
                            System.out.println("06092016 hospitalLocationsModelArrayList1 size::" + hospitalLocationsModelArrayList1.size());
                            // Each parsed row is written to the cache. Nothing on this path clears
                            // the cache first, so rows are added to whatever is already stored;
                            // only the refresh button empties it beforehand.
                            for (int s = 0; s < hospitalLocationsModelArrayList1.size(); s++) {
                                String strlatitude, strlongtitude;
                                // If the latitude's text is "null", both coordinates are stored as
                                // "0".
                                if (!hospitalLocationsModelArrayList1.get(s).getmLatitude().toString().equals("null")) {
                                    strlatitude = hospitalLocationsModelArrayList1.get(s).getmLatitude().toString();
                                    strlongtitude = hospitalLocationsModelArrayList1.get(s).getmLongitude().toString();
                                } else {
                                    strlatitude = "0";
                                    strlongtitude = "0";
                                }


                                db.insertLocation(strlatitude, strlongtitude, hospitalLocationsModelArrayList1.get(s).getmHospitalId(), hospitalLocationsModelArrayList1.get(s).getmLocationName(), hospitalLocationsModelArrayList1.get(s).getmAddress(), hospitalLocationsModelArrayList1.get(s).getmCountryId(), hospitalLocationsModelArrayList1.get(s).getmHospitalImage(), hospitalLocationsModelArrayList1.get(s).getmType(), hospitalLocationsModelArrayList1.get(s).getmWaitingTime(), hospitalLocationsModelArrayList1.get(s).getmPhoneNumber(), hospitalLocationsModelArrayList1.get(s).getmDescription(), hospitalLocationsModelArrayList1.get(s).getmFacebookUrl(), hospitalLocationsModelArrayList1.get(s).getmTwitterUrl(), hospitalLocationsModelArrayList1.get(s).getmGooglePlus(), hospitalLocationsModelArrayList1.get(s).getmEmail(), hospitalLocationsModelArrayList1.get(s).getmVimeo(), hospitalLocationsModelArrayList1.get(s).getmWebsiteUrl(), hospitalLocationsModelArrayList1.get(s).getmDepartmentName(), hospitalLocationsModelArrayList1.get(s).getmFees(), String.valueOf(hospitalLocationsModelArrayList1.get(s).getmDistance()), hospitalLocationsModelArrayList1.get(s).getmCountryName(), hospitalLocationsModelArrayList1.get(s).getmFeesString());
                            }
                            // Reloads from the database rather than drawing the parsed list, so
                            // the map always shows what was cached. filterId is the filter id ("0"
                            // to "3") handed through unchanged.
                            if (!hospitalLocationsModelArrayList1.isEmpty()) {
                                getLaoctionLacalDB(filterId, Type);
                            } else {
                                imgRefersh.setVisibility(View.VISIBLE);
                                Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            // An empty array only shows the message. Unlike the empty-list branch
                            // above, this branch does not make the refresh button visible again.
                            Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void responseFailure(String failureResponse) {
                    imgRefersh.setVisibility(View.VISIBLE);
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Encodes a bitmap as PNG bytes. PNG is lossless, so the quality argument 0 does not change
     * the output.
     */
    public static byte[] getBitmapAsByteArray(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * Adding the values to the model
     */
    private HospitalLocationsModel getModelValues(JSONObject jsonObject) {
        try {
            // The shared field gets a new instance on each call, so every returned model is a
            // separate object.
            hospitalLocationsModel = new HospitalLocationsModel();
            // optString returns "null" for a JSON null and "" for a missing key. Only "null" maps
            // to 0,0 here; "" makes parseDouble throw, and the catch below returns null so the
            // row is skipped.
            if (!jsonObject.optString("Latitude").equals("null")) {
                hospitalLocationsModel.setmLatitude(Double.parseDouble(jsonObject.optString("Latitude")));
                hospitalLocationsModel.setmLongitude(Double.parseDouble(jsonObject.optString("Longitude")));
                // Distance is measured from the row's parsed coordinates to the user's position
                // held in latitude and longitude.
                Double distance = Utils.Distance(Double.parseDouble(jsonObject.optString("Latitude")), Double.parseDouble(jsonObject.optString("Longitude")), latitude, longitude);
                hospitalLocationsModel.setmDistance(distance);
            } else {

                // A JSON null latitude places the row at 0,0, and its distance is measured from
                // that point.
                hospitalLocationsModel.setmLatitude(0.0);
                hospitalLocationsModel.setmLongitude(0.0);
                Double distance = Utils.Distance(0.0, 0.0, latitude, longitude);
                hospitalLocationsModel.setmDistance(distance);
            }
            // The remaining fields are copied as text without checks. The "null" text that a JSON
            // null produces is carried into the model, which is why setDatas tests WaitingTime
            // against it.
            hospitalLocationsModel.setmHospitalId(jsonObject.optString("Id"));
            hospitalLocationsModel.setmLocationName(jsonObject.optString("LocationName"));
            hospitalLocationsModel.setmAddress(jsonObject.optString("Address"));
            hospitalLocationsModel.setmCountryId(jsonObject.optString("CountryId"));
            hospitalLocationsModel.setmHospitalImage(jsonObject.optString("Image"));
            hospitalLocationsModel.setmType(jsonObject.optString("Type"));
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
            hospitalLocationsModel.setmFees(jsonObject.optString("Fees"));
            hospitalLocationsModel.setmCountryName(jsonObject.optString("CountryName"));
            hospitalLocationsModel.setmFeesString(jsonObject.optString("FeesString"));
        } catch (Exception e) {
            System.out.println(e.toString() + "1612018");
            e.printStackTrace();
            // Returning null tells the caller to skip this row while the rest of the batch is
            // still kept.
            return null;
        }
        return hospitalLocationsModel;
    }

    /**
     * Setting the values to markers*
     */
    public void setDatas() {

        // The refresh button becomes visible each time drawing starts, even when the list is
        // empty.
        imgRefersh.setVisibility(View.VISIBLE);

        try {
            if (hospitalLocationsModelArrayList != null) {
                for (int i = 0; i < hospitalLocationsModelArrayList.size(); i++) {
                    Bitmap image1;
                    // The icon follows the type. Hospital and Practitioner have their own
                    // drawables, and any other type, Doctor included, gets the doctor pin.
                    if ((hospitalLocationsModelArrayList.get(i).getmType().equals("Hospital"))) {
                        image1 = BitmapFactory.decodeResource(getResources(), R.drawable.pr_hospital);

                    } else if (hospitalLocationsModelArrayList.get(i).getmType().equals("Practitioner")) {
                        image1 = BitmapFactory.decodeResource(getResources(), R.drawable.pr_practitioner);

                    } else {
                        image1 = BitmapFactory.decodeResource(getResources(), R.drawable.pr_doctor);

                    }
                    final LatLng STARTPOINT = new LatLng(hospitalLocationsModelArrayList.get(i).getmLatitude(), hospitalLocationsModelArrayList.get(i).getmLongitude());
                    markerOptionsstart = new MarkerOptions();
                    markerOptionsstart.position(STARTPOINT);
                    // The title is the location name. The info-window listener later uses this
                    // title to find the row again.
                    markerOptionsstart.title(hospitalLocationsModelArrayList.get(i).getmLocationName());
                    String waitingtime = hospitalLocationsModelArrayList.get(i).getmWaitingTime();
                    // A waiting time of "null" is shown as 0 minutes. Practitioners get no snippet
                    // at all.
                    if (waitingtime.equals("null")) {
                        waitingtime = "0";
                    }
                    if (!hospitalLocationsModelArrayList.get(i).getmType().equals("Practitioner")) {
                        markerOptionsstart.snippet("Avg Waiting Time:" + waitingtime + " mins");
                    }
                    markerOptionsstart.icon(BitmapDescriptorFactory.fromBitmap(image1));
                    googleMap.addMarker(markerOptionsstart);

                }

                try {
                    if (latitude != null && longitude != null) {
                        // Centres on the user at zoom level 8. The move is skipped when no GPS
                        // position was read.
                        CameraUpdate cameraUpdate = CameraUpdateFactory
                                .newLatLngZoom(new LatLng(latitude, longitude), 8);
                        googleMap.animateCamera(cameraUpdate);
                    }
                    // Registered on every draw, replacing the previous listener. It reads the list
                    // field at the moment of the tap, not when it was registered.
                    googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            // Find the location whose name matches the marker title
                            int position = 0;
                            String mTitle = marker.getTitle();
                            // The scan runs to the end, so the last matching name wins, and
                            // position stays 0 if no name matches. Example: with the titles A, B,
                            // A, tapping A gives position 2.
                            for (int n = 0; n < hospitalLocationsModelArrayList.size(); n++) {
                                if ((hospitalLocationsModelArrayList.get(n).getmLocationName()).equals(mTitle)) {
                                    position = n;
                                }
                            }

                            // Practitioner and Doctor rows both open MedicalCenterDoctorActivity
                            // with the row id as DoctorId. Every other type opens
                            // HospitalDetailview with the full set of extras.
                            if ((hospitalLocationsModelArrayList.get(position).getmType()).equals("Practitioner")) {
                                String header = getResources().getString(R.string.more_locations);
                                System.out.println("26082016 Id:" + hospitalLocationsModelArrayList.get(position).getmHospitalId());
                                Intent mIntent = new Intent(mActivity, MedicalCenterDoctorActivity.class);
                                mIntent.putExtra("DoctorId", hospitalLocationsModelArrayList.get(position).getmHospitalId());
                                mIntent.putExtra("providerHeader", header);

                                startActivity(mIntent);
                            } else if ((hospitalLocationsModelArrayList.get(position).getmType()).equals("Doctor")) {
                                String header = getResources().getString(R.string.more_locations);
                                System.out.println("26082016 Id:" + hospitalLocationsModelArrayList.get(position).getmHospitalId());
                                Intent mIntent = new Intent(mActivity, MedicalCenterDoctorActivity.class);
                                mIntent.putExtra("DoctorId", hospitalLocationsModelArrayList.get(position).getmHospitalId());
                                mIntent.putExtra("providerHeader", header);

                                startActivity(mIntent);
                            } else {
                                // The coordinates are passed on as strings. For example, 10.5
                                // becomes "10.5".
                                Double lat = hospitalLocationsModelArrayList.get(position).getmLatitude();
                                Double longt = hospitalLocationsModelArrayList.get(position).getmLongitude();
                                Intent i = new Intent(mActivity, HospitalDetailview.class);
                                i.putExtra("id", hospitalLocationsModelArrayList.get(position).getmHospitalId());
                                i.putExtra("hospitalImage", hospitalLocationsModelArrayList.get(position).getmHospitalImage());
                                i.putExtra("hospitalName", hospitalLocationsModelArrayList.get(position).getmLocationName());
                                i.putExtra("time", hospitalLocationsModelArrayList.get(position).getmWaitingTime());
                                i.putExtra("dec", hospitalLocationsModelArrayList.get(position).getmDescription());
                                i.putExtra("lat", String.valueOf(lat));
                                i.putExtra("longt", String.valueOf(longt));
                                i.putExtra("phone", hospitalLocationsModelArrayList.get(position).getmPhoneNumber());
                                i.putExtra("FacebookUrl", hospitalLocationsModelArrayList.get(position).getmFacebookUrl());
                                i.putExtra("TwitterUrl", hospitalLocationsModelArrayList.get(position).getmTwitterUrl());
                                i.putExtra("GooglePlus", hospitalLocationsModelArrayList.get(position).getmGooglePlus());
                                i.putExtra("Vimeo", hospitalLocationsModelArrayList.get(position).getmEmail());
                                i.putExtra("Email", hospitalLocationsModelArrayList.get(position).getmVimeo());
                                i.putExtra("WebsiteUrl", hospitalLocationsModelArrayList.get(position).getmWebsiteUrl());
                                startActivity(i);

                            }
                        }
                    });

                } catch (Exception ex) {
                }
                try {
                    // Reading GPS again updates the fields that later getModelValues calls use for
                    // distances. The user's pin is then added after the location markers, with no
                    // title or snippet.
                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();
                    System.out.println("1942016::" + latitude + longitude);
                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.defaultmappin);

                    LatLng STARTPOINT = new LatLng(latitude, longitude);
                    markerOptionsstart = new MarkerOptions();
                    markerOptionsstart.position(STARTPOINT);

                    markerOptionsstart.icon(BitmapDescriptorFactory.fromBitmap(image));
                    googleMap.addMarker(markerOptionsstart);

                } catch (Exception ex) {
                }
                // Only the first draw attaches the menu, because attachMenu1 sets flag to 2.
                if (flag != 2) {
                    layout1 = (FilterMenuLayout) findViewById(R.id.filter_menu1);
                    attachMenu1(layout1);
                }
            } else {
                Utils.showtoast(mActivity, mActivity.getResources().getString(R.string.no_locations_msg));
            }

        } catch (Exception e) {
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // The map is stored before loading because getLaoctionLacalDB clears it and setDatas adds
        // markers to it.
        googleMap = map;
        googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        try {
            // The first load shows every cached row (id "0"). With an empty cache, the API is
            // called with an empty Type.
            getLaoctionLacalDB("0", "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private FilterMenu attachMenu1(FilterMenuLayout layout) {
        // Setting the flag here stops later setDatas calls from attaching a second menu.
        flag = 2;
        return new FilterMenu.Builder(this)
                .addItem(R.drawable.radarshowall)
                .addItem(R.drawable.radarhospital_location)
                .addItem(R.drawable.radarsthethescope)
                .addItem(R.drawable.radardoctorprofilegrid)
                .attach(layout)
                .withListener(listener)
                .build();
    }


    FilterMenu.OnMenuChangeListener listener = new FilterMenu.OnMenuChangeListener() {
        @Override
        @DebugLog
        public void onMenuItemClick(View view, int position) {
            // Positions follow the addItem order in attachMenu1: 0 all, 1 hospitals, 2
            // practitioners, 3 doctors. The type string is used only when the API has to be
            // called: the cache, or the part of it matching the id, is empty.
            if (position == 0) {
                getLaoctionLacalDB("0", "Hospital");
            } else if (position == 1) {
                getLaoctionLacalDB("1", "Hospital");
            } else if (position == 2) {
                getLaoctionLacalDB("2", "Practitioner");
            } else if (position == 3) {
                getLaoctionLacalDB("3", "Doctor");
            }
        }

        @DebugLog
        @Override
        public void onMenuCollapse() {

        }

        @DebugLog
        @Override
        public void onMenuExpand() {

        }
    };

    /**
     * Loads locations from the local database filtered by id
     * ("0" all, "1" hospitals, "2" practitioners, "3" doctors),
     * falling back to the API when nothing is stored.
     */
    public void getLaoctionLacalDB(String id, String type) {
        try {
            // A new list on each call. The info-window listener reads whichever list was assigned
            // last.
            hospitalLocationsModelArrayList = new ArrayList<HospitalLocationsModel>();
            // Reads all cached rows. Filtering by type happens in the loop below rather than in
            // the query.
            List<HospitalLocationsModel> mHospitalLocationsModel = db.getLocation("");
            // An empty cache leads to the API, whose response calls back into this method once its
            // rows are stored. Without a connection, only a message is shown.
            if (mHospitalLocationsModel.isEmpty()) {
                if (Utils.checkInternetConnection(mActivity)) {
                    getLocationsApiPrfernce(type, id);
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }


            } else {
                for (HospitalLocationsModel hospital : mHospitalLocationsModel) {
                    // Ids "1" to "3" keep only rows of the matching type, and "0" keeps every row.
                    // The map is cleared once per cached row, which has the same effect as
                    // clearing it once before drawing. An id outside "0" to "3" keeps nothing and
                    // leaves the map as it is.
                    if (id.equals("1")) {
                        if (hospital.getmType().equals("Hospital")) {
                            hospitalLocationsModelArrayList.add(hospital);

                        }
                        googleMap.clear();


                    } else if (id.equals("2")) {

                        if (hospital.getmType().equals("Practitioner")) {
                            hospitalLocationsModelArrayList.add(hospital);

                        }
                        googleMap.clear();

                    } else if (id.equals("3")) {
                        if (hospital.getmType().equals("Doctor")) {
                            hospitalLocationsModelArrayList.add(hospital);

                        }
                        googleMap.clear();

                    } else if (id.equals("0")) {
                        hospitalLocationsModelArrayList.add(hospital);
                        googleMap.clear();
                    }
                }
                System.out.print("19092016 " + hospitalLocationsModelArrayList.size() + "Values");
                // When the filter matches nothing, the API is asked for that type. That call
                // returns later, while setDatas still runs at once with the empty list. Example:
                // id "3" with only hospitals cached clears the map, requests "Doctor" and draws
                // just the user pin. When the response arrives, its rows are added to the cache
                // and this method runs again.
                if (hospitalLocationsModelArrayList.isEmpty()) {
                    getLocationsApiPrfernce(type, id);
                }
                setDatas();
            }
        } catch (Exception e) {
            // Any failure here is only printed, and the map keeps whatever it had after the last
            // clear.
            System.out.println(e.toString() + "1612018");
            e.printStackTrace();
            e.toString();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the markers when leaving with the back key, the same as the header's back button
        // does.
        if (googleMap != null) {
            googleMap.clear();
        }
    }

}
