/*
 * Lets the user record one body measurement (height, waist or weight labels, picked by the TypeId
 * extra) and view its history as a line graph. onCreate reads the intent extras, builds a custom
 * action bar and wires two panels: an entry form that AddHealthTrackerApi posts, and a log panel
 * whose date range getHealthTrackerLogApi sends. The log response is parsed into GraphModel
 * objects in graphModelArrayList, which AddGraphView turns into dated DataPoints. Dates are held
 * as dd/MM/yyyy text in the EditTexts and converted only when a request is built.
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
 * A single onClick handles every clickable view by comparing the clicked view's identity. Three
 * date dialogs are told apart by the ids below.
 */
public class HeightWeightAndWaistActivity extends ActionBarActivity implements APIConstants, JsonTagConstants, View.OnClickListener {

	private TextView txtValue;
	private Button btnAdd, btnLog, btnSave, btnSubmit;
	private ImageView imgDatePicker, imgFromDatePicker, imgToDatePicker;
	private EditText edtDate, edtValue, edtNote, edtFromDate, edtToDate;
	/**
	 * mTrackerId is what the server receives as TrackerTypeId; mTypeId only selects the title,
	 * label and unit strings; trackName titles the action bar.
	 */
	private String mTrackerId, mTypeId, trackName;
	private TextView txtUnit;
	private RelativeLayout relContent, relWhole;
	private Calendar calendar;
	/**
	 * Set once from the current date in initialiseUI. The date listeners never write back here, so
	 * every picker opens on today and showGraphDate always works from today.
	 */
	private int year,day,month;
	private Activity mActivity;
	/**
	 * Ids passed to showDialog and matched in onCreateDialog to choose which listener fills which
	 * field.
	 */
	static final int DATE_PICKER_ID = 999;
	static final int FROM_DATE_PICKER_ID = 998;
	static final int TO_DATE_PICKER_ID = 997;
	private GraphView graphview ;
	/**
	 * Rebuilt from graphModelArrayList on each AddGraphView call, one point per log entry.
	 */
	private DataPoint[] points ;
    private ArrayList<GraphModel> graphModelArrayList;
    private GraphModel graphModel ;
    private ScrollView scrollLog ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_heightweightandwaist);
		mActivity = this;
	    // Read before setActionBar, which puts trackName into the custom header title.
	    trackName = getIntent().getStringExtra("trackname");
		// Must run before initialiseUI, which calls mTypeId.equals; a missing TypeId extra leaves
		// it null and that call throws.
		getIntentData();
		setActionBar();
		initialiseUI();
	}
	
	private void getIntentData() {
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
		// White marks the inactive tab, the same styling onClick applies when switching between
		// the add and log panels.
		btnLog.setBackgroundColor(getResources().getColor(R.color.white));
		relWhole = (RelativeLayout) findViewById(R.id.relWhole);

		//header text
		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);

		// Any TypeId other than "1", "2" or "3" leaves the layout's own title text unchanged; the
		// labels below follow the same rule.
		if (mTypeId.equals("1")) {
			mTitleTextView.setText(getResources().getString(
					R.string.fitness_height));
		} else if (mTypeId.equals("2")) {
			mTitleTextView.setText(getResources().getString(
					R.string.fitness_waist));
		} else if (mTypeId.equals("3")) {
			mTitleTextView.setText(getResources().getString(
					R.string.fitness_weight));
		}
		relWhole.setOnTouchListener(new View.OnTouchListener() {

	        @Override
		    public boolean onTouch(View arg0, MotionEvent arg1) {
	        	Utils.hideKeyBoard(mActivity);
				return false;
			}
		});
		calendar = Calendar.getInstance();

		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// Pre-fills the entry date with today.
		showDate(year, month, day);
		if (mTypeId.equals("1")) {
			txtValue.setText(getResources().getString(R.string.fitness_height));
			txtUnit.setText(getResources().getString(
					R.string.fitness_heightunit));
		} else if (mTypeId.equals("2")) {
			txtValue.setText(getResources().getString(R.string.fitness_waist));
			txtUnit.setText(getResources()
					.getString(R.string.fitness_waistunit));
		} else if (mTypeId.equals("3")) {
			txtValue.setText(getResources()
					.getString(R.string.fitness_weight));
			txtUnit.setText(getResources().getString(
					R.string.fitness_weightunit));
		}

		// click listeners
		imgDatePicker.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		btnLog.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		edtDate.setOnClickListener(this);
		
		
		//logdetails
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

	public void setActionBar() {
		// Hides the default home/up affordances and shows the inflated custom header instead; its
		// left icon hides the keyboard and closes the activity.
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
				HeightWeightAndWaistActivity.this.finish();
			}
		});
		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dialog = null;
		if (id == DATE_PICKER_ID) {
			dialog = new DatePickerDialog(this, myDateListener, year, month,
					day);
			Calendar c = Calendar.getInstance();
			dialog.getDatePicker().setMaxDate(System.currentTimeMillis());

		} else if (id == FROM_DATE_PICKER_ID) {
			dialog = new DatePickerDialog(this, myDateListener1, year, month,
					day);
			Calendar c = Calendar.getInstance();
			dialog.getDatePicker().setMaxDate(System.currentTimeMillis());

		} else if (id == TO_DATE_PICKER_ID) {
			dialog = new DatePickerDialog(this, myDateListener2, year, month,
					day);
			Calendar c = Calendar.getInstance();
			dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
				
		}
		return dialog;
	}

	// fills the log range: the given date and one month before it
		private void showGraphDate(int year, int month, int day) {
			Calendar cal = Calendar.getInstance();
			// Clearing to the epoch first makes the fields not set by set(year, month, day) come
			// from that fixed instant instead of the current time; only the date part is
			// displayed.
			cal.setTimeInMillis(0);
			cal.set(year, month, day);
			Date date = cal.getTime();
			SimpleDateFormat sdf= new SimpleDateFormat("dd/MM/yyyy");
			
			edtToDate.setText(sdf.format(date));
			cal.add(Calendar.MONTH, -1);  
			Date newdate = cal.getTime();  
			edtFromDate.setText(sdf.format(newdate));
			
		}
	/**
	 * Formats the picked date into the entry field as dd/MM/yyyy, the pattern AddHealthTrackerApi
	 * expects to read back.
	 */
	private void showDate(int year, int month, int day) {
		 Calendar cal = Calendar.getInstance();
		 cal.setTimeInMillis(0);
		 cal.set(year, month, day);
		 Date date = cal.getTime();
		 SimpleDateFormat sdf= new SimpleDateFormat("dd/MM/yyyy");
		 edtDate.setText(sdf.format(date));
	}
	private void showFromDates(int year, int month, int day) {
		 Calendar cal = Calendar.getInstance();
		 cal.setTimeInMillis(0);
		 cal.set(year, month, day);
		 Date date = cal.getTime();
		 SimpleDateFormat sdf= new SimpleDateFormat("dd/MM/yyyy");
		 edtFromDate.setText(sdf.format(date));
	}
	private void showToDates(int year, int month, int day) {
		 Calendar cal = Calendar.getInstance();
		 cal.setTimeInMillis(0);
		 cal.set(year, month, day);
		 Date date = cal.getTime();
		 SimpleDateFormat sdf= new SimpleDateFormat("dd/MM/yyyy");
		 edtToDate.setText(sdf.format(date));
	}
	/**
	 * onDateSet receives year, zero-based month and day of month, which feed the matching show
	 * method unchanged.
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

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View id) {
		if (id == btnAdd) {
			btnLog.setBackgroundColor(getResources().getColor(R.color.white));
			btnAdd.setBackgroundResource(R.drawable.button_bgcancel);
				relContent.setVisibility(View.VISIBLE);
				scrollLog.setVisibility(View.GONE);

		} else if (id == btnLog) {
			btnAdd.setBackgroundColor(getResources().getColor(R.color.white));
			btnLog.setBackgroundResource(R.drawable.button_bgcancel);
			relContent.setVisibility(View.GONE);
			scrollLog.setVisibility(View.VISIBLE);
			// Every switch to the log tab resets the range to the month before today, replacing
			// any dates picked earlier.
			showGraphDate(year, month, day);

		} else if (id == imgDatePicker) {
			Utils.hideKeyBoard(mActivity);
			showDialog(DATE_PICKER_ID);

		} else if (id == imgFromDatePicker) {
			Utils.hideKeyBoard(mActivity);
			showDialog(FROM_DATE_PICKER_ID);

		} else if (id == imgToDatePicker) {
			Utils.hideKeyBoard(mActivity);
			showDialog(TO_DATE_PICKER_ID);

		} else if (id == btnSave) {
			// Connectivity is checked first, then only that date and value are non-blank; the
			// value's number format is not checked here.
			if (Utils.checkInternetConnection(mActivity)) {
				if (!edtDate.getText().toString().trim().equals("")
						&& !edtValue.getText().toString().trim().equals("")) {
					AddHealthTrackerApi();
				} else {
					Toast.makeText(mActivity,getResources().getString(R.string.date_submissionmsg),Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(mActivity,getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
			}

		} else if (id == btnSubmit) {
			if (Utils.checkInternetConnection(mActivity)) {
				if (!edtFromDate.getText().toString().trim().equals("")
						&& !edtToDate.getText().toString().trim().equals("")) {
					getHealthTrackerLogApi();
				} else {
					Toast.makeText(mActivity,getResources().getString(R.string.date_logsubmissionmsg),Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(mActivity,getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
			}

		} else if (id == edtDate) {
			Utils.hideKeyBoard(mActivity);
			showDialog(DATE_PICKER_ID);

		} else if (id == edtFromDate) {
			Utils.hideKeyBoard(mActivity);
			 showDialog(FROM_DATE_PICKER_ID);

		} else if (id == edtToDate) {
			Utils.hideKeyBoard(mActivity);
			 showDialog(TO_DATE_PICKER_ID);

		}
	}

	private void AddHealthTrackerApi() {
		// Posts one new measurement record; the reply is handled asynchronously in the listener
		// below.
		InternetManager manager = new InternetManager("https://healthapi.example/api/HealthTracker/AddHealthTracker");
		String trackerDate = "";
		// The dd/MM/yyyy field text is passed with an input and an output pattern; a blank field
		// sends an empty date.
		trackerDate = (!edtDate.getText().toString().trim().equals("")) ? Utils.dateFormatConversion(edtDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'")
				: "";
		// name and value are parallel arrays matched by index, 13 each: the measurement goes in
		// Value1, Value2 to Value8 and HealthTrackerId are sent empty.
		String[] name = { "HealthTrackerId", "UserId", "TrackerTypeId", "TrackerDate", "Value1", "Value2", "Value3",
				"Value4", "Value5", "Value6", "Value7", "Value8", "Notes" };
		String[] value = { "", PrefernceManager.getSignUpUserId(mActivity), mTrackerId, trackerDate, edtValue.getText().toString(),"", "", "", "", "", "", "", edtNote.getText().toString() };
		manager.getResponsePOST(mActivity, name, value,
				new InternetManager.ResponseListener() {
					@Override
					public void responseSuccess(String successResponse) {
						System.out.println("05082015:API Response::" + successResponse);
						try {
							JSONObject jsonObject = new JSONObject(
									successResponse);
							// Only a Message of "Success" in any letter case counts as saved; any
							// other reply or unparsable JSON shows health_erroemsg, while a
							// transport failure shows medicine_errormsg.
							if (jsonObject.optString("Message")
									.equalsIgnoreCase("Success")) {
								Toast.makeText(
										mActivity,
										getResources().getString(
												R.string.health_successeditmsg),
										Toast.LENGTH_LONG).show();
								// Runs only after a confirmed save, so the form keeps its input
								// when the save fails.
								clearValues();
							} else {
								Toast.makeText(mActivity,getResources().getString(R.string.health_erroemsg),Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							Toast.makeText(mActivity,getResources().getString(R.string.health_erroemsg),Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void responseFailure(String failureResponse) {
						Toast.makeText(mActivity,getResources().getString(R.string.medicine_errormsg),Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Clearing edtDate as well means a further save is refused until a date is picked again.
	 */
	private void clearValues() {
		edtDate.setText("");
		edtValue.setText("");
		edtNote.setText("");

	}
	
	private void getHealthTrackerLogApi() {
		InternetManager manager = new InternetManager("https://healthapi.example/api/HealthTracker/HealthTrackerList");
		String frommDate = "";
		// Both range ends use an output pattern that differs from the one used when saving.
		frommDate = (!edtFromDate.getText().toString().trim().equals("")) ? Utils.dateFormatConversion(edtFromDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ssZ")
				: "";
		String toDate = "";
		toDate = (!edtToDate.getText().toString().trim().equals("")) ? Utils.dateFormatConversion(edtToDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ssZ")
				: "";
		String[] name = { "UserId", "TrackerTypeId", "FromDate", "ToDate" };
		// Same parallel-array layout as the save request: user id, tracker id, then the converted
		// range.
		String[] value = {  PrefernceManager.getSignUpUserId(mActivity), mTrackerId, frommDate, toDate  };
		manager.getArrayResponsePOST(mActivity, name, value,
				new InternetManager.ResponseListener() {
					@Override
					public void responseSuccess(String successResponse) {
					// A fresh list per response, so the graph shows only the latest requested
					// range.
					graphModelArrayList = new ArrayList<GraphModel>();
						System.out.println("05082015:API Response::" + successResponse);
						try {
							System.out.println("Try block:" + "jsonArray" + successResponse.toString());
							JSONArray jsonArray = new JSONArray(successResponse.toString());
								// Zero or one entry shows graph_errormsg and leaves any earlier
								// graph as it was; two or more entries are all parsed and drawn.
								if(jsonArray.length() <= 1) {
									Toast.makeText(mActivity,getResources().getString(R.string.graph_errormsg),Toast.LENGTH_LONG).show();
								} else {
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsonObject = jsonArray
												.getJSONObject(i);
										graphModelArrayList.add(getGraphModel(jsonObject));
									}
									AddGraphView();
									
								}
						
						} catch (Exception e) {
							System.out.println("Exception:" + e);
							Toast.makeText(mActivity,getResources().getString(R.string.health_erroemsg),Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void responseFailure(String failureResponse) {
						Toast.makeText(mActivity,getResources().getString(R.string.medicine_errormsg),Toast.LENGTH_LONG).show();
					}
				});
	}
	
	@SuppressWarnings("null")
	private void AddGraphView (){
		graphview.setVisibility(View.VISIBLE);
		
		// Points keep the order of the response array.
		points = new DataPoint[graphModelArrayList.size()];
		for (int i = 0; i < points.length; i++) {
			Date d = null;
			try {
				// Example: "2015-08-05T10:30:00" becomes "05/08/2015" and then that day at
				// midnight, so entries on one day share an x value.
				String parsedate1 = modifyDateLayout(graphModelArrayList.get(i).gettrackerDate());
				System.out.println("modifyDate"+parsedate1);
				d = ReturnDate(parsedate1);
				System.out.println("d.getTime()"+d.getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			 // x is the entry date, y is Value1 parsed with Float.valueOf; a non-numeric value
			 // throws here.
			 points[i] = new DataPoint(d, Float.valueOf(graphModelArrayList.get(i).getValue1()));	
		}
		LineGraphSeries<DataPoint> bgseries= new LineGraphSeries<DataPoint>(points);
		// Removing old series first keeps repeated submits from stacking lines.
		graphview.removeAllSeries();
		graphview.addSeries(bgseries);
		
		graphview.setTitle(getResources().getString(R.string.fitness));
		graphview.setTitleColor(getResources().getColor(android.R.color.white));
		// DataPoint stores a Date as milliseconds, so this formatter turns x values back into date
		// labels.
		graphview.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(getBaseContext()));
		graphview.getViewport().setScrollable(true);
		// Manual bounds from the lowest to the highest x make the whole range visible at first,
		// and scrolling lets the user move along it.
		graphview.getViewport().setXAxisBoundsManual(true);
		graphview.getViewport().setMinX(bgseries.getLowestValueX());
		graphview.getViewport().setMaxX(bgseries.getHighestValueX());
		graphview.getGridLabelRenderer().setNumHorizontalLabels(3);
		graphview.setBackgroundColor(getResources().getColor(R.color.app_bluedark));
	   	graphview.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
	   	graphview.getGridLabelRenderer().setVerticalAxisTitleColor(Color.BLUE);
		graphview.getGridLabelRenderer().setHorizontalAxisTitleColor(Color.BLUE);
		
		
		
		bgseries.setTitle(getResources().getString(R.string.oltext));
		bgseries.setThickness(10);
		bgseries.setDrawBackground(true);
		bgseries.setBackgroundColor(getResources().getColor(R.color.app_Light_bluedark));
		bgseries.setColor(Color.WHITE);
		bgseries.setDrawDataPoints(true);
	    bgseries.setDataPointsRadius(5);
	    
		
	}
	/**
	 * optString returns an empty string for a missing key. The graphModel field is overwritten on
	 * each call and the new object is also returned.
	 */
	private GraphModel getGraphModel(JSONObject jsonObject) {
		graphModel = new GraphModel();
		graphModel.setTrackerId(jsonObject.optString("TrackerTypeId"));
		graphModel.settrackerDate(jsonObject.optString("TrackerDate"));
		graphModel.setValue1(jsonObject.optString("Value1"));
		
		return graphModel;
	}
	
	/**
	 * Drops the time of day. DateFormat.parse reads only from the start of the string, so text
	 * after the seconds does not cause a ParseException.
	 */
	public String modifyDateLayout(String inputDate) throws ParseException{
		
		Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
		String outdate = new SimpleDateFormat("dd/MM/yyyy").format(date);
	    return outdate;
		
	}
	
	/**
	 * Returns the dd/MM/yyyy text parsed as midnight in the default time zone; the
	 * locale-formatted string built here only feeds the printed output.
	 */
	public Date ReturnDate(String inputDate) throws ParseException{
		
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		Date date = formatter.parse(inputDate);
		@SuppressWarnings("deprecation")
		DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getApplicationContext());
		String newdate=dateFormat.format(date);
		System.out.println("newdate"+dateFormat.format(date));
		return date;
		
		
	}

}
