/*
 * Edits an allergy passed in the "model" intent extra and posts the changed fields to the server.
 * onCreate wires the form and starts the medication-list request. It then fills the form from the
 * extra and sets up the action bar. Medocationlist is shared by two paths: getMedicationAPI's
 * callback appends server names to it and rebuilds the spinner adapter, while getIntentData builds
 * a spinner list from the allergy's medication plus whatever Medocationlist holds at that moment.
 * On save, every text field must be non-blank. editAllergiesAPI then converts the date, posts the
 * fields, and closes the screen when the server answers with Message "Success".
 */
package com.prinotro.kihmarl.activities.allergies;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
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
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.AllergyModel;
import com.prinotro.kihmarl.models.MedicationModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class used to implement all allergies details editing which is already saved
 * in server.
 */
public class EditAllergiesActivity extends ActionBarActivity implements
		APIConstants, JsonTagConstants {

	/**
	 * Variables
	 */
	private Activity mActivity;
	/**
	 * The allergy's name, filled from the "model" extra and required non-blank on save.
	 */
	private EditText edtName;
	private EditText edtTrigger;
	private EditText edtReaction;
	private EditText edtHow;
	private EditText edtDiagnosis;
	private EditText edtNotes;
	private ImageView imgDatePicker;
	private Button btnSave;
	private AllergyModel model;
	/**
	 * The dialog id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DATE_DIALOG = 999;
	/**
	 * These start the picker at today, or at the stored diagnosis date once getIntentData has read
	 * it. month is zero-based, as Calendar.MONTH is.
	 */
	private int year, month, day;
	private Calendar calendar;
	private Spinner spnMedication;
	/**
	 * This holds medicine names from the server response, with the allergy's own medication
	 * inserted at index 0 when it is absent. It is initialised at declaration so getIntentData can
	 * read it before any response arrives.
	 */
	private ArrayList<String> Medocationlist = new ArrayList<String>();
	private ArrayList<MedicationModel> medicationModelArrayList;
	private MedicationModel medicationModel;
	private TextView txtNotificationLabel;
	private ArrayList<String> medicallist;
	ScrollView scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allergies);
		mActivity = EditAllergiesActivity.this;
		initialiseUI();
		// The medication request starts before model is read from the extra. Its callback reads
		// model when the response comes in, to insert and select the allergy's medication.
		getMedicationAPI();
		getIntentData();
		setActionBar();
	}

	/**
	 * Method for get and set already saved data for particular allergies.
	 */
	private void getIntentData() {
		try {
			// If the extras are missing or hold no AllergyModel under "model", an error message is
			// shown and the screen closes.
			model = (AllergyModel) getIntent().getExtras().getSerializable(
					"model");
			if (model != null) {
				medicallist = new ArrayList<String>();
				edtName.setText(model.getmName());
				edtDiagnosis.setText(model.getmName());
				edtTrigger.setText(model.getmTrigger());
				edtReaction.setText(model.getmReaction());
				edtHow.setText(model.getmOccurence());
				// This converts the server's "yyyy-MM-dd'T'HH:mm:ss" date to the "dd/MM/yyyy" form
				// that showDate writes and the save path parses back. It overwrites the name set
				// into this field a few lines above.
				edtDiagnosis.setText(Utils.dateFormatConversion(model.getmDiagnosedDate(),"yyyy-MM-dd'T'HH:mm:ss",
						"dd/MM/yyyy"));
				Utils.setDay(calendar, edtDiagnosis.getText().toString());
				year = calendar.get(Calendar.YEAR);
				month = calendar.get(Calendar.MONTH);
				day = calendar.get(Calendar.DAY_OF_MONTH);
				edtNotes.setText(model.getmNotes());

				TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
				mTitleTextView.setText(model.getmName());

				String medication = model.getmMedication();
				System.out.println(medication + " 862016");
				System.out.println(Medocationlist.size() + "FFFFFFFFFF");
				// The allergy's own medication goes first, so the spinner shows it at position 0.
				medicallist.add(medication);
				// Names equal to the allergy's medication are skipped, so it is not listed twice.
				// If medication were null and the list were non-empty, equals would throw. The
				// catch below then keeps the screen open, because model is already set.
				for (int i = 0; i < Medocationlist.size(); i++) {
					System.out.println("in");
					if (medication.equals(Medocationlist.get(i).toString())) {
						System.out.println("out");
					} else {
						System.out.println("in12121");
						medicallist.add(Medocationlist.get(i).toString());
					}
				}
				ArrayAdapter myAdap = (ArrayAdapter) spnMedication.getAdapter();
				int spinnerPosition = myAdap.getPosition(medication);

				spnMedication.setSelection(spinnerPosition);

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_list_item_1, medicallist);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// This replaces the adapter chosen just above, so the spinner now shows
				// medicallist with the allergy's medication first.
				spnMedication.setAdapter(adapter);

				spnMedication.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								EditAllergiesActivity.this,
								android.R.layout.simple_list_item_1,
								Medocationlist);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

						System.out.println("Medocationlist:"
								+ Medocationlist.size());

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The screen closes only when model was never obtained. A failure later in the form
			// filling leaves the screen open with the fields filled so far.
			if (model == null) {
				Toast.makeText(mActivity,
						getResources().getString(R.string.allergy_error_msg),
						Toast.LENGTH_LONG).show();
				finish();
			}
		}

	}

	/**
	 * Method used to implement all UI features.
	 */
	private void initialiseUI() {
		
		scrollView=(ScrollView)findViewById(R.id.scrollView);
		
		edtName = (EditText) findViewById(R.id.edtName);

		edtTrigger = (EditText) findViewById(R.id.edtTrigger);

		edtReaction = (EditText) findViewById(R.id.edtReaction);

		edtHow = (EditText) findViewById(R.id.edtHow);

		edtDiagnosis = (EditText) findViewById(R.id.edtDiagnosis);

		edtNotes = (EditText) findViewById(R.id.edtReason);

		imgDatePicker = (ImageView) findViewById(R.id.imgDatePicker);

		btnSave = (Button) findViewById(R.id.btnSave);
		
		txtNotificationLabel=(TextView)findViewById(R.id.txtNotificationLabel);
		
		txtNotificationLabel.setText(getResources().getString(R.string.editallery_label));

		spnMedication = (Spinner) findViewById(R.id.spnMedication);

		// The picker defaults to today until getIntentData moves these values to the stored
		// diagnosis date.
		calendar = Calendar.getInstance();

		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		// Resource placeholder entries fill the spinner until the medication list arrives and
		// setAdapter replaces them.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, getResources()
						.getStringArray(R.array.allergy_medicationnull));
		spnMedication.setAdapter(adapter);
		
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Utils.hideKeyBoard(mActivity);
				
				// Returning false lets the scroll view still handle the touch after the keyboard
				// is hidden.
				return false;
			}
		});

		imgDatePicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.hideKeyBoard(mActivity);
				showDialog(DATE_DIALOG);
			}
		});

		// Tapping the diagnosis field also opens the picker, so the date can be chosen without
		// typing.
		edtDiagnosis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.hideKeyBoard(mActivity);
				showDialog(DATE_DIALOG);
			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Connectivity is checked before validation, so an offline save shows the common
				// error even when fields are blank.
				if (Utils.checkInternetConnection(mActivity)) {
					// All six text fields must be non-blank after trimming. The medication spinner
					// is not checked.
					if (!edtName.getText().toString().trim().equals("")
							&& !edtTrigger.getText().toString().trim()
									.equals("")
							&& !edtReaction.getText().toString().trim()
									.equals("")
							&& !edtHow.getText().toString().trim().equals("")
							&& !edtDiagnosis.getText().toString().trim()
									.equals("")
							&& !edtNotes.getText().toString().trim().equals("")) {
						editAllergiesAPI();
					} else {
						Toast.makeText(mActivity,
								getResources().getString(R.string.allergy_warningmsg),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(mActivity,
							getResources()
									.getString(R.string.common_error_msg),
							Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	public void setActionBar(){

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		getSupportActionBar().setHomeButtonEnabled(false);

		getSupportActionBar().setDisplayShowHomeEnabled(false);

		View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null); 

		TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
		
		mTitleTextView.setText(getResources().getString(R.string.allergy));

		ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
		
		imgView.setBackgroundResource(R.drawable.back);

		imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Utils.hideKeyBoard(mActivity);
				finish();

			}
		});
		getSupportActionBar().setCustomView(mCustomView);

		getSupportActionBar().setDisplayShowCustomEnabled(true);


	}



	/**
	 * Activity's managed dialogs call this once per id and then reuse the dialog. The year, month
	 * and day in effect at the first showDialog call therefore set its starting date. Any other id
	 * returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dateDialog = null;
		switch (id) {
		case DATE_DIALOG:
			dateDialog = new DatePickerDialog(this, myDateListener, year,
					month, day);
			Calendar c = Calendar.getInstance();
			c.getTime();
			// Dates after the current moment cannot be picked.
			dateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		}
		return dateDialog;
	}

	/**
	 * The arguments are the picker view, the year, the zero-based month and the day. For example,
	 * 5 March 2015 arrives as 2015, 2, 5.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			showDate(arg1, arg2, arg3);
		}
	};

	/**
	 * Method for showing month, date, year to user for selecting their diagnose
	 * date.
	 */
	private void showDate(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		// Clearing the fields sets the time of day to midnight, not the current clock time, so only
		// the picked year, month and day vary.
		cal.clear();
		cal.set(year, month, day);
		Date date = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		// Only dates before the current instant are written. Picking today still passes, because
		// midnight today is earlier than now. Continuing the example, 2015, 2, 5 is written as
		// "05/03/2015".
		if(System.currentTimeMillis()>date.getTime()){
		edtDiagnosis.setText(sdf.format(date));
		}
		

	}

	/**
	 * Method for connect to server {get response form server}
	 */
	private void editAllergiesAPI() {

		InternetManager manager = new InternetManager(
				"https://api.patientcare.example/api/Settings/EditAllergy");

		// If Utils parses with the first pattern and formats with the second, "05/03/2015" becomes
		// "2015-03-05T00:00:00Z".
		String diagnosedDate = Utils.dateFormatConversion(edtDiagnosis
				.getText().toString(), "dd/MM/yyyy",
				"yyyy-MM-dd'T'HH:mm:ss'Z'");
		System.out.println("17072015:Date:" + diagnosedDate);

		// name and value are parallel arrays. Each index pairs a key with its value, so both need
		// the same length and order. Year, Month and Day are sent as empty strings.
		String[] name = { "AllergyId", "UserId", "AllergyName", "TriggeredBy", "Reaction", "Occurence", "Year", "Month",
				"Day", "Medication", "AdditionalNotes", "DiagnosedOn" };
		
		// model.getmId() tells the server which allergy to update. A spinner with no selection
		// sends an empty Medication value.
		String[] value = { model.getmId(), PrefernceManager.getSignUpUserId(mActivity), edtName.getText().toString(),
				edtTrigger.getText().toString(), edtReaction.getText().toString(), edtHow.getText().toString(), "", "", "",
				spnMedication.getSelectedItem() == null ? "" : spnMedication.getSelectedItem().toString(),
				edtNotes.getText().toString(), diagnosedDate
                       
				};

		manager.getResponsePOST(mActivity, name, value,	new InternetManager.ResponseListener() {

					@Override
					public void responseSuccess(String successResponse) {
						System.out.println("10072015:API Response::"+ successResponse);
						
						try {

							JSONObject jsonObject = new JSONObject(successResponse);
							// optString returns an empty string when Message is missing. So any
							// answer other than a case-insensitive "Success" shows the error and
							// keeps the form open for another try.
							if (jsonObject.optString("Message").equalsIgnoreCase("Success")) {
								Toast.makeText(mActivity,
										getResources().getString(R.string.allergy_successedit_msg),
										Toast.LENGTH_LONG).show();
								mActivity.finish();
							} else {
								Toast.makeText(mActivity,
										getResources().getString(R.string.allergy_error_msg),
										Toast.LENGTH_LONG).show();
							}

						} catch (Exception e) {
							Toast.makeText(mActivity,
									getResources().getString(R.string.allergy_error_msg),
									Toast.LENGTH_LONG).show();
						}
						
					}

					@Override
					public void responseFailure(String failureResponse) {
						// A failed request shows the medicine error message and leaves the form as
						// it was.
						Toast.makeText(mActivity,
								getResources().getString(R.string.medicine_errormsg),
								Toast.LENGTH_LONG).show();

					}
				});

	}

	/**
	 * Method for connect to server {get response form server}
	 */
	private void getMedicationAPI() {
		InternetManager manager = new InternetManager(
				"https://api.patientcare.example/api/Settings/MedicationList?userId="
						+ PrefernceManager.getSignUpUserId(mActivity));
		manager.getResponse(mActivity,
				new InternetManager.ResponseListener() {

					@Override
					public void responseSuccess(String successResponse) {
						// Medocationlist itself is not reset here, so names from this response are
						// appended to whatever it already holds.
						medicationModelArrayList = new ArrayList<MedicationModel>();
						System.out.println("Response:" + successResponse);
						try {
							// A body that is not a JSON array falls into the empty catch below.
							// The spinner then keeps its current adapter.
							JSONArray jsonArray = new JSONArray(successResponse);

							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								System.out.println("22102015"
										+ jsonObject.optString("MedicineName"));
								Medocationlist.add(jsonObject
										.optString("MedicineName"));
								System.out.println("22102015Medocationlist[" + i
										+ "]" + Medocationlist.size());
								medicationModelArrayList
										.add(getModelValues(jsonObject));
								// The adapter is rebuilt after each name is added, so the spinner
								// ends up reflecting the full list once the loop ends.
								setAdapter();

							}
							// When the allergy's medication is not among the server names, it is
							// inserted at the front. indexOf then selects it, at index 0 in that
							// case.
							if (model != null) {
								if (!Medocationlist.contains(model.getmMedication())) {
									Medocationlist.add(0, model.getmMedication());
									setAdapter();
								}
								spnMedication.setSelection(Medocationlist.indexOf(model.getmMedication()));
							}
						} catch (Exception e) {
						}
					}

					// Failures are ignored, and the spinner keeps its placeholder or previously
					// loaded entries.
					@Override
					public void responseFailure(String failureResponse) {

					}
				});
	}

	/**
	 * Method used for {set all list information to adapter}.
	 */
	private void setAdapter() {

		// The adapter wraps Medocationlist directly, so its items are the shared list's current
		// contents.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, Medocationlist);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		System.out.println("Medocationlist:" + Medocationlist.size());
		spnMedication.setAdapter(adapter);

	}

	/**
	 * Method used for {Parse all json values| get and set data}.
	 */
	private MedicationModel getModelValues(JSONObject jsonObject) {

		// optString maps missing keys to empty strings. A new model is created per call, so
		// entries already added to medicationModelArrayList stay distinct.
		medicationModel = new MedicationModel();
		medicationModel.setmID(jsonObject.optString("MedicationId"));
		medicationModel.setmName(jsonObject.optString("MedicineName"));
		medicationModel.setmForm(jsonObject.optString("MedicineForm"));
		medicationModel.setmIllness(jsonObject.optString("Illness"));
		medicationModel.setmStrength(jsonObject.optString("MedicineStrength"));
		medicationModel.setmQuantity(jsonObject.optString("Quantity"));
		medicationModel.setmStartDate(jsonObject.optString("StartDate"));
		medicationModel.setmEndDate(jsonObject.optString("EndDate"));
		medicationModel.setmTakingCourse(jsonObject.optString("MedicineTaking"));
		medicationModel.setmGeneralInstructions(jsonObject
				.optString("GeneralInstruction"));
		medicationModel.setmLongTerm(jsonObject.optString("LongTerm"));
		medicationModel.setmWhen(jsonObject.optString("MedicineWhen"));

		return medicationModel;
	}

}
