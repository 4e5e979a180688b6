/*
 * Lets the user record one blood-test reading for the tracker type named in the launch Intent, and
 * view past readings as a line graph. onCreate reads the Intent extras, builds a custom action
 * bar, then wires the views, labels and listeners. The Add tab posts a date, value and note to the
 * add endpoint. The Log tab pre-fills a one-month date range; on submit it posts that range to the
 * list endpoint and plots each returned Value1 against its date. Three date fields share one
 * onCreateDialog keyed by dialog id, and their listeners write dd/MM/yyyy text into the matching
 * EditText, which the API methods later reformat.
 */
package com.prinotro.kihmarl.activities.healthtracker.blood;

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
 * The class is its own View.OnClickListener, so a single onClick dispatches every button, image
 * and date field by comparing view identity.
 */
public class BloodActivity extends ActionBarActivity implements APIConstants,
		View.OnClickListener,JsonTagConstants {
	private ImageView imgDatePicker,imgFromDatePicker,imgToDatePicker;
	private EditText edtDate,edtValue,edtNote,edtFromDate,edtToDate;
	private TextView txtValue,txtUnit;
	private Button btnAdd,btnLog,btnSave,btnSubmit;
	private RelativeLayout relContent,relWhole;

	/**
	 * Today's date, captured once in initialiseUI. The date listeners never update these fields,
	 * so they keep seeding every date dialog and the Log tab's default range.
	 */
	private Calendar calendar;
	private int year;
	private int month;
	private int day;

	/**
	 * Both come from Intent extras. mTypeId chooses the title and unit labels, while mTrackerId is
	 * what the API calls send as TrackerTypeId.
	 */
	private String mTypeId, mTrackerId;
	private GraphView graphview;
	/**
	 * Graph state rebuilt on each accepted log response: the list holds one model per returned
	 * entry, and points mirrors it for plotting.
	 */
	private DataPoint[] points;
	private GraphModel graphModel;
	private ArrayList<GraphModel> graphModelArrayList;
	/**
	 * Holds this activity so anonymous listeners and callbacks can pass it where a context is
	 * needed.
	 */
	private Activity mActvity;
	private ScrollView scrollLog;
	private String trackName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getIntentData must run before initialiseUI, which branches on mTypeId. trackName must be
		// read before setActionBar writes it into the header.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blood);
		mActvity=this;
		getIntentData();
		trackName=getIntent().getStringExtra("trackname");
		setActionBar();
		initialiseUI();

	}
	private void getIntentData() {
		// The launching Intent must carry extras, or getExtras() returns null and onCreate throws;
		// a missing key only leaves the field null.
		mTrackerId = getIntent().getExtras().getString("TrackerId");		
		mTypeId = getIntent().getExtras().getString("TypeId");

	}
	private void initialiseUI() {
		// All setup runs inside one try. A failure partway, such as a null mTypeId throwing on
		// equals, leaves every later view unwired and shows no message.
		try {
			imgDatePicker=(ImageView)findViewById(R.id.imgDatePicker);
			edtDate = (EditText) findViewById(R.id.edtDate);
			edtValue = (EditText) findViewById(R.id.edtValue);
			txtValue = (TextView) findViewById(R.id.txtValue);
			txtUnit = (TextView) findViewById(R.id.txtUnit);
			edtNote = (EditText) findViewById(R.id.edtNote);
			btnAdd = (Button) findViewById(R.id.btnAdd);
			btnLog = (Button) findViewById(R.id.btnLog);
			btnSave = (Button) findViewById(R.id.btnSave);
			relContent = (RelativeLayout) findViewById(R.id.relContent);
			// Starts with Add looking selected and Log plain; onClick swaps these backgrounds when
			// the tabs change.
			btnLog.setBackgroundColor(getResources()
					.getColor(R.color.white));
			relWhole = (RelativeLayout) findViewById(R.id.relWhole);
			TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);

			// Type ids "1" to "11" each map to a heading string; any other id leaves the layout's
			// title text as it is.
			if(mTypeId.equals("1")){
				mTitleTextView.setText(getResources().getString(R.string.blood_anticcp));
			}else if(mTypeId.equals("2")){
				mTitleTextView.setText(getResources().getString(R.string.blood_crp));
			}else if(mTypeId.equals("3")){
				mTitleTextView.setText(getResources().getString(R.string.blood_esr));
			}else if(mTypeId.equals("4")){
				mTitleTextView.setText(getResources().getString(R.string.blood_hb));
			}else if(mTypeId.equals("5")){
				mTitleTextView.setText(getResources().getString(R.string.blood_hba));
			}else if(mTypeId.equals("6")){
				mTitleTextView.setText(getResources().getString(R.string.blood_inr_headline));
			}else if(mTypeId.equals("7")){
				mTitleTextView.setText(getResources().getString(R.string.blood_platelet));
			}else if(mTypeId.equals("8")){
				mTitleTextView.setText(getResources().getString(R.string.blood_prolactin));
			}else if(mTypeId.equals("9")){
				mTitleTextView.setText(getResources().getString(R.string.blood_rbc));
			}else if(mTypeId.equals("10")){
				mTitleTextView.setText(getResources().getString(R.string.blood_rf));
			}else if(mTypeId.equals("11")){
				mTitleTextView.setText(getResources().getString(R.string.blood_wbc));
			}


			relWhole.setOnTouchListener(new View.OnTouchListener() {				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					Utils.hideKeyBoard(mActvity);
					// Returning false lets the touch continue to child views after the keyboard is
					// hidden, so a tap outside a field both dismisses it and still reaches its
					// target.
					return false;
				}
			});
			// Value label and unit follow the same id mapping. Type "6" sets no unit, so txtUnit
			// keeps its layout text. Types "7", "9" and "11" pass their unit through Html.fromHtml
			// so markup in those strings renders as styled text.
			if(mTypeId.equals("1")){
				txtValue.setText(getResources().getString(R.string.blood_anticcp));
				txtUnit.setText(getResources().getString(R.string.blood_anticcp_unit));
			}else if(mTypeId.equals("2")){
				txtValue.setText(getResources().getString(R.string.blood_crp));
				txtUnit.setText(getResources().getString(R.string.blood_crp_unit));
			}else if(mTypeId.equals("3")){
				txtValue.setText(getResources().getString(R.string.blood_esr));
				txtUnit.setText(getResources().getString(R.string.blood_esr_unit));
			}else if(mTypeId.equals("4")){
				txtValue.setText(getResources().getString(R.string.blood_hb));
				txtUnit.setText(getResources().getString(R.string.blood_hb_unit));
			}else if(mTypeId.equals("5")){
				txtValue.setText(getResources().getString(R.string.blood_hba));
				txtUnit.setText(getResources().getString(R.string.blood_hba_unit));
			}else if(mTypeId.equals("6")){
				txtValue.setText(getResources().getString(R.string.blood_inr));
			}else if(mTypeId.equals("7")){
				txtValue.setText(getResources().getString(R.string.blood_platelet));

				txtUnit.setText(Html.fromHtml(getResources().getString(R.string.blood_platelet_unit)));
			}else if(mTypeId.equals("8")){
				txtValue.setText(getResources().getString(R.string.blood_prolactin));
				txtUnit.setText(getResources().getString(R.string.blood_prolactin_unit));
			}else if(mTypeId.equals("9")){
				txtValue.setText(getResources().getString(R.string.blood_rbc));
				txtUnit.setText(Html.fromHtml(getResources().getString(R.string.blood_rbc_unit)));
			}else if(mTypeId.equals("10")){
				txtValue.setText(getResources().getString(R.string.blood_rf));
				txtUnit.setText(getResources().getString(R.string.blood_rf_unit));
			}else if(mTypeId.equals("11")){
				txtValue.setText(getResources().getString(R.string.blood_wbc));
				txtUnit.setText(Html.fromHtml(getResources().getString(R.string.blood_wbc_unit)));
			}

			// Seeds the entry date field with today, so Save works without opening the picker.
			calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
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
			imgFromDatePicker.setOnClickListener(this);
			imgToDatePicker.setOnClickListener(this);
			btnSubmit.setOnClickListener(this);
			edtFromDate.setOnClickListener(this);
			edtToDate.setOnClickListener(this);


		} catch (Exception e) {
		}

	}
	public void setActionBar() {

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		LayoutInflater inflator = LayoutInflater.from(this);
		View mCustomView = inflator.inflate(R.layout.custom_header, null);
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
				finish();
			}
		});

		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
	}
	@Override
	public void onClick(View v) {
		try {
			// Add and Log act as tabs: each shows its own panel, hides the other, and swaps the
			// highlighted background.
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
				// Resets the range to one month ending today each time Log is opened, replacing
				// any dates picked earlier.
				showGraphDate(year, month, day);
			} else if(v==imgDatePicker){
				Utils.hideKeyBoard(mActvity);
				showDialog(999);
			}else if(v==imgFromDatePicker){
				Utils.hideKeyBoard(mActvity);
				showDialog(998);
			}else if(v==imgToDatePicker){
				Utils.hideKeyBoard(mActvity);
				showDialog(997);

			}else if (v == btnSubmit) {
				// Both submit and save check connectivity before the required fields, so an
				// offline user sees only the connection message whatever the fields hold.
				if (Utils.checkInternetConnection(mActvity)) {
					if (!edtFromDate.getText().toString().trim().equals("") && !edtToDate.getText().toString().trim().equals("")) {
						getHealthTrackerLogApi();
					} else {
						Toast.makeText(mActvity, getResources().getString(R.string.date_logsubmissionmsg), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(mActvity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
				}

			}else if (v == btnSave) {
				if (Utils.checkInternetConnection(mActvity)) {
					// The note is optional, while date and value must be non-blank after trimming.
					// The value is sent as typed, with no numeric check here.
					if (!edtDate.getText().toString().trim().equals("") && !edtValue.getText().toString().trim().equals("")) {
						AddHealthTrackerApi();
					} else {
						Toast.makeText(mActvity, getResources().getString(R.string.date_submissionmsg), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(mActvity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
				}

			}

			else if (v == edtDate) {
				Utils.hideKeyBoard(mActvity);
				showDialog(999);
			}else if(v==edtFromDate){
				Utils.hideKeyBoard(mActvity);
				showDialog(998);
			}else if(v==edtToDate){
				Utils.hideKeyBoard(mActvity);
				showDialog(997);
			}
		} catch (Exception e) {
		}
	}
	// 999: entry date, 998: log start date, 997: log end date
	@Override
	protected Dialog onCreateDialog(int id) {
		// The Activity managed-dialog mechanism calls this once per id and then reuses that
		// dialog. The first opening starts at today, and later openings keep the last pick. Each
		// picker caps its maximum at the current moment, so no future date can be chosen; an
		// unknown id returns null.
		DatePickerDialog dialog = null;
		if (id == 999) {
			dialog = new DatePickerDialog(this, myDateListener, year, month,day);
			Calendar cal=Calendar.getInstance();
			dialog.getDatePicker().setMaxDate(System.currentTimeMillis());

		}else if (id == 998) {
			dialog = new DatePickerDialog(this, myDateListener1, year, month,day);
			Calendar cal=Calendar.getInstance();
			dialog.getDatePicker().setMaxDate(System.currentTimeMillis());

		}else if (id == 997) {
			dialog = new DatePickerDialog(this, myDateListener2, year, month,day);
			Calendar cal=Calendar.getInstance();
			dialog.getDatePicker().setMaxDate(System.currentTimeMillis());

		}
		return dialog;
	}

	/**
	 * DatePickerDialog passes year, zero-based month and day of month as arg1 to arg3. Each of
	 * these listeners rewrites only its own text field and leaves year, month and day untouched.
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

	private void AddHealthTrackerApi() {
		InternetManager manger = new InternetManager("https://api.healthtracker.example/api/HealthTracker/AddHealthTracker");
		String startdate;
		if (!edtDate.getText().toString().trim().equals("")) {
			// Hands the dd/MM/yyyy text to Utils.dateFormatConversion with the target pattern
			// yyyy-MM-dd'T'HH:mm:ss'Z', where the quoted Z is literal text rather than a zone
			// letter.
			startdate= Utils.dateFormatConversion(edtDate.getText().toString(),"dd/MM/yyyy","yyyy-MM-dd'T'HH:mm:ss'Z'");
		}else{
			startdate ="";
		}
		// Keys and values are matched by position, so both arrays must keep the same length (13)
		// and order. HealthTrackerId and Value2 to Value8 go empty, and only Value1 carries the
		// reading.
		String[] keyArray = new String[] { "HealthTrackerId","UserId", "TrackerTypeId","TrackerDate","Value1","Value2","Value3","Value4","Value5","Value6","Value7","Value8","Notes"};
		String[] valueArray = new String[] {"",PrefernceManager.getSignUpUserId(mActvity),mTrackerId ,startdate,edtValue.getText().toString(),"","","","","","","" ,edtNote.getText().toString()};
		
		manger.getResponsePOST(mActvity, keyArray, valueArray,new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String result) {
				System.out.println("05082015:API Response::"+ result);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					String message = jsonObject.optString("Message");
					// optString yields "" when Message is absent, which falls into the error
					// branch. Success in any letter case counts as success and clears the form.
					if (message.equalsIgnoreCase("Success")) {
						Toast.makeText(mActvity, getResources().getString(R.string.health_successeditmsg),Toast.LENGTH_LONG).show();
						clearValues();
					} else {
						Toast.makeText(mActvity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(mActvity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void responseFailure(String failureResponse) {
				Toast.makeText(mActvity,getResources().getString(R.string.medicine_errormsg),Toast.LENGTH_LONG).show();			}
		});
	}
	/**
	 * Sets the log range end to the given date and the start one calendar month earlier. For
	 * example, (2024, 2, 15) gives 15/03/2024 and 15/02/2024. Calendar.add clamps the day, so
	 * 31/03/2023 yields 28/02/2023.
	 */
	private void showGraphDate(int year2, int month2, int day2) {
		Calendar cal = Calendar.getInstance();
		// Starting from the epoch rather than now fixes the time-of-day fields at a constant
		// instant; set then replaces only the year, month and day.
		cal.setTimeInMillis(0);
		cal.set(year2, month2, day2 ); 
		Date newDate=cal.getTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		edtToDate.setText(dateFormat.format(newDate));  
		cal.add(Calendar.MONTH, -1);
		newDate = cal.getTime();
		edtFromDate.setText(dateFormat.format(newDate)); 	

	}
	/**
	 * Same conversion, writing the entry date field. Month is zero-based, so (2024, 0, 5) shows
	 * 05/01/2024.
	 */
	private void showDate(int year2, int month2, int day2) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(0);
		cal.set(year2, month2, day2);  
		Date newDate=cal.getTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		edtDate.setText(dateFormat.format(newDate)); 
	}
	/**
	 * Writes the picked log start date as dd/MM/yyyy; the end date is not compared against it.
	 */
	private void showFromDates(int year2, int month2, int day2) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(0);
		cal.set(year2, month2, day2); 
		Date newDate=cal.getTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		edtFromDate.setText(dateFormat.format(newDate)); 
	}
	/**
	 * Writes the picked log end date as dd/MM/yyyy.
	 */
	private void showToDates(int year2, int month2, int day2) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(0);
		cal.set(year2, month2, day2);   
		Date newDate=cal.getTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		edtToDate.setText(dateFormat.format(newDate));  

	}

	/**
	 * The date is emptied too, so the next Save is refused until a date is picked again.
	 */
	private void clearValues() {
		edtDate.setText("");
		edtValue.setText("");
		edtNote.setText("");

	}
	private void getHealthTrackerLogApi() {
		InternetManager manger = new InternetManager("https://api.healthtracker.example/api/HealthTracker/HealthTrackerList");
		
		String startdate;
		if (!edtFromDate.getText().toString().trim().equals("")) {
			// This pattern has an unquoted Z, which in SimpleDateFormat syntax is the zone-offset
			// letter, unlike the quoted literal used by AddHealthTrackerApi.
			startdate= Utils.dateFormatConversion(edtFromDate.getText().toString(),"dd/MM/yyyy","yyyy-MM-dd'T'HH:mm:ssZ");
		}else{
			startdate ="";
		}
		String enddate;
		if (!edtToDate.getText().toString().trim().equals("")) {
			enddate= Utils.dateFormatConversion(edtToDate.getText().toString(),"dd/MM/yyyy","yyyy-MM-dd'T'HH:mm:ssZ");
		}else{
			enddate ="";
		}
		String[] keyArray = new String[] { "UserId","TrackerTypeId","FromDate","ToDate"};
		String[] valueArray = new String[] {PrefernceManager.getSignUpUserId(mActvity),mTrackerId ,startdate,enddate};
		
		manger.getArrayResponsePOST(mActvity, keyArray, valueArray,new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String result) {
				// A fresh list per response, so entries from an earlier submit are never mixed in.
				graphModelArrayList = new ArrayList<GraphModel>();
				System.out.println("05082015:API Response::"+ result);
				JSONArray jsonArray;
				JSONObject jsonObject;
				try {
					System.out.println("Try block:jsonArray"+result.toString());
					jsonArray = new JSONArray(result);
					// Fewer than two entries shows the graph message and leaves any earlier graph
					// unchanged. Otherwise every entry becomes a model in response order and the
					// graph is rebuilt.
					if(jsonArray.length()<=1){
						Toast.makeText(mActvity, getResources().getString(R.string.graph_errormsg),Toast.LENGTH_LONG).show();

					}else{

						for(int i = 0; i < jsonArray.length();i++){
							jsonObject=jsonArray.getJSONObject(i);
							graphModelArrayList.add(getGraphModel(jsonObject));
							
						}
						AddGraphView();
					}
				} catch (Exception e) {
					// Malformed JSON, or a Value1 that Float.valueOf cannot parse inside
					// AddGraphView, ends here with the generic error toast.
					System.out.println("Exception:"+ e);
					Toast.makeText(mActvity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void responseFailure(String failureResponse) {
				Toast.makeText(mActvity,getResources().getString(R.string.medicine_errormsg),Toast.LENGTH_LONG).show();}
		});
	}
	private GraphModel getGraphModel(JSONObject jsonObject) {
		// Keeps only TrackerTypeId, TrackerDate and Value1, and optString turns a missing key into
		// an empty string. Each call also overwrites the graphModel field.
		graphModel = new GraphModel();
		graphModel.setTrackerId(jsonObject.optString("TrackerTypeId"));
		graphModel.settrackerDate(jsonObject.optString("TrackerDate"));
		graphModel.setValue1(jsonObject.optString("Value1"));
		return graphModel;
	}
	
	private void AddGraphView() {
		graphview.setVisibility(View.VISIBLE);

		// Builds one point per model. TrackerDate is reduced to its calendar day through
		// modifyDateLayout and ReturnDate, so 2024-03-15T10:30:00 becomes local midnight of 15
		// March 2024; Value1 becomes the y value.
		points = new DataPoint[graphModelArrayList.size()]; 
		for (int i = 0; i < points.length; i++) {

			Date d = null;
			try {
				String parsedate1 = modifyDateLayout(graphModelArrayList.get(i).gettrackerDate());
				System.out.println("modifyDate" + parsedate1);
				d = ReturnDate(parsedate1);
				System.out.println("d.getTime()" + d.getTime());
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			points[i] = new DataPoint(d, Float.valueOf(graphModelArrayList.get(i).getValue1()));

		}
		LineGraphSeries<DataPoint> bgseries = new LineGraphSeries<DataPoint>(points);
		// Clearing old series first lets repeated submits replace the plot instead of stacking
		// lines.
		graphview.removeAllSeries();
		graphview.addSeries(bgseries);
		graphview.setTitle(getResources().getString(R.string.blood));
		graphview.setTitleColor(getResources().getColor(android.R.color.white));
		graphview.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(getBaseContext()));
		graphview.getViewport().setScrollable(true);
		// Manual bounds from the lowest to the highest x make the viewport span exactly the
		// returned dates, with three date labels across the axis.
		graphview.getViewport().setXAxisBoundsManual(true);
		graphview.getViewport().setMinX(bgseries.getLowestValueX());
		graphview.getViewport().setMaxX(bgseries.getHighestValueX());
		graphview.getGridLabelRenderer().setNumHorizontalLabels(3);
		graphview.setBackgroundColor(getResources().getColor(R.color.app_bluedark));
		graphview.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
		graphview.getGridLabelRenderer().setVerticalAxisTitleColor(
				Color.BLUE);
		graphview.getGridLabelRenderer().setHorizontalAxisTitleColor(
				Color.BLUE);
		bgseries.setTitle(getResources().getString(R.string.oltext));
		bgseries.setThickness(10);
		bgseries.setDrawBackground(true);
		bgseries.setBackgroundColor(getResources().getColor(R.color.app_Light_bluedark));
		bgseries.setColor(Color.WHITE);
		bgseries.setDrawDataPoints(true);
		bgseries.setDataPointsRadius(5);
	}
	public String modifyDateLayout(String inputDate) throws ParseException {
		// DateFormat.parse(String) stops once the pattern is matched and ignores trailing text, so
		// fractional seconds or a zone suffix still parse. Only day, month and year survive the
		// reformat.
		Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		return sdf.format(date);

	}

	public java.util.Date ReturnDate(String inputDate) throws ParseException {
		// Parses dd/MM/yyyy into a Date at local midnight. The device-locale formatting below is
		// only printed and does not change the returned value.
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		Date date = formatter.parse(inputDate);
		DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getApplicationContext());
		dateFormat.format(date);
		System.out.println("newdate" + dateFormat.format(date));
		return date;

	}

}
