/*
 * Drives a booking screen where the user narrows country, hospital, department, doctor, date and
 * time slot, each picked from a horizontal list filled from a web API, and then books the
 * appointment. Loading cascades: each successful response fills its list, preselects the first
 * entry and requests the next level, so one country response ends in a time-slot request. The
 * current choices live in instance fields (ids, slot times, appoinmentDate), and the doctor's fee
 * is passed through the "doctorfees" preference, which getFeesChecking reads to show or hide the
 * book button. Booking runs an exists check, then an order-id request, then the add-appointment
 * call, and then opens PaymentActivity; on return, a "payment" preference flag read in onResume
 * chooses between a confirmation dialog and a failure toast.
 */
package com.prinotro.kihmarl.activities.videosession;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.appoinments.AppoinmentListActivity;
import com.prinotro.kihmarl.activities.callspecialist.CallSessionListActivity;
import com.prinotro.kihmarl.activities.dialog.AppConfirmationDialog;
import com.prinotro.kihmarl.adapters.CounrylistAdapter;
import com.prinotro.kihmarl.adapters.DeptAdapter;
import com.prinotro.kihmarl.adapters.DocAdapter;
import com.prinotro.kihmarl.adapters.HospitalnewlistAdapter;
import com.prinotro.kihmarl.adapters.MyAdapter;
import com.prinotro.kihmarl.adapters.TimeAdapter;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.HorizontalListView;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.CountryListModel;
import com.prinotro.kihmarl.models.DoctorsModel;
import com.prinotro.kihmarl.models.HospitalLocationsModel;
import com.prinotro.kihmarl.models.ScheduleModel;
import com.prinotro.kihmarl.models.SpecialityModel;
import com.prinotro.kihmarl.models.UpdateData;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The adapters report taps back through the five click-listener interfaces with the tapped
 * position, and Razorpay Checkout reports payment outcomes through PaymentResultWithDataListener;
 * all of them are handled on this activity.
 */
public class AddVideoSessionActivity extends AppCompatActivity implements APIConstants, JsonTagConstants, PaymentResultWithDataListener, CounrylistAdapter.CounryClickListener, HospitalnewlistAdapter.HospitalClickListener, DeptAdapter.DeptClickListener, DocAdapter.DocClickListener, TimeAdapter.TimeClickListener {

    /**
     * Each adapter is replaced with a new instance whenever its level's API response arrives, so a
     * reference held elsewhere goes stale after a reload.
     */
    CounrylistAdapter countryadapter;
    DeptAdapter departadapter;
    DocAdapter doctoradapter;
    TimeAdapter timeAdapter;
    HospitalnewlistAdapter hospitaladpter;
    Activity mActivity;
    /**
     * All five are set up as horizontal RecyclerViews in the set*Adapter methods; the date row is
     * a HorizontalListView fed by MyAdapter instead.
     */
    RecyclerView spnHospital,spnCountry,spnTime, spnDocName, spnDptName;
    HorizontalListView spnDate;
    private ScheduleModel shdlModel;
    /**
     * Index-aligned with timeschdulelist, so the position a TimeAdapter tap reports selects the
     * matching ScheduleModel here.
     */
    private ArrayList<ScheduleModel> shdlModelArrayList;
    SpecialityModel specialityModel;
    private CountryListModel countryListModel;
    private HospitalLocationsModel hospLocationModel;
    /**
     * The name lists feed the adapters through the get*DataSet methods, while the model lists at
     * the same indices supply ids and fees when a position is tapped.
     */
    ArrayList<String> SpinnerDoctorsArrayList;
    ArrayList<String> SpinnerspecialityArrayList;
    ArrayList<SpecialityModel> specialityModelArrayList;
    private ArrayList<CountryListModel> countryListModelArrayList;
    private ArrayList<String> hospitalList;
    private ArrayList<String> countryList;
    /**
     * Each tap handler keeps its last tapped index in one of these: the country handler uses
     * hospos, the hospital handler deptpos, the department handler docpos, the doctor handler
     * datepos and the time handler selectpos. A tap on the stored index collapses the rows below
     * and stores 200 instead, so a later tap on that same index loads again rather than
     * collapsing.
     */
    public int selectpos = 0;
    public int hospos = 0;
    public int deptpos = 0;
    public int docpos = 0;
    public int datepos = 0;
    public int timepos = 0;
    private TextView txtDoc, txtDept, txtHospital, txtDatehint, txtTimehint;
    private Button btnFinish;
    /**
     * Copied from the selected department and doctor models; docId, depId and apptTypeId go into
     * later API URLs and routing, so they must be set before booking.
     */
    private String docId, docFees, depId, apptTypeId, apptType;
    private String timeid, countryId, hospitalId;
    ArrayList<DoctorsModel> docModelArrayList;
    DoctorsModel docModel;
    ArrayList<String> datelist;
    private String startTimeslot;
    private String endTimeSlot;
    private ArrayList<String> timeschdulelist;
    /**
     * Day-of-week number from findDateId, sent as DayId in the time-slot request.
     */
    private int dateId;
    private RelativeLayout relAppoinment;
    /**
     * Set once in initialiseUI from the device clock; "Today" and the picker's initial date both
     * come from these, so they do not move if the screen stays open past midnight.
     */
    private int year, month, day;
    private String selectedtime;
    private String selectedtimevalue;
    private ArrayList<HospitalLocationsModel> hospLocationModelArrayList;
    private String reasonForAppt;
    private String currencyfees;
    private String feesvalue;
    private String selectformat;
    private String selectedTimesSlot;
    private String strOrderid;
    private ScrollView scroll;
    private String strSignature;
    /**
     * Static so that code outside this activity can reach the buttons; onDestroy releases them so
     * the static fields do not keep this activity's views alive.
     */
    public static Button btnBookAppt;
    public static Button btnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initialiseUI must run first because the adapters and the API callbacks write into the
        // views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addvideoappinment);
        mActivity = this;
        initialiseUI();
        setActionBar();
        // With no connection, only a toast is shown and no list is requested; nothing in this
        // method tries again later.
        if (Utils.checkInternetConnection(mActivity)) {
            getCountryListAPI(); //Country API
        } else {
            Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
        }
    }

    @Override
    protected void onDestroy() {
        // A newer instance of this activity may already have overwritten the static buttons, so
        // they are cleared only when they still point at this instance's views.
        if (btnBookAppt == findViewById(R.id.btnBook)) {
            btnBookAppt = null;
        }
        if (btnCancel == findViewById(R.id.btnCancel)) {
            btnCancel = null;
        }
        super.onDestroy();
    }

    private void initialiseUI() {
        // Resetting the flag stops onResume from showing a confirmation or failure left over from
        // an earlier booking.
        PrefernceManager.saveaData(mActivity, "payment", "false");
        spnCountry = (RecyclerView) findViewById(R.id.spnCountry);
        spnHospital = (RecyclerView) findViewById(R.id.spnHospital);
        spnDptName = (RecyclerView) findViewById(R.id.spnDptName);
        spnDocName = (RecyclerView) findViewById(R.id.spnDocName);
        spnDate = (HorizontalListView) findViewById(R.id.spnDate);
        spnTime = (RecyclerView) findViewById(R.id.spnTime);
        txtTimehint = (TextView) findViewById(R.id.txtTimehint);
        txtDatehint = (TextView) findViewById(R.id.txtDatehint);
        btnFinish = (Button) findViewById(R.id.btnFinish);
        txtDoc = (TextView) findViewById(R.id.txtDoc);
        txtDept = (TextView) findViewById(R.id.txtDept);
        txtHospital = (TextView) findViewById(R.id.txtHospital);
        btnBookAppt = (Button) findViewById(R.id.btnBook);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        scroll = (ScrollView) findViewById(R.id.scroll);
        relAppoinment = (RelativeLayout) findViewById(R.id.relAppoinment);
        // getting current date time using calendar class//
        calendar = Calendar.getInstance();
        // Only the date part is taken from the clock; cal.set(year, month, day) below keeps the
        // current time of day in the other Calendar fields.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // TODAy DATE FOR SELECTIOn//
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        Date date = cal.getTime();
        // setDate fills selectedtimevalue, selectformat and appoinmentDate, which the slot and
        // booking requests read, and findDateId gives the matching DayId.
        setDate(date);
        dateId = findDateId(date);
        // Three fixed labels whose positions 0, 1 and 2 drive the date row; showDate later
        // replaces the third label with the picked date.
        datelist = new ArrayList<>();
        datelist.add("Today");
        datelist.add("Tomorrow");
        datelist.add("Pick Date");
        // Clearing the stored fee makes getFeesChecking hide the book button until setDocAdaper
        // stores a real fee.
        PrefernceManager.saveaData(mActivity, "doctorfees", "");
        getFeesChecking();
        btnBookAppt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.checkInternetConnection(mActivity)) {
                    // A stored fee of "null", "" or "0" becomes "100"; a value such as "450" is
                    // kept as is. This fees field is sent to the order-id endpoint and passed to
                    // PaymentActivity as the amount.
                    fees = PrefernceManager.getaData(mActivity, "doctorfees");
                    if (fees.equals("null")) {
                        fees = "100";
                    } else if (fees.equals("")){
                        fees = "100";
                    } else if (fees.equals("0")){
                        fees = "100";
                    } else {
                        fees = PrefernceManager.getaData(mActivity, "doctorfees");
                    }
                    // getting AppoinmentBookedOrNot//
                    checkAppointmentExists(strOrderid);
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });
        // CANCEL BUTTON//
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddVideoSessionActivity.this.finish();
            }
        });
    }

    // Header Title//
    public void setActionBar() {
        // Replaces the default action bar with the custom_header layout, whose left image works as
        // a back control.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.more_appointments));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing first and then hiding the keyboard still works because the activity's
                // window stays attached until it is destroyed.
                mActivity.finish();
                Utils.hideKeyBoard(mActivity);
            }
        });


        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    // getting country List//
    private void getCountryListAPI() {
        // Starts the cascade; a failure response is ignored, so the screen stays empty without a
        // message.
        InternetManager mManager = new InternetManager("https://api.clinic.example/api/Settings/CountryList");
        mManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                // Both lists are recreated for every response, so repeated loads never append onto
                // older entries.
                countryListModelArrayList = new ArrayList<>();
                countryList = new ArrayList<>();
                System.out.println("Response:" + successResponse);
                try {
                    JSONArray jsonArray = new JSONArray(successResponse);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // getModelValuess adds the country name to countryList as a side effect,
                        // keeping the names at the same indices as the models.
                        countryListModelArrayList.add(getModelValuess(jsonObject));
                    }
                    setAdaper1();
                } catch (Exception e) {
                    // Any parse error or an empty array (through get(0) in setAdaper1) ends here,
                    // and no hospital request is made.
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {

            }
        });
    }

    /**
     * optString gives an empty string for a missing key, so a country without "CountryId" still
     * gets a model, with an empty id.
     */
    private CountryListModel getModelValuess(JSONObject jsonObject) {
        countryListModel = new CountryListModel();
        countryListModel.setmLoacId(jsonObject.optString("CountryId"));
        countryListModel.setmLocName(jsonObject.optString("CountryName"));
        countryList.add(countryListModel.getmLocName());
        return countryListModel;
    }

    LinearLayoutManager mManagercounry;

    private void setAdaper1() {
        // A horizontal, non-reversed layout; the same pattern is used for every row on this
        // screen.
        mManagercounry = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mManagercounry.setReverseLayout(false);
        spnCountry.setHasFixedSize(true);
        spnCountry.setLayoutManager(mManagercounry);
        countryadapter = new CounrylistAdapter(getDataSet(), mActivity, 1);
        spnCountry.setAdapter(countryadapter);
        // The first country is preselected and its hospitals are requested right away; with an
        // empty response, get(0) throws and the catch in getCountryListAPI stops the cascade.
        countryId = countryListModelArrayList.get(0).getmLoacId();
        getHospitalListAPI(countryId);
        // The click listener is attached after the first hospital request starts; that request is
        // asynchronous, so the order does not change what loads first.
        countryadapter.setOnItemClickListener(this);
        countryadapter.selected(0);
    }

    private void getHospitalListAPI(String countryId) {
        // The country id is appended to the query string without encoding, so it must already be
        // URL-safe.
        InternetManager mManager = new InternetManager("https://api.clinic.example/api/Settings/CountrywiseHospitalList?CountryId=" + countryId);
        mManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                hospLocationModelArrayList = new ArrayList<>();
                hospitalList = new ArrayList<>();
                System.out.println("Response:" + successResponse);
                try {
                    JSONArray jsonArray = new JSONArray(successResponse);
                    // An empty hospital list shows every hint text and hides every row below it,
                    // including the book button, since no booking is possible for this country.
                    if (jsonArray.length() == 0) {
                        txtHospital.setVisibility(View.VISIBLE);
                        txtDept.setVisibility(View.VISIBLE);
                        txtDoc.setVisibility(View.VISIBLE);
                        txtTimehint.setVisibility(View.VISIBLE);
                        txtDatehint.setVisibility(View.VISIBLE);
                        spnHospital.setVisibility(View.GONE);
                        spnDptName.setVisibility(View.GONE);
                        spnDocName.setVisibility(View.GONE);
                        spnDate.setVisibility(View.GONE);
                        spnTime.setVisibility(View.GONE);
                        btnBookAppt.setVisibility(View.GONE);
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // setHospital adds the name to hospitalList as well, keeping names and
                            // models at the same indices.
                            hospLocationModelArrayList.add(setHospital(jsonObject));
                        }
                        txtHospital.setVisibility(View.GONE);
                        spnHospital.setVisibility(View.VISIBLE);
                        setHospitals();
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
     * Builds the hospital row from hospitalList, preselects index 0 and loads that hospital's
     * departments, continuing the cascade.
     */
    private void setHospitals() {
        mManagerHospital = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mManagerHospital.setReverseLayout(false);
        spnHospital.setHasFixedSize(true);
        spnHospital.setLayoutManager(mManagerHospital);
        hospitaladpter = new HospitalnewlistAdapter(getHospitalDataSet(), mActivity, 1);
        spnHospital.setAdapter(hospitaladpter);
        hospitaladpter.setOnHospitalItemClickListener(this);
        hospitaladpter.selected(0);
        // An empty model list cannot reach here, because the empty branch in getHospitalListAPI
        // returns before setHospitals is called.
        hospitalId = hospLocationModelArrayList.get(0).getmHospitalId();
        getSpecialityListApi(hospitalId); // Spciality List API //
    }

    LinearLayoutManager mManagerHospital;
    /**
     * Reads "Name" and "Id"; missing keys become empty strings because optString is used.
     */
    private HospitalLocationsModel setHospital(JSONObject jsonObject) {
        hospLocationModel = new HospitalLocationsModel();
        String hospLocation = jsonObject.optString("Name");
        hospLocationModel.setmLocationName(hospLocation);
        hospLocationModel.setmHospitalId(jsonObject.optString("Id"));
        hospitalList.add(hospLocationModel.getmLocationName());
        return hospLocationModel;
    }

    private void getSpecialityListApi(String hospitalId) {
        // The user's language preference is sent so that department names come back in that
        // language.
        InternetManager mManager = new InternetManager("https://api.clinic.example/api/Settings/DepartmentList?HospitalId=" + hospitalId + "&language=" + PrefernceManager.getLanguage(mActivity));
        mManager.getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {
                specialityModelArrayList = new ArrayList<>();
                SpinnerspecialityArrayList = new ArrayList<>();
                System.out.println("Response:" + successResponse);
                try {
                    JSONArray jsonArray = new JSONArray(successResponse);
                    // No departments: the department, doctor, date and time rows and the book
                    // button are hidden and their hints shown.
                    if (jsonArray.length() == 0) {
                        txtDept.setVisibility(View.VISIBLE);
                        txtDoc.setVisibility(View.VISIBLE);
                        txtDatehint.setVisibility(View.VISIBLE);
                        txtTimehint.setVisibility(View.VISIBLE);
                        spnDptName.setVisibility(View.GONE);
                        spnDocName.setVisibility(View.GONE);
                        spnTime.setVisibility(View.GONE);
                        spnDate.setVisibility(View.GONE);
                        btnBookAppt.setVisibility(View.GONE);
                    } else {
                        txtDept.setVisibility(View.GONE);
                        spnDptName.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            specialityModelArrayList.add(getModelValues(jsonObject));
                        }
                        // setAdaper preselects the first department and requests its doctors.
                        setAdaper();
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
     * getModelValues also appends the department title to SpinnerspecialityArrayList, the list the
     * adapter displays.
     */
    private SpecialityModel getModelValues(JSONObject jsonObject) {
        specialityModel = new SpecialityModel();
        specialityModel.setId(jsonObject.optString("DepartmentId"));
        specialityModel.setmDptTitle(jsonObject.optString("DepartmentName"));
        specialityModel.setmDptDescription(jsonObject.optString("Description"));
        specialityModel.setmDptImage(jsonObject.optString("Image"));
        SpinnerspecialityArrayList.add(specialityModel.getmDptTitle());
        return specialityModel;
    }

    LinearLayoutManager mManagerDepartment;
    /**
     * The listener and selection are set before the adapter is attached, unlike the other rows;
     * the preselected index is 0 either way.
     */
    private void setAdaper() {
        mManagerDepartment = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        spnDptName.setHasFixedSize(true);
        spnDptName.setLayoutManager(mManagerDepartment);
        departadapter = new DeptAdapter(getDeptDataSet(), mActivity, 1);
        departadapter.setOnDeptItemClickListener(this);
        departadapter.selected(0);
        spnDptName.setAdapter(departadapter);
        mManagercounry.smoothScrollToPosition(spnDptName, null, 0);
        // The first department's id is stored for booking and used for the doctor request.
        depId = specialityModelArrayList.get(0).getId();
        getDoctorListApi(depId); // API CALL //
    }

    private void getDoctorListApi(String depId) {
        // Requests the doctors of one department with TypeId=3 and the language preference.
        InternetManager mManager = new InternetManager("https://api.clinic.example/api/Settings/DoctorByType?DepartmentId=" + depId + "&TypeId=3&language=" + PrefernceManager.getLanguage(mActivity));
        mManager.getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {
                docModelArrayList = new ArrayList<>();
                SpinnerDoctorsArrayList = new ArrayList<>();
                System.out.println("Response:" + successResponse);
                try {
                    JSONArray jsonArray = new JSONArray(successResponse);
                    if (jsonArray.length() == 0) {
                        SpinnerDoctorsArrayList.clear();
                        txtDoc.setVisibility(View.VISIBLE);
                        txtDatehint.setVisibility(View.VISIBLE);
                        txtTimehint.setVisibility(View.VISIBLE);
                        spnDocName.setVisibility(View.GONE);
                        btnBookAppt.setVisibility(View.GONE);
                        spnDate.setVisibility(View.GONE);
                        spnTime.setVisibility(View.GONE);
                    } else {
                        txtDoc.setVisibility(View.GONE);
                        txtDatehint.setVisibility(View.GONE);
                        txtTimehint.setVisibility(View.GONE);
                        spnDocName.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Only rows whose DepartmentId equals the requested depId are kept, so
                            // rows the server returns for other departments are dropped.
                            if (jsonObject.optString("DepartmentId").equals(depId)) {
                                docModelArrayList.add(getDocModelValues(jsonObject));
                            }
                        }
                        // If no row passed the filter, get(0) in setDocAdaper throws and the empty
                        // catch skips setDateAdapter, leaving the date and time rows as they were.
                        setDocAdaper();
                        setDateAdapter();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void responseFailure(String failureResponse) {

            }
        });
    }

    /**
     * Copies every doctor field used later; Fees and Currency decide whether the book button shows
     * and how the amount is handled.
     */
    private DoctorsModel getDocModelValues(JSONObject jsonObject) {
        docModel = new DoctorsModel();
        docModel.setmDocId(jsonObject.optString("DoctorId"));
        docModel.setmDocName(jsonObject.optString("DoctorName"));
        docModel.setmDocDescription(jsonObject.optString("Description"));
        docModel.setmDocDptId(jsonObject.optString("DepartmentId"));
        docModel.setmDocDeptName(jsonObject.optString("DepartmentName"));
        docModel.setmDocRating(jsonObject.optString("Rating"));
        docModel.setmDocImage(jsonObject.optString("Image"));
        docModel.setmAppointmentType(jsonObject.optString("AppointmentType"));
        docModel.setmAppointmentTypeId(jsonObject.optString("AppointmentTypeId"));
        docModel.setmChildType(jsonObject.optString("ChildType"));
        docModel.setmFees(jsonObject.optString("Fees"));
        docModel.setmCurrency(jsonObject.optString("Currency"));
        SpinnerDoctorsArrayList.add(docModel.getmDocName());
        return docModel;
    }

    LinearLayoutManager mManagerDoctor;
    /**
     * Preselects doctor 0 and copies its id, fee, currency and appointment type into the fields
     * the booking calls read.
     */
    private void setDocAdaper() {
        mManagerDoctor = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        spnDocName.setHasFixedSize(true);
        spnDocName.setLayoutManager(mManagerDoctor);
        doctoradapter = new DocAdapter(getDocDataSet(), mActivity, 1);
        spnDocName.setAdapter(doctoradapter);
        doctoradapter.selected(0);
        doctoradapter.setOnDocItemClickListener(this);
        currency = docModelArrayList.get(0).getmCurrency();
        docId = docModelArrayList.get(0).getmDocId();
        docFees = docModelArrayList.get(0).getmFees();
        apptType = docModelArrayList.get(0).getmAppointmentType();
        apptTypeId = docModelArrayList.get(0).getmAppointmentTypeId();
        docId = docModelArrayList.get(0).getmDocId();
        // The fee goes through the "doctorfees" preference rather than a field because
        // getFeesChecking and the book click read it from there.
        PrefernceManager.saveaData(mActivity, "doctorfees", docModelArrayList.get(0).getmFees());
        getFeesChecking();
    }

    // SET DATE//
    public void setDateAdapter() {
        // Resets the date row to "Today" each time a doctor list loads, so a date picked for the
        // previous doctor is discarded.
        spnDate.setVisibility(View.VISIBLE);
        // The third MyAdapter argument is the index of the entry being marked; 0 here matches
        // "Today".
        dateadapter = new MyAdapter(this, datelist, 0);
        spnDate.setAdapter(dateadapter);
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        Date date = cal.getTime();
        dateId = findDateId(date);
        setDate(date);
        // dayselection holds the label of the chosen entry and decides which start and end times
        // getDoctorTimeSlotApi sends.
        dayselection = datelist.get(0);
        // Uses docId set by setDocAdaper just before, so the first doctor's slots for today are
        // loaded.
        getDoctorTimeSlotApi(docId);
        spnDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectpos goes back to 0 because setTimeAdapter will preselect slot 0 for the
                // new date.
                selectpos = 0;
                // The label is compared rather than the position, so after a date is picked the
                // third entry still falls into the final else branch and reopens the picker.
                if (datelist.get(position).equals("Today")) {
                    datelist = new ArrayList<>();
                    datelist.add("Today");
                    datelist.add("Tomorrow");
                    datelist.add("Pick Date");
                    dateadapter = new MyAdapter(mActivity, datelist, 0);
                    spnDate.setAdapter(dateadapter);
                    Calendar cal = Calendar.getInstance();
                    cal.set(year, month, day);
                    Date date = cal.getTime();
                    dateId = findDateId(date);
                    setDate(date);
                    dayselection = datelist.get(0);
                    getDoctorTimeSlotApi(docId);
                } else if (datelist.get(position).equals("Tomorrow")) {

                    // The labels are rebuilt so that a picked date in the third entry goes back to
                    // "Pick Date".
                    datelist = new ArrayList<>();
                    datelist.add("Today");
                    datelist.add("Tomorrow");
                    datelist.add("Pick Date");
                    dateadapter = new MyAdapter(mActivity, datelist, 1);
                    spnDate.setAdapter(dateadapter);
                    Calendar calendar = Calendar.getInstance();
                    // Tomorrow is taken from the current clock, not from the stored
                    // year/month/day; the time is set to 23:59:59 before the date strings are
                    // formatted.
                    calendar.add(Calendar.DATE, 1);
                    calendar.set(Calendar.HOUR_OF_DAY, 23);
                    calendar.set(Calendar.MINUTE, 59);
                    calendar.set(Calendar.SECOND, 59);
                    Date tomorrow = calendar.getTime();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'");
                    SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    setDate(tomorrow);
                    // selectedtimevalue keeps only the "yyyy-MM-dd'T'" prefix, so the slot request
                    // later appends "00:00:00" to get midnight of tomorrow.
                    selectedtimevalue = df.format(tomorrow);
                    selectformat = df1.format(tomorrow);
                    dateId = findDateId(tomorrow);
                    dayselection = datelist.get(1);
                    getDoctorTimeSlotApi(docId);
                } else {
                    // Marks the third entry and opens the picker; the slots reload only once a
                    // date is chosen, through onDateSet and showDate.
                    dateadapter = new MyAdapter(mActivity, datelist, 2);
                    spnDate.setAdapter(dateadapter);
                    // Id 999 is the one onCreateDialog answers with a DatePickerDialog.
                    showDialog(999);
                }
            }
        });
    }

    /**
     * Called with the picker's year, zero-based month and day; sets every date field for that day
     * and then reloads the slots.
     */
    private void showDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // setDate reassigns datevalue, so the label added to datelist below is setDate's output,
        // not the yyyy-MM-dd string formatted here.
        datevalue = sdf.format(date);
        setDate(date);
        dateId = findDateId(date);
        datelist = new ArrayList<>();
        datelist.add("Today");
        datelist.add("Tomorrow");
        datelist.add(datevalue);
        dateadapter = new MyAdapter(mActivity, datelist, 2);
        spnDate.setAdapter(dateadapter);
        // The picked label is neither "Today" nor "Tomorrow", so getDoctorTimeSlotApi compares
        // selectformat with the current time to choose its range.
        dayselection = datelist.get(2);
        getDoctorTimeSlotApi(docId);
    }

    String appoinmentDate;
    String datevalue;
    MyAdapter dateadapter;
    SimpleDateFormat df;
    String formattedDate;
    public String dayselection;
    /**
     * Turns one Date into the strings the other methods read: selectedtimevalue (date prefix
     * ending in 'T'), selectformat (full yyyy-MM-dd'T'HH:mm:ss), datevalue and appoinmentDate,
     * which the exists, order, add and cancel calls send as the appointment date.
     */
    public void setDate(Date result) {
        String dayOfTheWeek = (String) android.text.format.DateFormat.format("EEEE", result);
        String stringMonth = (String) android.text.format.DateFormat.format("MMM", result);
        String s = (String) android.text.format.DateFormat.format("MM", result);
        String year = (String) android.text.format.DateFormat.format("yyyy", result);
        String day = (String) android.text.format.DateFormat.format("dd", result);
        // Also replaces the shared calendar field with a fresh instance for the current moment.
        calendar = Calendar.getInstance();
        df = new SimpleDateFormat("dd-MMM-yyyy");
        formattedDate =  stringMonth + "-" + day + "-" + year;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd'T'");
        // The month-day-year string built above is overwritten here, so formattedDate finally
        // holds the IST conversion of the full timestamp.
        formattedDate = sdf.format(result);
        selectedtimevalue = df1.format(result);
        selectformat = sdf.format(result);
        formattedDate = Utils.getISTZoneTime(formattedDate);
        datevalue = sdf.format(result);
        // datevalue first holds the full local timestamp and is then replaced by
        // Utils.getPostISTZoneTime's conversion of it.
        datevalue = Utils.getPostISTZoneTime(datevalue);
        System.out.println("18112015:formattedDateDay" + dayOfTheWeek + "Month" + stringMonth + "day" + day);
        // appoinmentDate is derived from the converted datevalue through
        // Utils.dateFormatConversion with the two patterns given.
        appoinmentDate = Utils.dateFormatConversion(datevalue, "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
    }

    // CODE TO FIND WHICH DAY IS SELECTED//
    private int findDateId(Date date) {
        // A GregorianCalendar gives DAY_OF_WEEK from 1 for Sunday to 7 for Saturday, so the switch
        // returns the same number, for example 4 for a Wednesday; 0 would only come back for a
        // value outside that range.
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        int result = calendar.get(Calendar.DAY_OF_WEEK);
        int value = 0;
        switch (result) {
            case Calendar.SUNDAY:
                value = 1;
                System.out.println("It's SUNDAY !:Value" + value);
                break;
            case Calendar.MONDAY:
                value = 2;
                System.out.println("It's MONDAY !:Value" + value);
                break;
            case Calendar.TUESDAY:
                value = 3;
                System.out.println("It's TUESDAY !:Value" + value);
                break;
            case Calendar.WEDNESDAY:
                value = 4;
                System.out.println("It's WEDNESDAY !:Value" + value);
                break;
            case Calendar.THURSDAY:
                value = 5;
                System.out.println("It's THURSDAY !:Value" + value);
                break;
            case Calendar.FRIDAY:
                value = 6;
                System.out.println("It's FRIDAY !:Value" + value);
                break;
            case Calendar.SATURDAY:
                value = 7;
                System.out.println("It's SATURDAY !:Value" + value);
                break;
            default:
                break;
        }
        System.out.println("RETURNING VALUE:Value" + value);
        return value;
    }

    // Date Picker//

    Calendar calendar;
    Date newDate;
    /**
     * DatePickerDialog passes the year, a zero-based month and the day of month, in that order,
     * which showDate expects.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            showDate(arg1, arg2, arg3);
        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        // Android calls onCreateDialog only the first time showDialog is used with an id and
        // reuses the returned dialog after that, so the initial year, month and day set here apply
        // once.
        if (id == 999) {
            // The picker opens on the date captured in initialiseUI.
            DatePickerDialog dialog = new DatePickerDialog(this, myDateListener, year, month, day);
            Calendar c = Calendar.getInstance();
            newDate = c.getTime();
            // earliest selectable date is the start of the current day
            dialog.getDatePicker().setMinDate(Utils.startOfToday());
            return dialog;
        }
        // Any id other than 999 gets no dialog.
        return null;
    }

    /**
     * Loads the free slots for one doctor on the selected date and rebuilds the time row from the
     * reply.
     */
    public void getDoctorTimeSlotApi(String Docid) {
        String StartDate;
        String EndTime;
        // Fresh lists for each request, so slots from a previous doctor or date never mix with the
        // new ones.
        timeschdulelist = new ArrayList<>();
        shdlModelArrayList = new ArrayList<>();
        // "Today" asks for slots from now until the end of the day, and "Tomorrow" from midnight.
        // A picked date equal to the current timestamp is treated like today; any other date
        // starts at its midnight, built as selectedtimevalue plus "00:00:00".
        if (dayselection.equals("Today")) {
            StartDate = Utils.getCurrentTimeIST(Utils.getCurrentDateTimeNew());
            EndTime = Utils.getDeviceEndTime(Utils.getCurrentDateTimeNew());
        } else if (dayselection.equals("Tomorrow")) {
            StartDate = Utils.getDeviceStart(selectedtimevalue + "00:00:00");
            EndTime = Utils.getDeviceEndTime(selectedtimevalue + "00:00:00");
        } else if (selectformat.equals(Utils.getCurrentDateTimeNew())) {
            StartDate = Utils.getCurrentTimeIST(Utils.getCurrentDateTimeNew());
            EndTime = Utils.getDeviceEndTime(Utils.getCurrentDateTimeNew());
        } else {
            StartDate = Utils.getDeviceStart(selectedtimevalue + "00:00:00");
            EndTime = Utils.getDeviceEndTime(selectedtimevalue + "00:00:00");
        }
        // Every id and both times go into the query string unencoded; UserId comes from the
        // signed-up user preference.
        InternetManager mManager = new InternetManager("https://api.clinic.example/api/Appointment/AppointmentTimeSlotList1?UserId=" + PrefernceManager.getSignUpUserId(mActivity) + "&DayId=" + dateId + "&DoctorId=" + Docid + "&HospitalId=" + hospitalId + "&CountryId=" + countryId + "&Type=3&StartDate=" + StartDate + "&EndDate=" + EndTime);
        mManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response:" + successResponse);
                try {
                    JSONObject jSonObject = new JSONObject(successResponse);
                    // The slots come inside a "Table" array of a JSON object, not as a bare array
                    // like the other lists; if the key is missing, getJSONArray throws and the
                    // catch leaves the time row unchanged.
                    JSONArray jsonArray = jSonObject.getJSONArray("Table");
                    System.out.println("Response:jsonArray" + jsonArray);
                    System.out.println("Response:ArrayLength" + jsonArray.length());
                    // No free slots: the time hint shows and the book button hides, while the date
                    // row stays visible so another date can be tried.
                    if (jsonArray.length() == 0) {
                        txtTimehint.setVisibility(View.VISIBLE);
                        txtDatehint.setVisibility(View.GONE);
                        btnBookAppt.setVisibility(View.GONE);
                        spnTime.setVisibility(View.GONE);
                    } else {
                        txtTimehint.setVisibility(View.GONE);
                        spnTime.setVisibility(View.VISIBLE);
                        btnBookAppt.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            System.out.println("Response:jsonObject" + jsonObject);
                            // Each model's zone time goes into timeschdulelist at the same index,
                            // and that list is what the time row displays.
                            shdlModelArrayList.add(getScheduleModelValues(jsonObject));
                            timeschdulelist.add(shdlModelArrayList.get(i).getmZoneTime());
                            System.out.println("" + shdlModelArrayList.get(i).getmZoneTime());
                        }
                        System.out.println("" + shdlModelArrayList);

                        // A new layout manager is set before every adapter swap, replacing the one
                        // from the previous request.
                        mManagerTime = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
                        mManagerTime.setReverseLayout(false);
                        spnTime.setLayoutManager(mManagerTime);
                        setTimeAdapter();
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
    LinearLayoutManager mManagerTime;
    /**
     * Preselects slot 0 and copies its start, end, id and display time into the fields that
     * checkAppointmentExists, getOrderID and addAppoinmentAPI send.
     */
    public void setTimeAdapter(){
        timeAdapter = new TimeAdapter(getTimeDataSet(), mActivity, 1);
        spnTime.setAdapter(timeAdapter);
        timeAdapter.selected(0);
        selectpos = 0;
        timeAdapter.setTimeItemClickListener(this);
        startTimeslot = shdlModelArrayList.get(0).getmStartTime();
        // Splitting on "T" keeps the part before the first T; for a value like
        // "yyyy-MM-ddTHH:mm:ss" that is the date.
        String str[] = startTimeslot.split("T");
        selectedtime = str[0];
        endTimeSlot = shdlModelArrayList.get(0).getmEndTime();
        timeid = shdlModelArrayList.get(0).getmid();
        selectedTimesSlot = shdlModelArrayList.get(0).getmTimeSlot();
        // Rechecks the stored fee, since the book button was just made visible in
        // getDoctorTimeSlotApi regardless of fee.
        getFeesChecking();
    }

    /**
     * Builds one slot model; the ParseException in the signature lets Utils.getTimeZone failures
     * reach the caller's catch.
     */
    private ScheduleModel getScheduleModelValues(JSONObject jsonObject) throws ParseException {
        shdlModel = new ScheduleModel();
        shdlModel.setmStartTime(jsonObject.optString("StartTime"));
        shdlModel.setmEndTime(jsonObject.optString("EndTime"));
        shdlModel.setmDayId(jsonObject.optString("DayId"));
        // selectedtime is overwritten for each parsed row, so after the loop it holds the last
        // row's raw StartTime until setTimeAdapter replaces it.
        selectedtime = jsonObject.optString("StartTime");
        shdlModel.setmTimeSlot(jsonObject.optString("Time"));
        shdlModel.setmid(jsonObject.optString("Id"));
        shdlModel.setmZoneTime(Utils.getTimeZone(selectedtime));
        return shdlModel;
    }

    private String fees;
    /**
     * Requests an order id for the fee, doctor, date and slot, and on success goes straight to
     * addAppoinmentAPI with it.
     */
    public void getOrderID(){
        InternetManager mManager = new InternetManager("https://api.clinic.example/api/RazorPay/GetOrderId?amount=" + fees + "&DoctorId=" + docId + "&Date=" + appoinmentDate + "&Time=" + timeid);
        // The POST has no form fields; everything the endpoint needs is in the query string.
        String name[] ={};
        String value[] = {};
        mManager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("10072015:API Response::" + successResponse);
                try {
                    JSONObject jSonObject = new JSONObject(successResponse);
                    String message = jSonObject.optString("Message");
                    // Only a case-insensitive "Success" continues; any other message is shown to
                    // the user as is.
                    if (message.equalsIgnoreCase("Success")) {
                        // getString throws if "orderId" is missing, which lands in the catch and
                        // shows the appointment error.
                        strOrderid = jSonObject.getString("orderId");
                        addAppoinmentAPI(strOrderid);
                    } else {
                        Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Adds a percentage charge to a whole-number fee and stores the total in fees. For USD with
     * n=100: charge = 100 × 3.54 / 100 = 3.54, so fees becomes "103.54".
     */
    public void calculatePercentage(int n, String currency){
        int value = 100;
        if (currency.equals("USD")){
            float charge = ((n * 3.54f)/value);
            float total = charge + n;
            String strfees = String.valueOf(total);
            System.out.println(strfees + "feesssss");
            fees = strfees;
            System.out.println(fees + "13 jun 2018");
        } else {
            float charge = ((n * 2.36f)/value);
            String strfees = String.valueOf(charge);
            System.out.println(strfees + "16820171682017");
            System.out.println(strfees + "16820171682017");
            double roundOff = Math.round(Double.valueOf(strfees));
            int toint = (int) roundOff;
            int originalValue = Integer.valueOf(fees);
            int tot = toint + originalValue;
            fees = String.valueOf(tot);
            System.out.println(fees + "13 jun 2018");
        }
    }

    /**
     * Opens Razorpay Checkout in INR for the given order, prefilled with the saved email and
     * phone; any error while building or opening shows a toast.
     */
    public void startPayment(String orderid) {
        final Checkout co = new Checkout();
        co.setImage(R.drawable.appicon_new);
        try {
            System.out.print(currency + "252525262626");
            JSONObject options = new JSONObject();
            options.put("name", mActivity.getResources().getString(R.string.app_name));
            options.put("description", "Doctor Fees");
            options.put("currency", "INR");
            // Appending "00" turns a whole-rupee fee into paise, e.g. "500" becomes "50000".
            options.put("amount", fees + "00");
            options.put("order_id", orderid);
            JSONObject preFill = new JSONObject();
            preFill.put("email", PrefernceManager.getaData(mActivity, "Email"));
            preFill.put("contact", PrefernceManager.getaData(mActivity, "Phone"));
            options.put("prefill", preFill);
            JSONObject precolor = new JSONObject();
            precolor.put("color", "#3f9dda");
            options.put("theme", precolor);
            // The result comes back through onPaymentSuccess or onPaymentError on this activity.
            co.open(this, options);
        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private String currency;
    /*
    * Only For US Payment
    * */
    public void startPaymentUSD(String orderid) {
        // Charges in INR while showing the USD fee to the payer; currencyfees must already hold
        // the converted rupee amount, as ConvertCurrency leaves it.
        final Checkout co = new Checkout();
        co.setImage(R.drawable.appicon_new);
        try {
            System.out.print(currency + "252525262626");
            JSONObject options = new JSONObject();
            options.put("name", mActivity.getResources().getString(R.string.app_name));
            options.put("description", "Doctor Fees");
            options.put("currency", "INR");
            // Removing the decimal point turns, for example, "7248" into itself and "72.50" into
            // "7250".
            options.put("amount", currencyfees.replace(".", ""));
            options.put("display_currency", "USD");
            options.put("display_amount", fees);
            options.put("order_id", orderid);
            JSONObject preFill = new JSONObject();
            preFill.put("email", PrefernceManager.getaData(mActivity, "Email"));
            preFill.put("contact", PrefernceManager.getaData(mActivity, "Phone"));
            options.put("prefill", preFill);
            JSONObject precolor = new JSONObject();
            precolor.put("color", "#3f9dda");
            options.put("theme", precolor);
            co.open(this, options);
        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        // The signature and Razorpay order id are kept in fields because PostPaymentAPI reads them
        // from there, not from its parameters.
        try{
            System.out.println(paymentData.getSignature() + "2722017");
                if (Utils.checkInternetConnection(mActivity)){
                    strSignature = paymentData.getSignature();
                    strOrderid = paymentData.getOrderId(); /*rpOrderId*/
                    // Online, the appointment is added right after a successful payment; offline,
                    // only a toast is shown and the payment stays unrecorded in this flow.
                    addAppoinmentAPI(paymentData.getPaymentId());
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
        }
        catch (Exception e){
            Log.e("class", "Exception in onPaymentSuccess", e);
        }
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        // A failed or dismissed payment releases the reserved slot through cancelAppoinment, which
        // also finishes the screen.
        try {
            Toast.makeText(this, "Payment failed", Toast.LENGTH_SHORT).show();
            cancelAppoinment();
        } catch (Exception e) {
            Log.e("class", "Exception in onPaymentError", e);
        }
    }

    /**
     * Reports a payment to the server and, on any parseable reply, shows the confirmation dialog
     * for orderId.
     */
    public void PostPaymentAPI(String appoinmentID, String paymentID, String orderId){
        // The rpOrderId and signature in the URL come from the strOrderid and strSignature fields;
        // the orderId argument only reaches the dialog.
        InternetManager mManager = new InternetManager("https://api.clinic.example/api/RazorPay/GetPaymentDetails?appointmentId=" + appoinmentID + "&paymentId=" + paymentID + "&rpOrderId=" + strOrderid + "&signature=" + strSignature);
        String name[] ={};
        String value[] = {};
        mManager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("10072015:API Response::" + successResponse);
                try {
                    JSONObject jSonObject = new JSONObject(successResponse);
                    // The reply's content is not inspected; any valid JSON object leads to the
                    // dialog, and invalid JSON is ignored without a message.
                    AppConfirmationDialog confirmationDialog = new AppConfirmationDialog(mActivity, orderId);
                    confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    confirmationDialog.setCancelable(true);
                    confirmationDialog.show();
                } catch (Exception e) {
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * On "Success", routes by apptTypeId: "1" to AppoinmentListActivity, "2" to
     * CallSessionListActivity, "3" to VideoCallListActivity, each time finishing this screen; any
     * other type id does nothing.
     */
    public void getVideoPAge(JSONObject jSonObject){
         if (jSonObject.optString("Message").equalsIgnoreCase("Success")) {
            if (apptTypeId.equalsIgnoreCase("1")) {
                Intent mIntent = new Intent(mActivity, AppoinmentListActivity.class);
                mActivity.startActivity(mIntent);
                finish();
            } else if (apptTypeId.equalsIgnoreCase("2")) {
                Intent mIntent = new Intent(mActivity, CallSessionListActivity.class);
                mActivity.startActivity(mIntent);
                finish();
            } else if (apptTypeId.equalsIgnoreCase("3")) {
                Intent mIntent = new Intent(mActivity, VideoCallListActivity.class);
                mActivity.startActivity(mIntent);
                finish();
            }
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Posts the appointment with the current selections and, on success, saves the returned ids
     * and opens PaymentActivity with the amount and slot details.
     */
    private void addAppoinmentAPI(String paymentID) {
        InternetManager mManager = new InternetManager("https://api.clinic.example/api//Appointment/AddAppointment");
        System.out.println("27102015:Date:" + appoinmentDate);
        System.out.println("27102015:StartTime:" + startTimeslot);
        System.out.println("27102015:EndTime:" + endTimeSlot);
        // name and value are parallel arrays, 11 entries each, so a field added to one must go in
        // at the same position in the other; Type is fixed at "3" and Reason is sent empty.
        String name[] ={"PatientId","DoctorId","Type","AppointmentDate","CountryId","HospitalId","StartTime","EndTime","DepartmentId","Reason","Time"};
        String value[] = {PrefernceManager.getSignUpUserId(mActivity),docId ,"3",appoinmentDate,countryId,hospitalId,startTimeslot,endTimeSlot,depId,"",selectedTimesSlot};
        mManager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("10072015:API Response::" + successResponse);
                try {
                    JSONObject jSonObject = new JSONObject(successResponse);
                    String message = jSonObject.optString("Message");
                    String appointmentId = jSonObject.optString("appointmentId");
                    String orderId = jSonObject.optString("orderId");
                    if (message.equalsIgnoreCase("Success")) {
                        // "appointmentId" and "orderid" are saved as preferences so that later
                        // screens, and onResume here through "orderid", can read them.
                        PrefernceManager.saveaData(mActivity, "appointmentId", appointmentId);
                        String orderID = jSonObject.optString("orderId");
                        PrefernceManager.saveaData(mActivity, "orderid", orderID);
                        // PaymentActivity gets the normalized fee, the new order id, the
                        // appointment date, slot id and doctor id; the result comes back as the
                        // "payment" preference read in onResume.
                        Intent i = new Intent(mActivity,PaymentActivity.class);
                        i.putExtra("amount",fees);
                        i.putExtra("orderid",orderID);
                        i.putExtra("appoinmentDate",appoinmentDate);
                        i.putExtra("timeid",timeid);
                        i.putExtra("doctorid",docId);
                        startActivity(i);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Asks whether this user already holds the chosen doctor, date and slot; the strOrderidi
     * argument is not read.
     */
    private void checkAppointmentExists(String strOrderidi) {
        InternetManager mManager = new InternetManager("https://api.clinic.example/api/Appointment/IsAppointmentExists?DoctorId=" + docId + "&Date=" + appoinmentDate + "&Time=" + timeid + "&UserId=" + PrefernceManager.getSignUpUserId(mActivity));
        mManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response:" + successResponse);
                try {
                    JSONObject jSonObject = new JSONObject(successResponse);
                    String message = jSonObject.getString("Message");
                    // The match is exact and case-sensitive: only "Not Exist" goes on to
                    // getOrderID, and any other message shows the slot-taken toast; a missing
                    // "Message" throws and shows the general error.
                    if (message.equals("Not Exist")) {
                        // Call OrderID API //
                        getOrderID();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.timeslotemessage), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();
                }
            }

            // A failed request is ignored, so the book tap seems to do nothing.
            @Override
            public void responseFailure(String failureResponse) {
            }
        });
    }

    /**
     * Releases the slot for the current doctor, date, slot id and user without a progress bar,
     * then closes the screen once the server answers.
     */
    private void cancelAppoinment() {
        InternetManager mManager = new InternetManager("https://api.clinic.example/api/Appointment/CancelBooking?DoctorId=" + docId + "&Date=" + appoinmentDate + "&Time=" + timeid + "&UserId=" + PrefernceManager.getSignUpUserId(mActivity));
        mManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("CancelResponse:" + successResponse);
                try {
                    // The reply body is not checked; any success response finishes the activity,
                    // and a failure leaves it open.
                    finish();
                } catch (Exception e) {

                }
            }

            @Override
            public void responseFailure(String failureResponse) {
            }
        });
    }

    /**
     * Normalizes the stored fee like the book click, fetches USD-based rates, adds the USD charge,
     * converts to rupees and then requests an order id.
     */
    private void ConvertCurrency() {
        fees = PrefernceManager.getaData(mActivity, "doctorfees");
        if (fees.equals("null")) {
            fees = "100";
        } else if (fees.equals("")){
            fees = "100";
        } else if (fees.equals("0")){
            fees = "100";
        } else {
            fees = PrefernceManager.getaData(mActivity, "doctorfees");
        }
        InternetManager mManager = new InternetManager("https://api.fixer.io/latest?base=USD");
        mManager.getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response:" + successResponse);
                try {
                    JSONObject jSonObject = new JSONObject(successResponse);
                    JSONObject jsonRates = jSonObject.getJSONObject("rates");
                    String rate = jsonRates.getString("INR");
                    // calculatePercentage rewrites fees before the conversion, so the rupee amount
                    // includes the charge: fees "100" becomes "103.54".
                    calculatePercentage(Integer.valueOf(fees),"USD");
                    // Rounds to two decimals and then "%.0f" drops them; with a rate of 70, 103.54
                    // × 70 = 7247.8, stored as "7248".
                    double i = Double.valueOf(fees) * Double.valueOf(rate);
                    i = (double) Math.round(i * 100) / 100;
                    System.out.println(String.valueOf(i) + "2452015");
                    currencyfees = String.valueOf(i);
                    feesvalue = String.format("%.0f", Float.valueOf(currencyfees));
                    currencyfees = feesvalue;
                    System.out.println(currencyfees + "2452015");
                    // The order id is requested only after currencyfees is set; any parse error is
                    // swallowed and no order is requested.
                    getOrderID();
                } catch (Exception e) {

                }
            }

            @Override
            public void responseFailure(String failureResponse) {

            }
        });
    }

    @Override
    protected void onResume() {
        // PaymentActivity's outcome arrives through the "payment" preference: "true" shows the
        // confirmation for the saved order id, "failed" shows a toast, and either one resets the
        // flag to "false" so it is handled once.
        super.onResume();
        if (PrefernceManager.getaData(mActivity, "payment").equals("true")) {
            PrefernceManager.saveaData(mActivity, "payment", "false");
            AppConfirmationDialog confirmationDialog = new AppConfirmationDialog(mActivity, PrefernceManager.getaData(mActivity,"orderid"));
            confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            confirmationDialog.setCancelable(true);
            confirmationDialog.show();
        } else if(PrefernceManager.getaData(mActivity, "payment").equals("failed")){
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.appoinment_paymentfailed), Toast.LENGTH_LONG).show();
            PrefernceManager.saveaData(mActivity, "payment", "false");
        }
    }

    /**
     * Wraps the country names in UpdateData in list order, so adapter positions match the indices
     * of countryListModelArrayList; the other get*DataSet methods follow the same pattern.
     */
    private ArrayList<UpdateData> getDataSet() {
        ArrayList results = new ArrayList<UpdateData>();
        for (int index = 0; index < countryList.size(); index++) {
            UpdateData obj = new UpdateData(countryList.get(index));
            results.add(index, obj);
        }
        return results;
    }
    /**
     * Forwards a display mode to the adapter; the hospital, department, doctor and time variants
     * below work the same way.
     */
    public void CounrychangeMode(int modo) {
        countryadapter.CounrychangeMode(modo);
    }
    @Override
    public void onCounryClick(int position) {
        // Collapsing is decided by hospos, which starts at 0 while the first country is
        // preselected, so tapping the first country before any other collapses every row below it.
        countryadapter.selected(position);
        // deptpos goes back to 0 because a new country's hospital list starts with its first entry
        // preselected.
        deptpos = 0;
        // A tap on the stored index hides all rows under the country and shows their hints;
        // storing 200 makes the next tap on that same index load its hospitals again.
        if (hospos == position) {
            hospos = 200;
            btnBookAppt.setVisibility(View.GONE);
            spnHospital.setVisibility(View.GONE);
            spnDptName.setVisibility(View.GONE);
            spnDocName.setVisibility(View.GONE);
            spnTime.setVisibility(View.GONE);
            spnDate.setVisibility(View.GONE);
            txtDoc.setVisibility(View.VISIBLE);
            txtDept.setVisibility(View.VISIBLE);
            txtHospital.setVisibility(View.VISIBLE);
            txtTimehint.setVisibility(View.VISIBLE);
            txtDatehint.setVisibility(View.VISIBLE);
        } else {
            // Any other index loads that country's hospitals and becomes the stored index.
            countryId = countryListModelArrayList.get(position).getmLoacId();
            getHospitalListAPI(countryId);
            hospos = position;
        }
    }

    private ArrayList<UpdateData> getHospitalDataSet() {
        ArrayList results = new ArrayList<UpdateData>();
        for (int index = 0; index < hospitalList.size(); index++) {
            UpdateData obj = new UpdateData(hospitalList.get(index));
            results.add(index, obj);
        }
        return results;
    }
    public void HospitalMode(int modo) {
        hospitaladpter.HospitalMode(modo);
    }
    @Override
    public void HospitalClick(int position) {
        // Same toggle as the country row, using deptpos; docpos is reset because the next
        // department list preselects index 0.
        hospitaladpter.selected(position);
        docpos = 0;
        if (deptpos == position) {
            deptpos = 200;
            spnDptName.setVisibility(View.GONE);
            spnDocName.setVisibility(View.GONE);
            spnTime.setVisibility(View.GONE);
            spnDate.setVisibility(View.GONE);
            txtDoc.setVisibility(View.VISIBLE);
            txtDept.setVisibility(View.VISIBLE);
            txtTimehint.setVisibility(View.VISIBLE);
            txtDatehint.setVisibility(View.VISIBLE);
            btnBookAppt.setVisibility(View.GONE);
        } else {
            deptpos = position;
            // The hospital id is read before the connection check, so it changes even when the
            // department request is skipped offline.
            hospitalId = hospLocationModelArrayList.get(position).getmHospitalId();
            if (Utils.checkInternetConnection(mActivity)) {
                getSpecialityListApi(hospitalId);
            } else {
                Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
            }
        }
    }

    private ArrayList<UpdateData> getDeptDataSet() {
        ArrayList results = new ArrayList<UpdateData>();
        for (int index = 0; index < SpinnerspecialityArrayList.size(); index++) {
            UpdateData obj = new UpdateData(SpinnerspecialityArrayList.get(index));
            results.add(index, obj);
        }
        return results;
    }
    public void DeptMode(int modo) {
        departadapter.DeptMode(modo);
    }
    @Override
    public void DeptClick(int position) {
        // Toggles on docpos: a repeat tap hides the doctor, date and time rows; a new index stores
        // depId and loads that department's doctors when online.
        departadapter.selected(position);
        if (docpos == position) {
            docpos = 200;
            spnDocName.setVisibility(View.GONE);
            spnTime.setVisibility(View.GONE);
            spnDate.setVisibility(View.GONE);
            txtDoc.setVisibility(View.VISIBLE);
            txtTimehint.setVisibility(View.VISIBLE);
            txtDatehint.setVisibility(View.VISIBLE);
            btnBookAppt.setVisibility(View.GONE);
        } else {
            docpos = position;
            if (Utils.checkInternetConnection(mActivity)) {
                depId = specialityModelArrayList.get(position).getId();
                getDoctorListApi(depId);
            } else {
                Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
            }
        }
    }

    private ArrayList<UpdateData> getDocDataSet() {
        ArrayList results = new ArrayList<UpdateData>();
        for (int index = 0; index < SpinnerDoctorsArrayList.size(); index++) {
            UpdateData obj = new UpdateData(SpinnerDoctorsArrayList.get(index));
            results.add(index, obj);
        }
        return results;
    }
    public void DocMode(int modo) {
        doctoradapter.DocMode(modo);
    }
    @Override
    public void DocClick(int position) {
        doctoradapter.selected(position);
        // Toggles on datepos; a repeat tap hides the date and time rows and the book button but
        // keeps the doctor list.
        if (datepos == position) {
            datepos = 200;
            spnTime.setVisibility(View.GONE);
            spnDate.setVisibility(View.GONE);
            txtTimehint.setVisibility(View.VISIBLE);
            txtDatehint.setVisibility(View.VISIBLE);
            btnBookAppt.setVisibility(View.GONE);
        } else {
            datepos = position;
            spnDate.setVisibility(View.VISIBLE);
            txtDatehint.setVisibility(View.GONE);
            // Copies the tapped doctor's id, fee, type and currency into the fields the booking
            // calls read, and stores the fee where getFeesChecking finds it.
            docId = docModelArrayList.get(position).getmDocId();
            docFees = docModelArrayList.get(position).getmFees();
            apptType = docModelArrayList.get(position).getmAppointmentType();
            apptTypeId = docModelArrayList.get(position).getmAppointmentTypeId();
            currency = docModelArrayList.get(position).getmCurrency();
            PrefernceManager.saveaData(mActivity, "doctorfees", docModelArrayList.get(position).getmFees());
            // A fee of "null" or "0" hides the book button here; an empty fee shows it, but
            // setTimeAdapter's getFeesChecking hides it again once slots load.
            if (!PrefernceManager.getaData(mActivity, "doctorfees").equals("null")) {
                if (PrefernceManager.getaData(mActivity, "doctorfees").equals("0")) {
                    btnBookAppt.setVisibility(View.GONE);
                } else {
                    btnBookAppt.setVisibility(View.VISIBLE);
                }
            } else {
                btnBookAppt.setVisibility(View.GONE);
            }
            // Reloads slots for the new doctor using the current dayselection, so the chosen date
            // is kept.
            getDoctorTimeSlotApi(docId);
        }
    }

    private ArrayList<UpdateData> getTimeDataSet() {
        ArrayList results = new ArrayList<UpdateData>();
        for (int index = 0; index < timeschdulelist.size(); index++) {
            UpdateData obj = new UpdateData(timeschdulelist.get(index));
            results.add(index, obj);
        }
        return results;
    }
    public void TimeMode(int modo) {
        timeAdapter.TimeMode(modo);
    }
    @Override
    public void TimeClick(int position) {
        // Toggles on selectpos: tapping the selected slot again hides the book button, and any
        // other slot shows it.
        timeAdapter.selected(position);
        if (selectpos == position) {
            selectpos = 200;
            btnBookAppt.setVisibility(View.GONE);
        } else {
            selectpos = position;
            btnBookAppt.setVisibility(View.VISIBLE);
        }
        String str[] = startTimeslot.split("T");
        selectedtime = str[0];
        // The tapped slot's start, end, id and time label replace the stored ones even when the
        // tap deselects it, so a later booking would use this slot.
        startTimeslot = shdlModelArrayList.get(position).getmStartTime();
        endTimeSlot = shdlModelArrayList.get(position).getmEndTime();
        timeid = shdlModelArrayList.get(position).getmid();
        selectedTimesSlot = shdlModelArrayList.get(position).getmTimeSlot();
        // The fee check runs only when a slot is selected, so a deselected slot keeps the button
        // hidden whatever the fee.
        if (selectpos != 200) {
            getFeesChecking();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is reset after super.onBackPressed has begun finishing the screen, so a pending
        // payment result is not shown on a later visit.
        PrefernceManager.saveaData(mActivity,"payment","false");
    }

    public void getFeesChecking(){
        // Reads the fee stored by setDocAdaper or DocClick; "null", "" and "0" hide the book
        // button and any other value, such as "500", shows it.
        fees = PrefernceManager.getaData(mActivity,"doctorfees");
        if (fees.equals("null")){
            btnBookAppt.setVisibility(View.GONE);
        } else if (fees.equals("")){
            btnBookAppt.setVisibility(View.GONE);
        } else if (fees.equals("0")){
            btnBookAppt.setVisibility(View.GONE);
        } else {
            btnBookAppt.setVisibility(View.VISIBLE);
        }
    }
}
