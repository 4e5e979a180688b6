/*
 * Shows a list of hospitals for the id passed in the launching intent, reading from the local
 * database first and asking the server only when the database returns no rows for that id. Server
 * responses are parsed into hospital, department and doctor models, written to the database, and
 * the list is then re-read from the database, so the adapter always shows stored rows. The
 * autocomplete search list follows the same database-first, server-fallback path, and choosing or
 * submitting an entry opens a country, practitioner or department screen according to its type.
 * The three model lists and pageCount are shared fields that the load-more button, pull-to-refresh
 * and the response callback reset or read, so the order of those resets matters.
 */
package com.prinotro.kihmarl.activities.specialties;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.localDB.MedienDB;
import com.prinotro.kihmarl.activities.location.MedicalCenterDoctorActivity;
import com.prinotro.kihmarl.adapters.HospitalListAdapter;
import com.prinotro.kihmarl.animations.AVLoadingIndicatorView;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.DoctorsModel;
import com.prinotro.kihmarl.models.HospitalModel;
import com.prinotro.kihmarl.models.SearchModel;
import com.prinotro.kihmarl.models.SpecialityModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own pull-to-refresh listener, so a swipe on the list calls onRefresh in this class.
 */
public class HosptialListActivity extends AppCompatActivity implements
        APIConstants, JsonTagConstants, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Scratch field that getModelValues overwrites on each call, so after parsing it holds only
     * the last department built.
     */
    SpecialityModel specialityModel;
    private Activity mActivity;
    private ListView lstMenus;
    private String typeStatus;
    private ArrayList<HospitalModel> hospitalModelArrayList;
    private ArrayList<SpecialityModel> specialityModelArrayList;
    private ArrayList<DoctorsModel> doctorsModelArrayList;
    private ArrayList<SearchModel> searchModelArrayList;
    private ArrayList<String> searchStrings;
    /**
     * Overwritten by each getDoctorModelValues call; the built doctor is also returned and added
     * to the shared doctor list.
     */
    DoctorsModel docModel;
    MedienDB db;
    /**
     * Overwritten by each setHospitalModel call, like the other scratch model fields.
     */
    HospitalModel hospitalModel;
    private AVLoadingIndicatorView loadingIndicatorView;
    /**
     * mode comes from the "activitymode" extra and is handed to the list adapter;
     * selectedLocationid is read from "locationId" and only stored.
     */
    String mode, selectedLocationid;
    /**
     * Overwritten by each setModels call while the search response is parsed.
     */
    SearchModel searchModel;
    private ImageView imgSearch;
    private TextView txtLoadMore;
    private SwipeRefreshLayout swipeRefreshLayout;
    private HospitalListAdapter mspecialAdapter, mHospitalAdapter;
    /**
     * Index into both searchStrings and searchModelArrayList, found by matching the typed text; if
     * nothing matches, the earlier value stays, starting at 0.
     */
    int position;
    public static String status = "0";
    /**
     * flag is 1 after a server page with five or more hospitals, which keeps the load-more text
     * visible, and 2 after a smaller page; pageCount is the offset sent as the count query
     * parameter.
     */
    private int flag = 1,pageCount=0;
    private ImageView mBackButton;
    /**
     * Static header and search views are cleared in onDestroy only while they still belong to this
     * instance.
     */
    public static TextView mTitleTextView;
    public static LinearLayout lnrSearch;
    AutoCompleteTextView txtSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialities);
        mActivity = this;
        db = new MedienDB(mActivity);

        db.open();
        getIntentDatas();
        initialiseUI();
        setActionBar();
        getSerachLocalDB();
        // The "id" extra is both the key for the stored hospital rows and the CountryId sent to
        // the server.
        getHospitalLocalDB(getIntent().getStringExtra("id"));


    }

    /**
     * Either extra is null when the launching intent did not set it.
     */
    private void getIntentDatas() {
        mode = getIntent().getStringExtra("activitymode");
        selectedLocationid = getIntent().getStringExtra("locationId");
    }

    /**
     * Finds the views and wires the load-more, search and refresh listeners; every step runs
     * inside one try block whose catch does nothing.
     */
    private void initialiseUI() {

        ImageView pulllto = (ImageView) findViewById(R.id.pulltoRe);
        pulllto.setVisibility(View.VISIBLE);
        try {
            // The lists are created here because the response callbacks add to them without
            // creating them first.
            hospitalModelArrayList = new ArrayList<HospitalModel>();
            specialityModelArrayList = new ArrayList<SpecialityModel>();
            doctorsModelArrayList=new ArrayList<DoctorsModel>();
            loadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.indicator);
            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
            lstMenus = (ListView) findViewById(R.id.lstMenus);
            mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
            mTitleTextView.setText(getResources().getString(R.string.hospital));
            txtSearch= (AutoCompleteTextView) findViewById(R.id.txtSearch);
            txtSearch.setText("");
            lnrSearch= (LinearLayout) findViewById(R.id.lnrSearch);
            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
            txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
            txtLoadMore.setVisibility(View.VISIBLE);
            imgSearch= (ImageView) findViewById(R.id.imgSearch);
            lnrSearch.setVisibility(View.VISIBLE);
            txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
            // Load more sends the number of hospitals currently shown as the offset: with five
            // shown, the request carries count=5.
            txtLoadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageCount=hospitalModelArrayList.size();
                    // The lists are replaced so the parse starts empty; the callback then re-reads
                    // the stored rows for the id, so hospitals shown before the click still appear
                    // next to the new ones.
                    hospitalModelArrayList=new ArrayList<HospitalModel>();
                    specialityModelArrayList = new ArrayList<SpecialityModel>();
                    doctorsModelArrayList=new ArrayList<DoctorsModel>();
                    getCompleteListAPI(pageCount,getIntent().getStringExtra("id"));

                }
            });

            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setColorSchemeColors(Color.GRAY, Color.GREEN, Color.BLUE, Color.RED, Color.CYAN);
            // A short pull distance is enough to start a refresh.
            swipeRefreshLayout.setDistanceToTriggerSync(20);
            swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
            // Item selected listener for AutoCompleteText
            txtSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                // Finds the index of the chosen text in searchStrings; when names repeat, the last
                // equal entry wins, and the model at the same index decides where to go.
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    for (int i = 0; i < searchStrings.size(); i++) {
                        if (txtSearch.getText().toString().equals(searchStrings.get(i))) {
                            position = i;
                        }
                    }
                    typeStatus = "noload";
                    // "Country" reopens this screen with the new id, "Practitioner" opens the
                    // doctor screen with the hospital header, and every other type opens the
                    // department list; the box is cleared after each.
                    if(searchModelArrayList.get(position).getmType().equals("Country")) {
                        Intent i = new Intent(mActivity, HosptialListActivity.class);
                        i.putExtra("id", searchModelArrayList.get(position).getmId());
                        mActivity.startActivity(i);
                        txtSearch.setText("");

                    }else if(searchModelArrayList.get(position).getmType().equals("Practitioner")){
                        String header = getResources().getString(R.string.hospital);
                        Intent i = new Intent(mActivity, MedicalCenterDoctorActivity.class);
                        i.putExtra("DoctorId", searchModelArrayList.get(position).getmId());
                        i.putExtra("providerHeader",header);
                        mActivity.startActivity(i);
                        txtSearch.setText("");


                    }else {
                        Intent i = new Intent(mActivity, DepartmentListActivity.class);
                        i.putExtra("id", searchModelArrayList.get(position).getmId());
                        mActivity.startActivity(i);
                        txtSearch.setText("");

                    }
                    Utils.hideKeyBoard(mActivity);

                }
            });

            // Search on the keyboard's done action
            txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    // Reacts only to the done action and returns false in every case, so the
                    // keyboard's default handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {

                        // Empty text shows an error toast instead of searching; otherwise the
                        // index is found the same way as for a picked item, and serchKey checks
                        // the text again before navigating.
                        if(! txtSearch.getText().toString().equals("")){
                            for (int i = 0; i < searchStrings.size(); i++) {
                                if (txtSearch.getText().toString().equals(searchStrings.get(i))) {
                                    position = i;
                                }
                            }
                            serchKey(txtSearch.getText().toString(), position);
                            Utils.hideKeyBoard(mActivity);

                        }else {
                            Toast.makeText(mActivity, getResources().getString(R.string.search_error), Toast.LENGTH_SHORT).show();
                            Utils.hideKeyBoard(mActivity);
                        }
                    }
                    return false;
                }
            });

            if (Utils.checkInternetConnection(mActivity)) {
                if(!PrefernceManager.getaData(mActivity, "profilecountryid").equals("")){
                }
            } else {
                // Offline, the user gets the common error toast; the loaders later show their own.
                Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
            }

        } catch (Exception e) {

        }
    }

    /**
     * Hides the default title and home controls and installs an inflated custom header whose left
     * image closes the screen.
     */
    public void setActionBar() {

        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        // This local variable shadows the static field, so the static mTitleTextView keeps the
        // view found in initialiseUI.
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.home));

        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Utils.hideKeyBoard(mActivity);
                finish();
            }
        });

        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }


    /**
     * Builds a department model from one JSON object and appends a doctor model for each entry of
     * its "Doctor" array to the shared doctor list, passing the department's id, country, hospital
     * and title along.
     */
    private SpecialityModel getModelValues(JSONObject jsonObject,String type) {

        specialityModel = new SpecialityModel();
        specialityModel.setId(jsonObject.optString("DepartmentId"));
        specialityModel.setmDptTitle(jsonObject.optString("DepartmentName"));
        specialityModel.setmDptDescription(jsonObject.optString("Description"));
        specialityModel.setmDptImage(jsonObject.optString("Image"));
        specialityModel.setmType(jsonObject.optString("Type"));
        specialityModel.setCountryId(jsonObject.optString("CountryId"));
        specialityModel.setHospitalId(jsonObject.optString("HospitalId"));

        try {

            // getJSONArray throws when "Doctor" is missing or not an array; the catch prints it
            // and the department is still returned without new doctors.
            JSONArray jsonArrayDoctr = jsonObject.getJSONArray("Doctor");
            for (int i = 0; i < jsonArrayDoctr.length(); i++) {
                JSONObject jsonObject1 = jsonArrayDoctr.getJSONObject(i);


                doctorsModelArrayList.add(getDoctorModelValues(jsonObject1,specialityModel.getId(),specialityModel.getCountryId(),specialityModel.getHospitalId(),specialityModel.getmDptTitle()));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // type is the parent hospital's Type passed in by setHospitalModel, so HospitalName is set
        // only for departments of a hospital whose type is "Hospital".
        if(type.equals("Hospital")){
            specialityModel.setHospitalName(jsonObject.optString("HospitalName"));
        }
        // The department is given the shared list itself, so it also holds doctors added for
        // departments parsed earlier in the same load.
        specialityModel.setDoctorsModelArrayList(doctorsModelArrayList);



        return specialityModel;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A later instance of this screen, opened from a country search, may have replaced the
        // static views; comparing with this instance's own views keeps its references from being
        // cleared.
        if (mTitleTextView != null && mTitleTextView == findViewById(R.id.custom_header_title_text)) {
            mTitleTextView = null;
        }
        if (lnrSearch != null && lnrSearch == findViewById(R.id.lnrSearch)) {
            lnrSearch = null;
        }
    }

    /**
     * Searches the hospitals parsed in the current response for a matching id and falls back to
     * the "hospitalName" preference when none match or the id is null.
     */
    private String getHospitalNameById(String hospitalId) {
        for (HospitalModel h : hospitalModelArrayList) {
            if (h.getmHospitalId() != null && h.getmHospitalId().equals(hospitalId)) {
                return h.getmHospitalName();
            }
        }
        return PrefernceManager.getaData(mActivity, "hospitalName");
    }
//For getting Autotext Values from server.
    public void getAutotextAPi(){
        // Fetches the full search list, stores each entry in the database, then rebuilds the
        // autocomplete from the database; a failed request changes nothing.
        InternetManager internetManagerHospital = new InternetManager("https://api.clinicdirectory.example/api/Settings/Country_HospitalList");
        internetManagerHospital.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                try {
                    System.out.println("serach list" + successResponse);
                    // Both lists are replaced before parsing because setModels appends to
                    // searchStrings.
                    searchModelArrayList = new ArrayList<SearchModel>();
                    searchStrings=new ArrayList<String>();
                    JSONArray jsonArray = new JSONArray(successResponse);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        searchModelArrayList.add(setModels(jsonObject));
                    }
                    for(int a=0;a<searchModelArrayList.size();a++){
                        db.insertSearch( searchModelArrayList.get(a).getmId(),searchModelArrayList.get(a).getmName(),searchModelArrayList.get(a).getmType());
                    }
                    // An empty response skips the reload, since getSerachLocalDB on an empty table
                    // would request the server again.
                    if (!searchModelArrayList.isEmpty()) {
                        getSerachLocalDB();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {

            }
        });


    }
    /**
     * Adds the name to searchStrings while building the model, so each name has the same index as
     * its model in searchModelArrayList.
     */
    private SearchModel setModels(JSONObject jsonObject) {

        searchModel = new SearchModel();
        searchModel.setmId(jsonObject.optString("Id"));
        searchModel.setmName(jsonObject.optString("Name"));
        searchModel.setmType(jsonObject.optString("Type"));
        searchStrings.add(searchModel.getmName());
        return searchModel;

    }
    @Override
    public void onBackPressed() {
        // The super call already finishes the screen; the keyboard is hidden on the way out.
        super.onBackPressed();
        Utils.hideKeyBoard(mActivity);
        finish();

    }
    /**
     * Requests one page of the country's listing, using count as the offset; the response is an
     * array of country objects, each with a "Hospital" array whose hospitals carry their
     * departments and doctors.
     */
    private void getCompleteListAPI( int count, String id) {
        loadingIndicatorView.setVisibility(View.VISIBLE);
        InternetManager internetManagerHospital = new InternetManager("https://api.clinicdirectory.example/api/Settings/AllSearchList?CountryId="+id+"&count="+String.valueOf(count)+"&HospitalId=0");
        internetManagerHospital.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                try {

                    JSONArray jsonArrayCountry = new JSONArray(successResponse);
                    if(jsonArrayCountry.length() > 0) {

                        for (int j = 0; j < jsonArrayCountry.length(); j++) {
                            JSONObject countryobject = jsonArrayCountry.getJSONObject(j);
                            JSONArray hospital = countryobject.getJSONArray("Hospital");
                            // Five or more hospitals means another page may follow: a page of 5
                            // sets flag 1 and shows load more, a page of 3 sets flag 2 and hides
                            // it; with several country objects the last one decides.
                            if (hospital.length() >= 5) {
                                flag = 1;
                                txtLoadMore.setVisibility(View.VISIBLE);

                            } else {
                                flag = 2;
                                txtLoadMore.setVisibility(View.GONE);
                            }

                            if (hospital.length() > 0) {
                                for (int i = 0; i < hospital.length(); i++) {
                                        JSONObject hospitlobject = hospital.getJSONObject(i);
                                        hospitalModelArrayList.add(setHospitalModel(hospitlobject));
                                }
                                // Writes every hospital in the list, which grows as country
                                // objects are processed within one response.
                                for (int x = 0; x < hospitalModelArrayList.size(); x++) {
                                        db.insertHospital(hospitalModelArrayList.get(x).getmHospitalId(),hospitalModelArrayList.get(x).getmCountryId(),hospitalModelArrayList.get(x).getmHospitalName(),hospitalModelArrayList.get(x).getMhospitalImage(),hospitalModelArrayList.get(x).getmHospitalType(),hospitalModelArrayList.get(x).getmDiscription());

                                }
                                // Departments are written only when any were parsed, and doctors
                                // only inside that branch.
                                if(specialityModelArrayList.size()>0){
                                    for (int s=0;s<specialityModelArrayList.size();s++){
                                        db.insertDepartment(specialityModelArrayList.get(s).getId(),specialityModelArrayList.get(s).getCountryId(),specialityModelArrayList.get(s).getHospitalId(),specialityModelArrayList.get(s).getHospitalName(),specialityModelArrayList.get(s).getmDptTitle(),specialityModelArrayList.get(s).getmDptDescription(),specialityModelArrayList.get(s).getmDptImage(),specialityModelArrayList.get(s).getmType());
                                    }

                                    if(doctorsModelArrayList.size()>0){
                                        for (int d=0;d<doctorsModelArrayList.size();d++){
                                            // Each doctor row also stores the name of the hospital
                                            // the doctor belongs to.
                                            db.insertDoctor(doctorsModelArrayList.get(d).getmDocId(), doctorsModelArrayList.get(d).getmCountryID(), doctorsModelArrayList.get(d).getmHospitalID(), doctorsModelArrayList.get(d).getmDocName(), doctorsModelArrayList.get(d).getmDocImage(), doctorsModelArrayList.get(d).getmType(), doctorsModelArrayList.get(d).getmDocDptId(), doctorsModelArrayList.get(d).getmDocDeptName(), doctorsModelArrayList.get(d).getmFees(), doctorsModelArrayList.get(d).getmStringFees(),getHospitalNameById(doctorsModelArrayList.get(d).getmHospitalID()));

                                        }

                                    }

                                }
                                // The list shown comes from the database, not from the parsed
                                // objects, and this call replaces hospitalModelArrayList with the
                                // stored rows.
                                getHospitalLocalDB(getIntent().getStringExtra("id"));


                            } else {
                                // An empty hospital array only stops the refresh spinner; no
                                // database or adapter work happens.
                                swipeRefreshLayout.setRefreshing(false);

                            }
                        }
                        loadingIndicatorView.setVisibility(View.GONE);
                    }else {
                        swipeRefreshLayout.setRefreshing(false);
                        loadingIndicatorView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // A parse error hides both progress views and shows the server error message.
                    e.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                    loadingIndicatorView.setVisibility(View.GONE);
                    Toast.makeText(mActivity, getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                // A failed request hides both progress views and shows the common error message.
                swipeRefreshLayout.setRefreshing(false);
                loadingIndicatorView.setVisibility(View.GONE);
                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * A new adapter is built over the current list on every load, and the refresh spinner is
     * stopped.
     */
    private void setHospitallIstAdapter() {

        mspecialAdapter = new HospitalListAdapter(mActivity, hospitalModelArrayList, mode);
        lstMenus.setAdapter(mspecialAdapter);
        swipeRefreshLayout.setRefreshing(false);

    }
    /**
     * Builds a hospital model and appends its departments to the shared department list, passing
     * the hospital's Type so getModelValues knows whether to set the hospital name.
     */
    private HospitalModel setHospitalModel(JSONObject jsonObject) {

        hospitalModel = new HospitalModel();
        hospitalModel.setmHospitalId(jsonObject.optString("Id"));
        hospitalModel.setmCountryId(jsonObject.optString("CountryId"));
        hospitalModel.setmHospitalName(jsonObject.optString("HospitalName"));
        hospitalModel.setMhospitalImage(jsonObject.optString("Image"));
        hospitalModel.setmHospitalType(jsonObject.optString("Type"));
        hospitalModel.setmDiscription(jsonObject.optString("Description"));
        try {

            // A missing or non-array "Department" throws here; the catch prints it and the
            // hospital keeps no new departments.
            JSONArray jsonArrayDept = jsonObject.getJSONArray("Department");
            for (int i = 0; i < jsonArrayDept.length(); i++) {
                JSONObject jsonObject1 = jsonArrayDept.getJSONObject(i);
                specialityModelArrayList.add(getModelValues(jsonObject1,hospitalModel.getmHospitalType()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Like doctors, the hospital gets the shared department list, which also holds departments
        // of hospitals parsed before it.
        hospitalModel.setSpecialityModelArrayList(specialityModelArrayList);

        return hospitalModel;
    }

    @Override
    public void onRefresh() {
        if (Utils.checkInternetConnection(mActivity)) {
            db.clearHosptalDBTable(getIntent().getStringExtra("id"));
            pageCount = 0;
            hospitalModelArrayList = new ArrayList<HospitalModel>();
            specialityModelArrayList = new ArrayList<SpecialityModel>();
            doctorsModelArrayList=new ArrayList<DoctorsModel>();
            getHospitalLocalDB(getIntent().getStringExtra("id"));
            getSerachLocalDB();
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Shows stored hospitals for the id, or requests the server when there are none; offline with
     * no rows it shows only a toast.
     */
    public void getHospitalLocalDB(String id){
        hospitalModelArrayList = new ArrayList<HospitalModel>();
        List<HospitalModel> hospitals = db.getHospitalsByCountry(id);
        if (hospitals.isEmpty()){
            if (Utils.checkInternetConnection(mActivity)) {

                getCompleteListAPI(pageCount,id);

            } else {
                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }
        }else {
            // flag starts at 1, so a fresh screen that finds stored rows shows load more until a
            // short server page sets it to 2.
            if (flag == 1) {
                txtLoadMore.setVisibility(View.VISIBLE);

            } else {
                txtLoadMore.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
            for (HospitalModel hospitalRow : hospitals) {
                hospitalModelArrayList.add(hospitalRow);

            }
            setHospitallIstAdapter();
        }

    }
    /**
     * The department, country, hospital ids and department name come from the caller; only the
     * doctor's own fields are read from the JSON.
     */
    private DoctorsModel getDoctorModelValues(JSONObject jsonObject,String departmentID,String countryID,String hospitalID,String departmentName) {

        docModel = new DoctorsModel();
        docModel.setmDocId(jsonObject.optString("DoctorId"));
        docModel.setmDocName(jsonObject.optString("DoctorName"));
        docModel.setmDocImage(jsonObject.optString("Image"));
        docModel.setmCountryID(countryID);
        docModel.setmHospitalID(hospitalID);
        docModel.setmType(jsonObject.optString("Type"));
        docModel.setmDocDptId(departmentID);
        docModel.setmFees(jsonObject.optString("Fees"));
        docModel.setmStringFees(jsonObject.optString("FeesString"));
        docModel.setmDocDeptName(departmentName);

        return docModel;
    }
    /**
     * Rebuilds both search lists from the database, or fetches them from the server when the table
     * is empty; getAutotextAPi calls back here once its rows are stored.
     */
    public void getSerachLocalDB(){
        searchModelArrayList = new ArrayList<SearchModel>();
        searchStrings=new ArrayList<String>();
        List<SearchModel> searchEntries = db.getSerach();
        if (searchEntries.isEmpty()){
            if (Utils.checkInternetConnection(mActivity)) {

                getAutotextAPi();

            } else {
                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }
        }else {
            for (SearchModel entry : searchEntries) {
                searchModelArrayList.add(entry);
                searchStrings.add(entry.getmName());

            }
            System.out.println(searchStrings.toString() + "searchStrings 06092016:::");
            // Adapter for AutocompleteTextView
            ArrayAdapter adapter = new ArrayAdapter(mActivity, android.R.layout.simple_list_item_1, searchStrings);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Suggestions appear after one typed character, and the drop-down is limited to 150
            // pixels high.
            txtSearch.setThreshold(1);
            txtSearch.setAdapter(adapter);
            txtSearch.setDropDownHeight(150);
        }
    }
    /**
     * Navigates only when the text is one of the known names; position must be the index the
     * caller found, and the type decides the target screen as for a picked suggestion.
     */
    public void serchKey(String values,int position){
        if (searchStrings.contains(values)){

            if(searchModelArrayList.get(position).getmType().equals("Country")) {
                Intent i = new Intent(mActivity, HosptialListActivity.class);
                i.putExtra("id", searchModelArrayList.get(position).getmId());
                mActivity.startActivity(i);
                txtSearch.setText("");

            }else if(searchModelArrayList.get(position).getmType().equals("Practitioner")){
                System.out.println("26082016 ID::"+searchModelArrayList.get(position).getmId()+"");
                String header = getResources().getString(R.string.hospital);
                Intent i = new Intent(mActivity, MedicalCenterDoctorActivity.class);
                i.putExtra("providerHeader",header);
                i.putExtra("DoctorId",searchModelArrayList.get(position).getmId() );
                mActivity.startActivity(i);
                txtSearch.setText("");


            }else {

                Intent i = new Intent(mActivity, DepartmentListActivity.class);
                i.putExtra("id", searchModelArrayList.get(position).getmId());
                mActivity.startActivity(i);
                txtSearch.setText("");

            }
        }else {
            // Text that matches no stored name shows the no-data message and stays in the box.
            Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_SHORT).show();

        }

    }

}
