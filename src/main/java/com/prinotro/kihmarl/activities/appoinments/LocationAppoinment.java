/*
 * Lets a patient book an appointment by working through a chain of network lookups: countries,
 * then hospitals for the chosen country, then departments for the chosen hospital, then doctors
 * for the chosen department, then that doctor's time slots for the chosen date. Each lookup's
 * success callback fills a model list and a parallel name list, then binds the names to a spinner.
 * Each spinner's selection listener stores an id field and starts the next lookup, so the ids sent
 * at booking time come from these shared fields. A date picker sets the day id and re-fetches
 * slots. Picking a slot reveals the booking buttons, and the book button posts every stored field
 * once validation passes.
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

public class LocationAppoinment extends AppCompatActivity implements APIConstants,JsonTagConstants {
	private Activity mActivity;
	private Calendar calendar;
	private GridView gridslots;
	private TextView txtApptTime,txtCancel,txtApptStaus;
	private EditText edtDate;
	private EditText edtReason;
	/**
	 * newDate is captured when the date dialog is first created and is the reference that showDate
	 * compares picked dates against.
	 */
	Date currDate, newDate;
	SimpleDateFormat df;
	String formattedDate;
	private Button btnBookAppt;
	ScrollView scrollView;
	private Spinner spnDepartment;
	private Spinner spnDocName, spnCountry,spnHospital;
	private ImageView imageView,imgDatePicker;
	private int year;
	private int month;
	private int day;
	/**
	 * Day-of-week id (1 to 7) from findDateId, sent as DayId in the time-slot query; it stays 0
	 * until a date is picked.
	 */
	private int dateId;
	/**
	 * Indices preselected in the country and hospital spinners; each stays 0 when no entry matches
	 * the id passed in the intent.
	 */
	private int position, postion1;
	/**
	 * startTimeslot, endTimeSlot and selectedTimesSlot are set only by a time-slot grid click and
	 * are posted as StartTime, EndTime and Time when booking.
	 */
	private String depId, docId, startTimeslot, EndTime, endTimeSlot, selectedTimesSlot,reasonForAppt;
	String apptType, apptTypeId;
	private LinearLayout lnrStatus,lnrTime,lnrfetchschdl;
	LinearLayout relButtons;

	private ScheduleModel shdlModel;
	DoctorsModel docModel;
	private CountryListModel countryListModel;
	private HospitalLocationsModel hospLocationModel;
	SpecialityModel specialityModel;
	/**
	 * Schedule rows for the current doctor and date; created in the department callback, then
	 * cleared and refilled by each time-slot response.
	 */
	private ArrayList<ScheduleModel> shdlModelArrayList;
	private ArrayList<CountryListModel> countryListModelArrayList;
	private ArrayList<HospitalLocationsModel> hospLocationModelArrayList;
	ArrayList<DoctorsModel> docModelArrayList;
	ArrayList<SpecialityModel> specialityModelArrayList;
	/**
	 * Each name list is kept index-aligned with its model list, so a spinner position can be used
	 * directly as an index into the models.
	 */
	ArrayList<String> SpinnerDoctorsArrayList, SpinnerspecialityArrayList;
	private ArrayList<String> countryList, hospitalList;
	/**
	 * countryIntentID and hospitalIntentID only choose the initial spinner selections; countryId
	 * and hospitalId follow whatever the user selects.
	 */
	private String countryId, hospitalId, countryIntentID, hospitalIntentID;

	String appoinmentDate;
	private String mVaccinationType;
	private String startTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appt_newappoinment);
		mActivity = LocationAppoinment.this;
		// Intent ids must be read before the network calls, because their callbacks use them to
		// choose the preselected spinner rows.
		getIntentDatas();

		initialiseUI();
		setActionBar();
		// Without a connection no lookup starts, so every spinner stays empty until a selection
		// can trigger one.
		if (Utils.checkInternetConnection(mActivity)) {
			getSpecialityListApi(hospitalIntentID);
			getCountryListAPI();

		} else {
			Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
		}
	}

	private void getIntentDatas() {
		try {
			// A missing extra gives null, which matches no list entry, so that spinner keeps index
			// 0.
			hospitalIntentID = getIntent().getStringExtra("hospitalid");
			countryIntentID = getIntent().getStringExtra("countryid");

		} catch (Exception e) {

		}
	}

	/**
	 *
	 * @param localdate
	 * @return
	 * Get the day id of the given date
	 */

	private int findDateId(Date localdate) {
		/** Returns any date's day of the week */

		int Value = 0;
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(localdate);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// Maps Sunday to 1 through Saturday to 7, so a Wednesday yields 4; only a value outside
		// these seven constants would leave the result at 0.
		switch (dayOfWeek) {
			case Calendar.SUNDAY:
				Value = 1;
				System.out.println("It's SUNDAY !:" + "Value" + Value);
				break;
			case Calendar.MONDAY:
				Value = 2;
				System.out.println("It's MONDAY !:" + "Value" + Value);
				break;
			case Calendar.TUESDAY:
				Value = 3;
				System.out.println("It's TUESDAY !:" + "Value" + Value);
				break;
			case Calendar.WEDNESDAY:
				Value = 4;
				System.out.println("It's WEDNESDAY !:" + "Value" + Value);
				break;
			case Calendar.THURSDAY:
				Value = 5;
				System.out.println("It's THURSDAY !:" + "Value" + Value);
				break;
			case Calendar.FRIDAY:
				Value = 6;
				System.out.println("It's FRIDAY !:" + "Value" + Value);
				break;
			case Calendar.SATURDAY:
				Value = 7;
				System.out.println("It's SATURDAY !:" + "Value" + Value);
				break;
			default:
				break;

		}
		System.out.println("RETURNING VALUE:" + "Value" + Value);

		return Value;
	}

	/**
	 * Returns true when something required is missing, so callers book only on a false result.
	 */
	public boolean checkfield() {
		String date = edtDate.getText().toString().trim();
		String strReason = edtReason.getText().toString().trim();
		String strDept = (String) spnDepartment.getSelectedItem();
		String strPhysicianName = (String) spnDocName.getSelectedItem();
		// Side effect: stores the reason untrimmed in reasonForAppt, which addAppoinmentAPI posts,
		// so this check must run before booking.
		reasonForAppt = edtReason.getText().toString();

		// A spinner with no adapter or no rows returns null from getSelectedItem, which is why the
		// null checks come before equalsIgnoreCase.
		return date.equalsIgnoreCase("") || strReason.equalsIgnoreCase("")
				|| strDept == null || strDept.equalsIgnoreCase("")
				|| strPhysicianName == null || strPhysicianName.equalsIgnoreCase("");
	}

	private void addAppoinmentAPI() {
		// Converts the entered dd/MM/yyyy text with the target pattern yyyy-MM-dd'T'HH:mm:ss'Z';
		// an empty field is posted as an empty string.
		if (!edtDate.getText().toString().trim().equals("")) {
			appoinmentDate = Utils.dateFormatConversion(edtDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
		} else {
			appoinmentDate = "";
		}
		InternetManager internetManager = new InternetManager("https://clinicapi.example/api//Appointment/AddAppointment");
		// Names and values are paired by position, so both arrays must keep the same order and
		// length, 11 entries each.
		String[] dataNames = {"PatientId", "DoctorId", "Type", "AppointmentDate", "CountryId", "HospitalId", "StartTime", "EndTime", "DepartmentId", "Reason", "Time"};
		// The patient id comes from stored preferences; every other value comes from fields filled
		// earlier by spinner, grid or text input.
		String[] dataValues = {PrefernceManager.getSignUpUserId(mActivity), docId, apptTypeId, appoinmentDate, countryId, hospitalId, startTimeslot, endTimeSlot, depId, reasonForAppt, selectedTimesSlot};
		internetManager.getResponsePOST(mActivity, dataNames, dataValues, new InternetManager.ResponseListener() {

			@Override
			public void responseSuccess(String result) {
				System.out.println("10072015:API Response::" + result);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					// Only a Message of Success, in any letter case, counts as booked; any other
					// value or unparsable JSON shows the error toast and keeps the screen open.
					String status = jsonObject.optString("Message");
					if (status.equalsIgnoreCase("Success")) {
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

				// Transport failure shows a generic error string and the form stays as it was, so
				// the user can retry.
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

		// The current date seeds year, month and day, which the date picker dialog opens on.
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);

		edtReason.setText(mVaccinationType);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		gridslots = (GridView) findViewById(R.id.gridViewTime);
		relButtons.setVisibility(View.GONE);
		// Asks the parent ScrollView not to intercept this gesture so the slot grid can scroll
		// inside it; returning false lets the grid still handle the touch itself.
		gridslots.setOnTouchListener(new View.OnTouchListener() {

			// Setting on Touch Listener for handling the touch inside ScrollView
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Disallow the touch request for parent scroll on touch of child view
				v.getParent().requestDisallowInterceptTouchEvent(true);
				System.out.println("23112015" + "Touching!!");
				return false;
			}
		});

		imgDatePicker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Id 999 is the only id that onCreateDialog turns into a date picker.
				showDialog(999);

			}
		});
		edtDate.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				showDialog(999);
			}
		});

		lnrfetchschdl.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				// Checks run in order: date entered, doctor selected, slots loaded; the grid is
				// shown only after all three pass.
				if (edtDate.getText().toString().trim().equals(""))

				{
					Toast.makeText(mActivity, getResources().getString(R.string.date_value_validationmsg), Toast.LENGTH_LONG).show();
				} else if (spnDocName.getSelectedItem() == null) {
					Toast.makeText(mActivity, getResources().getString(R.string.doctor_select_doctor), Toast.LENGTH_LONG).show();

				} else if (shdlModelArrayList.size() == 0) {

					Toast.makeText(mActivity, getResources().getString(R.string.doctor_appt_not_avail), Toast.LENGTH_LONG).show();

				} else {
					// The slot grid is filled and hidden by getDoctorTimeSlotApi; only this click
					// makes it visible.
					gridslots.setVisibility(View.VISIBLE);
				}
			}
		});

		txtCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Listening to touch event on the ScrollView
		        scrollView.setOnTouchListener(new View.OnTouchListener() 
		        {


					@Override
					public boolean onTouch(View v, MotionEvent event) {
		                       // Returning false leaves normal scrolling untouched.
		                       return false;
					}
		        });
		
		// Booking needs a connection and all required fields; each failing check shows its own
		// toast instead of posting.
		btnBookAppt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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

	public void setActionBar() {
		// Hides the standard home and up affordances so the custom header view supplies the only
		// back control.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		// Starts the form scrolled to the top.
		scrollView.fullScroll(ScrollView.FOCUS_UP);

		View mCustomView = mInflater.inflate(R.layout.custom_header, null);
		TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);

		mTitleTextView.setText(getResources().getString(R.string.appoinments));

		ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
		imgView.setBackgroundResource(R.drawable.back);
		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				System.out.println("20112015:" + "FeedbackListActivity.isFeedBackListEmpty:" + AppoinmentListActivity.isFeedBackListEmpty);
				// Back closes the screen only when the list activity's flag is the string false or
				// true; for true it also sets isFeedBackPressed so that activity can tell it was
				// reached by going back. Any other value leaves this screen open.
				if (AppoinmentListActivity.isFeedBackListEmpty.equals("false")) {
					System.out.println("20112015:" + "FeedbackListActivity.isFeedBackListEmpty:" + AppoinmentListActivity.isFeedBackListEmpty);

					Utils.hideKeyBoard(mActivity);
					mActivity.finish();
				} else 	if (AppoinmentListActivity.isFeedBackListEmpty.equals("true")) {

					System.out.println("20112015:" + "FeedbackListActivity.isFeedBackListEmpty:" + AppoinmentListActivity.isFeedBackListEmpty);
					AppoinmentListActivity.isFeedBackPressed = "true";
					Utils.hideKeyBoard(mActivity);
					mActivity.finish();
				}

			}
		});

		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

	}

	@SuppressWarnings("deprecation")
	private void SetDefaultDate(int year, int month, int day) {

		// Clearing the calendar to time zero before setting the date means the result takes its
		// time of day from the epoch in the device time zone, not from the current time.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(0);

		cal.set(year, month, day);
		Date chosenDate = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		edtDate.setText(sdf.format(chosenDate));

		// Updates the day id and the formatted date together so they always match the text shown
		// in the field.
		dateId = findDateId(chosenDate);
		setDate(chosenDate);

	}

	/**
	 * Fetch department list api
	 * @param hospitalId
     */
	private void getSpecialityListApi(String hospitalId) {
		// Loads departments for a hospital; it runs once from onCreate with the intent hospital id
		// and again whenever the hospital spinner changes.
		InternetManager internetManager = new InternetManager("https://clinicapi.example/api/Settings/DepartmentList?HospitalId=" + hospitalId + "&language=" + PrefernceManager.getLanguage(mActivity));
		internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {

			@Override
			public void responseSuccess(String result) {
				// The schedule list is created here, so later code that clears or reads it relies
				// on at least one department response having arrived.
				shdlModelArrayList = new ArrayList<ScheduleModel>();
				specialityModelArrayList = new ArrayList<SpecialityModel>();
				SpinnerspecialityArrayList = new ArrayList<String>();
				System.out.println("Response:" + result);
				JSONArray jsonArray;
				try {
					jsonArray = new JSONArray(result);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						specialityModelArrayList.add(getModelValues(jsonObject));
					}
					// Binding the department spinner lets its selection listener set depId and
					// start the doctor lookup.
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

	private ScheduleModel getScheduleModelValues(JSONObject jsonObject) throws ParseException {
		// Copies the slot fields as strings; optString yields an empty string for absent keys
		// rather than throwing.
		shdlModel = new ScheduleModel();
		shdlModel.setmStartTime(jsonObject.optString("StartTime"));
		shdlModel.setmEndTime(jsonObject.optString("EndTime"));
		shdlModel.setmDayId(jsonObject.optString("DayId"));
		shdlModel.setmTimeSlot(jsonObject.optString("Time"));
		System.out.println("20102015" + "+setmTimeSlot" + jsonObject.optString("Time"));

		return shdlModel;

	}

	private SpecialityModel getModelValues(JSONObject jsonObject) {
		specialityModel = new SpecialityModel();
		specialityModel.setId(jsonObject.optString("DepartmentId"));
		specialityModel.setmDptTitle(jsonObject.optString("DepartmentName"));
		specialityModel.setmDptDescription(jsonObject.optString("Description"));
		specialityModel.setmDptImage(jsonObject.optString("Image"));
		// Appends the title while the model is added to the parallel list, keeping spinner
		// positions aligned with specialityModelArrayList.
		SpinnerspecialityArrayList.add(specialityModel.getmDptTitle());
		return specialityModel;
	}

	private void setAdaper() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(LocationAppoinment.this, android.R.layout.simple_list_item_1,
				SpinnerspecialityArrayList);
		
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Logs 0 when the hospital list has not been loaded yet.
		System.out.println("hospitallist:" + (hospitalList == null ? 0 : hospitalList.size()));
		spnDepartment.setAdapter(adapter);
		spnDepartment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long arg3) {
				// The position indexes the model list built from the same response, giving the
				// matching department id.
				depId = specialityModelArrayList.get(position).getId();
				getDoctorListApi(depId);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	private void getDoctorListApi(String depId) {
		// Departments and doctors are matched by the depId value concatenated into the query
		// string.
		InternetManager internetManager = new InternetManager("https://clinicapi.example/api//Settings/Department_DoctotList?DepartmentId=" + depId + "&TypeId=3&language=" + PrefernceManager.getLanguage(mActivity));
		internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {

			@Override
			public void responseSuccess(String result) {
				docModelArrayList = new ArrayList<DoctorsModel>();
				SpinnerDoctorsArrayList = new ArrayList<String>();
				System.out.println("Response:" + result);
				JSONArray jsonArray;
				try {
					jsonArray = new JSONArray(result);
					// An empty doctor list clears the doctor names and schedule rows, hides the
					// slot grid and chosen time, then binds an empty adapter so no doctor from an
					// earlier department stays selectable.
					if (jsonArray.length() == 0) {
						Toast.makeText(mActivity, getResources().getString(R.string.doctor_no_availability), Toast.LENGTH_LONG).show();
						SpinnerDoctorsArrayList.clear();
						shdlModelArrayList.clear();
						gridslots.setVisibility(View.GONE);
						lnrTime.setVisibility(View.GONE);

						setDocAdaper();
						} else
						{
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								docModelArrayList.add(getDocModelValues(jsonObject));
								// The adapter is rebuilt after each added doctor; after the last
								// pass it holds the full name list.
								setDocAdaper();
							}
					}
				} catch (Exception e) {
					// On a parse error the lists are cleared and the spinner emptied the same way
					// as for an empty response, so no stale doctor remains.
					Toast.makeText(mActivity, getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
					docModelArrayList.clear();
					SpinnerDoctorsArrayList.clear();
					shdlModelArrayList.clear();
					gridslots.setVisibility(View.GONE);
					lnrTime.setVisibility(View.GONE);
					setDocAdaper();
				}

			}

			@Override
			public void responseFailure(String failureResponse) {

			}
		});

	}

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
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(LocationAppoinment.this, android.R.layout.simple_list_item_1,
				SpinnerDoctorsArrayList);
		
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		System.out.println("SpinnerDoctorsArrayList:" + "size" + SpinnerDoctorsArrayList.size());

		spnDocName.setAdapter(adapter);

		spnDocName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long arg3) {

				// Storing the appointment type id here is required, because both the slot query
				// and the booking post send apptTypeId.
				docId = docModelArrayList.get(position).getmDocId();

				apptType = docModelArrayList.get(position).getmAppointmentType();
				apptTypeId = docModelArrayList.get(position).getmAppointmentTypeId();
				// Choosing a doctor reloads slots at once, using the current date field and the
				// selected hospitalId.
				getDoctorTimeSlotApi(docId, hospitalId);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dialog = null;
		// Any other id returns null, so no dialog is shown.
		if (id == 999) {
			dialog = new DatePickerDialog(this, myDateListener, year, month, day);
			Calendar c = Calendar.getInstance();
			// Activity.showDialog caches the dialog per id, so this body runs once and newDate
			// keeps the time of that first opening.
			newDate = c.getTime();
			// Days before today cannot be chosen in the picker.
			dialog.getDatePicker().setMinDate(Utils.startOfToday());

		}
		return dialog;
	}

	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			// The arguments are year, zero-based month and day of month, the same month numbering
			// Calendar.set expects.
			showDate(arg1, arg2, arg3);
		}
	};

	private void showDate(int year, int month, int day) {

		Calendar cal = Calendar.getInstance();
		// Only year, month and day are replaced, so chosenDate keeps the current time of day and
		// today's date usually falls after newDate.
		cal.set(year, month, day);
		Date chosenDate = cal.getTime();

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		// Date.equals holds only when both carry the same millisecond, so a valid choice nearly
		// always takes the after branch, which does the same work.
		if (newDate.equals(chosenDate)) {
			edtDate.setText(sdf.format(chosenDate));

			dateId = findDateId(chosenDate);
			setDate(chosenDate);
			if(spnDocName.getSelectedItem() != null)
			{
				getDoctorTimeSlotApi(docId, hospitalId);
			}else
			{
				Toast.makeText(mActivity, getResources().getString(R.string.doctor_select_doctor), Toast.LENGTH_LONG).show();
			}

		} else if (chosenDate.after(newDate)) {
			// A later date updates the field, day id and formatted date, then reloads slots if a
			// doctor is selected.
			edtDate.setText(sdf.format(chosenDate));
			dateId = findDateId(chosenDate);
			setDate(chosenDate);
			if(spnDocName.getSelectedItem() != null)
			{
				getDoctorTimeSlotApi(docId, hospitalId);
			}else
			{
				Toast.makeText(mActivity, getResources().getString(R.string.doctor_select_doctor), Toast.LENGTH_LONG).show();
			}
		} else {

			// Reached only when the picked instant is not after newDate, which the minimum date
			// mostly prevents.
			Toast.makeText(mActivity, getResources().getString(R.string.appt_date_validationmsg), Toast.LENGTH_LONG).show();

		}

	}

	public void getDoctorTimeSlotApi(String Docid, String hospitalId) {
		String chosen = edtDate.getText().toString().trim();
		// An empty date or today's date queries from the current date and time; any other date
		// becomes its midnight, so field text 05/06/2030 gives 2030-06-05T00:00:00.
		String from = chosen.isEmpty() || chosen.equals(Utils.getCurrentDateNow()) ? Utils.getCurrentDateTimeNew() : Utils.dateFormatConversion(chosen, "dd/MM/yyyy", "yyyy-MM-dd'T'00:00:00");
		String StartDate = Utils.getCurrentTimeIST(from);
		String EndTime = Utils.getDeviceEndTime(from);
		// The query combines the user, day id, doctor, hospital, country, appointment type and the
		// start and end bounds derived above.
		InternetManager internetManager = new InternetManager("https://clinicapi.example/api/Appointment/AppointmentTimeSlotList1?UserId="
				+ PrefernceManager.getSignUpUserId(mActivity) + "&DayId=" + dateId + "&DoctorId="
				+ Docid + "&HospitalId=" + hospitalId + "&CountryId=" + countryId + "&Type=" + apptTypeId
				+ "&StartDate=" + StartDate + "&EndDate=" + EndTime
				);
		internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {

			@Override
			public void responseSuccess(String result) {
				System.out.println("Response:" + result);
				JSONObject jsonObject;
				JSONArray jsonArray;
				try {
					jsonObject = new JSONObject(result);
					// The slots sit under a Table key; a response without it throws and is only
					// printed, leaving the grid unchanged.
					jsonArray = jsonObject.getJSONArray("Table");
					System.out.println("Response:" + "jsonArray" + jsonArray);
					System.out.println("Response:" + "ArrayLength" + jsonArray.length());
					if (jsonArray.length() == 0) {
						Toast.makeText(mActivity, getResources().getString(R.string.doctor_appt_not_avail), Toast.LENGTH_LONG).show();

					}
					// Clearing instead of reallocating keeps the same list object, which a grid
					// adapter bound earlier still references.
					shdlModelArrayList.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject1;
						jsonObject1 = jsonArray.getJSONObject(i);
						System.out.println("Response:" + "jsonObject" + jsonObject1);
						shdlModelArrayList.add(getScheduleModelValues(jsonObject1));
					}

					CustomTimeSlotGrid ct = new CustomTimeSlotGrid(mActivity, shdlModelArrayList);

					// The grid is refilled but kept hidden until the fetch-schedule row is tapped.
					gridslots.setVisibility(View.GONE);
					gridslots.setAdapter(ct);

					gridslots.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View view, int Postion, long arg3) {
							// A tap copies that row's start, end and display time into the fields
							// posted at booking, shows the chosen time, hides the grid and reveals
							// the book and cancel buttons.
							startTimeslot = shdlModelArrayList.get(Postion).getmStartTime();
							endTimeSlot = shdlModelArrayList.get(Postion).getmEndTime();
							lnrTime.setVisibility(View.VISIBLE);
							selectedTimesSlot = shdlModelArrayList.get(Postion).getmTimeSlot();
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

	public void setDate(Date result) {
		// Extracts weekday, month name and number, year and day; only the month name, day and year
		// are used, giving formattedDate in the order month-day-year, such as Jun-05 followed by
		// the four-digit year.
		String dayOfTheWeek = (String) DateFormat.format("EEEE", result); // Thursday
		String stringMonth = (String) DateFormat.format("MMM", result); // Jun
		String monthNumber = (String) DateFormat.format("MM", result); // 06
		String year = (String) DateFormat.format("yyyy", result); // 2013
		String day = (String) DateFormat.format("dd", result);

		// Also resets calendar to now and stores a dd-MMM-yyyy formatter in df, both shared
		// fields.
		calendar = Calendar.getInstance();

		df = new SimpleDateFormat("dd-MMM-yyyy");

		formattedDate = stringMonth + "-" + day + "-" + year;
		System.out.println("18112015:formattedDate" + "Day" + dayOfTheWeek + "Month" + stringMonth + "day" + day);
	}

	public String gmodifyDateLayout(String inputDate) throws ParseException {
		// Converts a timestamp to hour, minute and am/pm marker; an input whose time part is
		// 14:30:00 gives 14:30:PM in an English locale, and unparsable input throws
		// ParseException.
		Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
		SimpleDateFormat postFormater = new SimpleDateFormat("HH:mm:aa");
		String newDateStr = postFormater.format(date);

		return newDateStr;
	}

	private void getCountryListAPI() {
		InternetManager internetManager = new InternetManager("https://clinicapi.example/api/Settings/CountryList");
		internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {

			@Override
			public void responseSuccess(String result) {
				countryListModelArrayList = new ArrayList<CountryListModel>();
				countryList = new ArrayList<String>();
				System.out.println("Response:" + result);
				JSONArray jsonArray;
				try {
					jsonArray = new JSONArray(result);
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

	private CountryListModel getModelValuess(JSONObject jsonObject) {
		countryListModel = new CountryListModel();
		countryListModel.setmLoacId(jsonObject.optString("CountryId"));
		countryListModel.setmLocName(jsonObject.optString("CountryName"));
		countryList.add(countryListModel.getmLocName());
		return countryListModel;
	}

	private void setAdaper1()

	{
		// Keeps the last country whose id equals the intent id; with no match the previous
		// position value, initially 0, remains.
		for (int i = 0; i < countryListModelArrayList.size(); i++) {
			if (countryListModelArrayList.get(i).getmLoacId().equals(countryIntentID)) {
				position = i;
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(LocationAppoinment.this, android.R.layout.simple_list_item_1, countryList);
		
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		System.out.println("countylist:" + countryList.size());
		spnCountry.setAdapter(adapter);
		// Setting the selection lets the listener load hospitals for the preselected country.
		spnCountry.setSelection(position);
		spnCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long arg3) {
				// The country id is stored before the hospital lookup because the slot query and
				// the booking post both send countryId.
				countryId = countryListModelArrayList.get(position).getmLoacId();
				getHospitalListAPI(countryId);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	private void setHospitals()

	{
		// Same preselection rule as for countries, based on the hospital id from the intent.
		for (int i = 0; i < hospLocationModelArrayList.size(); i++) {
			if (hospLocationModelArrayList.get(i).getmHospitalId().equals(hospitalIntentID)) {
				postion1 = i;
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(LocationAppoinment.this, android.R.layout.simple_list_item_1, hospitalList);
		
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		System.out.println("hospitallist:" + hospitalList.size());
		spnHospital.setAdapter(adapter);
		spnHospital.setSelection(postion1);
		spnHospital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long arg3) {
				// Each hospital change stores hospitalId and reloads departments, so the doctor
				// and slot chain restarts from the new hospital.
				hospitalId = hospLocationModelArrayList.get(position).getmHospitalId();
				if (Utils.checkInternetConnection(mActivity)) {
					getSpecialityListApi(hospitalId);

				} else {
					Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	private HospitalLocationsModel setHospital(JSONObject jsonObject) {
		hospLocationModel = new HospitalLocationsModel();
		hospLocationModel.setmLocationName(jsonObject.optString("Name"));
		hospLocationModel.setmHospitalId(jsonObject.optString("Id"));
		// Adds the display name alongside the model, keeping hospitalList aligned with
		// hospLocationModelArrayList.
		hospitalList.add(hospLocationModel.getmLocationName());
		return hospLocationModel;
	}

	private void getHospitalListAPI(String countryId) {
		InternetManager internetManager = new InternetManager("https://clinicapi.example/api/Settings/CountrywiseHospitalList?CountryId=" + countryId);
		internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {

			@Override
			public void responseSuccess(String result) {
				// Both lists are recreated for each response, so a new country fully replaces the
				// previous hospitals.
				hospLocationModelArrayList = new ArrayList<HospitalLocationsModel>();
				hospitalList = new ArrayList<String>();
				System.out.println("Response:" + result);
				JSONArray jsonArray;
				try {
					jsonArray = new JSONArray(result);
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

	@Override
	public void onBackPressed() {

		// Uses the same flag rule as the header back icon: finish for false or true, setting
		// isFeedBackPressed for true, and stay open for any other value.
		if (AppoinmentListActivity.isFeedBackListEmpty.equals("false")) {
			System.out.println("20112015:" + "FeedbackListActivity.isFeedBackListEmpty:" + AppoinmentListActivity.isFeedBackListEmpty);
			finish();
		} else 	if (AppoinmentListActivity.isFeedBackListEmpty.equals("true")) {
			System.out.println("20112015:" + "FeedbackListActivity.isFeedBackListEmpty:" + AppoinmentListActivity.isFeedBackListEmpty);
			AppoinmentListActivity.isFeedBackPressed = "true";
			finish();
		}
	}

}
