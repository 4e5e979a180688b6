/*
 * Shows a list of doctors for an id taken from the launching intent, read from the local MedienDB
 * database through getDoctor or, when the intent's status is "hospital", through
 * getHosptailDoctors. For a hospital with no stored doctors, getHospialDetailAPI fetches its
 * department list, parses each department and its nested doctors, writes both to the database and
 * calls getDoctorLocalDB again to show them. The doctor rows, the name suggestions in txtSearch
 * and the department suggestions in spnDepartment are all built from the same loaded records.
 * Choosing a department rebuilds the rows from allDoctors, and choosing a name opens
 * DoctorDetailActivity for the matching row.
 */
package com.prinotro.kihmarl.activities.doctors;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.localDB.MedienDB;
import com.prinotro.kihmarl.adapters.DoctorsListAdapter;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.DoctorsModel;
import com.prinotro.kihmarl.models.SpecialityModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctorsListActivity extends AppCompatActivity implements APIConstants,JsonTagConstants, SwipeRefreshLayout.OnRefreshListener{
    private SwipeRefreshLayout swipeRefreshLayout;
    private Activity mActivity ;
    private  DoctorsListAdapter mDoclistAdapter;
    private TextView txtLoadMore ;
    /**
     * Doctors parsed from the API response. Every department parsed in the same request appends to
     * this one list, and it is written to the database before the reload.
     */
    private ArrayList<DoctorsModel> doctorsModelArrayList;
    /**
     * Distinct department names of the loaded doctors, in first-seen order. After a department
     * pick, position is an index into this list.
     */
    private ArrayList<String>arrayDepartment;
    private ArrayList<SpecialityModel>specialityModelArrayList;
    /**
     * Distinct doctor names of the rows on screen. getPassIntent relies on index i here matching
     * row i of docModelArrayList.
     */
    private ArrayList<String> searchStrings;
    /**
     * Shared by both search fields. It is set by the last name or department match and left
     * unchanged when nothing matches, so a later action can reuse an older index.
     */
    int position;
    private ArrayList<String> searchDepartment;
    private AutoCompleteTextView spnDepartment;
    ImageView imgBack,imgFilter;
    AutoCompleteTextView txtSearch;
    RelativeLayout relativeHeader;
    ScrollView scrollView;
    private ListView lstMenus;
    SpecialityModel specialityModel;
    /**
     * docModelArrayList is the list on screen, and positions index into it; allDoctors is the full
     * list loaded from the database.
     */
    ArrayList<DoctorsModel> docModelArrayList,allDoctors;
    DoctorsModel docModel;
    String status;
    /**
     * Decided once in onCreate from status. Later changes to status by the filter icon do not
     * change it.
     */
    private boolean hospitalList;
    MedienDB db;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_doctorlist);
        mActivity = this ;
        // The database is opened before any lookup, since getDoctorLocalDB reads from it during
        // onCreate.
        this.db = new MedienDB(mActivity);
        db.open();
        // initialiseUI must run before getDoctorLocalDB, which ends in setAdaper using the views
        // found there. setActionBar creates imgFilter, which the API callback later shows or
        // hides.
        initialiseUI();
        setActionBar();
        // status must be set before the hospital check below, which calls status.equals. An intent
        // without a "status" extra leaves it null and that call throws.
        status = getIntent().getStringExtra("status");
        hospitalList = status.equals("hospital");
        // The "Id" extra goes straight to whichever query hospitalList selects.
        getDoctorLocalDB(getIntent().getStringExtra("Id"));
    }
    /**
     * Method to Initialise UI
     */
    private void initialiseUI()
    {
        lstMenus = (ListView)findViewById(R.id.lstMenus);
        scrollView = (ScrollView) findViewById(R.id.scrollView2);
        imgBack= (ImageView)findViewById(R.id.imgback);
        spnDepartment = (AutoCompleteTextView)findViewById(R.id.spnDepartment);
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.more_doctors));
        relativeHeader = (RelativeLayout)findViewById(R.id.relativeHeader);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        txtLoadMore =(TextView)findViewById(R.id.txtLoadMore);
        txtLoadMore.setVisibility(View.GONE);
        txtSearch = (AutoCompleteTextView)findViewById(R.id.txtSearch);
        txtSearch.setText("");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Picking a suggestion compares the field's text case-insensitively with every stored name
        // and calls getPassIntent for each match, with that match's index.
        txtSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                txtSearch.showDropDown();
                for (int i = 0; i < searchStrings.size(); i++) {
                    if(txtSearch.getText().toString().equalsIgnoreCase(searchStrings.get(i))){
                        position = i;
                        getPassIntent(txtSearch.getText().toString(),position);
                    }
                }
                Utils.hideKeyBoard(mActivity);
            }
        });
        // On the Done key, an empty field shows the search_error toast. Otherwise the last
        // case-insensitive match sets position, and getPassIntent checks that the row there really
        // has the typed name. Returning false lets the default editor handling run as well.
        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                txtSearch.showDropDown();
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if(!txtSearch.getText().toString().equals("")) {
                        for (int i = 0; i < searchStrings.size(); i++) {
                            if(txtSearch.getText().toString().equalsIgnoreCase(searchStrings.get(i))){
                                position = i;
                            }
                        }
                        // If nothing matched, position keeps its old value. For example, with
                        // position 2 from an earlier pick, typing an unknown name compares row 2's
                        // name, finds a mismatch and shows nodata_found.
                        getPassIntent(txtSearch.getText().toString(),position);
                        Utils.hideKeyBoard(mActivity);
                    }
                    else {
                        Toast.makeText(mActivity,getResources().getString(R.string.search_error),Toast.LENGTH_SHORT).show();
                        Utils.hideKeyBoard(mActivity);
                    }
                }
                return false;
            }
        });

        // A department pick calls departmentSearch for each case-insensitive match, passing its
        // index in arrayDepartment.
        spnDepartment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                spnDepartment.showDropDown();
                for (int i = 0; i < arrayDepartment.size(); i++) {
                    if(spnDepartment.getText().toString().equalsIgnoreCase(arrayDepartment.get(i))){
                        position = i;
                        departmentSearch(spnDepartment.getText().toString(),position);
                    }
                }
                Utils.hideKeyBoard(mActivity);
            }
        });
        spnDepartment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                spnDepartment.showDropDown();
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if(!spnDepartment.getText().toString().equals("")) {
                        for (int i = 0; i < arrayDepartment.size(); i++) {
                            if(spnDepartment.getText().toString().equalsIgnoreCase(arrayDepartment.get(i))){
                                position = i;
                            }
                        }
                        departmentSearch(spnDepartment.getText().toString(),position);
                        Utils.hideKeyBoard(mActivity);
                    }
                    else {
                        // An empty department field still reaches departmentSearch, which treats
                        // the empty keyword as a request to show every doctor again.
                        departmentSearch(spnDepartment.getText().toString(),position);
                        Utils.hideKeyBoard(mActivity);
                    }
                }
                return false;
            }
        });

    }
    /**
     * Method to Set Action bar
     */
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        // The custom header is inflated without a parent and installed as the action bar view at
        // the end of this method.
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView  mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.doctors));
        ImageView  imgView = (ImageView)mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imgFilter = (ImageView)mCustomView.findViewById(R.id.imgFilter);
        imgFilter.setVisibility(View.VISIBLE);
        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any status other than "0", including the "hospital" value from the intent, takes
                // the else branch, so the first tap sets "0" and hides the header. After that,
                // taps alternate between "1" (shown) and "0" (hidden).
                if(status.equals("0"))
                {
                    status = "1";
                    relativeHeader.setVisibility(View.VISIBLE);
                }
                else
                {
                    status = "0";
                    relativeHeader.setVisibility(View.GONE);
                }
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }


    /**
     *  Method to set Doctors adapter
     */
    private void setAdaper()
    {
        // This must run after getDoctorLocalDB has filled the lists, because the adapters are
        // given these list objects.
        mDoclistAdapter = new DoctorsListAdapter(mActivity, docModelArrayList);
        lstMenus.setAdapter(mDoclistAdapter);
        ArrayAdapter adapter = new ArrayAdapter<String>(mActivity,android.R.layout.simple_list_item_1,searchStrings);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // A threshold of 1 makes name suggestions appear after the first typed character.
        txtSearch.setThreshold(1);
        txtSearch.setAdapter(adapter);
        ArrayAdapter adapterspn = new ArrayAdapter<String>(mActivity, R.layout.spinner_layout,arrayDepartment);
        spnDepartment.setAdapter(adapterspn);
    }
    //doctors from the local DB, falling back to the departments API for hospitals
    public void getDoctorLocalDB(String id) {
        // All lists are rebuilt on each call, so the reload after the API insert starts empty.
        // allDoctors keeps the full unfiltered list that departmentSearch restores from.
        docModelArrayList = new ArrayList<>();
        allDoctors = new ArrayList<>();
        searchStrings = new ArrayList<>();
        arrayDepartment = new ArrayList<>();
        searchDepartment = new ArrayList<>();
        List<DoctorsModel> cachedDoctors;
        // Hospital mode looks up doctors by hospital; otherwise getDoctor is queried with the same
        // id.
        if(hospitalList)
            cachedDoctors = db.getHosptailDoctors(id);
        else
            cachedDoctors = db.getDoctor(id);
        // With no stored rows, only hospital mode goes to the network. Other modes just show
        // nodata_found and leave the list without an adapter.
        if (cachedDoctors.isEmpty()) {
            if(hospitalList)
            {
                getHospialDetailAPI(id);
            }
            else
            {
                Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_SHORT).show();
            }

        } else {
            // A department is listed once, however many doctors share it. A doctor whose name was
            // already seen is left out of both lists, so rows and name suggestions stay
            // index-aligned. For example, records A/Cardio, B/Cardio and A/Neuro give departments
            // [Cardio, Neuro] and two rows, A and B.
            for (DoctorsModel doctor : cachedDoctors) {
                if (!arrayDepartment.contains(doctor.getmDocDeptName()))
                    arrayDepartment.add(doctor.getmDocDeptName());
                if (!searchStrings.contains(doctor.getmDocName())) {
                    searchStrings.add(doctor.getmDocName());
                    docModelArrayList.add(doctor);
                    allDoctors.add(doctor);
                }
            }
            setAdaper();
        }
    }
    //departemnts api
    private void getHospialDetailAPI(String hospitalid)
    {
        // Both lists are created fresh for each request. getSpecialityModel appends to
        // doctorsModelArrayList, so it must exist before parsing starts.
        specialityModelArrayList= new ArrayList<SpecialityModel>();
        doctorsModelArrayList = new ArrayList<>();
        InternetManager manager = new InternetManager("https://hospital-service.example/api/Hospital/DepartmentList?HospitalId=" +hospitalid );
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                try {
                    JSONArray jsonArray = new JSONArray(successResponse);
                    if (jsonArray.length() > 0) {
                        // A non-empty response shows the search field, the list and the filter
                        // icon, and hides scrollView.
                        scrollView.setVisibility(View.GONE);
                        txtSearch.setVisibility(View.VISIBLE);
                        lstMenus.setVisibility(View.VISIBLE);
                        imgFilter.setVisibility(View.VISIBLE);
                        getSupportActionBar().show();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject department = jsonArray.getJSONObject(i);
                            specialityModelArrayList.add(getSpecialityModel(department));

                        }
                        // Departments are inserted first, then doctors. Each doctor is stored with
                        // the "hospitalName" preference value rather than a name from the
                        // response.
                        if (specialityModelArrayList.size() > 0) {
                            //Insert Department
                            for (int s=0;s<specialityModelArrayList.size();s++){
                                db.insertDepartment(specialityModelArrayList.get(s).getId(),specialityModelArrayList.get(s).getCountryId(),specialityModelArrayList.get(s).getHospitalId(),specialityModelArrayList.get(s).getHospitalName(),specialityModelArrayList.get(s).getmDptTitle(),specialityModelArrayList.get(s).getmDptDescription(),specialityModelArrayList.get(s).getmDptImage(),specialityModelArrayList.get(s).getmType());
                            }
                            // Insert Doctors
                            if (doctorsModelArrayList.size()>0){
                                for (int d=0;d<doctorsModelArrayList.size();d++){
                                    db.insertDoctor(doctorsModelArrayList.get(d).getmDocId(),doctorsModelArrayList.get(d).getmCountryID(),doctorsModelArrayList.get(d).getmHospitalID(),doctorsModelArrayList.get(d).getmDocName()
                                            ,doctorsModelArrayList.get(d).getmDocImage(),doctorsModelArrayList.get(d).getmType(),doctorsModelArrayList.get(d).getmDocDptId(),doctorsModelArrayList.get(d).getmDocDeptName(),doctorsModelArrayList.get(d).getmFees()
                                            ,doctorsModelArrayList.get(d).getmStringFees(),PrefernceManager.getaData(mActivity,"hospitalName"));
                                }
                                // This reloads from the database, so the screen is built from the
                                // stored rows. If getHosptailDoctors still returns nothing for
                                // this id, getDoctorLocalDB calls this API method again.
                                getDoctorLocalDB(hospitalid);
                            }
                            else
                            {
                                // Departments came back but none had doctors, so the list views
                                // are hidden and nodata_found is shown.
                                txtSearch.setVisibility(View.GONE);
                                lstMenus.setVisibility(View.GONE);
                                imgFilter.setVisibility(View.GONE);
                                Toast.makeText(mActivity,getResources().getString(R.string.nodata_found),Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        txtSearch.setVisibility(View.GONE);
                        lstMenus.setVisibility(View.GONE);
                        imgFilter.setVisibility(View.GONE);
                        Toast.makeText(mActivity,getResources().getString(R.string.nodata_found),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A JSON parse error or a database exception during the inserts ends here with
                    // the same toast. Rows inserted before the exception stay in the database.
                    Toast.makeText(mActivity,getResources().getString(R.string.nodata_found),Toast.LENGTH_SHORT).show();
                }
            }
            // A failure response shows nothing and leaves the views as they were.
            @Override
            public void responseFailure(String failureResponse) {
            }
        });
    }
    /**
     * Department fields are read with optString, which yields an empty string for a missing key
     * instead of throwing. Each entry of the nested "Doctor" array becomes a DoctorsModel carrying
     * this department's id, country, hospital and title.
     */
    private SpecialityModel getSpecialityModel (JSONObject jsonObject) {
        specialityModel = new SpecialityModel();
        specialityModel.setId(jsonObject.optString("DepartmentId"));
        specialityModel.setmDptTitle(jsonObject.optString("DepartmentName"));
        specialityModel.setmDptDescription(jsonObject.optString("Description"));
        specialityModel.setmDptImage(jsonObject.optString("Image"));
        specialityModel.setmType(jsonObject.optString("Type"));
        specialityModel.setCountryId(jsonObject.optString("CountryId"));
        specialityModel.setHospitalId(jsonObject.optString("HospitalId"));


        try {
            // getJSONArray throws when "Doctor" is absent or is not an array. The catch below logs
            // this and keeps the department, with only the doctors parsed before the error.
            JSONArray jsonArrayDoctr = jsonObject.getJSONArray("Doctor");
            for (int i = 0;i<jsonArrayDoctr.length();i++){
                JSONObject jsonObject1=jsonArrayDoctr.getJSONObject(i);
                doctorsModelArrayList.add(getDoctorModelValues(jsonObject1,specialityModel.getId(),specialityModel.getCountryId(),specialityModel.getHospitalId(),specialityModel.getmDptTitle()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every department gets the same shared list object. After parsing three departments, each
        // model refers to the doctors of all three.
        specialityModel.setDoctorsModelArrayList(doctorsModelArrayList);
        return specialityModel;
    }
    /**
     *
     * Method to get Values from API and set to Model
     */
    private DoctorsModel getDoctorModelValues(JSONObject jsonObject,String departmentID,String countryID,String hospitalID,String departmentName) {
        // The doctor's own fields come from its JSON object, while department, country and
        // hospital come from the enclosing department. The JSON "HospitalId" of the doctor, if
        // any, is never read.
        docModel = new DoctorsModel();
        docModel.setmDocId(jsonObject.optString("DoctorId"));
        docModel.setmDocName(jsonObject.optString("DoctorName"));
        docModel.setmDocImage(jsonObject.optString("Image"));
        docModel.setmCountryID(countryID);
        docModel.setmHospitalID(hospitalID);
        docModel.setmDocDeptName(departmentName);
        docModel.setmType(jsonObject.optString("Type"));
        docModel.setmFees(jsonObject.optString("Fees"));
        docModel.setmStringFees(jsonObject.optString("FeesString"));
        docModel.setmDocDptId(departmentID);
        return docModel;
    }

    @Override
    public void onRefresh() {
        // Only stops the refresh indicator; no data is reloaded.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * position indexes docModelArrayList, and the name check rejects a stale position left by an
     * earlier search. For example, with rows [A, B], typing "b" matches name index 1, row 1 is B,
     * and the detail screen opens. An index out of range throws and lands in the catch below.
     */
    public void getPassIntent(String values,int position){
        try{
            if(docModelArrayList.get(position).getmDocName().equalsIgnoreCase(values))
            {
                Intent mIntent = new Intent(mActivity, DoctorDetailActivity.class);
                // Fees and the doctor's ids go to preferences for the detail screen, as a tapped row
                // leaves them (its Availability tab books with them); only DoctorId travels in the intent.
                PrefernceManager.saveaData(mActivity,"doctorfees",docModelArrayList.get(position).getmFees());
                PrefernceManager.saveaData(mActivity,"feesstring",docModelArrayList.get(position).getmStringFees());
                DoctorDetailActivity.saveDoctor(mActivity, docModelArrayList.get(position));
                mIntent.putExtra("DoctorId",docModelArrayList.get(position).getmDocId());
                startActivity(mIntent);
                // The field is cleared after navigation, so returning to this screen shows no
                // leftover query.
                txtSearch.setText("");
            }
            else {
                Toast.makeText(mActivity,getResources().getString(R.string.nodata_found),Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e){
            Toast.makeText(mActivity,getResources().getString(R.string.nodata_found),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A non-empty keyword is accepted only when arrayDepartment.get(position) equals it, ignoring
     * case. For example, with departments [Cardio, Neuro], typing "neuro" sets position 1, "Neuro"
     * matches, and rows whose department is Neuro in any case are kept. An empty arrayDepartment
     * makes that get throw, which reaches the outer catch.
     */
    public void departmentSearch(String Keyword,int position)
    {
        try {
            // An empty keyword restores the full list. docModelArrayList then refers to
            // allDoctors itself, and the suggestions are rebuilt from it.
            if(Keyword.equals("")){
                try {
                    // The new list is replaced at once by allDoctors, so later filters build
                    // separate lists while this branch shares the full one.
                    docModelArrayList = new ArrayList<>();
                    docModelArrayList=allDoctors;
                    mDoclistAdapter = new DoctorsListAdapter(mActivity, docModelArrayList);
                    lstMenus.setAdapter(mDoclistAdapter);
                    searchStrings = new ArrayList<>();
                    for (int i = 0; i < docModelArrayList.size(); i++) {
                        if (!searchStrings.contains(docModelArrayList.get(i).getmDocName()))
                            searchStrings.add(docModelArrayList.get(i).getmDocName());
                    }
                    ArrayAdapter adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, searchStrings);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    txtSearch.setAdapter(adapter);
                }
                catch (Exception e){
                    Toast.makeText(mActivity,getResources().getString(R.string.nodata_found),Toast.LENGTH_LONG).show();
                }
            }
            else if(arrayDepartment.get(position).equalsIgnoreCase(Keyword))
            {
                // Unmatched text keeps the previous position, so it fails the equality check and
                // falls to the toast branch without changing the list.
                try {
                    docModelArrayList = new ArrayList<>();
                    searchStrings = new ArrayList<>();
                    // The filtered list and its suggestions are rebuilt from the full list.
                    // allDoctors holds each name once, so the two stay index-aligned.
                    for (int i = 0;i<allDoctors.size();i++){
                        if(allDoctors.get(i).getmDocDeptName().equalsIgnoreCase(Keyword)){
                            docModelArrayList.add(allDoctors.get(i));
                            if (!searchStrings.contains(allDoctors.get(i)
                                    .getmDocName()))
                                searchStrings.add(allDoctors.get(i)
                                        .getmDocName());
                        }
                    }
                    // A new adapter is set rather than the old one being updated, because
                    // docModelArrayList now refers to a different list object.
                    mDoclistAdapter = new DoctorsListAdapter(mActivity, docModelArrayList);
                    lstMenus.setAdapter(mDoclistAdapter);
                    ArrayAdapter adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, searchStrings);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    txtSearch.setAdapter(adapter);
                }
                catch (Exception e){
                    Toast.makeText(mActivity,getResources().getString(R.string.nodata_found),Toast.LENGTH_LONG).show();
                }
            }
            else {
                // Reached when the typed department does not equal the department at the
                // remembered position; the list stays as it was.
                Toast.makeText(mActivity,getResources().getString(R.string.nodata_found),Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e){
            // Catches failures outside the inner blocks, such as arrayDepartment.get with an index
            // beyond the list, and reports them with the same toast.
            Toast.makeText(mActivity,getResources().getString(R.string.nodata_found),Toast.LENGTH_LONG).show();

        }
    }
}
