/*
 * Lets the user record blood sugar readings and chart past readings for a date range, using two
 * panels toggled by the Add and Log buttons. The Add panel posts the date, the three readings and
 * a note as one tracker entry, then clears the form once the server reports success. The Log panel
 * sends the user id, tracker id and date range, turns each returned JSON object into a GraphModel,
 * and plots one reading per entry as a GraphView line against date. The spinner choice in
 * sugarType decides which of the three readings is plotted. The year, month and day fields hold
 * the date at creation, and every date dialog opens on it.
 */
package com.prinotro.kihmarl.activities.healthtracker.vitalsigns;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.helper.DateAsXAxisLabelFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.GraphModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BloodSugarActivity extends ActionBarActivity implements
         APIConstants, View.OnClickListener, JsonTagConstants {

	/**
	 * Activity reference used as the Context for toasts, keyboard hiding and network calls made
	 * from listeners.
	 */
	private Activity mActvity;
	private ImageView imgDatePicker, imgFromDatePicker, imgToDatePicker;
	private EditText edtFromDate, edtToDate, edtDate, edtFasting, edtFood,
			edtRandom, edtNote;
	/**
	 * Rebuilt on every log response and read by AddGraphView, so the chart always shows the latest
	 * response.
	 */
	private ArrayList<GraphModel> graphModelArrayList;
	private GraphModel graphModel;
	private Button btnAdd, btnLog, btnSave, btnSubmit;
	private ScrollView scrollLog;
	private RelativeLayout relContent, relWhole;
	private String mTrackerId;
	private Spinner spinner;
	/**
	 * Today's date, taken once in initialiseUI; month is zero-based as Calendar.MONTH returns it,
	 * and the date pickers never update these fields.
	 */
	private int year;
	private int month;
	private int day;
	private String trackName;
	private Calendar calendar;
	GraphView graphview;
	/**
	 * Text of the selected spinner entry; AddGraphView compares it with the three category strings
	 * to pick Value1, Value2 or Value3.
	 */
	private String sugarType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sugar);
		mActvity = this;
		// trackName must be read before setActionBar, which writes it into the custom header
		// title.
		trackName = getIntent().getStringExtra("trackname");
		setActionBar();
		getIntentData();
		initialiseUI();
	}

	/** Get values from previous activity using intent extras */
	private void getIntentData() {
		// The tracker type id is sent both when adding an entry and when requesting the log list.
		mTrackerId = getIntent().getExtras().getString("TrackerId");
	}

	private void initialiseUI() {

		imgDatePicker = (ImageView) findViewById(R.id.imgDatePicker);
		imgFromDatePicker = (ImageView) findViewById(R.id.imgFromDatePicker);
		imgToDatePicker = (ImageView) findViewById(R.id.imgToDatePicker);
		edtFromDate = (EditText) findViewById(R.id.edtFromDate);
		edtToDate = (EditText) findViewById(R.id.edtToDate);
		graphview = (GraphView) findViewById(R.id.graph);
		edtDate = (EditText) findViewById(R.id.edtDate);
		edtFasting = (EditText) findViewById(R.id.edtFasting);
		edtFood = (EditText) findViewById(R.id.edtFood);
		edtRandom = (EditText) findViewById(R.id.edtRandom);
		edtNote = (EditText) findViewById(R.id.edtNote);

		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnLog = (Button) findViewById(R.id.btnLog);

		btnSave = (Button) findViewById(R.id.btnSave);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		scrollLog = (ScrollView) findViewById(R.id.scrollLog);
		spinner = (Spinner) findViewById(R.id.spibptype);

		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(getResources().getString(R.string.bs));
		relContent = (RelativeLayout) findViewById(R.id.relContent);

		btnLog.setBackgroundColor(getResources().getColor(R.color.white));

		relWhole = (RelativeLayout) findViewById(R.id.relWhole);
		// Returning false leaves the touch unconsumed, so child views still get it after the
		// keyboard is hidden.
		relWhole.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Utils.hideKeyBoard(mActvity);
				return false;
			}
		});

		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// Pre-fills the entry date with today's date in dd/MM/yyyy.
		showDate(year, month, day);
		imgDatePicker.setOnClickListener(this);
		imgFromDatePicker.setOnClickListener(this);
		imgToDatePicker.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		btnLog.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);

		edtDate.setOnClickListener(this);
		edtFromDate.setOnClickListener(this);
		edtToDate.setOnClickListener(this);

		spinnerActions();
	}

	/**
	 * The order of these three categories matters: AddGraphView maps the first to Value1, the
	 * second to Value2 and the third to Value3 by comparing against the same string resources.
	 */
	public void spinnerActions() {
		List<String> categories = new ArrayList<String>();
		categories.add(getResources().getString(R.string.tracker_sugarfastng));
		categories.add(getResources().getString(R.string.tracker_sugarfood));
		categories.add(getResources().getString(R.string.tracker_sugarrandom));

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, categories);

		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// The Spinner reports its initial selection after layout, so sugarType normally
				// holds the first category before the user touches it.
				sugarType = spinner.getSelectedItem().toString();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				sugarType = spinner.getSelectedItem().toString();

			}
		});
	}

	public void setActionBar() {

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		// The action bar's default home and up buttons are turned off so the custom header's left
		// image acts as the back control.
		View mCustomView = LayoutInflater.from(this).inflate(
				R.layout.custom_header, null);

		TextView mTitleTextView = (TextView) mCustomView
				.findViewById(R.id.custom);
		mTitleTextView.setText(trackName);

		ImageView imgView = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_left);
		ImageView imgRight = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_right);
		imgView.setBackgroundResource(R.drawable.back);
		imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.hideKeyBoard(mActvity);
				// Closes this screen without saving anything typed into the form.
				finish();
			}
		});
		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
	}

	@Override
	public void onClick(View v) {

		// Add and Log act as tabs: each shows its own panel, hides the other and swaps the button
		// backgrounds.
		if (v == btnAdd) {
			btnLog.setBackgroundColor(getResources().getColor(R.color.white));
			btnAdd.setBackgroundResource(R.drawable.button_bgcancel);
			relContent.setVisibility(View.VISIBLE);
			scrollLog.setVisibility(View.GONE);
		} else if (v == btnLog) {
			btnAdd.setBackgroundColor(getResources().getColor(R.color.white));
			btnLog.setBackgroundResource(R.drawable.button_bgcancel);
			relContent.setVisibility(View.GONE);
			scrollLog.setVisibility(View.VISIBLE);
			// Opening the log pre-fills To with today's date and From with the same day one month
			// earlier.
			showGraphDate(year, month, day);
		} else if (v == imgDatePicker) {
			Utils.hideKeyBoard(mActvity);
			// Dialog id 999 edits the entry date, 998 the From date and 997 the To date; the edit
			// texts below reuse the same ids.
			showDialog(999);
		} else if (v == imgFromDatePicker) {
			Utils.hideKeyBoard(mActvity);
			showDialog(998);
		} else if (v == imgToDatePicker) {
			Utils.hideKeyBoard(mActvity);
			showDialog(997);
		} else if (v == btnSave) {
			if (Utils.checkInternetConnection(mActvity)) {
				// Only the date and the first reading are required; the other two readings and the
				// note may be empty strings.
				if (!edtDate.getText().toString().trim().equals("")
						&& !edtFasting.getText().toString().trim().equals("")) {
					AddHealthTrackerApi();
				} else
					Toast.makeText(mActvity,
							getResources().getString(R.string.date_submissionmsg),
							Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(mActvity,
						getResources().getString(R.string.common_error_msg),
						Toast.LENGTH_LONG).show();
			}
		} else if (v == btnSubmit) {

			if (Utils.checkInternetConnection(mActvity)) {
				// Both range ends must be present; onCreateDialog caps each at today, but From may
				// still come after To.
				if (!edtFromDate.getText().toString().trim().equals("")
						&& !edtToDate.getText().toString().trim().equals("")) {
					getHealthTrackerLogApi();
				} else
					Toast.makeText(
							mActvity,
							getResources().getString(R.string.date_logsubmissionmsg),
							Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(mActvity,
						getResources().getString(R.string.common_error_msg),
						Toast.LENGTH_LONG).show();
			}
		}

		else if (v == edtDate) {
			Utils.hideKeyBoard(mActvity);
			showDialog(999);
		} else if (v == edtFromDate) {
			Utils.hideKeyBoard(mActvity);
			showDialog(998);
		} else if (v == edtToDate) {
			Utils.hideKeyBoard(mActvity);
			showDialog(997);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dpd = null;
		if (id == 999) {
			// With showDialog, Android creates a dialog once per id and reuses it, so later
			// openings keep the last picked date rather than resetting.
			dpd = new DatePickerDialog(this, myDateListener, year, month, day);
			final Calendar c = Calendar.getInstance();
			// Future dates cannot be picked because the picker's upper bound is the current time.
			dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
		} else if (id == 998) {
			dpd = new DatePickerDialog(this, myDateListener1, year, month, day);
			final Calendar c = Calendar.getInstance();
			dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
		} else if (id == 997) {
			dpd = new DatePickerDialog(this, myDateListener2, year, month, day);
			final Calendar c = Calendar.getInstance();
			dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
		}
		// Any id other than the three above returns null, and no dialog is shown.
		return dpd;
	}

	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			// The listener's year, zero-based month and day are passed on unchanged; the matching
			// text field is updated but year, month and day are not.
			showDate(arg1, arg2, arg3);
		}
	};

	private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			showFromDates(arg1, arg2, arg3);
		}

	};
	private DatePickerDialog.OnDateSetListener myDateListener2 = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			showToDates(arg1, arg2, arg3);
		}

	};

	private void showGraphDate(int arg1, int arg2, int arg3) {
		Calendar cal = Calendar.getInstance();
		// Starting from epoch gives fixed time fields, so the only thing that varies is the date
		// that set applies; the output shows only the day.
		cal.setTimeInMillis(0);
		cal.set(arg1, arg2, arg3);
		Date date = cal.getTime();

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

		edtToDate.setText(sdf.format(date));

		// Calendar.add clamps the day when the previous month is shorter, so day 31 becomes day 30
		// after a 30-day month.
		cal.add(Calendar.MONTH, -1);
		Date newdate = cal.getTime();

		edtFromDate.setText(sdf.format(newdate));
	}

	private void showDate(int arg1, int arg2, int arg3) {
		Calendar cal = Calendar.getInstance();
		// clear resets every field, so the date is at local midnight and, for today or any past
		// day, is always earlier than now.
		cal.clear();

		cal.set(arg1, arg2, arg3);
		Date date = cal.getTime();

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		// A future day is never written to the field; the picker's max date already keeps such
		// days out.
		if (System.currentTimeMillis() > date.getTime()) {
			edtDate.setText(sdf.format(date));
		}

	}

	private void showFromDates(int arg1, int arg2, int arg3) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(0);

		cal.set(arg1, arg2, arg3);
		Date date = cal.getTime();

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		edtFromDate.setText(sdf.format(date));

	}

	private void showToDates(int arg1, int arg2, int arg3) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(0);

		cal.set(arg1, arg2, arg3);
		Date date = cal.getTime();

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		edtToDate.setText(sdf.format(date));

	}

	private void getHealthTrackerLogApi() {

		InternetManager internetManager = new InternetManager(
				"https://api.vitals.example/api/HealthTracker/HealthTrackerList");

		String strFromDate = "";
		String strToDate = "";

		if (!edtFromDate.getText().toString().trim().equals("")) {
			// The From date is sent with a literal trailing Z while the To date below is sent
			// without it, as their patterns differ.
			strFromDate = Utils.dateFormatConversion(
					edtFromDate.getText().toString(), "dd/MM/yyyy",
					"yyyy-MM-dd'T'HH:mm:ss'Z'");
		}
		if (!edtToDate.getText().toString().trim().equals("")) {
			strToDate = Utils
					.dateFormatConversion(edtToDate.getText().toString(),
							"dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss");
		}
		// Names and values are paired by index, so both arrays must keep the same order and
		// length.
		String variables[] = { "UserId", "TrackerTypeId", "FromDate", "ToDate" };
		String parameters[] = { PrefernceManager.getSignUpUserId(mActvity),
				mTrackerId, strFromDate, strToDate };

		internetManager.getArrayResponsePOST(mActvity, variables, parameters,
				new InternetManager.ResponseListener() {

					@Override
					public void responseSuccess(String result) {
						graphModelArrayList = new ArrayList<GraphModel>();

						try {
							System.out.println("Try block:jsonArray"
									+ result.toString());
							JSONArray hArray = new JSONArray(result);

							// An array with zero or one entry shows the graph error message and
							// leaves the previous chart in place; two points are the fewest that
							// make a line.
							if (hArray.length() <= 1) {

								Toast.makeText(mActvity,
										getResources().getString(R.string.graph_errormsg),
										Toast.LENGTH_LONG).show();
								return;

							}

							else {

								for (int i = 0; i < hArray.length(); i++) {
									JSONObject hObject = hArray.getJSONObject(i);
									graphModelArrayList
											.add(getGraphModel(hObject));

								}

								// AddGraphView runs inside this try, so an exception it throws,
								// such as Float.valueOf on an empty reading, ends here with the
								// health error toast.
								AddGraphView();
							}

						}

						catch (Exception e) {
							System.out.println("Exception:" + e);
							Toast.makeText(mActvity,
									getResources().getString(R.string.health_erroemsg),
									Toast.LENGTH_LONG).show();
						}

					}

					@Override
					public void responseFailure(String failureResponse) {
						Toast.makeText(
								mActvity,
								getResources().getString(R.string.medicine_errormsg),
								Toast.LENGTH_LONG).show();
					}
				});

	}

	/**
	 * Holds the points of the last drawn series, one per GraphModel and in the same order.
	 */
	private DataPoint[] points;

	private void AddGraphView() {

		graphview.setVisibility(View.VISIBLE);
		System.out.println("AddGraphView0");
		points = new DataPoint[graphModelArrayList.size()];

		for (int i = 0; i < points.length; i++) {

			Date d = null;
			try {
				// TrackerDate is reduced to its day and parsed back, so entries on the same day
				// get the same x value at local midnight.
				String parsedate1 = modifyDateLayout(graphModelArrayList.get(i)
						.gettrackerDate());
				System.out.println("modifyDate" + parsedate1);
				d = ReturnDate(parsedate1);

				System.out.println("d.getTime()" + d.getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Each case picks one reading from every entry; the chart shows one sugar type at a
			// time, chosen when Submit was pressed.
			if (sugarType.equalsIgnoreCase(getResources().getString(R.string.tracker_sugarfastng))) {
				points[i] = new DataPoint(d, Float.valueOf(graphModelArrayList
						.get(i).getValue1()));

			} else if (sugarType.equalsIgnoreCase(getResources().getString(R.string.tracker_sugarfood))) {
				points[i] = new DataPoint(d, Float.valueOf(graphModelArrayList
						.get(i).getValue2()));

			} else if (sugarType.equalsIgnoreCase(getResources().getString(R.string.tracker_sugarrandom))) {
				points[i] = new DataPoint(d, Float.valueOf(graphModelArrayList
						.get(i).getValue3()));

			}

		}

		// you can directly pass Date objects to DataPoint-Constructor
		// this will convert the Date to double via Date#getTime()

		LineGraphSeries<DataPoint> bgseries = new LineGraphSeries<DataPoint>(
				points);

		// Old series are removed first so each submit replaces the line instead of adding to it.
		graphview.removeAllSeries();
		graphview.addSeries(bgseries);
		
		graphview.setTitle(getResources().getString(R.string.sugarlevel));
		graphview.setTitleColor(getResources().getColor(android.R.color.white));

		// x values are Date milliseconds, so this formatter turns them back into date labels on
		// the axis.
		graphview.getGridLabelRenderer().setLabelFormatter(
				new DateAsXAxisLabelFormatter(getBaseContext()));

		graphview.getViewport().setScrollable(true);
		// Manual bounds set to the first and last x values keep the whole range on screen with
		// scrolling still on.
		graphview.getViewport().setMinX(bgseries.getLowestValueX());
		graphview.getViewport().setMaxX(bgseries.getHighestValueX());
		graphview.getViewport().setXAxisBoundsManual(true);
		// Three horizontal labels keep the date text from crowding the axis.
		graphview.getGridLabelRenderer().setNumHorizontalLabels(3);
		graphview.setBackgroundColor(getResources().getColor(
				R.color.app_bluedark));
		graphview.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
		graphview.getGridLabelRenderer().setVerticalAxisTitleColor(Color.BLUE);
		graphview.getGridLabelRenderer().setHorizontalAxisTitleColor(Color.BLUE);
		bgseries.setTitle(getResources().getString(R.string.oltext));
		bgseries.setThickness(10);
		bgseries.setDrawBackground(true);
		bgseries.setBackgroundColor(getResources().getColor(
				R.color.app_Light_bluedark));
		bgseries.setColor(Color.WHITE);
		bgseries.setDrawDataPoints(true);
		bgseries.setDataPointsRadius(5);

	}

	

	private void AddHealthTrackerApi() {
		InternetManager internetManager = new InternetManager(
				"https://api.vitals.example/api/HealthTracker/AddHealthTracker");
		String trackerDate = "";

		if (!edtDate.getText().toString().trim().equals("")) {
			trackerDate = Utils.dateFormatConversion(edtDate.getText()
					.toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
		}

		// The three readings go to Value1 to Value3, the same keys getGraphModel reads back;
		// Value4 to Value8 and HealthTrackerId are sent empty.
		String variables[] = { "HealthTrackerId", "UserId", "TrackerTypeId",
				"TrackerDate", "Value1", "Value2", "Value3", "Value4",
				"Value5", "Value6", "Value7", "Value8", "Notes" };
		String parameters[] = { "", PrefernceManager.getSignUpUserId(mActvity),
				mTrackerId, trackerDate, edtFasting.getText().toString(),
				edtFood.getText().toString(), edtRandom.getText().toString(),
				"", "", "", "", "", edtNote.getText().toString() };

		internetManager.getResponsePOST(mActvity, variables, parameters,
				new InternetManager.ResponseListener() {

					@Override
					public void responseSuccess(String result) {
						System.out.println("05082015:API Response::" + result);
						JSONObject postObj;
						try {

							postObj = new JSONObject(result);
							// The form is cleared only when Message equals "Success", ignoring
							// case. If the body cannot be parsed, the error message is shown.
							if (postObj.optString("Message")
									.equalsIgnoreCase("Success")) {
								
								// The success toast and clearValues run only on a confirmed save,
								// so the user's input stays on screen after a failure.
								Toast.makeText(mActvity, getResources().getString(R.string.health_successeditmsg),
										Toast.LENGTH_LONG).show();
								clearValues();
							} else {
								Toast.makeText(mActvity, getResources().getString(R.string.health_erroemsg),
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							Toast.makeText(mActvity, getResources().getString(R.string.health_erroemsg),
									Toast.LENGTH_LONG).show();
						}

					}

					@Override
					public void responseFailure(String failureResponse) {
						Toast.makeText(
								mActvity,
								getResources().getString(R.string.medicine_errormsg),
								Toast.LENGTH_LONG).show();
					}

				});
	}

	/**
	 * Clears the entry form only; the spinner choice and the log date range stay as they were.
	 */
	private void clearValues() {
		edtDate.setText("");
		edtFasting.setText("");
		edtFood.setText("");
		edtRandom.setText("");
		edtNote.setText("");

	}

	/**
	 * org.json's optString returns an empty string for a missing key, so absent readings only fail
	 * later when parsed as floats.
	 */
	private GraphModel getGraphModel(JSONObject cObject) {

		// A new GraphModel is built on each call, so every list entry is a distinct object even
		// though the field is reused.
		graphModel = new GraphModel();
		graphModel.setTrackerId(cObject.optString("TrackerTypeId"));
		graphModel.settrackerDate(cObject
				.optString("TrackerDate"));
		graphModel.setValue1(cObject.optString("Value1"));
		graphModel.setValue2(cObject.optString("Value2"));
		graphModel.setValue3(cObject.optString("Value3"));

		return graphModel;
	}

	public String modifyDateLayout(String inputDate) throws ParseException {

		// DateFormat.parse(String) needs only the start of the text to match, so trailing parts
		// such as fractional seconds are ignored; text without a T time part throws
		// ParseException.
		Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
				.parse(inputDate);
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		return sdf.format(date);
	}

	@SuppressWarnings("deprecation")
	public Date ReturnDate(String inputDate) throws ParseException {

		// Parsing dd/MM/yyyy gives local midnight of that day, which AddGraphView uses as the x
		// value.
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		Date date = formatter.parse(inputDate);
		// The locale date format is only used to print the date to the console; the returned Date
		// is the parsed one unchanged.
		java.text.DateFormat dateFormat = android.text.format.DateFormat
				.getDateFormat(getApplicationContext());
		dateFormat.format(date);
		System.out.println("newdate" + dateFormat.format(date));
		return date;

	}

}
