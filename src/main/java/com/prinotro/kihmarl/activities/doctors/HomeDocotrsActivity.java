/*
 * Shows a searchable list of practitioners, filled from the local MedienDB cache of rows of type
 * "Practitioner". When the cache is empty, or on pull-to-refresh, it fetches the list from the
 * server, writes each entry into the cache, and reloads from the cache. The list shown therefore
 * always comes from the database. The activity keeps several lists that match by index: the list
 * shown, the unfiltered set, and the name suggestions. It also has one shared position field, used
 * by three autocomplete boxes. The name box opens a doctor profile; the department and country
 * boxes filter the list. The database must be opened before initialiseUI runs, because that method
 * reads from it straight away.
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

public class HomeDocotrsActivity extends ActionBarActivity implements APIConstants, JsonTagConstants {

    private ImageView imgBack;
    private PullToRefreshView swipeRefreshLayout;
    private ListView lstMenus;
    /**
     * Holds the initial placeholder content. It is hidden once a non-empty server response
     * arrives.
     */
    ScrollView scrollView;
    public TextView mTitleTextView;
    /**
     * Scratch model that getModelValues creates afresh on each call and then returns. No other
     * method reads it.
     */
    private HospitalLocationsModel hospitalLocationsModel;
    /**
     * List the adapter shows. In every method that rebuilds it, index i matches index i of
     * searchStrings, so one position value can pick both a name and its model.
     */
    private ArrayList<HospitalLocationsModel> hospitalLocationsModelArrayList;
    private AutoCompleteTextView txtSearch, depatmentSerach;
    private ImageView imgSearch;
    private HomeDocotrsAdapter doctorsAdapter;
    /**
     * searchStrings and searchDoctorsName hold unique practitioner names. searchDepartment holds
     * unique department names, and arrayLocation holds unique country names. They feed the three
     * autocomplete boxes.
     */
    private ArrayList<String> searchStrings, searchDepartment, arrayLocation, searchDoctorsName;
    /**
     * Unfiltered set loaded from the database, with one model per name. The department and country
     * filters always start from this set, not from the current shown list.
     */
    private ArrayList<HospitalLocationsModel> searchModelArrayList;
    /**
     * Index last matched by any of the three search boxes. It is shared, so a value set by one box
     * stays in place for the next box that runs no match.
     */
    private int position;
    private Activity mActivity;
    private RelativeLayout relativeHeader;
    /**
     * Device position from getCureentLoation. It stays at the default 0.0 until a location is
     * obtained, and getModelValues uses whatever value it holds at parse time.
     */
    double latitude;
    double longitude;
    /**
     * Passed unchanged to db.getHospitalList on every load.
     */
    private int size = 0;
    private TextView txtLoadMore;
    /**
     * Toggle for the filter header: "0" means hidden and "1" means shown. It starts at "0", so the
     * first filter tap shows the header.
     */
    private String status = "0";
    private RelativeLayout relativeLayout;
    private AutoCompleteTextView locationSearch;
    /**
     * Starts empty and is handed unchanged to every HomeDocotrsAdapter built here.
     */
    private ArrayList<TimeSloteModel> timeSloteModelArrayList = new ArrayList<TimeSloteModel>();
    private MedienDB db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialities);
        // The activity context is cached because listeners and callbacks below need it and cannot
        // use this.
        mActivity = this;
        db = new MedienDB(mActivity);
        // The database must be open before initialiseUI, because initialiseUI ends with
        // getLaoctionLacalDB, which queries it.
        db.open();
        initialiseUI();
        setActionBar();
        // Runs after the first cache load. Rows already cached keep the distance stored when they
        // were fetched; only later parses use this position.
        getCureentLoation();
    }

    private void initialiseUI() {
        try {
            // Gives the list a non-null starting value before any load replaces it.
            hospitalLocationsModelArrayList = new ArrayList<HospitalLocationsModel>();
            imgBack = (ImageView) findViewById(R.id.imgback);
            swipeRefreshLayout = (PullToRefreshView) findViewById(R.id.swipe_refresh_layout);
            lstMenus = (ListView) findViewById(R.id.lstMenus);
            scrollView = (ScrollView) findViewById(R.id.scrollView2);

            mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
            mTitleTextView.setText(getResources().getString(R.string.more_practitioner));
            txtSearch = (AutoCompleteTextView) findViewById(R.id.txtSearch);
            depatmentSerach = (AutoCompleteTextView) findViewById(R.id.spnDepartment);
            relativeHeader = (RelativeLayout) findViewById(R.id.relativeHeader);
            locationSearch = (AutoCompleteTextView) findViewById(R.id.spnLocation);
            imgSearch = (ImageView) findViewById(R.id.imgSearch);
            txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
            relativeLayout = (RelativeLayout) findViewById(R.id.lnrLocation);
            // Makes the country search area visible from the start. The department and name boxes
            // rely on the filter header for visibility instead.
            relativeLayout.setVisibility(View.VISIBLE);


            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            swipeRefreshLayout.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        if (Utils.checkInternetConnection(mActivity)) {
                            // Refreshing the values
                            db.clearHospitalDBType("Practitioner");
                            getLocationsApiPrfernce();
                        } else {
                            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The first load reads the cache. If the cache is empty, this call goes on to request
            // the server list, or shows an error when offline.
            getLaoctionLacalDB(size);
        } catch (Exception e) {

        }

    }

    /**
     * Replaces the action bar with a custom header that has a title, a back button and a filter
     * button. Only that custom view is shown, because the default title, home and up parts are all
     * turned off.
     */
    public void setActionBar() {
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.more_practitioner));
        final ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before finishing, so it is not left over the previous
                // screen.
                Utils.hideKeyBoard(mActivity);
                finish();
            }
        });
        imgFilter = (ImageView) mCustomView.findViewById(R.id.imgFilter);
        imgFilter.setVisibility(View.VISIBLE);
        // Each tap flips status and the filter header's visibility together, so the two stay in
        // step.
        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Assigned in setActionBar and used by the response handler to show or hide the filter button.
     * setActionBar must therefore run before any response arrives.
     */
    private ImageView imgFilter;

    // Call doctors API
    public void getLocationsApiPrfernce() {
        try {
            // The URL requests hospital-list entries of type Practitioner.
            InternetManager internetManager = new InternetManager("https://clinic-api.example/api/Settings/HospitalList?Type=Practitioner");
            internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String successResponse) {
                    // The list is replaced before parsing. The list shown is rebuilt from the
                    // database further down, not from this list.
                    hospitalLocationsModelArrayList = new ArrayList<HospitalLocationsModel>();
                    try {
                        JSONArray jsonArray = new JSONArray(successResponse);
                        // A non-empty array swaps the placeholder for the list and shows the
                        // search and filter controls. An empty array hides them and reports that
                        // nothing was found.
                        if (jsonArray.length() > 0) {
                            scrollView.setVisibility(View.GONE);
                            getSupportActionBar().show();
                            lstMenus.setVisibility(View.VISIBLE);
                            txtSearch.setVisibility(View.VISIBLE);
                            imgFilter.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Each entry is mapped by getModelValues. If a parse error happens
                                // partway through an entry, that method still returns the partly
                                // filled model, so the entry is still added.
                                hospitalLocationsModelArrayList.add(getModelValues(jsonObject));
                            }
                            // Writes every parsed model to the cache as one row of strings. The
                            // distance is stored as its String.valueOf text, for example 12.5
                            // becomes "12.5".
                            for (int s=0;s<hospitalLocationsModelArrayList.size();s++){
                                String strlatitude = hospitalLocationsModelArrayList.get(s).getmLatitude().toString();
                                String strlongtitude = hospitalLocationsModelArrayList.get(s).getmLongitude().toString();

                                System.out.println("06092016 waiting time::" + hospitalLocationsModelArrayList.get(s).getmWaitingTime());
                                db.insertLocation(strlatitude, strlongtitude, hospitalLocationsModelArrayList.get(s).getmHospitalId(), hospitalLocationsModelArrayList.get(s).getmLocationName(), hospitalLocationsModelArrayList.get(s).getmAddress(),
                                        hospitalLocationsModelArrayList.get(s).getmCountryId(), hospitalLocationsModelArrayList.get(s).getmHospitalImage(), hospitalLocationsModelArrayList.get(s).getmType(), hospitalLocationsModelArrayList.get(s).getmWaitingTime()
                                        , hospitalLocationsModelArrayList.get(s).getmPhoneNumber(), hospitalLocationsModelArrayList.get(s).getmDescription(), hospitalLocationsModelArrayList.get(s).getmFacebookUrl(), hospitalLocationsModelArrayList.get(s).getmTwitterUrl()
                                        , hospitalLocationsModelArrayList.get(s).getmGooglePlus(), hospitalLocationsModelArrayList.get(s).getmEmail(), hospitalLocationsModelArrayList.get(s).getmVimeo(), hospitalLocationsModelArrayList.get(s).getmWebsiteUrl()
                                        , hospitalLocationsModelArrayList.get(s).getmDepartmentName(), hospitalLocationsModelArrayList.get(s).getmFees(), String.valueOf(hospitalLocationsModelArrayList.get(s).getmDistance()), hospitalLocationsModelArrayList.get(s).getmCountryName(), hospitalLocationsModelArrayList.get(s).getmFeesString());

                            }
                            // Reloads from the cache just written, so the list, the filters and
                            // the suggestions are all rebuilt from the stored rows.
                            getLaoctionLacalDB(size);
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
                            lstMenus.setVisibility(View.GONE);
                            txtSearch.setVisibility(View.GONE);
                            imgFilter.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // A parse failure stops the refresh spinner and hides the filter button.
                        // The list keeps whatever adapter it had before.
                        swipeRefreshLayout.setRefreshing(false);
                        e.printStackTrace();
                        imgFilter.setVisibility(View.GONE);
                    }
                }

                @Override
                public void responseFailure(String failureResponse) {
                    // A failed request only stops the refresh spinner. The current list and cache
                    // stay as they were.
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Builds one model from a JSON object, reading each field with optString. A missing key gives
     * optString's default instead of an error. Coordinates and distance are set first; if parsing
     * them throws, the remaining fields are skipped and the model is returned as it is.
     */
    private HospitalLocationsModel getModelValues(JSONObject jsonObject) {
        try {
            hospitalLocationsModel = new HospitalLocationsModel();
            // The literal text "null" for Latitude selects the else branch. Any other text goes
            // through Double.parseDouble, which throws on non-numeric text.
            if(!jsonObject.optString("Latitude").equals("null")){
                hospitalLocationsModel.setmLatitude(Double.parseDouble(jsonObject.optString("Latitude")));
                hospitalLocationsModel.setmLongitude(Double.parseDouble(jsonObject.optString("Longitude")));
                // The entry's coordinates and the device position held in latitude and longitude
                // are passed to Utils.Distance. Its result is stored on the model and later
                // written to the cache.
                Double distance= Utils.Distance(Double.parseDouble(jsonObject.optString("Latitude")),Double.parseDouble(jsonObject.optString("Longitude")), latitude, longitude);

                hospitalLocationsModel.setmDistance(distance);
            }else {
                // Entries without coordinates are stored at 0.0, 0.0. Their distance is
                // Utils.Distance's result for that point against the device position.
                hospitalLocationsModel.setmLatitude(0.0);
                hospitalLocationsModel.setmLongitude(0.0);
                Double distance = Utils.Distance(0.0, 0.0, latitude,longitude);

                hospitalLocationsModel.setmDistance(distance);
            }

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

        return hospitalLocationsModel;
    }

    /**
     * Rebuilds every list from the cache and then rebinds the list view and all three suggestion
     * adapters. The rebinding happens even when the cache is empty, so the screen shows an empty
     * list while any server request is pending.
     */
    public void getLaoctionLacalDB(int size) {
        try {
            // All six lists are created anew rather than cleared, so adapters built earlier keep
            // their old lists.
            hospitalLocationsModelArrayList = new ArrayList<>();
            searchModelArrayList = new ArrayList<>();
            searchStrings = new ArrayList<>();
            searchDoctorsName = new ArrayList<>();
            searchDepartment = new ArrayList<>();
            arrayLocation = new ArrayList<>();
            List<HospitalLocationsModel> practitioners = db.getHospitalList("Practitioner", size);
            // An empty cache triggers a server fetch when online. A successful fetch calls this
            // method again once the rows are stored.
            if (practitioners.isEmpty()) {
                if (Utils.checkInternetConnection(mActivity)) {
                    getLocationsApiPrfernce();
                }
                else
                {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            } else
            {
                for (HospitalLocationsModel practitioner : practitioners) {
                    // Rows whose type is not exactly "Practitioner" are skipped, even if the query
                    // returned them.
                    if (practitioner.getmType().equals("Practitioner")) {
                        // Only the first row with a given name is kept. The model list and
                        // searchStrings therefore grow together and keep the same order. For
                        // example, rows A, B, A give lists [A, B], with B at index 1 in both.
                        if (!searchStrings.contains(practitioner.getmLocationName())) {
                            hospitalLocationsModelArrayList.add(practitioner);
                            searchModelArrayList.add(practitioner);
                            searchDoctorsName.add(practitioner.getmLocationName());
                            searchStrings.add(practitioner.getmLocationName());
                        }
                        // Department and country values are collected from every practitioner row,
                        // including rows whose name was a duplicate.
                        if (!searchDepartment.contains(practitioner.getmDepartmentName())) {
                            searchDepartment.add(practitioner.getmDepartmentName());
                        }
                        if (!arrayLocation.contains(practitioner.getmCountryName())) {
                            arrayLocation.add(practitioner.getmCountryName());
                        }

                    }
                }
            }

            setHospitalList();
            setAutoSerach();
        } catch (Exception e) {

        }

    }

    private void setHospitalList() {
        doctorsAdapter = new HomeDocotrsAdapter(mActivity, hospitalLocationsModelArrayList,timeSloteModelArrayList);
        lstMenus.setAdapter(doctorsAdapter);
    }

    /**
     * Binds the three suggestion lists and sets a threshold of one typed character. It then adds
     * click and IME handlers. Each handler finds the typed text's index in its own list and hands
     * that index to a search method.
     */
    private void setAutoSerach() {
        ArrayAdapter adapter = new ArrayAdapter(mActivity,
                android.R.layout.simple_list_item_1, searchStrings);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        txtSearch.setThreshold(1);
        txtSearch.setAdapter(adapter);

        // department search
        ArrayAdapter adapter1 = new ArrayAdapter(mActivity,
                android.R.layout.simple_list_item_1, searchDepartment);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        depatmentSerach.setThreshold(1);
        depatmentSerach.setAdapter(adapter1);

        // location serach
        ArrayAdapter adapter2 = new ArrayAdapter(mActivity,
                android.R.layout.simple_list_item_1, arrayLocation);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        locationSearch.setThreshold(1);
        locationSearch.setAdapter(adapter2);


        txtSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Reopens the suggestion list, so it stays available after a pick.
                txtSearch.showDropDown();

                // Case-insensitive scan in which the last match wins. Typing "dr b" against [Dr A,
                // Dr B] sets position to 1.
                for (int i = 0; i < searchStrings.size(); i++) {
                    if (txtSearch.getText().toString().equalsIgnoreCase(searchStrings.get(i))) {
                        position = i;
                    }
                }
                // position may still hold the index from another search box. This check only asks
                // whether the name at position is a loaded doctor name. Out of range, get throws,
                // and this handler has no catch.
                if (searchDoctorsName.contains(searchStrings.get(position))) {
                    String header = getResources().getString(R.string.doctor_profile);
                    Intent i = new Intent(mActivity, MedicalCenterDoctorActivity.class);
                    // The model is taken at the same index as the name, which relies on the two
                    // lists matching by index.
                    i.putExtra("DoctorId", hospitalLocationsModelArrayList.get(position).getmHospitalId());
                    // Only the fee text is saved on this path. serchKey saves both the fee and the
                    // fee text.
                    PrefernceManager.saveaData(mActivity, "feesstring", hospitalLocationsModelArrayList.get(position).getmFeesString());
                    i.putExtra("providerHeader", header);
                    mActivity.startActivity(i);
                    txtSearch.setText("");
                }
                Utils.hideKeyBoard(mActivity);

            }
        });

        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The drop-down is shown on any editor action, not only on Done.
                txtSearch.showDropDown();
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Empty text shows the search error, and no lookup is done.
                    if (!txtSearch.getText().toString().equals("")) {
                        for (int i = 0; i < searchStrings.size(); i++) {
                            if (txtSearch.getText().toString().equalsIgnoreCase(searchStrings.get(i))) {
                                position = i;
                            }
                        }
                        // serchKey checks that the text really equals the name at position. A
                        // stale index from another box then leads to the not-found message, not a
                        // wrong profile.
                        serchKey(txtSearch.getText().toString().trim(), position);
                        Utils.hideKeyBoard(mActivity);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.search_error), Toast.LENGTH_SHORT).show();
                        Utils.hideKeyBoard(mActivity);
                    }

                }
                // Returning false leaves the event unconsumed, so the keyboard's default handling
                // for the action still runs.
                return false;
            }
        });


        // department search

        depatmentSerach.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                depatmentSerach.showDropDown();
                // Same last-match scan, run over the department names.
                for (int i = 0; i < searchDepartment.size(); i++) {
                    if (depatmentSerach.getText().toString().equalsIgnoreCase(searchDepartment.get(i))) {
                        position = i;
                    }
                }
                serachDepartment(depatmentSerach.getText().toString(), position);
                Utils.hideKeyBoard(mActivity);
            }
        });
        depatmentSerach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                depatmentSerach.showDropDown();
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!depatmentSerach.getText().toString().equals("")) {
                        for (int i = 0; i < searchDepartment.size(); i++) {
                            if (depatmentSerach.getText().toString().equalsIgnoreCase(searchDepartment.get(i))) {
                                position = i;
                            }
                        }
                        serachDepartment(depatmentSerach.getText().toString().trim(), position);
                        Utils.hideKeyBoard(mActivity);
                    } else {
                        // Done with empty text passes an empty keyword, which resets the list to
                        // the full loaded set.
                        serachDepartment(depatmentSerach.getText().toString(), position);
                        Utils.hideKeyBoard(mActivity);
                    }

                }
                return false;
            }
        });

        // location serach

        locationSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                locationSearch.showDropDown();
                // Same last-match scan, run over the country names.
                for (int i = 0; i < arrayLocation.size(); i++) {
                    if (locationSearch.getText().toString().equalsIgnoreCase(arrayLocation.get(i))) {
                        position = i;
                    }
                }
                serachLocation(locationSearch.getText().toString(), position);
                Utils.hideKeyBoard(mActivity);
            }
        });

        locationSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                locationSearch.showDropDown();
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!locationSearch.getText().toString().equals("")) {
                        for (int i = 0; i < arrayLocation.size(); i++) {
                            if (locationSearch.getText().toString().equalsIgnoreCase(arrayLocation.get(i))) {
                                position = i;
                            }
                        }
                        serachLocation(locationSearch.getText().toString(), position);
                        Utils.hideKeyBoard(mActivity);
                    } else {
                        // An empty keyword makes serachLocation restore the full set, together
                        // with the name and department suggestions.
                        serachLocation("", position);
                        Utils.hideKeyBoard(mActivity);
                    }

                }
                return false;
            }
        });

    }

    /**
     * Opens the profile of the doctor at position when the typed text equals that name, ignoring
     * case. Fee values are saved to preferences before the profile starts.
     */
    public void serchKey(String values, int position) {
        try {
            // An index outside searchStrings throws here. The catch below turns that into the same
            // not-found message as a mismatch.
            if (values.equalsIgnoreCase(searchStrings.get(position))) {
                String header = getResources().getString(R.string.doctor_profile);
                Intent i = new Intent(mActivity, MedicalCenterDoctorActivity.class);
                i.putExtra("DoctorId", hospitalLocationsModelArrayList.get(position).getmHospitalId());
                PrefernceManager.saveaData(mActivity, "fees", hospitalLocationsModelArrayList.get(position).getmFees());
                PrefernceManager.saveaData(mActivity, "feesstring", hospitalLocationsModelArrayList.get(position).getmFeesString());
                i.putExtra("providerHeader", header);
                mActivity.startActivity(i);
                // The name box is cleared, so the old name is not left in place when the user
                // returns.
                txtSearch.setText("");
            } else {
                Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the device position once, when the activity is created. If location is unavailable,
     * the settings alert is shown and the coordinates stay at 0.0.
     */
    public void getCureentLoation() {
        GPSTracker gps = new GPSTracker(mActivity);
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        } else {
            gps.showSettingsAlert();
        }
    }


    /**
     * Filters the shown list by department name. An empty keyword restores the full loaded set. A
     * keyword is accepted only if it equals the department at position, ignoring case. Name
     * suggestions are rebuilt to match the new list, so the name box keeps its index match.
     */
    public void serachDepartment(String keyword, int position) {
        try {
            if (keyword.equals("")) {
                try {
                    // Assigns the unfiltered list itself, not a copy, so the shown list and
                    // searchModelArrayList are then the same object.
                    hospitalLocationsModelArrayList = searchModelArrayList;
                    doctorsAdapter = new HomeDocotrsAdapter(mActivity, hospitalLocationsModelArrayList,timeSloteModelArrayList);
                    lstMenus.setAdapter(doctorsAdapter);

                    // The suggestions are rebuilt from the full set in its stored order, which
                    // puts the names back in line with the restored list.
                    searchStrings = new ArrayList<>();
                    for (int i = 0; i < searchModelArrayList.size(); i++) {
                        if (!searchStrings.contains(searchModelArrayList.get(i).getmLocationName())) {
                            searchStrings.add(searchModelArrayList.get(i).getmLocationName());
                        }
                    }

                    ArrayAdapter adapter = new ArrayAdapter(mActivity,
                            android.R.layout.simple_list_item_1, searchStrings);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    txtSearch.setAdapter(adapter);
                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
                }
            } else {

                // An index outside searchDepartment throws here, and the outer catch shows the
                // not-found message.
                if (keyword.equalsIgnoreCase(searchDepartment.get(position))) {
                    try {
                        hospitalLocationsModelArrayList = new ArrayList<>();
                        searchStrings = new ArrayList<>();

                        // The filter starts from the full set, not the current list. A department
                        // choice therefore replaces an earlier country filter instead of narrowing
                        // it.
                        for (int i = 0; i < searchModelArrayList.size(); i++) {
                            if (searchModelArrayList.get(i).getmDepartmentName().equalsIgnoreCase(keyword)) {
                                hospitalLocationsModelArrayList.add(searchModelArrayList.get(i));
                                // Names in searchModelArrayList are already unique, so each match
                                // adds one model and one name, and both lists keep the same order.
                                if (!searchStrings.contains(searchModelArrayList.get(i).getmLocationName())) {
                                    searchStrings.add(searchModelArrayList.get(i).getmLocationName());
                                }
                            }
                        }
                        doctorsAdapter = new HomeDocotrsAdapter(mActivity, hospitalLocationsModelArrayList,timeSloteModelArrayList);
                        lstMenus.setAdapter(doctorsAdapter);
                        ArrayAdapter adapter = new ArrayAdapter(mActivity,
                                android.R.layout.simple_list_item_1, searchStrings);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        txtSearch.setAdapter(adapter);
                    } catch (Exception e) {
                        Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Filters the shown list by country name. An empty keyword restores the full set. Unlike the
     * department filter, this also rebuilds the department suggestions, limiting them to the
     * chosen country. The country suggestions themselves are never changed.
     */
    public void serachLocation(String keyword, int position) {
        try {
            if (keyword.equals("")) {
                try {
                    hospitalLocationsModelArrayList = searchModelArrayList;
                    doctorsAdapter = new HomeDocotrsAdapter(mActivity, hospitalLocationsModelArrayList,timeSloteModelArrayList);
                    lstMenus.setAdapter(doctorsAdapter);
                    searchStrings = new ArrayList<>();
                    // The department suggestions are rebuilt here because an earlier country
                    // filter may have narrowed them.
                    searchDepartment = new ArrayList<>();

                    for (int i = 0; i < searchModelArrayList.size(); i++) {
                        if (!searchStrings.contains(searchModelArrayList.get(i).getmLocationName())) {
                            searchStrings.add(searchModelArrayList.get(i).getmLocationName());
                        }
                        if (!searchDepartment.contains(searchModelArrayList.get(i).getmDepartmentName())) {
                            searchDepartment.add(searchModelArrayList.get(i).getmDepartmentName());
                        }
                    }

                    ArrayAdapter adapter = new ArrayAdapter(mActivity,
                            android.R.layout.simple_list_item_1, searchStrings);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    txtSearch.setAdapter(adapter);

                    ArrayAdapter adapter1 = new ArrayAdapter(mActivity,
                            android.R.layout.simple_list_item_1, searchDepartment);
                    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // A new adapter is bound, so the department box drops its narrowed
                    // suggestions.
                    depatmentSerach.setAdapter(adapter1);
                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
                }
            } else {

                // A keyword is accepted only if it equals the country at position, ignoring case.
                // A mismatch or an out-of-range index ends with the not-found message.
                if (keyword.equalsIgnoreCase(arrayLocation.get(position))) {
                    try {
                        hospitalLocationsModelArrayList = new ArrayList<>();
                        searchStrings = new ArrayList<>();
                        searchDepartment = new ArrayList<>();

                        for (int i = 0; i < searchModelArrayList.size(); i++) {
                            // The full set is matched by country name, ignoring case. For example,
                            // a keyword of "india" keeps the rows whose country is "India".
                            if (searchModelArrayList.get(i).getmCountryName().equalsIgnoreCase(keyword)) {
                                hospitalLocationsModelArrayList.add(searchModelArrayList.get(i));
                                if (!searchStrings.contains(searchModelArrayList.get(i).getmLocationName())) {
                                    searchStrings.add(searchModelArrayList.get(i).getmLocationName());
                                }
                                // Only departments present in the chosen country are kept, so a
                                // later department pick offers values from this country alone.
                                if (!searchDepartment.contains(searchModelArrayList.get(i).getmDepartmentName())) {
                                    searchDepartment.add(searchModelArrayList.get(i).getmDepartmentName());
                                }
                            }
                        }
                        doctorsAdapter = new HomeDocotrsAdapter(mActivity, hospitalLocationsModelArrayList,timeSloteModelArrayList);
                        lstMenus.setAdapter(doctorsAdapter);
                        ArrayAdapter adapter = new ArrayAdapter(mActivity,
                                android.R.layout.simple_list_item_1, searchStrings);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        txtSearch.setAdapter(adapter);

                        ArrayAdapter adapter1 = new ArrayAdapter(mActivity,
                                android.R.layout.simple_list_item_1, searchDepartment);
                        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // The department box gets the narrowed list. Its index scan then runs
                        // against the new contents of searchDepartment.
                        depatmentSerach.setAdapter(adapter1);

                    } catch (Exception e) {
                        Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
        }
    }
}
