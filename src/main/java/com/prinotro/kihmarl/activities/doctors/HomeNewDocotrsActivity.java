/*
 * Shows a searchable list of doctors read from a local database, and fills that database from a
 * web service when it holds no doctor rows or when the user pulls to refresh. onCreate opens the
 * database, then initialiseUI loads the cached rows through getLaoctionLacalDB, which rebuilds the
 * shown list, a master copy and three suggestion lists. A fetch parses each JSON row with
 * getModelValues, stores it, and reloads the same way. Picking or entering a doctor name opens
 * that doctor's profile screen, while the department and location boxes narrow the shown list by
 * filtering the master copy. The search handlers share one position field and rely on index i of
 * the name suggestions pointing at the doctor at index i of the shown list.
 */
package com.prinotro.kihmarl.activities.doctors;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.gps.GPSTracker;
import com.prinotro.kihmarl.activities.localDB.MedienDB;
import com.prinotro.kihmarl.activities.location.MedicalCenterDoctorActivity;
import com.prinotro.kihmarl.adapters.HomeDocotrsAdapter;
import com.prinotro.kihmarl.animations.PullToRefreshView;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.HospitalLocationsModel;
import com.prinotro.kihmarl.models.TimeSloteModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the database handle from onCreate until onDestroy; every load, refresh and search works on
 * the fields of this instance and is driven by view callbacks.
 */
public class HomeNewDocotrsActivity extends ActionBarActivity implements APIConstants, JsonTagConstants {
    ScrollView scrollView;
    private Activity mActivity;
    private RelativeLayout relativeLayout, relativeHeader;
    public TextView mTitleTextView;
    private ImageView imgBack, imgFilter, imgSearch;
    private ListView lstMenus;
    private HomeDocotrsAdapter doctorsAdapter;
    private PullToRefreshView swipeRefreshLayout;
    private AutoCompleteTextView txtSearch, depatmentSerach, locationSearch;
    private TextView txtLoadMore;
    /**
     * searchStrings holds the doctor names offered by the name box and is rebuilt by each filter;
     * searchDoctorsName keeps the names from the last database load; searchDepartment and
     * arrayLocation hold distinct department and country names for the other two boxes.
     */
    private ArrayList<String> searchStrings, searchDoctorsName, searchDepartment, arrayLocation;
    /**
     * position is shared by all three search boxes: each handler sets it to the last index whose
     * entry equals the typed text ignoring case, and leaves it unchanged when nothing matches.
     */
    private int size = 0, position;
    private MedienDB db;
    /**
     * Device coordinates used for distances in getModelValues; they stay 0.0 until
     * getCureentLoation reads them from GPSTracker.
     */
    double latitude, longitude;
    /**
     * Tracks the filter header toggle: "0" means the next tap on the filter icon shows
     * relativeHeader, and "1" means it hides it.
     */
    private String status = "0";
    private HospitalLocationsModel hospitalLocationsModel;
    /**
     * hospitalLocationsModelArrayList is the list the adapter currently shows;
     * searchModelArrayList is the full, name-deduplicated set from the last database load, which
     * the filters only read.
     */
    private ArrayList<HospitalLocationsModel> hospitalLocationsModelArrayList, searchModelArrayList;
    private TimeSloteModel timeSloteModel;
    private ArrayList<TimeSloteModel> timeSloteModelArrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialities);
        mActivity = HomeNewDocotrsActivity.this;
        // The database must be open before initialiseUI, which reads cached doctors from it
        // straight away.
        db = new MedienDB(mActivity);
        db.open();
        initialiseUI();
        setActionBar();
        // Sets latitude and longitude only after initialiseUI has started the first load; a
        // response parsed before this point measures distances from 0.0, 0.0.
        getCureentLoation();
    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy so the handle opened in onCreate is released with the
        // screen.
        db.close();
        super.onDestroy();
    }

    /**
     * This method is used for find view by id
     */
    private void initialiseUI() {
        // An exception anywhere in this block is caught and dropped, so the steps after it,
        // including the first load, do not run.
        try {
            hospitalLocationsModelArrayList = new ArrayList<>();
            imgBack = (ImageView) findViewById(R.id.imgback);
            swipeRefreshLayout = (PullToRefreshView) findViewById(R.id.swipe_refresh_layout);
            lstMenus = (ListView) findViewById(R.id.lstMenus);
            scrollView = (ScrollView) findViewById(R.id.scrollView2);
            mTitleTextView = (TextView) findViewById(R.id.textBannerText);
            mTitleTextView.setText(getResources().getString(R.string.doctors));
            txtSearch = (AutoCompleteTextView) findViewById(R.id.txtSearch);
            depatmentSerach = (AutoCompleteTextView) findViewById(R.id.spnDepartment);
            locationSearch = (AutoCompleteTextView) findViewById(R.id.spnLocation);
            txtSearch.setHint(getResources().getString(R.string.doctors));
            imgSearch = (ImageView) findViewById(R.id.imgSearch);
            txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
            relativeLayout = (RelativeLayout) findViewById(R.id.lnrLocation);
            relativeHeader = (RelativeLayout) findViewById(R.id.relativeHeader);
            // The location bar is made visible here whatever the layout sets.
            relativeLayout.setVisibility(View.VISIBLE);
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Pull to refresh replaces the cached doctor rows with a fresh download.
            swipeRefreshLayout.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    try {
                        if (Utils.checkInternetConnection(mActivity)) {
                            // Deleting the cached doctor rows before the fetch means the reload
                            // after a successful response shows only fresh rows; if the fetch
                            // fails the cache stays empty, and the next load starts another fetch
                            // when online.
                            db.clearHospitalDBType("Doctor");
                            getLocationsApiPrfernce();
                        } else {
                            // Offline, the spinner is stopped here because no response callback
                            // will run to stop it.
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Initial load with 0 as the size argument, the same value used after a fetch; it
            // calls the web service itself when the cache is empty.
            getLaoctionLacalDB(0);
        }catch (Exception e){};
    }

    /**
     * Replaces the action bar's title and home controls with the custom_header view, whose back
     * icon hides the keyboard before finishing. The mTitleTextView declared here is a local that
     * shadows the field, so the banner text view keeps its own reference. imgFilter is assigned
     * only here, so the response handler that changes its visibility relies on this having run.
     */
    public void setActionBar() {
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.doctors));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgFilter = (ImageView) mCustomView.findViewById(R.id.imgFilter);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                finish();
            }
        });
        imgFilter.setVisibility(View.VISIBLE);
        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle example: the first tap with status "0" sets "1" and shows relativeHeader;
                // the second tap sets "0" and hides it again.
                if (status.equals("0")) {
                    status = "1";
                    relativeHeader.setVisibility(View.VISIBLE);
                } else {
                    status = "0";
                    relativeHeader.setVisibility(View.GONE);
                }
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /**
     * Downloads the doctor list, stores every parsed row in the local database and then reloads
     * the screen from the database, so the list is built from stored rows rather than straight
     * from the response. Both response callbacks stop the refresh spinner.
     */
    public void getLocationsApiPrfernce() {
        try {
            InternetManager mLocationsMgr = new InternetManager("https://api.clinic.example/api/Settings/HospitalList?Type=Doctor");
            mLocationsMgr.getResponse(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String successResponse) {
                    // Fresh lists for this response; the ones the adapter finally shows are
                    // rebuilt again by getLaoctionLacalDB below.
                    hospitalLocationsModelArrayList = new ArrayList<HospitalLocationsModel>();
                    timeSloteModelArrayList = new ArrayList<TimeSloteModel>();
                    try {
                        JSONArray jsonArray = new JSONArray(successResponse);
                        if (jsonArray.length() > 0) {
                            // A non-empty response hides scrollView and shows the list, search box
                            // and filter icon, undoing what an empty response hides.
                            scrollView.setVisibility(View.GONE);
                            getSupportActionBar().show();
                            lstMenus.setVisibility(View.VISIBLE);
                            txtSearch.setVisibility(View.VISIBLE);
                            imgFilter.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                hospitalLocationsModelArrayList.add(getModelValues(jsonObject));
                            }

                            // Each model is written as one row; coordinates and distance are
                            // turned into strings first, so a distance of 2.5 is stored as "2.5".
                            for (int s = 0; s < hospitalLocationsModelArrayList.size(); s++) {
                                String strlatitude = hospitalLocationsModelArrayList.get(s).getmLatitude().toString();
                                String strlongtitude = hospitalLocationsModelArrayList.get(s).getmLongitude().toString();
                                System.out.println("06092016 waiting time::" + hospitalLocationsModelArrayList.get(s).getmWaitingTime());
                                db.insertLocation(strlatitude, strlongtitude, hospitalLocationsModelArrayList.get(s).getmHospitalId(), hospitalLocationsModelArrayList.get(s).getmLocationName(), hospitalLocationsModelArrayList.get(s).getmAddress(), hospitalLocationsModelArrayList.get(s).getmCountryId(), hospitalLocationsModelArrayList.get(s).getmHospitalImage(), hospitalLocationsModelArrayList.get(s).getmType(), hospitalLocationsModelArrayList.get(s).getmWaitingTime(), hospitalLocationsModelArrayList.get(s).getmPhoneNumber(), hospitalLocationsModelArrayList.get(s).getmDescription(), hospitalLocationsModelArrayList.get(s).getmFacebookUrl(), hospitalLocationsModelArrayList.get(s).getmTwitterUrl(), hospitalLocationsModelArrayList.get(s).getmGooglePlus(), hospitalLocationsModelArrayList.get(s).getmEmail(), hospitalLocationsModelArrayList.get(s).getmVimeo(), hospitalLocationsModelArrayList.get(s).getmWebsiteUrl(), hospitalLocationsModelArrayList.get(s).getmDepartmentName(), hospitalLocationsModelArrayList.get(s).getmFees(), String.valueOf(hospitalLocationsModelArrayList.get(s).getmDistance()), hospitalLocationsModelArrayList.get(s).getmCountryName(),hospitalLocationsModelArrayList.get(s).getmFeesString());
                            }

                            // Reloading from the database builds the name dedup and the three
                            // suggestion lists the same way as on start.
                            getLaoctionLacalDB(0);
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            // An empty array stops the spinner and hides the list, search box and
                            // filter icon; no rows are stored.
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
                            lstMenus.setVisibility(View.GONE);
                            txtSearch.setVisibility(View.GONE);
                            imgFilter.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        // A parse or insert error still stops the spinner; rows inserted before
                        // the error stay in the database and appear on the next load.
                        swipeRefreshLayout.setRefreshing(false);
                        e.printStackTrace();
                    }
                }

                @Override
                public void responseFailure(String failureResponse) {
                    // On failure only the spinner stops; the shown list and the database are left
                    // as they were.
                    swipeRefreshLayout.setRefreshing(false);
                }
            });


        }catch (Exception e){};
    }

    /**
     * Builds one model from a JSON row. A new model is created on every call, so the rows added to
     * the list never share an instance. If parsing throws, the model is still returned with only
     * the fields set before the failure. For example, a non-numeric "Latitude" makes
     * parseDouble throw, and no field is set.
     */
    private HospitalLocationsModel getModelValues(JSONObject jsonObject) {
        try {
            hospitalLocationsModel = new HospitalLocationsModel();
            // A missing or JSON null Latitude or Longitude marks missing coordinates. Both are
            // parsed only when both are present.
            if (!jsonObject.isNull("Latitude") && !jsonObject.isNull("Longitude")) {
                // Each coordinate is read with optString and then parsed, so both string and
                // numeric JSON values are accepted.
                hospitalLocationsModel.setmLatitude(Double.parseDouble(jsonObject.optString("Latitude")));
                hospitalLocationsModel.setmLongitude(Double.parseDouble(jsonObject.optString("Longitude")));
                Double distance = Utils.Distance(Double.parseDouble(jsonObject.optString("Latitude")), Double.parseDouble(jsonObject.optString("Longitude")), latitude, longitude);
                hospitalLocationsModel.setmDistance(distance);
            } else {
                hospitalLocationsModel.setmLatitude(0.0);
                hospitalLocationsModel.setmLongitude(0.0);
                // Rows without coordinates still get a distance, measured from 0.0, 0.0, so every
                // model has one set.
                Double distance = Utils.Distance(0.0,0.0, latitude, longitude);
                hospitalLocationsModel.setmDistance(distance);
            }
            // optString gives an empty string for a missing key, so absent text fields become
            // empty rather than null.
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
            e.printStackTrace();
        }
        // The hospitalLocationsModel field is returned, so each call overwrites it; callers keep
        // the returned reference.
        return hospitalLocationsModel;
    }

    /**
     * Builds a time slot from a JSON row and the given doctor id, and also overwrites the
     * timeSloteModel field with the new instance. Missing keys become empty strings through
     * optString.
     */
    private TimeSloteModel getModelTimeSlote(JSONObject jsonObject, String DoctorId) {
        timeSloteModel = new TimeSloteModel();
        timeSloteModel.setmTimeid(jsonObject.optString("TimeId"));
        timeSloteModel.setmTime(jsonObject.optString("Time"));
        timeSloteModel.setmDayid(jsonObject.optString("DayId"));
        timeSloteModel.setmDoctorId(DoctorId);
        return timeSloteModel;
    }

    /**
     * Rebuilds every list from the database rows of type Doctor, then binds the list adapter and
     * the three suggestion adapters. Rows are kept once per location name and the first row wins;
     * index i of searchStrings names the model at index i of hospitalLocationsModelArrayList
     * because both are appended together. The size argument is passed to getHospitalList
     * unchanged.
     */
    public void getLaoctionLacalDB(int size) {
        try {
            hospitalLocationsModelArrayList = new ArrayList<HospitalLocationsModel>();
            searchModelArrayList = new ArrayList<HospitalLocationsModel>();
            timeSloteModelArrayList = new ArrayList<TimeSloteModel>();
            searchStrings = new ArrayList<String>();
            searchDoctorsName = new ArrayList<String>();
            searchDepartment = new ArrayList<String>();
            arrayLocation = new ArrayList<String>();

            List<HospitalLocationsModel> cachedDoctors = db.getHospitalList("Doctor", size);
            // With no cached rows it fetches when online; the adapters below are still bound to
            // the empty lists, and a non-empty response calls this method again.
            if (cachedDoctors.isEmpty()) {
                if (Utils.checkInternetConnection(mActivity)) {
                    getLocationsApiPrfernce();
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            } else {
                for (HospitalLocationsModel doctor : cachedDoctors) {
                    // Department and country are collected even for rows whose name was already
                    // seen. Example: two rows named Dr Ann in ENT and Skin give one list entry,
                    // but both departments go into searchDepartment.
                    if (doctor.getmType().equals("Doctor")) {
                        if (!searchStrings.contains(doctor.getmLocationName())) {
                            hospitalLocationsModelArrayList.add(doctor);
                            searchModelArrayList.add(doctor);
                            searchDoctorsName.add(doctor.getmLocationName());
                            searchStrings.add(doctor.getmLocationName());
                        }
                        if (!searchDepartment.contains(doctor.getmDepartmentName())) {
                            searchDepartment.add(doctor.getmDepartmentName());
                        }
                        if (!arrayLocation.contains(doctor.getmCountryName())) {
                            arrayLocation.add(doctor.getmCountryName());
                        }
                    }
                }
            }

            // Both run even when the cache was empty, so the list and the suggestions are cleared
            // until a fetch reloads them.
            setHospitalList();
            setAutoSerach();
        }catch (Exception e){};
    }

    /**
     * Creates a new adapter over the current lists instead of updating the old one.
     */
    private void setHospitalList() {
        doctorsAdapter = new HomeDocotrsAdapter(mActivity, hospitalLocationsModelArrayList, timeSloteModelArrayList);
        lstMenus.setAdapter(doctorsAdapter);
    }

    /**
     * Binds each suggestion box to its list, with threshold 1 so suggestions appear after one
     * typed character, then attaches the click and done-key handlers.
     */
    private void setAutoSerach() {
        ArrayAdapter adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, searchStrings);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        txtSearch.setThreshold(1);
        txtSearch.setAdapter(adapter);
        ArrayAdapter adapter1 = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, searchDepartment);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        depatmentSerach.setThreshold(1);
        depatmentSerach.setAdapter(adapter1);
        ArrayAdapter adapter2 = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, arrayLocation);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        locationSearch.setThreshold(1);
        locationSearch.setAdapter(adapter2);

        txtSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int pos, long id) {
                txtSearch.showDropDown();
                // Picking a suggestion puts its text in the box, so this loop finds its index;
                // there is no break, so the last equal entry wins, though searchStrings holds each
                // name once.
                for (int i = 0; i < searchStrings.size(); i++) {
                    if ((txtSearch.getText().toString().equalsIgnoreCase(searchStrings.get(i)))) {
                        position = i;
                    }
                }
                // Uses the same position in searchStrings and the shown list, relying on the two
                // being aligned; the box is cleared after the profile screen starts.
                if (searchDoctorsName.contains(searchStrings.get(position))) {
                    String header = getResources().getString(R.string.doctor_profile);
                    Intent i = new Intent(mActivity, MedicalCenterDoctorActivity.class);
                    i.putExtra("DoctorId", hospitalLocationsModelArrayList.get(position).getmHospitalId());
                    // The fees string is saved under the key feesstring, while the doctor id
                    // travels in the intent as DoctorId.
                    PrefernceManager.saveaData(mActivity, "feesstring",hospitalLocationsModelArrayList.get(position).getmFeesString());
                    i.putExtra("providerHeader", header);
                    mActivity.startActivity(i);
                    txtSearch.setText("");
                }
                Utils.hideKeyBoard(mActivity);
            }
        });
        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                txtSearch.showDropDown();
                // Only the done key runs the search; other actions just show the dropdown.
                // Returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!txtSearch.getText().toString().equals("")) {
                        for (int i = 0; i < searchStrings.size(); i++) {
                            // Example: searchStrings holds Dr Bob and Dr Ann and the box holds "
                            // dr ann "; trimming and ignoring case match index 1, and serchKey
                            // opens the profile of the doctor at index 1.
                            if ((txtSearch.getText().toString().trim().equalsIgnoreCase(searchStrings.get(i)))) {
                                position = i;
                            }
                        }
                        // The text is trimmed here, as it was when position was found.
                        serchKey(txtSearch.getText().toString().trim(), position);
                        Utils.hideKeyBoard(mActivity);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.search_error),
                                Toast.LENGTH_SHORT).show();
                        Utils.hideKeyBoard(mActivity);
                    }
                }
                return false;
            }
        });

        depatmentSerach.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int pos, long id) {
                depatmentSerach.showDropDown();
                // Finds the picked department's index, which serachDepartment checks again before
                // filtering.
                for (int i = 0; i < searchDepartment.size(); i++) {
                    if ((depatmentSerach.getText().toString().equalsIgnoreCase(searchDepartment.get(i)))) {
                        position = i;
                    }
                }
                serachDepartment(depatmentSerach.getText().toString(), position);
                Utils.hideKeyBoard(mActivity);
            }
        });
        depatmentSerach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                depatmentSerach.showDropDown();
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!depatmentSerach.getText().toString().equals("")) {
                        for (int i = 0; i < searchDepartment.size(); i++) {
                            if ((depatmentSerach.getText().toString().equalsIgnoreCase(searchDepartment.get(i)))) {
                                position = i;
                            }
                        }
                        // Text that matched no entry leaves position at its old value, and
                        // serachDepartment then shows the no-data message unless that old entry
                        // equals the keyword.
                        serachDepartment(depatmentSerach.getText().toString().trim(), position);
                        Utils.hideKeyBoard(mActivity);
                    } else {
                        // An empty box passes an empty keyword, which makes serachDepartment
                        // restore the full list.
                        serachDepartment(depatmentSerach.getText().toString(), position);
                        Utils.hideKeyBoard(mActivity);
                    }
                }
                return false;
            }
        });
        locationSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int pos, long id) {
                locationSearch.showDropDown();
                for (int i = 0; i < arrayLocation.size(); i++) {
                    if ((locationSearch.getText().toString().equalsIgnoreCase(arrayLocation.get(i)))) {
                        position = i;
                    }
                }
                // Location picks go through serachLocation, which also narrows the department
                // suggestions.
                serachLocation(locationSearch.getText().toString(), position);
                Utils.hideKeyBoard(mActivity);
            }
        });
        locationSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                locationSearch.showDropDown();
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!locationSearch.getText().toString().equals("")) {
                        for (int i = 0; i < arrayLocation.size(); i++) {
                            if ((locationSearch.getText().toString().equalsIgnoreCase(arrayLocation.get(i)))) {
                                position = i;
                            }
                        }
                        serachLocation(locationSearch.getText().toString(), position);
                        Utils.hideKeyBoard(mActivity);
                    } else {
                        // An empty box resets the list, the name suggestions and the department
                        // suggestions to the full set.
                        serachLocation("", position);
                        Utils.hideKeyBoard(mActivity);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Opens the profile of the doctor at position if values equals that name ignoring case, and
     * otherwise shows the no-data message. An index outside the lists, such as 0 when the name
     * list is empty, throws and is caught into the same message.
     */
    public void serchKey(String values, int position) {
        try {
            if (values.equalsIgnoreCase(searchStrings.get(position))) {
                String header = getResources().getString(R.string.doctor_profile);
                Intent i = new Intent(mActivity, MedicalCenterDoctorActivity.class);
                i.putExtra("DoctorId", hospitalLocationsModelArrayList.get(position).getmHospitalId());
                PrefernceManager.saveaData(mActivity, "feesstring",hospitalLocationsModelArrayList.get(position).getmFeesString());
                i.putExtra("providerHeader", header);
                mActivity.startActivity(i);
                txtSearch.setText("");
            } else {
                Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the device position once; when location is unavailable it asks GPSTracker to show its
     * settings prompt, and the coordinates keep their previous values, which are 0.0 on first use.
     */
    public void getCureentLoation() {
        GPSTracker gps = new GPSTracker(mActivity);
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude(); // returns latitude
            longitude = gps.getLongitude(); // returns longitude
        } else {
            gps.showSettingsAlert();
        }
    }

    /**
     * Filters the shown list to rows whose department equals keyword ignoring case and rebuilds
     * the name suggestions from those rows; an empty keyword restores the full list. The
     * department and location suggestions are left as they are. keyword must also equal
     * searchDepartment at position, or the no-data message shows.
     */
    public void serachDepartment(String keyword, int position) {
        try {
            if (keyword.equals("")) {
                try {
                    // The shown list becomes the same instance as the master list; the filter
                    // branch below assigns a new list instead of clearing, so the master list is
                    // never emptied through this alias.
                    hospitalLocationsModelArrayList = searchModelArrayList;
                    doctorsAdapter = new HomeDocotrsAdapter(mActivity, hospitalLocationsModelArrayList, timeSloteModelArrayList);
                    lstMenus.setAdapter(doctorsAdapter);
                    searchStrings = new ArrayList<String>();
                    for (int i = 0; i < searchModelArrayList.size(); i++) {
                        if (!searchStrings.contains(searchModelArrayList.get(i).getmLocationName())) {
                            searchStrings.add(searchModelArrayList.get(i).getmLocationName());
                        }
                    }
                    ArrayAdapter adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, searchStrings);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    txtSearch.setAdapter(adapter);
                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
                }
            } else if (keyword.equalsIgnoreCase(searchDepartment.get(position))) {
                try {
                    hospitalLocationsModelArrayList = new ArrayList<>();
                    searchStrings = new ArrayList<String>();
                    // The master list holds each name once, so the names added here stay aligned
                    // with the models added to the shown list, and the name suggestions still
                    // index the right doctor. Example: master rows Dr Ann in ENT and Dr Bob in
                    // Skin with keyword ent keep only Dr Ann, at index 0.
                    for (int i = 0; i < searchModelArrayList.size(); i++) {
                        if ((searchModelArrayList.get(i).getmDepartmentName().equalsIgnoreCase(keyword))) {
                            hospitalLocationsModelArrayList.add(searchModelArrayList.get(i));
                            if (!searchStrings.contains(searchModelArrayList.get(i).getmLocationName())) {
                                searchStrings.add(searchModelArrayList.get(i).getmLocationName());
                            }

                        }
                    }
                    // An empty result is still bound, so the list shows nothing rather than the
                    // previous filter.
                    doctorsAdapter = new HomeDocotrsAdapter(mActivity, hospitalLocationsModelArrayList, timeSloteModelArrayList);
                    lstMenus.setAdapter(doctorsAdapter);
                    ArrayAdapter adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, searchStrings);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    txtSearch.setAdapter(adapter);
                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Follows the serachDepartment pattern but matches the country name and also rebuilds the
     * department suggestions from the kept rows; arrayLocation itself is never narrowed, so every
     * country stays selectable.
     */
    public void serachLocation(String keyword, int position) {
        try {
            if (keyword.equals("")) {
                try {
                    hospitalLocationsModelArrayList = searchModelArrayList;
                    doctorsAdapter = new HomeDocotrsAdapter(mActivity, hospitalLocationsModelArrayList, timeSloteModelArrayList);
                    lstMenus.setAdapter(doctorsAdapter);
                    searchStrings = new ArrayList<String>();
                    searchDepartment = new ArrayList<String>();
                    for (int i = 0; i < searchModelArrayList.size(); i++) {
                        if (!searchStrings.contains(searchModelArrayList.get(i).getmLocationName())) {
                            searchStrings.add(searchModelArrayList.get(i).getmLocationName());
                        }
                        if (!searchDepartment.contains(searchModelArrayList.get(i).getmDepartmentName())) {
                            searchDepartment.add(searchModelArrayList.get(i).getmDepartmentName());
                        }
                    }
                    ArrayAdapter adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, searchStrings);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    txtSearch.setAdapter(adapter);
                    ArrayAdapter adapter1 = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, searchDepartment);
                    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    depatmentSerach.setAdapter(adapter1);
                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
                }
            } else if (keyword.equalsIgnoreCase(arrayLocation.get(position))) {
                try {
                    hospitalLocationsModelArrayList = new ArrayList<>();
                    searchStrings = new ArrayList<String>();
                    searchDepartment = new ArrayList<String>();
                    for (int i = 0; i < searchModelArrayList.size(); i++) {
                        // Example: keyword france keeps the rows whose country equals it ignoring
                        // case, and the department box then offers only their departments.
                        if ((searchModelArrayList.get(i).getmCountryName().equalsIgnoreCase(keyword))) {
                            hospitalLocationsModelArrayList.add(searchModelArrayList.get(i));
                            if (!searchStrings.contains(searchModelArrayList.get(i).getmLocationName())) {
                                searchStrings.add(searchModelArrayList.get(i).getmLocationName());
                            }
                            if (!searchDepartment.contains(searchModelArrayList.get(i).getmDepartmentName())) {
                                searchDepartment.add(searchModelArrayList.get(i).getmDepartmentName());
                            }
                        }
                    }
                    doctorsAdapter = new HomeDocotrsAdapter(mActivity, hospitalLocationsModelArrayList, timeSloteModelArrayList);
                    lstMenus.setAdapter(doctorsAdapter);
                    ArrayAdapter adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, searchStrings);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    txtSearch.setAdapter(adapter);
                    ArrayAdapter adapter1 = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, searchDepartment);
                    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    depatmentSerach.setAdapter(adapter1);
                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
        }
    }
}
