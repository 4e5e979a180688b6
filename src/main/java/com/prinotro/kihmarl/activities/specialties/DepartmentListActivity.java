/*
 * Lists a hospital's departments in a grid with an autocomplete search, reading them from the
 * local MedienDB and falling back to the network when the database has none for the hospital id in
 * the "id" extra. On a network success every department and the doctors nested under it are parsed
 * and inserted into the database, and the database read is repeated, which this time fills the
 * grid. The database read keeps one entry per department title and builds the search suggestions
 * in the same order, so an index into searchStrings addresses the same department in
 * specialityModelArrayList. Choosing a suggestion or pressing Done opens DepartmentDetailActivity
 * for the matching department.
 */
package com.prinotro.kihmarl.activities.specialties;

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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.localDB.MedienDB;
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

public class DepartmentListActivity extends AppCompatActivity implements APIConstants, JsonTagConstants, SwipeRefreshLayout.OnRefreshListener {


    private GridView lstMenus;
    private Activity mActivity;
    private DepartmentListAdapter mspecialAdapter;
    private ArrayList<SpecialityModel> specialityModelArrayList;
    /**
     * Static so other code can reach the header title and search bar of the live screen; onDestroy
     * clears them only when they belong to this instance.
     */
    public static TextView mTitleTextView;
    public static LinearLayout lnrSearch;
    private SwipeRefreshLayout swipeRefreshLayout;
    AutoCompleteTextView txtSearch;
    private ImageView imgSearch;
    /**
     * Kept index-aligned with specialityModelArrayList by getDepatmentLOCALDB; the search handlers
     * rely on that to turn a matched string into a list position.
     */
    private ArrayList<String> searchStrings;
    private ImageView mBackButton;
    public static String status = "0";
    private String typeStatus;
    private TextView txtLoadMore;
    int flag = 1;
    MedienDB db;
    String mode;
    ScrollView scrollView;
    /**
     * Shared by every getSpecialityModel call during one network response, collecting the doctors
     * of all departments in parse order before they are inserted.
     */
    private ArrayList<DoctorsModel> doctorsModelArrayList;
    SpecialityModel specialityModel;
    DoctorsModel docModel;
    HospitalModel hospitalModel;
    String selectedLocationid;
    SearchModel searchModel;
    /**
     * Last matched search index; it starts at 0 and is never reset, so a search with no exact
     * match reuses the previous value and depends on the title check in getPassIntent.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_departmentlist);
        mActivity = this;
        this.db = new MedienDB(mActivity);
        // The database must be open before getDepatmentLOCALDB runs at the end of onCreate, since
        // that read uses it.
        this.db.open();
        getIntentDatas();
        initialiseUI();
        setActionBar();
        // Runs last because both the database path and the network callback write into the views
        // that initialiseUI looks up.
        getDepatmentLOCALDB(getIntent().getStringExtra("id"));
    }

    private void getIntentDatas() {
        mode = getIntent().getStringExtra("activitymode");
        selectedLocationid = getIntent().getStringExtra("locationId");
    }

    /*
     * This method used to initialize UI
     */
    private void initialiseUI() {
        lstMenus = (GridView) findViewById(R.id.lstMenus);
        mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.hp_specialties));
        txtSearch = (AutoCompleteTextView) findViewById(R.id.txtSearch);
        txtSearch.setHint(getResources().getString(R.string.hint_specialities));
        txtSearch.setText("");
        scrollView = (ScrollView) findViewById(R.id.scrollView2);
        lnrSearch = (LinearLayout) findViewById(R.id.lnrSearch);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
        txtLoadMore.setVisibility(View.GONE);
        lnrSearch.setVisibility(View.VISIBLE);
        txtSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                txtSearch.showDropDown();
                // Loops over every suggestion; titles are deduplicated, so at most one exact match
                // exists and getPassIntent is called at most once.
                for (int i = 0; i < searchStrings.size(); i++) {
                    if (txtSearch.getText().toString().equals(searchStrings.get(i))) {
                        position = i;
                        getPassIntent(txtSearch.getText().toString(), position);
                    }
                }
                Utils.hideKeyBoard(mActivity);
            }
        });
        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                txtSearch.showDropDown();
                // Only Done is handled; returning false leaves the event to the default editor
                // behaviour for this and every other action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!txtSearch.getText().toString().equals("")) {
                        // Picks the last case-sensitive match: with suggestions [Cardiology, ENT],
                        // typing "ENT" sets position to 1, while "ent" matches nothing, keeps the
                        // earlier position, and getPassIntent then compares ignoring case against
                        // whatever title sits at that index.
                        for (int i = 0; i < searchStrings.size(); i++) {
                            if (txtSearch.getText().toString().equals(searchStrings.get(i))) {
                                position = i;
                            }
                        }
                        getPassIntent(txtSearch.getText().toString(), position);
                        Utils.hideKeyBoard(mActivity);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.search_error), Toast.LENGTH_SHORT).show();
                        Utils.hideKeyBoard(mActivity);
                    }
                }
                return false;
            }
        });
    }

    /*
    * This method is used for setting action bar
    */
    public void setActionBar() {
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(DepartmentListActivity.this)
                .inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView
                .findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.hp_specialties));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /*
    * This method is used for setting data to adapter
    */
    private void setAdaper() {
        // Rebuilt on each load with the current lists and the "activitymode" extra; the suggestion
        // adapter uses searchStrings, so the grid and the suggestions show the same deduplicated
        // titles.
        mspecialAdapter = new DepartmentListAdapter(mActivity, specialityModelArrayList, mode);
        lstMenus.setAdapter(mspecialAdapter);
        ArrayAdapter adapter = new ArrayAdapter(mActivity, android.R.layout.simple_list_item_1, searchStrings);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // A threshold of 1 shows suggestions after the first typed character.
        txtSearch.setThreshold(1);
        txtSearch.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Checking the context keeps a newer instance's views if it has already replaced these
        // static references, while dropping the ones that would keep this destroyed activity
        // reachable.
        if (mTitleTextView != null && mTitleTextView.getContext() == this) {
            mTitleTextView = null;
        }
        if (lnrSearch != null && lnrSearch.getContext() == this) {
            lnrSearch = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utils.hideKeyBoard(mActivity);
    }

    /*
    * Method for Loading SPECIALISATION's LIST from DB
    */

    public void getDepatmentLOCALDB(String id) {
        // The lists are recreated so a repeated call, such as the one after a network insert, does
        // not append to earlier results.
        specialityModelArrayList = new ArrayList<SpecialityModel>();
        doctorsModelArrayList = new ArrayList<DoctorsModel>();
        searchStrings = new ArrayList<String>();
        List<SpecialityModel> departments = db.getDepartment(id);
        // An empty result is the only trigger for a network fetch; once rows exist for this id,
        // later visits use the database alone.
        if (departments.isEmpty()) {
            getHospialDetailAPI(id);
        } else {
            for (SpecialityModel department : departments) {
                // Deduplicates by title, keeping the first department: rows [Cardiology, ENT,
                // Cardiology, Neurology] give three grid items and suggestions [Cardiology, ENT,
                // Neurology], with index 2 being Neurology in both lists.
                if (!searchStrings.contains(department.getmDptTitle())) {
                    searchStrings.add(department.getmDptTitle());
                    specialityModelArrayList.add(department);
                }
            }
            System.out.println(searchStrings.toString() + "06092016:::");
            setAdaper();
        }
    }

    /*
        * Method for Loading the hospital's departments from the API into the local DB
        */
    private void getHospialDetailAPI(String hospitalid) {
        specialityModelArrayList = new ArrayList<SpecialityModel>();
        doctorsModelArrayList = new ArrayList<DoctorsModel>();
        InternetManager manager = new InternetManager("https://api.hospital-app.example/api/Hospital/DepartmentList?HospitalId=" + hospitalid);
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                try {
                    // The body must be a JSON array; anything else throws, is caught below and
                    // shows the no-data toast.
                    JSONArray jsonArray = new JSONArray(successResponse);
                    if (jsonArray.length() > 0) {
                        scrollView.setVisibility(View.GONE);
                        lstMenus.setVisibility(View.VISIBLE);
                        txtSearch.setVisibility(View.VISIBLE);
                        lnrSearch.setVisibility(View.VISIBLE);
                        getSupportActionBar().show();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject department = jsonArray.getJSONObject(i);
                            // Each call also appends that department's doctors to
                            // doctorsModelArrayList.
                            specialityModelArrayList.add(getSpecialityModel(department));
                        }
                        if (specialityModelArrayList.size() > 0) {
                            // Inserting departments and doctors to LOCAL DB
                            for (int s = 0; s < specialityModelArrayList.size(); s++) {
                                // Writes one database row per parsed department, using the fields
                                // the model received from the response.
                                db.insertDepartment(specialityModelArrayList.get(s).getId(), specialityModelArrayList.get(s).getCountryId(), specialityModelArrayList.get(s).getHospitalId(), specialityModelArrayList.get(s).getHospitalName(), specialityModelArrayList.get(s).getmDptTitle(), specialityModelArrayList.get(s).getmDptDescription(), specialityModelArrayList.get(s).getmDptImage(), specialityModelArrayList.get(s).getmType());
                            }
                            if (doctorsModelArrayList.size() > 0) {
                                for (int d = 0; d < doctorsModelArrayList.size(); d++) {
                                    // Every doctor row gets the hospital name stored under the
                                    // "hospitalName" preference, not a value from this response.
                                    db.insertDoctor(doctorsModelArrayList.get(d).getmDocId(), doctorsModelArrayList.get(d).getmCountryID(), doctorsModelArrayList.get(d).getmHospitalID(), doctorsModelArrayList.get(d).getmDocName(), doctorsModelArrayList.get(d).getmDocImage(), doctorsModelArrayList.get(d).getmType(), doctorsModelArrayList.get(d).getmDocDptId(), doctorsModelArrayList.get(d).getmDocDeptName(), doctorsModelArrayList.get(d).getmFees(), doctorsModelArrayList.get(d).getmStringFees(), PrefernceManager.getaData(mActivity, "hospitalName"));
                                }
                            }
                        }
                        // Re-reads from the database instead of using the parsed list directly, so
                        // the grid and search show the deduplicated stored form.
                        getDepatmentLOCALDB(hospitalid);
                    } else {
                        // An empty array hides the grid and search controls and writes nothing to
                        // the database, so the next visit asks the network again.
                        lstMenus.setVisibility(View.GONE);
                        txtSearch.setVisibility(View.GONE);
                        lnrSearch.setVisibility(View.GONE);
                        Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {

            }
        });
    }

    /*
   * This method is used for parsing Speciality details
   */
    private SpecialityModel getSpecialityModel(JSONObject jsonObject) {
        specialityModel = new SpecialityModel();
        specialityModel.setId(jsonObject.optString("DepartmentId"));
        specialityModel.setmDptTitle(jsonObject.optString("DepartmentName"));
        specialityModel.setmDptDescription(jsonObject.optString("Description"));
        specialityModel.setmDptImage(jsonObject.optString("Image"));
        specialityModel.setmType(jsonObject.optString("Type"));
        specialityModel.setCountryId(jsonObject.optString("CountryId"));
        specialityModel.setHospitalId(jsonObject.optString("HospitalId"));
        try {
            // getJSONArray throws when "Doctor" is absent or not an array; the catch keeps the
            // department, and if a later doctor object fails, the doctors parsed before it stay in
            // the list.
            JSONArray jsonArrayDoctr = jsonObject.getJSONArray("Doctor");
            for (int i = 0; i < jsonArrayDoctr.length(); i++) {
                JSONObject jsonObject1 = jsonArrayDoctr.getJSONObject(i);
                doctorsModelArrayList.add(getDoctorModelValues(jsonObject1, specialityModel.getId(), specialityModel.getCountryId(), specialityModel.getHospitalId(), specialityModel.getmDptTitle()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list passed here is the shared one, so at this point it holds the doctors of this
        // department and of every department parsed before it in the same response.
        specialityModel.setDoctorsModelArrayList(doctorsModelArrayList);
        return specialityModel;
    }


    /*
   * This method is used for parsing Doctors details
   */
    private DoctorsModel getDoctorModelValues(JSONObject jsonObject, String departmentID, String countryID, String hospitalID, String departmentName) {
        // Department id, country, hospital and department name come from the parent department
        // rather than the doctor object, which ties each doctor row to its department.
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

    /*
    * Opens the detail screen for the department at the given position if its title matches
    */
    public void getPassIntent(String values, int position) {
        // The bounds check guards a stale position, and the case-insensitive title comparison
        // confirms the text still names that department; position 3 with only three departments,
        // or a differing title, shows the no-data toast instead.
        if (position < specialityModelArrayList.size() && specialityModelArrayList.get(position).getmDptTitle().equalsIgnoreCase(values)) {
            Intent mIntent = new Intent(mActivity, DepartmentDetailActivity.class);
            mIntent.putExtra("Id", specialityModelArrayList.get(position).getId());
            mIntent.putExtra("Description", specialityModelArrayList.get(position).getmDptDescription());
            mIntent.putExtra("Name", specialityModelArrayList.get(position).getmDptTitle());
            mIntent.putExtra("Image", specialityModelArrayList.get(position).getmDptImage());
            startActivity(mIntent);
            // Clearing the text after launching means the search box is empty when the user comes
            // back.
            txtSearch.setText("");
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only stops the spinner; no data is reloaded.
        swipeRefreshLayout.setRefreshing(false);
    }
}
