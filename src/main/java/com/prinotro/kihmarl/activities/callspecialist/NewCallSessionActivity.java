/*
 * Lets the user book an appointment through a chain of remote calls, each feeding the next. The
 * department list fills the first spinner, and selecting a department fetches doctors and keeps
 * those in that department. Selecting a doctor, or picking a date from the picker, fetches that
 * doctor's time slots for the chosen weekday and date into a grid. Tapping a slot reveals the
 * booking buttons, and booking posts the selected ids, date, slot times and reason. All of this
 * state lives in activity fields written by the spinner, picker and grid callbacks, so booking
 * relies on those steps having run in that order.
 */
package com.prinotro.kihmarl.activities.callspecialist;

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
import com.prinotro.kihmarl.models.DoctorsModel;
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

public class NewCallSessionActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private LinearLayout lnrTime, lnrStatus;
    private EditText edtDate, edtReason;
    private ImageView imgDatePicker;
    private Button btnBookAppt;
    private Spinner spnDepartment, spnDocName;
    private Calendar calendar;
    private TextView txtApptStaus, txtApptTime, txtCancel;
    private LinearLayout lnrfetchschdl;
    LinearLayout relButtons;
    /**
     * Day, month and year pre-seed the date picker with today, taken once in initialiseUI; month
     * is zero-based as Calendar returns it.
     */
    private int day;
    private int month;
    private int year;
    private ImageView imageView;
    private String startTime,EndTime;
    private GridView gridslots;
    ScrollView scrollView;
    /**
     * Holds the slots shown in the grid and read by its click handler by position; it is created
     * in the department response and only cleared and refilled afterwards, so the slot and doctor
     * callbacks rely on that response having arrived first.
     */
    private ArrayList<ScheduleModel> shdlModelArrayList;
    private ScheduleModel shdlModel;
    SpecialityModel specialityModel;
    ArrayList<SpecialityModel> specialityModelArrayList;
    ArrayList<String> SpinnerspecialityArrayList;
    ArrayList<String> SpinnerDoctorsArrayList;
    ArrayList<DoctorsModel> docModelArrayList;
    DoctorsModel docModel;
    private String docId;
    private String selectedTimesSlot;
    private Activity mActivity;
    String appoinmentDate;
    private String reasonForAppt;
    /**
     * Starts empty and is replaced by the selected department's id; it is sent as DepartmentId and
     * used to filter the doctor list.
     */
    private String depId = "";
    private String mVaccinationType;
    /**
     * Weekday number 1 to 7 of the picked date, as produced by findDateId, sent as DayId when
     * fetching slots.
     */
    private int dateId;
    SimpleDateFormat df;
    Date newDate, currDate;
    /**
     * Stays null until a date is picked, which lets the doctor spinner skip the slot request when
     * no date exists yet.
     */
    String formattedDate;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appt_newappoinment);
        mActivity = this;
        // Intent data is read before the views are set up because initialiseUI copies the title
        // extra into the reason field.
        getIntentDatas();
        initialiseUI();
        setActionBar();
        // Without a connection no department list is requested, so both spinners stay empty and
        // booking cannot proceed.
        if (Utils.checkInternetConnection(mActivity)) {
            getSpecialityListApi();
        } else {
            Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
        }
    }

    private void getIntentDatas() {
        try {
            // A missing extra leaves mVaccinationType null; any exception reading the intent is
            // swallowed.
            mVaccinationType = getIntent().getStringExtra("mTitle");
        } catch (Exception e) {
        }
    }

    /**
     * Maps Calendar.DAY_OF_WEEK onto 1 for Sunday through 7 for Saturday, which matches the
     * Calendar constants themselves; for example a Wednesday gives 4. The 0 default is only
     * returned if no case matches.
     */
    private int findDateId(Date mDate) {
        int Value = 0;
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(mDate);
        int mDay = calendar.get(Calendar.DAY_OF_WEEK);
        switch (mDay) {
            case Calendar.SUNDAY:
                Value = 1;
                System.out.println("It's SUNDAY !:Value" + Value);
                break;
            case Calendar.MONDAY:
                Value = 2;
                System.out.println("It's MONDAY !:Value" + Value);
                break;
            case Calendar.TUESDAY:
                Value = 3;
                System.out.println("It's TUESDAY !:Value" + Value);
                break;
            case Calendar.WEDNESDAY:
                Value = 4;
                System.out.println("It's WEDNESDAY !:Value" + Value);
                break;
            case Calendar.THURSDAY:
                Value = 5;
                System.out.println("It's THURSDAY !:Value" + Value);
                break;
            case Calendar.FRIDAY:
                Value = 6;
                System.out.println("It's FRIDAY !:Value" + Value);
                break;
            case Calendar.SATURDAY:
                Value = 7;
                System.out.println("It's SATURDAY !:Value" + Value);
                break;
        }

        System.out.println("RETURNING VALUE:Value" + Value);
        return Value;
    }

    /**
     * Returns true when something required is missing, so callers book only on false. It also
     * stores the trimmed reason in reasonForAppt, which addAppoinmentAPI then sends, so it must
     * run before that call.
     */
    public boolean checkfield() {
        boolean check = false;
        String strDate = edtDate.getText().toString().trim();
        String strReason = edtReason.getText().toString().trim();
        String strDept = (String) spnDepartment.getSelectedItem();
        String strPhysicianName = (String) spnDocName.getSelectedItem();
        reasonForAppt = edtReason.getText().toString().trim();
        // The physician name is null-checked because the doctor spinner can be left with an empty
        // adapter when a department has no doctors.
        if (strDate.equalsIgnoreCase("") || strReason.equalsIgnoreCase("") || strDept.equalsIgnoreCase("") || strPhysicianName == null || strPhysicianName.equalsIgnoreCase("")) {
            check = true;
        }
        return check;
    }


    /**
     * Sends one POST whose name and value arrays pair up by index, nine entries each. Doctor and
     * type come from the doctor spinner, department from the department spinner, and start, end
     * and slot text from the grid click.
     */
    private void addAppoinmentAPI() {
        if (!edtDate.getText().toString().trim().equals("")) {
            // The picker writes the field as dd/MM/yyyy, and the server receives it rewritten to
            // the yyyy-MM-dd'T'HH:mm:ss'Z' pattern; an empty field is sent as an empty string.
            appoinmentDate = Utils.dateFormatConversion(edtDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        } else {
            appoinmentDate = "";
        }
        InternetManager manager = new InternetManager("https://api.clinic.example/api//Appointment/AddAppointment");
        String[] name = new String[]{"PatientId", "DoctorId", "Type", "AppointmentDate", "StartTime", "EndTime", "DepartmentId", "Reason", "Time"};
        String[] value = new String[]{PrefernceManager.getSignUpUserId(mActivity), docId, apptTypeId, appoinmentDate, startTimeslot, endTimeSlot, depId, reasonForAppt, selectedTimesSlot};
        manager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("10072015:API Response::" + successResponse);
                try {
                    JSONObject jobject = new JSONObject(successResponse);
                    String msg = jobject.optString("Message");
                    // Only a Message of Success, in any letter case, counts as booked and closes
                    // the screen; any other message or unparsable body shows the error toast and
                    // keeps the form for another try.
                    if (msg.equalsIgnoreCase("Success")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.appoinment_success_msg), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                // A transport failure only shows a toast; no field is reset, so the user can press
                // Book again.
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Binds views and wires every listener; nothing here calls the network directly, the listeners
     * do it later.
     */
    private void initialiseUI() {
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
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        edtReason.setText(mVaccinationType);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        gridslots = (GridView) findViewById(R.id.gridViewTime);
        // The booking buttons stay hidden until a time slot is tapped in the grid, which is what
        // makes the slot fields non-null at booking time.
        relButtons.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.custom_header_title_text)).setText(R.string.appt_new_appoinment);


        // Asking the parent not to intercept keeps the enclosing ScrollView from taking the
        // gesture, so the grid can scroll itself; returning false still lets the grid handle the
        // touch.
        gridslots.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                System.out.println("23112015Touching!!");
                return false;
            }
        });

        imgDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the icon and the date field open the same managed dialog, id 999, built in
                // onCreateDialog.
                showDialog(999);
            }
        });
        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(999);
            }
        });

        // Reveals the slot grid only once a date is entered and the last slot request returned at
        // least one slot; otherwise a toast says why nothing appears.
        lnrfetchschdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(Utils.checkInternetConnection(mActivity)) {
                   if (edtDate.getText().toString().trim().equals("")) {
                       Toast.makeText(mActivity, getResources().getString(R.string.date_value_validationmsg), Toast.LENGTH_LONG).show();
                   } else if (shdlModelArrayList == null || shdlModelArrayList.size() == 0) {
                       Toast.makeText(mActivity, getResources().getString(R.string.doctor_appt_not_avail), Toast.LENGTH_LONG).show();
                   } else {
                       gridslots.setVisibility(View.VISIBLE);

                   }
               }else{
                   Utils.showtoast(mActivity,getResources().getString(R.string.common_error_msg));
               }

            }
        });


        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // Hides the keyboard on any touch in the scroll area; returning false lets scrolling
        // continue normally.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });

        btnBookAppt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first, then field completeness, so an offline user never
                // sees the missing-fields warning.
                if (Utils.checkInternetConnection(mActivity)) {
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

    /**
     * Replaces the default action bar with a custom header whose left image closes the screen.
     */
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.appoinments));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    //Get All Speciality List
    private void getSpecialityListApi() {
        // The language stored in preferences is passed so department names come back localised.
        InternetManager manager = new InternetManager("https://api.clinic.example/api/Settings/DepartmentList?HospitalId=&language=" + PrefernceManager.getLanguage(mActivity));
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                // The slot list is created here as well, so it exists before any doctor or slot
                // callback clears it.
                shdlModelArrayList = new ArrayList<ScheduleModel>();
                specialityModelArrayList = new ArrayList<SpecialityModel>();
                SpinnerspecialityArrayList = new ArrayList<>();
                System.out.println("Response:" + successResponse);
                try {
                    JSONArray jsonArray = new JSONArray(successResponse);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        // getModelValues appends the title to the spinner list while this loop
                        // appends the model, keeping both lists index-aligned for the spinner
                        // callback.
                        specialityModelArrayList.add(getModelValues(jsonObject));
                    }
                    // The adapter is attached only after every department is parsed; a parse error
                    // skips it and leaves the spinner empty.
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
     * Copies one slot row into a new model; optString yields an empty string for absent keys, so
     * missing fields do not throw.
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

    /**
     * Builds a department model and, as a side effect, appends its name to the spinner label list;
     * callers must add the returned model to specialityModelArrayList to keep the indexes matched.
     */
    private SpecialityModel getModelValues(JSONObject jsonObject) {
        specialityModel = new SpecialityModel();
        specialityModel.setId(jsonObject.optString("Id"));
        specialityModel.setmDptTitle(jsonObject.optString("Name"));
        specialityModel.setmDptDescription(jsonObject.optString("Description"));
        specialityModel.setmDptImage(jsonObject.optString("Image"));
        SpinnerspecialityArrayList.add(specialityModel.getmDptTitle());
        return specialityModel;
    }


    /**
     * A Spinner reports its initial selection once it has items, so attaching this adapter
     * normally fires onItemSelected for the first department and loads its doctors without a tap.
     */
    private void setAdaper() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, SpinnerspecialityArrayList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        System.out.println("Medocationlist:" + specialityModelArrayList.size());
        spnDepartment.setAdapter(adapter);
        spnDepartment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes specialityModelArrayList, which stays aligned with the
                // label list built in getModelValues.
                depId = specialityModelArrayList.get(position).getId();
                getDoctorListApi(depId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    //Get All DoctorsList
    private void getDoctorListApi(String depId) {

        // The request carries no department; the list is filtered against the depId argument
        // below, so a department with no matching doctors ends with an empty spinner.
        InternetManager manager = new InternetManager("https://api.clinic.example/api/Settings/DoctorList?TypeId=" + 2 + "&language=" + PrefernceManager.getLanguage(mActivity));
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                docModelArrayList = new ArrayList<DoctorsModel>();
                SpinnerDoctorsArrayList = new ArrayList<>();
                System.out.println("Response:" + successResponse);
                try {
                    JSONArray jsonArray = new JSONArray(successResponse);
                    // An empty response also wipes the slots and hides the grid and the chosen
                    // time, so slots from a previous doctor cannot be booked under the new
                    // department.
                    if (jsonArray.length() == 0) {
                        Toast.makeText(mActivity, getResources().getString(R.string.doctor_no_availability), Toast.LENGTH_LONG).show();
                        SpinnerDoctorsArrayList.clear();
                        shdlModelArrayList.clear();
                        gridslots.setVisibility(View.GONE);
                        lnrTime.setVisibility(View.GONE);
                        setDocAdaper();

                    } else {
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                            // String equality on DepartmentId keeps only the selected department's
                            // doctors; the shown loop has no other filter.
                            if (jsonObject.optString("DepartmentId").equals(depId)) {
                                docModelArrayList.add(getDocModelValues(jsonObject));
                            }

                        }
                        setDocAdaper();
                    }
                } catch (Exception e) {
                    // On a parse error both doctor lists are cleared and the empty adapter is
                    // reattached, so no stale doctor remains selectable.
                    SpinnerDoctorsArrayList.clear();
                    docModelArrayList.clear();
                    setDocAdaper();
                    Toast.makeText(mActivity, getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void responseFailure(String failureResponse) {

            }
        });


    }

    /**
     * Builds a doctor model and appends its name to the spinner labels; the caller adds the model,
     * keeping both lists aligned by index.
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

    /**
     * A fresh adapter is attached on every doctor response, which normally re-fires the selection
     * callback for the first doctor.
     */
    private void setDocAdaper() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, SpinnerDoctorsArrayList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        System.out.println("SpinnerDoctorsArrayList:size" + SpinnerDoctorsArrayList.size());
        spnDocName.setAdapter(adapter);
        spnDocName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Doctor id and appointment type id saved here are reused by both the slot request
                // and the booking POST.
                docId = docModelArrayList.get(position).getmDocId();
                apptType = docModelArrayList.get(position).getmAppointmentType();
                apptTypeId = docModelArrayList.get(position).getmAppointmentTypeId();
                // Slots are fetched here only after a date has been picked; otherwise showDate
                // fetches them once a date is chosen.
                if (formattedDate != null) {
                    getDoctorTimeSlotApi(docId);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        // the callback received when the user "sets" the date in the dialog
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            // The picker gives the month zero-based, which matches what Calendar.set inside
            // showDate expects.
            showDate(arg1, arg2, arg3);
        }
    };


    /**
     * Activity.showDialog builds a dialog for an id only the first time and reuses it after that,
     * so newDate is the moment the picker was first opened, not each opening.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        DatePickerDialog dialog = null;
        switch (id) {
            case 999:
                dialog = new DatePickerDialog(this, myDateListener, year, month, day);
                Calendar c = Calendar.getInstance();
                newDate = c.getTime();
                // Days before today cannot be chosen in the picker itself; showDate still rejects
                // earlier results on its own.
                dialog.getDatePicker().setMinDate(Utils.startOfToday());
                break;

        }
        return dialog;
    }

    /**
     * The appointment type id is sent as Type in both the slot query and the booking; it is set
     * only by the doctor spinner.
     */
    String apptType, apptTypeId;
    /**
     * Start and end of the tapped slot are set only by the grid click and read by
     * addAppoinmentAPI.
     */
    private String endTimeSlot;
    private String startTimeslot;

    /**
     * cal takes the current time of day, so picking today yields a moment later than newDate and
     * passes the after test; a past day falls through to the validation toast. Accepted dates fill
     * the field, compute the weekday id and the query date, then request slots if a doctor is
     * selected.
     */
    private void showDate(int year, int month, int day) {
        Date result = null;
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        result = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        if (newDate.equals(result)) {
            edtDate.setText(sdf.format(result));
            dateId = findDateId(result);
            setDate(result);
            if (spnDocName.getSelectedItem() != null) {
                getDoctorTimeSlotApi(docId);
            } else {
                Toast.makeText(mActivity, getResources().getString(R.string.doctor_select_doctor), Toast.LENGTH_LONG).show();
            }

        } else if (result.after(newDate)) {
            edtDate.setText(sdf.format(result));
            dateId = findDateId(result);
            setDate(result);
            if (spnDocName.getSelectedItem() != null) {
                getDoctorTimeSlotApi(docId);
            } else {
                Toast.makeText(mActivity, getResources().getString(R.string.doctor_select_doctor), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.appt_date_validationmsg), Toast.LENGTH_LONG).show();
        }
    }

    //Get the doctor's time slots for the selected date
    public void getDoctorTimeSlotApi(String Docid) {
        // The slot query combines the user id, weekday id from findDateId, the doctor, the type id
        // and the MMM-dd-yyyy date built in setDate.
        InternetManager manager = new InternetManager("https://api.clinic.example/api/Appointment/AppointmentTimeSlotList1?UserId=" + PrefernceManager.getSignUpUserId(mActivity) + "&DayId=" + dateId + "&DoctorId=" + Docid + "&Type=" + apptTypeId + "&Date=" + formattedDate);
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response:" + successResponse);
                try {

                    JSONObject jobject = new JSONObject(successResponse);
                    // Slots are expected under a Table array of a JSON object; a body without it
                    // throws and is only logged, leaving the previous slots in place.
                    JSONArray jsonArray = jobject.getJSONArray("Table");
                    if (jsonArray.length() == 0) {
                        Toast.makeText(mActivity, getResources().getString(R.string.doctor_appt_not_avail), Toast.LENGTH_LONG).show();
                    }
                    // Clearing the existing list, rather than replacing it, keeps the same
                    // instance that the grid click handler reads by position.
                    shdlModelArrayList.clear();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                        System.out.println("Response:jsonObject" + jsonObject1);
                        shdlModelArrayList.add(getScheduleModelValues(jsonObject1));
                    }
                    CustomTimeSlotGrid adapter = new CustomTimeSlotGrid(mActivity, shdlModelArrayList);
                    // The grid is refilled but kept hidden; it is shown only when the user taps
                    // the fetch-schedule row.
                    gridslots.setVisibility(View.GONE);
                    gridslots.setAdapter(adapter);

                    gridslots.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The clicked position indexes shdlModelArrayList, which backs the
                            // adapter just set, so the row and the model match.
                            startTimeslot = shdlModelArrayList.get(position).getmStartTime();
                            endTimeSlot = shdlModelArrayList.get(position).getmEndTime();
                            lnrTime.setVisibility(View.VISIBLE);
                            selectedTimesSlot = shdlModelArrayList.get(position).getmTimeSlot();
                            txtApptTime.setText(selectedTimesSlot);
                            gridslots.setVisibility(View.GONE);
                            // Choosing a slot collapses the grid and shows the booking buttons,
                            // which is the only way those buttons become visible.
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
     * Builds formattedDate as abbreviated month name, two-digit day and four-digit year joined by
     * hyphens; the month and weekday names follow the device locale. The same call also resets
     * calendar and df.
     */
    public void setDate(Date result) {

        String dayOfTheWeek = (String) DateFormat.format("EEEE", result); // Thursday
        String stringMonth = (String) DateFormat.format("MMM", result); // Jun

        String s = (String) DateFormat.format("MM", result); // 06
        String year = (String) DateFormat.format("yyyy", result); // 2013
        String day = (String) DateFormat.format("dd", result);

        calendar = Calendar.getInstance();
        df = new SimpleDateFormat("dd-MMM-yyyy");
         formattedDate = stringMonth + "-" + day + "-" + year;
        System.out.println("18112015:formattedDateDay" + dayOfTheWeek + "Month" + stringMonth + "day" + day);

    }

    /**
     * Parses a yyyy-MM-dd'T'HH:mm:ss timestamp and reformats it as HH:mm:aa, that is 24-hour hours
     * and minutes followed by the AM or PM marker; unparsable input throws ParseException to the
     * caller.
     */
    public String gmodifyDateLayout(String inputDate) throws ParseException {
        Date date = null;
        String outputDateStr = null;
        SimpleDateFormat inputFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss");

        date = inputFormat.parse(inputDate);
        SimpleDateFormat outputFormat = new SimpleDateFormat(
                "HH:mm:aa");
        outputDateStr = outputFormat.format(date);
        return outputDateStr;

    }


}
