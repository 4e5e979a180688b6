/*
 * Lets the user record a respiration reading for one tracker and view earlier readings as a line
 * graph over a date range. The Add and Log buttons swap between an entry panel and a log panel.
 * Three date-picker dialogs (ids 999, 998, 997) each write a dd/MM/yyyy string into one field.
 * Save posts the entry form through InternetManager. Submit posts the user, tracker and date
 * range, turns the returned JSON array into GraphModel objects in graphModelArrayList, and
 * AddGraphView then reads that list to plot it. The stored year/month/day are set to today once
 * and seed every dialog and the default log range.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One OnClickListener serves every clickable view, and onClick dispatches by comparing the clicked
 * view against the fields.
 */
public class RespiratoryActivity extends ActionBarActivity implements
		APIConstants, View.OnClickListener,JsonTagConstants {
	private EditText edtDate,edtRespiration, edtNote, edtFromDate, edtToDate;
	private Button btnAdd, btnLog, btnSave,btnSubmit;
	private ImageView imgDatePicker,imgFromDatePicker,imgToDatePicker;
	/**
	 * Set only in initialiseUI to the current date. The picker listeners pass the chosen date
	 * straight to the show methods, so these fields never change and always mean today.
	 */
	private int year, month, day;
	private ScrollView scrollLog;
	private GraphView graphview;
	private RelativeLayout relContent, relWhole;
	private Calendar calendar;
	private Activity mActvity;
	/**
	 * trackName comes from the "trackname" extra and is shown in the header. mTrackerId comes from
	 * the "TrackerId" extra and is sent as TrackerTypeId in both requests.
	 */
	private String	mTrackerId,trackName;
	/**
	 * Reassigned for each JSON object parsed in getGraphModel.
	 */
	private GraphModel graphModel;
	private ArrayList<GraphModel> graphModelArrayList;
	/**
	 * Rebuilt from graphModelArrayList on every call to AddGraphView.
	 */
	private DataPoint[] points;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_respiration);
		mActvity = this;
		// Must be read before setActionBar, which puts it in the custom header title.
		trackName =getIntent().getStringExtra("trackname");
		setActionBar();
		getIntentData();
		initialiseUI();
	}
	private void getIntentData() {
		// The launching intent must carry extras, because getExtras() returns null when there are
		// none and this call would then throw.
		mTrackerId = getIntent().getExtras().getString("TrackerId");
	}
	private void initialiseUI() {
		imgDatePicker = (ImageView) findViewById(R.id.imgDatePicker);
		edtDate = (EditText) findViewById(R.id.edtDate);
		edtRespiration = (EditText) findViewById(R.id.edtRespiration);
		edtNote = (EditText) findViewById(R.id.edtNote);
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnLog = (Button) findViewById(R.id.btnLog);
		btnSave = (Button) findViewById(R.id.btnSave);
		relContent = (RelativeLayout) findViewById(R.id.relContent);
		// White is also the colour onClick gives the unselected button, so Add starts out as the
		// selected tab.
		btnLog.setBackgroundColor(getResources().getColor(R.color.white));
		relWhole = (RelativeLayout) findViewById(R.id.relWhole);
		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(getResources().getString(R.string.resp));
		// Hides the keyboard on any touch of the root layout. Returning false leaves the event
		// unconsumed, so normal touch handling still runs.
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
		// Pre-fills the entry date with today.
		showDate(year, month, day);
		imgDatePicker.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		btnLog.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		edtDate.setOnClickListener(this);
		imgFromDatePicker =(ImageView)findViewById(R.id.imgFromDatePicker);
		imgToDatePicker =(ImageView)findViewById(R.id.imgToDatePicker);
		edtFromDate=(EditText) findViewById(R.id.edtFromDate);
		edtToDate=(EditText) findViewById(R.id.edtToDate);
		graphview=(GraphView)findViewById(R.id.graph);
		btnSubmit=(Button)findViewById(R.id.btnSubmit);
		scrollLog=(ScrollView)findViewById(R.id.scrollLog);
		imgFromDatePicker.setOnClickListener(this);
		imgToDatePicker.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		edtFromDate.setOnClickListener(this);
		edtToDate.setOnClickListener(this);
	}
	/**
	 * Replaces the default home/up controls with an inflated custom header whose left image hides
	 * the keyboard and closes the activity.
	 */
	public void setActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
		TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
		mTitleTextView.setText(trackName);	
		ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
		ImageView imgRight = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);		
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
		// The selected tab gets the button_bgcancel drawable and the other goes white. relContent
		// and scrollLog are shown one at a time.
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
			// Each time Log is opened, the range is reset to the month ending today, overwriting
			// any range picked before.
			showGraphDate(year,month,day);
		} else if (v == imgDatePicker) {
			Utils.hideKeyBoard(mActvity);
			// Ids: 999 is the entry date, 998 the range start and 997 the range end. The image and
			// the edit text for a field open the same dialog.
			showDialog(999);
		} else if (v == imgFromDatePicker) {
			Utils.hideKeyBoard(mActvity);
			showDialog(998);
		} else if (v == imgToDatePicker) {
			Utils.hideKeyBoard(mActvity);
			showDialog(997);
		} else if (v == btnSave) {
			// Connectivity is checked before the form. Date and respiration must be non-blank, and
			// the note may be empty.
			if (Utils.checkInternetConnection(mActvity)) {
				if (!edtDate.getText().toString().trim().equals("")&&!edtRespiration.getText().toString().trim().equals("")) {
					AddHealthTrackerApi();
				} else {
					Toast.makeText(mActvity,
							getResources().getString(R.string.date_submissionmsg),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(
						mActvity,
						getResources().getString(R.string.common_error_msg),
						Toast.LENGTH_LONG).show();
			}
		} else if (v == btnSubmit) {
			if (Utils.checkInternetConnection(mActvity)) {
				if (!edtFromDate.getText().toString().trim().equals("") && !edtToDate.getText().toString().trim().equals("")) {
					getHealthTrackerLogApi();
				} else {
					Toast.makeText(mActvity,
							getResources().getString(R.string.date_logsubmissionmsg),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(
						mActvity,
						getResources().getString(R.string.common_error_msg),
						Toast.LENGTH_LONG).show();
			}
		} else if (v == edtDate) {
			Utils.hideKeyBoard(mActvity);
			showDialog(999);
		} else if (v == edtFromDate) {
			Utils.hideKeyBoard(mActvity);
			showDialog(998);
		} else if (v== edtToDate) {
			Utils.hideKeyBoard(mActvity);
			showDialog(997);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Each dialog opens on today's stored fields, and its max date is now, so future days
		// cannot be chosen. Activity.showDialog caches dialogs by id, so each branch runs once and
		// a reopened dialog keeps the last picked date.
		if (id == 999) {
			DatePickerDialog datepickerdialog = new DatePickerDialog(this,
					myDateListener, year, month, day);
			Calendar newcalendar = Calendar.getInstance();
			
			datepickerdialog.getDatePicker().setMaxDate(System.currentTimeMillis());
			return datepickerdialog;

		} 
		else if (id == 998) 
		{
			DatePickerDialog datepickerdialog1 = new DatePickerDialog(this,myDateListener1, year, month,day);
			 
			Calendar newcalendar1 = Calendar.getInstance();
            
			datepickerdialog1.getDatePicker().setMaxDate(System.currentTimeMillis());
			return datepickerdialog1;
		} 
		
		else if (id == 997) 
		{
			DatePickerDialog datepickerdialog2 = new DatePickerDialog(this,myDateListener2, year, month,day);
			Calendar newcalendar2 = Calendar.getInstance();
			datepickerdialog2.getDatePicker().setMaxDate(System.currentTimeMillis());
			return datepickerdialog2;

		} 
		
		return null;
	}
	/**
	 * DatePickerDialog passes year, zero-based month and day, so picking the fifth of March gives
	 * arg2 = 2.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {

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
	private void showGraphDate(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		// Starting from epoch before set() gives every date built this way the same time of day,
		// not the current clock time. The same pattern is used in showFromDates and showToDates.
		cal.setTimeInMillis(0);
		cal.set(year, month, day);
		Date date = cal.getTime();

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		// The range end is the given date.
		edtToDate.setText(sdf.format(date));

		// the log range defaults to the month before the given date
		cal.add(Calendar.MONTH, -1);
		Date newdate = cal.getTime();

		edtFromDate.setText(sdf.format(newdate));
	}
	private void showDate(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(0);
		// Unlike the other show methods, this sets hour, minute and second to zero explicitly, so
		// the stored value is local midnight.
		cal.set(year, month, day, 0, 0, 0);
		Date date = cal.getTime();

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		// Today and past dates always pass, because their midnight is already behind the clock. A
		// later date leaves the field unchanged.
		if (System.currentTimeMillis() > date.getTime()) {
			edtDate.setText(sdf.format(date));
		}
	}
	private void showFromDates(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(0);
		cal.set(year, month, day);
		Date date = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		edtFromDate.setText(sdf.format(date));
		
	}
	private void showToDates(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(0);
		cal.set(year, month, day);
		Date date = cal.getTime();

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		edtToDate.setText(sdf.format(date));
		
	}
	
	/**
	 * Sends one reading. Respiration goes in Value1, and the other value slots are sent empty.
	 */
	private void AddHealthTrackerApi() {
		InternetManager internetmanager3 = new InternetManager(
				"https://api.healthapp.example/api/HealthTracker/AddHealthTracker");
		String trackerDate = "";
		if(!edtDate.getText().toString().trim().equals("")){
			// Converts the field from dd/MM/yyyy to the target pattern, where the trailing Z is a
			// quoted literal. onClick has already required a non-blank date.
			trackerDate = Utils.dateFormatConversion(edtDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
		}else{
			trackerDate = "";
		}	
		// name and value are parallel arrays of thirteen entries each, matched by position, so
		// adding or reordering a key means changing both.
		String name[] = {"HealthTrackerId","UserId","TrackerTypeId",
				"TrackerDate","Value1","Value2","Value3","Value4",
				"Value5","Value6","Value7","Value8","Notes"};
		String value[] = { "", PrefernceManager.getSignUpUserId(mActvity), mTrackerId,trackerDate,
				edtRespiration.getText().toString(),"","","","","","","",
				edtNote.getText().toString() };
		internetmanager3.getResponsePOST(mActvity, name,
				value, new InternetManager.ResponseListener() {

					@Override
					public void responseSuccess(String successResponse) {

						System.out.println("05082015:API Response::"
								+ successResponse);
						try {
							JSONObject object = new JSONObject(
									successResponse);
							String result = object.optString("Message");
							// Success is a top-level "Message" equal to "Success", ignoring case.
							// Any other message, and any parse failure, shows the same error
							// toast.
							if (result.equalsIgnoreCase("Success")) {
								Toast.makeText(
										mActvity,
										getResources().getString(
												R.string.health_successeditmsg),Toast.LENGTH_LONG).show();
								// Clears the date too, so the next Save is refused until a date is
								// set again.
								clearValues();
							} else {
								Toast.makeText(
										mActvity,
										getResources().getString(
												R.string.health_erroemsg),Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							Toast.makeText(
									mActvity,
									getResources().getString(
											R.string.health_erroemsg),Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void responseFailure(String failureResponse) {
						// Transport failures use a different string resource from the parsing
						// errors above.
						Toast.makeText(mActvity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
					}
				});
	}
	private void clearValues() {
		edtDate.setText("");
		edtRespiration.setText("");
		edtNote.setText("");
	}
	
	private void getHealthTrackerLogApi() {

		InternetManager internetmanager6 = new InternetManager(
				"https://api.healthapp.example/api/HealthTracker/HealthTrackerList");
		String fromDate="";
		if(!edtFromDate.getText().toString().trim().equals("")){
			// In this target pattern Z is an unquoted pattern letter, unlike the quoted literal
			// used when saving.
			fromDate = Utils.dateFormatConversion(edtFromDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ssZ");
		}else{
				fromDate = "";
		}	
		String toDate="";
		if(!edtToDate.getText().toString().trim().equals("")){
			toDate = Utils.dateFormatConversion(
					edtToDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ssZ");
		}else{
			toDate = "";
		}
		String name[] = { "UserId","TrackerTypeId","FromDate","ToDate"};
		String value[] = { PrefernceManager.getSignUpUserId(mActvity), mTrackerId,
				fromDate,toDate};

		internetmanager6.getArrayResponsePOST(mActvity, name,
				value, new InternetManager.ResponseListener() {

					@Override
					public void responseSuccess(String successResponse) {
						// A new list per response, so results from an earlier Submit never mix in.
						graphModelArrayList = new ArrayList<GraphModel>();
						System.out.println("05082015:API Response::"+ successResponse);
						try {
							System.out.println("Try block:jsonArray"
									+ successResponse.toString());
							JSONArray jsonArray = new JSONArray(successResponse);
							// With zero or one record nothing is plotted, and whatever graph was
							// drawn before stays on screen.
							if (jsonArray.length() <= 1) {
								Toast.makeText(
										mActvity,
										getResources().getString(
												R.string.graph_errormsg),Toast.LENGTH_LONG).show();
							} else {
								// getJSONObject throws if an element is not an object. That
								// exception, and any thrown later inside AddGraphView, reaches the
								// catch below and shows the error toast.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									graphModelArrayList.add(getGraphModel(jsonObject));
								}
								AddGraphView();

							}

						} catch (Exception e) {
							System.out.println("Exception:" + e);
							Toast.makeText(
									mActvity,
									getResources().getString(
											R.string.health_erroemsg),Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void responseFailure(String failureResponse) {
						Toast.makeText(mActvity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
					}

				});
	}
	private void AddGraphView() {
		graphview.setVisibility(View.VISIBLE);

        // One point per record, in the order the server returned them.
        points = new DataPoint[graphModelArrayList.size()];

		for (int i = 0; i < points.length; i++) {
			Date d = null;
			try {
				// The record's date goes through dd/MM/yyyy and back, which drops the time of day.
				// A record at T14:30:00 is plotted at local midnight of that day.
				String parsedate1 = modifyDateLayout(graphModelArrayList.get(i).gettrackerDate());
                System.out.println("modifyDate" + parsedate1);
				d = ReturnDate(parsedate1);
                System.out.println("d.getTime()"+d.getTime());
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
			// Value1 is parsed as a float. A blank or non-numeric value throws
			// NumberFormatException, which ends in the caller's error toast.
			points[i] = new DataPoint(d, Float.valueOf(graphModelArrayList.get(i).getValue1()));

		}

		LineGraphSeries<DataPoint> bgseries = new LineGraphSeries<DataPoint>(points);
		// Clears the old series first, so repeated Submits replace the line instead of stacking
		// lines.
		graphview.removeAllSeries();
		graphview.addSeries(bgseries);
		graphview.setTitle(getResources().getString(R.string.resp));
		graphview.setTitleColor(getResources().getColor(android.R.color.white));

		// X values are Date milliseconds, and this formatter prints them as dates.
		graphview.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(getBaseContext()));

        graphview.getViewport().setScrollable(true);

        // The x bounds are pinned to the first and last point, so the whole range fills the
        // viewport, and the view scrolls only past those bounds.
        graphview.getViewport().setXAxisBoundsManual(true);
        graphview.getViewport().setMinX(bgseries.getLowestValueX());
        graphview.getViewport().setMaxX(bgseries.getHighestValueX());
		graphview.getGridLabelRenderer().setNumHorizontalLabels(3);

        graphview.setBackgroundColor(getResources().getColor(R.color.app_bluedark));
		graphview.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
		graphview.getGridLabelRenderer().setVerticalAxisTitleColor(Color.BLUE);
		graphview.getGridLabelRenderer().setHorizontalAxisTitleColor(Color.BLUE);


		// The series is styled after it has been added to the graph.
		bgseries.setTitle(getResources().getString(R.string.oltext));
		bgseries.setThickness(10);
		bgseries.setDrawBackground(true);
		bgseries.setBackgroundColor(getResources().getColor(R.color.app_Light_bluedark));
		bgseries.setColor(Color.WHITE);
		bgseries.setDrawDataPoints(true);
		bgseries.setDataPointsRadius(5);

	}
	/**
	 * optString returns "" for a missing key, so a record without Value1 later fails the float
	 * parse in AddGraphView.
	 */
	private GraphModel getGraphModel(JSONObject object) {
		graphModel =new GraphModel();
		graphModel.setTrackerId(object.optString("TrackerTypeId"));
		graphModel.settrackerDate(object.optString("TrackerDate"));
		graphModel.setValue1(object.optString("Value1"));

		return graphModel;
	}
	public String modifyDateLayout(String inputDate) throws java.text.ParseException {

		// DateFormat.parse(String) does not need to consume the whole input, so any fraction or
		// zone text after the seconds is ignored.
		Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		return df.format(date);

	}
	/**
	 * Returns the dd/MM/yyyy string parsed to local midnight. The locale-formatted copy is only
	 * printed and does not affect the result.
	 */
	public Date ReturnDate(String inputDate) throws java.text.ParseException {
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		Date date = formatter.parse(inputDate);
		DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getApplicationContext());
		String newdate = dateFormat.format(date);

		System.out.println("newdate"+newdate);

		return date;
	}


}
