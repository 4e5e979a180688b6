/*
 * Drives a form for booking a paid doctor session, chaining server lookups so each selection
 * narrows the next: country, then hospital, then department, then doctor, then a date and a time
 * slot for that doctor. Each lookup fills a model list and a parallel list of display names, and
 * spinner positions index both. Booking runs in a fixed order: request an order id for the fee
 * plus surcharge, open Razorpay checkout, then on payment success post the appointment, post the
 * payment details, and open a list screen chosen by the doctor's appointment type. Selection
 * results live in shared fields (ids, slot times, fees, order id, signature) that later steps
 * read.
 */
package com.prinotro.kihmarl.activities.videosession;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.appoinments.AppoinmentListActivity;
import com.prinotro.kihmarl.activities.callspecialist.CallSessionListActivity;
import com.prinotro.kihmarl.adapters.CustomTimeSlotGrid;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.CountryListModel;
import com.prinotro.kihmarl.models.DoctorsModel;
import com.prinotro.kihmarl.models.HospitalLocationsModel;
import com.prinotro.kihmarl.models.ScheduleModel;
import com.prinotro.kihmarl.models.SpecialityModel;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also acts as the Razorpay result listener, so checkout opened from startPayment reports back
 * through onPaymentSuccess and onPaymentError on this same instance.
 */
public class NewVideoSessionActivity extends AppCompatActivity implements APIConstants, JsonTagConstants, PaymentResultWithDataListener {

    /**********
     * UI Views
     ************************/

    private String EndTime;
    /**
     * Together with month and year, holds the day captured once in initialiseUI and used as the
     * date picker's starting day; month is zero-based as Calendar returns it.
     */
    private int day;
    private GridView gridslots;
    private int month;
    LinearLayout relButtons;
    ScrollView scrollView;
    private LinearLayout lnrfetchschdl;
    private LinearLayout lnrTime;
    private LinearLayout lnrStatus;
    private EditText edtDate;
    String appoinmentDate;
    private EditText edtReason;
    private Button btnBookAppt;
    private TextView txtCancel;
    private ImageView imgDatePicker;
    private Spinner spnDocName;
    private TextView txtApptStaus;
    private TextView txtApptTime;
    private Spinner spnDepartment;
    private Spinner spnHospital;
    private Spinner spnCountry;
    private Calendar calendar;
    /****************
     * Calendar Calculation
     ********************/

    private int year;
    private Activity mActivity;
    /**
     * Department id from the selected department spinner row; starts empty and is sent as
     * DepartmentId when the appointment is posted.
     */
    private String depId = "";
    private String hospitalId;
    private String docId;
    String apptType, apptTypeId;
    private String docFees;
    private HospitalLocationsModel hospLocationModel;
    /**
     * Kept parallel with hospitalList: setHospital appends to both in the same call, so a spinner
     * position is also an index here.
     */
    private ArrayList<HospitalLocationsModel> hospLocationModelArrayList;
    private ArrayList<String> hospitalList;
    /**
     * Country names shown in spnCountry, filled in the same loop as countryListModelArrayList so
     * positions match.
     */
    private ArrayList<String> countryList;
    private CountryListModel countryListModel;
    private ArrayList<CountryListModel> countryListModelArrayList;
    private CountDownTimer yourCountDownTimer;
    /**
     * Order id first set from the GetOrderId response, then replaced by the id in PaymentData on
     * success; PostPaymentAPI sends the latest value.
     */
    private String strOrderid;
    /**
     * Razorpay signature from PaymentData, stored before addAppoinmentAPI so PostPaymentAPI can
     * forward it.
     */
    private String strSignature;
    /**
     * Whole-number fee as text, set in getOrderID and raised by calculatePercentage; startPayment
     * appends "00" to it for the checkout amount.
     */
    private String fees;
    private String mVaccinationType;
    private String countryId;
    /**
     * Display text of the tapped slot, shown in txtApptTime and sent as the "Time" field of the
     * appointment post.
     */
    private String selectedTimesSlot;
    private ScheduleModel shdlModel;
    /**
     * Slot list shared by the slot grid, its click handler and the fetch-schedule check; created
     * anew on each department load, cleared in place when slots or doctors reload.
     */
    private ArrayList<ScheduleModel> shdlModelArrayList;
    private String reasonForAppt;
    private String startTime;
    /**
     * Start and end of the tapped slot as returned by the server, sent unchanged as StartTime and
     * EndTime.
     */
    private String startTimeslot;
    private String endTimeSlot;
    /**
     * Weekday number of the chosen date from findDateId, 1 for Sunday through 7 for Saturday;
     * stays 0 until a date is picked.
     */
    private int dateId;
    Date currDate;
    /**
     * Server id of the tapped slot, sent as Time in the order-id request.
     */
    private String timeid;
    /**
     * Moment the date dialog was created; showDate compares the picked date against it to reject
     * past days.
     */
    Date newDate;
    /**
     * Chosen date as three-letter month, day and year joined by hyphens, built in setDate and sent
     * as Date in the slot request.
     */
    String formattedDate;
    SimpleDateFormat df;
    private ImageView imageView;
    SpecialityModel specialityModel;
    /**
     * Parallel lists: getModelValues adds the department model and its title together, and
     * getDocModelValues does the same for doctors, so each spinner position maps to the same index
     * in its model list.
     */
    ArrayList<SpecialityModel> specialityModelArrayList;
    ArrayList<String> SpinnerspecialityArrayList;
    ArrayList<String> SpinnerDoctorsArrayList;
    ArrayList<DoctorsModel> docModelArrayList;
    DoctorsModel docModel;


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appt_newappoinment);

        // mActivity must be set before any request below, since every InternetManager call and
        // toast uses it as the context.
        mActivity = this;
        initialiseUI();
        setActionBar();
        if (Utils.checkInternetConnection(mActivity)) {
            // hospitalId is not assigned yet, so string concatenation puts the text null into the
            // HospitalId parameter; this first call also creates shdlModelArrayList, which the
            // doctor and fetch-schedule handlers later read.
            getSpecialityListApi(hospitalId);
            // Loads countries; selecting one starts the hospital, department and doctor cascade.
            getCountryListAPI();
        } else {
            Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
        }
    }

    /**
     * Reads the "mTitle" extra into mVaccinationType; any exception is swallowed and leaves the
     * field null.
     */
    private void getIntentDatas() {
        try {
            mVaccinationType = getIntent().getStringExtra("mTitle");
        } catch (Exception e) {
        }
    }

    /**
     * Parses a timestamp without zone and formats it as 24-hour time with a marker, e.g. a time of
     * 14:30:00 gives "14:30:PM"; an input not matching the pattern throws ParseException to the
     * caller.
     */
    public String gmodifyDateLayout(String inputDate) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        return new SimpleDateFormat("HH:mm:aa").format(date);


    }

    /**
     * Maps the date's weekday to 1 (Sunday) through 7 (Saturday), the same numbering
     * Calendar.DAY_OF_WEEK uses, e.g. a Wednesday yields 4; value stays 0 only if no case matches.
     */
    private int findDateId(Date dates) {
        int value = 0;
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(dates);
        int dow = calendar
                .get(Calendar.DAY_OF_WEEK);
        switch (dow) {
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
        }
        System.out.println("RETURNING VALUE:Value" + value);
        return value;
    }


    /**
     * Returns true when something is missing, so callers proceed only on !checkfield(); a spinner
     * with no adapter or no rows yields null and counts as missing, as does blank date text.
     */
    public boolean checkfield() {
        String strDate = edtDate.getText().toString().trim();
        String strtDepartment = (String) spnDepartment.getSelectedItem();
        String strDoctor = (String) spnDocName.getSelectedItem();
        return strDate.equalsIgnoreCase("") || strtDepartment == null || strtDepartment.equalsIgnoreCase("") || strDoctor == null || strDoctor.equalsIgnoreCase("");
    }

    /***************** POST Appoinments API *****************************/

    private void addAppoinmentAPI(final String paymentID) {
        // Converts the picker's dd/MM/yyyy text to the server's yyyy-MM-dd'T'HH:mm:ss'Z' form
        // through Utils; blank text is sent as an empty string.
        if (!edtDate.getText().toString().trim().equals("")) {
            appoinmentDate = Utils.dateFormatConversion(edtDate.getText().toString(),
                    "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        } else {
            appoinmentDate = "";
        }
        InternetManager post = new InternetManager("https://api.clinicbooking.example/api//Appointment/AddAppointment");
        System.out.println("27102015:Date:" + appoinmentDate);
        System.out.println("27102015:StartTime:" + startTimeslot);
        System.out.println("27102015:EndTime:" + endTimeSlot);
        // Names and values are matched by position, so both arrays must keep the same order and
        // length (eleven entries); Type is fixed at "3" and the patient id comes from the stored
        // sign-up user id.
        String[] postName = new String[]{"PatientId", "DoctorId", "Type", "AppointmentDate", "CountryId", "HospitalId", "StartTime", "EndTime", "DepartmentId", "Reason", "Time"};
        String[] postValue = new String[]{PrefernceManager.getSignUpUserId(mActivity), docId, "3", appoinmentDate, countryId, hospitalId, startTimeslot, endTimeSlot, depId, edtReason.getText().toString().trim(),selectedTimesSlot};
        post.getResponsePOST(mActivity, postName, postValue, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("10072015:API Response::" + result);
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String message = jsonobject.optString("Message");
                    String appointmentID = jsonobject.optString("appointmentId");
                    // Only a Message of "Success" counts; the returned appointmentId and the
                    // Razorpay payment id are then forwarded to PostPaymentAPI, and finish is
                    // requested right after that call is issued.
                    if (message.equalsIgnoreCase("Success")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.appoinment_success_msg), Toast.LENGTH_LONG).show();
                        PostPaymentAPI(appointmentID, paymentID);
                        finish();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void responseFailure(String result) {
                // Transport failures show a generic error toast; nothing is retried.
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();

            }


        });
    }

    /***
     * Initialise UI's
     */
    private void initialiseUI() {
        spnHospital = (Spinner) findViewById(R.id.spnHospital);
        spnCountry = (Spinner) findViewById(R.id.spnCountry);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        lnrfetchschdl = (LinearLayout) findViewById(R.id.lnrFetchSchedule);
        relButtons =(LinearLayout) findViewById(R.id.relButtons);
        lnrTime =  (LinearLayout) findViewById(R.id.lnrTime);
        lnrStatus = (LinearLayout) findViewById(R.id.lnrStatus);
        edtDate = (EditText) findViewById(R.id.edtDate);
        edtReason = (EditText) findViewById(R.id.edtReason);
        imgDatePicker = (ImageView) findViewById(R.id.imgDatePicker);
        btnBookAppt = (Button) findViewById(R.id.btnBook);
        txtApptStaus = (TextView) findViewById(R.id.txtApptStaus);
        txtApptTime = (TextView) findViewById(R.id.txtApptTime);
        txtCancel = (TextView) findViewById(R.id.btnCancel);
        spnDepartment = (Spinner) findViewById(R.id.spnDptName);
        spnDocName = (Spinner) findViewById(R.id.spnDocName);
         /****************
         * Calendar Calculation
         ********************/
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        gridslots = (GridView) findViewById(R.id.gridViewTime);
        // Booking buttons stay hidden until a slot is tapped in the grid.
        relButtons.setVisibility(View.GONE);

        TextView custom_header_title_text = (TextView) findViewById(R.id.custom_header_title_text);
        custom_header_title_text.setText(R.string.appt_new_appoinment);

        gridslots.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch ( View v, MotionEvent event )
            {
                // Stops the enclosing ScrollView from taking over the drag so the grid itself can
                // scroll; returning false still lets the grid handle the touch.
                v.getParent().requestDisallowInterceptTouchEvent(true) ;
                System.out.println("23112015Touching!!");
                return false;
            }
        });

                 /****************************
         * Select Date
         ***************************************/

        imgDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick ( View v )
            {
                // Both the icon and the text field open the dialog with id 999, which
                // onCreateDialog builds.
                showDialog(999);

            }
        });
        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick ( View v )
            {
                showDialog(999);

            }
        });


        lnrfetchschdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick ( View v )
            {
                if (Utils.checkInternetConnection(mActivity)) {
                          // Checks run in order: date present, doctor selected, slots available;
                          // only when all pass is the time row hidden and the slot grid shown.
                          if ( edtDate.getText().toString().trim().equals("")) {

                    Toast.makeText(mActivity, getResources().getString(R.string.date_value_validationmsg), Toast.LENGTH_LONG).show();
                } else if (spnDocName.getSelectedItem() == null) {
                    Toast.makeText(mActivity, getResources().getString(R.string.doctor_select_doctor), Toast.LENGTH_LONG).show();
                }else if(shdlModelArrayList.isEmpty()){
                              Toast.makeText(mActivity, getResources().getString(R.string.doctor_appt_not_avail), Toast.LENGTH_LONG).show();
                          }else {
                    lnrTime.setVisibility(View.GONE);
                    gridslots.setVisibility(View.VISIBLE);
                }
                } else {
                    Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
                }

            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick ( View v )
            {
                finish();

            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch ( View v, MotionEvent event )
            {
                // Any touch on the form hides the keyboard; returning false keeps normal
                // scrolling.
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });


        btnBookAppt.setOnClickListener(new View.OnClickListener() {
            public void onClick ( View v )
            {
                if (!edtDate.getText().toString().trim().equals("")) {
                    // appoinmentDate is computed here because getOrderID puts it in the order-id
                    // request before payment starts.
                    appoinmentDate = Utils.dateFormatConversion(edtDate.getText().toString(),
                            "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
                } else {
                    appoinmentDate = "";
                }
                if (Utils.checkInternetConnection(mActivity)) {
                    if (!checkfield()) {
                        // Starts the chain order id, checkout, then appointment post; nothing is
                        // booked before payment succeeds.
                        getOrderID();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.book_appoinment_warningmsg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    /**
     * Customize the Action Bar
     */
    public void setActionBar() {
        // Replaces the default bar content with the custom_header layout whose left image acts as
        // a back button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.more_appointments));
        ImageView imgLeft = (ImageView) mCustomView
                .findViewById(R.id.custom_header_iv_left);
        imgLeft.setBackgroundResource(R.drawable.back);
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick ( View v )
            {
                // Finishes first and then hides the keyboard using the same activity reference.
                mActivity.finish();
                Utils.hideKeyBoard(mActivity);
            }
        });

        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /*****
     * Speciality List API
     ****************************/

    private void getSpecialityListApi ( String hospID )
    {
        // Department list for one hospital in the stored language; the id is concatenated as
        // given, so a null id is sent as the text null.
        InternetManager get_depart_api = new InternetManager("https://api.clinicbooking.example/api/Settings/DepartmentList?HospitalId=" + hospID + "&language="
                + PrefernceManager.getLanguage(mActivity));
        get_depart_api.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess ( String result )
            {
                // All three lists are replaced before parsing, which also discards any loaded time
                // slots.
                shdlModelArrayList = new ArrayList<ScheduleModel>();
                specialityModelArrayList = new ArrayList<SpecialityModel>();
                SpinnerspecialityArrayList = new ArrayList<String>();
                System.out.println("Response:" + result);
                try {

                    JSONArray jsonarray = new JSONArray(result);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                        // getModelValues appends the title to SpinnerspecialityArrayList as a side
                        // effect, keeping names and models aligned by index.
                        specialityModelArrayList.add(getModelValues(jsonobject1));
                    }

                    setAdaper();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure ( String result )
            {

            }
        });
    }

    /**
     * Maps one slot row's StartTime, EndTime, DayId, Time and Id; missing keys become empty
     * strings through optString.
     */
    private ScheduleModel getScheduleModelValues ( JSONObject jsonobject1 ) throws ParseException {
        shdlModel = new ScheduleModel();
        shdlModel.setmStartTime(jsonobject1.optString("StartTime"));
        shdlModel.setmEndTime(jsonobject1.optString("EndTime"));
        shdlModel.setmDayId(jsonobject1.optString("DayId"));
        shdlModel.setmTimeSlot(jsonobject1.optString("Time"));
        shdlModel.setmid(jsonobject1.optString("Id"));

        return shdlModel;
    }

    /**
     * Besides building the model, appends its title to SpinnerspecialityArrayList, which must
     * already exist.
     */
    private SpecialityModel getModelValues ( JSONObject jsonobject1 )
    {
        specialityModel = new SpecialityModel();
        specialityModel.setId(jsonobject1.optString("DepartmentId"));
        specialityModel.setmDptTitle(jsonobject1.optString("DepartmentName"));
        specialityModel.setmDptDescription(jsonobject1.optString("Description"));
        specialityModel.setmDptImage(jsonobject1.optString("Image"));
        SpinnerspecialityArrayList.add(specialityModel.getmDptTitle());

        return specialityModel;
    }


    private void setAdaper() {
        ArrayAdapter<String> mAdapter;
        mAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, SpinnerspecialityArrayList);
        mAdapter.setDropDownViewResource(R.layout.spinner_layout);
        System.out.println("Medocationlist:" + specialityModelArrayList.size());
        spnDepartment.setAdapter(mAdapter);
        // Picking a department clears the doctor spinner and requests that department's doctors;
        // Spinner also reports its first row once an adapter is set, so the first department loads
        // doctors without a tap.
        spnDepartment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected ( AdapterView<?> adapterView, View view, int position, long id )
            {
                spnDocName.setAdapter(null);
                // position indexes specialityModelArrayList because names and models were added
                // together.
                depId = specialityModelArrayList.get(position).getId();
                getDoctorListApi(depId);

            }

            @Override
            public void onNothingSelected ( AdapterView<?> adapterView )
            {

            }
        });
    }


    private void getDoctorListApi ( final String dptID )
    {
        // Doctors for the department with TypeId 3; dptID is also used below to filter rows.
        InternetManager doctorListApi = new InternetManager("https://api.clinicbooking.example/api/Settings/DoctorByType?DepartmentId=" + dptID + "&TypeId=3&language="
                + PrefernceManager.getLanguage(mActivity));
        doctorListApi.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess ( String result )
            {
                docModelArrayList = new ArrayList<DoctorsModel>();
                SpinnerDoctorsArrayList = new ArrayList<String>();
                System.out.println("Response:" + result);
                try {

                    JSONArray jsonarray = new JSONArray(result);
                    // An empty array clears the slot list, hides the grid and time row, and
                    // installs an empty doctor adapter so no stale doctor remains selectable.
                    if(jsonarray.length() == 0){
                        Toast.makeText(mActivity, getResources().getString(R.string.doctor_no_availability), Toast.LENGTH_LONG).show();
                        SpinnerDoctorsArrayList.clear();
                        shdlModelArrayList.clear();
                        gridslots.setVisibility(View.GONE);
                        lnrTime.setVisibility(View.GONE);

                        setDocAdaper();
                    }else{
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                        // Only rows whose DepartmentId equals the requested one are kept, so an
                        // array with no matching row also ends with an empty spinner but without
                        // the toast.
                        if(jsonobject1.optString("DepartmentId").equals(dptID)) {
                            docModelArrayList.add(getDocModelValues(jsonobject1));
                        }
                    }

                    setDocAdaper();}
                } catch (Exception e) {}
            }

            @Override
            public void responseFailure ( String result )
            {

            }
        });
    }

    /**
     * Copies the doctor fields, including Fees and AppointmentTypeId used later for payment and
     * routing, and appends the name to SpinnerDoctorsArrayList.
     */
    private DoctorsModel getDocModelValues ( JSONObject jsonobject1 )
    {
        docModel = new DoctorsModel();
        docModel.setmDocId(jsonobject1.optString("DoctorId"));
        docModel.setmDocName(jsonobject1.optString("DoctorName"));
        docModel.setmDocDescription(jsonobject1.optString("Description"));
        docModel.setmDocDptId(jsonobject1.optString("DepartmentId"));
        docModel.setmDocDeptName(jsonobject1.optString("DepartmentName"));
        docModel.setmDocRating(jsonobject1.optString("Rating"));
        docModel.setmDocImage(jsonobject1.optString("Image"));
        docModel.setmAppointmentType(jsonobject1.optString("AppointmentType"));
        docModel.setmAppointmentTypeId(jsonobject1.optString("AppointmentTypeId"));
        docModel.setmChildType(jsonobject1.optString("ChildType"));
        docModel.setmFees(jsonobject1.optString("Fees"));

        SpinnerDoctorsArrayList.add(docModel.getmDocName());

        return docModel;
    }

    private void setDocAdaper () {
        ArrayAdapter<String> mAdapter;
        mAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, SpinnerDoctorsArrayList);
        mAdapter.setDropDownViewResource(R.layout.spinner_layout);
        System.out.println("SpinnerDoctorsArrayList:size"+SpinnerDoctorsArrayList.size());
        spnDocName.setAdapter(mAdapter);
        spnDocName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected ( AdapterView<?> adapterView, View view, int position, long id )
            {

                // Stores the chosen doctor's id, fee and appointment type; the fee also goes to
                // preferences under "doctorfees", which getOrderID reads instead of docFees.
                docId = docModelArrayList.get(position).getmDocId();
                docFees = docModelArrayList.get(position).getmFees();
                apptType = docModelArrayList.get(position).getmAppointmentType();
                apptTypeId = docModelArrayList.get(position).getmAppointmentTypeId();
                PrefernceManager.saveaData(mActivity,"doctorfees",docModelArrayList.get(position).getmFees());
                // Slots are requested right away, using whatever dateId and formattedDate are set
                // at this moment.
                getDoctorTimeSlotApi(docId);

            }

            @Override
            public void onNothingSelected ( AdapterView<?> adapterView )
            {

            }
        });
    }

    /**************************
     * Date Picker
     ***********************************/


    @Override
    protected Dialog onCreateDialog ( int id )
    {
        DatePickerDialog mDatePickerDialog = null;
        switch (id) {
            // Managed dialogs are built only on the first showDialog for an id, so newDate records
            // when the picker was first opened.
            case 999:
                mDatePickerDialog = new DatePickerDialog(this, myDateListener, year, month, day);
               Calendar c = Calendar.getInstance();
                newDate = c.getTime();
                // The picker itself refuses days before the start of today.
                mDatePickerDialog.getDatePicker().setMinDate(Utils.startOfToday());
                break;
        }
        return mDatePickerDialog;
    }


    /****************
     * On Date Set Listener
     ****************************/
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet ( DatePicker view, int selectedYear, int selectedMonth, int selectedDay ) {
            showDate(selectedYear, selectedMonth, selectedDay);
        }
    };

    private void showDate ( int year, int month, int day ) {
        Calendar calendar = Calendar.getInstance();
        // set changes only year, month and day, so the result keeps the current time of day;
        // picking today therefore lands after newDate and takes the second branch.
        calendar.set(year, month, day );
        Date date = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // Both accepted branches do the same work: show the dd/MM/yyyy text, compute the weekday
        // id and formatted date, then reload slots if a doctor is selected.
        if(newDate.equals(date)){
            edtDate.setText(dateFormat.format(date));
            dateId = findDateId(date);
            setDate(date);
            if(spnDocName.getSelectedItem() != null) {
                getDoctorTimeSlotApi(docId);
            }else{
                Toast.makeText(mActivity, getResources().getString(R.string.doctor_select_doctor), Toast.LENGTH_LONG).show();
            }
        }else if(date.after(newDate)){
            edtDate.setText(dateFormat.format(date));
            dateId = findDateId(date);
            setDate(date);
            if(spnDocName.getSelectedItem() != null) {
                getDoctorTimeSlotApi(docId);
            }else{
                Toast.makeText(mActivity, getResources().getString(R.string.doctor_select_doctor), Toast.LENGTH_LONG).show();
            }
        }else{
            // Reached for a date earlier than newDate; the field keeps its previous value.
            Toast.makeText(mActivity, getResources().getString(R.string.appt_date_validationmsg), Toast.LENGTH_LONG).show();
        }
    }


    /***
     * Schedule API
     *****************************/

    public void getDoctorTimeSlotApi ( String ID )
    {
        // Until a date is chosen, DayId is 0 and Date is the text null; Type is fixed at 3 like
        // the doctor query.
        InternetManager timeSlotApi = new InternetManager("https://api.clinicbooking.example/api/Appointment/AppointmentTimeSlotList1"+"?UserId="+PrefernceManager.getSignUpUserId(mActivity)+
                "&DayId="+dateId+"&DoctorId="+ID+"&HospitalId="+hospitalId+"&CountryId="+countryId+"&Type=3"+"&Date="+formattedDate);
        timeSlotApi.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess ( String result )
            {
                System.out.println("Response:" + result);
                try {
                     JSONObject jsonObject = new JSONObject(result);
                    // getJSONArray throws when "Table" is missing, which the catch below reports
                    // to the log only.
                    JSONArray jsonarray = jsonObject.getJSONArray("Table");
                    System.out.println("Response:jsonArray"+jsonarray);
                    System.out.println("Response:ArrayLength"+jsonarray.length());
                    // An empty table still falls through, so the list is cleared and an empty grid
                    // adapter installed.
                    if(jsonarray.length() == 0){
                        Toast.makeText(mActivity, getResources().getString(R.string.doctor_appt_not_avail), Toast.LENGTH_LONG).show();

                    }
                    // Cleared in place rather than replaced, so the fetch-schedule check sees the
                    // new contents.
                    shdlModelArrayList.clear();
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        System.out.println("Response:jsonObject"+jsonobject);
                        shdlModelArrayList.add(getScheduleModelValues(jsonobject));
                    }
                    CustomTimeSlotGrid customTimeSlot = new CustomTimeSlotGrid(mActivity, shdlModelArrayList);
                    // The grid stays hidden until the fetch-schedule row is tapped.
                    gridslots.setVisibility(View.GONE);
                    gridslots.setAdapter(customTimeSlot);
                    gridslots.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick ( AdapterView<?> adapterView, View view, int i, long l )
                        {
                             // Index i addresses shdlModelArrayList, the same list the grid
                             // adapter was built from.
                             startTimeslot = shdlModelArrayList.get(i).getmStartTime();
                            endTimeSlot = shdlModelArrayList.get(i).getmEndTime();
                            timeid = shdlModelArrayList.get(i).getmid();
                            lnrTime.setVisibility(View.VISIBLE);
                            selectedTimesSlot = shdlModelArrayList.get(i).getmTimeSlot();
                            txtApptTime.setText(selectedTimesSlot);
                            gridslots.setVisibility(View.GONE);
                            // Choosing a slot collapses the grid and reveals the booking buttons.
                            relButtons.setVisibility(View.VISIBLE);
                            System.out.println("28102015:clickedposition" + i);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure ( String result )
            {

            }
        });
    }

    /**
     * Builds formattedDate as month abbreviation, two-digit day and four-digit year, e.g.
     * "Mar-05-" followed by the year; the other extracted parts are only logged.
     */
    public void setDate ( Date result ) {
         String dayOfTheWeek = (String) DateFormat.format("EEEE", result);
         String stringMonth = (String) DateFormat.format("MMM", result);
         String monthNumber = (String) DateFormat.format("MM", result);
         String Year = (String) DateFormat.format("yyyy", result);
         String day = (String) DateFormat.format("dd", result);
        // Resets the calendar field to now; year, month and day used by the picker are not changed
        // here.
        calendar = Calendar.getInstance();

        //SET DATE
        df = new SimpleDateFormat("dd-MMM-yyyy");
        formattedDate = stringMonth+"-"+day+"-"+Year;

        System.out.println("18112015:formattedDateDay"+dayOfTheWeek+"Month"+stringMonth+"day"+day);
    }

    /*****
     * Country List API
     ************************************/

    private void getCountryListAPI () {
        // Fetches all countries with no parameters; the response fills the first spinner of the
        // cascade.
        InternetManager countryListApi = new InternetManager("https://api.clinicbooking.example/api/Settings/CountryList");
        countryListApi.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess ( String result )
            {
                countryListModelArrayList = new ArrayList<CountryListModel>();
                countryList = new ArrayList<String>();
                System.out.println("Response:" + result);
                try {

                    JSONArray jsonarray = new JSONArray(result);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                        // getModelValuess appends the country name to countryList as a side
                        // effect, so both lists must be recreated together as above.
                        countryListModelArrayList.add(getModelValuess(jsonobject1));
                    }

                    setAdaper1();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure ( String result )
            {

            }
        });
    }

    /**
     * Maps CountryId and CountryName and appends the name to countryList to keep positions
     * aligned.
     */
    private CountryListModel getModelValuess ( JSONObject jsonobject1 )
    {
        countryListModel = new CountryListModel();
        countryListModel.setmLoacId(jsonobject1.optString("CountryId"));
        countryListModel.setmLocName(jsonobject1.optString("CountryName"));
        countryList.add(countryListModel.getmLocName());

        return countryListModel;
    }


    private void setAdaper1 () {
        ArrayAdapter<String> mAdapter;
        mAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, countryList);
        mAdapter.setDropDownViewResource(R.layout.spinner_layout);
        System.out.println("countylist:" + countryList.size());
        spnCountry.setAdapter(mAdapter);
        spnCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected ( AdapterView<?> adapterView, View view, int position, long id )
            {
                // Clearing the dependent spinners first prevents a hospital, department or doctor
                // from another country staying selected while the new list loads.
                spnHospital.setAdapter(null);
                spnDepartment.setAdapter(null);
                spnDocName.setAdapter(null);
                countryId = countryListModelArrayList.get(position).getmLoacId();
                getHospitalListAPI(countryId);
            }
            @Override
            public void onNothingSelected ( AdapterView<?> adapterView )
            {

            }
        });
    }

    /******
     * HOSPITAL API
     **********************/
    private void setHospitals () {
        // Binds hospitalList built by getHospitalListAPI; its order matches
        // hospLocationModelArrayList.
        ArrayAdapter<String> mAdapter;
        mAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, hospitalList);
        mAdapter.setDropDownViewResource(R.layout.spinner_layout);
        System.out.println("hospitallist:" + hospitalList.size());
        spnHospital.setAdapter(mAdapter);
        spnHospital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected ( AdapterView<?> adapterView, View view, int position, long id )
            {
                spnDepartment.setAdapter(null);
                // position indexes hospLocationModelArrayList; the id feeds both the department
                // request and the appointment and slot requests.
                hospitalId = hospLocationModelArrayList.get(position).getmHospitalId();
                if (Utils.checkInternetConnection(mActivity)) {
                    getSpecialityListApi(hospitalId);
                } else {
                    Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
                }

            }

            @Override
            public void onNothingSelected ( AdapterView<?> adapterView )
            {

            }
        });
    }


    /**
     * Maps Name and Id into a location model and appends the name to hospitalList, which must
     * already exist.
     */
    private HospitalLocationsModel setHospital ( JSONObject jsonobject1 )
    {
        hospLocationModel = new HospitalLocationsModel();
        hospLocationModel.setmLocationName(jsonobject1.optString("Name"));
        hospLocationModel.setmHospitalId(jsonobject1.optString("Id"));
        hospitalList.add(hospLocationModel.getmLocationName());

        return hospLocationModel;
    }


    private void getHospitalListAPI (String countryID) {
        // Hospitals for the chosen country; a successful response rebuilds both hospital lists
        // before binding.
        InternetManager hospitalListApi = new InternetManager("https://api.clinicbooking.example/api/Settings/CountrywiseHospitalList?CountryId=" + countryID);
        hospitalListApi.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess ( String result )
            {
                hospLocationModelArrayList = new ArrayList<HospitalLocationsModel>();
                hospitalList = new ArrayList<String>();
                System.out.println("Response:" + result);
                try {

                    JSONArray jsonarray = new JSONArray(result);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                        hospLocationModelArrayList.add(setHospital(jsonobject1));
                    }
                    setHospitals();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure ( String result )
            {

            }
        });
    }

    @Override
    public void onBackPressed () {
        super.onBackPressed();
        // Hides the keyboard on back, after the default back handling.
        mActivity.finish();
        Utils.hideKeyBoard(mActivity);
    }


    public void startPayment(String orderid) {

        /*
          You need to pass current activity in order to let razorpay create CheckoutActivity
         */
        final Activity activity = this;
        final Checkout co = new Checkout();
        // Checkout needs the calling activity to launch its own screen; the result comes back
        // through this class's listener methods.
        co.setImage(R.drawable.appicon_new);

        try {
            JSONObject options = new JSONObject();
            options.put("name", mActivity.getResources().getString(R.string.app_name));
            options.put("description", "Doctor Fees");
            options.put("currency", "INR");
            // Appends "00" to convert the whole-rupee fee into paise, the smallest currency unit
            // the checkout expects, e.g. fee "102" becomes amount "10200".
            options.put("amount", fees+"00");
            options.put("order_id", orderid);


            JSONObject preFill =  new JSONObject();
            // Email and phone are read from preferences saved under "Email" and "Phone" to prefill
            // the checkout form.
            preFill.put("email", PrefernceManager.getaData(mActivity,"Email"));
            preFill.put("contact", PrefernceManager.getaData(mActivity,"Phone"));


            options.put("prefill",preFill);
            JSONObject precolor =  new JSONObject();
            precolor.put("color","#3f9dda");

            options.put("theme",precolor);


            // Any exception while building options or opening checkout is shown in a short toast
            // instead of propagating.
            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * The name of the function has to be
     * onPaymentSuccess
     * Wrap your code in try catch, as shown, to ensure that this method runs correctly
     */
    @SuppressWarnings("unused")
    @Override
    public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {
        // Fields and connectivity are checked again, since the form could have changed while
        // checkout was open; if either check fails only a toast appears and no appointment is
        // posted.
        try {
            Toast.makeText(this, "Payment Successful", Toast.LENGTH_SHORT).show();
            System.out.println(paymentData.getSignature()+"2722017");
            if (Utils.checkInternetConnection(mActivity)) {
                if (!checkfield()) {
                    // Signature and order id must be stored before addAppoinmentAPI, because
                    // PostPaymentAPI reads them from these fields.
                    strSignature = paymentData.getSignature();
                    strOrderid = paymentData.getOrderId();
                    addAppoinmentAPI(paymentData.getPaymentId());
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.book_appoinment_warningmsg), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e("class", "Exception in onPaymentSuccess", e);
        }
    }

    /**
     * The name of the function has to be
     * onPaymentError
     * Wrap your code in try catch, as shown, to ensure that this method runs correctly
     */
    @SuppressWarnings("unused")
    @Override
    public void onPaymentError(int code, String response, PaymentData paymentData) {
        // Only a toast is shown; the error code, response and payment data are not examined.
        try {
            Toast.makeText(this, "Payment failed", Toast.LENGTH_SHORT).show();;
        } catch (Exception e) {
            Log.e("class", "Exception in onPaymentError", e);
        }
    }



    /*****
     * Payment Success and Failure API
     **********************/

    public void PostPaymentAPI(String AppoinmentId,String PaymetnId){
        // All values travel as query parameters, so the POST body arrays are empty; this call
        // variant shows no progress bar.
        InternetManager post = new InternetManager("https://api.clinicbooking.example/api/RazorPay/GetPaymentDetails" + "?appointmentId=" + AppoinmentId +
                "&paymentId=" + PaymetnId + "&rpOrderId=" + strOrderid + "&signature=" + strSignature);
        String[] postName = new String[]{};
        String[] postValue = new String[]{};
        post.getResponsePOSTNoProgressBar(mActivity, postName, postValue, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess ( String result )
            {
                System.out.println("10072015:API Response::" + result);
                try {
                    JSONObject jsonobject = new JSONObject(result);
                       // getVideoPAge decides the next screen from the response's Message.
                       getVideoPAge(jsonobject);


                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void responseFailure ( String result )
            {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();

            }


        });
    }

    /**
     * On "Success", apptTypeId from the selected doctor picks the list: "1" appointments, "2" call
     * sessions, "3" video calls; any other value leaves the screen unchanged.
     */
    public void getVideoPAge(JSONObject postResponseObject){
        String message = postResponseObject.optString("Message");

        if(message.equalsIgnoreCase("Success")){
          if(apptTypeId.equalsIgnoreCase("1")){
                    Intent mIntent = new Intent(mActivity, AppoinmentListActivity.class);
                    startActivity(mIntent);
                    finish();
            }else if(apptTypeId.equalsIgnoreCase("2")){
                    Intent mIntent = new Intent(mActivity, CallSessionListActivity.class);
                    startActivity(mIntent);
                    finish();
            }else if(apptTypeId.equalsIgnoreCase("3")){
                    Intent mIntent = new Intent(mActivity, VideoCallListActivity.class);
                    startActivity(mIntent);
                    finish();
            }
        }else{
            Toast.makeText(mActivity, getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();
        }
    }
    /*********************************************** ORDER API ***************************************************************************************/

    public void getOrderID(){
        // A missing or zero fee falls back to 100: "null", "" and "0" all map to "100", any other
        // text is re-read unchanged.
        fees = PrefernceManager.getaData(mActivity,"doctorfees");
        if(fees.equals("null")){
            fees = "100";
        }else if(fees.equals("")){
            fees = "100";
        }else if(fees.equals("0")){
            fees = "100";
        }else{
            fees = PrefernceManager.getaData(mActivity,"doctorfees");
        }
        // Integer.valueOf throws NumberFormatException for a fee with decimals such as "150.50";
        // nothing here catches it.
        calculatePercentage(Integer.valueOf(fees));
        // amount already includes the surcharge added by calculatePercentage; Date comes from the
        // book button handler and Time is the tapped slot's id.
        InternetManager post = new InternetManager("https://api.clinicbooking.example/api/RazorPay/GetOrderId" + "?amount=" + fees +
                "&DoctorId=" + docId + "&Date=" + appoinmentDate + "&Time=" + timeid);
        String[] postName = new String[]{};
        String[] postValue = new String[]{};
        post.getResponsePOST(mActivity, postName, postValue, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess ( String result )
            {
                System.out.println("10072015:API Response::" + result);
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String message = jsonobject.optString("Message");
                    if(message.equalsIgnoreCase("Success")){
                      // getString throws when orderId is absent, which the catch turns into the
                      // error toast instead of opening checkout.
                      strOrderid =     jsonobject.getString("orderId");
                        startPayment(strOrderid);
                    }else{
                        Toast.makeText(mActivity, getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();
                    }


                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void responseFailure ( String result )
            {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();

            }


        });
    }

    // Adds 2.36 percent of the given amount (integer part only) to fees
    public void calculatePercentage(int total){

        // Worked example: total 100 gives 2.36, formatted "2.36", whole part "2", so fees becomes
        // 102; for 450 the surcharge is 10.62, giving 460.
        float number = total * 2.36F / 100;
        String strfees = String.valueOf(number);
        String feesvalue = String.format(Locale.US, "%.2f", Float.valueOf(strfees));
        System.out.println(feesvalue+"16820171682017");
        String[] split = feesvalue.split("\\.");
        String wholePart = split[0];
        System.out.println(wholePart+"16820171682017");
        // Adds to the current fees value rather than total; getOrderID passes fees itself, so both
        // hold the same number here.
        int ammount = Integer.valueOf(wholePart)+Integer.valueOf(fees);
        fees = String.valueOf(ammount);
        System.out.println(fees+"1682017");

    }

}
