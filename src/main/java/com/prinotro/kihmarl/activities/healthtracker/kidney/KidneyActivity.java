/*
 * Logs one kidney-related measurement for the signed-in user and graphs stored entries over a date
 * range, with both jobs done through a remote HealthTracker service. The TypeId extra picks one of
 * five titles and value labels, and the TrackerId extra is sent to the server as the tracker type
 * in both requests. Two panels share the screen and are switched by the Add and Log buttons.
 * Dialog ids 999, 998 and 997 open date pickers that fill the entry date, From date and To date
 * fields. Saving posts the entry form, while Submit fetches a list that is parsed into GraphModel
 * items and then drawn by AddGraphView. The fields year, month and day hold today's date, captured
 * once in initialiseUI, and serve as the pickers' starting date and the Log panel's default range.
 */
package com.prinotro.kihmarl.activities.healthtracker.kidney;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing View.OnClickListener lets a single onClick handle every button, icon and date field
 * by comparing the clicked view with the stored fields.
 */
public class KidneyActivity extends ActionBarActivity implements APIConstants,
		View.OnClickListener, JsonTagConstants {
	private Activity mActvity;
	private Button btnAdd, btnLog, btnSave, btnSubmit;
	private RelativeLayout relContent, relWhole;
	private TextView txtValue, txtUnit, txtUnit1;
	private ScrollView scrollLog;
	private EditText edtDate, edtValue, edtNote;
	private ImageView imgDatePicker;
	/**
	 * Set once in initialiseUI from the device calendar, with month 0-based as Calendar returns
	 * it; the picker listeners never write these fields.
	 */
	private int year, month, day;
	/**
	 * mTrackerId is sent under the TrackerTypeId key in both requests, while mTypeId only selects
	 * the on-screen labels.
	 */
	private String trackName, mTrackerId, mTypeId;
	private Calendar calendar;
	private EditText edtFromDate, edtToDate;
	private ImageView imgFromDatePicker, imgToDatePicker;
	private GraphView graphview;
	/**
	 * A single holder that getGraphModel replaces on every call; the list below keeps each
	 * instance.
	 */
	private GraphModel graphModel;
	/**
	 * Replaced with a new empty list each time a log response arrives, before any parsing starts.
	 */
	private ArrayList<GraphModel> graphModelArrayList;
	private DataPoint[] points;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kidney);
		mActvity = this;
		// Read before setActionBar runs, because the custom header shows this text.
		trackName = getIntent().getStringExtra("trackname");
		// Must run before initialiseUI, which calls equals on mTypeId; that call throws if the
		// TypeId extra is absent.
		getIntentData();
		setActionBar();
		initialiseUI();
	}

	private void getIntentData() {
		mTrackerId = getIntent().getExtras().getString("TrackerId");
		mTypeId = getIntent().getExtras().getString("TypeId");
	}

	@SuppressWarnings("deprecation")
	private void initialiseUI() {
		imgDatePicker = (ImageView) findViewById(R.id.imgDatePicker);
		edtDate = (EditText) findViewById(R.id.edtDate);
		edtValue = (EditText) findViewById(R.id.edtValue);
		txtValue = (TextView) findViewById(R.id.txtValue);
		txtUnit = (TextView) findViewById(R.id.txtUnit);
		txtUnit1 = (TextView) findViewById(R.id.txtUnit1);
		edtNote = (EditText) findViewById(R.id.edtNote);
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnLog = (Button) findViewById(R.id.btnLog);
		btnSave = (Button) findViewById(R.id.btnSave);
		relContent = (RelativeLayout) findViewById(R.id.relContent);
		btnLog.setBackgroundColor(getResources().getColor(R.color.white));
		relWhole = (RelativeLayout) findViewById(R.id.relWhole);
		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		// Only the values "1" to "5" are matched; any other TypeId leaves the title as the layout
		// defines it.
		if (mTypeId.equals("1")) {
			mTitleTextView.setText(getResources().getString(
					R.string.kidney_urineprotein));
		} else if (mTypeId.equals("2")) {
			mTitleTextView.setText(getResources().getString(
					R.string.kidney_bloodurea));
		} else if (mTypeId.equals("3")) {
			mTitleTextView.setText(getResources().getString(
					R.string.kidney_upcratiolabel));
		} else if (mTypeId.equals("4")) {
			mTitleTextView.setText(getResources().getString(
					R.string.kidney_urea));
		} else if (mTypeId.equals("5")) {
			mTitleTextView.setText(getResources().getString(
					R.string.kidney_uricacid));
		}

		// Returning false leaves the touch unconsumed, so the views still get it after the
		// keyboard is hidden.
		relWhole.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Utils.hideKeyBoard(mActvity);
				return false;
			}
		});
		// The same five ids choose the value label and its unit; an unknown id leaves both as laid
		// out.
		if (mTypeId.equals("1")) {
			txtValue.setText(getResources().getString(
					R.string.kidney_urineprotein));
			txtUnit.setText(getResources().getString(
					R.string.kidney_urineprotein_unit));
		} else if (mTypeId.equals("2")) {
			txtValue.setText(getResources().getString(
					R.string.kidney_bloodurea));
			txtUnit.setText(getResources().getString(
					R.string.kidney_bloodurea_unit));
		} else if (mTypeId.equals("3")) {
			txtValue.setText(getResources().getString(
					R.string.kidney_upcratiolabel));
			txtUnit.setText(getResources().getString(
					R.string.kidney_upcratio_unit));
		} else if (mTypeId.equals("4")) {
			txtValue.setText(getResources().getString(R.string.kidney_urea));
			txtUnit.setText(getResources().getString(R.string.kidney_urea_unit));
		} else if (mTypeId.equals("5")) {
			txtValue.setText(getResources().getString(R.string.kidney_uricacid));
			txtUnit.setText(getResources().getString(
					R.string.kidney_uricacid_unit));
		}
		// get the current date
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// set current date into the date field
		showDate(year, month, day);
		// The icon and the text field both open the same dialog, so tapping either one picks the
		// date.
		imgDatePicker.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		btnLog.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		edtDate.setOnClickListener(this);
		// LOG
		imgFromDatePicker = (ImageView) findViewById(R.id.imgFromDatePicker);
		imgToDatePicker = (ImageView) findViewById(R.id.imgToDatePicker);
		edtFromDate = (EditText) findViewById(R.id.edtFromDate);
		edtToDate = (EditText) findViewById(R.id.edtToDate);
		graphview = (GraphView) findViewById(R.id.graph);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		scrollLog = (ScrollView) findViewById(R.id.scrollLog);
		imgFromDatePicker.setOnClickListener(this);
		imgToDatePicker.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		edtFromDate.setOnClickListener(this);
		edtToDate.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	public void setActionBar() {
		// Turning off the default home and up affordances leaves the custom header's back icon as
		// the only way back.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);

		View mCustomView = mInflater.inflate(R.layout.custom_header, null);
		TextView mTitleTextView = (TextView) mCustomView
				.findViewById(R.id.custom);
		mTitleTextView.setText(trackName);

		ImageView imgView = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_left);
		ImageView imageView1 = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_right);

		imgView.setBackgroundResource(R.drawable.back);

		// The keyboard is hidden before finish so it does not stay open over the previous screen.
		imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.hideKeyBoard(mActvity);
				finish();
			}
		});

		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields stored in initialiseUI, so each branch
		// must test the same instance that had this listener attached.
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
			showGraphDate(year, month, day);
		} else if (v == imgDatePicker) {
			Utils.hideKeyBoard(mActvity);
			// showDialog is the managed-dialog API: onCreateDialog builds the dialog once per id
			// and later calls show the same instance again.
			showDialog(999);
		} else if (v == imgFromDatePicker) {
			Utils.hideKeyBoard(mActvity);
			showDialog(998);
		} else if (v == imgToDatePicker) {
			Utils.hideKeyBoard(mActvity);
			showDialog(997);
		} else if (v == btnSave) {
			// Connectivity is checked before the fields, so offline the user sees the connection
			// message even when the form is empty.
			if (Utils.checkInternetConnection(mActvity)) {
				if (edtDate.getText().toString().trim().equals("")
						|| edtValue.getText().toString().trim().equals("")) {
					Toast.makeText(mActvity,
							getResources()
									.getString(R.string.date_submissionmsg),
							Toast.LENGTH_LONG).show();
				} else {
					AddHealthTrackerApi();
				}
			} else {
				Toast.makeText(mActvity,
						getResources().getString(R.string.common_error_msg),
						Toast.LENGTH_LONG).show();
			}
		} else if (v == edtDate) {
			Utils.hideKeyBoard(mActvity);
			showDialog(999);
		} else if (v == edtFromDate) {
			Utils.hideKeyBoard(mActvity);
			showDialog(998);
		} else if (v == edtToDate) {
			Utils.hideKeyBoard(mActvity);
			showDialog(997);
		} else if (v == btnSubmit) {
			if (Utils.checkInternetConnection(mActvity)) {
				// Both range ends must be non-empty before the list request is sent.
				if (edtFromDate.getText().toString().trim().equals("")
						|| edtToDate.getText().toString().trim().equals("")) {
					Toast.makeText(mActvity,
							getResources().getString(
									R.string.date_logsubmissionmsg),
							Toast.LENGTH_LONG).show();
				} else {
					getHealthTrackerLogApi();
				}
			} else {
				Toast.makeText(mActvity,
						getResources().getString(R.string.common_error_msg),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Listener for dialog 999; it writes only the entry date field.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			// arg1 = year
			// arg2 = month
			// arg3 = day
			showDate(arg1, arg2, arg3);
		}
	};
	/**
	 * Listener for dialog 998; it writes the From date field.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			// arg1 = year
			// arg2 = month
			// arg3 = day
			showFromDates(arg1, arg2, arg3);
		}
	};

	/**
	 * Listener for dialog 997; it writes the To date field.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener2 = new DatePickerDialog.OnDateSetListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			// arg1 = year
			// arg2 = month
			// arg3 = day
			showToDates(arg1, arg2, arg3);
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Each dialog starts on the stored year, month and day, and setMaxDate blocks any date
		// later than now; an unknown id yields null.
		switch (id) {
		case 999:
			DatePickerDialog dialog = new DatePickerDialog(this,
					myDateListener, year, month, day);
			Calendar cal = Calendar.getInstance();
			dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
			return dialog;
		case 998:
			DatePickerDialog dialog1 = new DatePickerDialog(this,
					myDateListener1, year, month, day);
			Calendar cal1 = Calendar.getInstance();
			dialog1.getDatePicker().setMaxDate(System.currentTimeMillis());
			return dialog1;
		case 997:
			DatePickerDialog dialog2 = new DatePickerDialog(this,
					myDateListener2, year, month, day);
			Calendar cal2 = Calendar.getInstance();
			dialog2.getDatePicker().setMaxDate(System.currentTimeMillis());
			return dialog2;
		}
		return null;
	}
 /**
  * Fills the Log panel's range: To is the given day and From is one calendar month earlier, both
  * shown as dd/MM/yyyy.
  */
 private void showGraphDate(int year, int month, int day) {
	 Calendar cal1 = Calendar.getInstance();
		// Resetting to the epoch fixes the time-of-day fields before the date is set; only the
		// date part is ever formatted.
		cal1.setTimeInMillis(0);
		cal1.set(year, month, day);
		Date chosenDatel = cal1.getTime();
		SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
		edtToDate.setText(sdf1.format(chosenDatel));
		
		// Example: day 15 of month 2 (0-based) gives To 15/03/yyyy and From 15/02/yyyy.
		// Calendar clamps the day to the shorter month, so the 31st of March yields the 28th or
		// 29th of February as the From date.
		cal1.add(Calendar.MONTH, -1);
		Date newdate = cal1.getTime();
		edtFromDate.setText(sdf1.format(newdate));
	 

 }
	/**
	 * Formats the given year, 0-based month and day as dd/MM/yyyy into the entry date field.
	 */
	private void showDate(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(0);
		cal.set(year, month, day);
		Date chosenDate = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		edtDate.setText(sdf.format(chosenDate));

	}

	/**
	 * Same formatting as showDate, written into the From date field.
	 */
	private void showFromDates(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(0);
		cal.set(year, month, day);
		Date chosenDate = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		edtFromDate.setText(sdf.format(chosenDate));

	}

	/**
	 * Same formatting as showDate, written into the To date field.
	 */
	private void showToDates(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(0);
		cal.set(year, month, day);
		Date chosenDate = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		edtToDate.setText(sdf.format(chosenDate));

	}

	/**
	 * Builds the save request from the form and posts it; the UserId comes from stored
	 * preferences.
	 */
	private void AddHealthTrackerApi() {
		InternetManager mInternetmanager = new InternetManager("https://healthapi.example/api/HealthTracker/AddHealthTracker");
		String trackerDate = "";
		if (!edtDate.getText().toString().trim().equals("")) {
			// Converts the shown dd/MM/yyyy text with Utils.dateFormatConversion; the output
			// pattern ends in a quoted, literal Z.
			trackerDate = Utils.dateFormatConversion(edtDate.getText()
					.toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
		}

		// name and value are paired by index, 13 entries each; only Value1 carries the
		// measurement, while HealthTrackerId and Value2 to Value8 are sent empty.
		String[] name = { "HealthTrackerId", "UserId", "TrackerTypeId",
				"TrackerDate", "Value1", "Value2", "Value3", "Value4",
				"Value5", "Value6", "Value7", "Value8", "Notes" };
		String[] value = { "", PrefernceManager.getSignUpUserId(mActvity),
				mTrackerId, trackerDate, edtValue.getText().toString(), "",
				"", "", "", "", "", "", edtNote.getText().toString() };
		mInternetmanager.getResponsePOST(mActvity, name, value,
				new InternetManager.ResponseListener() {
					@Override
					public void responseSuccess(String successResponse) {
						System.out.println("05082015:API Response::"
								+ successResponse);
						// The fields are cleared only when Message equals Success, ignoring case.
						// A body that is not a JSON object ends in the catch and shows the error
						// message.
						try {
							if (new JSONObject(successResponse).optString(
									"Message").equalsIgnoreCase("Success")) {
								Toast.makeText(
										mActvity,
										getResources().getString(
												R.string.health_successeditmsg),
										Toast.LENGTH_LONG).show();
								// Clearing also empties the entry date, so the next save is
								// rejected until a date is picked again.
								clearValues();

							} else {
								Toast.makeText(mActvity,
										getResources().getString(
												R.string.health_erroemsg),
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							Toast.makeText(mActvity,
									getResources().getString(
											R.string.health_erroemsg),
									Toast.LENGTH_LONG).show();
						}

					}

					@Override
					public void responseFailure(String failureResponse) {
						// A transport failure shows a different message from a rejected or
						// unreadable reply.
						Toast.makeText(
								mActvity,
								getResources()
										.getString(R.string.medicine_errormsg),
								Toast.LENGTH_LONG).show();
					}
				});

	}

	private void clearValues() {
		edtDate.setText("");
		edtValue.setText("");
		edtNote.setText("");
	}

	/**
	 * Requests the user's entries for this tracker between the chosen From and To dates and graphs
	 * them.
	 */
	private void getHealthTrackerLogApi() {
		InternetManager mInternetmanager = new InternetManager("https://healthapi.example/api/HealthTracker/HealthTrackerList");
		String fromDate = "";
		if (!edtFromDate.getText().toString().trim().equals("")) {
			fromDate = Utils.dateFormatConversion(edtFromDate.getText()
					.toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ssZ");
		}
		String toDate = "";
		if (!edtToDate.getText().toString().trim().equals("")) {
			toDate = Utils.dateFormatConversion(edtToDate.getText().toString(),
					"dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ssZ");
		}

		String[] name = { "UserId", "TrackerTypeId", "FromDate", "ToDate" };
		String[] value = { PrefernceManager.getSignUpUserId(mActvity),
				mTrackerId,fromDate , toDate  };
		// The array variant is used because this reply is read as a JSON array.
		mInternetmanager.getArrayResponsePOST(mActvity, name, value,
				new InternetManager.ResponseListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void responseSuccess(String successResponse) {
						// Replacing the list first means a failed parse leaves it empty and the
						// graph as it was.
						graphModelArrayList = new ArrayList<>();
						System.out.println("05082015:API Response::"
								+ successResponse);
						try {
							System.out.println("Try block:jsonArray"
									+ successResponse.toString());
							JSONArray jsonArray = new JSONArray(successResponse);

							// A reply with zero or one entry shows the graph message and draws
							// nothing, since only two or more entries are plotted.
							if (jsonArray.length() <= 1) {
								Toast.makeText(
										mActvity,
										getResources().getString(
												R.string.graph_errormsg),
										Toast.LENGTH_LONG).show();
							} else {
								// getJSONObject throws when an element is not an object, which
								// sends control to the catch below.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);
									graphModelArrayList
											.add(getGraphModel(jsonObject));

								}
								// Runs inside the try, so an exception thrown while building the
								// graph, such as an unparsable Value1, also ends in the error
								// toast.
								AddGraphView();

							}
						} catch (Exception e) {
							System.out.println("Exception:" + e);
							Toast.makeText(
									mActvity,
									getResources().getString(
											R.string.health_erroemsg),
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void responseFailure(String failureResponse) {
						Toast.makeText(
								mActvity,
								getResources()
										.getString(R.string.medicine_errormsg),
								Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Turns each parsed entry into one point, with the date on the x axis and Value1 on the y
	 * axis, in the order the server returned them.
	 */
	private void AddGraphView() {
		graphview.setVisibility(View.VISIBLE);
		points = new DataPoint[graphModelArrayList.size()];

		for (int i = 0; i < points.length; i++) {
			String parsedate1 = "";
			Date d = null;

			try {
				// The date goes from server text to dd/MM/yyyy and back to a Date, which drops the
				// time of day; an entry stamped 14:30:00 plots at local midnight of its day.
				parsedate1 = modifyDateLayout(graphModelArrayList.get(i)
						.gettrackerDate());
				System.out.println("modifyDate" + parsedate1);
				d = ReturnDate(parsedate1);
				System.out.println("d.getTime()" + d.getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Float.valueOf throws NumberFormatException on an empty or non-numeric Value1; the
			// caller's catch handles it.
			points[i] = new DataPoint(d, Float.valueOf(
					graphModelArrayList.get(i).getValue1())); 

		}
		LineGraphSeries<DataPoint> bgseries = new LineGraphSeries<DataPoint>(
				points);
		// Removing old series first makes each Submit replace the graph instead of layering lines.
		graphview.removeAllSeries();
		graphview.addSeries(bgseries);
		graphview.setTitle(getResources().getString(R.string.kidney));

		graphview.setTitleColor(getResources().getColor(android.R.color.white));

		// Renders the x values, which are millisecond timestamps from the dates, as date labels.
		graphview.getGridLabelRenderer().setLabelFormatter(
				new DateAsXAxisLabelFormatter(getBaseContext()));

		// enable scrolling
		graphview.getViewport().setScrollable(true);
		// Manual bounds pin the visible x range to the first and last plotted dates.
		graphview.getViewport().setXAxisBoundsManual(true);
		graphview.getViewport().setMinX(bgseries.getLowestValueX());
		graphview.getViewport().setMaxX(bgseries.getHighestValueX());

		// Limits the x axis to three date labels.
		graphview.getGridLabelRenderer().setNumHorizontalLabels(3);

		graphview.setBackgroundColor(getResources().getColor(
				R.color.app_bluedark));
		graphview.getLegendRenderer().setAlign(
				LegendRenderer.LegendAlign.TOP);
		graphview.getGridLabelRenderer().setVerticalAxisTitleColor(Color.BLUE);
		graphview.getGridLabelRenderer()
				.setHorizontalAxisTitleColor(Color.BLUE);
		bgseries.setTitle(getResources().getString(R.string.oltext));
		bgseries.setThickness(10);
		bgseries.setDrawBackground(true);
		bgseries.setBackgroundColor(getResources().getColor(
				R.color.app_Light_bluedark));
		bgseries.setColor(Color.WHITE);
		bgseries.setDrawDataPoints(true);
		bgseries.setDataPointsRadius(5);

	}

	/**
	 * optString returns an empty string for a missing key, so an absent Value1 fails only later
	 * when it is parsed as a number.
	 */
	private GraphModel getGraphModel(JSONObject jsonObject) {
		graphModel = new GraphModel();
		graphModel.setTrackerId(jsonObject.optString("TrackerTypeId"));
		graphModel.settrackerDate(jsonObject.optString("TrackerDate"));
		graphModel.setValue1(jsonObject.optString("Value1"));
		return graphModel;
	}

	/**
	 * Parses the server date from the start of the string up to the seconds field, ignoring any
	 * trailing text, and throws ParseException if that prefix does not match; the result is
	 * reformatted as dd/MM/yyyy.
	 */
	public String modifyDateLayout(String inputDate) throws ParseException {
		Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
				.parse(inputDate);
		return new SimpleDateFormat("dd/MM/yyyy").format(date);
	}

	/**
	 * Parses dd/MM/yyyy into a Date at local midnight; the device-format string built from it is
	 * only printed, and the parsed Date is what returns.
	 */
	public Date ReturnDate(String inputDate) throws ParseException {
		DateFormat formatter;

		formatter = new SimpleDateFormat("dd/MM/yyyy");
		Date date = formatter.parse(inputDate);

		// Get default date format
		DateFormat dateFormat = android.text.format.DateFormat
				.getDateFormat(getApplicationContext());
		String dateStr = dateFormat.format(date);
		System.out.println("newdate" + dateFormat.format(date));
		return date;
	}

}
