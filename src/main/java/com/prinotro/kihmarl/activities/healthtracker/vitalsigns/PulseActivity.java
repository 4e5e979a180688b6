/*
 * Records pulse readings and charts them over a date range. An entry tab takes a date chosen in a
 * dialog, a pulse value and a note, and posts them to an add endpoint. A log tab takes a from date
 * and a to date and posts them to a list endpoint. The JSON array it returns becomes GraphModel
 * objects and then date-keyed points on a line graph. Three date-picker dialogs, told apart by ids
 * 999, 998 and 997, write dd/MM/yyyy text into the entry, from and to fields, and the API methods
 * later convert that text to timestamp strings. The year, month and day fields are set once from
 * the current date and seed both the dialogs and the default log range.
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the single click listener for every button, date icon and date field, and tells them
 * apart by view identity in onClick.
 */
public class PulseActivity extends ActionBarActivity implements APIConstants,View.OnClickListener,JsonTagConstants
{
	private Activity mActvity;
	private GraphModel graphModel;
	private String trackName;
	private ImageView imgDatePicker,imgFromDatePicker,imgToDatePicker;
	private Calendar calendar;
	/**
	 * Hold the date captured in initialiseUI and are never reassigned, because showDate,
	 * showFromDates and showToDates take parameters that shadow these names.
	 */
	private int year,month,day,visible;
	private EditText edtDate,edtpulse,edtNote,edtFromDate,edtToDate;
	private Button btnAdd,btnLog,btnSave,btnSubmit;
	/**
	 * Replaced by a new list on each successful log response and read by AddGraphView to build the
	 * points.
	 */
	private ArrayList<GraphModel> graphModelArrayList;
	private ScrollView scrollLog;
	private String mTrackerId;
	private GraphView graphview;
	private RelativeLayout relContent,relWhole;
	/**
	 * Holds one point per GraphModel, in the order the server returned them.
	 */
	private DataPoint[] points;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pulse);
		mActvity = this;
		// Must be read before setActionBar, which puts trackName into the custom header title.
		trackName = getIntent().getStringExtra("trackname");
		setActionBar();
		getIntentData();
		initialiseUI();
	}

	private void getIntentData()
	{
		// This id is sent as TrackerTypeId in both the add and the list requests.
		mTrackerId = getIntent().getExtras().getString("TrackerId");
	}

	private void initialiseUI() {
		imgDatePicker = (ImageView)findViewById(R.id.imgDatePicker);
		imgFromDatePicker = (ImageView)findViewById(R.id.imgFromDatePicker);
		imgToDatePicker = (ImageView)findViewById(R.id.imgToDatePicker);
		edtFromDate = (EditText)findViewById(R.id.edtFromDate);
		edtToDate = (EditText)findViewById(R.id.edtToDate);
		graphview= (GraphView)findViewById(R.id.graph);

		edtDate = (EditText)findViewById(R.id.edtDate);
		edtpulse = (EditText)findViewById(R.id.edtPulse);
		edtNote = (EditText)findViewById(R.id.edtNote);

		btnAdd = (Button)findViewById(R.id.btnAdd);
		btnLog=(Button)findViewById(R.id.btnLog);
		btnSave= (Button)findViewById(R.id.btnSave);
		btnSubmit= (Button)findViewById(R.id.btnSubmit);

		scrollLog= (ScrollView)findViewById(R.id.scrollLog);
		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(getResources().getString(R.string.pulse));
		relContent=(RelativeLayout)findViewById(R.id.relContent);
		btnLog.setBackgroundColor(getResources().getColor(R.color.white));
		relWhole = (RelativeLayout)findViewById(R.id.relWhole);
		// Hides the keyboard on any touch in the root layout.
		relWhole.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				Utils.hideKeyBoard(mActvity);
				// Returning false leaves the event unconsumed, so touches still reach the child
				// views.
				return false;
			}
		});
		calendar = Calendar.getInstance();
		year= calendar.get(Calendar.YEAR);
				month= calendar.get(Calendar.MONTH);
				day= calendar.get(Calendar.DAY_OF_MONTH);
		// Pre-fills the entry date field with today's date.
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

	}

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

		ImageView imgRight = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_right);

		imgView.setBackgroundResource(R.drawable.back);


		// The left header image acts as a back button and closes the activity.
		imgView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Utils.hideKeyBoard(mActvity);
				finish();
			}
		});




		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
	}

	@Override
	public void onClick(View v)
	{
		// The date icons and their text fields open the same dialog id, so either one can set a
		// given date.
		if(v==btnAdd)
		{
			btnLog.setBackgroundColor(getResources().getColor(R.color.white));
			btnAdd.setBackgroundResource(R.drawable.button_bgcancel);
			relContent.setVisibility(RelativeLayout.VISIBLE);
			scrollLog.setVisibility(ScrollView.GONE);
		}
		else if(v==btnLog)
		{

			btnAdd.setBackgroundColor(getResources().getColor(R.color.white));
			btnLog.setBackgroundResource(R.drawable.button_bgcancel);
			relContent.setVisibility(RelativeLayout.GONE);
			scrollLog.setVisibility(ScrollView.VISIBLE);
			// Refills the range with the month ending on the startup date, which overwrites any
			// from and to dates picked before switching tabs.
			showGraphDate(year,month,day);
		}
		else if(v==imgDatePicker)
		{
			Utils.hideKeyBoard(mActvity);
			showDialog(999);
		}
		else if(v==imgFromDatePicker) {
			Utils.hideKeyBoard(mActvity);
			showDialog(998);
		}
		else if(v==imgToDatePicker) {
			Utils.hideKeyBoard(mActvity);
			showDialog(997);
		}
		else if(v==btnSave)
		{
			// Connectivity is checked before the fields are validated, so an offline user sees the
			// network message even when the fields are empty.
			if(Utils.checkInternetConnection(mActvity))
			{
				// Only the date and the pulse are required; the note may be blank.
				if(edtDate.getText().toString().trim().equals("")||edtpulse.getText().toString().trim().equals(""))
				{
					Toast.makeText(mActvity,getResources().getString(R.string.date_submissionmsg),Toast.LENGTH_LONG).show();
				}
				else
				{
					AddHealthTrackerApi();
				}



			}
			else
			{
				Toast.makeText(mActvity,getResources().getString(R.string.common_error_msg),Toast.LENGTH_LONG).show();
			}

		}else if(v==btnSubmit)
		{
			if(Utils.checkInternetConnection(mActvity))
			{
				if(edtFromDate.getText().toString().trim().equals("")||edtToDate.getText().toString().trim().equals(""))
				{
					Toast.makeText(mActvity,getResources().getString(R.string.date_logsubmissionmsg),Toast.LENGTH_LONG).show();
				}
				else
				{

					getHealthTrackerLogApi();
				}

			}
			else
			{
				Toast.makeText(mActvity,getResources().getString(R.string.common_error_msg),Toast.LENGTH_LONG).show();
			}

		}

		else if(v==edtDate)
		{
			Utils.hideKeyBoard(mActvity);
			showDialog(999);
		}
		else if(v==edtFromDate)
		{
			Utils.hideKeyBoard(mActvity);
			showDialog(998);
		}
		else if(v==edtToDate)
		{
			Utils.hideKeyBoard(mActvity);
			showDialog(997);
		}
	}



	@Override
	protected Dialog onCreateDialog(int id) {

		DatePickerDialog _date = null;

		// With managed dialogs, onCreateDialog runs only the first time showDialog is called for
		// an id, and the Activity then reuses that dialog. Later openings therefore start on the
		// last picked date instead of year, month and day.
		if (id == 999) {

			_date=  new DatePickerDialog(this, myDateListener, year, month,day);

			Calendar cal = Calendar.getInstance();

			// Capping the picker at the current moment stops future days from being chosen.
			_date.getDatePicker().setMaxDate(System.currentTimeMillis());


		}

		else if (id == 998) {

			_date =  new DatePickerDialog(this, myDateListener1, year, month,day);

			Calendar cal = Calendar.getInstance();

			_date.getDatePicker().setMaxDate(System.currentTimeMillis());



		}

		else if (id == 997) {

			_date =  new DatePickerDialog(this, myDateListener2, year, month,day);

			Calendar cal = Calendar.getInstance();

			_date.getDatePicker().setMaxDate(System.currentTimeMillis());



		}

		return _date;

	}

	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

		@Override

		public void onDateSet(DatePicker arg0,

							  int arg1, int arg2, int arg3) {

			// arg1, arg2 and arg3 are year, zero-based month and day, the same convention
			// Calendar.set uses.
			showDate(arg1, arg2, arg3);

		}

	};

	private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {

		@Override

		public void onDateSet(DatePicker arg0,

							  int arg1, int arg2, int arg3) {

			showFromDates(arg1, arg2, arg3);

		}

	};

	private DatePickerDialog.OnDateSetListener myDateListener2 = new DatePickerDialog.OnDateSetListener() {

		@Override

		public void onDateSet(DatePicker arg0,

							  int arg1, int arg2, int arg3) {

			showToDates(arg1, arg2, arg3);

		}

	};

	// Sets the log range to the month ending on the given date
	private void showGraphDate(int year, int month, int day)
	{
		Calendar cal = Calendar.getInstance();

		// Starting from epoch zero leaves the time fields at their epoch values. Only the date
		// part is formatted, so this does not affect the text.
		cal.setTimeInMillis(0);

		cal.set(year, month , day);


		Date date = cal.getTime();

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");


		edtToDate.setText(sdf.format(date));


		// Calendar.add clamps the day to the target month's length. For example, a to date of
		// 31/03/2015 gives a from date of 28/02/2015.
		cal.add(Calendar.MONTH, -1);

		Date newdate = cal.getTime();
		edtFromDate.setText(sdf.format(newdate));
	}

	private void showDate(int year, int month, int day)

	{
		Calendar cal = Calendar.getInstance();

		// Clearing first means set() only gives the date fields. The time fields then default to
		// local midnight instead of the current moment, so the same day always yields the same instant.
		cal.clear();

		cal.set(year, month, day);


		Date date = cal.getTime();

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		// This unbraced if guards only the next statement. Local midnight of today is already
		// past, so today is accepted. For a later day, edtDate keeps its previous text.
		if(System.currentTimeMillis() > date.getTime())

		edtDate.setText(sdf.format(date));
	}

	private void showFromDates(int year, int month, int day)

	{
		Calendar cal = Calendar.getInstance();

		// As in showGraphDate, only the date part of this instant reaches the field.
		cal.setTimeInMillis(0);

		cal.set(year, month, day);


		Date date = cal.getTime();

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");


		edtFromDate.setText(sdf.format(date));
	}

	private void showToDates(int year, int month, int day)

	{
		Calendar cal = Calendar.getInstance();

		cal.setTimeInMillis(0);

		cal.set(year, month, day);


		Date date = cal.getTime();

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");


		edtToDate.setText(sdf.format(date));
	}

	private  void  AddHealthTrackerApi()
	{
		InternetManager internetManager = new InternetManager("https://api.healthtracker.example/api/HealthTracker/AddHealthTracker");
		String trackerDate="";

		if(!edtDate.getText().toString().trim().equals(""))
		{
			// In this pattern 'Z' is a literal letter. The range dates in getHealthTrackerLogApi
			// use an unquoted Z, which SimpleDateFormat writes as a numeric offset such as +0530.
			trackerDate = Utils.dateFormatConversion(edtDate.getText().toString(), "dd/MM/yyyy","yyyy-MM-dd'T'HH:mm:ss'Z'");

		}

		// name and value are parallel arrays, so entry i of each forms one request parameter. Both
		// must stay at 13 entries and in the same order.
		String[] name = {
				"HealthTrackerId",
				"UserId",
				"TrackerTypeId",
				"TrackerDate",
				"Value1",
				"Value2",
				"Value3",
				"Value4",
				"Value5",
				"Value6",
				"Value7",
				"Value8",
				"Notes"
		};
		// The pulse goes in Value1, and Value2 to Value8 are sent empty.
		String[] value = {
				"",
				PrefernceManager.getSignUpUserId(mActvity),
				mTrackerId,
				trackerDate,
				edtpulse.getText().toString(),
				"",
				"",
				"",
				"",
				"",
				"",
				"",
				edtNote.getText().toString()

		};
		// responseSuccess gets the raw body and responseFailure the failure text, and each path
		// shows its own toast.
		internetManager.getResponsePOST(mActvity, name, value, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String successResponse) {
				System.out.println("05082015:API Response::"+successResponse);
				JSONObject jsonObject = null;
				try {
					jsonObject =new JSONObject(successResponse);
					// The comparison ignores case. optString returns an empty string when Message
					// is absent, so a missing key falls to the error branch.
					if(jsonObject.optString("Message").equalsIgnoreCase("Success")){
						Toast.makeText(mActvity,getResources().getString(R.string.health_successeditmsg),Toast.LENGTH_LONG).show();
						// The inputs are cleared only after a reported success, so a failed save
						// keeps what the user typed.
						clearValues();

					}
					else
					{
						Toast.makeText(mActvity,getResources().getString(R.string.health_erroemsg),Toast.LENGTH_LONG).show();

					}

				}
				catch (Exception e)
				{
					Toast.makeText(mActvity,getResources().getString(R.string.health_erroemsg),Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void responseFailure(String failureResponse) {

				Toast.makeText(mActvity,getResources().getString(R.string.medicine_errormsg),Toast.LENGTH_LONG).show();

			}
		});

	}

	private void getHealthTrackerLogApi()
	{
		InternetManager internetManager = new InternetManager("https://api.healthtracker.example/api/HealthTracker/HealthTrackerList");
		String fromDate="";
		if(!edtFromDate.getText().toString().trim().equals(""))
		{
			fromDate = Utils.dateFormatConversion(edtFromDate.getText().toString(), "dd/MM/yyyy","yyyy-MM-dd'T'HH:mm:ssZ");
		}
		String toDate ="";
		if(!edtToDate.getText().toString().trim().equals(""))
		{
			toDate = Utils.dateFormatConversion(edtToDate.getText().toString(), "dd/MM/yyyy","yyyy-MM-dd'T'HH:mm:ssZ");
		}
		String[] name =  {
				"UserId",
				"TrackerTypeId",
				"FromDate",
				"ToDate"
		};
		String[] value = {
				PrefernceManager.getSignUpUserId(mActvity),
				mTrackerId,
				fromDate,
				toDate
		};
		internetManager.getArrayResponsePOST(mActvity, name, value, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String successResponse)
			{
				// A fresh list for each response keeps earlier results from piling up.
				graphModelArrayList = new ArrayList<GraphModel>();
				System.out.println("05082015:API Response::"+successResponse);
				JSONArray jsonArray=null;

				try{
					System.out.println("Try block:jsonArray"+successResponse.toString());

					jsonArray = new JSONArray(successResponse);
					// With fewer than two records the message is shown and the graph keeps
					// whatever it drew before.
					if(jsonArray.length()<=1)
					{
						Toast.makeText(mActvity,getResources().getString(R.string.graph_errormsg),Toast.LENGTH_LONG).show();
					}
					else
					{

						for(int i=0;i<jsonArray.length();i++)
						{
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							graphModelArrayList.add(getGraphModel(jsonObject));
						}
						// AddGraphView runs inside this try, so an exception while it builds
						// points is caught below and shows the generic error toast.
						AddGraphView();
					}
				}catch (Exception e)
				{
					System.out.println("Exception:"+e);
					Toast.makeText(mActvity,getResources().getString(R.string.health_erroemsg),Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void responseFailure(String failureResponse) {

				Toast.makeText(mActvity,getResources().getString(R.string.medicine_errormsg),Toast.LENGTH_LONG).show();

			}
		});

	}

	private void AddGraphView()
	{
		graphview.setVisibility(GraphView.VISIBLE);
		// The array is sized to the list, so each model maps to exactly one point at the same
		// index.
		points = new DataPoint[graphModelArrayList.size()];
		for (int i = 0; i < points.length; i++) {
			Date d = null;
			try {
				// The server timestamp goes through two parses: "2015-08-05T14:30:00" becomes
				// "05/08/2015", and then a Date at local midnight. The time of day is lost, so
				// readings on the same day share an x value.
				String parsedate1 = modifyDateLayout(graphModelArrayList.get(i).gettrackerDate());
				System.out.println("modifyDate" + parsedate1);
				d = ReturnDate(parsedate1);
				System.out.println("d.getTime()" + d.getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Value1 is parsed as a float. For example, "72" plots at y 72.0.
			points[i] = new DataPoint(d, Float.valueOf(graphModelArrayList.get(i).getValue1()));
		}
		LineGraphSeries<DataPoint> bgseries = new LineGraphSeries<DataPoint>(points);
		// Removing the old series first means a new submit replaces the line instead of drawing
		// over it.
		graphview.removeAllSeries();
		graphview.addSeries(bgseries);

		graphview.setTitle("Pulse Level");
		graphview.setTitleColor(getResources().getColor(android.R.color.white));
		// Renders the x values, which are milliseconds from the Dates, as date labels.
		graphview.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(getBaseContext()));
		graphview.getViewport().setScrollable(true);
		// With manual bounds set to the lowest and highest x, the visible range spans exactly the
		// returned data.
		graphview.getViewport().setXAxisBoundsManual(true);
		graphview.getViewport().setMinX(bgseries.getLowestValueX());
		graphview.getViewport().setMaxX(bgseries.getHighestValueX());
		graphview.getGridLabelRenderer().setNumHorizontalLabels(3);
		graphview.setBackgroundColor(getResources().getColor(R.color.app_bluedark));
		graphview.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
		graphview.getGridLabelRenderer().setVerticalAxisTitleColor(Color.BLUE);
		graphview.getGridLabelRenderer().setHorizontalAxisTitleColor(Color.BLUE);
		bgseries.setTitle("PULSE");
		bgseries.setThickness(10);
		bgseries.setDrawBackground(true);
		bgseries.setBackgroundColor(getResources().getColor(R.color.app_Light_bluedark));
		bgseries.setColor(Color.WHITE);
		bgseries.setDrawDataPoints(true);
		bgseries.setDataPointsRadius(5);



	}
	/**
	 * The date is cleared too, so the next save needs a new date to be picked.
	 */
	private void clearValues() {
		edtDate.setText("");
		edtpulse.setText("");
		edtNote.setText("");
	}

	private GraphModel getGraphModel(JSONObject jsonObject)
	{


		// Reassigns the shared graphModel field on every call. Each call still returns a new
		// instance, so the list entries are distinct objects.
		graphModel = new GraphModel();


		// optString yields an empty string for a missing key. The TrackerTypeId value is stored
		// through setTrackerId.
		graphModel.setTrackerId(jsonObject.optString("TrackerTypeId"));
		graphModel.settrackerDate(jsonObject.optString("TrackerDate"));
		graphModel.setValue1(jsonObject.optString("Value1"));
		return graphModel;


	}
	public String modifyDateLayout(String inputDate) throws ParseException{


		SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

		// DateFormat.parse(String) reads from the start of the text and may ignore trailing
		// characters, so extra text after the seconds does not stop the parse.
		Date date = parser.parse(inputDate);

		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

		return formatter.format(date);
}

	public Date ReturnDate(String inputDate) throws ParseException{


		DateFormat formatter =  new SimpleDateFormat("dd/MM/yyyy");

		Date date = formatter.parse(inputDate);

		// The locale-formatted string is only printed. The caller gets the Date parsed from
		// dd/MM/yyyy.
		DateFormat convertFmt=  android.text.format.DateFormat.getDateFormat(getApplicationContext());

		String newdate = convertFmt.format(date);
		System.out.println("newdate"+newdate);

		return date ;

	}
}
