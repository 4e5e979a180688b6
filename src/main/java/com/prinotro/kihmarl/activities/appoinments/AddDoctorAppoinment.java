/*
 * Books an appointment for the doctor, department, date and slot passed in the launching Intent,
 * then requests a payment order and opens payment. onCreate sets up the views and today's date and
 * reads the extras, then chains the country lookup into the hospital lookup, each narrowed to the
 * id from the extras. The date list and the picker dialog feed setDate and findDateId, whose
 * fields (appoinmentDate, selectedtimevalue, selectformat, dateId) drive getDoctorTimeSlotApi,
 * which fills the slot list and the chosen slot's start, end, id and label. Pressing book runs
 * checkAppointmentExists, then getOrderID, then addAppoinmentAPI, which opens PaymentActivity; the
 * Razorpay callbacks and onResume react through the stored payment flag and order id. Much state
 * moves through fields and stored preferences, notably doctorfees, which getFeesChecking reads to
 * show or hide the book button.
 */
package com.prinotro.kihmarl.activities.appoinments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.callspecialist.CallSessionListActivity;
import com.prinotro.kihmarl.activities.dialog.AppConfirmationDialog;
import com.prinotro.kihmarl.activities.videosession.PaymentActivity;
import com.prinotro.kihmarl.activities.videosession.VideoCallListActivity;
import com.prinotro.kihmarl.adapters.MyAdapter;
import com.prinotro.kihmarl.adapters.MyAddAdapter;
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
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the Razorpay result listener, so a checkout opened by startPayment or startPaymentUSD
 * reports back through onPaymentSuccess and onPaymentError on this activity.
 */
public class AddDoctorAppoinment extends AppCompatActivity implements APIConstants, JsonTagConstants, PaymentResultWithDataListener {

    private Activity mActivity;
    private HorizontalListView spnDepartment;
    private HorizontalListView spnDocName;
    private HorizontalListView spnDate;
    private HorizontalListView spnTime;
    private HorizontalListView spnCountry;
    private HorizontalListView spnHospital;
    /**
     * Doctor id from the extras, sent with the slot, order, booking, existence and cancel
     * requests; a selection in setDocAdaper replaces it.
     */
    private String docId;
    private Button btnFinish;
    private String depId;
    /**
     * Date Variable Declaration
     */
    private Calendar calendar;
    /**
     * Left holding setDate's zone-converted timestamp; showDate first sets it to yyyy-MM-dd, but
     * the setDate call that follows overwrites it before it is read.
     */
    private String datevalue;
    /**
     * Today's calendar fields, captured in initialiseUI; the picker dialog opens on them. Month is
     * zero-based, as Calendar uses it.
     */
    private int year, month, day;
    private TextView txtCancel;
    private ScheduleModel shdlModel;
    /**
     * Slots parsed by getDoctorTimeSlotApi, kept index-aligned with timelist so a click position
     * selects the matching model; it stays null until getDoctorTimeSlotApi first runs.
     */
    private ArrayList<ScheduleModel> shdlModelArrayList;
    DoctorsModel docModel;
    ScrollView scrollView;
    private CountryListModel countryListModel;
    private ArrayList<CountryListModel> countryListModelArrayList;
    private ArrayList<String> countryList;
    private ArrayList<String> countryID;
    private String hospitalId;
    private String countryId;
    private HospitalLocationsModel hospLocationModel;
    private ArrayList<HospitalLocationsModel> hospLocationModelArrayList;
    private ArrayList<String> hospitalList;
    private ArrayList<String> hospitalID;
    /**
     * Labels of the time list: zone-converted start times built in step with shdlModelArrayList,
     * or the single zoneTime extra when the slot arrives preselected. initialiseUI creates it, so
     * it must run before getIntentData adds to it.
     */
    ArrayList<String> timelist;
    /**
     * Fee as text, read from the stored doctorfees value; the booking click replaces null, empty
     * or 0 with 100, and calculatePercentage can raise it. It goes into the order request and the
     * PaymentActivity extras.
     */
    String fees;
    private String selectedTimesSlot;
    ArrayList<String> SpinnerspecialityArrayList;
    SpecialityModel specialityModel;
    ArrayList<SpecialityModel> specialityModelArrayList;
    ArrayList<DoctorsModel> docModelArrayList;
    ArrayList<String> SpinnerDoctorsArrayList;
    ArrayList<String> listDepartment;
    ArrayList<String> listDoctor;
    /**
     * Labels of the date list: index 0 comes from the intent date as dd/MM/yyyy, and index 1 is
     * either the literal Pick Date entry or the picked date, so index 1 is the picker entry.
     */
    ArrayList<String> dateadapter;
    /**
     * Index of the country whose id matched countryId; with no match it keeps its earlier value, 0
     * at first.
     */
    int position;
    /**
     * Index of the hospital whose id matched hospitalId, with the same no-match behaviour as
     * position.
     */
    int postionhospital;
    private Button btnBookAppt;
    /**
     * Date string produced by setDate and sent with the order, booking, existence and cancel
     * requests.
     */
    String appoinmentDate;
    String formattedDate;
    Date newDate;
    SimpleDateFormat edtdf;
    private String reasonForAppt;
    /**
     * Weekday as 1 for Sunday up to 7 for Saturday, sent as DayId; set from today in initialiseUI,
     * overwritten by the dayid extra, and recomputed when a date is chosen.
     */
    private int dateId;
    /**
     * Selected date as yyyy-MM-dd'T' when set by setDate or the no-slot branch, so
     * getDoctorTimeSlotApi can append 00:00:00; the preselected-slot branch stores it without the
     * trailing T.
     */
    private String selectedtimevalue;
    private String selectedtime;
    private String timeid;
    /**
     * Fee converted to rupees and kept to two decimals by ConvertCurrency; startPaymentUSD sends
     * it with the decimal point removed.
     */
    String currencyfees;
    private String currency;
    /**
     * Signature returned by the checkout; PostPaymentAPI sends it in its query.
     */
    private String strSignature;
    /**
     * Order id from GetOrderId or from the checkout result, read by PostPaymentAPI's query.
     */
    private String strOrderid;
    private String docFees;
    private String feesvalue;
    RelativeLayout relAppoinment;
    private String Orderid;
    private String startTimeslot;
    private String endTimeSlot;
    String apptType;
    /**
     * Appointment type id from the extras; sent as Type, and getVideoPAge maps 1, 2 and 3 to
     * different list screens.
     */
    String apptTypeId;
    /**
     * Selected date as dd/MM/yyyy; getDoctorTimeSlotApi compares it with Utils.getCurrentDateNow
     * to choose the slot window. setDate in initialiseUI sets it before any slot request runs.
     */
    private String selectformat;
    String selecteddate;
    SimpleDateFormat df;

    /**
     * Receives the date chosen in the dialog built by onCreateDialog and passes it to showDate;
     * the month argument is zero-based.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            showDate(selectedYear, selectedMonth, selectedDay);
        }
    };
    /**
     * Raw date extra in yyyy-MM-dd'T'HH:mm:ss form; in each shown path the first date-list entry
     * is built from it.
     */
    String selDate;


    /**
     * Executes when Activity is first created.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appt_addappoinment);
        mActivity = this;
        // initialiseUI must come first: it finds the views and creates timelist, both used by
        // getIntentData, and sets the date fields that the slot request reads.
        initialiseUI();

        // In the no-slot branch, a date extra that doesn't match yyyy-MM-dd'T'HH:mm:ss throws
        // here. The exception is only printed, and getIntentData stops at that point, so the
        // dayid, department and doctor values after it are not read.
        try {
            getIntentData();
        } catch (ParseException e) {
            e.printStackTrace();
        }


        setActionBar();

        // The country lookup starts the chain that ends in setHospitals; without a connection only
        // a toast appears and the country and hospital lists stay empty.
        if (Utils.checkInternetConnection(mActivity)) {
            getCountryListAPI();
        } else {
            Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));

        }

    }

    private void initialiseUI() {
        // Resets the payment flag so onResume shows no confirmation or failure message left over
        // from an earlier payment.
        PrefernceManager.saveaData(mActivity, "payment", "false");
        spnHospital = (HorizontalListView) findViewById(R.id.spnHospital);
        spnCountry = (HorizontalListView) findViewById(R.id.spnCountry);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        timelist = new ArrayList<>();
        btnBookAppt = (Button) findViewById(R.id.btnBook);
        relAppoinment = (RelativeLayout) findViewById(R.id.relAppoinment);
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        btnFinish = (Button) findViewById(R.id.btnFinish);
        txtCancel = (TextView) findViewById(R.id.btnCancel);
        spnDepartment = (HorizontalListView) findViewById(R.id.spnDptName);
        spnDocName = (HorizontalListView) findViewById(R.id.spnDocName);
        spnDate = (HorizontalListView) findViewById(R.id.spnDate);
        spnTime = (HorizontalListView) findViewById(R.id.spnTime);
        /**
         * Date Layout Initialization
         */
        calendar = Calendar.getInstance();
        // Today's date, with the time of day kept from getInstance, goes to setDate, so the date
        // fields hold today until the extras or the date list change them.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        Date date = cal.getTime();
        setDate(date);
        dateId = findDateId(date);


        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The stored feesstring picks the currency label: any value containing a dollar sign gives
        // USD, and everything else gives INR.
        currency = PrefernceManager.getaData(mActivity, "feesstring");
        if (currency.contains("$")) {
            currency = "USD";
        } else {
            currency = "INR";
        }
        // Needs btnBookAppt, so it must stay below the findViewById calls above; it hides the book
        // button until a usable stored fee exists.
        getFeesChecking();
        btnBookAppt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (Utils.checkInternetConnection(mActivity)) {


                    // A stored fee of the text null, an empty string or 0 falls back to 100 here.
                    // These are the same values for which getFeesChecking hides the button.
                    fees = PrefernceManager.getaData(mActivity, "doctorfees");

                    if (fees.equals("null")) {

                        fees = "100";
                    } else if (fees.equals("")) {

                        fees = "100";
                    } else if (fees.equals("0")) {

                        fees = "100";
                    } else {
                        fees = PrefernceManager.getaData(mActivity, "doctorfees");
                    }
                    // Booking continues only through this check: a Not Exist answer leads to
                    // getOrderID and then addAppoinmentAPI.
                    checkAppointmentExists(strOrderid);

                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    /**
     * Reads the launch extras and fills the department, doctor, date and time lists. With a
     * non-empty timeslote extra, the slot is fixed and shown as one date and one time. Otherwise
     * the date list offers the intent date plus Pick Date, and slots are fetched. Throws
     * ParseException when the date extra fails to parse in the second branch.
     */
    private void getIntentData() throws ParseException {
        String Timeslot = getIntent().getStringExtra("Timeslot");
        startTimeslot = getIntent().getStringExtra("startTimeslot");
        endTimeSlot = getIntent().getStringExtra("endTimeSlot");
        selectedTimesSlot = getIntent().getStringExtra("timeslote");
        timeid = getIntent().getStringExtra("timeid");

        System.out.println("17112015:Timeslot" + Timeslot);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            // A Timeslot extra, when present, replaces the slot label already read from timeslote;
            // setGrid only assigns selectedTimesSlot.
            if (Timeslot != null) {
                setGrid(Timeslot);
            }
            String departmentName = bundle.getString("docDept");
            String doctorName = bundle.getString("docName");
            docId = bundle.getString("docId");
            depId = bundle.getString("depId");
            apptType = bundle.getString("apptType");
            apptTypeId = bundle.getString("apptTypeId");
            countryId = bundle.getString("countryid");
            // These two ids select the single country and hospital that setAdaper1 and
            // setHospitals show later.
            hospitalId = bundle.getString("hospialid");

            System.out.println(hospitalId + " 18720178");


            String timeslote = bundle.getString("timeslote");
            selDate = bundle.getString("date");
            // A non-empty timeslote means the slot was chosen before this screen, so the date and
            // time lists each get one fixed entry and no slot request is made here. The extra must
            // be present, because equals is called on it.
            if (!timeslote.equals("")) {
                try {
                    // Only the date part is kept: selectedtimevalue becomes yyyy-MM-dd and the
                    // single date label becomes dd/MM/yyyy. A parse failure is printed and skips
                    // both assignments.
                    Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(selDate);
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                    selectedtimevalue = sdf1.format(date);
                    dateadapter = new ArrayList<>();
                    dateadapter.add(new SimpleDateFormat("dd/MM/yyyy").format(date));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The shown label is the zoneTime extra; start, end and id keep the values of the
                // startTimeslot, endTimeSlot and timeid extras read above.
                timelist.add(bundle.getString("zoneTime"));
                getFeesChecking();
                MyAddAdapter myAddAdapter = new MyAddAdapter(mActivity, timelist, 0);
                spnTime.setAdapter(myAddAdapter);

                spnTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only getDoctorTimeSlotApi fills shdlModelArrayList, and this branch does
                        // not call it, so the guard keeps the slot from the extras when no list
                        // has been loaded.
                        if (shdlModelArrayList != null) {
                            startTimeslot = shdlModelArrayList.get(position).getmStartTime();
                            endTimeSlot = shdlModelArrayList.get(position).getmEndTime();
                            timeid = shdlModelArrayList.get(position).getmid();
                            selectedTimesSlot = shdlModelArrayList.get(position).getmTimeSlot();
                        }
                        getFeesChecking();
                    }
                });
                MyAddAdapter myAdapter2 = new MyAddAdapter(mActivity, dateadapter, 0);
                spnDate.setAdapter(myAdapter2);
            } else {

                // Builds the two date entries: index 0 is the intent date as dd/MM/yyyy and index
                // 1 is the literal Pick Date. selectedtimevalue keeps the trailing T so 00:00:00
                // can be appended later, and selectformat lets the slot request tell today from
                // other days.
                if (!selDate.equals("")) {
                    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    DateFormat outputFormat = new SimpleDateFormat("MMM-dd-yyyy");
                    DateFormat outputFormat2 = new SimpleDateFormat("dd/MM/yyyy");
                    DateFormat inputFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'");


                    Date date = inputFormat.parse(selDate);
                    formattedDate = outputFormat.format(date);
                    String date1 = outputFormat2.format(date);
                    selectedtimevalue = inputFormat1.format(date);
                    selectformat = outputFormat2.format(date);
                    dateadapter = new ArrayList<>();
                    dateadapter.add(date1);
                    dateadapter.add("Pick Date");
                    System.out.println(formattedDate + " 17022016666");
                }
                MyAdapter myAdapter2 = new MyAdapter(mActivity, dateadapter, 0);
                spnDate.setAdapter(myAdapter2);

                // Fetches slots for the selected date straight away, before any list item is
                // clicked.
                getDoctorTimeSlotApi(docId);
                spnDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Index 1 is the Pick Date entry. The adapter is rebuilt with 1 as its
                        // third argument, then showDialog(999) opens the picker from
                        // onCreateDialog, whose result reaches showDate.
                        if (position == 1) {
                            MyAdapter dateadapter1 = new MyAdapter(mActivity, dateadapter, 1);
                            spnDate.setAdapter(dateadapter1);

                            showDialog(999);
                        } else {
                            // Index 0 resets the choice to the intent date. The Calendar value
                            // built from today is replaced by the parsed selDate, and today is
                            // kept if that parse fails. setDate and findDateId then refresh the
                            // date fields and weekday before the slots reload.
                            Calendar cal = Calendar.getInstance();
                            cal.set(year, month, day);
                            Date date = cal.getTime();
                            try {
                                date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(selDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            dateadapter = new ArrayList<>();
                            dateadapter.add(new SimpleDateFormat("dd/MM/yyyy").format(date));
                            dateadapter.add("Pick Date");
                            MyAdapter dateadapter1 = new MyAdapter(mActivity, dateadapter, 0);
                            spnDate.setAdapter(dateadapter1);
                            setDate(date);
                            dateId = findDateId(date);
                            getDoctorTimeSlotApi(docId);
                        }

                    }
                });
            }
            // Bundle.getInt returns 0 when the dayid extra is absent, and that 0 is then sent as
            // DayId.
            dateId = bundle.getInt("dayid");
            // Department and doctor are fixed single-entry lists built from the names in the
            // extras.
            listDepartment = new ArrayList<String>();
            listDepartment.add(departmentName);

            listDoctor = new ArrayList<String>();
            listDoctor.add(doctorName);


        }

        MyAddAdapter myAdapter = new MyAddAdapter(mActivity, listDepartment, 0);
        spnDepartment.setAdapter(myAdapter);

        MyAddAdapter myAdapter1 = new MyAddAdapter(mActivity, listDoctor, 0);
        spnDocName.setAdapter(myAdapter1);
    }


    /**
     * Maps the date's weekday to 1 for Sunday through 7 for Saturday, the same numbers as
     * Calendar's day constants; a Wednesday gives 4. The result is sent as DayId in the slot
     * request. value starts at 0 and is returned only for a day outside the seven cases.
     */
    private int findDateId(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        int result = calendar.get(Calendar.DAY_OF_WEEK);
        int value = 0;
        switch (result) {
            case Calendar.SUNDAY:
                // Current day is Sunday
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
     * Posts the booking as parallel name and value arrays, so both must keep the same order and
     * length. PatientId pairs with the signed-up user id, Time with selectedTimesSlot, and Reason
     * is always sent empty. On a Success message it stores appointmentId and orderid, then opens
     * PaymentActivity with the fee, order id, date, slot id and doctor id. Any other message shows
     * the booking error toast, and a response that isn't JSON is caught with nothing shown.
     */
    private void addAppoinmentAPI(String paymentID) {
        InternetManager manager = new InternetManager("https://api.telehealth.example/api//Appointment/AddAppointment");
        System.out.println("27102015:Date:" + appoinmentDate);
        System.out.println("27102015:StartTime:" + startTimeslot);
        System.out.println("27102015:EndTime:" + endTimeSlot);
        String[] name = {"PatientId", "DoctorId", "Type", "AppointmentDate", "CountryId", "HospitalId", "StartTime", "EndTime", "DepartmentId", "Reason", "Time"};
        String[] value = {PrefernceManager.getSignUpUserId(mActivity), docId, apptTypeId, appoinmentDate, countryId, hospitalId, startTimeslot, endTimeSlot, depId, "", selectedTimesSlot};
        manager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("10072015:API Response::" + successResponse);

                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    String message = jsonObject.optString("Message");
                    String appointmentId = jsonObject.optString("appointmentId");
                    jsonObject.optString("orderId");
                    if (message.equalsIgnoreCase("Success")) {
                        // The stored orderid is the value onResume passes to the confirmation
                        // dialog when the payment flag reads true.
                        PrefernceManager.saveaData(mActivity, "appointmentId", appointmentId);
                        final String orderID = jsonObject.optString("orderId");
                        PrefernceManager.saveaData(mActivity, "orderid", orderID);
                        Intent i = new Intent(mActivity, PaymentActivity.class);
                        i.putExtra("amount", fees);
                        i.putExtra("orderid", orderID);
                        i.putExtra("appoinmentDate", appoinmentDate);
                        i.putExtra("timeid", timeid);
                        i.putExtra("doctorid", docId);
                        startActivity(i);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();

                    }

                } catch (Exception e) {


                }

            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Method to set up the actionbar.
     */
    public void setActionBar() {
        // Replaces the default home button with a custom header whose left image hides the
        // keyboard and finishes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        final TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);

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
        // The custom view set just above appears only with setDisplayShowCustomEnabled(true).
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /**
     * <p/>
     * Parsing the schedule data using model
     * <p/>
     *
     * @param jsonObject
     * @throws ParseException
     */

    private ScheduleModel getScheduleModelValues(JSONObject jsonObject) throws ParseException {
        // Builds one slot from a Table row: StartTime, EndTime, DayId, Time as the slot label, and
        // Id. The shown label is Utils.getTimeZone of the start time, and as a side effect
        // selectedtime keeps that start time. shdlModel is a shared field replaced on each call,
        // so callers keep the returned object rather than the field.
        shdlModel = new ScheduleModel();
        shdlModel.setmStartTime(jsonObject.optString("StartTime"));
        shdlModel.setmEndTime(jsonObject.optString("EndTime"));
        shdlModel.setmStartTime(jsonObject.optString("StartTime"));
        shdlModel.setmEndTime(jsonObject.optString("EndTime"));
        shdlModel.setmDayId(jsonObject.optString("DayId"));
        shdlModel.setmTimeSlot(jsonObject.optString("Time"));
        shdlModel.setmid(jsonObject.optString("Id"));
        selectedtime = jsonObject.optString("StartTime");
        shdlModel.setmZoneTime(Utils.getTimeZone(selectedtime));
        return shdlModel;
    }

    /**
     * Loads the doctors of a department, with TypeId fixed at 0 and the stored language. Each
     * array element becomes a DoctorsModel, and getDocModelValues adds its name to
     * SpinnerDoctorsArrayList, keeping the two lists index-aligned. An empty array shows the
     * no-availability toast and still sets an empty adapter; a failure response does nothing.
     */
    private void getDoctorListApi(String depId) {

        InternetManager manager = new InternetManager("https://api.telehealth.example/api/Settings/DoctorByType?DepartmentId="
                + depId + "&TypeId=0&language=" + PrefernceManager.getLanguage(mActivity));

        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {

                // Both lists are recreated before parsing, because getDocModelValues appends names
                // to SpinnerDoctorsArrayList.
                docModelArrayList = new ArrayList<>();
                SpinnerDoctorsArrayList = new ArrayList<String>();
                System.out.println("Response:" + successResponse);
                try {

                    JSONArray jsonArray = new JSONArray(successResponse);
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
            public void responseFailure(String failureResponse) {

            }
        });


    }

    /**
     * Copies one doctor's fields, with missing keys becoming empty strings through optString, and
     * adds the name to SpinnerDoctorsArrayList, which must already exist.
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
     * Shows the doctor names. On selection it takes the doctor id and fee from the model at the
     * same index and stores the fee as doctorfees, so getFeesChecking and the booking step read it
     * from preferences.
     */
    private void setDocAdaper() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, SpinnerDoctorsArrayList);
        adapter.setDropDownViewResource(R.layout.spinner_layout);
        System.out.println("SpinnerDoctorsArrayList:size" + SpinnerDoctorsArrayList.size());
        spnDocName.setAdapter(adapter);
        spnDocName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {
                docId = docModelArrayList.get(position1).getmDocId();
                docFees = docModelArrayList.get(position1).getmFees();
                PrefernceManager.saveaData(mActivity, "doctorfees", docModelArrayList.get(position1).getmFees());
                getFeesChecking();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Display Date Picker
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 999, the one the date list passes to showDialog, builds a dialog; any other id
        // returns null. The picker opens on the year, month and day captured in initialiseUI.
        DatePickerDialog dialog = null;
        if (id == 999) {

            dialog = new DatePickerDialog(this, myDateListener, year, month,
                    day);
            Calendar c = Calendar.getInstance();
            newDate = c.getTime();
            // Earliest selectable date: current time truncated to a whole day
            dialog.getDatePicker().setMinDate(Utils.startOfToday());
        }
        return dialog;
    }

    /**
     * Applies a picked date. setDate refreshes the date strings and findDateId the weekday, then
     * the date list is rebuilt with the intent date at index 0 (or raw selDate if it doesn't
     * parse) and setDate's datevalue at index 1. The slots are then fetched again.
     */
    private void showDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // cal.set keeps the current time of day; only the year, month and day come from the
        // picker.
        cal.set(year, month, day);
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        datevalue = sdf.format(date);
        selectedtime = sdf.format(date);
        setDate(date);
        dateId = findDateId(date);
        dateadapter = new ArrayList<>();
        try {
            dateadapter.add(new SimpleDateFormat("dd/MM/yyyy").format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(selDate)));
        } catch (ParseException e) {
            dateadapter.add(selDate);
        }
        dateadapter.add(datevalue);
        MyAdapter dateadapter1 = new MyAdapter(mActivity, dateadapter, 1);
        spnDate.setAdapter(dateadapter1);
        getDoctorTimeSlotApi(docId);

    }

    /**
     * Requests the free slots for the doctor on the selected day and refreshes the time list. Its
     * inputs come from fields: dateId, hospitalId, countryId, apptTypeId and the selected date
     * strings. Both lists are reset before the call, so a failed request leaves them empty.
     */
    public void getDoctorTimeSlotApi(String Docid) {
        String StartDate;
        String EndTime;
        // When the selected day is today, both bounds come from the current date-time. For other
        // days they come from midnight of selectedtimevalue: a yyyy-MM-dd'T' value becomes
        // yyyy-MM-ddT00:00:00 before the Utils conversions.
        if (selectformat.equals(Utils.getCurrentDateNow())) {
            StartDate = Utils.getCurrentTimeIST(Utils.getCurrentDateTimeNew());
            EndTime = Utils.getDeviceEndTime(Utils.getCurrentDateTimeNew());
        } else {
            StartDate = Utils.getCurrentTimeIST(selectedtimevalue + "00:00:00");
            EndTime = Utils.getDeviceEndTime(selectedtimevalue + "00:00:00");
        }
        // New lists for each request keep an earlier date's slots out; the loop below fills the
        // two lists in step.
        timelist = new ArrayList<>();
        shdlModelArrayList = new ArrayList<>();
        InternetManager manager = new InternetManager("https://api.telehealth.example/api/Appointment/AppointmentTimeSlotList1?UserId="
                + PrefernceManager.getSignUpUserId(mActivity)
                + "&DayId=" + dateId
                + "&DoctorId=" + Docid
                + "&HospitalId=" + hospitalId
                + "&CountryId=" + countryId
                + "&Type=" + apptTypeId
                + "&StartDate=" + StartDate
                + "&EndDate=" + EndTime);

        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response:" + successResponse);
                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    if (jsonObject != null) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Table");
                        System.out.println("Response:jsonArray" + jsonArray);
                        System.out.println("Response:ArrayLength" + jsonArray.length());
                        // An empty Table hides the time list and the book button, so a day with no
                        // slots can't be booked. Otherwise both are shown, even if getFeesChecking
                        // hid the button earlier.
                        if (jsonArray.length() == 0) {
                            spnTime.setVisibility(View.GONE);
                            btnBookAppt.setVisibility(View.GONE);
                        } else {
                            spnTime.setVisibility(View.VISIBLE);
                            btnBookAppt.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                System.out.println("Response:jsonObject" + jsonObject1);
                                shdlModelArrayList.add(getScheduleModelValues(jsonObject1));

                                // Reads index i of shdlModelArrayList, the model just added, so
                                // each label matches the model at the same index.
                                timelist.add(shdlModelArrayList.get(i).getmZoneTime());
                            }

                            MyAdapter adapter = new MyAdapter(mActivity, timelist, 0);
                            spnTime.setAdapter(adapter);
                            // Slot 0 is preselected, so booking without a click uses the first
                            // slot's label, id, start and end.
                            selectedTimesSlot = shdlModelArrayList.get(0).getmTimeSlot();
                            timeid = shdlModelArrayList.get(0).getmid();
                            startTimeslot = shdlModelArrayList.get(0).getmStartTime();
                            endTimeSlot = shdlModelArrayList.get(0).getmEndTime();

                            spnTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                                    // A click copies the clicked slot's fields and rebuilds the
                                    // adapter with the clicked index as its third argument.
                                    startTimeslot = shdlModelArrayList.get(position).getmStartTime();
                                    endTimeSlot = shdlModelArrayList.get(position).getmEndTime();

                                    timeid = shdlModelArrayList.get(position).getmid();
                                    selectedTimesSlot = shdlModelArrayList.get(position).getmTimeSlot();

                                    MyAdapter adapter = new MyAdapter(mActivity, timelist, position);
                                    spnTime.setAdapter(adapter);

                                    PrefernceManager.getatimeslot(mActivity);
                                    PrefernceManager.getastarttime(mActivity);
                                    PrefernceManager.getaEndtime(mActivity);
                                    PrefernceManager.getaid(mActivity);
                                }
                            });
                        }

                    }

                } catch (Exception e) {
                    // A parse error, such as a missing Table key, is printed and leaves the lists
                    // as they were reset above.
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {

            }
        });

    }


    /**
     * Reformats a yyyy-MM-dd'T'HH:mm:ss value to HH:mm:aa. A time of 14:30:00 gives 14:30:PM,
     * since aa adds the AM/PM marker. Throws ParseException when the input doesn't match.
     */
    public String gmodifyDateLayout(String inputDate) throws ParseException {
        SimpleDateFormat dfInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat dfOutput = new SimpleDateFormat("HH:mm:aa");
        Date date = dfInput.parse(inputDate);
        return dfOutput.format(date);
    }


    /**
     * <p/>
     * Set the clicked item id in the gridview
     * <p/>
     *
     * @param Timeslot the Timeslot
     */

    public void setGrid(String Timeslot) {

        // Stores the slot label that addAppoinmentAPI sends as Time.
        selectedTimesSlot = Timeslot;
    }


    /**
     * <p/>
     * Set formattedDate, datevalue, selectedtimevalue, selectformat and appoinmentDate from the given date
     * <p/>
     *
     * @param result Date value
     */
    public void setDate(Date result) {

        // Derives every stored date form from one Date, so later requests agree on the selected
        // day.
        String dayOfTheWeek = (String) android.text.format.DateFormat.format("EEEE", result);
        String d = (String) android.text.format.DateFormat.format("MMM", result);
        String m = (String) android.text.format.DateFormat.format("MM", result);
        String y1 = (String) android.text.format.DateFormat.format("yyyy", result);
        String day = (String) android.text.format.DateFormat.format("dd", result);
        calendar = Calendar.getInstance();
        df = new SimpleDateFormat("dd-MMM-yyyy");
        formattedDate = d + "-" + day + "-" + y1;

        // Three fixed patterns feed the shared fields: selectedtimevalue keeps a trailing T for
        // appending a time, selectformat is dd/MM/yyyy for the today check, and the full timestamp
        // goes through the Utils zone helpers.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
        formattedDate = sdf.format(result);
        selectedtimevalue = sdf1.format(result);
        selectformat = sdf2.format(result);
        formattedDate = Utils.getISTZoneTime(formattedDate);
        datevalue = sdf.format(result);
        datevalue = Utils.getPostISTZoneTime(datevalue);
        System.out.println("18112015:formattedDateDay" + dayOfTheWeek
                + "Month" + d + "day" + day);
        // Passes datevalue and the two pattern strings to Utils.dateFormatConversion; the result
        // is the value later requests send as Date.
        appoinmentDate = Utils.dateFormatConversion(datevalue, "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");


    }


    /**
     * Loads all countries. getModelValuess builds the model list and the parallel name and id
     * lists, then setAdaper1 selects the intent's country. A failure response does nothing, and
     * the hospital list is not requested.
     */
    private void getCountryListAPI() {

        InternetManager manager = new InternetManager("https://api.telehealth.example/api/Settings/CountryList");

        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {

                // All three lists are created before parsing, because getModelValuess appends to
                // countryList and countryID.
                countryListModelArrayList = new ArrayList<>();
                countryList = new ArrayList<>();
                countryID = new ArrayList<>();
                System.out.println("Response:" + successResponse);
                try {

                    JSONArray jsonArray = new JSONArray(successResponse);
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
            public void responseFailure(String failureResponse) {

            }
        });

    }

    /**
     * Maps CountryId and CountryName and appends both to the parallel lists, so index i matches
     * the model at index i.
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
     * On the first country whose id equals countryId, the shown list is replaced by that one name,
     * its index is stored in position, and the list is disabled so the country can't be changed.
     * countryId is then reread from the model at position before the hospitals for it are
     * requested; an empty response makes that get throw, which the caller catches.
     */
    private void setAdaper1() {

        for (int i = 0; i < countryList.size(); i++) {

            if (countryListModelArrayList.get(i).getmLoacId().equals(countryId)) {
                countryList = new ArrayList<>();
                countryList.add(countryListModelArrayList.get(i).getmLocName());
                position = i;
            }
        }
        MyAddAdapter myAdapter = new MyAddAdapter(mActivity, countryList, 0);
        spnCountry.setAdapter(myAdapter);
        spnCountry.setSelection(position);
        spnCountry.setEnabled(false);
        countryId = countryListModelArrayList.get(position).getmLoacId();
        getHospitalListAPI(countryId);

    }

    /**
     * Same selection for hospitals: a match shrinks the shown list to that hospital, and the list
     * is disabled. hospitalId is reassigned from the model at postionhospital, so with no match it
     * becomes the id at that index.
     */
    private void setHospitals() {

        for (int i = 0; i < hospitalList.size(); i++) {

            if (hospLocationModelArrayList.get(i).getmHospitalId().equals(hospitalId)) {
                hospitalList = new ArrayList<>();
                hospitalList.add(hospLocationModelArrayList.get(i).getmLocationName());
                postionhospital = i;
            }
        }
        hospitalId = hospLocationModelArrayList.get(postionhospital).getmHospitalId();
        MyAddAdapter myAdapter = new MyAddAdapter(mActivity, hospitalList, 0);
        spnHospital.setAdapter(myAdapter);
        spnHospital.setSelection(postionhospital);
        spnHospital.setEnabled(false);


    }

    /**
     * Maps Name and Id into a model and appends them to hospitalList and hospitalID, which
     * getHospitalListAPI must create first.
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
     * Requests the hospitals of the given country; the parameter shadows the countryId field.
     * setHospitals receives the parsed models and needs hospitalId from the extras.
     */
    private void getHospitalListAPI(String countryId) {


        InternetManager manager = new InternetManager("https://api.telehealth.example/api/Settings/CountrywiseHospitalList?CountryId=" + countryId);

        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {

                hospLocationModelArrayList = new ArrayList<>();
                hospitalList = new ArrayList<>();
                hospitalID = new ArrayList<>();
                System.out.println("Response:" + successResponse);
                try {

                    JSONArray jsonArray = new JSONArray(successResponse);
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
            public void responseFailure(String failureResponse) {

            }
        });

    }

    /**
     * Opens the checkout for an order with the app name, a fixed description, rupees as currency,
     * and the stored email and phone as prefill. The amount is fees with 00 appended, so a fee of
     * 500 is sent as 50000, in hundredths of the currency unit; fees must hold a whole number. The
     * result arrives through onPaymentSuccess or onPaymentError, and a setup exception shows a
     * toast.
     */
    public void startPayment(String orderid) {
        /**
         * You need to pass current activity as first parameter
         */
        final Checkout co = new Checkout();


        co.setImage(R.drawable.appicon_new);
        try {
            System.out.print(currency + "252525262626");
            JSONObject options = new JSONObject();
            options.put("name", mActivity.getResources().getString(R.string.app_name));
            options.put("description", "Doctor Fees");
            options.put("currency", "INR");
            options.put("amount", fees + "00");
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

    /**
     * Same checkout, with a separate display amount. The charged amount is currencyfees without
     * its decimal point, so 7299.57 becomes 729957, while display_currency and display_amount show
     * the dollar fee. ConvertCurrency must set currencyfees first; otherwise the exception from
     * replace is caught and shown as a toast.
     */
    public void startPaymentUSD(String orderid) {

        final Checkout co = new Checkout();


        co.setImage(R.drawable.appicon_new);
        try {
            System.out.print(currency + "252525262626");
            JSONObject options = new JSONObject();
            options.put("name", mActivity.getResources().getString(R.string.app_name));
            options.put("description", "Doctor Fees");
            options.put("currency", "INR");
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

    /**
     * <p/>
     * Called by the payment checkout on success; books the appointment with the payment details.
     * <p/>
     *
     * @param s           the payment id
     * @param paymentData the payment data holding payment id, order id and signature
     */
    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        // Keeps the signature and order id for PostPaymentAPI's query, then books through
        // addAppoinmentAPI. Without a connection only a toast appears and no booking request
        // follows the payment.
        try {
            System.out.println(paymentData.getSignature() + "2722017");
            if (Utils.checkInternetConnection(mActivity)) {
                strSignature = paymentData.getSignature();
                strOrderid = paymentData.getOrderId();
                addAppoinmentAPI(paymentData.getPaymentId());
            } else {
                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e("class", "Exception in onPaymentSuccess", e);
        }

    }


    /**
     * A failed checkout shows a toast and releases the slot through cancelAppoinment, which closes
     * the screen when the server answers.
     */
    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        try {
            Toast.makeText(this, "Payment failed", Toast.LENGTH_SHORT).show();
            cancelAppoinment();
        } catch (Exception e) {
            Log.e("class", "Exception in onPaymentError", e);

        }
    }


    public void PostPaymentAPI(String appoinmentID, String paymentID, String idorder) {

        // An empty payment id skips the payment-details request and goes to the appointment list,
        // closing this screen. Otherwise the ids and signature travel in the query string of a
        // POST with no body fields. The order id in the query comes from strOrderid, and idorder
        // only labels the confirmation dialog.
        if (!paymentID.equals("")) {
            InternetManager manager = new InternetManager("https://api.telehealth.example/api/RazorPay/GetPaymentDetails?"
                    + "appointmentId=" + appoinmentID + "&"
                    + "paymentId=" + paymentID + "&"
                    + "rpOrderId=" + strOrderid + "&"
                    + "signature=" + strSignature);

            String[] name = {};
            String[] value = {};
            manager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String successResponse) {
                    System.out.println("10072015:API Response::" + successResponse);

                    try {
                        // The parse acts as a gate: a response that isn't JSON throws, and the
                        // dialog is not shown.
                        JSONObject jsonObject = new JSONObject(successResponse);

                        final AppConfirmationDialog confirmationDialog = new AppConfirmationDialog(mActivity, idorder);
                        confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        confirmationDialog.setCancelable(true);
                        confirmationDialog.show();

                    } catch (Exception e) {


                    }
                }

                @Override
                public void responseFailure(String failureResponse) {
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }
            });

        } else {
            Intent mIntent = new Intent(mActivity, AppoinmentListActivity.class);
            startActivity(mIntent);
            finish();
        }

    }

    /**
     * On Success the next screen depends on apptTypeId: 1 opens the appointment list, 2 the call
     * session list and 3 the video call list, and each finishes this screen. Any other id leaves
     * the screen open with no message.
     */
    public void getVideoPAge(JSONObject jsonObject) {
        if (jsonObject.optString("Message").equalsIgnoreCase("Success")) {
            if (apptTypeId.equalsIgnoreCase("1")) {
                Intent mIntent = new Intent(mActivity, AppoinmentListActivity.class);
                startActivity(mIntent);
                finish();
            } else if (apptTypeId.equalsIgnoreCase("2")) {
                Intent mIntent = new Intent(mActivity, CallSessionListActivity.class);
                startActivity(mIntent);
                finish();


            } else if (apptTypeId.equalsIgnoreCase("3")) {
                Intent mIntent = new Intent(mActivity, VideoCallListActivity.class);
                startActivity(mIntent);
                finish();
            }


        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();

        }
    }

    public void getOrderID() {


        // Asks the server for a payment order for this fee, doctor, date and slot id, all sent in
        // the query of a POST with empty arrays. fees is sent as it stands, so any amount added by
        // calculatePercentage is included.
        InternetManager manager = new InternetManager("https://api.telehealth.example/api/RazorPay/GetOrderId?" + "amount" + "=" + fees + "&" + "DoctorId" + "=" + docId + "&" + "Date" + "=" + appoinmentDate + "&" + "Time" + "=" + timeid);

        String[] name = {};
        String[] value = {};

        manager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("10072015:API Response::" + successResponse);

                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    String message = jsonObject.optString("Message");
                    // On Success the order id goes into strOrderid and then to addAppoinmentAPI. A
                    // Success without orderId throws from getString and is caught silently, and
                    // any other message is shown as returned.
                    if (message.equalsIgnoreCase("Success")) {
                        strOrderid = jsonObject.getString("orderId");
                        addAppoinmentAPI(strOrderid);

                    } else {
                        Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();

                    }

                } catch (Exception e) {


                }

            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });

    }

    public void calculatePercentage(int n, String currency) {

        // For USD, fees becomes n plus 3.54 percent as float text: n = 100 gives 3.54 + 100,
        // stored as 103.54. For other currencies, 2.36 percent of n is rounded and added to the
        // current fees field rather than to n: n = 500 with fees 500 gives 11.8, rounded to 12, so
        // fees becomes 512. That branch needs fees to be whole-number text for Integer.valueOf.
        int v = 100;
        if (currency.equals("USD")) {
            float percent = n * 3.54F / v;
            percent = percent + n;
            String strfees = String.valueOf(percent);
            System.out.println(strfees + "feesssss");
            fees = strfees;
            System.out.println(fees + "13 jun 2018");
        } else {
            float percent = n * 2.36F / v;

            String strfees = String.valueOf(percent);
            System.out.println(strfees + "16820171682017");
            System.out.println(strfees + "16820171682017");
            double nf = Math.round(Double.valueOf(strfees));

            int fee = (int) nf + Integer.valueOf(fees);


            fees = String.valueOf(fee);
            System.out.println(fees + "13 jun 2018");
        }


    }


    private void checkAppointmentExists(String strOrderidi) {
        // Asks whether this user already holds this doctor, date and slot id. Only a Message of
        // exactly Not Exist continues to getOrderID; any other message shows the slot-taken toast.
        // A missing Message key or a failure response stops without a message.
        InternetManager manager = new InternetManager("https://api.telehealth.example/api/Appointment/IsAppointmentExists?"
                + "DoctorId=" + docId + "&"
                + "Date=" + appoinmentDate + "&"
                + "Time=" + timeid + "&"
                + "UserId=" + PrefernceManager.getSignUpUserId(mActivity));

        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response:" + successResponse);

                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    String message = jsonObject.getString("Message");
                    if (message.equals("Not Exist")) {
                        getOrderID();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.timeslotemessage), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void responseFailure(String failureResponse) {

            }
        });

    }


    private void cancelAppoinment() {
        // Releases the doctor, date and slot held for this user, using the same query keys as the
        // existence check and no progress bar. Any success response closes the screen, whatever it
        // contains; a failure leaves the screen open.
        InternetManager manager = new InternetManager("https://api.telehealth.example/api/Appointment/CancelBooking?"
                + "DoctorId=" + docId + "&"
                + "Date=" + appoinmentDate + "&"
                + "Time=" + timeid + "&"
                + "UserId=" + PrefernceManager.getSignUpUserId(mActivity));

        manager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("CancelResponse:" + successResponse);

                try {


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
     * Prepares a dollar fee for startPaymentUSD. The stored fee falls back to 100 for null, empty
     * or 0, then the rate response supplies the rupee rate.
     */
    private void ConvertCurrency() {

        fees = PrefernceManager.getaData(mActivity, "doctorfees");

        if (fees.equals("null")) {
            fees = "100";
        } else if (fees.equals("")) {
            fees = "100";
        } else if (fees.equals("0")) {
            fees = "100";
        } else {
            fees = PrefernceManager.getaData(mActivity, "doctorfees");
        }

        // The rates are requested with USD as base, so rates.INR is rupees per dollar.
        InternetManager manager = new InternetManager("https://api.fixer.io/latest?base=USD");

        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {

                System.out.println("Response:" + successResponse);

                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    JSONObject rates = jsonObject.getJSONObject("rates");
                    String inr = rates.getString("INR");
                    // Integer.valueOf needs a whole-number fee; otherwise the exception is caught
                    // and no order is requested. With fees 100 and a rate of 70.5, fees first
                    // becomes 103.54, then 103.54 × 70.5 = 7299.57 is kept to two decimals by
                    // rounding i × 100 and dividing by 100. currencyfees is then 7299.57, and
                    // feesvalue, formatted with no decimals, is 7300.
                    int i1 = Integer.valueOf(fees);
                    calculatePercentage(i1, "USD");
                    double i = Double.valueOf(fees) * Double.valueOf(inr);
                    i = (double) Math.round(i * 100) / 100;
                    System.out.println(String.valueOf(i) + "2452015");
                    currencyfees = String.valueOf(i);
                    feesvalue = String.format("%.0f", Float.valueOf(currencyfees));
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
        super.onResume();
        // The payment flag is checked on each return to this screen. true shows the confirmation
        // dialog for the stored orderid, and failed shows the payment-failed toast; both reset the
        // flag to false so the message appears only once. Any other value, including the false set
        // in initialiseUI, does nothing.
        if (PrefernceManager.getaData(mActivity, "payment").equals("true")) {
            PrefernceManager.saveaData(mActivity, "payment", "false");
            final AppConfirmationDialog confirmationDialog = new AppConfirmationDialog(mActivity, PrefernceManager.getaData(mActivity, "orderid"));
            confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            confirmationDialog.setCancelable(true);
            confirmationDialog.show();
        } else if (PrefernceManager.getaData(mActivity, "payment").equals("failed")) {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.appoinment_paymentfailed), Toast.LENGTH_LONG).show();
            PrefernceManager.saveaData(mActivity, "payment", "false");
        }
    }

    public void getFeesChecking() {

        // Shows the book button only for a usable stored doctorfees: the text null, an empty
        // string and 0 hide it. fees keeps the raw stored value here; the fallback to 100 happens
        // only in the booking click handler and ConvertCurrency.
        fees = PrefernceManager.getaData(mActivity, "doctorfees");

        if (fees.equals("null")) {

            btnBookAppt.setVisibility(View.GONE);

        } else if (fees.equals("")) {

            btnBookAppt.setVisibility(View.GONE);

        } else if (fees.equals("0")) {

            btnBookAppt.setVisibility(View.GONE);

        } else {
            btnBookAppt.setVisibility(View.VISIBLE);
        }
    }


}
