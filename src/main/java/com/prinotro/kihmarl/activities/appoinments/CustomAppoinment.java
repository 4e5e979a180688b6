/*
 * Books a clinic appointment through a form of cascading spinners, a date field and a time-slot
 * grid. Picking a country loads hospitals, picking a hospital loads departments, picking a
 * department loads doctors, and picking a doctor loads time slots for the chosen date. Each
 * selection handler stores its id in a field that later requests and the final booking read. Every
 * list has a model list and a matching name list built in the same order, so a spinner position
 * indexes both. The book button runs checkfield, which also captures the reason text, before
 * addAppoinmentAPI posts all the collected fields.
 */
package com.prinotro.kihmarl.activities.appoinments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomAppoinment extends AppCompatActivity implements APIConstants, JsonTagConstants {
    private Button btnBookAppt;
    private EditText edtDate, edtReason;
    private TextView txtApptStaus, txtApptTime, txtCancel;
    private LinearLayout lnrTime, lnrfetchschdl, lnrStatus;
    LinearLayout relButtons;
    private Activity mActivity;
    private Calendar calendar;
    /**
     * Today's year, zero-based month and day, read once in initialiseUI. They seed the default
     * date and the picker's starting position, and picking a date does not change them.
     */
    private int year, month, day;
    private ScheduleModel shdlModel;
    /**
     * Backs the time grid and its click handler, and the fetch-schedule tap checks its size.
     * getDoctorTimeSlotApi clears and refills it in place, while getSpecialityListApi replaces it
     * with a new empty list.
     */
    private ArrayList<ScheduleModel> shdlModelArrayList;
    /**
     * Display text of the tapped slot, sent as "Time". It is set together with startTimeslot and
     * endTimeSlot in the grid click handler.
     */
    private String selectedTimesSlot;
    private GridView gridslots;
    ScrollView scrollView;
    //Spinner Vakues
    private Spinner spnDocName, spnDepartment, spnHospital, spnCountry;
    DoctorsModel docModel;
    String appoinmentDate;
    String apptType, apptTypeId, formattedDate;
    /**
     * Department names in the same order as specialityModelArrayList, so a spinner position picks
     * the matching model.
     */
    ArrayList<String> SpinnerspecialityArrayList;
    ArrayList<String> SpinnerDoctorsArrayList;
    /**
     * Country and hospital names, parallel to countryListModelArrayList and
     * hospLocationModelArrayList in the same way.
     */
    private ArrayList<String> countryList, hospitalList;
    ArrayList<SpecialityModel> specialityModelArrayList;
    ArrayList<DoctorsModel> docModelArrayList;
    SpecialityModel specialityModel;
    /**
     * Set to the current instant when the date dialog is created. showDate uses it as the lower
     * bound for a picked date.
     */
    Date newDate;
    Date currDate;
    private HospitalLocationsModel hospLocationModel;
    private ArrayList<HospitalLocationsModel> hospLocationModelArrayList;
    private CountryListModel countryListModel;
    private ArrayList<CountryListModel> countryListModelArrayList;
    /**
     * Day-of-week code from findDateId, 1 for Sunday through 7 for Saturday, sent as DayId in the
     * slot request.
     */
    private int dateId;
    //Data
    private String reasonForAppt;
    private String countryId;
    private String hospitalId;
    /**
     * Stays null until a doctor is selected and is reset to null when a department has no doctors.
     * checkfield then blocks booking.
     */
    private String docId;
    /**
     * Starts as the fixed value from getIntentDatas and is overwritten when the department spinner
     * reports a selection.
     */
    private String depId;
    private ImageView imgDatePicker, imageView;
    /**
     * Start and end of the tapped slot, copied from its ScheduleModel and posted as StartTime and
     * EndTime.
     */
    private String startTimeslot;
    private String endTimeSlot;
    private String startTime;
    private String EndTime;
    SimpleDateFormat df;
    private String mVaccinationType;
    private String mDepartmentType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialiseUI looks up views. initialiseUI must run before
        // getIntentDatas, which writes into edtReason.
        setContentView(R.layout.activity_appt_newappoinment);
        mActivity = CustomAppoinment.this;
        initialiseUI();
        getIntentDatas();
        setActionBar();
        // The country request starts the whole cascade. Without a connection only a toast appears
        // and every spinner stays empty.
        if (Utils.checkInternetConnection(mActivity)) {
            getCountryListAPI();
        } else {
            Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
        }


    }

    private void getIntentDatas() {
        try{
            // Pre-fills the reason field from the "mTitle" extra. The user can still edit it
            // before checkfield reads it.
            mVaccinationType = getIntent().getStringExtra("mTitle");
            // Fixed department id used for depId until the department spinner supplies its own.
            mDepartmentType = "10049";
            depId = mDepartmentType;

            edtReason.setText(mVaccinationType);


        }catch (Exception e){

        }
    }

    /**
     * Converts a date's weekday into the code sent as DayId, giving 1 for Sunday through 7 for
     * Saturday. For example, a date falling on a Wednesday gives Calendar.WEDNESDAY and returns 4.
     * The value would be 0 only if no case matched.
     */
    private int findDateId(Date date) {
        int value = 0;
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        int result = calendar.get(Calendar.DAY_OF_WEEK);
        switch (result) {
            case Calendar.SUNDAY:
                value = 1;
                System.out.println("It's SUNDAY !" + ":Value" + value);
                break;
            case Calendar.MONDAY:
                value = 2;
                System.out.println("It's MONDAY !" + ":Value" + value);
                break;
            case Calendar.TUESDAY:
                value = 3;
                System.out.println("It's TUESDAY !" + ":Value" + value);
                break;
            case Calendar.WEDNESDAY:
                value = 4;
                System.out.println("It's WEDNESDAY !" + ":Value" + value);
                break;
            case Calendar.THURSDAY:
                value = 5;
                System.out.println("It's THURSDAY !" + ":Value" + value);
                break;
            case Calendar.FRIDAY:
                value = 6;
                System.out.println("It's FRIDAY !" + ":Value" + value);
                break;
            case Calendar.SATURDAY:
                value = 7;
                System.out.println("It's SATURDAY !" + ":Value" + value);
                break;
        }


        System.out.println("RETURNING VALUE" + ":Value" + value);
        return value;

    }

    /**
     * Returns true when the form is incomplete, so callers book only on false. For example, a
     * filled date with an empty reason returns true. It also stores the trimmed reason in
     * reasonForAppt as a side effect, which the booking request needs.
     */
    public boolean checkfield() {
        boolean checkTf = false;
        String date = edtDate.getText().toString().trim();
        String reson = edtReason.getText().toString().trim();
        String hospital = (String) spnHospital.getSelectedItem();
        String country = (String) spnCountry.getSelectedItem();
        reasonForAppt = edtReason.getText().toString().trim();


        // getSelectedItem returns null when a spinner has no adapter or no entries, so the null
        // checks cover a country or hospital list that never loaded. The time slot is not part of
        // this check.
        if (date.equalsIgnoreCase("") || reson.equalsIgnoreCase("") || hospital == null || hospital.equalsIgnoreCase("") || country == null || country.equalsIgnoreCase("") || docId == null) {
            checkTf = true;
        }
        return checkTf;
    }

    private void getSpecialityListApi(String hospitalId) {
        // Departments are requested per hospital, so this runs again on each hospital selection.
        InternetManager internetManager = new InternetManager("https://api.clinic.example/api/Settings/DepartmentList?HospitalId=" + hospitalId);
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                // The lists are rebuilt on every response so names from an earlier hospital do not
                // linger. Replacing shdlModelArrayList makes the fetch-schedule tap report no
                // slots until slots are fetched again.
                shdlModelArrayList = new ArrayList<ScheduleModel>();
                specialityModelArrayList = new ArrayList<SpecialityModel>();
                SpinnerspecialityArrayList = new ArrayList<String>();
                System.out.println("Response:" + successResponse);
                try {
                    JSONArray jsonArray = new JSONArray(successResponse);

                    // getModelValues appends to both the model list and the name list in array
                    // order, which keeps spinner positions aligned with model indices.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        specialityModelArrayList.add(getModelValues(jsonObject));
                    }
                    // The adapter is set only after the loop, so a parse error part-way through
                    // leaves the previous department spinner in place.
                    setAdaper();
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
     * optString returns an empty string for a missing key rather than throwing. The spinner name
     * list must already exist, because this method appends the title to it.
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

    private void addAppoinmentAPI() {

        // An empty date field sends an empty AppointmentDate. Otherwise the dd/MM/yyyy text from
        // the field goes through Utils.dateFormatConversion with the request pattern.
        if (!edtDate.getText().toString().trim().equals("")) {
            appoinmentDate = Utils.dateFormatConversion(edtDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        } else {
            appoinmentDate = "";
        }
        InternetManager internetManager = new InternetManager("https://api.clinic.example/api//Appointment/AddAppointment");
        System.out.println("27102015:Date:" + appoinmentDate);
        System.out.println("27102015:StartTime:" + startTimeslot);
        System.out.println("27102015:EndTime:" + endTimeSlot);
        // Keys and values are matched by index, 11 of each. Reordering one array without the other
        // would pair values with the wrong keys.
        String tag[] = {"PatientId", "DoctorId", "Type", "AppointmentDate", "CountryId", "HospitalId", "StartTime", "EndTime", "DepartmentId", "Reason", "Time"};
        // The patient id comes from stored sign-up data. The slot values are those from the last
        // grid tap.
        String Values[] = {PrefernceManager.getSignUpUserId(mActivity), docId, apptTypeId, appoinmentDate, countryId, hospitalId, startTimeslot, endTimeSlot,
                depId, reasonForAppt, selectedTimesSlot};
        internetManager.getResponsePOST(mActivity, tag, Values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("10072015:API Response::" + successResponse);
                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    String msg = jsonObject.optString("Message");
                    // Only a "Message" of Success, compared without case, counts as booked and
                    // closes the screen. Any other message keeps the form open for another try.
                    if (msg.equalsIgnoreCase("Success")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.appoinment_success_msg), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                // Transport failures show a generic error and leave the form as it is.
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();

            }
        });


    }


    private void initialiseUI() {

        spnHospital = (Spinner) findViewById(R.id.spnHospital);
        spnCountry = (Spinner) findViewById(R.id.spnCountry);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        lnrfetchschdl = (LinearLayout) findViewById(R.id.lnrFetchSchedule);
        relButtons = (LinearLayout) findViewById(R.id.relButtons);
        lnrTime = (LinearLayout) findViewById(R.id.lnrTime);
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

        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(R.string.appt_new_appoinment);

        // Captures today once so SetDefaultDate can pre-fill the date field with the next day
        // before any dialog opens.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        shdlModelArrayList = new ArrayList<ScheduleModel>();
        SetDefaultDate(year, month, day);


        gridslots = (GridView) findViewById(R.id.gridViewTime);

        // The Book/Cancel row stays hidden until a time slot is tapped in the grid.
        relButtons.setVisibility(View.GONE);
        gridslots.setOnTouchListener(new View.OnTouchListener() {
            // Setting on Touch Listener for handling the touch inside ScrollView
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks the enclosing ScrollView not to intercept this gesture so the grid can
                // scroll by itself. Returning false lets the grid handle the touch normally.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                System.out.println("23112015Touching!!");
                return false;
            }
        });
        imgDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id 999 must match the id onCreateDialog checks, otherwise no dialog is built.
                showDialog(999);
            }
        });

        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(999);
            }
        });

        lnrfetchschdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtDate.getText().toString().trim().equals("")) {
                    Toast.makeText(mActivity, getResources().getString(R.string.date_value_validationmsg), Toast.LENGTH_LONG).show();
                } else {
                    // Slots come from the last getDoctorTimeSlotApi response. An empty list means
                    // none were found or none have been fetched yet.
                    if (shdlModelArrayList.size() == 0) {
                        System.out.println("23112015shdlModelArrayList is Empty" + shdlModelArrayList.size());
                        Toast.makeText(mActivity, getResources().getString(R.string.doctor_appt_not_avail), Toast.LENGTH_LONG).show();
                    } else {
                        gridslots.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching anywhere in the form closes the keyboard. Returning false keeps
                // scrolling working.
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });
        btnBookAppt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.checkInternetConnection(mActivity)) {
                    // A true result from checkfield means something is missing, so booking runs
                    // only on false.
                    if (!checkfield()) {

                            addAppoinmentAPI();

                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.book_appoinment_warningmsg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        //Show icon if any
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);

        // The scroll view is looked up again and scrolled to the top so the form opens at its
        // first field.
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.fullScroll(ScrollView.FOCUS_UP);

        // The custom header replaces the standard title. It appears only after
        // setDisplayShowCustomEnabled(true) further down.
        View mCustomView = mInflater.inflate(R.layout.custom_header, null);

        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.appoinments));

        //Left button action
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's left image acts as back and closes the activity without booking.
                finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

    }

    /**
     * Copies the slot's start, end, day id and display time as strings. Missing keys become empty
     * strings.
     */
    private ScheduleModel getScheduleModelValues(JSONObject jsonObject) throws ParseException {
        shdlModel = new ScheduleModel();

        shdlModel.setmStartTime(jsonObject.optString("StartTime"));
        shdlModel.setmEndTime(jsonObject.optString("EndTime"));
        shdlModel.setmDayId(jsonObject.optString("DayId"));
        shdlModel.setmTimeSlot(jsonObject.optString("Time"));
        System.out.println("20102015+setmTimeSlot" + jsonObject.optString("Time"));
        return shdlModel;
    }

    private void setAdaper() {
        // Built from the name list while positions map into specialityModelArrayList. The two
        // lists must stay the same length and order.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, SpinnerspecialityArrayList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        System.out.println("Medocationlist:" + specialityModelArrayList.size());

        spnDepartment.setAdapter(dataAdapter);
        spnDepartment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android spinners also report their initial selection, so setting the adapter
                // normally loads doctors for the first department. That replaces the fixed
                // department id.
                depId = specialityModelArrayList.get(position).getId();
                getDoctorListApi(depId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void getDoctorListApi(String depId) {

        // The doctor request carries the department, a fixed TypeId of 0 and the stored language
        // preference.
        InternetManager internetManager = new InternetManager("https://api.clinic.example/api//Settings/Department_DoctotList?DepartmentId=" + depId + "&TypeId=0&language=" + PrefernceManager.getLanguage(mActivity));
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                docModelArrayList = new ArrayList<DoctorsModel>();
                SpinnerDoctorsArrayList = new ArrayList<String>();
                System.out.println("Response:" + successResponse);
                try {
                    JSONArray jsonArray = new JSONArray(successResponse);
                    // With no doctors, docId is cleared and the spinner gets an empty adapter,
                    // which removes names from the previous department. No selection fires, so
                    // booking stays blocked.
                    if (jsonArray.length() == 0) {
                        Toast.makeText(mActivity, getResources().getString(R.string.doctor_no_availability), Toast.LENGTH_LONG).show();
                        docId = null;
                        setDocAdaper();
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            docModelArrayList.add(getDocModelValues(jsonObject));
                        }
                        setDocAdaper();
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
     * Each doctor carries its appointment type and type id, which later feed the slot query and
     * the booking request.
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
        SpinnerDoctorsArrayList.add(docModel.getmDocName());
        return docModel;
    }

    private void setDocAdaper() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, SpinnerDoctorsArrayList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        System.out.println("SpinnerDoctorsArrayList:size" + SpinnerDoctorsArrayList.size());

        spnDocName.setAdapter(dataAdapter);
        spnDocName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // All three values come from the model at the same position, because the name list
                // was built in the same order.
                docId = docModelArrayList.get(position).getmDocId();
                apptType = docModelArrayList.get(position).getmAppointmentType();
                apptTypeId = docModelArrayList.get(position).getmAppointmentTypeId();
                // The selected doctor immediately drives the slot request, using the date
                // currently in edtDate.
                getDoctorTimeSlotApi(docId);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    @Override
    protected Dialog onCreateDialog(int id) {
        // Returns null for any id other than 999.
        DatePickerDialog _date = null;
        if (id == 999) {
            // Opens at today's date from the fields. Activity.showDialog calls this only the first
            // time for a given id and reuses the dialog afterwards, so newDate records when the
            // picker was first opened.
            _date = new DatePickerDialog(this, myDateListener, year, month, day);
            Calendar c = Calendar.getInstance();
            newDate = c.getTime();
            // Earliest selectable date is the start of the current day
            _date.getDatePicker().setMinDate(Utils.startOfToday());

        }
        return _date;
    }

    private void SetDefaultDate(int year, int monthOfYear, int dayOfMonth) {
        // Clearing to the epoch first fixes the time-of-day fields, so the default date does not
        // carry the current clock time.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        // Adds one day, so the field starts on tomorrow. Calendar rolls an overflow into the next
        // month, so day 31 of a 31-day month becomes day 1 of the following month.
        cal.set(year, monthOfYear, dayOfMonth + 1);
        Date chosenDate = cal.getTime();


        // Format the date as dd/MM/yyyy
        String toSet = new SimpleDateFormat("dd/MM/yyyy").format(chosenDate);

        edtDate.setText(toSet);

        //day Id api order
        dateId = findDateId(chosenDate);
        // Keeps dateId and the derived formattedDate in step with the text put into edtDate.
        setDate(chosenDate);
    }

    private void showDate(int year, int monthOfYear, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        // Only year, month and day are set, so chosenDate keeps the current time of day. That time
        // is compared against newDate below.
        cal.set(year, monthOfYear, dayOfMonth);
        Date chosenDate = cal.getTime();


        // Format the date as dd/MM/yyyy
        String toSet = new SimpleDateFormat("dd/MM/yyyy").format(chosenDate);

        // A date equal to or after newDate is accepted. The field, dateId and formattedDate are
        // updated, and slots are fetched again for the new day.
        if (newDate.equals(chosenDate)) {
            edtDate.setText(toSet);

            dateId = findDateId(chosenDate);
            setDate(chosenDate);
            getDoctorTimeSlotApi(docId);
        } else if (chosenDate.after(newDate)) {
            edtDate.setText(toSet);
            dateId = findDateId(chosenDate);
            setDate(chosenDate);
            getDoctorTimeSlotApi(docId);
        } else {
            // An earlier date shows a validation toast and leaves the field, dateId and slots
            // unchanged.
            Toast.makeText(mActivity, getResources().getString(R.string.appt_date_validationmsg), Toast.LENGTH_LONG).show();

        }

    }

//get doctortimeslot
    public void getDoctorTimeSlotApi(String Docid) {
        System.out.println("15122015 Doctorid in APi:" + docId);
        String chosen = edtDate.getText().toString().trim();
        // An empty date or today's date uses the current date-time as the start point. Any other
        // date is converted from dd/MM/yyyy to the start of that day as yyyy-MM-dd'T'00:00:00.
        String from = chosen.isEmpty() || chosen.equals(Utils.getCurrentDateNow()) ? Utils.getCurrentDateTimeNew() : Utils.dateFormatConversion(chosen, "dd/MM/yyyy", "yyyy-MM-dd'T'00:00:00");
        String StartDate = Utils.getCurrentTimeIST(from);
        // This local EndTime shadows the field of the same name, so the field itself is not
        // changed here.
        String EndTime = Utils.getDeviceEndTime(from);
        // The query combines the user, dateId, the doctor passed in, and the hospital, country and
        // appointment type ids set by earlier spinner selections.
        InternetManager internetManager = new InternetManager("https://api.clinic.example/api/Appointment/AppointmentTimeSlotList1?" +
                "UserId=" + PrefernceManager.getSignUpUserId(mActivity)
                + "&DayId=" +dateId + "&DoctorId=" + Docid + "&HospitalId=" +
                hospitalId + "&CountryId=" + countryId + "&Type=" + apptTypeId+"&StartDate="+ StartDate +"&EndDate=" +EndTime);
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                // Clears the list before parsing so a failed or empty response leaves no stale
                // slots behind.
                shdlModelArrayList.clear();
                System.out.println("Response:" + successResponse);
                try {

                    JSONObject jsonRoot = new JSONObject(successResponse);
                    // The slots sit under a "Table" key. If that key is missing, an exception is
                    // thrown and caught below, and the grid keeps its previous adapter.
                    JSONArray jsonArray = jsonRoot.getJSONArray("Table");
                    System.out.println("Response:jsonArray" + jsonArray);
                    System.out.println("Response:ArrayLength" + jsonArray.length());
                    if (jsonArray.length() == 0) {
                        Toast.makeText(mActivity, getResources().getString(R.string.doctor_appt_not_avail), Toast.LENGTH_LONG).show();
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        System.out.println("Response:jsonObject" + jsonObject1);
                        shdlModelArrayList.add(getScheduleModelValues(jsonObject1));
                    }
                    CustomTimeSlotGrid adapter = new
                            CustomTimeSlotGrid(mActivity, shdlModelArrayList);
                    // The grid is filled but kept hidden until the fetch-schedule row is tapped.
                    gridslots.setVisibility(View.GONE);
                    gridslots.setAdapter(adapter);
                    gridslots.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            // Tapping a slot copies its start, end and display time into the
                            // booking fields. It then hides the grid and reveals the time row and
                            // the Book/Cancel buttons.
                            startTimeslot = shdlModelArrayList.get(position).getmStartTime();
                            endTimeSlot = shdlModelArrayList.get(position).getmEndTime();
                            lnrTime.setVisibility(View.VISIBLE);
                            selectedTimesSlot = shdlModelArrayList.get(position).getmTimeSlot();
                            txtApptTime.setText(selectedTimesSlot);
                            gridslots.setVisibility(View.GONE);
                            relButtons.setVisibility(View.VISIBLE);
                            System.out.println("28102015:clickedposition" + position);
                        }
                    });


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
     * The picker passes year, zero-based month and day of month, the same form showDate passes to
     * Calendar.set.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0,
                              int arg1, int arg2, int arg3) {
            // arg1 = year
            // arg2 = month
            // arg3 = day
            showDate(arg1, arg2, arg3);

        }
    };

    private void getCountryListAPI() {
        // This is the first request of the cascade, started from onCreate.
        InternetManager internetManager = new InternetManager("https://api.clinic.example/api/Settings/CountryList");
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                countryListModelArrayList = new ArrayList<CountryListModel>();
                countryList = new ArrayList<String>();

                System.out.println("Response:" + successResponse);
                try {

                    JSONArray jsonArray = new JSONArray(successResponse);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        countryListModelArrayList.add(getModelValuess(jsonObject));
                    }
                    // The adapter is set only after every country has been parsed.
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
     * Appends the country name to countryList, which must exist before this is called. It does,
     * because the response handler creates it first.
     */
    private CountryListModel getModelValuess(JSONObject jsonObject) {
        countryListModel = new CountryListModel();
        countryListModel.setmLoacId(jsonObject.optString("CountryId"));
        countryListModel.setmLocName(jsonObject.optString("CountryName"));
        countryList.add(countryListModel.getmLocName());

        return countryListModel;

    }

    private void setAdaper1() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, countryList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        System.out.println("countylist:" + countryList.size());
        spnCountry.setAdapter(dataAdapter);
        spnCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The initial selection also fires here, so the first country's hospitals load
                // without any user action.
                countryId = countryListModelArrayList.get(position).getmLoacId();

                getHospitalListAPI(countryId);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    // Setting Hospital Adapter
    private void setHospitals() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, hospitalList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        System.out.println("hospitallist:" + hospitalList.size());
        spnHospital.setAdapter(dataAdapter);
        spnHospital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions map into hospLocationModelArrayList, which setHospital filled in the
                // same order as hospitalList.
                hospitalId = hospLocationModelArrayList.get(position).getmHospitalId();
                // Departments are fetched only when connected; otherwise a toast appears and the
                // department spinner keeps its old contents.
                if(Utils.checkInternetConnection(mActivity)){
                    getSpecialityListApi(hospitalId);
                }else{
                    Utils.showtoast(mActivity,getResources().getString(R.string.common_error_msg));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private HospitalLocationsModel setHospital(JSONObject jsonObject) {
        hospLocationModel = new HospitalLocationsModel();
        hospLocationModel.setmLocationName(jsonObject.optString("Name"));
        hospLocationModel.setmHospitalId(jsonObject.optString("Id"));
        // Appends the display name to hospitalList while the model keeps the id, so both lists
        // grow together.
        hospitalList.add(hospLocationModel.getmLocationName());

        return hospLocationModel;

    }
    // Get Hospital List
    private void getHospitalListAPI(String countryId) {
        InternetManager internetManager = new InternetManager("https://api.clinic.example/api/Settings/CountrywiseHospitalList?CountryId="+countryId);
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                // Fresh lists for each country, so hospitals from a previously selected country
                // are dropped.
                hospLocationModelArrayList = new ArrayList<HospitalLocationsModel>();
                hospitalList = new ArrayList<String>();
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
     * Builds formattedDate with the abbreviated month first, then day, then year. Day 5 of March
     * gives Mar-05 followed by the year, with the month abbreviation depending on the locale. It
     * also resets calendar to the current time and df to a dd-MMM-yyyy formatter.
     */
    public void setDate(Date date) {
        String dayOfTheWeek = (String) DateFormat.format("EEEE", date);
        String monthString = (String) DateFormat.format("MMM", date);
        String monthNumber = (String) DateFormat.format("MM", date);
        String year = (String) DateFormat.format("yyyy", date);
        String day = (String) DateFormat.format("dd", date);
        calendar = Calendar.getInstance();
        df = new SimpleDateFormat("dd-MMM-yyyy");
        formattedDate = monthString + '-' + day + '-' + year;
        System.out.println("18112015:formattedDateDay" + dayOfTheWeek + "Month" + monthString + "day" + day);
    }

    /**
     * Turns a timestamp in yyyy-MM-dd'T'HH:mm:ss form into 24-hour time followed by the AM/PM
     * marker. A time part of 14:30:00 gives 14:30:PM. Input in any other form throws
     * ParseException.
     */
    public String gmodifyDateLayout(String inputDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = sdf.parse(inputDate);
        sdf = new SimpleDateFormat("HH:mm:aa");
        return sdf.format(date);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
