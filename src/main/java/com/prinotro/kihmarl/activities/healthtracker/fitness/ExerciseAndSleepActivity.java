/*
 * Records one exercise or sleep entry and charts earlier entries over a date range. onCreate reads
 * the tracker and type ids from the intent, wires the views, and fills the entry date with today.
 * On the add tab, Save posts the date, value and note as a form and clears the inputs when the
 * reply's Message is "Success". On the log tab, the range defaults to the month ending on the date
 * captured at start. Submit posts that range and parses the returned JSON array into GraphModel
 * objects, which AddGraphView turns into a date-keyed line series.
 */
package com.prinotro.kihmarl.activities.healthtracker.fitness;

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
 * One onClick serves every button, image and date field registered in initialiseUI, and it
 * branches on view identity.
 */
public class ExerciseAndSleepActivity extends ActionBarActivity implements
		View.OnClickListener, APIConstants, JsonTagConstants {

	private EditText edtDate, edtValue, edtNote, edtLogFromDate, edtLogToDate;
	private Button btnLog, btnSave, btnAdd, btnSubmit;
	private ImageView imgDatePicker, imgLogFromDatePicker, imgLogToDatePicker;
	/**
	 * dateSet is written only by showFromDate. formattedDate holds today's date in the dd/MM/yyyy
	 * form shared by every date field here.
	 */
	String dateSet, formattedDate, dateSetTo;

	/**
	 * mTrackerId is sent as TrackerTypeId in both requests. mTypeId only picks the screen title:
	 * "1" for exercise, "2" for sleep.
	 */
	private String mTrackerId, mTypeId;

	private Activity mActivity;

	/**
	 * Captured once in initialiseUI and never updated by the pickers. They seed every date dialog
	 * and the default log range. month is zero-based, as Calendar gives it.
	 */
	private int year, month, day;

	private Calendar calendar;
	SimpleDateFormat df;
	private String trackName;
	private RelativeLayout relContent, relWhole;
	private ScrollView scrollLog;
	private GraphModel graphModel;
	private ArrayList<GraphModel> graphModelArrayList;
	private TextView txtDuration;
	private GraphView graphview;
	private DataPoint[] points;

	private int hour, min, sec;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exerciseandsleep);

		mActivity = this;
		// Read before setActionBar runs, which puts it in the custom header.
		trackName = getIntent().getStringExtra("trackname");

		// getIntentData must run before initialiseUI, because initialiseUI calls mTypeId.equals
		// and would throw on a null id.
		getIntentData();
		initialiseUI();
		setActionBar();

	}

	private void getIntentData() {
		// Both extras are required. Without an extras bundle, getExtras returns null and this line
		// throws.
		mTrackerId = getIntent().getExtras().getString("TrackerId");
		mTypeId = getIntent().getExtras().getString("TypeId");

	}

	private void initialiseUI() {

		imgDatePicker = (ImageView) findViewById(R.id.imgDatePicker);
		edtDate = (EditText) findViewById(R.id.edtDate);
		edtValue = (EditText) findViewById(R.id.edtValue);
		imgLogFromDatePicker = (ImageView) findViewById(R.id.imgLogFromDatePicker);
		imgLogToDatePicker = (ImageView) findViewById(R.id.imgLogToDatePicker);
		edtLogFromDate = (EditText) findViewById(R.id.edtLogFromDate);
		edtLogToDate = (EditText) findViewById(R.id.edtLogToDate);

		graphview = (GraphView) findViewById(R.id.graph);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		scrollLog = (ScrollView) findViewById(R.id.scrollLog);
		imgLogFromDatePicker.setOnClickListener(this);
		imgLogToDatePicker.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);

		imgDatePicker.setOnClickListener(this);
		txtDuration = (TextView) findViewById(R.id.txtDuration);

		edtNote = (EditText) findViewById(R.id.edtNote);

		btnSave = (Button) findViewById(R.id.btnSave);
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnLog = (Button) findViewById(R.id.btnLog);

		relContent = (RelativeLayout) findViewById(R.id.relContent);
		// Starts the log tab button unselected. onClick swaps the white background and the
		// drawable between btnAdd and btnLog when the tabs change.
		btnLog.setBackgroundColor(getResources().getColor(R.color.white));

		relWhole = (RelativeLayout) findViewById(R.id.relWhole);
		// Touching the background closes the keyboard. Returning false leaves the event
		// unconsumed, so child views still get their touches.
		relWhole.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Utils.hideKeyBoard(mActivity);
				return false;
			}
		});

		btnSave.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		btnLog.setOnClickListener(this);
		edtLogFromDate.setOnClickListener(this);
		edtLogToDate.setOnClickListener(this);
		edtDate.setOnClickListener(this);

		calendar = Calendar.getInstance();
		df = new SimpleDateFormat("dd/MM/yyyy");
		formattedDate = df.format(calendar.getTime());
		System.out.println("Current time => " + calendar.getTime());

		edtDate.setText(formattedDate);

		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		// Rewrites edtDate from the captured fields with the same pattern, so the text matches
		// what setText wrote just above.
		showDate(year, month, day);

		hour = calendar.get(Calendar.HOUR_OF_DAY);
		min = calendar.get(Calendar.MINUTE);
		sec = calendar.get(Calendar.SECOND);

		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		// Any other type id leaves the header title as the layout defines it.
		if (mTypeId.equals("1")) {
			mTitleTextView.setText(getResources()
					.getString(R.string.fitness_exercise));
		} else if (mTypeId.equals("2")) {
			mTitleTextView.setText(getResources()
					.getString(R.string.fitness_sleep));
		}
	}

	/**
	 * Hides the default home controls and installs the custom header. The header shows trackName,
	 * and its left image closes the keyboard and finishes the activity.
	 */
	public void setActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		View mCustomView = LayoutInflater.from(this).inflate(
				R.layout.custom_header, null);
		TextView mTitleTextView = (TextView) mCustomView
				.findViewById(R.id.custom);
		mTitleTextView.setText(trackName);
		ImageView imgView = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_left);
		ImageView view1 = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_right);

		imgView.setBackgroundResource(R.drawable.back);
		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.hideKeyBoard(mActivity);
				finish();
			}
		});

		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids 999, 995 and 996 open the entry, log-from and log-to pickers. Each starts on the
		// captured date, and each is capped at the current time so no future day can be chosen.
		// Activity-managed dialogs are created once per id, so later openings keep the last date
		// picked.
		if (id == 999) {
			DatePickerDialog _Date;

			_Date = new DatePickerDialog(this, myDateListener, year, month, day);

			Calendar cals = Calendar.getInstance();
			_Date.getDatePicker().setMaxDate(System.currentTimeMillis());

			return _Date;

		} else if (id == 995) {
			DatePickerDialog _logFromDate;

			_logFromDate = new DatePickerDialog(this, myDateListener2, year,
					month, day);

			Calendar cals = Calendar.getInstance();
			_logFromDate.getDatePicker().setMaxDate(System.currentTimeMillis());

			return _logFromDate;
		} else if (id == 996) {
			DatePickerDialog _logToDate;

			_logToDate = new DatePickerDialog(this, myDateListener3, year,
					month, day);

			Calendar cals = Calendar.getInstance();
			_logToDate.getDatePicker().setMaxDate(System.currentTimeMillis());

			return _logToDate;
		}

		// Ids other than the three above get no dialog.
		return null;
	}

	/**
	 * Called when the log tab opens. It sets the to-date to the given day and derives the
	 * from-date from it.
	 */
	private void showGraphDate(int year, int month, int day) {

		Calendar cal = Calendar.getInstance();

		cal.setTimeInMillis(0);
		cal.set(year, month, day);

		Date date = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		edtLogToDate.setText(sdf.format(date));

		// logFrom: one month before the log-to date

		// Example: 15/03/2015 gives a from-date of 15/02/2015. Calendar clamps the day to fit, so
		// 31/03/2015 gives 28/02/2015.
		cal.add(Calendar.MONTH, -1);
		Date newdate = cal.getTime();
		edtLogFromDate.setText(sdf.format(newdate));

	}

	private void showDate(int year, int month, int day) {

		Calendar cal = Calendar.getInstance();

		// Starting from a fixed instant keeps the result from depending on when this runs. Only
		// day, month and year reach the text, so for (2015, 2, 5) the field shows 05/03/2015,
		// because month 2 is March.
		cal.setTimeInMillis(0);
		cal.set(year, month, day);

		Date date = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		edtDate.setText(sdf.format(date));

	}

	/**
	 * Same conversion as showDate, but the string goes into dateSet instead of a view.
	 */
	private void showFromDate(int year, int month, int day) {

		Calendar cal = Calendar.getInstance();

		cal.setTimeInMillis(0);
		cal.set(year, month, day);

		Date date = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		dateSet = sdf.format(date);

	}

	/**
	 * Fills the log-from field; myDateListener2 is its only caller.
	 */
	private void showLogFromDates(int year, int month, int day) {

		Calendar cal = Calendar.getInstance();

		cal.setTimeInMillis(0);
		cal.set(year, month, day);

		Date date = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		edtLogFromDate.setText(sdf.format(date));

	}

	/**
	 * Fills the log-to field; myDateListener3 is its only caller.
	 */
	private void showLogToDates(int year, int month, int day) {

		Calendar cal = Calendar.getInstance();

		cal.setTimeInMillis(0);
		cal.set(year, month, day);

		Date date = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		edtLogToDate.setText(sdf.format(date));

	}

	/**
	 * The three listeners below pass the picked year, zero-based month and day to the formatter
	 * for their own field.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			showDate(arg1, arg2, arg3);

		}
	};

	private DatePickerDialog.OnDateSetListener myDateListener2 = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			showLogFromDates(arg1, arg2, arg3);

		}
	};

	private DatePickerDialog.OnDateSetListener myDateListener3 = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			showLogToDates(arg1, arg2, arg3);

		}
	};

	/**
	 * The first if-chain covers Save, Submit and the picker triggers. A second, separate chain
	 * starting at btnAdd covers tab switching and the entry date field, so one click is tested
	 * against both chains.
	 */
	@Override
	public void onClick(View view) {
		if (view == btnSave) {

			// With the connectivity check failing, only the generic error toast is shown and no
			// request is sent.
			if (Utils.checkInternetConnection(mActivity)) {
				// Date and value must be non-blank. The note may be empty.
				if (edtDate.getText().toString().trim().equals("")
						|| edtValue.getText().toString().trim().equals("")) {
					Toast.makeText(mActivity,
							getResources().getString(R.string.date_submissionmsg),
							Toast.LENGTH_LONG).show();
				} else {

					AddHealthTrackerApi();
				}
			} else {
				Toast.makeText(mActivity,
						getResources().getString(R.string.common_error_msg),
						Toast.LENGTH_LONG).show();
			}

		}

		else if (view == btnSubmit) {

			if (Utils.checkInternetConnection(mActivity)) {
				// Both ends of the range must be non-blank before the list request is made.
				if (edtLogFromDate.getText().toString().trim().equals("")
						|| edtLogToDate.getText().toString().trim().equals("")) {
					Toast.makeText(mActivity,
							getResources().getString(R.string.date_logsubmissionmsg),
							Toast.LENGTH_LONG).show();
				} else {
					getHealthTrackerLogApi();

				}
			} else {
				Toast.makeText(mActivity,
						getResources().getString(R.string.common_error_msg),
						Toast.LENGTH_LONG).show();
			}

		}

		else if (view == imgDatePicker) {
			Utils.hideKeyBoard(mActivity);
			showDialog(999);

		} else if (view == edtLogFromDate) {
			Utils.hideKeyBoard(mActivity);
			showDialog(995);

		} else if (view == edtLogToDate) {
			Utils.hideKeyBoard(mActivity);
			showDialog(996);

		} else if (view == imgLogFromDatePicker) {
			Utils.hideKeyBoard(mActivity);
			showDialog(995);

		} else if (view == imgLogToDatePicker) {
			Utils.hideKeyBoard(mActivity);
			showDialog(996);

		}
		// The add tab shows relContent and hides scrollLog; the log tab does the reverse. The
		// selected button gets the drawable and the other turns white.
		if (view == btnAdd) {
			btnLog.setBackgroundColor(getResources().getColor(R.color.white));
			btnAdd.setBackgroundResource(R.drawable.button_bgcancel);

			relContent.setVisibility(View.VISIBLE);
			scrollLog.setVisibility(View.GONE);

		} else if (view == btnLog) {

			btnAdd.setBackgroundColor(getResources().getColor(R.color.white));
			btnLog.setBackgroundResource(R.drawable.button_bgcancel);

			relContent.setVisibility(View.GONE);
			scrollLog.setVisibility(View.VISIBLE);

			// Each time the log tab opens, the range resets to the month ending on the date
			// captured at start, overwriting any range picked before.
			showGraphDate(year, month, day);

		}

		else if (view == edtLogFromDate) {
			Utils.hideKeyBoard(mActivity);
			showDialog(995);
		} else if (view == edtLogToDate) {
			Utils.hideKeyBoard(mActivity);
			showDialog(996);
		} else if (view == edtDate) {
			Utils.hideKeyBoard(mActivity);
			showDialog(999);
		}
	}

	/**
	 * Posts a new entry. The form is two parallel arrays, so value[i] belongs to name[i], and any
	 * field added must go at the same position in both.
	 */
	private void AddHealthTrackerApi() {
		InternetManager manager = new InternetManager("https://api.tracker.example/api/HealthTracker/AddHealthTracker");

		String trackerDate = "";
		if (!edtDate.getText().toString().trim().equals("")) {
			trackerDate = Utils.dateFormatConversion(edtDate.getText()
					.toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");

		}

		String[] name = { "HealthTrackerId", "UserId", "TrackerTypeId",
				"TrackerDate", "Value1", "Value2", "Value3", "Value4",
				"Value5", "Value6", "Value7", "Value8", "Notes" };
		// HealthTrackerId and Value2 to Value8 are sent empty. Value1 carries the raw value text,
		// and the date is converted from dd/MM/yyyy to the pattern with a literal Z.
		String[] value = { "", PrefernceManager.getSignUpUserId(mActivity),
				mTrackerId, trackerDate, edtValue.getText().toString(), "",
				"", "", "", "", "", "", edtNote.getText().toString() };

		manager.getResponsePOST(mActivity, name, value,
				new InternetManager.ResponseListener() {

					@Override
					public void responseSuccess(String successResponse) {
						System.out
								.println("01102015:API Response::"
										+ successResponse);

						try {
							JSONObject object = new JSONObject(successResponse);

							String successbResponsecode = object
									.optString("Message");
							// Only a Message equal to "Success", ignoring case, counts as saved. A
							// missing Message gives "" from optString and takes the error branch,
							// as does unparsable JSON through the catch.
							if (successbResponsecode
									.equalsIgnoreCase("Success")) {

								Toast.makeText(
										mActivity,
										getResources().getString(
												R.string.health_successeditmsg),
										Toast.LENGTH_LONG).show();

								// The date field is kept, so several entries for the same day can
								// be saved in a row.
								clearValues();

							} else {
								Toast.makeText(
										mActivity,
										getResources().getString(
												R.string.health_erroemsg),
										Toast.LENGTH_LONG).show();
							}

						} catch (Exception e) {
							Toast.makeText(
									mActivity,
									getResources().getString(
											R.string.health_erroemsg),
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void responseFailure(String failureResponse) {
						Toast.makeText(
								mActivity,
								getResources().getString(
										R.string.medicine_errormsg),
								Toast.LENGTH_LONG).show();
					}
				});

	}

	/**
	 * Clears the typed value, the duration text and the note. The entry date stays.
	 */
	private void clearValues() {
		edtValue.setText("");
		txtDuration.setText("");
		edtNote.setText("");
	}

	/**
	 * Parses and re-formats with the same lenient pattern, so valid input comes back unchanged.
	 * Out-of-range parts are rolled over: "32/01/2015 10:00" returns "01/02/2015 10:00". Input not
	 * matching the pattern throws ParseException.
	 */
	public String modifyDateLayout(String inputDate) throws ParseException {
		Date date = null;
		date = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(inputDate);
		return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(date);
	}

	// return date
	public Date ReturnDate(String inputDate) throws ParseException {
		// Parses day, month, year, hour and minute in the device's default time zone, and throws
		// ParseException when the text does not fit.
		Date date = null;
		DateFormat formatter;
		formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		date = formatter.parse(inputDate);
		System.out.println("newdate" + date);

		return date;
	}

	/**
	 * Asks for entries of mTrackerId between the two log dates. The unquoted Z in this pattern
	 * makes SimpleDateFormat write a numeric zone offset such as +0530, unlike the literal Z used
	 * when adding.
	 */
	private void getHealthTrackerLogApi() {
		InternetManager manager = new InternetManager("https://api.tracker.example/api/HealthTracker/HealthTrackerList");

		String fromDate = "";
		if (!edtLogFromDate.getText().toString().trim().equals("")) {
			fromDate = Utils.dateFormatConversion(edtLogFromDate.getText()
					.toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ssZ");

		}
		String toDate = "";
		if (!edtLogToDate.getText().toString().trim().equals("")) {
			toDate = Utils.dateFormatConversion(edtLogToDate.getText()
					.toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ssZ");

		}

		String[] name = { "UserId", "TrackerTypeId", "FromDate", "ToDate" };
		String[] value = { PrefernceManager.getSignUpUserId(mActivity),
				mTrackerId, fromDate, toDate };

		manager.getArrayResponsePOST(mActivity, name, value,
				new InternetManager.ResponseListener() {

					@Override
					public void responseSuccess(String successResponse) {
						// A fresh list per response, so points from an earlier query are dropped
						// even if this parse then fails.
						graphModelArrayList = new ArrayList<GraphModel>();
						System.out
								.println("05082015:API Response::"
										+ successResponse);
						try {
							System.out.println("Try block:jsonArray"
									+ successResponse.toString());

							JSONArray jsonArray = new JSONArray(
									successResponse);
							// Zero or one entries show the graph message and leave the graph as it
							// was, so a range must return at least two entries to be charted.
							if (jsonArray.length() <= 1) {
								Toast.makeText(
										mActivity,
										getResources().getString(
												R.string.graph_errormsg),
										Toast.LENGTH_LONG).show();
							} else {
								// Every element must be a JSON object. Anything else makes
								// getJSONObject throw, which lands in the catch below.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);

									graphModelArrayList.add(getGraphModel(jsonObject));
								}

								AddGraphView();

							}

						} catch (Exception e) {
							System.out.println("Exception:" + e);
							Toast.makeText(
									mActivity,
									getResources().getString(
											R.string.health_erroemsg),
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void responseFailure(String failureResponse) {
						Toast.makeText(
								mActivity,
								getResources().getString(
										R.string.medicine_errormsg),
								Toast.LENGTH_LONG).show();
					}
				});

	}

	/**
	 * Builds one DataPoint per model, in response order, with the TrackerDate day as x and Value1
	 * as y. It then replaces the graph's series and fits the x axis to the data.
	 */
	private void AddGraphView() {

		graphview.setVisibility(View.VISIBLE);
		points = new DataPoint[graphModelArrayList.size()];
		for (int i = 0; i < points.length; i++) {
			Date d = null;
			try {

				// The two steps drop the time of day. "2015-03-05T18:20:00" becomes "05/03/2015"
				// and then local midnight on 5 March 2015, so every entry of a day shares one x
				// value.
				String parsedate1 = gmodifyDateLayout(graphModelArrayList
						.get(i).gettrackerDate());
				System.out.println("modifyDate" + parsedate1);
				d = gReturnDate(parsedate1);

				System.out.println("d.getTime()" + d.getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// An empty or non-numeric Value1 makes Float.valueOf throw NumberFormatException,
			// which is not caught here and reaches the caller's catch.
			points[i] = new DataPoint(d, Float.valueOf(graphModelArrayList.get(
					i).getValue1()));
		}
		LineGraphSeries<DataPoint> bgseries = new LineGraphSeries<DataPoint>(
				points);
		// Removing the old series first makes a repeated Submit replace the line rather than add a
		// second one.
		graphview.removeAllSeries();
		graphview.addSeries(bgseries);

		graphview.setTitle(getResources().getString(R.string.fitness));
		graphview.setTitleColor(getResources().getColor(android.R.color.white));
		graphview.getGridLabelRenderer().setLabelFormatter(
				new DateAsXAxisLabelFormatter(getBaseContext()));

		graphview.getViewport().setScrollable(true);
		// Manual bounds pin the x axis to the earliest and latest dates in the series.
		graphview.getViewport().setXAxisBoundsManual(true);
		graphview.getViewport().setMinX(bgseries.getLowestValueX());
		graphview.getViewport().setMaxX(bgseries.getHighestValueX());

		// Limits the date axis to three labels so the dd/MM style text does not overlap.
		graphview.getGridLabelRenderer().setNumHorizontalLabels(3);

		graphview.setBackgroundColor(getResources().getColor(
				R.color.app_bluedark));

		graphview.getLegendRenderer().setAlign(
				LegendRenderer.LegendAlign.TOP);

		graphview.getGridLabelRenderer().setVerticalAxisTitleColor(Color.BLUE);
		graphview.getGridLabelRenderer()
				.setHorizontalAxisTitleColor(Color.BLUE);

		// Styles the line: thick and white, with a filled area underneath and each data point
		// drawn with radius 5.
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
	 * Reads the server's TrackerDate and keeps only the day. parse reads from the start of the
	 * string and ignores trailing text, so "2015-03-05T18:20:00.123" still gives "05/03/2015".
	 */
	public String gmodifyDateLayout(String inputDate) throws ParseException {
		Date date = null;
		date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
		return new SimpleDateFormat("dd/MM/yyyy").format(date);
	}

	// return date
	public Date gReturnDate(String inputDate) throws ParseException {
		// Parses a dd/MM/yyyy string to midnight in the default time zone. The locale date format
		// is only used to build the printed text, and the returned Date is the parsed one.
		Date date = null;
		DateFormat formatter;
		formatter = new SimpleDateFormat("dd/MM/yyyy");
		date = formatter.parse(inputDate);

		DateFormat dateFormat = android.text.format.DateFormat
				.getDateFormat(getApplicationContext());
		dateFormat.format(date);
		System.out.println("newdate" + dateFormat.format(date));

		return date;
	}

	/**
	 * Maps one list element. optString yields "" for absent keys, so a missing Value1 only fails
	 * later in AddGraphView. The graphModel field is overwritten on each call, but every call
	 * creates a new object, so list entries stay distinct.
	 */
	private GraphModel getGraphModel(JSONObject object) {
		graphModel = new GraphModel();
		graphModel.setTrackerId(object.optString("TrackerTypeId"));
		graphModel.settrackerDate(object.optString("TrackerDate"));
		graphModel.setValue1(object.optString("Value1"));

		return graphModel;
	}

}
