/*
 * Books a doctor appointment for a department and doctor that the starting Intent fixes, with both
 * spinners locked. On creation it reads the Intent extras, then loads the country list, selects
 * the country whose id matches the extra, and from that loads and selects the hospital, which
 * fills countryId and hospitalId. The user picks a date in a dialog, fetches that day's time slots
 * into a grid and taps one, which fills the slot fields. Booking a video appointment first
 * requests a payment order, opens Razorpay Checkout and books with the payment id once payment
 * succeeds. Any other type books at once and then opens the appointment list.
 */
package com.prinotro.kihmarl.activities.appoinments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.prinotro.kihmarl.activities.callspecialist.CallSessionListActivity;
import com.prinotro.kihmarl.activities.videosession.VideoCallListActivity;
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
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing PaymentResultWithDataListener is what lets the Razorpay Checkout opened in
 * startPayment report back through onPaymentSuccess and onPaymentError on this activity.
 */
public class FixDoctorAppoinment extends AppCompatActivity implements APIConstants, JsonTagConstants,PaymentResultWithDataListener {

    private ImageView imgDatePicker;
    private EditText edtDate, edtReason;
    private TextView txtApptStaus, txtApptTime, txtCancel;
    private Spinner spnDocName, spnDepartment, spnCountry, spnHospital;
    private Activity mActivity;
    /**
     * countryId and hospitalId are filled only after the country and hospital requests finish;
     * docId and depId come from the Intent, and docId is replaced whenever setDocAdaper's spinner
     * reports a selection.
     */
    private String countryId, hospitalId, docId, depId;
    private CountryListModel countryListModel;
    ScrollView scrollView;
    private HospitalLocationsModel hospLocationModel;
    private ArrayList<HospitalLocationsModel> hospLocationModelArrayList;
    private ArrayList<CountryListModel> countryListModelArrayList;
    private ArrayList<String> countryList, hospitalList, countryID, hospitalID;
    /**
     * Initial year, month and day shown by the date picker; initialiseUI sets them to today, with
     * month zero-based as Calendar returns it.
     */
    private int day, month, year;
    /**
     * Day-of-week number sent as DayId, 1 for Sunday through 7 for Saturday (from findDateId), or
     * the Intent's "dayid", which is 0 when that extra is absent.
     */
    private int dateId;
    private Button btnBookAppt;
    /**
     * Start time, selected slot label and timeid come from the Intent and are overwritten when a
     * grid slot is tapped; timeid goes into the order request, the others into the booking
     * request.
     */
    private String startTimeslot, selectedTimesSlot, timeid;
    /**
     * fees holds the doctor fee read from preferences; getOrderID and calculatePercentage rewrite
     * it to fee plus charge before it is used as the order amount and the Checkout amount.
     */
    String apptType, apptTypeId, fees;
    LinearLayout relButtons;
    private LinearLayout lnrStatus, lnrTime;
    private LinearLayout lnrfetchschdl;
    private ImageView imageView;
    DoctorsModel docModel;
    ArrayList<DoctorsModel> docModelArrayList;
    private ScheduleModel shdlModel;
    private ArrayList<ScheduleModel> shdlModelArrayList;
    private String endTimeSlot, reasonForAppt;
    private Calendar calendar;
    String counryname, hospitalname;
    SimpleDateFormat df;
    String formattedDate;
    SpecialityModel specialityModel;
    ArrayList<SpecialityModel> specialityModelArrayList;
    ArrayList<String> SpinnerspecialityArrayList;
    ArrayList<String> SpinnerDoctorsArrayList;
    String intentcounryid, intenthospitalid;
    private String docFees;
    List<String> listDepartment, listDoctor;
    ArrayAdapter<String> spnDepartmentadapter, spnDoctoradapter;
    /**
     * Time at which the date dialog was created; showDate rejects picked dates earlier than it.
     */
    Date newDate;
    /**
     * Indexes of the country and hospital whose ids match the Intent extras; both stay 0 when
     * nothing matches.
     */
    int position, postionhospital;
    /**
     * Razorpay order id and signature, stored before booking so that PostPaymentAPI can send them
     * with the payment id.
     */
    private String strOrderid,strSignature;
    private GridView gridslots;
    /**
     * Booking date in the server format; the book button sets it right before getOrderID reads it,
     * while addAppoinmentAPI works out its own local copy.
     */
    String appoinmentDate;

    /**
     * Views must exist before getIntentData, which changes their visibility and sets spinner
     * adapters; the country load then starts the chain that fills countryId and hospitalId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appt_newappoinment);
        mActivity = this;

        initialiseUI();
        // A badly formed "date" extra throws ParseException; it is only printed, and the list
        // setup and country load still run.
        try {
            getIntentData();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The slot list must exist before any slot fetch clears it and fills it.
        initialiseArrayList();
        setActionBar();
        // Without a connection the country and hospital lists never load, so countryId and
        // hospitalId stay null for later requests.
        if (Utils.checkInternetConnection(mActivity)) {
            getCountryListAPI();
        } else {
            Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
        }
    }

    /**
     * Finds the views, sets the picker's default date to today and attaches every click and touch
     * listener for fetching slots, picking a date, cancelling and booking.
     */
    private void initialiseUI() {

        spnHospital = (Spinner) findViewById(R.id.spnHospital);
        spnCountry = (Spinner) findViewById(R.id.spnCountry);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        lnrfetchschdl = (LinearLayout) findViewById(R.id.lnrFetchSchedule);
        relButtons = (LinearLayout) findViewById(R.id.relButtons);
        lnrTime = (LinearLayout) findViewById(R.id.lnrTime);
        lnrStatus = (LinearLayout) findViewById(R.id.lnrStatus);

        txtApptStaus = (TextView) findViewById(R.id.txtApptStaus);
        txtApptTime = (TextView) findViewById(R.id.txtApptTime);
        edtDate = (EditText) findViewById(R.id.edtDate);
        edtReason = (EditText) findViewById(R.id.edtReason);
        imgDatePicker = (ImageView) findViewById(R.id.imgDatePicker);
        btnBookAppt = (Button) findViewById(R.id.btnBook);
        TextView txtActionTitle = (TextView) findViewById(R.id.custom_header_title_text);
        txtActionTitle.setText(R.string.appt_new_appoinment);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        txtCancel = (TextView) findViewById(R.id.btnCancel);
        spnDepartment = (Spinner) findViewById(R.id.spnDptName);
        spnDocName = (Spinner) findViewById(R.id.spnDocName);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Book and cancel stay hidden until a time slot is known, either from the Intent or from a
        // grid tap.
        relButtons.setVisibility(View.GONE);

        gridslots = (GridView) findViewById(R.id.gridViewTime);
        // The grid sits inside a ScrollView; asking the parent not to intercept lets the grid
        // scroll itself, and returning false still lets the grid handle the touch.
        gridslots.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                System.out.println("23112015Touching!!");
                return false;
            }
        });

        // A slot fetch needs a date, and it uses whatever docId, hospitalId and countryId hold at
        // that moment, so the country and hospital loads must have finished. The buttons are
        // hidden until a new slot is tapped.
        lnrfetchschdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtDate.getText().toString().trim().equals("")) {
                    Toast.makeText(mActivity, getResources().getString(R.string.date_value_validationmsg), Toast.LENGTH_LONG).show();
                } else {
                    relButtons.setVisibility(View.GONE);
                    getDoctorTimeSlotApi(docId);
                    lnrTime.setVisibility(View.GONE);
                    gridslots.setVisibility(View.VISIBLE);

                }
            }
        });

        // Returning false keeps normal scrolling while any touch on the form closes the soft
        // keyboard.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });

        imgDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id 999 is the only id onCreateDialog answers; the same id is used from the edit
                // text below.
                showDialog(999);
            }
        });

        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(999);
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // checkfield returns true when a required field is empty. Video appointments must be paid
        // before booking, so they go through getOrderID; every other type books directly with an
        // empty payment id.
        btnBookAppt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.checkInternetConnection(mActivity)) {
                    if (!checkfield()) {
                        if (!edtDate.getText().toString().trim().equals("")) {
                            // Converts the field's dd/MM/yyyy text into the
                            // yyyy-MM-dd'T'HH:mm:ss'Z' form that getOrderID puts in its request.
                            appoinmentDate = Utils.dateFormatConversion(edtDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
                        } else {
                            appoinmentDate = "";
                        }
                        // apptType is the Intent's "apptType" text, compared against the localized
                        // video label.
                        if (apptType.equals(getResources().getString(R.string.doctor_appt_video))) {
                            getOrderID();
                        } else {
                            addAppoinmentAPI("");
                        }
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
     * Copies the preselected doctor, department, type, location ids, date and slot from the Intent
     * into fields and views, and fills each locked spinner with the single entry it received.
     */
    private void getIntentData() throws ParseException {
        String Timeslot = getIntent().getStringExtra("Timeslot");
        startTimeslot = getIntent().getStringExtra("startTimeslot");
        endTimeSlot = getIntent().getStringExtra("endTimeSlot");
        selectedTimesSlot = getIntent().getStringExtra("timeslote");
        timeid= getIntent().getStringExtra("timeid");
        // "fetchschedule" set to "false" means the caller already chose a slot, so the fetch-slots
        // control is hidden.
        if(getIntent().getStringExtra("fetchschedule").equalsIgnoreCase("false")){
            lnrfetchschdl.setVisibility(View.GONE);
        }

        System.out.println("17112015:Timeslot"+Timeslot);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A "Timeslot" extra is shown as if already selected; setGrid also reveals the booking
            // buttons.
            if(Timeslot!=null){
                setGrid(Timeslot);
            }
            String departmentName = bundle.getString("docDept");
            String doctorName = bundle.getString("docName");
            docId = bundle.getString("docId");
            depId = bundle.getString("depId");
            apptType = bundle.getString("apptType");
            apptTypeId = bundle.getString("apptTypeId");
            intentcounryid = bundle.getString("countryid");
            intenthospitalid = bundle.getString("hospialid");
            System.out.println(intenthospitalid + " 18720178");

            String timeslote = bundle.getString("timeslote");
            // A non-empty "timeslote" shows the slot and the buttons, so booking can happen
            // without fetching slots.
            if (!timeslote.equals("")) {
                lnrTime.setVisibility(View.VISIBLE);
                relButtons.setVisibility(View.VISIBLE);
                txtApptTime.setText(timeslote);
            }
            String selDate = bundle.getString("date");
            // The date arrives as dd/MM/yyyy; formattedDate keeps the same day in MMM-dd-yyyy
            // form, the same shape setDate produces.
            if (!selDate.equals("")) {
                edtDate.setText(selDate);
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                SimpleDateFormat edtdf = new SimpleDateFormat("MMM-dd-yyyy");
                Date newDate = df.parse(selDate);
                formattedDate = edtdf.format(newDate);
                System.out.println(formattedDate + " 17022016666");
            }
            dateId = bundle.getInt("dayid");
            // Each spinner gets a one-item list holding the name passed in; with the spinners
            // disabled below, the user cannot pick another department or doctor.
            listDepartment = new ArrayList<String>();
            listDepartment.add(departmentName);

            listDoctor = new ArrayList<String>();
            listDoctor.add(doctorName);

            spnDepartmentadapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, listDepartment);
            spnDepartmentadapter.setDropDownViewResource(R.layout.spinner_layout);


            spnDoctoradapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, listDoctor);
            spnDoctoradapter.setDropDownViewResource(R.layout.spinner_layout);
        }
        spnDepartment.setAdapter(spnDepartmentadapter);
        spnDocName.setAdapter(spnDoctoradapter);
        spnDocName.setEnabled(false);
        spnDepartment.setEnabled(false);
    }


    /**
     * Turns the date's Calendar day of week into the server's DayId. Because Calendar numbers
     * SUNDAY as 1 through SATURDAY as 7, the result equals DAY_OF_WEEK; a Wednesday gives 4. The
     * initial 0 is returned only if no case matches.
     */
    private int findDateId(Date selDate) {

        Calendar cal = new GregorianCalendar();
        cal.setTime(selDate);
        int weekDay = cal.get(Calendar.DAY_OF_WEEK);
        int val = 0;
        switch (weekDay) {
            case Calendar.SUNDAY:
                val = 1;
                System.out.println("It's SUNDAY !:Value" + val);
                break;
            case Calendar.MONDAY:
                val = 2;
                System.out.println("It's MONDAY !:Value" + val);
                break;
            case Calendar.TUESDAY:
                val = 3;
                System.out.println("It's TUESDAY !:Value" + val);
                break;
            case Calendar.WEDNESDAY:
                val = 4;
                System.out.println("It's WEDNESDAY !:Value" + val);
                break;
            case Calendar.THURSDAY:
                val = 5;
                System.out.println("It's THURSDAY !:Value" + val);
                break;
            case Calendar.FRIDAY:
                val = 6;
                System.out.println("It's FRIDAY !:Value" + val);
                break;
            case Calendar.SATURDAY:
                val = 7;
                System.out.println("It's SATURDAY !:Value" + val);
                break;
        }
        System.out.println("RETURNING VALUE:Value" + val);
        return val;
    }

    /**
     * Returns true when something is missing (date, department or doctor); the reason is optional.
     * It also stores the reason text, which addAppoinmentAPI sends, so it has to run before each
     * booking call.
     */
    public boolean checkfield() {
        String date = edtDate.getText().toString().trim();
        String dep = (String) spnDepartment.getSelectedItem();
        String doc = (String) spnDocName.getSelectedItem();
        reasonForAppt = edtReason.getText().toString().trim();

        return (date.equalsIgnoreCase("") ||
                dep.equalsIgnoreCase("") ||
                doc.equalsIgnoreCase(""));
    }

    /**
     * Posts the booking and, on a "Success" Message, passes the returned appointmentId and the
     * payment id to PostPaymentAPI. That call either verifies the payment or, for an empty id,
     * opens the appointment list.
     */
    private void addAppoinmentAPI(final String paymentID) {

        // Worked out again here because this method is also reached from onPaymentSuccess, not
        // only from the book button.
        final String appoinmentDate;
        if (!edtDate.getText().toString().trim().equals("")) {
            appoinmentDate = Utils.dateFormatConversion(edtDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        } else {
            appoinmentDate = "";
        }

        InternetManager apptAPI = new InternetManager("https://clinic-api.example/api//Appointment/AddAppointment");
        System.out.println("27102015" +
                        ":Date:" + appoinmentDate);
        System.out.println("27102015:StartTime:" + startTimeslot);
        System.out.println("27102015:EndTime:" + endTimeSlot);

        // Field names and the values below are matched by index, so the two arrays must keep the
        // same order and length.
        String[] name = {"PatientId", "DoctorId", "Type", "AppointmentDate", "CountryId",
                "HospitalId", "StartTime",
                "EndTime", "DepartmentId",
                "Reason", "Time"};
        // PatientId is the signed-up user id from preferences; countryId and hospitalId are
        // whatever the location loads produced.
        String[] value = {PrefernceManager.getSignUpUserId(mActivity), docId, apptTypeId, appoinmentDate, countryId,
                hospitalId, startTimeslot,
                endTimeSlot, depId, reasonForAppt, selectedTimesSlot};
        apptAPI.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("10072015:API Response::" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String Message = jsonObject.optString("Message");
                    String appointmentId = jsonObject.optString("appointmentId");
                    // The toast is shown after PostPaymentAPI is started, but that request runs
                    // asynchronously, so the toast may appear before it ends.
                    if (Message.equalsIgnoreCase("Success")) {
                        PostPaymentAPI(appointmentId,paymentID);
                        Toast.makeText(mActivity, getResources().getString(R.string.appoinment_success_msg), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String failureCause) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void initialiseArrayList() {
        shdlModelArrayList = new ArrayList<>();
    }

    /**
     * Hides the standard home affordances and installs the custom header, whose left image closes
     * the activity like the cancel button.
     */
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView
                .findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.appoinments));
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

    /**
     * Builds one slot from a "Table" row. Each call assigns a new object to shdlModel, so the list
     * entries stay distinct; absent keys become empty strings through optString.
     */
    private ScheduleModel getScheduleModelValues(JSONObject jsonObject) throws ParseException {
        shdlModel = new ScheduleModel();
        shdlModel.setmStartTime(jsonObject.optString("StartTime"));
        shdlModel.setmEndTime(jsonObject.optString("EndTime"));
        shdlModel.setmStartTime(jsonObject.optString("StartTime"));
        shdlModel.setmEndTime(jsonObject.optString("EndTime"));
        shdlModel.setmDayId(jsonObject.optString("DayId"));
        shdlModel.setmTimeSlot(jsonObject.optString("Time"));
        shdlModel.setmid(jsonObject.optString("Id"));
        return shdlModel;
    }

    /**
     * Loads the doctors of a department, building the model list and the spinner names in the same
     * order so a spinner position indexes docModelArrayList. An empty array shows a toast and
     * still installs an empty adapter; parse errors and failures are ignored.
     */
    private void getDoctorListApi(String depId) {
        InternetManager docifNetManager = new InternetManager("https://clinic-api.example/api/Settings/DoctorByType?DepartmentId=" + depId + "&TypeId=0&"
                + "language=" + PrefernceManager.getLanguage(mActivity));

        docifNetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                docModelArrayList = new ArrayList<>();

                SpinnerDoctorsArrayList = new ArrayList<String>();

                System.out.println("Response:" + response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() == 0) {
                        Toast.makeText(mActivity, getResources().getString(R.string.doctor_no_availability), Toast.LENGTH_LONG).show();
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        docModelArrayList.add(getDocModelValues(jsonObject));
                    }
                    setDocAdaper();
                } catch (Exception e) {
                }
            }

            @Override
            public void responseFailure(String failureCause) {

            }
        });
    }

    /**
     * Adds the name to SpinnerDoctorsArrayList as a side effect, so that list must be created
     * before the first call.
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
        SpinnerDoctorsArrayList.add(docModel.getmDocName());
        return docModel;
    }

    /**
     * On a doctor selection, stores the doctor's id and fee and saves the fee under "doctorfees",
     * which getOrderID later reads as the payment amount.
     */
    private void setDocAdaper() {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, SpinnerDoctorsArrayList);
        adapter.setDropDownViewResource(R.layout.spinner_layout);
        System.out.println("SpinnerDoctorsArrayList:size" + SpinnerDoctorsArrayList.size());
        spnDocName.setAdapter(adapter);
        spnDocName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                docId = docModelArrayList.get(position).getmDocId();
                docFees = docModelArrayList.get(position).getmFees();
                PrefernceManager.saveaData(mActivity,"doctorfees",docModelArrayList.get(position).getmFees());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }



    /**
     * The Activity caches managed dialogs and calls this only the first time id 999 is shown, so
     * newDate and the minimum date are fixed when the picker first opens. Any other id returns
     * null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        DatePickerDialog mDialog = null;
        if (id == 999) {
            mDialog = new DatePickerDialog(this, myDateListener, year, month, day);

            Calendar c = Calendar.getInstance();
            newDate = c.getTime();
            // Earliest selectable date is the start of the current day
            mDialog.getDatePicker().setMinDate(Utils.startOfToday());
        }
        return mDialog;
    }

    /**
     * The callback's arguments are year, zero-based month and day of month, passed on in that
     * order.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            showDate(arg1, arg2, arg3);
        }
    };

    /**
     * cal starts at the current moment and set() changes only year, month and day, so the chosen
     * date carries the present clock time. Picking today therefore comes out later than newDate
     * and is accepted through the after() branch, while earlier days show the validation toast.
     */
    private void showDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        // Accepted dates fill the field as dd/MM/yyyy, recompute dateId and rebuild formattedDate.
        if (newDate.equals(date)) {
            edtDate.setText(sdf.format(date));
            dateId = findDateId(date);
            setDate(date);

        } else {
            if (date.after(newDate)) {
                edtDate.setText(sdf.format(date));
                dateId = findDateId(date);
                setDate(date);
            } else {
                Toast.makeText(mActivity, getResources().getString(R.string.appt_date_validationmsg), Toast.LENGTH_LONG).show();
            }
        }
    }

    //Method to get the doctors time slot.
    public void getDoctorTimeSlotApi(final String Docid) {
        // With no date, or one equal to Utils.getCurrentDateNow(), the search starts from the
        // current date-time; otherwise it starts at midnight of the chosen day. Utils turns that
        // start into the StartDate and EndDate query values.
        String chosen = edtDate.getText().toString().trim();
        String from = chosen.isEmpty() || chosen.equals(Utils.getCurrentDateNow()) ? Utils.getCurrentDateTimeNew() : Utils.dateFormatConversion(chosen, "dd/MM/yyyy", "yyyy-MM-dd'T'00:00:00");
        String StartDate = Utils.getCurrentTimeIST(from);
        String EndTime = Utils.getDeviceEndTime(from);
        InternetManager docTimeSlotNetManager;
        // The query carries the user, day of week, doctor, hospital, country, type and range,
        // taken from the fields at call time.
        docTimeSlotNetManager = new InternetManager("https://clinic-api.example/api/Appointment/AppointmentTimeSlotList1?UserId=" + PrefernceManager.getSignUpUserId(mActivity) + "&DayId=" + dateId + "&" +
                "DoctorId=" + Docid + "&HospitalId=" + hospitalId + "&CountryId=" + countryId
                + "&Type=" + apptTypeId + "&StartDate=" + StartDate + "&EndDate=" + EndTime);

        docTimeSlotNetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {


                System.out.println("Response:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Table");
                        System.out.println("Response:jsonArray" + jsonArray);
                        System.out.println("Response:ArrayLength" + jsonArray.length());
                        // Cleared before refilling so slots from an earlier date do not remain in
                        // the grid.
                        shdlModelArrayList.clear();
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                System.out.println("Response:jsonObject" + jsonObject1);
                                shdlModelArrayList.add(getScheduleModelValues(jsonObject1));
                            }

                            CustomTimeSlotGrid adapter = new CustomTimeSlotGrid(mActivity, shdlModelArrayList);
                            gridslots.setAdapter(adapter);

                            // The tapped position indexes shdlModelArrayList; the slot's start,
                            // end, id and label replace the earlier values, the grid closes and
                            // the booking buttons appear.
                            gridslots.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                                    startTimeslot = shdlModelArrayList.get(position).getmStartTime();
                                    endTimeSlot = shdlModelArrayList.get(position).getmEndTime();
                                    timeid= shdlModelArrayList.get(position).getmid();

                                    lnrTime.setVisibility(View.VISIBLE);
                                    selectedTimesSlot = shdlModelArrayList.get(position).getmTimeSlot();

                                    txtApptTime.setText(selectedTimesSlot);
                                    gridslots.setVisibility(View.GONE);
                                    relButtons.setVisibility(View.VISIBLE);
                                    System.out.println("28102015:clickedposition" + position);
                                }
                            });
                        } else {
                            Toast.makeText(mActivity, getResources().getString(R.string.doctor_appt_not_avail), Toast.LENGTH_LONG).show();
                            gridslots.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.doctor_appt_not_avail), Toast.LENGTH_LONG).show();
                    gridslots.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String failureCause) {

            }
        });
    }

    /**
     * Reformats a server time to 24-hour clock plus the default locale's AM/PM marker; in an
     * English locale, an input at 14:30:00 gives "14:30:PM". An input not matching the pattern
     * throws ParseException.
     */
    public String gmodifyDateLayout(String inputDate) throws ParseException {
        Date date = null;
        String outputDate = "";
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat outputformat = new SimpleDateFormat("HH:mm:aa");
        date = df.parse(inputDate);
        outputDate = outputformat.format(date);
        return outputDate;
    }

    /**
     * Shows a slot passed in from outside as the current choice. Start and end times are not
     * touched here; they come from their own extras.
     */
    public void setGrid(final String Timeslot){
        lnrTime.setVisibility(View.VISIBLE);
        selectedTimesSlot = Timeslot;
        txtApptTime.setText(selectedTimesSlot);
        relButtons.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds formattedDate as MMM-dd-yyyy from separate parts of d, the same layout
     * getIntentData produces; the weekday is only logged, and calendar and df are reset as a side
     * effect.
     */
    public void setDate(Date d){
        String dayOfTheWeek = (String) DateFormat.format("EEEE", d);
        String stringMonth = (String) DateFormat.format("MMM", d);
        String monthNumber = (String) DateFormat.format("MM", d);
        String year = (String) DateFormat.format("yyyy", d);
        String day = (String) DateFormat.format("dd", d);
        System.out.println("22102015:Day" + dayOfTheWeek + "Month" + stringMonth +"day"+day);
        calendar=Calendar.getInstance();
        df = new SimpleDateFormat("dd-MMM-yyyy");
        formattedDate = stringMonth + "-" + day + "-" + year;
        System.out.println("18112015:formattedDateDay" + dayOfTheWeek + "Month" + stringMonth +"day"+day);
    }

    /**
     * Rebuilds the country models, names and ids on each response, then setAdaper1 picks the
     * Intent's country and starts the hospital load. Failures are ignored, and parse errors,
     * including those thrown inside setAdaper1, are only printed.
     */
    private void getCountryListAPI() {
        InternetManager countryListAPI = new InternetManager("https://clinic-api.example/api/Settings/CountryList");

        countryListAPI.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                countryListModelArrayList = new ArrayList<>();
                countryList = new ArrayList<String>();
                countryID = new ArrayList<String>();
                System.out.println("Response:" + response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        countryListModelArrayList.add(getModelValuess(jsonObject));
                    }
                    setAdaper1();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String failureCause) {

            }
        });
    }

    /**
     * Appends the name and id to countryList and countryID in step with the returned model,
     * keeping all three lists index-aligned.
     */
    private CountryListModel getModelValuess(JSONObject jsonObject) {
        countryListModel = new CountryListModel();
        countryListModel.setmLoacId(jsonObject.optString("CountryId"));
        countryListModel.setmLocName(jsonObject.optString("CountryName"));
        countryList.add(countryListModel.getmLocName());
        countryID.add(countryListModel.getmLoacId());
        return countryListModel;
    }

    /**
     * If several countries match, the last one wins; with no match, position keeps its previous
     * value, 0 at first. An empty list makes get throw, which the caller's catch prints, so
     * countryId stays unset and hospitals are never requested.
     */
    private void setAdaper1() {
        for (int i = 0; i < countryList.size(); i++) {
            if (countryListModelArrayList.get(i).getmLoacId().equals(intentcounryid)) {
                position = i;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, countryList);
        adapter.setDropDownViewResource(R.layout.spinner_layout);
        System.out.println("countylist:" + countryList.size());
        spnCountry.setAdapter(adapter);
        spnCountry.setSelection(position);

        spnCountry.setEnabled(false);


        countryId = countryListModelArrayList.get(position).getmLoacId();
        getHospitalListAPI(countryId);
    }

    /**
     * Same selection rule as setAdaper1, applied to hospitals; hospitalId is set before the
     * spinner so slot and booking requests can use it, and the spinner is locked to the chosen
     * hospital.
     */
    private void setHospitals() {
        for (int i = 0; i < hospitalList.size(); i++) {
            if (hospLocationModelArrayList.get(i).getmHospitalId().equals(intenthospitalid)) {
                postionhospital = i;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, hospitalList);
        adapter.setDropDownViewResource(R.layout.spinner_layout);
        System.out.println("hospitallist:" + postionhospital);
        hospitalId = hospLocationModelArrayList.get(postionhospital).getmHospitalId();
        spnHospital.setAdapter(adapter);
        spnHospital.setSelection(postionhospital);
        spnHospital.setEnabled(false);
    }

    /**
     * Reads "Name" and "Id" and appends them to the name and id lists alongside the returned
     * model.
     */
    private HospitalLocationsModel setHospital(JSONObject jsonObject) {
        hospLocationModel = new HospitalLocationsModel();
        hospLocationModel.setmLocationName(jsonObject.optString("Name"));
        hospLocationModel.setmHospitalId(jsonObject.optString("Id"));
        hospitalList.add(hospLocationModel.getmLocationName());
        hospitalID.add(hospLocationModel.getmHospitalId());
        return hospLocationModel;
    }

    /**
     * Requests the hospitals of one country; setHospitals then selects the one matching the
     * Intent.
     */
    private void getHospitalListAPI(String countryId) {

        InternetManager hospitalListAPI = new InternetManager("https://clinic-api.example/api/Settings/CountrywiseHospitalList?CountryId=" + countryId);

        hospitalListAPI.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                hospLocationModelArrayList = new ArrayList<>();
                hospitalList = new ArrayList<String>();
                hospitalID = new ArrayList<String>();

                System.out.println("Response:" + response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        hospLocationModelArrayList.add(setHospital(jsonObject));
                    }
                    setHospitals();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String failureCause) {

            }
        });
    }

    /**
     * Opens Razorpay Checkout for an order from GetOrderId. Appending "00" to the rupee string
     * turns it into paise, so fees "102" is sent as "10200". Email and phone are prefilled from
     * preferences, and any error while building or opening shows a toast.
     */
    public void startPayment(String orderid) {

        final Activity activity = this;

        final Checkout co = new Checkout();
        co.setImage(R.drawable.appicon_new);
        try {
            JSONObject options = new JSONObject();
            options.put("name", mActivity.getResources().getString(R.string.app_name));
            options.put("description", "Doctor Fees");
            options.put("currency", "INR");
            options.put("amount", fees + "00");
            options.put("order_id", orderid);

            JSONObject preFill = new JSONObject();
            preFill.put("email", PrefernceManager.getaData(mActivity,"Email"));
            preFill.put("contact", PrefernceManager.getaData(mActivity,"Phone"));

            options.put("prefill", preFill);

            JSONObject precolor = new JSONObject();
            precolor.put("color", "#3f9dda");
            options.put("theme", precolor);

            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Runs only after Checkout reports success. The signature and order id must be stored before
     * booking, because PostPaymentAPI reads them once the booking returns; if fields are missing
     * or there is no connection, nothing is booked despite the payment.
     */
    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        try {
            Toast.makeText(this, "Payment Successful", Toast.LENGTH_SHORT).show();
            System.out.println(paymentData.getSignature()+"2722017");
            if(Utils.checkInternetConnection(mActivity)) {
                if (!checkfield()) {
                    strSignature=paymentData.getSignature();
                    strOrderid=paymentData.getOrderId();

                    addAppoinmentAPI(paymentData.getPaymentId());

                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.book_appoinment_warningmsg), Toast.LENGTH_LONG).show();
                }
            }else {
                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e("class", "Exception in onPaymentSuccess", e);
        }
    }

    /**
     * A failed or cancelled payment only shows a toast; no booking request is made.
     */
    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        try {
            Toast.makeText(this, "Payment failed", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("class", "Exception in onPaymentError", e);
        }
    }
    /**
     * With a payment id, sends the appointment id, payment id, order id and signature as query
     * parameters with an empty form body, then getVideoPAge routes by result. An empty id, as used
     * for unpaid bookings, goes straight to the appointment list.
     */
    public void PostPaymentAPI(String appoinmentID,String paymentID) {
        if(!paymentID.equals("")) {
            InternetManager postNetManager = new InternetManager("https://clinic-api.example/api/RazorPay/GetPaymentDetails?appointmentId=" + appoinmentID + "&paymentId=" + paymentID +
                    "&rpOrderId=" + strOrderid + "&signature=" + strSignature);
            String name[] = {};
            String value[] = {};
            postNetManager.getResponsePOSTNoProgressBar(mActivity, name, value, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String response) {
                    System.out.println("10072015:API Response::" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        getVideoPAge(jsonObject);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void responseFailure(String failureCause) {
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }
            });
        }else {
            Intent mIntent = new Intent(mActivity,
                    AppoinmentListActivity.class);
            startActivity(mIntent);
            finish();
        }
    }
    /**
     * On "Success", type id "1" opens the appointment list, "2" the call sessions and "3" the
     * video calls, each closing this screen; any other id stays here without a message. A
     * non-success Message shows the booking error.
     */
    public void getVideoPAge(JSONObject jsonObject){
        if (jsonObject.optString("Message").equalsIgnoreCase("Success")) {
            if(apptTypeId.equalsIgnoreCase("1")){
                Intent mIntent = new Intent(mActivity,
                        AppoinmentListActivity.class);
                startActivity(mIntent);
                finish();
            }else if(apptTypeId.equalsIgnoreCase("2")){
                Intent mIntent = new Intent(mActivity,
                        CallSessionListActivity.class);
                startActivity(mIntent);
                finish();
            }else if(apptTypeId.equalsIgnoreCase("3")){
                Intent mIntent = new Intent(mActivity,
                        VideoCallListActivity.class);
                startActivity(mIntent);
                finish();
            }

        }else {
            Toast.makeText(mActivity, getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Reads the fee saved by setDocAdaper. "null", empty and "0" all become 100, and any other
     * value must be an integer string for Integer.valueOf. calculatePercentage then raises fees,
     * so 100 becomes 102, and the order is requested for that amount with the doctor, booking date
     * and slot id.
     */
    public void getOrderID() {
        fees=PrefernceManager.getaData(mActivity,"doctorfees");
        if(fees.equals("null")){
            fees="100";
        }else if(fees.equals("")){
            fees="100";
        }else if (fees.equals("0")){
            fees="100";
        }else {
            fees=PrefernceManager.getaData(mActivity,"doctorfees");
        }
        calculatePercentage(Integer.valueOf(fees));
        InternetManager postNetManager = new InternetManager("https://clinic-api.example/api/RazorPay/GetOrderId?amount=" + fees + "&DoctorId="+docId+
                "&Date="+appoinmentDate+"&Time="+timeid);
        String name[] = {};
        String value[] = {};
        postNetManager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("10072015:API Response::" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a "Success" Message with an orderId leads to Checkout; a missing
                    // orderId throws inside the try and is silently dropped.
                    if (jsonObject.optString("Message").equalsIgnoreCase("Success")) {
                        strOrderid=jsonObject.getString("orderId");
                        startPayment(strOrderid);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void responseFailure(String failureCause) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }
    // Adds a 2.36% charge (integer part only) to the fees
    public void calculatePercentage(int value){
        // The charge is rounded to two decimals by format and then truncated at the dot. Example:
        // 500 gives 11.80, so 11 and fees "511"; 127 gives 2.9972, formatted "3.00", so 3 and fees
        // "130".
        float f=value;
        int per=100;
        float percentamount=(f*2.36f)/per;

        String strfees = String.valueOf(percentamount);
        // Locale.US makes the decimal separator a dot, which the split below depends on.
        strfees = String.format(Locale.US, "%.2f", Float.valueOf(strfees));
        System.out.println(strfees + "16820171682017");
        String delims = "[.]";      //Dot inside brackets is matched literally
        String[] tokenamt = strfees.split(delims);
        strfees = tokenamt[0];
        System.out.println(strfees + "16820171682017");
        // Adds the charge to the fees field rather than to value; getOrderID passes the same
        // number in, so the two agree.
        int total = Integer.valueOf(strfees)+Integer.valueOf(fees);
        fees=String.valueOf(total);
        System.out.println(fees + "1682017");


    }

}
