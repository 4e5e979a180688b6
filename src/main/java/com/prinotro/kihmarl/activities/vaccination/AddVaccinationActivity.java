/*
 * Lets the user enter a new vaccination record and send it to the server. The form opens with
 * today's date in the taken-on field, and a date picker dialog allows only past dates. Save first
 * checks the connection and that all six text fields are non-blank, then posts eight values
 * matched by index to eight names. A reply whose Message is "Success" sets the shared
 * VaccinationListActivity.isVaccineListEmpty flag to "false" and closes the screen. The back icon
 * and the back key both read that flag: "false" just finishes, and "true" goes to
 * HealthProfileActivity instead.
 */
package com.prinotro.kihmarl.activities.vaccination;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.healthprofile.HealthProfileActivity;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class AddVaccinationActivity extends ActionBarActivity implements APIConstants, JsonTagConstants {
	/**
	 * Holds this activity, so the anonymous listeners below can use it as their context.
	 */
	private Activity mActivity;

	private TextView txtVaccineLabel;
	private EditText edtName, edtTakenOn, edtVaccineName, edtVaccineDetails,
			edtLotNumber, edtNotes;
	private ImageView imgdatePicker;
	private Button btnSave;
	private Calendar calendar;
	/**
	 * Set to today in initialiseUI; onCreateDialog uses them as the picker's first selection, and
	 * picking a date does not change them.
	 */
	private int year, month, day;
	ScrollView scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before initialiseUI, because every findViewById there needs the
		// inflated layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vaccination);
		mActivity = this;
		initialiseUI();
		setActionBar();
	}

	private void initialiseUI() {
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		edtName = (EditText) findViewById(R.id.edtName);
		edtTakenOn = (EditText) findViewById(R.id.edtTakenOn);
		edtVaccineName = (EditText) findViewById(R.id.edtVaccineName);
		edtVaccineDetails = (EditText) findViewById(R.id.edtVaccineDetail);
		edtLotNumber = (EditText) findViewById(R.id.edtLot);
		edtNotes = (EditText) findViewById(R.id.edtReason);
		imgdatePicker = (ImageView) findViewById(R.id.imgDatePicker);
		txtVaccineLabel = (TextView) findViewById(R.id.txtVaccineLabel);
		txtVaccineLabel.setText(getResources().getString(
				R.string.vaccination_label));
		// get current date
		calendar = Calendar.getInstance();

		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		// Shows today's date on open: showDate sets the time to midnight, so today's date is
		// earlier than now and passes its check.
		showDate(year, month, day);
		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(getResources().getString(
				R.string.new_vaccination));

		imgdatePicker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.hideKeyBoard(mActivity);
				// Asks for the dialog with id 999, which onCreateDialog builds as the date picker.
				showDialog(999);

			}
		});

		scrollView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				Utils.hideKeyBoard(mActivity);
				// Returning false leaves the touch unconsumed, so the ScrollView still scrolls;
				// the keyboard is hidden on every touch.
				return false;
			}
		});

		btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no connection the common error toast is shown and nothing is checked;
				// otherwise a single blank trimmed field shows the warning instead of posting.
				if (Utils.checkInternetConnection(mActivity)) {
					if (!edtName.getText().toString().trim().equals("")
							&& !edtTakenOn.getText().toString().trim()
									.equals("")
							&& !edtVaccineName.getText().toString().trim()
									.equals("")
							&& !edtVaccineDetails.getText().toString().trim()
									.equals("")
							&& !edtLotNumber.getText().toString().trim()
									.equals("")
							&& !edtNotes.getText().toString().trim().equals(""))
						addVaccinationAPI();
					else
						Toast.makeText(
								mActivity,
								getResources().getString(
										R.string.vaccination_warningmsg),
								Toast.LENGTH_LONG).show();
				} else
					Toast.makeText(
							mActivity,
							getResources().getString(
									R.string.common_error_msg),
							Toast.LENGTH_LONG).show();
			}
		});

		edtTakenOn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Utils.hideKeyBoard(mActivity);
				showDialog(999);
			}
		});

	}

	/* Method which is use to set action bar */
	public void setActionBar() {

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		LayoutInflater inflator = LayoutInflater.from(this);
		View mCustomView = inflator.inflate(R.layout.custom_header, null);

		TextView mTitleTextView = (TextView) mCustomView
				.findViewById(R.id.custom);
		mTitleTextView.setText(getResources().getString(R.string.vaccinations));

		ImageView imgView = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_left);

		ImageView imgViewRight = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_right);

		imgView.setBackgroundResource(R.drawable.back);

		imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("20112015:VaccinationListActivity.isVaccineListEmpty:"+VaccinationListActivity.isVaccineListEmpty);
				// Only the exact strings "false" and "true" act; any other value leaves the screen
				// open and only hides the keyboard.
				if (VaccinationListActivity.isVaccineListEmpty.equals("false")) {
					System.out.println("20112015:VaccinationListActivity.isVaccineListEmpty:"+VaccinationListActivity.isVaccineListEmpty);
					finish();
				}
				else if (VaccinationListActivity.isVaccineListEmpty
						.equals("true")) {
					System.out.println("20112015:VaccinationListActivity.isVaccineListEmpty:"+VaccinationListActivity.isVaccineListEmpty);
					Intent i = new Intent(AddVaccinationActivity.this,
							HealthProfileActivity.class);
					// CLEAR_TOP removes the activities above an existing HealthProfileActivity in
					// the task rather than stacking a new copy on top.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					mActivity.finish();
				}
				Utils.hideKeyBoard(mActivity);
			}
		});

		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 999 gets a dialog; every other id returns null.
		if (id == 999) {
			DatePickerDialog dpDialog = new DatePickerDialog(this,
					myDateListener, year, month, day);
			Calendar calendar = Calendar.getInstance();
			// no future dates
			dpDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
			return dpDialog;
		}
		return null;
	}

	/**
	 * Receives the picked year, the month as a zero-based Calendar index, and the day, and hands
	 * them unchanged to showDate.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			showDate(arg1, arg2, arg3);
		}
	};

	/**
	 * Builds the chosen day at midnight local time, because clear() zeroes all fields before
	 * set(), and formats it as dd/MM/yyyy (month index 0 prints as 01).
	 */
	private void showDate(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, day);
		Date date = c.getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

		// The strict comparison skips any date not before the current moment, and the field then
		// keeps its old text.
		if (System.currentTimeMillis() > date.getTime())
			edtTakenOn.setText(formatter.format(date));
	}

	/**
	 * Posts the form through InternetManager; the result arrives later in the ResponseListener
	 * callbacks, not as a return value.
	 */
	private void addVaccinationAPI() {
		InternetManager internetManager = new InternetManager(
				"https://api.example/api/Settings/AddVaccination");
		String strDate = "";
		// A blank date field leaves strDate empty; otherwise Utils converts dd/MM/yyyy to the
		// ISO-like pattern ending in a literal Z.
		if (!edtTakenOn.getText().toString().trim().equals(""))
			strDate = Utils.dateFormatConversion(edtTakenOn.getText()
					.toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
		System.out.println("17072015:Date:" + strDate);

		// The name array is paired with the value array by position, so both arrays must keep the
		// same order and length (eight).
		String name[] = { "VaccinationId", "UserId", "VaccinationFor",
				"VaccinationDate", "VaccinationName", "VaccinationDetails",
				"LotNumber", "Notes" };

		// VaccinationId is sent empty because the record is new; the user id comes from
		// PrefernceManager.
		String value[] = { "", PrefernceManager.getSignUpUserId(mActivity),
				edtName.getText().toString(), strDate,
				edtVaccineName.getText().toString(),
				edtVaccineDetails.getText().toString(),
				edtLotNumber.getText().toString(),
				edtNotes.getText().toString() };

		internetManager.getResponsePOST(mActivity, name, value,
				new InternetManager.ResponseListener() {

					@Override
					public void responseSuccess(String response) {

						System.out.println("10072015:API Response::"
								+ response);
						try {
							JSONObject objectResponse = new JSONObject(response);
							// optString gives "" when Message is absent, so a reply without it
							// goes to the error toast; "success" in any letter case counts as
							// success.
							if (objectResponse.optString("Message")
									.equalsIgnoreCase("Success")) {
								// Sets the flag so that back navigation from later screens
								// finishes instead of going to HealthProfileActivity.
								VaccinationListActivity.isVaccineListEmpty = "false";
								Toast.makeText(
										mActivity,
										getResources()
												.getString(
														R.string.vaccination_success_msg),
										Toast.LENGTH_LONG).show();

								finish();
							} else
								Toast.makeText(
										mActivity,
										getResources()
												.getString(
														R.string.vaccination_error_msg),
										Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							// Also catches text that is not valid JSON and shows the same error
							// toast as a failed Message.
							Toast.makeText(
									mActivity,
									getResources().getString(
											R.string.vaccination_error_msg),
									Toast.LENGTH_LONG).show();
						}

					}

					@Override
					public void responseFailure(String failureResponse) {

						// A transport failure shows the medicine_errormsg string, not a
						// vaccination-specific one.
						Toast.makeText(
								mActivity,
								getResources().getString(
										R.string.medicine_errormsg),
								Toast.LENGTH_LONG).show();
					}
				});

	}

	@Override
	public void onBackPressed() {
		// Runs the default back handling first, then applies the same flag rule as the back icon.
		super.onBackPressed();
		System.out.println("20112015:VaccinationListActivity.isVaccineListEmpty:"+VaccinationListActivity.isVaccineListEmpty);
		if (VaccinationListActivity.isVaccineListEmpty.equals("false")) {
			System.out.println("20112015:VaccinationListActivity.isVaccineListEmpty:"+VaccinationListActivity.isVaccineListEmpty);
			finish();
		}
		else if (VaccinationListActivity.isVaccineListEmpty.equals("true")) {
			System.out.println("20112015:VaccinationListActivity.isVaccineListEmpty:"+VaccinationListActivity.isVaccineListEmpty);
			Intent i = new Intent(AddVaccinationActivity.this,
					HealthProfileActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			mActivity.finish();
		}
	}
}
