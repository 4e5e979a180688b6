/*
 * Lets the user record kidney readings (serum, eGFR, urine, clearance) for one tracker and view
 * past entries over a date range as a line graph. onCreate reads the tracker id and title from the
 * Intent, builds the custom action bar, then binds the views and routes the buttons, date fields
 * and date icons to onClick. Add and Log switch between the entry form and the log panel. Save
 * posts the form through InternetManager and clears it on a "Success" message, while Submit posts
 * a date range, turns the returned JSON array into GraphModel entries and plots the column picked
 * in the spinner. Dialog ids 999, 998 and 997 open date pickers that fill the entry, From and To
 * fields as dd/MM/yyyy.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class handles to get User to enter(Update) values for serum,egfr,urine and clearance
	and to get log details and chart for selected entries
 */
public class CreatineActivity extends ActionBarActivity implements APIConstants, OnClickListener,JsonTagConstants {
	/**
	 * mTrackerId comes from the "TrackerId" extra and is sent as TrackerTypeId in both requests;
	 * trackName comes from the "trackname" extra and becomes the action bar title.
	 */
	private String mTrackerId,trackName;
	private RelativeLayout relContent;
	private TextView mTitleTextView;
	private Button btnAdd;
	private Button btnLog;
	private Button btnSave;
	private ImageView imgDatePicker;
	/**
	 * edtSerum, edtGFR, edtUrine and edtClearance are sent as Value1 to Value4 in that order, and
	 * AddGraphView reads the same columns back.
	 */
	private EditText edtDate,edtFromDate,edtNote,edtSerum,edtGFR,edtUrine,edtClearance;
	private Calendar calendar;
	/**
	 * Set once in initialiseUI from today's date, with a zero-based month as Calendar returns it.
	 * They seed every date dialog and the default log range; picking a date changes only the text
	 * fields, not these.
	 */
	private int year,month, day;
	private Activity mActvity;
	private ImageView imgFromDatePicker,imgToDatePicker;
	private EditText edtToDate;
	private Button btnSubmit;
	GraphView graphview;
	private GraphModel graphModel;
	private ScrollView relWhole,scrollLog;
	/**
	 * Rebuilt from each successful log response and read by AddGraphView.
	 */
	private ArrayList<GraphModel> graphModelArrayList;
	private DataPoint[] points;
	/**
	 * Holds the spinner's label, which picks the column AddGraphView plots.
	 */
	private String creatinineType;
	private Spinner spinner;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creatine);
		mActvity = this;
		// Read before setActionBar, because setActionBar puts this text in the header.
		trackName=getIntent().getStringExtra("trackname");
		setActionBar();
		getIntentData();
		initialiseUI();
	}
	//Read data from Intent
	private void getIntentData()
	{
		// The launching Intent has to carry extras with a TrackerId string, since getExtras() is
		// dereferenced directly.
		mTrackerId=getIntent().getExtras().getString("TrackerId");
	}
	//Initialize & Binding UI variables
	private void initialiseUI()
	{
		imgDatePicker=(ImageView)findViewById(R.id.imgDatePicker);
		edtDate=(EditText)findViewById(R.id.edtDate);
		edtSerum=(EditText)findViewById(R.id.edtSerum);
		edtGFR=(EditText)findViewById(R.id.edtGFR);
		edtUrine=(EditText)findViewById(R.id.edtUrine);
		edtClearance=(EditText)findViewById(R.id.edtClearance);
		edtNote=(EditText)findViewById(R.id.edtNote);
		btnAdd=(Button)findViewById(R.id.btnAdd);
		btnLog=(Button)findViewById(R.id.btnLog);
		btnSave=(Button)findViewById(R.id.btnSave);
		relContent=(RelativeLayout)findViewById(R.id.relContent);
		// The Log tab starts on a plain white background; onClick later swaps which of the two
		// tabs gets button_bgcancel.
		btnLog.setBackgroundColor(getResources().getColor(R.color.white));
		relWhole=(ScrollView)findViewById(R.id.ScrollView);
		// Replaces the header view that setActionBar stored in this field, so from here on it
		// points at the layout's title text.
		mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(getResources().getString(R.string.kidney3));
		// Touching the scroll area hides the keyboard. Returning false leaves the touch
		// unconsumed, so the ScrollView still scrolls.
		relWhole.setOnTouchListener(new OnTouchListener() {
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
		
		// Prefills the entry date with today.
		showDate(year, month, day);
		imgDatePicker.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		btnLog.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		edtDate.setOnClickListener(this);
		imgFromDatePicker=(ImageView)findViewById(R.id.imgFromDatePicker);
		imgToDatePicker=(ImageView)findViewById(R.id.imgToDatePicker);
		
		edtFromDate=(EditText)findViewById(R.id.edtFromDate);
		edtToDate=(EditText)findViewById(R.id.edtToDate);
		graphview=(GraphView)findViewById(R.id.graph);
		btnSubmit=(Button)findViewById(R.id.btnSubmit);
		scrollLog=(ScrollView)findViewById(R.id.scrollLog);
		spinner=(Spinner)findViewById(R.id.spibptype);
		imgFromDatePicker.setOnClickListener(this);
		imgToDatePicker.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		edtFromDate.setOnClickListener(this);
		edtToDate.setOnClickListener(this);
		spinnerActions();
	}
		//Set Spinner Adapter and handles to perform Stuff while spinner Item is being Selected
		public void spinnerActions() {
			 // Spinner Drop down elements
			List<String> categories = new ArrayList<String>();
			// These labels are compared with equalsIgnoreCase in AddGraphView, so renaming one
			// here means changing it there too.
			categories.add("Serum");
			categories.add("eGFR");
			categories.add("Urine");
			categories.add("Clearance");
			
			// Creating adapter for spinner
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, categories);
			
			// Drop down layout style - list view with radio button
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
			// attaching data adapter to spinner
			spinner.setAdapter(dataAdapter);
			spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
		 		 
		 		@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Both callbacks read the current selection from the spinner rather than using
					// position.
					creatinineType=spinner.getSelectedItem().toString();
		 		}
		 		@Override
				public void onNothingSelected(AdapterView<?> parent) {
					creatinineType=spinner.getSelectedItem().toString();
				}
		 	});
		}
	// to set  Action bar with Custom view
		public void setActionBar() 
		{
			// Turns off the default home and up affordances so only the inflated custom view
			// shows.
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setHomeButtonEnabled(false);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			LayoutInflater inflator = LayoutInflater.from(this);
			View mCustomView = inflator.inflate(R.layout.custom_header, null);
			mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
			mTitleTextView.setText(trackName);
			ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
			ImageView imgRight = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
			imgView.setBackgroundResource(R.drawable.back);
			// The back icon hides the keyboard before finishing, so it does not stay open over the
			// previous screen.
			imgView.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Utils.hideKeyBoard(mActvity);
					finish();
				}
			});
		
			getSupportActionBar().setCustomView(mCustomView);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
		}
		//Call back method of various views click 
		@Override
		public void onClick(View v) {
			// Views are matched by identity against the stored fields, so every clickable view has
			// to be bound in initialiseUI first.
			if(v==btnAdd)
			{
				btnLog.setBackgroundColor(getResources().getColor(R.color.white));
				btnAdd.setBackgroundResource(R.drawable.button_bgcancel);
				relContent.setVisibility(View.VISIBLE);
				scrollLog.setVisibility(View.GONE);
			}else if(v==btnLog)
			{
				btnAdd.setBackgroundColor(getResources().getColor(R.color.white));
				btnLog.setBackgroundResource(R.drawable.button_bgcancel);
				relContent.setVisibility(View.GONE);
				scrollLog.setVisibility(View.VISIBLE);
				// Opening the log prefills its range from the startup date: To gets that day and
				// From the same day one month earlier.
				showGraphDate(year, month, day);
			}else if(v==imgDatePicker)
			{
				// Id 999 is the entry-date dialog; 998 is From and 997 is To.
				showDialog(999);
			}else if(v==btnSave)
			{
				// Connectivity is checked before validation, so offline taps show common_error_msg
				// even when fields are empty.
				if(Utils.checkInternetConnection(mActvity))
				{
					// Save needs a date and at least one of the four readings. A note alone, or a
					// date with all four readings blank, shows date_submissionmsg.
					if(edtDate.getText().toString().trim().equals("") || 
							(edtSerum.getText().toString().trim().equals("") && edtGFR.getText().toString().trim().equals("") && edtUrine.getText().toString().trim().equals("") && edtClearance.getText().toString().trim().equals("")))
					{
						Toast.makeText(mActvity,getResources().getString(R.string.date_submissionmsg), Toast.LENGTH_LONG).show();
					}else
					{
						AddHealthTrackerApi();
					}
				}else
				{
					Toast.makeText(mActvity,getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
				}
			}else if(v==btnSubmit)
			{if(Utils.checkInternetConnection(mActvity))
				{
					// Both range ends are required before the log request is sent.
					if(edtFromDate.getText().toString().trim().equals("") || edtToDate.getText().toString().trim().equals(""))
					{
						Toast.makeText(mActvity,getResources().getString(R.string.date_logsubmissionmsg), Toast.LENGTH_LONG).show();
					}else
					{
						getHealthTrackerLogApi();
					}
				}else
				{
					Toast.makeText(mActvity,getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
				}
			}else if(v==imgFromDatePicker)
			{Utils.hideKeyBoard(mActvity);
				showDialog(998);
			}else if(v==imgToDatePicker)
			{Utils.hideKeyBoard(mActvity);
				showDialog(997);
			}else if(v==edtDate)
			{Utils.hideKeyBoard(mActvity);
				showDialog(999);
			}else if(v==edtFromDate)
			{Utils.hideKeyBoard(mActvity);
				showDialog(998);
			}else if(v==edtToDate)
			{Utils.hideKeyBoard(mActvity);
				showDialog(997);
			}
		}
		/**
		 * With showDialog, onCreateDialog runs once per id and later openings reuse that dialog.
		 * Each picker starts at the startup year, month and day, and setMaxDate stops any day
		 * after the moment the dialog is built.
		 */
		@Override
		protected Dialog onCreateDialog(int id) {

			if (id == 999) {
			     DatePickerDialog _date = new DatePickerDialog(this, myDateListener, year, month, day);
			     Calendar calendar = Calendar.getInstance(); 
			     _date.getDatePicker().setMaxDate(System.currentTimeMillis());
			     return _date;
			}if (id == 998) {
			     DatePickerDialog _date1 = new DatePickerDialog(this, myDateListener1, year, month, day);
			     Calendar calendar = Calendar.getInstance(); 
			     _date1.getDatePicker().setMaxDate(System.currentTimeMillis());
			     return _date1;
			}if (id == 997) {
			     DatePickerDialog _date2 = new DatePickerDialog(this, myDateListener2, year, month, day);
			     Calendar calendar = Calendar.getInstance(); 
			     _date2.getDatePicker().setMaxDate(System.currentTimeMillis());
			     return _date2;
			}
			// Ids other than 999, 998 and 997 produce no dialog.
			return null;
		}

		/**
		 * Entry-date picker result, written to edtDate through showDate.
		 */
		private DatePickerDialog.OnDateSetListener myDateListener = new
		DatePickerDialog.OnDateSetListener() {
		     @Override
		     public void onDateSet(DatePicker arg0,
		       int arg1, int arg2, int arg3) {
		      
		      showDate(arg1, arg2, arg3);
		     }
		};
		
		/**
		 * From-date picker result, written to edtFromDate.
		 */
		private DatePickerDialog.OnDateSetListener myDateListener1 = new
				DatePickerDialog.OnDateSetListener() {
				     @Override
				     public void onDateSet(DatePicker arg0,
				       int arg1, int arg2, int arg3) {
				      
				      showFromDates(arg1, arg2, arg3);
				     }
				};
				
			/**
			 * To-date picker result, written to edtToDate.
			 */
			private DatePickerDialog.OnDateSetListener myDateListener2 = new
			DatePickerDialog.OnDateSetListener() {
				     @Override
				     public void onDateSet(DatePicker arg0,
				       int arg1, int arg2, int arg3) {
				      // arg1 = year
				      // arg2 = month
				      // arg3 = day
				      showToDates(arg1, arg2, arg3);
				     }
			};
				
		private void showDate(int year, int month, int day) {
			Calendar cal = Calendar.getInstance();
			// Starting from the epoch makes the time-of-day fields the same on every call, since
			// set(year, month, day) changes only the date fields. The month is zero-based as the
			// DatePicker gives it, so 0 is shown as "01".
			cal.setTimeInMillis(0);
			cal.set(year, month, day);
			Date date = cal.getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			edtDate.setText(sdf.format(date));
		}
		/**
		 * Same conversion as showDate, writing to the From field.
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
		 * Same conversion as showDate, writing to the To field.
		 */
		private void showToDates(int year, int month, int day) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(0);
			cal.set(year, month, day);
			Date date = cal.getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			edtToDate.setText(sdf.format(date));
		}
		//API call to add the creatinine values in backend and display the message & clear all values
		private void AddHealthTrackerApi() 
		{
				  // getResponsePOST pairs paramName and values by index and reports back through
				  // the ResponseListener.
				  InternetManager	manager=new InternetManager("https://api.tracker.example/api/HealthTracker/AddHealthTracker");
					String trackerDate="";
					if(!edtDate.getText().toString().trim().equals("")){
						// Converts the chosen day to the server pattern. Its time part is midnight
						// because Utils.dateFormatConversion parses the date-only dd/MM/yyyy text.
						trackerDate=Utils.dateFormatConversion(edtDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
					}
					// Both arrays hold 13 entries in matching order. HealthTrackerId and Value5 to
					// Value8 go out empty, and the readings are sent as typed without numeric
					// checks.
					String [] paramName={"HealthTrackerId","UserId","TrackerTypeId","TrackerDate","Value1","Value2","Value3","Value4","Value5","Value6","Value7","Value8","Notes"};
			            String[] values = {"",PrefernceManager.getSignUpUserId(mActvity),mTrackerId,trackerDate,edtSerum.getText().toString(),edtGFR.getText().toString(),edtUrine.getText().toString(),edtClearance.getText().toString(),"","","","",edtNote.getText().toString()};
			    manager.getResponsePOST(mActvity, paramName, values,new ResponseListener() {
				@Override
				public void responseSuccess(String successResponse) {
					System.out.println("05082015:API Response::"+successResponse);
					try{
						JSONObject jsonobject = new JSONObject(successResponse);
						String message=jsonobject.optString("Message");
						// The message is matched case-insensitively. Any other message, or a body
						// that is not a JSON object, shows health_erroemsg and keeps the form
						// filled.
						if(message.equalsIgnoreCase("Success")){
							Toast.makeText(mActvity,getResources().getString(R.string.health_successeditmsg), Toast.LENGTH_LONG).show();
							// The form is cleared only after a confirmed success.
							clearValues();
						}else{
							Toast.makeText(mActvity,getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
						}
						
					}catch(Exception e){
						Toast.makeText(mActvity,getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
					}
				}
				@Override
				public void responseFailure(String failureResponse) {
					// Called when the request itself fails rather than when the server rejects the
					// data.
					Toast.makeText(mActvity,getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
				}
			});
		}
		/**
		 * Also empties the date field, so another Save needs a new date pick; year, month and day
		 * keep their startup values.
		 */
		private void clearValues(){
			edtDate.setText("");
			edtSerum.setText("");
			edtGFR.setText("");
			edtUrine.setText("");
			edtClearance.setText("");
			edtNote.setText("");
		}
		private void getHealthTrackerLogApi() 
		{
				 InternetManager manager=new InternetManager("https://api.tracker.example/api/HealthTracker/HealthTrackerList");
					String fromDate="";
					String toDate="";
					if(!edtFromDate.getText().toString().trim().equals("")){
						fromDate=Utils.dateFormatConversion(edtFromDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
					}
					if(!edtToDate.getText().toString().trim().equals("")){
						toDate=Utils.dateFormatConversion(edtToDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss");
					}
					// Four names paired by index with the four values below.
					String [] paramName={"UserId","TrackerTypeId","FromDate","ToDate"};
			        String [] values={PrefernceManager.getSignUpUserId(mActvity),mTrackerId,fromDate,toDate};
			    // getArrayResponsePOST is used here because the response body is parsed as a JSON
			    // array.
			    manager.getArrayResponsePOST(mActvity, paramName, values,new ResponseListener() {
				@Override
				public void responseSuccess(String successResponse) {
					// A fresh list is built on each response. The graph keeps its previous series
					// unless AddGraphView runs.
					graphModelArrayList = new ArrayList<GraphModel>();
					System.out.println("05082015:API Response::"+successResponse);
					try{
						System.out.println("Try block:jsonArray" + successResponse.toString());
						JSONArray jsonArray = new JSONArray(successResponse);
						
						// With zero or one entry, graph_errormsg is shown and nothing is drawn.
						// With two or more, every entry is turned into a GraphModel before
						// plotting.
						if (jsonArray.length()<=1) {
							Toast.makeText(mActvity,getResources().getString(R.string.graph_errormsg), Toast.LENGTH_LONG).show();
						}else{
							for (int i = 0; i < jsonArray.length(); i++)
	    						{
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									graphModelArrayList.add(getGraphModel(jsonObject));
	    						}
							AddGraphView();
						}
					}
					catch(Exception e){
						// Besides JSON errors, anything thrown inside AddGraphView ends up here,
						// such as a reading that Float.valueOf cannot parse, and shows
						// health_erroemsg.
						System.out.println("Exception:"+e);
						Toast.makeText(mActvity,getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
					}
				}
				@Override
				public void responseFailure(String failureResponse) {
					
					Toast.makeText(mActvity,getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
					
				}
			});
		}
		private void AddGraphView()
		{
			graphview.setVisibility(View.VISIBLE);
			System.out.println("AddGraphView0");
			// One point per entry, except entries whose chosen value is empty.
			List<DataPoint> pointList = new ArrayList<DataPoint>();
			for (int i = 0; i < graphModelArrayList.size(); i++) 
			{
				Date d = null;
				try {
					
					// The server timestamp is turned into dd/MM/yyyy text and then back into a
					// Date, which drops the time of day. For example, a value with a time of
					// 14:30:00 becomes midnight of the same day in the device time zone.
					String parsedate1=modifyDateLayout(graphModelArrayList.get(i).gettrackerDate());
					System.out.println("modifyDate"+parsedate1);
					d = ReturnDate(parsedate1);
					System.out.println("d.getTime()"+d.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// creatinineType chooses the column to plot: Serum uses Value1, eGFR Value2, Urine
				// Value3 and Clearance Value4. A non-empty chosen value must parse as a
				// float.
				if(creatinineType.equalsIgnoreCase("Serum"))
				{
					addPoint(pointList, d, graphModelArrayList.get(i).getValue1());
				
				}else if(creatinineType.equalsIgnoreCase("eGFR"))
				{
					addPoint(pointList, d, graphModelArrayList.get(i).getValue2());
				}else if(creatinineType.equalsIgnoreCase("Urine"))
				{
					addPoint(pointList, d, graphModelArrayList.get(i).getValue3());
				}else if(creatinineType.equalsIgnoreCase("Clearance"))
				{
					addPoint(pointList, d, graphModelArrayList.get(i).getValue4());
				}
				
			}
			// Points keep the order of the response array.
			points = pointList.toArray(new DataPoint[pointList.size()]);
			LineGraphSeries<DataPoint> bgseries = new LineGraphSeries<>(points);
			// Clears the old series so repeated submits replace the line instead of stacking new
			// ones.
			graphview.removeAllSeries();
			graphview.addSeries(bgseries); 
		graphview.setTitle("Creatinine");
		 graphview.setTitleColor(getResources().getColor(android.R.color.white));
			// X values are Date milliseconds, so this formatter draws them as dates.
			graphview.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(getBaseContext()));
			graphview.getViewport().setScrollable(true);
			// The x range is fixed to the first and last day in the series, so the whole range
			// fits on screen without manual zoom.
			graphview.getViewport().setXAxisBoundsManual(true);
			graphview.getViewport().setMinX(bgseries.getLowestValueX());
			graphview.getViewport().setMaxX(bgseries.getHighestValueX());
			// Three horizontal labels keep the date labels from crowding.
			graphview.getGridLabelRenderer().setNumHorizontalLabels(3);
			graphview.setBackgroundColor(getResources().getColor(R.color.app_bluedark));
			graphview.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
			graphview.getGridLabelRenderer().setVerticalAxisTitleColor(Color.BLUE);
			graphview.getGridLabelRenderer().setHorizontalAxisTitleColor(Color.BLUE);
			bgseries.setTitle("O L");
			bgseries.setThickness(10);
	              bgseries.setDrawBackground(true);
	              bgseries.setBackgroundColor(getResources().getColor(R.color.app_Light_bluedark));
	              bgseries.setColor(Color.WHITE); 
	              bgseries.setDrawDataPoints(true);
	              bgseries.setDataPointsRadius(5);
		}
		/**
		 * Null or blank readings add no point. Otherwise the text is parsed, so "12.5" plots as
		 * 12.5, while "abc" throws NumberFormatException to the caller.
		 */
		private void addPoint(List<DataPoint> list, Date d, String value) {
			if (value != null && !value.trim().equals("")) {
				list.add(new DataPoint(d, Float.valueOf(value)));
			}
		}
		/**
		 * Stores the new model in the graphModel field and also returns it; each call makes a new
		 * object. optString gives an empty string for a missing key, which addPoint then skips.
		 */
		private GraphModel getGraphModel(JSONObject object) {
			graphModel = new GraphModel();
			
			graphModel.setTrackerId(object.optString("TrackerTypeId"));
			graphModel.settrackerDate(object.optString("TrackerDate"));
			graphModel.setValue1(object.optString("Value1"));
			graphModel.setValue2(object.optString("Value2"));
			graphModel.setValue3(object.optString("Value3"));
			graphModel.setValue4(object.optString("Value4"));
			return graphModel;
		}
		/**
		 * Reads yyyy-MM-dd'T'HH:mm:ss from the start of the text. DateFormat.parse(String) ignores
		 * trailing characters, such as a trailing Z, and throws ParseException if the prefix does
		 * not match.
		 */
		public String modifyDateLayout(String inputDate) throws ParseException{

            Date date = null;
            String outputDate = "";
            SimpleDateFormat df_input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat df_output= new SimpleDateFormat("dd/MM/yyyy");
            date = df_input.parse(inputDate);
            outputDate = df_output.format(date);
            return outputDate;
        } 
		/**
		 * Returns the dd/MM/yyyy text as a Date at local midnight. The device-format text built
		 * from it goes only to System.out.
		 */
		public Date ReturnDate(String input) throws ParseException
		{
			DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
			java.util.Date date = formatter.parse(input);
			DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getApplicationContext());
			dateFormat.format(date);
			System.out.println("newdate"+  dateFormat.format(date));
			return date;
		}
		/**
		 * Fills the log range as a one-month window ending on the given day and shows both ends as
		 * dd/MM/yyyy.
		 */
		private void showGraphDate(int year, int month, int day) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(0);
			cal.set(year, month, day);
			Date date = cal.getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			edtToDate.setText(sdf.format(date));
			// Calendar.add keeps the day of month unless the earlier month is shorter, in which
			// case it moves to that month's last day.
			cal.add(Calendar.MONTH, -1);
			Date newdate = cal.getTime();
			edtFromDate.setText(sdf.format(newdate));
		}
}
