/*
 * Lets the user record one reading per day for a tracker and plot the saved readings over a date
 * range. It has two panels: an entry panel (date, value, note, Save) and a log panel (from/to
 * dates, Submit, graph). The Add and Log buttons switch between them. Save posts the reading
 * through InternetManager. Submit fetches the readings between the two dates as a JSON array,
 * turns each entry into a GraphModel, and draws them as a date-indexed line series. The three date
 * fields are filled from date picker dialogs keyed by ids 999, 998 and 997.
 */
package com.prinotro.kihmarl.activities.healthtracker.lung;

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

public class LungActivity extends ActionBarActivity implements
        APIConstants, View.OnClickListener, JsonTagConstants {
    /**
     * Tracker id taken from the launching intent. It is sent as TrackerTypeId both when saving and
     * when listing.
     */
    private String mTrackerId;
    private ImageView imgDatePicker, imgFromDatePicker, imgToDatePicker;
    private EditText edtDate, edtFromDate, edtToDate, edtValue, edtNote;
    private Button btnAdd, btnLog, btnSave, btnSubmit;
    private RelativeLayout relContent, relWhole;
    private ScrollView scrollLog;
    private GraphView graphview;
    private Activity mActvity;
    private String trackName;
    private Calendar calendar;
    /**
     * Today's date, captured once in initialiseUI; month is zero-based as in Calendar.MONTH. It
     * seeds the picker dialogs and the default log range.
     */
    private int year, month, day;
    private GraphModel graphModel;
    private ArrayList<GraphModel> graphModelArrayList;
    /**
     * Rebuilt on each plot, and only from entries whose date parsed.
     */
    private DataPoint[] points;
    private String mTypeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lung);
        mActvity = this;
        // Read before setActionBar, which puts trackName in the custom header title.
        trackName = getIntent().getStringExtra("trackname");
        // The launching intent must carry extras with a "TrackerId" string, because getExtras() is
        // dereferenced directly.
        getIntentData();   //To Get Intend Data
        setActionBar();     //To Set Header
        initialiseUI(); //To Call UI Initialise

    }

    private void getIntentData() {
        mTrackerId = this.getIntent().getExtras().getString("TrackerId");
    }

    /**
     * Replaces the default action bar with the inflated custom_header layout. Its left image acts
     * as a back button that hides the keyboard and then finishes the activity.
     */
    public void setActionBar() {
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        this.getSupportActionBar().setHomeButtonEnabled(false);
        this.getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(trackName);
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        ImageView view1 = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Utils.hideKeyBoard(mActvity);
                finish();
            }
        });
        this.getSupportActionBar().setCustomView(mCustomView);
        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    private void initialiseUI() {
        //To Get View Based On ID

        imgDatePicker = (ImageView) findViewById(R.id.imgDatePicker);
        edtDate = (EditText) findViewById(R.id.edtDate);
        edtValue = (EditText) findViewById(R.id.edtValue);
        edtNote = (EditText) findViewById(R.id.edtNote);
        btnAdd = (Button) findViewById(R.id.btnAdd);
        btnLog = (Button) findViewById(R.id.btnLog);
        btnSave = (Button) findViewById(R.id.btnSave);
        relContent = (RelativeLayout) findViewById(R.id.relContent);
        // Gives the Log tab the unselected look; onClick swaps the two button styles when the
        // panels switch.
        btnLog.setBackgroundColor(getResources().getColor(R.color.white));
        relWhole = (RelativeLayout) findViewById(R.id.relWhole);

        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.lung_expiration));

        // Returning false leaves the touch unconsumed, so views inside relWhole still receive it
        // after the keyboard is hidden.
        relWhole.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActvity);
                return false;
            }
        });

        //To Get Calender Instance
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        //To Show Date
        showDate(year, month, day);

        //To Set ClickListener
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

    //To Handle Click Action
    @Override
    public void onClick(View v) {
        // The 999, 998 and 997 ids select the entry-date, from-date and to-date dialogs in
        // onCreateDialog. Each picker is reachable from both its icon and its text field.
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
            // Opening the log panel always resets the range to the month ending today, overwriting
            // any from/to dates picked earlier.
            showGraphDate(year,month,day);

        }else if(v==imgDatePicker){
            Utils.hideKeyBoard(mActvity);
            showDialog(999);
        }else if(v==imgFromDatePicker){
            Utils.hideKeyBoard(mActvity);
            showDialog(998);
        }else if(v==imgToDatePicker){
            Utils.hideKeyBoard(mActvity);
            showDialog(997);
        }else if(v==btnSubmit){
            // Connectivity is checked before the empty-field check, so with no network the common
            // error shows even when the dates are blank.
            if (Utils.checkInternetConnection(mActvity)){
                if(!(edtFromDate.getText().toString().trim().equals("")) && !(edtToDate.getText().toString().trim().equals(""))) {
                    getHealthTrackerLogApi();
                }else {
                    Toast.makeText(mActvity, getResources().getString(R.string.date_logsubmissionmsg), Toast.LENGTH_LONG).show();
                }
            }else {
                Toast.makeText(mActvity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }
        }else if(v==btnSave){
            if (Utils.checkInternetConnection(mActvity)){
                // Only the date and value are required; the note may be empty.
                if(!(edtDate.getText().toString().trim().equals("")) && !(edtValue.getText().toString().trim().equals(""))) {
                    AddHealthTrackerApi();
                }else {
                    Toast.makeText(mActvity, getResources().getString(R.string.date_submissionmsg), Toast.LENGTH_LONG).show();
                }
            }else {
                Toast.makeText(mActvity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }
        }
        else if(v==edtDate){
            Utils.hideKeyBoard(mActvity);
            showDialog(999);
        }else if(v==edtFromDate){
            Utils.hideKeyBoard(mActvity);
            showDialog(998);
        }else if(v==edtToDate){
            Utils.hideKeyBoard(mActvity);
            showDialog(997);
        }
    }

    //To Show Date Picker
    @Override
    protected Dialog onCreateDialog(int id) {
        // showDialog calls this only the first time each id is shown and then reuses the cached
        // dialog. The picker therefore starts on the captured year/month/day, and later shows keep
        // the last picked date. setMaxDate(now) stops future days from being chosen. Unknown ids
        // return null.
        if (id == 999) {
            DatePickerDialog _date = new DatePickerDialog(this, myDateListener, year, month, day);
            Calendar.getInstance();
            _date.getDatePicker().setMaxDate(System.currentTimeMillis());
            return _date;
        }else if (id == 998) {
            DatePickerDialog _date = new DatePickerDialog(this, myDateListener1, year, month, day);
            Calendar.getInstance();
            _date.getDatePicker().setMaxDate(System.currentTimeMillis());
            return _date;
        }else if (id == 997) {
            DatePickerDialog _date = new DatePickerDialog(this, myDateListener2, year, month, day);
            Calendar.getInstance();
            _date.getDatePicker().setMaxDate(System.currentTimeMillis());
            return _date;
        }
        return null;
    }

    //To Listen Date Selected Action
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            showDate(arg1, arg2, arg3);
        }
    };

    //To Listen Date Selected Action
    private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            showFromDates(arg1, arg2, arg3);
        }
    };

    //To Listen Date Selected Action
    private DatePickerDialog.OnDateSetListener myDateListener2 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            showToDates(arg1, arg2, arg3);
        }
    };

    /**
     * Fills the log range: To is the given day and From is the same day one month earlier.
     * Calendar.add clamps the day, so day 31 becomes the last day of a shorter previous month.
     * Starting from epoch millis only fixes the time-of-day fields, which the dd/MM/yyyy output
     * drops anyway.
     */
    private void showGraphDate(int arg1, int arg2, int arg3) {
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(arg1, arg2, arg3);

        final Date date = cal.getTime();
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        edtToDate.setText(sdf.format(date));

        cal.add(Calendar.MONTH, -1);

        final Date newdate = cal.getTime();

        edtFromDate.setText(sdf.format(newdate));

    }

    //To Set Date To Editext
    private void showDate(int arg1, int arg2, int arg3) {
        final Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(arg1, arg2, arg3);

        final Date date = cal.getTime();
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        if (System.currentTimeMillis() > date.getTime()) {
            edtDate.setText(sdf.format(date));
        }
    }

    //To Set Date To Editext
    private void showFromDates(int arg1, int arg2, int arg3) {
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(arg1, arg2, arg3);

        final Date date = cal.getTime();
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        edtFromDate.setText(sdf.format(date));
    }

    //To Set Date To Editext
    private void showToDates(int arg1, int arg2, int arg3) {
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(arg1, arg2, arg3);

        final Date date = cal.getTime();
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        edtToDate.setText(sdf.format(date));

    }

    /**
     * Posts a new reading. name and value are parallel arrays matched by index, 13 entries each.
     * HealthTrackerId is empty, the user id comes from PrefernceManager, Value1 is the entered
     * value, Value2 to Value8 are empty, and Notes is last. Keep both arrays in step when adding
     * or removing a field.
     */
    private void AddHealthTrackerApi() {
        InternetManager manager = new InternetManager("https://healthapi.example/api/HealthTracker/AddHealthTracker");
        String trackerDate = "";
        if (!edtDate.getText().toString().trim().equals(""))
            trackerDate = Utils.dateFormatConversion(edtDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        String[] name = {"HealthTrackerId", "UserId", "TrackerTypeId", "TrackerDate", "Value1", "Value2", "Value3", "Value4", "Value5", "Value6", "Value7", "Value8",
                "Notes"};
        String[] value = {"", PrefernceManager.getSignUpUserId(mActvity), mTrackerId, trackerDate, edtValue.getText().toString(), "", "", "", "", "", "", "",
                edtNote.getText().toString()};
        manager.getResponsePOST(mActvity, name, value, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("05082015:API Response::" + successResponse);
                try {
                    JSONObject jsonmessage = new JSONObject(successResponse);
                    // A reply counts as saved only when its Message field equals "Success",
                    // ignoring case. Any other message, or a body that is not a JSON object, shows
                    // the same error toast.
                    if(jsonmessage.optString("Message").equalsIgnoreCase("Success")) {
                        Toast.makeText(mActvity, getResources().getString(R.string.health_successeditmsg), Toast.LENGTH_LONG).show();
                        clearValues();
                    }else{
                        Toast.makeText(mActvity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mActvity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActvity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Also clears the date, so after a successful save a date must be picked again before Save
     * passes validation.
     */
    private void clearValues() {
        edtDate.setText("");
        edtValue.setText("");
        edtNote.setText("");
    }

    /**
     * Requests the readings for the user and tracker between the from and to dates. Unlike the
     * save request, these patterns leave Z unquoted, so SimpleDateFormat writes the device's
     * numeric zone offset there.
     */
    private void getHealthTrackerLogApi() {
        InternetManager manager = new InternetManager("https://healthapi.example/api/HealthTracker/HealthTrackerList");
        String fromDate ="";
        if(!edtFromDate.getText().toString().trim().equals("")){
             fromDate = Utils.dateFormatConversion(edtFromDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ssZ");
        }

        String toDate = "";
        if(!edtToDate.getText().toString().trim().equals("")){
            toDate = Utils.dateFormatConversion(edtToDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ssZ");
        }
        String[] name = {"UserId","TrackerTypeId","FromDate","ToDate"};
        String[] value = {PrefernceManager.getSignUpUserId(mActvity),mTrackerId,fromDate,toDate};
        manager.getArrayResponsePOST(mActvity, name, value, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {
                // A fresh list per response, so results from an earlier Submit never mix into the
                // new graph.
                graphModelArrayList = new ArrayList<GraphModel>();
                System.out.println("05082015:API Response::" + successResponse);
                try {
                    System.out.println("Try block:jsonArray" + successResponse.toString());
                    JSONArray jarr = new JSONArray(successResponse);
                        // At least two entries are needed to draw a line. An empty or single-entry
                        // array only shows the graph message and leaves any previous graph as it
                        // was.
                        if(jarr.length()<=1){
                            Toast.makeText(mActvity, getResources().getString(R.string.graph_errormsg), Toast.LENGTH_LONG).show();
                        }else {

                            for (int i=    0; i < jarr.length(); i++) {
                                JSONObject jsonObject = jarr.getJSONObject(i);
                                graphModelArrayList.add(getGraphModel(jsonObject));
                            }
                            // Runs inside the try, so a NumberFormatException from a non-numeric
                            // Value1 while plotting lands in the catch below and shows the generic
                            // error toast.
                            AddGraphView();
                        }
                    } catch(Exception e){
                    System.out.println("Exception:" + e);
                    Toast.makeText(mActvity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActvity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();

            }
        });
    }
    /**
     * Builds the series from graphModelArrayList. Each TrackerDate is cut to its day
     * (yyyy-MM-ddTHH:mm:ss to dd/MM/yyyy), then parsed back to a local-midnight Date for the X
     * value, and Value1 is parsed as the Y value. For example, an entry dated the 5th at 14:20
     * with Value1 "350" plots at midnight of the 5th with Y 350. Readings on the same day share
     * one X.
     */
    private void AddGraphView() {
        graphview.setVisibility(View.VISIBLE);

        points=new DataPoint[graphModelArrayList.size()];
        ArrayList<DataPoint> validPoints = new ArrayList<DataPoint>();
        for(int i=0;i<points.length;i++){
            Date d = null;
            try {
                String modifyDate = modifyDateLayout(graphModelArrayList.get(i).gettrackerDate());
                System.out.println("modifyDate" + modifyDate);
                d = ReturnDate(modifyDate);
                System.out.println("d.getTime()"+d.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
                // Entries whose date fails to parse are skipped rather than aborting the plot.
                // Only the parse step is guarded; a bad Value1 still throws.
                continue;
            }
            validPoints.add(new DataPoint(d, Float.valueOf(graphModelArrayList.get(i).getValue1())));
        }
        points = validPoints.toArray(new DataPoint[validPoints.size()]);
        LineGraphSeries<DataPoint> bgseries = new LineGraphSeries<DataPoint>(points);
        // Clears the previous series so repeated submits redraw instead of stacking lines.
        graphview.removeAllSeries();
        graphview.addSeries(bgseries);
        graphview.setTitle("Kidney");
        graphview.setTitleColor(getResources().getColor(android.R.color.white));
        graphview.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(getBaseContext()));
        graphview.getViewport().setScrollable(true);
        // With manual X bounds the viewport spans exactly from the earliest to the latest plotted
        // day, and the user can scroll within it.
        graphview.getViewport().setXAxisBoundsManual(true);
        graphview.getViewport().setMinX(bgseries.getLowestValueX());
        graphview.getViewport().setMaxX(bgseries.getHighestValueX());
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
     * Creates a new GraphModel for every entry, so list items are distinct even though the
     * graphModel field is reused. optString yields "" for missing keys. An empty date is then
     * skipped by the parse, while an empty Value1 makes Float.valueOf throw.
     */
    private GraphModel getGraphModel(JSONObject object) {
        graphModel=new GraphModel();
        graphModel.setTrackerId(object.optString("TrackerTypeId"));
        graphModel.settrackerDate(object.optString("TrackerDate"));
        graphModel.setValue1(object.optString("Value1"));
        return graphModel;
    }
    /**
     * parse(String) reads from the start of the text and ignores anything after the seconds, such
     * as fractions or a zone suffix. Text that does not begin in this layout throws
     * ParseException, which AddGraphView catches per entry.
     */
    public  String modifyDateLayout(String inputDate) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        return new SimpleDateFormat("dd/MM/yyyy").format(date);
    }
    /**
     * Returns the dd/MM/yyyy text as a midnight Date in the default zone. The device-locale
     * formatting that follows only feeds the log line and does not change the result.
     */
    public Date ReturnDate(String inputDate) throws ParseException {
        DateFormat formatter ;
        formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date = formatter.parse(inputDate);
        java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(getApplicationContext());
        String newdate=df.format(date);
        System.out.println("newdate"+newdate);
        return date;
        }
}
