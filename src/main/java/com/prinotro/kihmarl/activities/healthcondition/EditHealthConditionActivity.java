/*
 * Lets the user change an existing health condition and send the changes to the server. onCreate
 * builds the widgets and the status spinner before getIntentData fills the form from the model
 * passed under "model", so the spinner adapter and calendar exist before they are read. The
 * diagnosis field and the calendar icon both open a date dialog with id 999, seeded from the year,
 * month and day fields, and the picked date is written back as dd/MM/yyyy. Save checks
 * connectivity and that four text fields are non-blank, then editHealthConditionAPI posts parallel
 * name/value arrays and closes the screen when the reply's Message is "Success".
 */
package com.prinotro.kihmarl.activities.healthcondition;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.InternetManager.ResponseListener;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.HealthConditionModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class EditHealthConditionActivity extends ActionBarActivity implements
		APIConstants, OnClickListener, JsonTagConstants {
	/**
	 * Shared by initialiseUI and getIntentData: it starts at the current time, then getIntentData
	 * passes it to Utils.setDay with the displayed diagnosis date.
	 */
	private Calendar calendar;
	/**
	 * year, month and day seed the date picker; month is zero-based, as Calendar.MONTH returns it.
	 */
	private int year;
	private int month;
	private int day;
	private Activity mActivity;
	private EditText edtName;
	private EditText edtTreatedBy;
	private EditText edtNotes;
	private EditText edtDiagnosis;
	private Spinner spnStatus;
	private Button btnSave;
	private ImageView imgDatePicker;
	private TextView txtHealthLabel;
	/**
	 * Condition being edited, read from the intent; its id identifies the record in the edit
	 * request.
	 */
	HealthConditionModel model;
	ScrollView scrollView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_healthcondition);
		mActivity = this;
		// Must run before getIntentData, which reads the spinner adapter and the calendar that
		// this call creates.
		initialiseUI();
		getIntentData();
		setActionBar();
	}

	/**
	 * getting data from intent
	 */
	private void getIntentData() {
		// Expects a Serializable HealthConditionModel under the key "model", the key
		// HealthConditionDetailActivity uses when it starts this screen.
		model = (HealthConditionModel) getIntent().getExtras().getSerializable(
				"model");
		if (model != null) {
			String status = model.getmStatus();
			ArrayAdapter myAdap = (ArrayAdapter) spnStatus.getAdapter();
			// getPosition matches by equality, so the model's status text must equal an entry of
			// R.array.status exactly to be preselected.
			int spinnerPosition = myAdap.getPosition(status);
			spnStatus.setSelection(spinnerPosition);

			// Server dates come as yyyy-MM-dd'T'HH:mm:ss and are shown as dd/MM/yyyy, the same
			// pattern showDate writes.
			edtDiagnosis.setText(Utils.dateFormatConversion(model.getmDiagnosedDate(), "yyyy-MM-dd'T'HH:mm:ss",
					"dd/MM/yyyy"));
			Utils.setDay(calendar, edtDiagnosis.getText().toString());
			// Re-read after Utils.setDay has been given the displayed text, so the picker opens on
			// whatever date that call leaves in the calendar rather than on today.
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
			edtNotes.setText(model.getmNotes());
			edtTreatedBy.setText(model.getmTreatedDoctor());
			edtName.setText(model.getmName());
		}
		// This is the layout's own title view; the action bar title is set separately in
		// setActionBar.
		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(model.getmName());
	}

	private void initialiseUI() {
		edtName = (EditText) findViewById(R.id.edtHealth);
		edtTreatedBy = (EditText) findViewById(R.id.edtTreatedBy);
		edtNotes = (EditText) findViewById(R.id.edtReason);
		edtDiagnosis = (EditText) findViewById(R.id.edtDiagnosis);
		imgDatePicker = (ImageView) findViewById(R.id.imgDatePicker);
		spnStatus = (Spinner) findViewById(R.id.spnStatus);
		btnSave = (Button)findViewById(R.id.btnSave);
		txtHealthLabel = (TextView) findViewById(R.id.txtHealthLabel);
		// The shared layout's label is switched to the edit wording.
		txtHealthLabel.setText(getResources().getString(
				R.string.edithealth_label));
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		
		btnSave.setOnClickListener(this);
		// Get Current Date
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		
		//Added TouchListener to hide Keyboard
		scrollView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Utils.hideKeyBoard(mActivity);
				return false;
			}
		});
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// Status choices come from the R.array.status resource, the same list getIntentData
		// searches for the model's status.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item,
				getResources().getStringArray(R.array.status));
		spnStatus.setAdapter(adapter);
		imgDatePicker.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.hideKeyBoard(mActivity);
				// Uses the managed-dialog API; 999 is the only id onCreateDialog builds a dialog
				// for.
				showDialog(999);
			}
		});

		// Tapping the diagnosis field opens the same picker as the calendar icon.
		edtDiagnosis.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.hideKeyBoard(mActivity);
				showDialog(999);
			}
		});
	}

	/**
	 * Method to change actionBar
	 */
	public void setActionBar() {
		// Default home controls are turned off so only the custom header view appears.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
		TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
		mTitleTextView.setText(getResources().getString(R.string.health_conditions));
		ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
		imgView.setBackgroundResource(R.drawable.back);

		imgView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
	}

	/**
	 * Called by showDialog the first time an id is requested; the Activity keeps the dialog for
	 * later calls, so year, month and day seed it only when it is first built.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dialog = null;
		// Any other id returns null, so no dialog is shown for it.
		if (id == 999) {
			dialog = new DatePickerDialog(this, myDateListener, year, month,
					day);
			Calendar c = Calendar.getInstance();
			Date d = c.getTime();
			// Capping the picker at the current time blocks future dates in the dialog itself.
			dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		}
		return dialog;
	}

	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			showDate(selectedYear, selectedMonth, selectedDay);
		}

	};

	/**
	 * Builds the picked date at midnight and writes it only if it is before now: picking today
	 * gives today at 00:00, which passes, while a later day leaves the field unchanged.
	 */
	private void showDate(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		// clear() zeroes the time fields so the current time of day is not carried into the
		// comparison.
		cal.clear();
		cal.set(year, month, day);
		Date date = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Long now = System.currentTimeMillis();
		if (now > date.getTime()) {
			edtDiagnosis.setText(sdf.format(date));
		}
	}
	
	/**
	 * Hits the edit health condition API
	 */
	private void editHealthConditionAPI() {
		// Create an instance of internet manager to perform http requests.
		InternetManager manager = new InternetManager("https://healthapi.example/api/Settings/EditHealthCondition");
		// A blank field sends an empty DiagnosedOn; otherwise the display format is converted to
		// yyyy-MM-dd'T'HH:mm:ss'Z' for the server.
		String diagnosedDate ="";
		if (!edtDiagnosis.getText().toString().trim().equals(""))
			 diagnosedDate = Utils.dateFormatConversion(
					edtDiagnosis.getText().toString(), "dd/MM/yyyy",
					"yyyy-MM-dd'T'HH:mm:ss'Z'");
		
		// name and value are paired by index, so both arrays must change together; for example
		// index 6, "DiagnosedOn", takes diagnosedDate.
		String[] name = {"ConditionId", "Name", "UserId", "Year", "Month", "Day", "DiagnosedOn", "Status", "TreatedBy", "Notes"};
		String[] value = {model.getmId(), edtName.getText().toString(),
				PrefernceManager.getSignUpUserId(mActivity),"","","",diagnosedDate ,
				spnStatus.getSelectedItem().toString(),
				edtTreatedBy.getText().toString(), edtNotes.getText().toString()};
		
		manager.getResponsePOST(mActivity, name, value,
				new ResponseListener() {	
					@Override
					public void responseSuccess(String successResponse) {
						System.out.println("10072015:API Response::" + successResponse);
						try {
							JSONObject jsonObject = new JSONObject(
									successResponse);
							// optString gives an empty string when Message is missing, so such a
							// reply takes the error branch.
							if (jsonObject.optString("Message")
									.equalsIgnoreCase("Success")) {
								Toast.makeText(
										mActivity,
										getResources().getString(
												R.string.health_successeditmsg),
										Toast.LENGTH_LONG).show();
								// Closes the screen only on success; on error the form stays for
								// another try.
								finish();
								
							} else {
								Toast.makeText(
										mActivity,
										getResources().getString(
												R.string.health_erroemsg),
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							Toast.makeText(mActivity,
									getResources().getString(R.string.health_erroemsg),
									Toast.LENGTH_LONG).show();
						}
					}
	
					@Override
					public void responseFailure(String failureResponse) {
						// Request failure shows the medicine_errormsg string rather than a health
						// one.
						Toast.makeText(mActivity,
								getResources().getString(R.string.medicine_errormsg),
								Toast.LENGTH_LONG).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Only the save button is given this activity as its click listener.
		if(v == btnSave){
			// Connectivity is checked before the fields, so offline users see the common error
			// even with empty fields.
			if (Utils.checkInternetConnection(mActivity)) {
				// Each of these four fields must be non-blank after trimming; the spinner is not
				// checked.
				if (!edtName.getText().toString().trim().equals("") &&
						!edtTreatedBy.getText().toString().trim().equals("") && 
						!edtNotes.getText().toString().trim().equals("") &&
						!edtDiagnosis.getText().toString().trim().equals("")) {
					editHealthConditionAPI();
				}else {
					Toast.makeText(
							mActivity,
							getResources().getString(
									R.string.health_warningmsg),
							Toast.LENGTH_LONG).show();
				}
			}else {
				// Showing common error msg if no internet connection
				Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
			}
		}
	}
}
