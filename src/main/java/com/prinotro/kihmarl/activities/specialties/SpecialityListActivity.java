/*
 * Shows a list of hospitals ordered by distance from the device, backed by a local MedienDB cache
 * that is filled from a hospital-list web API. onCreate opens the database, builds the views and
 * loads the cache through getLaoctionLacalDB. When the cache is empty, that method calls the API.
 * Pull-to-refresh clears the cache and calls the API again, and a successful response is written
 * row by row into the database before the list is reloaded from it. Each reload rebuilds
 * hospitalLocationsModelArrayList and the parallel searchStrings list, gives sorted copies to the
 * ListView and rewires the autocomplete search box. A search hit is matched back to an index in
 * those parallel lists and kept in the shared position field, then turned into an intent for the
 * hospital detail screen or, for rows of type Practitioner, the doctor screen.
 */
package com.prinotro.kihmarl.activities.specialties;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.gps.GPSTracker;
import com.prinotro.kihmarl.activities.localDB.MedienDB;
import com.prinotro.kihmarl.activities.location.MedicalCenterDoctorActivity;
import com.prinotro.kihmarl.adapters.SpecialityAdapter;
import com.prinotro.kihmarl.animations.AVLoadingIndicatorView;
import com.prinotro.kihmarl.animations.PullToRefreshView;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.HospitalLocationsModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialityListActivity extends ActionBarActivity implements APIConstants,JsonTagConstants {
    private Activity mActivity;
    /**
     * Hospitals in the order the cache returns them. Every load replaces the list rather than
     * clearing it, and it stays index-aligned with searchStrings so a search index picks the
     * matching model.
     */
    private ArrayList<HospitalLocationsModel> hospitalLocationsModelArrayList;
    private SpecialityAdapter specialityAdapter;
    private ListView lstMenus;
    private TextView txtLoadMore;
    private HospitalLocationsModel hospitalLocationsModel;
    private AVLoadingIndicatorView loadingIndicatorView;
    private PullToRefreshView swipeRefreshLayout;
    private ImageView imgSearch;
    public TextView mTitleTextView;
    /**
     * Device coordinates set by getCureentLoation. They stay null when no fix is available, and
     * getModelValues passes them to Utils.Distance for every parsed row.
     */
    private Double latitude, longitude;
    RelativeLayout lnrDepartment;
    public static LinearLayout lnrSearch;

    private MedienDB db;

    private AutoCompleteTextView txtSearch;
    /**
     * Location names, appended in the same loop as hospitalLocationsModelArrayList, so
     * searchStrings.get(i) names the model at index i. The autocomplete adapter wraps this list.
     */
    private ArrayList<String> searchStrings;

    /**
     * Last index matched by a search listener, read later by serchKey and getPassIntent. A search
     * that finds no name leaves it unchanged, so it can still hold an earlier match (0 before any
     * search).
     */
    private int position;
    private int size = 0;
    private AutoCompleteTextView department;
    public static transient int modCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialities);
        mActivity = this;
        // The database must be open before initialiseUI, because that method reads the cache at
        // once. It stays open until onDestroy closes it.
        db = new MedienDB(mActivity);
        db.open();
        initialiseUI();
        setActionBar();
        // The fix is stored only here, after initialiseUI has started the first load; rows parsed
        // from a response use whatever latitude and longitude hold at that moment.
        getCureentLoation();
    }

    @Override
    protected void onDestroy() {
        // Pairs with db.open() in onCreate.
        db.close();
        super.onDestroy();
    }

    private void initialiseUI() {
        ImageView pulllto = (ImageView) findViewById(R.id.pulltoRe);
        pulllto.setVisibility(View.VISIBLE);
        // Any exception inside this block ends setup with no message, leaving later views unbound
        // and the first load not started.
        try {
            hospitalLocationsModelArrayList = new ArrayList<>();
            hospitalLocationsModelArrayList = new ArrayList<HospitalLocationsModel>();
            swipeRefreshLayout = (PullToRefreshView) findViewById(R.id.swipe_refresh_layout);
            loadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.indicator);
            lstMenus = (ListView) findViewById(R.id.lstMenus);
            mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
            mTitleTextView.setText(getResources().getString(R.string.hospital));
            txtSearch = (AutoCompleteTextView) findViewById(R.id.txtSearch);
            lnrDepartment = (RelativeLayout) findViewById(R.id.lnrDepartment);
            lnrDepartment.setVisibility(View.GONE);
            txtSearch.setText("");
            txtSearch.setHint(getResources().getString(R.string.hospital));
            imgSearch = (ImageView) findViewById(R.id.imgSearch);
            txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
            // Both cache tables are cleared before the fetch so the response becomes the only
            // content. Offline, the cache is left as it is and the spinner is stopped here,
            // because no response callback will run to stop it.
            swipeRefreshLayout.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        if (Utils.checkInternetConnection(mActivity)) {
                            db.clearMap();
                            db.clearTable();
                            getLocationsApiPrfernce();
                        } else {
                            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast
                                    .LENGTH_LONG).show();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
            // Loads from the cache with 0 as the size argument passed to getHospitalList.
            getLaoctionLacalDB(0);
        } catch (Exception e) {

        }
    }

    public void setActionBar() {
        // Blanks the default title and hides the home affordances so only the custom header below
        // is shown.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this)
                .inflate(R.layout.custom_header, null);
        // A local that hides the field of the same name. It sets the title inside the inflated
        // header, while the field holds the title view from the activity layout.
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.hospital));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard, then closes this screen.
                Utils.hideKeyBoard(mActivity);
                finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        // The custom view set above is displayed only once this flag is on.
        getSupportActionBar().setDisplayShowCustomEnabled(true);

    }

    /**
     * Get locations Listing API call
     */
    public void getLocationsApiPrfernce() {
        try {

            // Fetches the whole list in one request. With no progress bar, the pull-to-refresh
            // spinner is the only busy indicator, and each branch of the listener stops it.
            InternetManager internetManager = new InternetManager("https://hospitalapi.example/api/Settings/HospitalList?Type=Hospital");
            internetManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String successResponse) {
                    // A fresh list for each response; getModelValues makes a new model per
                    // element, so the entries are distinct objects.
                    hospitalLocationsModelArrayList = new ArrayList<HospitalLocationsModel>();
                    try {
                        JSONArray jsonArray = new JSONArray(successResponse);
                        // An empty array only stops the spinner: nothing is written and the list
                        // is not reloaded.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                hospitalLocationsModelArrayList.add(getModelValues(jsonObject));
                            }
                            for (int s = 0; s < hospitalLocationsModelArrayList.size(); s++) {
                                System.out.println("06092016 waiting time::" + hospitalLocationsModelArrayList.get(s).getmWaitingTime());
                                // Each row is stored with coordinates and distance turned into
                                // strings and an empty last field. If a model's latitude is null
                                // because its parse failed, toString throws, the rest of the rows
                                // are skipped, and the catch stops the spinner.
                                db.insertLocation(hospitalLocationsModelArrayList.get(s).getmLatitude().toString(),
                                        hospitalLocationsModelArrayList.get(s).getmLongitude().toString(),
                                        hospitalLocationsModelArrayList.get(s).getmHospitalId(),
                                        hospitalLocationsModelArrayList.get(s).getmLocationName(),
                                        hospitalLocationsModelArrayList.get(s).getmAddress(),
                                        hospitalLocationsModelArrayList.get(s).getmCountryId(),
                                        hospitalLocationsModelArrayList.get(s).getmHospitalImage(),
                                        hospitalLocationsModelArrayList.get(s).getmType(),
                                        hospitalLocationsModelArrayList.get(s).getmWaitingTime(),
                                        hospitalLocationsModelArrayList.get(s).getmPhoneNumber(),
                                        hospitalLocationsModelArrayList.get(s).getmDescription(),
                                        hospitalLocationsModelArrayList.get(s).getmFacebookUrl(),
                                        hospitalLocationsModelArrayList.get(s).getmTwitterUrl(),
                                        hospitalLocationsModelArrayList.get(s).getmGooglePlus(),
                                        hospitalLocationsModelArrayList.get(s).getmEmail(),
                                        hospitalLocationsModelArrayList.get(s).getmVimeo(),
                                        hospitalLocationsModelArrayList.get(s).getmWebsiteUrl(),
                                        hospitalLocationsModelArrayList.get(s).getmDepartmentName(),
                                        hospitalLocationsModelArrayList.get(s).getmFees(),
                                        String.valueOf(hospitalLocationsModelArrayList.get(s).getmDistance()),
                                        hospitalLocationsModelArrayList.get(s).getmCountryName(),
                                        "");
                            }
                            // Reloads from the database rather than showing the parsed list, so
                            // the screen gets the same type filter and ordering as a start from
                            // the cache.
                            getLaoctionLacalDB(0);
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    } catch (Exception e) {
                        swipeRefreshLayout.setRefreshing(false);
                        e.printStackTrace();
                    }
                }

                @Override
                public void responseFailure(String failureResponse) {
                    // On failure only the spinner stops; the shown list stays as it was.
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } catch (Exception e) {

        }
    }


    /**
     * Writes into the shared hospitalLocationsModel field and returns it. A new instance is made
     * per call, so models returned earlier are not changed.
     */
    private HospitalLocationsModel getModelValues(JSONObject jsonObject) {

        try {
            hospitalLocationsModel = new HospitalLocationsModel();
            // For a JSON null, org.json's optString returns the text "null", so such rows get 0.0
            // coordinates and a distance from (0,0) to the device. Longitude is not tested on its
            // own. Example: Latitude "12.97" and Longitude "77.59" are stored as 12.97 and 77.59,
            // and the distance runs from there to the device. A missing Latitude key gives "",
            // parseDouble throws, and the catch returns a model with no fields set.
            if (!jsonObject.optString("Latitude").equals("null")) {
                hospitalLocationsModel.setmLatitude(Double.parseDouble(jsonObject.optString("Latitude")));
                hospitalLocationsModel.setmLongitude(Double.parseDouble(jsonObject.optString("Longitude")));
                Double distance = Utils.Distance(Double.parseDouble(jsonObject.optString("Latitude")), Double.parseDouble(jsonObject.optString("Longitude")), latitude, longitude);
                hospitalLocationsModel.setmDistance(distance);
            } else {
                hospitalLocationsModel.setmLatitude(0.0);
                hospitalLocationsModel.setmLongitude(0.0);
                Double distance = Utils.Distance(0.0, 0.0, latitude, longitude);
                hospitalLocationsModel.setmDistance(distance);
            }


            // optString gives an empty string for a missing key, so absent text fields are stored
            // as "" rather than null.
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
            hospitalLocationsModel.setmCountryName(jsonObject.optString("CountryName"));
            hospitalLocationsModel.setmFees(jsonObject.optString("Fees"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hospitalLocationsModel;
    }

    /**
     * Rebuilds both parallel lists from the cache and redraws. When the cache has no rows it calls
     * the API (online) or shows an error toast, and it still redraws with the empty lists.
     */
    public void getLaoctionLacalDB(int size) {
        try {
            hospitalLocationsModelArrayList = new ArrayList<HospitalLocationsModel>();
            searchStrings = new ArrayList<>();
            List<HospitalLocationsModel> hospitals = db.getHospitalList("Hospital", size);
            if (hospitals.isEmpty()) {
                // The API path ends by calling this method again once the cache is filled.
                if (Utils.checkInternetConnection(mActivity)) {
                    getLocationsApiPrfernce();
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast
                            .LENGTH_LONG).show();
                }
            } else {
                for (HospitalLocationsModel hospitalRow : hospitals) {
                    // Only rows whose type equals "Hospital" exactly, case included, are listed
                    // and searchable.
                    if (hospitalRow.getmType().equals("Hospital")) {
                        hospitalLocationsModelArrayList.add(hospitalRow);
                        searchStrings.add(hospitalRow.getmLocationName());
                    }
                }
            }
            // setAutoSerach must run after the lists are built, because it wraps the new
            // searchStrings.
            setHospitalList();
            setAutoSerach();
        } catch (Exception e) {

        }
    }

    private void setHospitalList() {
        // The adapter gets copies, sorted by the model's own ordering (farthest first) and then
        // reversed, so the nearest comes first. hospitalLocationsModelArrayList keeps cache order,
        // so positions in the ListView do not match indexes into it.
        ArrayList sortedHospitals = new ArrayList();
        for (int i = 0; i < hospitalLocationsModelArrayList.size(); i++) {
            HospitalLocationsModel copy = new HospitalLocationsModel(hospitalLocationsModelArrayList.get(i).getmLocationName(), hospitalLocationsModelArrayList.get(i).getmLatitude(), hospitalLocationsModelArrayList.get(i).getmLongitude(), hospitalLocationsModelArrayList.get(i).getmAddress(), hospitalLocationsModelArrayList.get(i).getmHospitalId(), hospitalLocationsModelArrayList.get(i).getmHospitalImage(), hospitalLocationsModelArrayList.get(i).getmType(), hospitalLocationsModelArrayList.get(i).getmWaitingTime(), hospitalLocationsModelArrayList.get(i).getmDistance(), hospitalLocationsModelArrayList.get(i).getmDescription(), hospitalLocationsModelArrayList.get(i).getmFacebookUrl(), hospitalLocationsModelArrayList.get(i).getmGooglePlus(), hospitalLocationsModelArrayList.get(i).getmTwitterUrl(), hospitalLocationsModelArrayList.get(i).getmVimeo(), hospitalLocationsModelArrayList.get(i).getmEmail(), hospitalLocationsModelArrayList.get(i).getmWebsiteUrl(), hospitalLocationsModelArrayList.get(i).getmDepartmentName(), hospitalLocationsModelArrayList.get(i).getmCountryName());
            // the constructor leaves the phone number out; the hospital page dials it
            copy.setmPhoneNumber(hospitalLocationsModelArrayList.get(i).getmPhoneNumber());
            sortedHospitals.add(copy);

        }
        Collections.sort(sortedHospitals);
        Collections.reverse(sortedHospitals);
        System.out.println("2525255" + sortedHospitals.toString());
        specialityAdapter = new SpecialityAdapter(mActivity, sortedHospitals);
        lstMenus.setAdapter(specialityAdapter);
    }


    private void setAutoSerach() {
        // The adapter wraps the searchStrings list from the latest load, and suggestions are
        // filtered from it.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, searchStrings);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Suggestions appear after one typed character.
        txtSearch.setThreshold(1);
        txtSearch.setAdapter(adapter1);

        txtSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                txtSearch.showDropDown();
                // The last name equal to the box text, ignoring case, wins, so with duplicate
                // names the higher index is used. If no name matches, position keeps its earlier
                // value.
                for (int i = 0; i < searchStrings.size(); i++) {
                    if (txtSearch.getText().toString().equalsIgnoreCase(searchStrings.get(i))) {
                        position = i;
                    }
                }

                // Reads the model at position directly. This type test ignores case, while
                // serchKey compares exactly.
                if (hospitalLocationsModelArrayList.get(position).getmType().equalsIgnoreCase("Practitioner")) {
                    String header = getResources().getString(R.string.hospital);
                    Intent i = new Intent(mActivity, MedicalCenterDoctorActivity.class);
                    i.putExtra("DoctorId", hospitalLocationsModelArrayList.get(position).getmHospitalId());
                    i.putExtra("providerHeader", header);
                    mActivity.startActivity(i);
                    txtSearch.setText("");
                } else {
                    getPassIntent();
                }

                Utils.hideKeyBoard(mActivity);
            }
        });
        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                txtSearch.showDropDown();
                // Only the Done action runs a search; any other action just shows the dropdown.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!txtSearch.getText().toString().equals("")) {
                        for (int i = 0; i < searchStrings.size(); i++) {
                            if (txtSearch.getText().toString().equalsIgnoreCase(searchStrings.get(i))) {
                                position = i;
                            }
                        }
                        // The text and the matched index go to serchKey, which checks that the two
                        // still agree.
                        serchKey(txtSearch.getText().toString(), position);
                        Utils.hideKeyBoard(mActivity);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.search_error),
                                Toast.LENGTH_SHORT).show();
                        Utils.hideKeyBoard(mActivity);
                    }

                }
                // Returning false lets the default editor-action handling run as well.
                return false;
            }
        });

    }

    /**
     * Opens a screen only when position is inside the list and the name there equals the query,
     * ignoring case. Example: after a hit at index 3, typing an unknown name keeps position at 3,
     * the name check fails, and the no-data toast is shown.
     */
    public void serchKey(String values, int position) {
        if (position < hospitalLocationsModelArrayList.size()
                && hospitalLocationsModelArrayList.get(position).getmLocationName().equalsIgnoreCase(values)) {
            // Exact, case-sensitive type comparison.
            if (hospitalLocationsModelArrayList.get(position).getmType().equals("Practitioner")) {
                String header = getResources().getString(R.string.hospital);
                Intent i = new Intent(mActivity, MedicalCenterDoctorActivity.class);
                i.putExtra("DoctorId", hospitalLocationsModelArrayList.get(position).getmHospitalId());
                i.putExtra("providerHeader", header);
                mActivity.startActivity(i);
                // Clears the box so the next search starts empty.
                txtSearch.setText("");
            } else {
                getPassIntent();
            }
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Sends the model at the shared position field, so callers must set position first. The index
     * follows hospitalLocationsModelArrayList, not the sorted ListView.
     */
    public void getPassIntent() {
        Double lat = hospitalLocationsModelArrayList.get(position).getmLatitude();
        Double longt = hospitalLocationsModelArrayList.get(position).getmLongitude();
        Intent i = new Intent(mActivity, HospitalDetailview.class);
        i.putExtra("id", hospitalLocationsModelArrayList.get(position).getmHospitalId());
        i.putExtra("hospitalImage", hospitalLocationsModelArrayList.get(position).getmHospitalImage());
        i.putExtra("hospitalName", hospitalLocationsModelArrayList.get(position).getmLocationName());
        i.putExtra("time", hospitalLocationsModelArrayList.get(position).getmWaitingTime());
        i.putExtra("dec", hospitalLocationsModelArrayList.get(position).getmDescription());
        // Coordinates are passed as strings; a null Double becomes the text "null".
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
        // Clears the search box after the detail screen is started.
        txtSearch.setText("");
    }

    /**
     * Takes one fix at call time, and onCreate is the only caller here. Without location access
     * the GPSTracker settings prompt is shown and both fields stay null.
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
}
