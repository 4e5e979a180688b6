/*
 * Records and charts one bone reading, calcium or phosphate depending on the TypeId extra, for the
 * signed-in user. The Add tab takes a date, a value and a note, and Save posts them as form fields
 * through InternetManager. The Log tab takes a from/to range, posts it, and turns the returned
 * JSON array into GraphModel entries that AddGraphView plots as a dated line. Three managed date
 * dialogs (ids 999, 998 and 997) fill the entry, from and to fields. The year/month/day fields,
 * captured once at start-up, seed every dialog and the default log range.
 */
package com.prinotro.kihmarl.activities.healthtracker.bone;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.prinotro.kihmarl.manager.InternetManager.ResponseListener;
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

public class CAndPActivity extends ActionBarActivity implements APIConstants,
		OnClickListener, JsonTagConstants {
	/**
	 * The view fields are bound in initialiseUI and read by onClick, which tells the clicked view
	 * apart by comparing references.
	 */
	private Button btnAdd, btnLog, btnSave, btnSubmit;
	private ImageView imgFromDatePicker, imgToDatePicker, imgDatePicker;
	private RelativeLayout relContent, relWhole;
	private EditText edtDate, edtValue, edtNote, edtFromDate, edtToDate;
	private TextView txtValue, txtUnit;
	private ScrollView scrollLog;
	private Activity mActvity;
	private GraphModel graphModel;
	private Calendar calendar;
	/**
	 * Set once to the current date in initialiseUI and never updated by the date listeners, so
	 * they keep today's date for the dialogs and the default log range. month is zero-based, as
	 * Calendar uses it.
	 */
	private int year, month, day;
	private String trackName, mTypeId, mTrackerId;
	private GraphView graphview;
	/**
	 * Replaced with a new list on each log response, then read by AddGraphView.
	 */
	private ArrayList<GraphModel> graphModelArrayList;
	/**
	 * Rebuilt on each AddGraphView call, with one point per list entry.
	 */
	private DataPoint[] points;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bone);
		mActvity = this;
		trackName = getIntent().getStringExtra("trackname");
		// Must run before initialiseUI, which calls equals on mTypeId, so the intent has to carry
		// a TypeId extra or the screen fails while starting.
		getIntentData();
		// trackName is read just above because setActionBar puts it in the header title.
		setActionBar();
		initialiseUI();
	}

	private void getIntentData() {
		// getExtras() is dereferenced directly, so the launching intent must carry extras.
		mTrackerId = getIntent().getExtras().getString("TrackerId");
		mTypeId = getIntent().getExtras().getString("TypeId");

	}

	/*
	 * initializing UI
	 */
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
		// The log button starts with the plain white background of an unselected tab.
		btnLog.setBackgroundColor(getResources().getColor(R.color.white));
		relWhole = (RelativeLayout) findViewById(R.id.relWhole);

		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		// Only "1" and "2" are handled; any other TypeId leaves the title and value labels as the
		// layout defines them.
		if (mTypeId.equals("1")) {
			mTitleTextView.setText(getResources().getString(
					R.string.bone_calcium));
		} else if (mTypeId.equals("2")) {
			mTitleTextView.setText(getResources().getString(
					R.string.bone_phosphate));
		}
		relWhole.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				Utils.hideKeyBoard(mActvity);
				// Returning false leaves the touch unconsumed, so the layout still gets its normal
				// handling after the keyboard is hidden.
				return false;
			}
		});

		if (mTypeId.equals("1")) {
			txtValue.setText(getResources().getString(R.string.bone_calcium));
			txtUnit.setText(getResources().getString(R.string.bone_calcium_unit));
		} else if (mTypeId.equals("2")) {
			txtValue.setText(getResources().getString(R.string.bone_phosphate));
			txtUnit.setText(getResources().getString(R.string.bone_calcium_unit));
		}
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// Pre-fills the entry date with today so a reading can be saved without opening the
		// picker.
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

	/*
	 * Set Action Bar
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
		ImageView imgRight = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_right);
		imgView.setBackgroundResource(R.drawable.back);
		imgView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.hideKeyBoard(mActvity);
				// The back image in the custom header closes this screen.
				finish();
			}
		});
		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

	}

	@Override
	public void onClick(View v) {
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
			// Each switch to the log tab resets the range to the month ending on the start-up date
			// and discards any range picked earlier.
			showGraphDate(year, month, day);

		} else if (v == imgDatePicker) {
			Utils.hideKeyBoard(mActvity);
			// showDialog builds each id's dialog once through onCreateDialog and reuses it
			// afterwards, so a reopened picker shows the date picked last time.
			showDialog(999);
		} else if (v == imgFromDatePicker) {
			Utils.hideKeyBoard(mActvity);
			showDialog(998);
		} else if (v == imgToDatePicker) {
			Utils.hideKeyBoard(mActvity);
			showDialog(997);
		} else if (v == btnSave) {
			// The connection is checked before the fields, so with no network the offline message
			// shows even when fields are empty.
			if (Utils.checkInternetConnection(mActvity)) {
				if (edtDate.getText().toString().trim().equals("")
						|| edtValue.getText().toString().trim().equals("")) {
					Toast.makeText(
							mActvity,
							getResources().getString(
									R.string.date_submissionmsg),
							Toast.LENGTH_LONG).show();
				} else {

					AddHealthTrackerApi();
				}
			} else {
				Toast.makeText(mActvity,
						getResources().getString(R.string.common_error_msg),
						Toast.LENGTH_LONG).show();
			}

		} else if (v == btnSubmit) {
			if (Utils.checkInternetConnection(mActvity)) {
				if (edtFromDate.getText().toString().trim().equals("")
						|| edtToDate.getText().toString().trim().equals("")) {
					Toast.makeText(
							mActvity,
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
		} else if (v == edtDate) {
			Utils.hideKeyBoard(mActvity);
			showDialog(999);
		}

		else if (v == edtFromDate) {
			Utils.hideKeyBoard(mActvity);
			showDialog(998);
		}

		else if (v == edtToDate) {
			Utils.hideKeyBoard(mActvity);
			showDialog(997);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected android.app.Dialog onCreateDialog(int id) {
		if (id == 999) {
			DatePickerDialog mdatePicker = new DatePickerDialog(this,
					myDateListener, year, month, day);
			Calendar c = Calendar.getInstance();
			// Blocks future dates; the from and to pickers below use the same cap.
			mdatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());

			return mdatePicker;
		} else if (id == 998) {
			DatePickerDialog mdatePicker1 = new DatePickerDialog(this,
					myDateListener1, year, month, day);
			Calendar c = Calendar.getInstance();
			mdatePicker1.getDatePicker()
					.setMaxDate(System.currentTimeMillis());
			return mdatePicker1;
		} else if (id == 997) {
			DatePickerDialog mdatePicker2 = new DatePickerDialog(this,
					myDateListener2, year, month, day);
			Calendar c = Calendar.getInstance();
			mdatePicker2.getDatePicker()
					.setMaxDate(System.currentTimeMillis());
			return mdatePicker2;
		}

		// Only the three ids used in onClick are recognised; any other id gets no dialog.
		return null;
	}

	private DatePickerDialog.OnDateSetListener myDateListener = new OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			// DatePicker reports a zero-based month, the same convention as Calendar.set, so the
			// values pass straight through.
			showDate(arg1, arg2, arg3);
		}
	};

	private DatePickerDialog.OnDateSetListener myDateListener1 = new OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			showFromDates(arg1, arg2, arg3);
		}
	};

	private DatePickerDialog.OnDateSetListener myDateListener2 = new OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			showToDates(arg1, arg2, arg3);
		}
	};

	/*
	 * To Show Graph Date
	 */
	private void showGraphDate(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		// Clearing to the epoch before set() keeps the current time's milliseconds out of the
		// date; only the day is formatted. The other show methods do the same.
		cal.setTimeInMillis(0);
		cal.set(year, month, day);
		Date d = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		// The default range is the month before the creation date.
		// Calendar.add clamps the day, so day 31 becomes the last day of a shorter month.
		edtToDate.setText(sdf.format(d));

		// For example, a start date of 30/03/2015 gives a range from 28/02/2015 to 30/03/2015.
		cal.add(Calendar.MONTH, -1);
		Date d1 = cal.getTime();
		edtFromDate.setText(sdf.format(d1));
	}

	/*
	 * To Show Date
	 */
	private void showDate(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(0);
		cal.set(year, month, day);
		Date d = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		edtDate.setText(sdf.format(d));
	}

	/*
	 * To Show From Date
	 */
	private void showFromDates(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(0);
		cal.set(year, month, day);

		Date d = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		edtFromDate.setText(sdf.format(d));

	}

	/*
	 * To Show To Date
	 */
	private void showToDates(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(0);
		cal.set(year, month, day);
		Date d = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		edtToDate.setText(sdf.format(d));

	}

	/*
	 * To call Add HealthTracker Api
	 */
	private void AddHealthTrackerApi() {

		InternetManager mInternetManger = new InternetManager(
				"https://api.healthapp.example/api/HealthTracker/AddHealthTracker");
		// Stays empty if the date field was blank, though onClick only calls this after checking
		// that the field is filled.
		String trackerDate = "";
		if (!edtDate.getText().toString().trim().equals("")) {
			trackerDate = Utils.dateFormatConversion(edtDate.getText()
					.toString(), "dd/MM/yyyy",
					"yyyy-MM-dd'T'HH:mm:ss'Z'");
		}

		// wsKey and wsValue are matched by index and both hold 13 entries. Only Value1 and Notes
		// carry user input, Value2 to Value8 are sent empty, and the TrackerTypeId key carries
		// mTrackerId from the intent.
		String[] wsKey = { "HealthTrackerId", "UserId", "TrackerTypeId",
				"TrackerDate", "Value1", "Value2", "Value3", "Value4",
				"Value5", "Value6", "Value7", "Value8", "Notes" };
		String[] wsValue = { "",
				PrefernceManager.getSignUpUserId(mActvity),
				mTrackerId,
				trackerDate, edtValue.getText().toString(), "", "", "",
				"", "", "", "", edtNote.getText().toString() };
		mInternetManger.getResponsePOST(mActvity, wsKey, wsValue,
				new ResponseListener() {

					@Override
					public void responseSuccess(String successResponse) {
						System.out.println("05082015:API Response::"
								+ successResponse);
						try {

							JSONObject json = new JSONObject(successResponse);
							// optString gives an empty string when Message is absent, so a missing
							// field counts as an error just like any value other than Success.
							if ((json.optString("Message"))
									.equalsIgnoreCase("Success")) {
								Toast.makeText(
										mActvity,
										getResources().getString(
												R.string.health_successeditmsg),
										Toast.LENGTH_LONG).show();
								// The date is cleared too, so a second save needs a new date
								// picked first.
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
						Toast.makeText(
								mActvity,
								getResources().getString(
										R.string.medicine_errormsg),
								Toast.LENGTH_LONG).show();
					}
				});
	}

	private void clearValues() {
		edtDate.setText("");
		edtValue.setText("");
		edtNote.setText("");

	}

	/*
	 * To call the HealthTracker list Api
	 */
	private void getHealthTrackerLogApi() {

		InternetManager mInternetManger = new InternetManager(
				"https://api.healthapp.example/api/HealthTracker/HealthTrackerList");

		String fromDateConverted = "";
		String toDateConverted = "";
		if (!edtFromDate.getText().toString().trim().equals("")) {
			fromDateConverted = Utils.dateFormatConversion(edtFromDate
					.getText().toString(), "dd/MM/yyyy",
					"yyyy-MM-dd'T'HH:mm:ssZ");
		}
		if (!edtToDate.getText().toString().trim().equals("")) {
			toDateConverted = Utils.dateFormatConversion(edtToDate.getText()
					.toString(), "dd/MM/yyyy",
					"yyyy-MM-dd'T'HH:mm:ssZ");
		}

		String[] wsKey = { "UserId", "TrackerTypeId", "FromDate", "ToDate" };
		String[] wsValue = { PrefernceManager.getSignUpUserId(mActvity),
				mTrackerId, fromDateConverted, toDateConverted };
		mInternetManger.getArrayResponsePOST(mActvity, wsKey, wsValue,
				new ResponseListener() {

					@Override
					public void responseSuccess(String successResponse) {
						graphModelArrayList = new ArrayList<GraphModel>();
						System.out.println("05082015:API Response::"
								+ successResponse);
						try {
							System.out.println("Try block:jsonArray"
									+ successResponse.toString());
							JSONArray jsonArray = new JSONArray(successResponse);

							// Fewer than two entries, an empty array included, shows
							// graph_errormsg instead of a chart, so a plotted line always has at
							// least two points.
							if (jsonArray.length() <= 1) {

								Toast.makeText(
										mActvity,
										getResources().getString(
												R.string.graph_errormsg),
										Toast.LENGTH_LONG).show();

							} else {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);
									graphModelArrayList
											.add(getGraphModel(jsonObject));
								}
								// AddGraphView runs inside this try, so its failures, such as a
								// non-numeric Value1 in Float.valueOf, end in the health_erroemsg
								// toast here.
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
								getResources().getString(
										R.string.medicine_errormsg),
								Toast.LENGTH_LONG).show();
					}
				});
	}

	/*
	 * To Add Graph View
	 */
	private void AddGraphView() {
		graphview.setVisibility(View.VISIBLE);
		points = new DataPoint[graphModelArrayList.size()];

		for (int i = 0; i < points.length; i++) {
			String parsedate1 = "";
			Date d = null;
			try {
				// Reformatting to dd/MM/yyyy and parsing again drops the time of day. For example,
				// 2015-08-05T14:30:00 becomes 05/08/2015, then midnight on 5 August.
				parsedate1 = modifyDateLayout(graphModelArrayList.get(i)
						.gettrackerDate());

				System.out.println("modifyDate" + parsedate1);
				d = ReturnDate(parsedate1);
				System.out.println("d.getTime()" + d.getTime());
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			// Points are added in the order the server returned them.
			points[i] = new DataPoint(d, Float.valueOf(graphModelArrayList.get(
					i).getValue1()));
		}

		LineGraphSeries<DataPoint> bgseries = new LineGraphSeries<DataPoint>(
				points);
		// Earlier series are removed so that each submit replaces the chart instead of adding
		// another line.
		graphview.removeAllSeries();
		graphview.addSeries(bgseries);

		// styling
		graphview.setTitle(getResources().getString(R.string.bone));
		graphview.setTitleColor(getResources().getColor(android.R.color.white));

		// set date label formatter

		graphview.getGridLabelRenderer().setLabelFormatter(
				new DateAsXAxisLabelFormatter(getBaseContext()));
		graphview.getViewport().setScrollable(true);
		graphview.getViewport().setXAxisBoundsManual(true);
		// The x-axis is fixed to the first and last dates in the series, with three date labels
		// spread across that span.
		graphview.getViewport().setMinX(bgseries.getLowestValueX());
		graphview.getViewport().setMaxX(bgseries.getHighestValueX());
		graphview.getGridLabelRenderer().setNumHorizontalLabels(3);

		graphview.setBackgroundColor(getResources().getColor(
				R.color.app_bluedark));
		graphview.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
		graphview.getGridLabelRenderer().setVerticalAxisTitleColor(Color.BLUE);
		graphview.getGridLabelRenderer().setHorizontalAxisTitleColor(Color.BLUE);

		// first series is a line
		bgseries.setTitle(getResources().getString(R.string.oltext));
		bgseries.setThickness(10);
		bgseries.setDrawBackground(true);
		bgseries.setBackgroundColor(getResources().getColor(
				R.color.app_Light_bluedark));
		bgseries.setColor(Color.WHITE);
		bgseries.setDrawDataPoints(true);
		bgseries.setDataPointsRadius(5);
	}

	private GraphModel getGraphModel(JSONObject jsonObject) {
		// Each call makes a new GraphModel, so list entries never share one instance, even though
		// the field is reused. Only TrackerTypeId, TrackerDate and Value1 are read, each as an
		// empty string when missing.
		graphModel = new GraphModel();
		graphModel.setTrackerId(jsonObject.optString("TrackerTypeId"));
		graphModel.settrackerDate(jsonObject.optString("TrackerDate"));
		graphModel.setValue1(jsonObject.optString("Value1"));
		return graphModel;

	}

	public String modifyDateLayout(String inputDate) throws ParseException {
		Date date;
		// SimpleDateFormat.parse(String) reads from the start and ignores trailing text, so a date
		// with fractional seconds or a zone suffix still parses. A shorter string throws
		// ParseException.
		date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
		return new SimpleDateFormat("dd/MM/yyyy").format(date);
	}

	public Date ReturnDate(String inputDate) throws ParseException {
		DateFormat formatter;
		formatter = new SimpleDateFormat("dd/MM/yyyy");
		Date date = formatter.parse(inputDate);
		java.text.DateFormat dateFormat = android.text.format.DateFormat
				.getDateFormat(getApplicationContext());
		// The locale-formatted text is used only in the debug print; the caller gets the date
		// parsed from dd/MM/yyyy, set to local midnight.
		dateFormat.format(date);
		System.out.println("newdate" + dateFormat.format(date));
		return date;

	}

}
