/*
 * Records a temperature reading for one tracker and graphs past readings over a date range.
 * onCreate reads the intent extras, installs a custom action bar and wires every view to this
 * activity's single onClick. onClick switches between an entry panel (relContent) and a log panel
 * (scrollLog), and opens date pickers by dialog id. It also starts either the save POST or the log
 * POST. The log response is parsed into graphModelArrayList, which AddGraphView then reads to
 * build the plotted series. The year, month and day fields hold today's date from initialiseUI and
 * seed both the dialogs and the default log range.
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
 * Acts as the click listener for every button, picker icon and date field, so onClick tells
 * sources apart by comparing view references.
 */
public class TemperatureActivity extends ActionBarActivity implements APIConstants,View.OnClickListener,JsonTagConstants{

    /**
     * The activity itself, kept so anonymous listeners and network callbacks can use it as the
     * Context for toasts, preferences and keyboard hiding.
     */
    private Activity mActvity;
    private ImageView imgDatePicker,imgFromDatePicker,imgToDatePicker;
    private EditText edtDate,edtTemperature,edtNote,edtFromDate,edtToDate;
    private Button btnAdd,btnLog,btnSave,btnSubmit;
    private String mTrackerId,trackName;
    private RelativeLayout relContent,relWhole;
    private ScrollView scrollLog;
    private GraphView graphview;
    /**
     * Rebuilt from scratch on each successful log response and read only by AddGraphView.
     */
    private ArrayList<GraphModel> graphModelArrayList;
    private GraphModel graphModel;
    private DataPoint[] points ;

    /**
     * Set once in initialiseUI to today's date. The date listeners receive their own parameters
     * with the same names, which shadow these fields, so picking a date never changes them.
     */
    private int year;
    private int month;
    private int day;
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperature);
        mActvity = TemperatureActivity.this;

        // Read before setActionBar because that method puts trackName into the custom header's
        // title.
        trackName = getIntent().getStringExtra("trackname");
        setActionBar();
        getIntentData();
        initialiseUI();
    }
    private void getIntentData() {
        // The tracker id is sent as TrackerTypeId in both the save and the log requests.
        mTrackerId= getIntent().getExtras().getString("TrackerId");
    }

    private void initialiseUI() {

        imgDatePicker=(ImageView)findViewById(R.id.imgDatePicker);
        edtDate=(EditText)findViewById(R.id.edtDate);
        edtTemperature=(EditText)findViewById(R.id.edtTemperature);
        edtNote=(EditText)findViewById(R.id.edtNote);
        btnAdd=(Button)findViewById(R.id.btnAdd);
        btnLog=(Button)findViewById(R.id.btnLog);
        btnSave=(Button)findViewById(R.id.btnSave);
        relContent=(RelativeLayout)findViewById(R.id.relContent);

        // A white Log button marks Add as the selected tab at start. onClick keeps this pairing:
        // the chosen button gets button_bgcancel and the other turns white.
        btnLog.setBackgroundColor(getResources().getColor(R.color.white));

        TextView mTitleTextView=(TextView)findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.temp));

        relWhole=(RelativeLayout)findViewById(R.id.relWhole);
        relWhole.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so child views still receive it
                // after the keyboard is hidden.
                Utils.hideKeyBoard(mActvity);
                return false;
            }
        });

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Fills the entry date with today. Local midnight of today is earlier than now, so
        // showDate's guard lets it through.
        showDate(year, month , day);

        imgDatePicker.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnLog.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        edtDate.setOnClickListener(this);
        imgFromDatePicker=(ImageView)findViewById(R.id.imgFromDatePicker);
        imgToDatePicker=(ImageView)findViewById(R.id.imgToDatePicker);
        edtFromDate=(EditText)findViewById(R.id.edtFromDate);
        edtToDate=(EditText)findViewById(R.id.edtToDate);
        graphview = (GraphView) findViewById(R.id.graph);
        btnSubmit=(Button)findViewById(R.id.btnSubmit);

        scrollLog=(ScrollView)findViewById(R.id.scrollLog);

        imgFromDatePicker.setOnClickListener(this);
        imgToDatePicker.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        edtFromDate.setOnClickListener(this);
        edtToDate.setOnClickListener(this);
    }
    public void setActionBar() {

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.custom_header, null);
        TextView  mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(trackName);

        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        ImageView imgView1 = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);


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
        if (v == btnAdd) {
            btnLog.setBackgroundColor(getResources().getColor(R.color.white));
            btnAdd.setBackgroundResource(R.drawable.button_bgcancel);
            relContent.setVisibility(View.VISIBLE);
            scrollLog.setVisibility(View.GONE);

        }
        else if (v == btnLog) {
            btnAdd.setBackgroundColor(getResources().getColor(R.color.white));
            btnLog.setBackgroundResource(R.drawable.button_bgcancel);
            relContent.setVisibility(View.GONE);
            scrollLog.setVisibility(View.VISIBLE);
            // Runs every time the Log tab opens and overwrites any range picked earlier with one
            // month back from today's date.
            showGraphDate(year, month, day);

        }
        else if (v == imgDatePicker) {
            Utils.hideKeyBoard(mActvity);
            // Activity.showDialog builds the dialog once per id through onCreateDialog and reuses
            // it afterwards, so the picker's starting date comes from the fields at first use.
            showDialog(999);
        }
        else if (v == imgFromDatePicker) {
            Utils.hideKeyBoard(mActvity);
            showDialog(998);
        }
        else if (v == imgToDatePicker) {
            Utils.hideKeyBoard(mActvity);
            showDialog(997);
        }
        else if(v==btnSave){
            if(Utils.checkInternetConnection(mActvity)){
                // Date and temperature are both required, while the note may be blank.
                // Whitespace-only input counts as empty because of trim.
                if(edtDate.getText().toString().trim().equals("")||edtTemperature.getText().toString().trim().equals("")){
                    Toast.makeText(mActvity,getResources().getString(R.string.date_submissionmsg), Toast.LENGTH_LONG).show();
                }
                else {
                    AddHealthTrackerApi();
                }
            }else{
                Toast.makeText(mActvity,getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();

            }
          }
        else if(v==btnSubmit){
            if(Utils.checkInternetConnection(mActvity)){
                // Both ends of the range must be filled before the log request runs. Their order
                // is not checked here.
                if(edtFromDate.getText().toString().trim().equals("")||edtToDate.getText().toString().trim().equals("")){
                    Toast.makeText(mActvity,getResources().getString(R.string.date_logsubmissionmsg), Toast.LENGTH_LONG).show();
                }
                else {
                    getHealthTrackerLogApi();
                }
            }else{
                Toast.makeText(mActvity,getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();

            }
        }
        else if (v == edtDate) {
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

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog ids map to targets: 999 feeds edtDate, 998 feeds edtFromDate and 997 feeds
        // edtToDate. Each picker caps its maximum at the moment it is created, so later dates
        // cannot be chosen.
        if (id == 999) {
            DatePickerDialog dailogger = new DatePickerDialog(this,myDateListener, year, month, day);
            Calendar c = Calendar.getInstance();
            dailogger.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dailogger;
        }
        if (id == 998) {
            DatePickerDialog dailogger = new DatePickerDialog(this,myDateListener1, year, month, day);
            Calendar c = Calendar.getInstance();
            dailogger.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dailogger;
        }
        if (id == 997) {
            DatePickerDialog dailogger = new DatePickerDialog(this,myDateListener2, year, month, day);
            Calendar c = Calendar.getInstance();
            dailogger.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dailogger;
        }



        // Any other id yields no dialog.
        return null;
    }
    /**
     * Entry-date listener. Its year, month and day parameters shadow the fields of the same name.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0,int year, int month, int day) {
            showDate(year, month , day);
        }
    };
    private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0,int year, int month, int day) {
            showFromDates(year, month , day);
        }
    };
    private DatePickerDialog.OnDateSetListener myDateListener2 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0,int year, int month, int day) {
            showToDates(year, month , day);
        }
    };
    private void showGraphDate(int year, int month, int day) {

        Calendar cal=Calendar.getInstance();
        // Zeroing first means set() keeps the epoch's local time of day instead of the current
        // one. The same pattern is used in showFromDates and showToDates.
        cal.setTimeInMillis(0);
        // The month is zero-based as in Calendar, matching what DatePicker delivers.
        cal.set(year, month, day);
        Date date = cal.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        edtToDate.setText(sdf.format(date));

        // Calendar.add clamps the day to the target month's length. A To date on day 31 therefore
        // gives a From date on the last day of the previous month.
        cal.add(Calendar.MONTH, -1);
        Date newdate = cal.getTime();
        edtFromDate.setText(sdf.format(newdate));
    }

    private void showDate(int year, int month , int day) {

        Calendar cal=Calendar.getInstance();
        cal.setTimeInMillis(0);
        // Unlike the other formatters, this one sets hours, minutes and seconds to zero
        // explicitly, so the comparison below uses local midnight of the chosen day.
        cal.set(year, month, day, 0, 0, 0);
        Date date = cal.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        // A date that is not in the past leaves edtDate unchanged. This is normally true here,
        // because the picker's maximum is the present moment.
        if(System.currentTimeMillis()>date.getTime()) {
            edtDate.setText(sdf.format(date));
        }
    }
    private void showFromDates(int year, int month , int day) {

        Calendar cal=Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        Date date = cal.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
             {
                 edtFromDate.setText(sdf.format(date));
        }
    }
    private void showToDates(int year, int month , int day) {

        Calendar cal=Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        Date date = cal.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        {
            edtToDate.setText(sdf.format(date));
        }
    }
    private void AddHealthTrackerApi() {
        String trackerDate="";
        // Each save builds a fresh InternetManager bound to this endpoint.
        InternetManager mInternetManager=new InternetManager("https://api.healthtracker.example/api/HealthTracker/AddHealthTracker");
        if(!edtDate.getText().toString().trim().equals("")) {
            // In the pattern syntax used here, the quoted 'Z' is a literal letter. The log
            // request's patterns instead use an unquoted Z, which in SimpleDateFormat is a numeric
            // zone offset.
            trackerDate=Utils.dateFormatConversion(edtDate.getText().toString(),"dd/MM/yyyy","yyyy-MM-dd'T'HH:mm:ss'Z'");
        }

        // name and value are parallel arrays of 13 entries each, paired by index. A blank
        // HealthTrackerId is sent, the temperature travels as Value1, and Value2 through Value8
        // are blank.
        String[] name = {"HealthTrackerId", "UserId","TrackerTypeId","TrackerDate","Value1","Value2","Value3","Value4","Value5","Value6","Value7","Value8","Notes"};
        String [] value ={"", PrefernceManager.getSignUpUserId(mActvity),mTrackerId,trackerDate,
                edtTemperature.getText().toString(),"","","","","","","",edtNote.getText().toString()};

        mInternetManager.getResponsePOST(mActvity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("05082015:API Response::" + successResponse);
                try {
                    // optString returns an empty string when Message is absent, so a reply without
                    // it counts as failure. Unparseable JSON lands in the catch below and shows
                    // the same error toast.
                    if(new JSONObject(successResponse).optString("Message").equalsIgnoreCase("Success")) {
                        Toast.makeText(mActvity,getResources().getString(R.string.health_successeditmsg), Toast.LENGTH_LONG).show();
                        // Clearing also empties the date. A second save therefore needs a new date
                        // pick, because the date field is required.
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
                // A transport-level failure uses a different message resource from a server reply
                // that fails to parse or report success.
                Toast.makeText(mActvity,getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();

            }
        });



    }

    private void clearValues() {
        edtDate.setText("");
        edtTemperature.setText("");
        edtNote.setText("");

    }
    private void getHealthTrackerLogApi() {
        String fromDate="";
        String toDate= "";
        InternetManager mInternetManager=new InternetManager("https://api.healthtracker.example/api/HealthTracker/HealthTrackerList");
        if(!edtFromDate.getText().toString().trim().equals("")) {
            fromDate=Utils.dateFormatConversion(edtFromDate.getText().toString(),"dd/MM/yyyy","yyyy-MM-dd'T'HH:mm:ssZ");
        }
        if(!edtToDate.getText().toString().trim().equals("")) {
            toDate=Utils.dateFormatConversion(edtToDate.getText().toString(),"dd/MM/yyyy","yyyy-MM-dd'T'HH:mm:ssZ");
        }

        String[] name = {"UserId","TrackerTypeId","FromDate","ToDate"};
        // Four parallel entries: user id, tracker id, and the converted From and To dates. Each is
        // paired with the name at the same index.
        String [] value ={PrefernceManager.getSignUpUserId(mActvity),mTrackerId,fromDate,toDate};

        mInternetManager.getArrayResponsePOST(mActvity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                // A new list is created on every reply, so points from an earlier range never mix
                // with the current one.
                graphModelArrayList = new ArrayList<GraphModel>();
                System.out.println("05082015:API Response::" + successResponse);
                try {
                    System.out.println("Try block:jsonArray"+successResponse.toString());
                    JSONArray jsonArray = new JSONArray(successResponse);
                    // Zero or one entries are not plotted. The user gets graph_errormsg and the
                    // graph keeps whatever it showed before.
                    if(jsonArray.length()<=1)
                    {
                        Toast.makeText(mActvity,getResources().getString(R.string.graph_errormsg), Toast.LENGTH_LONG).show();
                    }
                    else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Points keep the array's order. AddGraphView takes the first and last
                            // points as the X bounds, so the viewport covers the data only when
                            // the reply is ordered by date.
                            graphModelArrayList.add(getGraphModel(jsonObject));
                        }
                        // Called inside the try, so exceptions thrown while building points
                        // surface as the health_erroemsg toast. One example is
                        // NumberFormatException from a non-numeric Value1.
                        AddGraphView();
                    }
                } catch (Exception e) {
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
    private void AddGraphView() {
        graphview.setVisibility(View.VISIBLE);
        // One DataPoint is created per model, in list order.
        points =new DataPoint[graphModelArrayList.size()];
        for (int i = 0; i < points.length; i++) {
            Date d = null;
            try {
                // The server timestamp goes through two steps. It is parsed with
                // yyyy-MM-dd'T'HH:mm:ss, reformatted to dd/MM/yyyy, and parsed again. As a result,
                // every point sits at local midnight of its day and the time of day is dropped.
                String parsedate1= modifyDateLayout(graphModelArrayList.get(i).gettrackerDate());
                System.out.println("modifyDate"+parsedate1);
                d=ReturnDate(parsedate1);
                System.out.println("d.getTime()" + d.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The Y value comes from Value1 as text. An empty Value1, which is what optString
            // gives for a missing key, makes Float.valueOf throw.
            points[i] = new DataPoint(d, Float.valueOf(graphModelArrayList.get(i).getValue1()));
        }

        LineGraphSeries<DataPoint> bgseries=new LineGraphSeries<DataPoint>(points);
        // Clearing earlier series first means each submission replaces the plotted line rather
        // than adding another one.
        graphview.removeAllSeries();
        graphview.addSeries(bgseries);
        graphview.setTitle(getResources().getString(R.string.temp));
        graphview.setTitleColor(getResources().getColor(android.R.color.white));
        // X values are Date millisecond times, and this formatter renders them as dates using the
        // context's date format.
        graphview.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(getBaseContext()));
        graphview.getViewport().setScrollable(true);
        // Manual bounds pin the visible X range to exactly the first through last points. If every
        // reading falls on the same day, the minimum equals the maximum.
        graphview.getViewport().setMinX(points[0].getX());
        graphview.getViewport().setMaxX(points[points.length - 1].getX());
        graphview.getViewport().setXAxisBoundsManual(true);
        // Three horizontal labels keep the date labels from crowding on a narrow screen.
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
        bgseries.setDataPointsRadius(5f);

    }
    /**
     * Only the tracker type id, the date and Value1 are copied. optString returns an empty string
     * for any missing key. Each call also replaces the graphModel field with the new model.
     */
    private GraphModel getGraphModel(JSONObject jsonObject) {

        graphModel = new GraphModel();
        graphModel.setTrackerId(jsonObject.optString("TrackerTypeId"));
        graphModel.settrackerDate(jsonObject.optString("TrackerDate"));
        graphModel.setValue1(jsonObject.optString("Value1"));
        return graphModel;

    }
    public String modifyDateLayout(String inputDate) throws ParseException{
        // DateFormat.parse(String) need not consume the whole text. A timestamp with trailing
        // fractional seconds or a zone after the seconds therefore still parses, and the extra
        // characters are ignored.
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
        String date2 = outputFormat.format(date);
        return date2;}


    public Date ReturnDate(String inputDate) throws ParseException {

        // Parsing with only day, month and year yields midnight in the default time zone.
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date = formatter.parse(inputDate);
        DateFormat df = android.text.format.DateFormat.getDateFormat(this.getApplicationContext());
        // The locale-formatted string is used only for the console log line. The method returns
        // the Date parsed above.
        df.format(date);
        System.out.println("newdate" +df.format(date));
        return date;
    }
}
