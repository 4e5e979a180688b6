/*
 * Lets the user book an appointment through a chain of dependent pickers that are filled from
 * network requests. Startup loads the country list and a department list. Picking a country loads
 * its hospitals, picking a hospital reloads departments, picking a department loads doctors, and
 * picking a doctor or a date loads time slots. Each response fills a model list and a matching
 * name list, so a spinner position indexes straight into the model list. The chosen ids, date and
 * slot are kept in fields, and the Book button checks them and posts them all in one request.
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

public class NewAppoinmentActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {
    /*
    Declaration variables
     */
    private Activity mActivity;
    private TextView txtCancel, txtApptStaus, txtApptTime;
    private EditText edtReason, edtDate;
    private Spinner spnDepartment, spnDocName, spnHospital, spnCountry;
    private ImageView imageView, imgDatePicker;
    private GridView gridslots;
    /**
     * Ids picked through the spinners (department, doctor, hospital, country); each is replaced
     * whenever its spinner's selection changes and is read later when building request URLs and
     * the booking post.
     */
    private String depId, docId, hospitalId, countryId, reasonForAppt, mVaccinationType, startTime, EndTime, hospitalIntentID, countryIntentID;
    private LinearLayout lnrfetchschdl, lnrTime, lnrStatus;
    LinearLayout relButtons;
    private Button btnBookAppt;
    ScrollView scrollView;
    private ScheduleModel shdlModel;
    private ArrayList<ScheduleModel> shdlModelArrayList;
    /**
     * Current year, month (zero-based, as Calendar gives it) and day, read once in initialiseUI to
     * seed the date picker's initial position.
     */
    private int year, month, day;
    private Calendar calendar;
    /**
     * Day-of-week number from findDateId for the chosen date, sent as DayId in the slot request;
     * it stays 0 until a date has been picked.
     */
    private int dateId;
    SpecialityModel specialityModel;
    ArrayList<SpecialityModel> specialityModelArrayList;
    ArrayList<DoctorsModel> docModelArrayList;
    DoctorsModel docModel;
    String appoinmentDate;
    /**
     * Spinner label lists built alongside specialityModelArrayList and docModelArrayList in the
     * same order, so spinner position i matches model index i.
     */
    ArrayList<String> SpinnerspecialityArrayList;
    ArrayList<String> SpinnerDoctorsArrayList;
    private HospitalLocationsModel hospLocationModel;
    private ArrayList<HospitalLocationsModel> hospLocationModelArrayList;
    private ArrayList<String> hospitalList;
    private CountryListModel countryListModel;
    private ArrayList<CountryListModel> countryListModelArrayList;
    private ArrayList<String> countryList;
    /**
     * Time text, start time and end time of the slot tapped in the grid; they go into the booking
     * post as Time, StartTime and EndTime.
     */
    private String selectedTimesSlot, startTimeslot, endTimeSlot;
    String apptType, apptTypeId;
    SimpleDateFormat df;
    String formattedDate;
    /**
     * newDate holds the moment the date dialog was created and is the lower bound that showDate
     * compares picked dates against.
     */
    Date newDate, currDate;

    /*
    Donot allow  to select the back date
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            showDate(selectedYear, selectedMonth, selectedDay);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appt_newappoinment);
        mActivity = NewAppoinmentActivity.this;
        initialiseUI();
        setActionBar();
        // hospitalId has not been set yet at this point; once the hospital list arrives, selecting
        // a hospital repeats the department request with a real id.
        if (Utils.checkInternetConnection(mActivity)) {
            getSpecialityListApi(hospitalId);
            getCountryListAPI();
        } else {
            Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
        }
    }

    /*
    Read the intent extras
     */
    private void getIntentDatas() {
        try {
            mVaccinationType = getIntent().getStringExtra("mTitle");
        } catch (Exception e) {
        }
    }

    /*
    Get the days number
     */
    private int findDateId(Date date) {
        int value = 0;
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Calendar numbers Sunday as 1 through Saturday as 7, and the switch maps each day to that
        // same number, so a Wednesday gives 4. The 0 default is returned only if no case matches.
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

    /*
    Checking of validation for the depertment,doctor name,reason and date
     */
    public boolean checkfield() {
        String strDate = edtDate.getText().toString().trim();
        String strReason = edtReason.getText().toString().trim();
        String strDept = (String) spnDepartment.getSelectedItem();
        String strPhysicianName = (String) spnDocName.getSelectedItem();
        // Stores the untrimmed reason text as a side effect; addAppoinmentAPI sends this value, so
        // checkfield must run before it.
        reasonForAppt = edtReason.getText().toString();
        boolean emptyField = strDate.equalsIgnoreCase("") || strReason.equalsIgnoreCase("") || strDept == null || strDept.equalsIgnoreCase("") ||
                strPhysicianName == null || strPhysicianName.equalsIgnoreCase("");
        return emptyField;
    }

    /*
    add the appoinment
     */
    private void addAppoinmentAPI() {
        if (!edtDate.getText().toString().trim().equals("")) {
            // The field holds dd/MM/yyyy text set by showDate; Utils.dateFormatConversion
            // re-expresses it in the ISO-style pattern the booking post uses.
            appoinmentDate = Utils.dateFormatConversion(edtDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        } else {
            appoinmentDate = "";
        }

        InternetManager manager = new InternetManager("https://api.clinic.example/api//Appointment/AddAppointment");
        // tag and value are paired by index (eleven each), so adding or reordering a field means
        // editing both arrays in step. Type is always sent as "1", and Time carries the slot text
        // shown in txtApptTime.
        String tag[] = {"PatientId", "DoctorId", "Type", "AppointmentDate", "CountryId", "HospitalId", "StartTime", "EndTime", "DepartmentId", "Reason", "Time"};
        String value[] = {PrefernceManager.getSignUpUserId(mActivity), docId, "1", appoinmentDate, countryId, hospitalId, startTimeslot, endTimeSlot, depId, reasonForAppt, selectedTimesSlot};
        manager.getResponsePOST(mActivity, tag, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("10072015:API Response::" + successResponse);
                try {
                    JSONObject JsonResponse = new JSONObject(successResponse);
                    // optString yields "" when Message is absent, so such a reply takes the else
                    // branch and shows an empty toast rather than the success path.
                    String status = JsonResponse.optString("Message");
                    // Only a Message equal to "Success", in any letter case, closes the screen;
                    // any other message is shown to the user, and the form stays open for another
                    // try.
                    if (status.equalsIgnoreCase("Success")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.appoinment_success_msg), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(mActivity, status, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();

            }
        });

    }

    /*
    initialization of the compounenet defined in the XML
     */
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
        TextView title = (TextView) findViewById(R.id.custom_header_title_text);
        title.setText(R.string.appt_new_appoinment);
        // The picker opens on today's date because these three fields come from the current time.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        gridslots = (GridView) findViewById(R.id.gridViewTime);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        // The Book and Cancel row stays hidden until a time slot is tapped in the grid.
        relButtons.setVisibility(View.GONE);
        gridslots.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the enclosing ScrollView from taking over the gesture so the grid can
                // scroll by itself; returning false lets the grid still handle the touch normally.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                System.out.println("23112015Touching!!");
                return false;
            }
        });
        imgDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 999 is the id onCreateDialog answers with the date picker; the date field and
                // the calendar icon open the same dialog.
                showDialog(999);
            }
        });
        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(999);
            }
        });

        lnrfetchschdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: a date must be present, then a doctor selected, then at
                // least one slot must have been loaded. Only then is the slot grid shown in place
                // of the chosen-time row.
                if (edtDate.getText().toString().trim().equals("")) {
                    Toast.makeText(mActivity, getResources().getString(R.string.date_value_validationmsg), Toast.LENGTH_LONG).show();
                } else if (spnDocName.getSelectedItem() == null) {
                    Toast.makeText(mActivity, getResources().getString(R.string.doctor_select_doctor), Toast.LENGTH_LONG).show();
                } else if (shdlModelArrayList.size() == 0) {
                    Toast.makeText(mActivity, getResources().getString(R.string.doctor_appt_not_avail), Toast.LENGTH_LONG).show();
                } else {
                    lnrTime.setVisibility(View.GONE);
                    gridslots.setVisibility(View.VISIBLE);
                }
            }
        });
		/*
		 * ON Clicking cancel button
		 */
        txtCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the scroll area dismisses the keyboard; returning false keeps
                // normal scrolling.
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });
        btnBookAppt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Booking needs a connection first and then a complete form; checkfield returning
                // true means a field is empty, and only the warning toast is shown.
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

    /*
    Set the header
     */
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        // Inflates a custom header with a back icon and shows it instead of the default action bar
        // content, with the home and up affordances switched off.
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.appoinments));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:"+AppoinmentListActivity.isFeedBackListEmpty);

                // The back icon reads a static String flag on AppoinmentListActivity: "false" just
                // finishes, while "true" also sets isFeedBackPressed to "true" before finishing.
                // Any other value leaves the screen open and only hides the keyboard.
                if(AppoinmentListActivity.isFeedBackListEmpty.equals("false")){
                    System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + AppoinmentListActivity.isFeedBackListEmpty);
                    mActivity.finish();
                }else if(AppoinmentListActivity.isFeedBackListEmpty.equals("true")){
                    System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:"+AppoinmentListActivity.isFeedBackListEmpty);
                    AppoinmentListActivity.isFeedBackPressed = "true";
                    mActivity.finish();
                }
                Utils.hideKeyBoard(mActivity);
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /*
    Get the speciality
     */
    private void getSpecialityListApi(final String hospitalId) {
        // Language comes from saved preferences, so the department names arrive in the user's
        // chosen language.
        InternetManager manager = new InternetManager("https://api.clinic.example/api/Settings/DepartmentList" + "?HospitalId=" + hospitalId + "&language=" + PrefernceManager.getLanguage(mActivity));
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                // The schedule list is recreated here too, so each new department list starts with
                // no loaded slots; the fetch-schedule click and the doctor handler rely on this
                // list existing.
                shdlModelArrayList = new ArrayList<>();
                specialityModelArrayList = new ArrayList<>();
                SpinnerspecialityArrayList = new ArrayList<>();
                System.out.println("Response:" + successResponse);
                try {
                    JSONArray jsonArrayMain = new JSONArray(successResponse);
                    for (int i = 0; i < jsonArrayMain.length(); i++) {
                        JSONObject jsonChildNode = jsonArrayMain.getJSONObject(i);
                        specialityModelArrayList.add(getModelValues(jsonChildNode));
                    }
                    // Replacing the adapter makes the spinner report its first row as selected,
                    // which starts the department to doctor to slot chain without a user tap.
                    setAdaper();
                } catch (Exception e) {
                    // On a parse failure the department spinner keeps its previous adapter, and
                    // the error goes only to the log.
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
            }
        });
    }

    private ScheduleModel getScheduleModelValues(JSONObject schedule) throws ParseException {
        shdlModel = new ScheduleModel();
        // optString gives "" for missing keys, so a slot with absent times still appears in the
        // grid with blank values.
        shdlModel.setmStartTime(schedule.optString("StartTime"));
        shdlModel.setmEndTime(schedule.optString("EndTime"));
        shdlModel.setmDayId(schedule.optString("DayId"));
        shdlModel.setmTimeSlot(schedule.optString("Time"));
        System.out.println("20102015+setmTimeSlot" + schedule.optString("Time"));
        return shdlModel;
    }

    private SpecialityModel getModelValues(JSONObject jsonChildNode) {
        // Adds the department name to the spinner label list while building the model, which keeps
        // label and model at the same index.
        specialityModel = new SpecialityModel();
        specialityModel.setId(jsonChildNode.optString("DepartmentId"));
        specialityModel.setmDptTitle(jsonChildNode.optString("DepartmentName"));
        specialityModel.setmDptDescription(jsonChildNode.optString("Description"));
        specialityModel.setmDptImage(jsonChildNode.optString("Image"));
        SpinnerspecialityArrayList.add(specialityModel.getmDptTitle());
        return specialityModel;
    }

    /*
    Specaility Adapter
     */
    private void setAdaper() {
        ArrayAdapter<String> adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, SpinnerspecialityArrayList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        System.out.println("hospitallist:" + (hospitalList == null ? 0 : hospitalList.size()));
        spnDepartment.setAdapter(adapter);
        spnDepartment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes specialityModelArrayList directly, which holds because both
                // lists were filled in one loop over the same response.
                depId = specialityModelArrayList.get(i).getId();
                getDoctorListApi(depId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /*
    Doctorlist from the API
     */
    private void getDoctorListApi(String depId) {
        // TypeId is fixed at 1 here, matching the Type 1 sent with the slot request and the
        // booking post.
        InternetManager manager = new InternetManager("https://api.clinic.example/api/Settings/DoctorByType" + "?DepartmentId=" + depId + "&TypeId=1" + "&language=" + PrefernceManager.getLanguage(mActivity));
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                docModelArrayList = new ArrayList<>();
                SpinnerDoctorsArrayList = new ArrayList<>();
                System.out.println("Response:" + successResponse);
                try {
                    JSONArray jsonArrayMain = new JSONArray(successResponse);
                    // An empty reply empties the doctor spinner and clears loaded slots, then
                    // hides the slot grid and the chosen-time row. With no rows, getSelectedItem
                    // returns null, which the fetch-schedule click, showDate and checkfield treat
                    // as no doctor chosen.
                    if (jsonArrayMain.length() == 0) {
                        Toast.makeText(mActivity, getResources().getString(R.string.doctor_no_availability), Toast.LENGTH_LONG).show();
                        SpinnerDoctorsArrayList.clear();
                        shdlModelArrayList.clear();
                        gridslots.setVisibility(View.GONE);
                        lnrTime.setVisibility(View.GONE);
                        setDocAdaper();
                    } else {
                        for (int i = 0; i < jsonArrayMain.length(); i++) {
                            JSONObject jsonChildNode = jsonArrayMain.getJSONObject(i);
                            docModelArrayList.add(getDocModelValues(jsonChildNode));
                            // The adapter is rebuilt after each doctor is added; the build after
                            // the last doctor covers the whole list.
                            setDocAdaper();
                        }
                    }
                } catch (Exception e) {
                    // Any parse error shows a server-error toast and leaves the previous doctor
                    // spinner contents in place.
                    Toast.makeText(mActivity, getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
            }
        });
    }

    /*
    Doctor model
     */
    private DoctorsModel getDocModelValues(JSONObject jsonChildNode) {
        docModel = new DoctorsModel();
        docModel.setmDocId(jsonChildNode.optString("DoctorId"));
        docModel.setmDocName(jsonChildNode.optString("DoctorName"));
        docModel.setmDocDescription(jsonChildNode.optString("Description"));
        docModel.setmDocDptId(jsonChildNode.optString("DepartmentId"));
        docModel.setmDocDeptName(jsonChildNode.optString("DepartmentName"));
        docModel.setmDocRating(jsonChildNode.optString("Rating"));
        docModel.setmDocImage(jsonChildNode.optString("Image"));
        docModel.setmAppointmentType(jsonChildNode.optString("AppointmentType"));
        docModel.setmAppointmentTypeId(jsonChildNode.optString("AppointmentTypeId"));
        docModel.setmChildType(jsonChildNode.optString("ChildType"));
        // Keeps SpinnerDoctorsArrayList in the same order as docModelArrayList so setDocAdaper's
        // position lookup finds the right doctor.
        SpinnerDoctorsArrayList.add(docModel.getmDocName());
        return docModel;
    }

    /*
    Doctor adapter
     */
    private void setDocAdaper() {
        ArrayAdapter<String> adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, SpinnerDoctorsArrayList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        System.out.println("SpinnerDoctorsArrayList:size" + SpinnerDoctorsArrayList.size());
        spnDocName.setAdapter(adapter);
        spnDocName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Records the doctor and its appointment type, then asks for slots with the
                // current hospitalId, dateId and formattedDate; before a date is picked those are
                // 0 and unset.
                docId = docModelArrayList.get(i).getmDocId();
                apptType = docModelArrayList.get(i).getmAppointmentType();
                apptTypeId = docModelArrayList.get(i).getmAppointmentTypeId();
                getDoctorTimeSlotApi(docId, hospitalId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /*
    ON Selection of date
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        DatePickerDialog mDialog = null;

        switch (id) {
            case 999: {
                // The dialog opens at the stored year, month and day, and newDate is set to the
                // current moment, including time of day, for showDate's comparison.
                mDialog = new DatePickerDialog(this, myDateListener, year, month, day);
                Calendar c = Calendar.getInstance();
                newDate = c.getTime();
                // Utils.startOfToday() is the picker's minimum, so days before today cannot be
                // chosen in the dialog itself.
                mDialog.getDatePicker().setMinDate(Utils.startOfToday());
            }
        }
        return mDialog;
    }

    /*
    Show the date
     */
    private void showDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // Only year, month and day are replaced, so cal keeps the current time of day; a date
        // picked for today is therefore a little later than newDate and usually passes the after()
        // test rather than equals().
        cal.set(year, month, day);
        Date dateSpecified = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        // Today and later dates share the same steps: show the date as dd/MM/yyyy, compute the
        // weekday number and formatted date, then reload slots if a doctor is chosen. A date
        // before newDate only gets a validation toast, and the field keeps its old value.
        if (newDate.equals(dateSpecified)) {
            edtDate.setText(sdf.format(dateSpecified));
            dateId = findDateId(dateSpecified);
            setDate(dateSpecified);
            if (spnDocName.getSelectedItem() != null) {
                getDoctorTimeSlotApi(docId, hospitalId);
            } else {
                Toast.makeText(mActivity, getResources().getString(R.string.doctor_select_doctor), Toast.LENGTH_LONG).show();
            }
        } else if (dateSpecified.after(newDate)) {
            edtDate.setText(sdf.format(dateSpecified));
            dateId = findDateId(dateSpecified);
            setDate(dateSpecified);
            if (spnDocName.getSelectedItem() != null) {
                getDoctorTimeSlotApi(docId, hospitalId);
            } else {
                Toast.makeText(mActivity, getResources().getString(R.string.doctor_select_doctor), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.appt_date_validationmsg), Toast.LENGTH_LONG).show();
        }
    }

    /*
    Time And Hours
     */
    public void getDoctorTimeSlotApi(String Docid, String hospitalId) {
        // DayId, Date and CountryId come from fields set by showDate, setDate and the country
        // spinner, and Type is fixed at 1. A new doctor, date or hospital choice therefore changes
        // the query.
        InternetManager manager = new InternetManager("https://api.clinic.example/api/Appointment/AppointmentTimeSlotList1" + "?UserId=" + PrefernceManager.getSignUpUserId(mActivity) + "&DayId=" + dateId + "&DoctorId=" + Docid + "&HospitalId=" + hospitalId + "&CountryId=" + countryId + "&Type=" + 1 + "&Date=" + formattedDate);
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {

                System.out.println("Response:" + successResponse);
                try {
                    JSONObject jsonstatusnode = new JSONObject(successResponse);
                    // The slots are read from the reply's Table array; if that key is missing,
                    // getJSONArray throws, the catch logs it, and the previous slots stay in
                    // place.
                    JSONArray jsonArray = jsonstatusnode.getJSONArray("Table");
                    System.out.println("Response:jsonArray" + jsonArray);
                    System.out.println("Response:ArrayLength" + jsonArray.length());
                    // An empty Table only triggers a toast; the code still clears the list and
                    // installs an empty adapter, so old slots never stay visible.
                    if (jsonArray.length() == 0) {
                        Toast.makeText(mActivity, getResources().getString(R.string.doctor_appt_not_avail), Toast.LENGTH_LONG).show();
                    }
                    shdlModelArrayList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonChildNode = jsonArray.getJSONObject(i);
                        System.out.println("Response:jsonObject" + jsonChildNode);
                        shdlModelArrayList.add(getScheduleModelValues(jsonChildNode));
                    }
                    CustomTimeSlotGrid adapter = new CustomTimeSlotGrid(mActivity, shdlModelArrayList);
                    // The grid is filled but kept hidden; it appears only when the fetch-schedule
                    // row is tapped, and only if this list is non-empty.
                    gridslots.setVisibility(View.GONE);
                    gridslots.setAdapter(adapter);
                    gridslots.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Tapping a slot saves its start time, end time and time text for the
                            // booking post, shows the chosen time, hides the grid and reveals the
                            // Book button row.
                            startTimeslot = shdlModelArrayList.get(position).getmStartTime();
                            endTimeSlot = shdlModelArrayList.get(position).getmEndTime();
                            lnrTime.setVisibility(View.VISIBLE);
                            selectedTimesSlot = shdlModelArrayList.get(position).getmTimeSlot();
                            txtApptTime.setText(selectedTimesSlot);
                            gridslots.setVisibility(View.GONE);
                            relButtons.setVisibility(View.VISIBLE);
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
     * Builds formattedDate as abbreviated month, two-digit day and four-digit year joined by
     * hyphens (pattern MMM-dd-yyyy), the form sent as Date in the slot request. DateFormat.format
     * follows the device locale, so the month abbreviation follows that locale too; weekDay is
     * only logged.
     */
    public void setDate(Date r) {
//getting weekday name from timestamp
        String weekDay = (String) DateFormat.format("EEEE", r);
// Month as MMM
        String month = (String) DateFormat.format("MMM", r);
// Month as MM
        String month_number = (String) DateFormat.format("MM", r);
//getting year from timestamp
        String year = (String) DateFormat.format("yyyy", r);
//getting day from timestamp
        String day = (String) DateFormat.format("dd", r);
        calendar = Calendar.getInstance();
        df = new SimpleDateFormat("dd-MMM-yyyy");
        formattedDate = month + "-" + day + "-" + year;
        System.out.println("18112015:formattedDateDay" + weekDay + "Month" + month + "day" + day);
    }

    /*
    @return time converted into string
     */
    public String gmodifyDateLayout(String inputDate) throws ParseException {
        String outputDate = "";
        SimpleDateFormat df_input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat df_output = new SimpleDateFormat("HH:mm:aa");
        Date date;
        date = df_input.parse(inputDate);
        outputDate = df_output.format(date);
        return outputDate;
    }

    /*
   GET COUNTRYLISTAPI
    */
    private void getCountryListAPI() {
        InternetManager manager = new InternetManager("https://api.clinic.example/api/Settings/CountryList");
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                // Fresh lists are created on every success, so a repeated request replaces the
                // countries rather than appending to them.
                countryListModelArrayList = new ArrayList<>();
                countryList = new ArrayList<>();
                System.out.println("Response:" + successResponse);
                try {
                    JSONArray jsonArrayMain = new JSONArray(successResponse);
                    for (int i = 0; i < jsonArrayMain.length(); i++) {
                        JSONObject jsonChildNode = jsonArrayMain.getJSONObject(i);
                        countryListModelArrayList.add(getModelValuess(jsonChildNode));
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

    private CountryListModel getModelValuess(JSONObject jsonChildNode) {
        countryListModel = new CountryListModel();
        // The country name goes into countryList at the same index as its model in
        // countryListModelArrayList.
        countryListModel.setmLoacId(jsonChildNode.optString("CountryId"));
        countryListModel.setmLocName(jsonChildNode.optString("CountryName"));
        countryList.add(countryListModel.getmLocName());
        return countryListModel;
    }

    private void setAdaper1() {
        ArrayAdapter<String> adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, countryList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        System.out.println("countylist:" + countryList.size());
        spnCountry.setAdapter(adapter);
        spnCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Selecting a country, including the automatic first selection after the adapter
                // is set, stores its id for the slot request and booking post, then loads that
                // country's hospitals.
                countryId = countryListModelArrayList.get(i).getmLoacId();
                getHospitalListAPI(countryId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    private void setHospitals() {
        ArrayAdapter<String> adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, hospitalList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        System.out.println("hospitallist:" + hospitalList.size());
        spnHospital.setAdapter(adapter);
        spnHospital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Selecting a hospital stores its id and reloads departments for it; that reload
                // resets the slot list and cascades through doctors again.
                hospitalId = hospLocationModelArrayList.get(i).getmHospitalId();
                if (Utils.checkInternetConnection(mActivity)) {
                    getSpecialityListApi(hospitalId);
                } else {
                    Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private HospitalLocationsModel setHospital(JSONObject jsonChildNode) {
        hospLocationModel = new HospitalLocationsModel();
        hospLocationModel.setmLocationName(jsonChildNode.optString("Name"));
        hospLocationModel.setmHospitalId(jsonChildNode.optString("Id"));
        // Keeps hospitalList aligned with hospLocationModelArrayList so setHospitals can index the
        // model list by spinner position.
        hospitalList.add(hospLocationModel.getmLocationName());
        return hospLocationModel;
    }

    //API TO get Hospitallist
    private void getHospitalListAPI(String countryId) {
        InternetManager manager = new InternetManager("https://api.clinic.example/api/Settings/CountrywiseHospitalList" + "?CountryId=" + countryId);
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                hospLocationModelArrayList = new ArrayList<>();
                hospitalList = new ArrayList<>();
                System.out.println("Response:" + successResponse);
                try {
                    JSONArray jsonArrayMain = new JSONArray(successResponse);
                    for (int i = 0; i < jsonArrayMain.length(); i++) {
                        JSONObject jsonChildNode = jsonArrayMain.getJSONObject(i);
                        hospLocationModelArrayList.add(setHospital(jsonChildNode));
                    }
                    // Setting the adapter triggers selection of the first hospital, which starts
                    // the department request for it.
                    setHospitals();

                } catch (Exception e) {
                    // A malformed reply leaves the hospital spinner unchanged and is only logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
            }
        });
    }

//on back pressed
    @Override
    public void onBackPressed() {
        System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:"+AppoinmentListActivity.isFeedBackListEmpty);
        if(AppoinmentListActivity.isFeedBackListEmpty.equals("false")){
            System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + AppoinmentListActivity.isFeedBackListEmpty);
            mActivity.finish();
        }else if(AppoinmentListActivity.isFeedBackListEmpty.equals("true")){
            System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:"+AppoinmentListActivity.isFeedBackListEmpty);
            AppoinmentListActivity.isFeedBackPressed = "true";
            mActivity.finish();
        }
        Utils.hideKeyBoard(mActivity);
    }

}
