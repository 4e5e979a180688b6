/*
 * Shows a searchable list of doctors that is filled from a local database and refreshed from two
 * web requests. On a first start, or on pull-to-refresh, getLocationsApiPrfernce fetches the
 * hospital list and, for each hospital, getHospialDetailAPI fetches its departments with their
 * doctors, stores both in MedienDB and calls setAdaper. setAdaper rebuilds the doctor, name,
 * department and location lists from the stored doctors. A saved "locationstatus" of "true" skips
 * the fetch at start and loads straight from the database. Three autocomplete fields then use
 * those lists: the name field opens a doctor's detail screen, and the department and location
 * fields filter the shown list.
 */
package com.prinotro.kihmarl.activities.doctors;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.localDB.MedienDB;
import com.prinotro.kihmarl.adapters.DoctorsListAdapter;
import com.prinotro.kihmarl.animations.PullToRefreshView;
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

/**
 * Screen that lists doctors, with name search and department and location filters over the doctors
 * stored in MedienDB.
 */
public class DoctorsHomeListActivity extends AppCompatActivity implements APIConstants, JsonTagConstants
{
    /**
     * Opened in onCreate and used by every database read and write in this activity.
     */
    MedienDB db;
    /**
     * docModelArrayList is what the ListView shows and may be filtered; docModelArrayListserch is
     * the full de-duplicated list, index-aligned with searchStrings.
     */
    ArrayList<DoctorsModel> docModelArrayList, docModelArrayListserch;
    DoctorsModel docModel;
    SpecialityModel specialityModel;
    private Activity mActivity;
    private DoctorsListAdapter mDoclistAdapter;
    ImageView imgBack;
    ScrollView scrollView;
    AutoCompleteTextView txtSearch, txtLocation;
    /**
     * arrayDepartment and arrayHospital are the department and location choices built by
     * setAdaper; arrayLocation and arrayLocationname hold hospital ids and names from the hospital
     * list, paired by index.
     */
    private ArrayList<String> arrayDepartment, searchDepartment, arrayHospital, arrayLocationname, arrayLocation;
    String strLocation,status;
    private ArrayList<SpecialityModel> specialityModelArrayList;
    /**
     * Collects every doctor parsed from one department reply; getSpecialityModel appends to it, so
     * it is reset before each reply is parsed.
     */
    private ArrayList<DoctorsModel> doctorsModelArrayList;
    private ArrayList<String> searchStrings;
    private ListView lstMenus;
    PullToRefreshView swipeRefreshLayout;
    private AutoCompleteTextView spnDepartment;
    /**
     * Shared by the listeners of all three fields, so a value set in one field can still be
     * present when another field finds no match.
     */
    int position;
    private TextView txtLoadMore;
    /**
     * Created only when the hospital list is fetched at start; stays null when data comes from the
     * database, hence the null checks before dismissing.
     */
    Dialog pDialog;
    /**
     * Set by pull-to-refresh so that the stored doctors are deleted once, just before the first
     * reply's doctors are inserted.
     */
    private boolean clearDoctors;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_homedoctorlist);
        mActivity = DoctorsHomeListActivity.this;
        // The database must be open before setAdaper or any reply reads or writes it.
        db = new MedienDB(mActivity);
        db.open();
        initialiseUI();
        setActionBar();


        // getLocationsApiPrfernce saves "true" after a non-empty hospital list, so later starts
        // skip the network and build the lists from stored rows.
        if (PrefernceManager.getaData(mActivity, "locationstatus").equals("true"))
        {
            setAdaper();
        }
        else
        {
            // The lists stay uncreated in this branch until a department reply calls setAdaper.
            pDialog = new Dialog(mActivity);
            pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pDialog.setContentView(R.layout.dailog_progress);
            ImageView progressImg = (ImageView) pDialog.findViewById(R.id.imageView_progressbar_circle);
            progressImg.setBackgroundResource(R.drawable.my_progress_indeterminate);
            // The cast needs my_progress_indeterminate to be an animation drawable; start() runs
            // its frames.
            AnimationDrawable frameAnimation = (AnimationDrawable) progressImg.getBackground();
            frameAnimation.start();
            pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so it stays until getDoctorLocalDB or a failed hospital list request dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
            getLocationsApiPrfernce();
        }

        swipeRefreshLayout.setOnRefreshListener(new PullToRefreshView.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                try
                {
                    // With no connection no request is made, so the spinner has to be stopped here
                    // or it would keep turning.
                    if ((Utils.checkInternetConnection(mActivity)))
                    {
                        // The stored doctors are cleared by the first department reply, which
                        // inserts doctors again through getHospialDetailAPI.
                        clearDoctors = true;
                        getLocationsApiPrfernce();
                    }
                    else
                    {
                        Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
                catch (Exception e)
                {
                    // Any exception also stops the spinner, since no reply callback will run to do
                    // it.
                    e.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });


    }


    private void initialiseUI()
    {

        // The search and filter listeners set below read lists that setAdaper creates, so they
        // need setAdaper to have run first.
        lstMenus = (ListView) findViewById(R.id.lstMenus);
        scrollView = (ScrollView) findViewById(R.id.scrollView2);
        imgBack = (ImageView) findViewById(R.id.imgback);
        swipeRefreshLayout = (PullToRefreshView) findViewById(R.id.swipe_refresh_layout);
        spnDepartment = (AutoCompleteTextView) findViewById(R.id.spnDepartment);
        txtLocation = (AutoCompleteTextView) findViewById(R.id.spnLocation);
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.more_doctors));

        txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
        // The load-more text is hidden; every doctor is shown at once.
        txtLoadMore.setVisibility(View.GONE);
        txtSearch = (AutoCompleteTextView) findViewById(R.id.txtSearch);
        txtSearch.setText("");

        imgBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });


        // Chosen suggestions come from searchStrings, so the case-sensitive comparison finds the
        // chosen name.
        txtSearch.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
            {
                txtSearch.showDropDown();
                // Only the exact match calls getPassIntent, so one detail screen opens per
                // selection.
                for (int i = 0; i < searchStrings.size(); i++)
                {
                    if (txtSearch.getText().toString().equals(searchStrings.get(i)))
                    {
                        position = i;
                        getPassIntent(txtSearch.getText().toString(), position);
                    }

                }
                Utils.hideKeyBoard(mActivity);
            }
        });


        // Typed text submitted with the Done key is matched ignoring case, so "smith" finds an
        // entry "Smith".
        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                txtSearch.showDropDown();
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    if (!txtSearch.getText().toString().equals(""))
                    {
                        // The last matching index wins; with no match, position keeps its earlier
                        // value and getPassIntent shows the no-data toast unless the name at that
                        // index happens to match.
                        for (int i = 0; i < searchStrings.size(); i++)
                        {

                            if (txtSearch.getText().toString().equalsIgnoreCase(searchStrings.get(i)))
                            {
                                position = i;
                            }

                        }
                        // The text is cleared after the call, and getPassIntent clears it again on
                        // success.
                        getPassIntent(txtSearch.getText().toString(), position);
                        txtSearch.setText("");
                        Utils.hideKeyBoard(mActivity);
                    }
                    else
                    {
                        Toast.makeText(mActivity, getResources().getString(R.string.search_error), Toast.LENGTH_SHORT).show();
                        Utils.hideKeyBoard(mActivity);
                    }
                }
                // Returning false leaves the event unconsumed, so the default Done handling still
                // runs.
                return false;
            }
        });



        // Choosing a suggested department filters the list to that department.
        spnDepartment.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
            {
                spnDepartment.showDropDown();
                // Once a match runs departmentSearch and clears the text, later entries are
                // compared with empty text.
                for (int i = 0; i < arrayDepartment.size(); i++)
                {
                    if (spnDepartment.getText().toString().equalsIgnoreCase(arrayDepartment.get(i)))
                    {
                        position = i;
                        departmentSearch(spnDepartment.getText().toString(), position);
                        spnDepartment.setText("");
                    }
                }
                Utils.hideKeyBoard(mActivity);
            }
        });

        spnDepartment.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                spnDepartment.showDropDown();
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    if (!spnDepartment.getText().toString().equals(""))
                    {
                        for (int i = 0; i < arrayDepartment.size(); i++)
                        {
                            // The dropdown match ignores case, and so does departmentSearch.
                            if (spnDepartment.getText().toString().equalsIgnoreCase(arrayDepartment.get(i)))
                            {
                                position = i;

                            }
                        }
                        // departmentSearch decides by the keyword alone; position only records the
                        // last matched index.
                        departmentSearch(spnDepartment.getText().toString(), position);
                        spnDepartment.setText("");
                        Utils.hideKeyBoard(mActivity);
                    }
                    else
                    {
                        // Empty text reaches departmentSearch's empty branch, which shows the full
                        // list again, and the error toast still appears.
                        departmentSearch(spnDepartment.getText().toString(), position);
                        spnDepartment.setText("");
                        Toast.makeText(mActivity, getResources().getString(R.string.search_error), Toast.LENGTH_SHORT).show();
                        Utils.hideKeyBoard(mActivity);
                    }
                }
                return false;
            }
        });






        // Location names from arrayHospital drive loactionSearch the same way departments drive
        // departmentSearch.
        txtLocation.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
            {
                txtLocation.showDropDown();
                for (int i = 0; i < arrayHospital.size(); i++)
                {
                    if (txtLocation.getText().toString().equalsIgnoreCase(arrayHospital.get(i)))
                    {
                        position = i;
                        // The text is cleared right after the first match, so the loop runs the
                        // filter once.
                        loactionSearch(txtLocation.getText().toString(), position);
                        txtLocation.setText("");
                    }
                }
                Utils.hideKeyBoard(mActivity);
            }
        });

        txtLocation.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                txtLocation.showDropDown();
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    if (!txtLocation.getText().toString().equals(""))
                    {
                        for (int i = 0; i < arrayHospital.size(); i++)
                        {
                            if (txtLocation.getText().toString().equalsIgnoreCase(arrayHospital.get(i)))
                            {
                                position = i;

                            }
                        }

                        // As with departments, the filter decides by the text; position only
                        // records the matched index.
                        loactionSearch(txtLocation.getText().toString(), position);
                        txtLocation.setText("");
                        Utils.hideKeyBoard(mActivity);
                    }
                    else
                    {
                        // Empty text restores the full list before the error toast.
                        loactionSearch(txtLocation.getText().toString(), position);
                        txtLocation.setText("");
                        Toast.makeText(mActivity, getResources().getString(R.string.search_error), Toast.LENGTH_SHORT).show();
                        Utils.hideKeyBoard(mActivity);
                    }
                }
                return false;
            }
        });

    }

    /**
     * Needs getLocationsApiPrfernce to have filled arrayLocation and arrayLocationname; pairs the
     * hospital id and name at each index and requests that hospital's departments.
     */
    public void getDoctorDB()
    {
        System.out.println(arrayLocationname.toString() + "1212121");
        for (int i = 0; i < arrayLocation.size(); i++)
        {
            strLocation = arrayLocationname.get(i);
            System.out.println(strLocation + "1212121 :::");
            getDoctorLocalDB(arrayLocation.get(i), i, strLocation);
        }

    }

    /**
     * Replaces the action bar with a custom header whose left icon closes the screen.
     */
    public void setActionBar()
    {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(this);
        View mCustomView = inflator.inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.doctors));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
                Utils.hideKeyBoard(mActivity);
            }
        });

        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

    }

    /**
     * Rebuilds every list and adapter from the stored doctors; runs at start when data is cached
     * and after each department reply.
     */
    private void setAdaper()
    {
        docModelArrayList = new ArrayList<DoctorsModel>();
        docModelArrayListserch = new ArrayList<DoctorsModel>();
        searchStrings = new ArrayList<String>();
        arrayDepartment = new ArrayList<String>();
        searchDepartment = new ArrayList<String>();
        arrayHospital = new ArrayList<String>();


        // Example: stored doctors A (Cardio, X), A (Neuro, Y) and B (Cardio, X) give names [A, B],
        // departments [Cardio, Neuro], locations [X, Y] and a list of two rows.
        List<DoctorsModel> cachedDoctors = db.getDoctors();
        for (DoctorsModel doctor : cachedDoctors)
        {
            // Each department name is kept once, in first-seen order.
            if (!arrayDepartment.contains(doctor.getmDocDeptName()))
                arrayDepartment.add(doctor.getmDocDeptName());

            // The first doctor with a given name is kept, and later ones are skipped; adding to
            // all three lists in one branch keeps searchStrings and docModelArrayListserch aligned
            // by index.
            if (!searchStrings.contains(doctor.getmDocName()))
            {
                searchStrings.add(doctor.getmDocName());
                docModelArrayList.add(doctor);
                docModelArrayListserch.add(doctor);
            }

            // Location names become the txtLocation choices and are matched ignoring case by
            // loactionSearch.
            if (!arrayHospital.contains(doctor.getmLocation()))
                arrayHospital.add(doctor.getmLocation());
            if (!arrayHospital.contains(doctor.getmLocation()))
                arrayHospital.add(doctor.getmLocation());

        }


        // The adapter gets the list that departmentSearch and loactionSearch later replace.
        mDoclistAdapter = new DoctorsListAdapter(mActivity, docModelArrayList);
        lstMenus.setAdapter(mDoclistAdapter);


        // Create the adapter and set it to the AutoCompleteTextView
        ArrayAdapter adapter = new ArrayAdapter(mActivity, android.R.layout.simple_list_item_1, searchStrings);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // A threshold of 1 shows suggestions after the first typed character.
        txtSearch.setThreshold(1);
        txtSearch.setAdapter(adapter);

        ArrayAdapter adapterspn = new ArrayAdapter(mActivity, R.layout.spinner_layout, arrayDepartment);
        spnDepartment.setThreshold(1);
        spnDepartment.setAdapter(adapterspn);


        ArrayAdapter adapterlocation = new ArrayAdapter(mActivity, R.layout.spinner_layout, arrayHospital);
        txtLocation.setThreshold(1);
        txtLocation.setAdapter(adapterlocation);

    }

    /**
     * The dialog test depends only on pos and the size of arrayLocation, not on whether the
     * department reply has arrived.
     */
    public void getDoctorLocalDB(String id, int pos, String strLocation)
    {
        getHospialDetailAPI(id, strLocation);

        // When called from getLocationsApiPrfernce, arrayLocation has just grown to pos + 1
        // entries, so this test holds on every call there and the first call already dismisses the
        // dialog.
        if (arrayLocation.size() - 1 == pos)
        {
            if (pDialog != null)
            {
                pDialog.dismiss();
            }
        }

    }

    /**
     * Fetches one hospital's departments with their doctors, writes both to the database and
     * rebuilds the screen from it.
     */
    private void getHospialDetailAPI(String hospitalid, final String location)
    {
        specialityModelArrayList = new ArrayList<SpecialityModel>();
        doctorsModelArrayList = new ArrayList<DoctorsModel>();
        InternetManager manager = new InternetManager("https://clinicapi.example/api/Hospital/DepartmentList?HospitalId=" + hospitalid);
        manager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener()
        {
            @Override
            public void responseSuccess(String successResponse)
            {
                // A parse or database error is dropped here; departments and doctors inserted
                // before it stay stored and setAdaper is not reached.
                try
                {
                    // Reset per reply, because getSpecialityModel appends to these shared fields
                    // and one hospital's doctors must not be inserted again with the next one.
                    specialityModelArrayList = new ArrayList<SpecialityModel>();
                    doctorsModelArrayList = new ArrayList<DoctorsModel>();
                    JSONArray jsonArray = new JSONArray(successResponse);
                    // An empty department array writes nothing and leaves the screen as it is.
                    if (jsonArray.length() > 0)
                    {
                        // The search field, list and action bar are shown only once a hospital
                        // returns departments.
                        scrollView.setVisibility(View.GONE);
                        txtSearch.setVisibility(View.VISIBLE);
                        lstMenus.setVisibility(View.VISIBLE);
                        getSupportActionBar().show();

                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject department = jsonArray.getJSONObject(i);
                            // Parsing a department also appends its doctors to
                            // doctorsModelArrayList, tagged with this hospital's location name.
                            specialityModelArrayList.add(getSpecialityModel(department, location));
                        }
                        if (specialityModelArrayList.size() > 0)
                        {
                            for (int s = 0; s < specialityModelArrayList.size(); s++)
                            {

                                db.insertDepartment(specialityModelArrayList.get(s).getId(), specialityModelArrayList.get(s).getCountryId(),
                                        specialityModelArrayList.get(s).getHospitalId(), specialityModelArrayList.get(s).getHospitalName(), specialityModelArrayList.get(s).getmDptTitle(), specialityModelArrayList.get(s).getmDptDescription(),
                                        specialityModelArrayList.get(s).getmDptImage(), specialityModelArrayList.get(s).getmType());

                            }

                            // Clearing the flag first makes only the first reply after a refresh
                            // delete the stored doctors; replies after it just add theirs.
                            if (clearDoctors)
                            {
                                clearDoctors = false;
                                db.deleteCDoctor();
                            }

                            if (doctorsModelArrayList.size() > 0)
                            {
                                for (int d = 0; d < doctorsModelArrayList.size(); d++)
                                {

                                    System.out.println(doctorsModelArrayList.get(d).getmLocation() + "121212 strLocation");


                                    // The location saved with each doctor is the hospital's
                                    // LocationName, which loactionSearch filters on.
                                    db.insertDoctor(doctorsModelArrayList.get(d).getmDocId(), doctorsModelArrayList.get(d).getmCountryID(), doctorsModelArrayList.get(d).getmHospitalID(),
                                            doctorsModelArrayList.get(d).getmDocName(), doctorsModelArrayList.get(d).getmDocImage(), doctorsModelArrayList.get(d).getmType(), doctorsModelArrayList.get(d).getmDocDptId(),
                                            doctorsModelArrayList.get(d).getmDocDeptName(), doctorsModelArrayList.get(d).getmFees(), doctorsModelArrayList.get(d).getmStringFees(), doctorsModelArrayList.get(d).getmLocation());

                                }

                            }
                            // Reloads from the database rather than from this reply, so the list
                            // holds doctors from every hospital stored so far.
                            setAdaper();


                        }
                    }
                }
                catch (Exception e)
                {
                }
            }

            // A failed department request changes nothing on screen or in the database.
            @Override
            public void responseFailure(String failureResponse)
            {
            }
        });
    }

    /**
     * optString gives an empty string for a missing key, so absent fields become "" rather than
     * failing the department.
     */
    private SpecialityModel getSpecialityModel(JSONObject jsonObject, String location)
    {
        specialityModel = new SpecialityModel();
        specialityModel.setId(jsonObject.optString("DepartmentId"));
        specialityModel.setmDptTitle(jsonObject.optString("DepartmentName"));
        specialityModel.setmDptDescription(jsonObject.optString("Description"));
        specialityModel.setmDptImage(jsonObject.optString("Image"));
        specialityModel.setmType(jsonObject.optString("Type"));
        specialityModel.setCountryId(jsonObject.optString("CountryId"));
        specialityModel.setHospitalId(jsonObject.optString("HospitalId"));

        try
        {
            // getJSONArray throws when "Doctor" is missing; the catch keeps the department with no
            // doctors added.
            JSONArray jsonArrayDoctr = jsonObject.getJSONArray("Doctor");
            for (int i = 0; i < jsonArrayDoctr.length(); i++)
            {
                JSONObject jsonObject1 = jsonArrayDoctr.getJSONObject(i);
                doctorsModelArrayList.add(getDoctorModelValues(jsonObject1, specialityModel.getId(), specialityModel.getCountryId(), specialityModel.getHospitalId(), specialityModel.getmDptTitle(), location));

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // This is the shared list, so it holds every doctor parsed from the reply up to and
        // including this department.
        specialityModel.setDoctorsModelArrayList(doctorsModelArrayList);
        return specialityModel;
    }

    /**
     * Combines the doctor's own JSON fields with ids and names passed in from its department and
     * the hospital list.
     */
    private DoctorsModel getDoctorModelValues(JSONObject jsonObject, String departmentID, String countryID, String hospitalID, String departmentName, String location)
    {
        docModel = new DoctorsModel();
        docModel.setmDocId(jsonObject.optString("DoctorId"));
        docModel.setmDocName(jsonObject.optString("DoctorName"));
        docModel.setmDocImage(jsonObject.optString("Image"));
        docModel.setmCountryID(countryID);
        docModel.setmHospitalID(hospitalID);
        docModel.setmLocation(location);
        docModel.setmDocDeptName(departmentName);
        docModel.setmType(jsonObject.optString("Type"));
        docModel.setmFees(jsonObject.optString("Fees"));
        docModel.setmStringFees(jsonObject.optString("FeesString"));
        docModel.setmDocDptId(departmentID);

        return docModel;
    }

    // position indexes searchStrings, which runs parallel to the unfiltered list
    public void getPassIntent(String values, int position)
    {
        // The name check catches a position that points at a different doctor, for example one set
        // by another field, and shows the no-data toast instead.
        if (docModelArrayListserch.get(position).getmDocName().equalsIgnoreCase(values))
        {
            Intent mIntent = new Intent(mActivity, DoctorDetailActivity.class);
            // Fees go into preferences under "doctorfees" before the detail screen starts, and the
            // doctor's ids as a tapped row leaves them; only DoctorId travels in the intent.
            PrefernceManager.saveaData(mActivity, "doctorfees", docModelArrayListserch.get(position).getmFees());
            DoctorDetailActivity.saveDoctor(mActivity, docModelArrayListserch.get(position));
            mIntent.putExtra("DoctorId", docModelArrayListserch.get(position).getmDocId());
            startActivity(mIntent);
            // Clearing the text empties the search field for the next lookup.
            txtSearch.setText("");
        }
        else
        {
            Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Filters docModelArrayListserch by department name into a new docModelArrayList, or shows the
     * full list for empty text.
     */
    public void departmentSearch(String keyword, int pos)
    {
        if (!keyword.equals(""))
        {
            // Example: with "Cardiology" in arrayDepartment, a keyword of "cardiology" becomes
            // "Cardiology", so the exact equals below matches it.
            keyword = matchIgnoreCase(arrayDepartment, keyword);
            // Only a department name, in any letter case, filters; any other non-empty text leaves
            // the current list and shows a toast.
            if (arrayDepartment.contains(keyword))
            {
                // A fresh list is built, so filtering never changes docModelArrayListserch.
                docModelArrayList = new ArrayList<DoctorsModel>();
                for (int i = 0; i < docModelArrayListserch.size(); i++)
                {
                    // Compares with the stored spelling, exact, because the keyword was already
                    // mapped to it.
                    if (docModelArrayListserch.get(i).getmDocDeptName().equals(keyword))
                    {
                        docModelArrayList.add(docModelArrayListserch.get(i));
                    }
                }
                mDoclistAdapter = new DoctorsListAdapter(mActivity, docModelArrayList);
                lstMenus.setAdapter(mDoclistAdapter);
            }
            else
            {
                Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
            }

        }
        else
        {
            docModelArrayList = new ArrayList<DoctorsModel>();
            // After this, docModelArrayList and docModelArrayListserch are the same list object
            // until a filter or setAdaper assigns new ones.
            docModelArrayList = docModelArrayListserch;
            mDoclistAdapter = new DoctorsListAdapter(mActivity, docModelArrayList);
            lstMenus.setAdapter(mDoclistAdapter);
        }
    }   public void loactionSearch(String keyword, int pos)
    {
        // Same steps as departmentSearch, matched against location names.
        if (!keyword.equals(""))
        {
            // An unknown name comes back unchanged, so the contains check fails and the toast
            // shows.
            keyword = matchIgnoreCase(arrayHospital, keyword);
            if (arrayHospital.contains(keyword))
            {
                docModelArrayList = new ArrayList<DoctorsModel>();
                for (int i = 0; i < docModelArrayListserch.size(); i++)
                {
                    // Doctors keep the location name given when they were stored, so this exact
                    // compare follows the hospital list's spelling.
                    if (docModelArrayListserch.get(i).getmLocation().equals(keyword))
                    {
                        docModelArrayList.add(docModelArrayListserch.get(i));
                    }
                }
                mDoclistAdapter = new DoctorsListAdapter(mActivity, docModelArrayList);
                lstMenus.setAdapter(mDoclistAdapter);
            }
            else
            {
                Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
            }

        }
        else
        {
            docModelArrayList = new ArrayList<DoctorsModel>();
            // Shows the full list again by sharing docModelArrayListserch.
            docModelArrayList = docModelArrayListserch;
            mDoclistAdapter = new DoctorsListAdapter(mActivity, docModelArrayList);
            lstMenus.setAdapter(mDoclistAdapter);
        }
    }

    /**
     * Maps a keyword to the first list entry equal to it ignoring case, so the exact contains and
     * equals checks after it succeed.
     */
    private String matchIgnoreCase(ArrayList<String> list, String keyword)
    {
        for (String s : list)
        {
            if (keyword.equalsIgnoreCase(s))
                return s;
        }
        // With no such entry, the keyword is returned as it is, and no entry can then equal it
        // exactly.
        return keyword;
    }

    /**
     * Fetches the hospital list and starts one department request per hospital; used on the first
     * start and on each pull-to-refresh.
     */
    public void getLocationsApiPrfernce()
    {
        try
        {
            InternetManager manager = new InternetManager("https://clinicapi.example/api/Settings/HospitalList?Type=Hospital");
            manager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener()
            {
                @Override
                public void responseSuccess(String successResponse)
                {
                    // New lists per reply, so a refresh does not add its hospitals to the ones
                    // from an earlier call.
                    arrayLocation = new ArrayList<String>();
                    arrayLocationname = new ArrayList<String>();
                    try
                    {
                        JSONArray jsonArray = new JSONArray(successResponse);
                        if (jsonArray.length() > 0)
                        {

                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                arrayLocation.add(jsonObject.optString("Id"));
                                arrayLocationname.add(jsonObject.optString("LocationName"));


                                // The id and name are added before this call, which is what the
                                // dismissal test in getDoctorLocalDB reads.
                                getDoctorLocalDB(jsonObject.optString("Id"), i, jsonObject.optString("LocationName"));
                            }
                            // Saved once all department requests are started, without waiting for
                            // their replies; later starts load from the database.
                            PrefernceManager.saveaData(mActivity, "locationstatus", "true");
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        else
                        {
                            // An empty hospital list stops the spinner and closes the dialog but
                            // leaves "locationstatus" unset, so the next start fetches again.
                            swipeRefreshLayout.setRefreshing(false);
                            if (pDialog != null)
                                pDialog.dismiss();
                        }
                    }
                    catch (Exception e)
                    {
                        // A parse error ends the loop early; requests already started still run,
                        // and "locationstatus" is not saved.
                        swipeRefreshLayout.setRefreshing(false);
                        if (pDialog != null)
                            pDialog.dismiss();
                        e.printStackTrace();
                    }

                }

                // On failure only the spinner and dialog are closed, and nothing is stored.
                @Override
                public void responseFailure(String failureResponse)
                {
                    swipeRefreshLayout.setRefreshing(false);
                    if (pDialog != null)
                        pDialog.dismiss();
                }
            });
        }
        catch (Exception e1)
        {
        }


    }







}
