/*
 * Records and charts one liver lab value for the signed-in user. The entry panel posts a dated
 * value and an optional note to a remote service. The log panel fetches entries between two dates
 * and plots them as a line graph. onCreate reads the intent extras first, because the type id
 * chooses the title and unit labels, and then builds the header and wires the views. Three
 * date-picker dialogs, told apart by ids 999, 998 and 997, write into the entry, from and to
 * fields. A successful log response fills graphModelArrayList, and AddGraphView turns that list
 * into data points.
 */
package com.prinotro.kihmarl.activities.healthtracker.liver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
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
 * Acts as the click listener for every button, date icon and date field, and onClick tells them
 * apart by object identity.
 */
public class LiverActivity extends ActionBarActivity implements APIConstants,
		View.OnClickListener, JsonTagConstants {

	private Button btnAdd, btnLog, btnSave, btnSubmit;
	private ImageView imgDatePicker, imgFromDatePicker, imgToDatePicker;
	private RelativeLayout relContent;
	private EditText edtDate, edtValue, edtNote;
	private TextView txtValue, txtUnit;
	private RelativeLayout relWhole;
	private String trackName;
	private Activity mActvity;
	private String mTypeId;
	/**
	 * Only initialiseUI sets year, month and day, to today's date, and they are the starting date
	 * of each picker dialog and of the default log range.
	 */
	private int year;
	private int month;
	private int day;
	private Calendar calendar;
	private EditText edtFromDate, edtToDate;
	private GraphView graphview;
	private String mTrackerId;
	/**
	 * A successful log response replaces this list, and AddGraphView reads it to build the series.
	 */
	private ArrayList<GraphModel> graphModelArrayList;
	private GraphModel graphModel;
	private DataPoint[] points;
	private ScrollView scrollLog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liver);
		mActvity = this;
		// Read before setActionBar, which shows this text in the custom header.
		trackName = getIntent().getStringExtra("trackname");
		// Must run before initialiseUI, which calls equals on mTypeId. A missing TypeId extra
		// leaves the field null and throws there.
		getIntentData();
		setActionBar();
		initialiseUI();
	}

	private void getIntentData() {
		// getExtras() must return a bundle, or this line throws.
		mTrackerId = getIntent().getExtras().getString("TrackerId");
		mTypeId = getIntent().getExtras().getString("TypeId");
	}

	private void initialiseUI() {
		imgDatePicker = (ImageView) findViewById(R.id.imgDatePicker);
		edtDate = (EditText) findViewById(R.id.edtDate);
		edtValue = (EditText) findViewById(R.id.edtValue);
		txtValue = (TextView) findViewById(R.id.txtValue);
		txtUnit = (TextView) findViewById(R.id.txtUnit);
		edtNote = (EditText) findViewById(R.id.edtNote);
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnLog = (Button) findViewById(R.id.btnLog);
		btnSave = (Button) findViewById(R.id.btnSave);
		relContent = (RelativeLayout) findViewById(R.id.relContent);
		// The inactive tab gets the plain white background, and onClick swaps the highlight
		// between Add and Log.
		btnLog.setBackgroundColor(getResources().getColor(R.color.white));

		relWhole = (RelativeLayout) findViewById(R.id.relWhole);

		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);

		// Type ids "1" to "7" choose the header title. Any other value leaves the title text as
		// the layout sets it.
		if (mTypeId.equals("1")) {
			mTitleTextView.setText(getResources().getString(R.string.liver_albumin));
		} else if (mTypeId.equals("2")) {
			mTitleTextView.setText(getResources().getString(R.string.liver_alkphosphatase));
		} else if (mTypeId.equals("3")) {
			mTitleTextView.setText(getResources().getString(R.string.liver_bilirubin));
		} else if (mTypeId.equals("4")) {
			mTitleTextView.setText(getResources().getString(R.string.liver_GGT));
		} else if (mTypeId.equals("5")) {
			mTitleTextView.setText(getResources().getString(R.string.liver_SGOT));
		} else if (mTypeId.equals("6")) {
			mTitleTextView.setText(getResources().getString(R.string.liver_SGPT));
		} else if (mTypeId.equals("7")) {
			mTitleTextView.setText(getResources().getString(R.string.liver_totprotein));
		}

		// Touching the background hides the keyboard. Returning false lets the touch go on to the
		// views' usual handling.
		relWhole.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Utils.hideKeyBoard(mActvity);
				return false;
			}
		});
		// The same ids choose the label and unit beside the value field. Some ids share one unit
		// string.
		if (mTypeId.equals("1")) {
			txtValue.setText(getResources().getString(R.string.liver_albumin));
			txtUnit.setText(getResources().getString(R.string.liver_albumin_unit));
		} else if (mTypeId.equals("2")) {
			txtValue.setText(getResources().getString(R.string.liver_alkphosphatase));
			txtUnit.setText(getResources().getString(R.string.liver_alkphosphatase_unit));
		} else if (mTypeId.equals("3")) {
			txtValue.setText(getResources().getString(R.string.liver_bilirubin));
			txtUnit.setText(getResources().getString(R.string.liver_bilirubin_unit));
		} else if (mTypeId.equals("4")) {
			txtValue.setText(getResources().getString(R.string.liver_GGT));
			txtUnit.setText(getResources().getString(R.string.liver_GGT_unit));
		} else if (mTypeId.equals("5")) {
			txtValue.setText(getResources().getString(R.string.liver_SGOT));
			txtUnit.setText(getResources().getString(R.string.liver_GGT_unit));
		} else if (mTypeId.equals("6")) {
			txtValue.setText(getResources().getString(R.string.liver_SGPT));
			txtUnit.setText(getResources().getString(R.string.liver_GGT_unit));
		} else if (mTypeId.equals("7")) {
			txtValue.setText(getResources().getString(R.string.liver_totprotein));
			// This unit string goes through Html.fromHtml, so any markup in it is rendered instead
			// of shown as text.
			txtUnit.setText(Html.fromHtml(getResources().getString(R.string.liver_totprotein_unit)));
		}

		/** DatePicker initialise for picking date */
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// Pre-fills the entry date with today, through the same past-only check the entry picker
		// uses.
		showDate(year, month, day);

		imgDatePicker.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		btnLog.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		edtDate.setOnClickListener(this);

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

	/**
	 * Hides the default home and up elements and installs a custom header with the tracker name
	 * and a back icon. The back icon hides the keyboard and finishes the activity.
	 */
	public void setActionBar() {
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
		ImageView view = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_right);

		imgView.setBackgroundResource(R.drawable.back);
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
		// Add shows the entry form and hides the log scroll view. Log does the opposite and swaps
		// the button highlights.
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
			// Pre-fills the log range as a one-month window ending today. It fetches nothing; only
			// Submit calls the service.
			showGraphDate(year, month, day);
		} else if (v == imgDatePicker) {
			Utils.hideKeyBoard(mActvity);
			// Id 999 is the entry-date picker, 998 the from-date picker and 997 the to-date
			// picker, matching onCreateDialog.
			showDialog(999);
		} else if (v == imgFromDatePicker) {
			Utils.hideKeyBoard(mActvity);
			showDialog(998);
		} else if (v == imgToDatePicker) {
			Utils.hideKeyBoard(mActvity);
			showDialog(997);
		} else if (v == btnSave) {
			// Connectivity is checked before the fields, so a device with no connection shows the
			// connection error even when the fields are empty.
			if (Utils.checkInternetConnection(mActvity)) {

				// Only emptiness after trimming is checked. The value's format is not checked, and
				// the note may stay empty.
				if (!edtDate.getText().toString().trim().equals("")
						&& !edtValue.getText().toString().trim().equals("")) {
					AddHealthTrackerApi();
				} else {
					Toast.makeText(mActvity,
							getResources().getString(R.string.date_submissionmsg),
							Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(mActvity,
						getResources().getString(R.string.common_error_msg),
						Toast.LENGTH_LONG).show();
			}

		} else if (v == btnSubmit) {
			if (Utils.checkInternetConnection(mActvity)) {

				// Both range ends must be non-empty. Their order is not compared here.
				if (!edtFromDate.getText().toString().trim().equals("")
						&& !edtToDate.getText().toString().trim().equals("")) {
					getHealthTrackerLogApi();
				} else {
					Toast.makeText(mActvity,
							getResources().getString(R.string.date_logsubmissionmsg),
							Toast.LENGTH_LONG).show();
				}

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

	/**
	 * Get the dialog created with using onCreateDailog() and set the data for
	 * the dialog
	 */

	@Override
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
		// The activity calls this once per id and reuses that dialog on later showDialog calls, so
		// a picker reopens on its last choice. Each picker's maximum date is the moment the dialog
		// was built, which blocks future days. An unknown id returns null.
		DatePickerDialog dialog = null;
		if (id == 999) {
			dialog = new DatePickerDialog(this, myDateListener, year, month, day);
			Calendar c = Calendar.getInstance();
			dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		} else if (id == 998) {
			dialog = new DatePickerDialog(this, myDateListener1, year, month, day);
			Calendar c = Calendar.getInstance();
			dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		} else if (id == 997) {
			dialog = new DatePickerDialog(this, myDateListener2, year, month, day);
			Calendar c = Calendar.getInstance();
			dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		}

		return dialog;
	}

	/**
	 * Sends the chosen day to showDate, which may reject it and leave the field unchanged.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {

			showDate(selectedYear, selectedMonth, selectedDay);
		}
	};
	/**
	 * The from-date picker writes straight into edtFromDate without a past-only check.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {

			showFromDates(selectedYear, selectedMonth, selectedDay);
		}
	};
	/**
	 * The to-date picker writes straight into edtToDate.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener2 = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {

			showToDates(selectedYear, selectedMonth, selectedDay);
		}
	};

	/**
	 * setTimeInMillis(0) fixes the time of day from the epoch instant in the local zone, so only
	 * the day fields set next reach the dd/MM/yyyy text. Calendar.add clamps to the shorter month:
	 * a 31 May end gives a 30 April start.
	 */
	private void showGraphDate(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(0);
		cal.set(year, month, day);
		Date date = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		edtToDate.setText(sdf.format(date));
		cal.add(Calendar.MONTH, -1);
		Date newdate = cal.getTime();
		edtFromDate.setText(sdf.format(newdate));
	}

	private void showDate(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month, day);
		Date date = cal.getTime();

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		long now = System.currentTimeMillis();
		// The text is written only when the date's instant lies before now; otherwise the field
		// keeps its previous text. clear() leaves the time at local midnight, so the chosen day is
		// compared at its start.
		if (now > date.getTime())
			edtDate.setText(sdf.format(date));

	}

	/**
	 * Formats the picked day as dd/MM/yyyy into the from field.
	 */
	private void showFromDates(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(0);
		cal.set(year, month, day);
		Date date = cal.getTime();

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

		edtFromDate.setText(sdf.format(date));
	}

	/**
	 * Formats the picked day as dd/MM/yyyy into the to field.
	 */
	private void showToDates(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(0);
		cal.set(year, month, day);
		Date date = cal.getTime();

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

		edtToDate.setText(sdf.format(date));
	}

	/**
	 * Sends the form as two parallel arrays: the value at index i belongs to the name at index i.
	 * HealthTrackerId goes empty, only Value1 carries the reading, and Value2 to Value8 go empty.
	 */
	private void AddHealthTrackerApi() {
		InternetManager internetManager = new InternetManager(
				"https://api.tracker.example/api/HealthTracker/AddHealthTracker");
		String submitDate = "";
		// Converts the dd/MM/yyyy text into a pattern that ends with a quoted Z, so a literal
		// letter Z is appended rather than a zone offset. An empty field sends an empty string.
		if (!edtDate.getText().toString().trim().equals("")) {
			submitDate = Utils.dateFormatConversion(edtDate.getText()
					.toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
		}
		String[] name = { "HealthTrackerId", "UserId", "TrackerTypeId",
				"TrackerDate", "Value1", "Value2", "Value3",
				"Value4", "Value5", "Value6", "Value7",
				"Value8", "Notes" };

		// The TrackerTypeId slot carries mTrackerId, the TrackerId extra, not mTypeId.
		String[] value = { "", PrefernceManager.getSignUpUserId(mActvity),
				mTrackerId, submitDate, edtValue.getText().toString(), "",
				"", "", "", "", "", "", edtNote.getText().toString() };
		internetManager.getResponsePOST(mActvity, name, value,
				new InternetManager.ResponseListener() {

					@Override
					public void responseSuccess(String successResponse) {
						System.out.println("05082015:API Response::"
								+ successResponse);
						try {
							JSONObject jsonObject = new JSONObject(
									successResponse);
							// Only a Message of "Success", in any letter case, counts. The fields
							// are then cleared, so the next save needs a new date, value and note.
							// A body that isn't a JSON object lands in the catch below with the
							// error toast and the fields kept.
							if (jsonObject.optString("Message")
									.equalsIgnoreCase("Success")) {
								Toast.makeText(
										mActvity,
										getResources().getString(
												R.string.health_successeditmsg),
										Toast.LENGTH_LONG).show();
								clearValues();
							} else {
								Toast.makeText(
										mActvity,
										getResources().getString(
												R.string.health_erroemsg),
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							Toast.makeText(
									mActvity,
									getResources().getString(
											R.string.health_erroemsg),
									Toast.LENGTH_LONG).show();
						}

					}

					@Override
					public void responseFailure(String failureResponse) {
						// A transport failure shows a different message from a reply the client
						// could not read.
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
	 * Requests the user's entries between the two dates and expects a JSON array in reply. Here
	 * the Z in the target pattern is unquoted, so SimpleDateFormat writes a numeric offset such as
	 * +0530, unlike the save request.
	 */
	private void getHealthTrackerLogApi() {
		InternetManager internetManager = new InternetManager(
				"https://api.tracker.example/api/HealthTracker/HealthTrackerList");
		String fromdate = "";
		if (!edtFromDate.getText().toString().trim().equals("")) {
			fromdate = Utils.dateFormatConversion(edtFromDate.getText()
					.toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ssZ");
		}
		String todate = "";
		if (!edtToDate.getText().toString().trim().equals("")) {
			todate = Utils.dateFormatConversion(edtToDate.getText().toString(),
					"dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ssZ");
		}
		String[] name = { "UserId", "TrackerTypeId", "FromDate",
				"ToDate" };

		// The values must stay in the same order as the names above.
		String[] value = { PrefernceManager.getSignUpUserId(mActvity),
				mTrackerId, fromdate, todate };
		internetManager.getArrayResponsePOST(mActvity, name, value,
				new InternetManager.ResponseListener() {

					@Override
					public void responseSuccess(String successResponse) {
						// The list is reset before parsing. A reply that fails to parse leaves it
						// empty, and the graph from an earlier request stays on screen because
						// AddGraphView is not called.
						graphModelArrayList = new ArrayList<GraphModel>();
						System.out.println("05082015:API Response::"
								+ successResponse);
						try {
							System.out.println("Try block:jsonArray"
									+ successResponse.toString());
							JSONArray jsonArray = new JSONArray(
									successResponse);
							// A reply with zero or one entry shows the graph message and draws
							// nothing, so at least two points are needed for a plot.
							if (jsonArray.length() <= 1) {
								Toast.makeText(
										mActvity,
										getResources().getString(
												R.string.graph_errormsg),
										Toast.LENGTH_LONG).show();
							} else {
								// getJSONObject throws if an element is not an object. The catch
								// below then shows the error, and no graph is drawn.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);
									graphModelArrayList
											.add(getGraphModel(jsonObject));
								}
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
	 * Turns each entry into a DataPoint whose x is the entry's date and whose y is Value1 read as
	 * a float, in the order the server returned them.
	 */
	private void AddGraphView() {
		graphview.setVisibility(View.VISIBLE);
		// Initializing our data points
		points = new DataPoint[graphModelArrayList.size()];

		for (int i = 0; i < points.length; i++) {
			Date d = null;
			try {
				// Going through dd/MM/yyyy text drops the time of day, so every point sits at
				// local midnight of its day.
				String parsedate1 = modifyDateLayout(graphModelArrayList.get(i)
						.gettrackerDate());
				System.out.println("modifyDate" + parsedate1);
				d = ReturnDate(parsedate1);
				System.out.println("d.getTime()" + d.getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			points[i] = new DataPoint(d, Float.valueOf(graphModelArrayList
					.get(i).getValue1()).floatValue());
		}

		LineGraphSeries<DataPoint> bgseries = new LineGraphSeries<DataPoint>(
				points);
		// Removing the old series first makes a repeated Submit replace the line instead of adding
		// another one.
		graphview.removeAllSeries();
		graphview.addSeries(bgseries);

		graphview.setTitle(getResources().getString(R.string.liver));
		graphview.setTitleColor(getResources().getColor(android.R.color.white));

		graphview.getGridLabelRenderer().setLabelFormatter(
				new DateAsXAxisLabelFormatter(getBaseContext()));

		graphview.getViewport().setScrollable(true);
		// With manual bounds, the visible x range runs from the earliest to the latest point date,
		// and scrolling moves within that range.
		graphview.getViewport().setXAxisBoundsManual(true);
		graphview.getViewport().setMinX(bgseries.getLowestValueX());
		graphview.getViewport().setMaxX(bgseries.getHighestValueX());

		// Limits the date axis to three labels.
		graphview.getGridLabelRenderer().setNumHorizontalLabels(3);

		graphview.setBackgroundColor(getResources().getColor(
				R.color.app_bluedark));
		graphview.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
		graphview.getGridLabelRenderer().setVerticalAxisTitleColor(Color.BLUE);
		graphview.getGridLabelRenderer().setHorizontalAxisTitleColor(
				Color.BLUE);

		// The series title is what the legend shows at the top of the graph.
		bgseries.setTitle(getResources().getString(R.string.oltext));

		// styling series
		// set the line thickness paint width
		bgseries.setThickness(10);
		// activate the drawing of background
		bgseries.setDrawBackground(true);
		// set the background color to any color
		bgseries.setBackgroundColor(getResources().getColor(
				R.color.app_Light_bluedark));
		// set the line color to any color
		bgseries.setColor(Color.WHITE);
		bgseries.setDrawDataPoints(true);
		bgseries.setDataPointsRadius(5);

	}

	/**
	 * Keeps only three fields of an entry, and optString gives an empty string for any missing
	 * key. A new model is created on each call, so the list entries are distinct objects even
	 * though the graphModel field is overwritten.
	 */
	private GraphModel getGraphModel(JSONObject object) {
		graphModel = new GraphModel();
		graphModel.setTrackerId(object.optString("TrackerTypeId"));
		graphModel.settrackerDate(object.optString("TrackerDate"));
		graphModel.setValue1(object.optString("Value1"));
		return graphModel;
	}

	/**
	 * Date format is changed here (dd/MM/yyyy format).
	 */

	@SuppressLint("SimpleDateFormat")
	public String modifyDateLayout(String inputDate) throws ParseException {
		Date date = null;
		String outputDate = "";
		SimpleDateFormat dateFormat;

		dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		date = dateFormat.parse(inputDate);
		dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		outputDate = dateFormat.format(date);

		return outputDate;
	}

	/**
	 * Parses dd/MM/yyyy text into a Date at local midnight. The locale-formatted string is only
	 * printed, and the parsed date is returned unchanged.
	 */
	public Date ReturnDate(String date) throws ParseException {
		DateFormat formatter;
		formatter = new SimpleDateFormat("dd/MM/yyyy");

		Date date2 = formatter.parse(date);

		DateFormat dateFormatR = android.text.format.DateFormat
				.getDateFormat(getApplicationContext());
		String newdate = dateFormatR.format(date2);
		System.out.println("newdate" + newdate);

		return date2;
	}
}
