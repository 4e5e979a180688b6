/*
 * Records a lipid panel reading and plots past readings for a date range. On the Add tab, the user
 * enters a date, total cholesterol, HDL, LDL, triglycerides, VLDL and a note, and Save POSTs them
 * as one health-tracker record. On the Log tab, the user picks a From/To range and a lipid type,
 * and Submit fetches the user's records. The response flows through getGraphModel into
 * graphModelArrayList, and AddGraphView then plots the field that selectedValue picks for the
 * spinner's current label. Date dialogs write dd/MM/yyyy text into the edit fields, and the API
 * methods convert that text for the requests. The year/month/day captured when the screen opens
 * seed every dialog and the Log tab's default range.
 */
package com.prinotro.kihmarl.activities.healthtracker.lipid;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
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
 * Implements OnClickListener itself, so every clickable view registered in initialiseUI reports to
 * the single onClick below, which tells them apart by identity.
 */
public class CholestrolActivity extends ActionBarActivity implements APIConstants,  View.OnClickListener, JsonTagConstants {

    private ImageView imgDatePicker,imgFromDatePicker,imgToDatePicker;

    private Button btnAdd, btnLog, btnSave, btnSubmit;
    private EditText edtDate,edtFromDate,edtToDate,edtCholestrol,edtHDL,edtLDL,edtTrigycerides,edtVLDL,edtNote;
    private Activity mActvity;
    private Calendar calendar;
    private ScrollView relWhole;
    private ScrollView scrollLog;
    private RelativeLayout relContent;
    /**
     * Today's date, read once in initialiseUI; month is zero-based as Calendar.MONTH returns it.
     * Picking a date in a dialog never updates these, so they always hold the day the screen
     * opened.
     */
    private int year,month,day;

    private Spinner spinner;

    /**
     * Replaced with a fresh list on every successful log response, then filled by getGraphModel
     * and read by AddGraphView.
     */
    private ArrayList<GraphModel> graphModelArrayList;
    /**
     * Holds only the last model built; getGraphModel creates a new instance per call, so the list
     * entries are distinct objects.
     */
    private GraphModel graphModel;

    /**
     * lipidType holds the spinner's label text, which AddGraphView matches against the same
     * string resources. It stays null until the spinner reports a selection.
     */
    private String mTrackerId,lipidType;
    /**
     * Title shown in the custom action bar header.
     */
    private String trackName;
    GraphView graphview;
    /**
     * Rebuilt on each AddGraphView call; after compaction it holds only the plotted points.
     */
    private DataPoint[] points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cholestrol);
        mActvity=this;

        // Must be read before setActionBar, which puts trackName into the header title.
        trackName = getIntent().getStringExtra("trackname");

        setActionBar();
        // The starting intent must carry extras with a TrackerId string; it is sent as
        // TrackerTypeId in both the save and the log requests.
        getIntentData();
        initialiseUI();
    }

    private void getIntentData() {
        mTrackerId = getIntent().getExtras().getString("TrackerId");
    }

    private void initialiseUI() {

        imgDatePicker = (ImageView)findViewById(R.id.imgDatePicker);
        edtDate = (EditText)findViewById(R.id.edtDate);
        edtCholestrol=(EditText)findViewById(R.id.edtCholestrol);
        edtHDL=(EditText)findViewById(R.id.edtHDL);
        edtLDL=(EditText)findViewById(R.id.edtLDL);
        edtTrigycerides=(EditText)findViewById(R.id.edtTrigycedides);
        edtVLDL=(EditText)findViewById(R.id.edtVLDL);
        edtNote=(EditText)findViewById(R.id.edtNote);
        btnAdd = (Button) findViewById(R.id.btnAdd);
        btnLog = (Button) findViewById(R.id.btnLog);
        btnSave = (Button) findViewById(R.id.btnSave);
        relContent = (RelativeLayout) findViewById(R.id.relContent);
        // The Log button starts with the white background that onClick gives to whichever tab is
        // inactive.
        btnLog.setBackgroundColor(getResources().getColor(R.color.white));

        relWhole = (ScrollView) findViewById(R.id.ScrollView);
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.lipid1));
        // The listener only hides the keyboard; returning false leaves the touch unconsumed so the
        // ScrollView still scrolls.
        relWhole.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utils.hideKeyBoard(mActvity);
                return false;
            }
        });
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Pre-fills the entry date with today; showDate accepts it because today's midnight is
        // already in the past.
        showDate(year,month,day);

        imgDatePicker.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnLog.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        edtDate.setOnClickListener(this);

        imgFromDatePicker = (ImageView)findViewById(R.id.imgFromDatePicker);
        imgToDatePicker = (ImageView)findViewById(R.id.imgToDatePicker);
        edtFromDate = (EditText)findViewById(R.id.edtFromDate);
        edtToDate = (EditText)findViewById(R.id.edtToDate);
        graphview=(GraphView)findViewById(R.id.graph);
        btnSubmit = (Button)findViewById(R.id.btnSubmit);
        scrollLog = (ScrollView) findViewById(R.id.scrollLog);
        spinner = (Spinner)findViewById(R.id.spibptype);

        imgFromDatePicker.setOnClickListener(this);
        imgToDatePicker.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        edtFromDate.setOnClickListener(this);
        edtToDate.setOnClickListener(this);
        // Must run after spinner is looked up above, since it sets the adapter and listener on
        // that view.
        spinnerActions();
    }


    public void spinnerActions()
    {


        // The label order matches the fields that Save sends as Value1 to Value5 and that
        // selectedValue reads back.
        List<String> categories = new ArrayList<String>();
        categories.add(getResources().getString(R.string.lipid_cholesterol));
        categories.add(getResources().getString(R.string.lipid_HDL));
        categories.add(getResources().getString(R.string.lipid_LDL));
        categories.add(getResources().getString(R.string.lipid_triglycerides));
        categories.add(getResources().getString(R.string.lipid_vldl));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, categories);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                // The label text is stored instead of the position argument, so selectedValue has
                // to compare against these same string resources.
                lipidType  = spinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                lipidType  = spinner.getSelectedItem().toString();
            }
        });


    }
    /**
     * Replaces the default action bar with the custom header; its left image acts as back by
     * hiding the keyboard and finishing the activity.
     */
    public void setActionBar() {

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(trackName);
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        ImageView view1 = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyBoard(mActvity);
                finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }


    /**
     * Add and Log swap which panel is visible and which button looks active. Submit and Save first
     * check connectivity, then their inputs. Each date field and its icon open the same dialog id.
     */
    @Override
    public void onClick(View view) {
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
            // Every switch to Log resets the range to one month ending on the day the screen
            // opened, overwriting any range picked earlier.
            showGraphDate(year, month, day);
        } else if (view == btnSubmit) {
            if(Utils.checkInternetConnection(mActvity)){
                // Both range fields must be non-blank; their order is not checked here.
                if(!edtFromDate.getText().toString().trim().equals("") && !edtToDate.getText().toString().trim().equals("")){
                getHealthTrackerLogApi();
            }else{
                Toast.makeText(mActvity,getResources().getString(R.string.date_logsubmissionmsg), Toast.LENGTH_LONG).show();
            }
            }else{
                Toast.makeText(mActvity,getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }

        }else if(view == imgFromDatePicker){
                Utils.hideKeyBoard(mActvity);
                showDialog(998);

        }else if(view == imgToDatePicker){

            Utils.hideKeyBoard(mActvity);
            showDialog(997);
        }
        else if (view == imgDatePicker) {
            Utils.hideKeyBoard(mActvity);
            showDialog(999);

        }

        else if(view == btnSave){
            if(Utils.checkInternetConnection(mActvity)){
                // A save needs a date plus at least one of the five lipid values; the note is
                // optional, and blank values go out as empty strings.
                if(!edtDate.getText().toString().trim().equals("") && (!edtCholestrol.getText().toString().trim().equals("")   || !edtHDL.getText().toString().trim().equals("")
                        || !edtLDL.getText().toString().trim().equals("")   || !edtTrigycerides.getText().toString().trim().equals("")
                        || !edtVLDL.getText().toString().trim().equals(""))){
                AddHealthTrackerApi();
            }else{
                Toast.makeText(mActvity,getResources().getString(R.string.date_submissionmsg), Toast.LENGTH_LONG).show();
            }
            }else{
                Toast.makeText(mActvity,getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }
        }
        else if (view == edtDate) {
            Utils.hideKeyBoard(mActvity);
            showDialog(999);

        }

        else if(view == edtFromDate){
            Utils.hideKeyBoard(mActvity);
            showDialog(998);
        }
        else if(view == edtToDate){
            Utils.hideKeyBoard(mActvity);
            showDialog(997);
        }

    }

    /**
     * Ids 999, 998 and 997 select the listener for the entry date, From and To fields. All three
     * open at the screen's start date and cap selection at the current time. Activity builds each
     * id's dialog once and reuses it on later showDialog calls, so the cap is set when that dialog
     * is first shown.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            DatePickerDialog temp = new DatePickerDialog(this, myDateListener, year,
                    month, day);
            Calendar c = Calendar.getInstance();
            temp.getDatePicker().setMaxDate(System.currentTimeMillis());

            return temp;
        }else if (id == 998) {
            DatePickerDialog temp = new DatePickerDialog(this, myDateListener1, year,
                    month, day);
            Calendar c = Calendar.getInstance();
            temp.getDatePicker().setMaxDate(System.currentTimeMillis());

            return temp;
        }else if (id == 997) {
            DatePickerDialog temp = new DatePickerDialog(this, myDateListener2, year,
                    month, day);
            Calendar c = Calendar.getInstance();
            temp.getDatePicker().setMaxDate(System.currentTimeMillis());

            return temp;
        }

        // Any other id yields no dialog.
        return null;

    }

    /**
     * Entry-date result; showDate still rejects a date that is not before now.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            showDate(arg1,arg2,arg3);

        }
    };

    /**
     * From-date result, written without any check against the To date.
     */
    private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            showFromDates(arg1, arg2, arg3);

        }
    };

    /**
     * To-date result, written without any check against the From date.
     */
    private DatePickerDialog.OnDateSetListener myDateListener2 = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            showToDates(arg1, arg2, arg3);

        }
    };

    /**
     * Only day, month and year are formatted, so the time of day left over from setTimeInMillis(0)
     * never shows.
     */
    private void showGraphDate(int year, int month, int day) {

        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        edtToDate.setText(sdf.format(date));
        // Calendar.add clamps the day: starting on day 31 of a month whose previous month has 30
        // days gives day 30 of that month.
        cal.add(Calendar.MONTH, -1);
        Date newdate = cal.getTime();
        edtFromDate.setText(sdf.format(newdate));



    }

    /**
     * cal.clear() puts the date at local midnight. The field is written only when that instant is
     * before now, so a future date leaves the previous text unchanged.
     */
    private void showDate(int year, int month, int day) {
        final Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, day);
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        if (System.currentTimeMillis() > date.getTime()) {
            edtDate.setText(sdf.format(date));
        }

    }


    private void showFromDates(int year, int month, int day) {
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        edtFromDate.setText(sdf.format(date));
    }

    private void showToDates(int year, int month, int day) {
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        edtToDate.setText(sdf.format(date));
    }

    /**
     * Sends 13 names paired by index with 13 values: HealthTrackerId and Value6 to Value8 go out
     * empty, and the five lipid fields fill Value1 to Value5. The entry date is passed to
     * Utils.dateFormatConversion with the dd/MM/yyyy input pattern and an output pattern ending in
     * a literal Z.
     */
    private void AddHealthTrackerApi() {
        InternetManager mAddHealthTracker = new InternetManager("https://api.tracker.example/api/HealthTracker/AddHealthTracker");

        String trackerDate = "";
        if (!edtDate.getText().toString().trim().equals("")) {
            trackerDate = Utils.dateFormatConversion(edtDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        }

        // mName and mValue are matched by position, so adding or reordering a field means changing
        // both arrays the same way.
        String mName[] = {"HealthTrackerId", "UserId", "TrackerTypeId", "TrackerDate", "Value1", "Value2", "Value3", "Value4", "Value5", "Value6", "Value7", "Value8", "Notes"};
        String mValue[] = {"", PrefernceManager.getSignUpUserId(mActvity), mTrackerId, trackerDate, edtCholestrol.getText().toString(), edtHDL.getText().toString(),edtLDL.getText().toString(),edtTrigycerides.getText().toString(),edtVLDL.getText().toString(),"",
                "", "",edtNote.getText().toString()};

        mAddHealthTracker.getResponsePOST(mActvity, mName, mValue, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("05082015:API Response::" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The form is cleared only when Message equals "Success", ignoring case. A
                    // response that is not valid JSON shows the error toast.
                    if (jsonObject.optString("Message").equalsIgnoreCase("Success")) {
                        Toast.makeText(mActvity, getResources().getString(R.string.health_successeditmsg), Toast.LENGTH_LONG).show();
                        // clearValues also empties the date, so the next save needs a new date
                        // picked.
                        clearValues();
                    } else {
                        Toast.makeText(mActvity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(mActvity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                }
            }


            @Override
            public void responseFailure(String responseError) {
                // A transport-level failure shows a different message than a rejected or
                // unparsable response.
                Toast.makeText(mActvity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Posts the user id, tracker type and converted From/To dates, and expects a JSON array of
     * records in the response.
     */
    private void getHealthTrackerLogApi() {
        InternetManager manager = new InternetManager("https://api.tracker.example/api/HealthTracker/HealthTrackerList");

        String fromDate = "";
        if (!edtFromDate.getText().toString().trim().equals("")) {
            fromDate = Utils.dateFormatConversion(edtFromDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        }
        String toDate = "";
        if (!edtToDate.getText().toString().trim().equals("")) {
            toDate = Utils.dateFormatConversion(edtToDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss");
        }

        String mName[] = {"UserId", "TrackerTypeId", "FromDate", "ToDate"};
        String mValue[] = {PrefernceManager.getSignUpUserId(mActvity), mTrackerId, fromDate, toDate};

        manager.getArrayResponsePOST(mActvity, mName, mValue, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                // A new list on each response keeps records from an earlier Submit out of the new
                // graph.
                graphModelArrayList = new ArrayList<GraphModel>();
                System.out.println("05082015:API Response::" + response);
                try {
                    System.out.println("Try block:jsonArray"+response.toString());
                    JSONArray jsonArray = new JSONArray(response);
                    // At least two records are needed; with zero or one, only a toast is shown and
                    // any graph already on screen stays as it was.
                    if (jsonArray.length() <= 1) {
                        Toast.makeText(mActvity, getResources().getString(R.string.graph_errormsg), Toast.LENGTH_LONG).show();
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj2 = jsonArray.getJSONObject(i);
                            // Qualified with the outer class because this code runs inside the
                            // anonymous listener.
                            CholestrolActivity.this.graphModelArrayList.add(getGraphModel(jsonObj2));
                        }
                        AddGraphView();
                    }

                } catch (Exception e) {
                    System.out.println("Exception:"+e);
                    Toast.makeText(mActvity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String responseError) {
                Toast.makeText(mActvity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Resets the entry form after a successful save; the spinner and the Log range fields are left
     * untouched.
     */
    private void clearValues() {
        edtDate.setText("");
        edtCholestrol.setText("");
        edtHDL.setText("");
        edtLDL.setText("");
        edtTrigycerides.setText("");
        edtVLDL.setText("");
        edtNote.setText("");
    }


    /**
     * Builds one point per record, in the order the server returned them, and skips records
     * whose picked field is blank. The x value is the record's date at local midnight, and the
     * y value is the field picked by the current spinner label.
     */
    private void AddGraphView() {
                graphview.setVisibility(View.VISIBLE);
                System.out.println("AddGraphView0");
                // Sized to the record count, so an index skipped below stays null until the
                // compaction step.
                points = new DataPoint[graphModelArrayList.size()];
                for (int i = 0; i < points.length; i++) {

                    Date d = null;
                    try {
                        // The server date, for example a time of 18:45:00, is formatted to
                        // dd/MM/yyyy and parsed back, so the point lands at local midnight of that
                        // day. DateFormat.parse(String) stops after the pattern, so any text after
                        // the seconds is ignored.
                        String parsedate = graphModelArrayList.get(i).gettrackerDate();
                        String parsedate1 = modifyDateLayout(parsedate);
                        System.out.println("modifyDate" + parsedate1);
                        d = ReturnDate(parsedate1);

                        System.out.println("d.getTime()" + d.getTime());
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }

                    String selected = selectedValue(graphModelArrayList.get(i));
                    if (selected == null || selected.trim().equals("")) {
                        continue;
                    }

                    // Records with this field blank are skipped above. Float.valueOf still throws
                    // NumberFormatException for a non-numeric value.
                    points[i] = new DataPoint(d, Float.valueOf(selected));

                }

                // Drops the null slots left by skipped records so the series gets only real
                // points, still in server order.
                List<DataPoint> plotted = new ArrayList<DataPoint>();
                for (DataPoint p : points) {
                    if (p != null) {
                        plotted.add(p);
                    }
                }
                points = plotted.toArray(new DataPoint[plotted.size()]);

                LineGraphSeries<DataPoint> bgseries = new LineGraphSeries<>(points);
                // Clearing first makes each Submit replace the previous line instead of stacking
                // another one.
                graphview.removeAllSeries();
                graphview.addSeries(bgseries);
                graphview.setTitle(getResources().getString(R.string.cholestrol));
        graphview.setTitleColor(getResources().getColor(android.R.color.white));
        // Renders the x values, which are millisecond timestamps, as dates on the axis labels.
        graphview.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(getBaseContext()));
        
        graphview.getViewport().setScrollable(true);
        
                // Fixes the x range to the span between the earliest and latest plotted
                // timestamps.
                graphview.getViewport().setXAxisBoundsManual(true);
                graphview.getViewport().setMinX(bgseries.getLowestValueX());
                graphview.getViewport().setMaxX(bgseries.getHighestValueX());
        // Limits the x axis to three date labels.
        graphview.getGridLabelRenderer().setNumHorizontalLabels(3);

                graphview.setBackgroundColor(getResources().getColor(R.color.app_bluedark));
                graphview.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);

        graphview.getGridLabelRenderer().setVerticalAxisTitleColor(Color.BLUE);
        graphview.getGridLabelRenderer().setHorizontalAxisTitleColor(Color.BLUE);

                // The series title is what the legend, aligned to the top, shows.
                bgseries.setTitle(getResources().getString(R.string.oltext));
        bgseries.setThickness(10);
        bgseries.setDrawBackground(true);
        bgseries.setBackgroundColor(getResources().getColor(R.color.app_Light_bluedark));
        bgseries.setColor(Color.WHITE);

        bgseries.setDrawDataPoints(true);
        bgseries.setDataPointsRadius(5);

    }

    /**
     * Maps the spinner label to a value field, ignoring case. A label that matches none returns
     * null, which AddGraphView treats like a blank value, so nothing is plotted for that record.
     */
    private String selectedValue(GraphModel model) {
        if (lipidType.equalsIgnoreCase(getResources().getString(R.string.lipid_cholesterol))) return model.getValue1();
        if (lipidType.equalsIgnoreCase(getResources().getString(R.string.lipid_HDL))) return model.getValue2();
        if (lipidType.equalsIgnoreCase(getResources().getString(R.string.lipid_LDL))) return model.getValue3();
        if (lipidType.equalsIgnoreCase(getResources().getString(R.string.lipid_triglycerides))) return model.getValue4();
        if (lipidType.equalsIgnoreCase(getResources().getString(R.string.lipid_vldl))) return model.getValue5();
        return null;
    }

    /**
     * optString returns an empty string for a missing key, so a record without the selected value
     * is skipped later instead of failing here.
     */
    private GraphModel getGraphModel(JSONObject jsonObject) {
        graphModel = new GraphModel();
        graphModel.setTrackerId(jsonObject.optString("TrackerTypeId"));
        graphModel.settrackerDate(jsonObject.optString("TrackerDate"));
        graphModel.setValue1(jsonObject.optString("Value1"));
        graphModel.setValue2(jsonObject.optString("Value2"));
        graphModel.setValue3(jsonObject.optString("Value3"));
        graphModel.setValue4(jsonObject.optString("Value4"));
        graphModel.setValue5(jsonObject.optString("Value5"));

        return graphModel;
    }

    /**
     * Parses with the default time zone and the pattern yyyy-MM-dd'T'HH:mm:ss. Input that does not
     * start in that shape throws ParseException, which AddGraphView catches and prints.
     */
    public String modifyDateLayout(String inputDate) throws ParseException {
                Date date  = null;
                String outputDate = "";
                SimpleDateFormat df_input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                SimpleDateFormat df_output = new SimpleDateFormat("dd/MM/yyyy");

                date = df_input.parse(inputDate);
                outputDate = df_output.format(date);

        return outputDate;
    }

    /**
     * Returns local midnight of the dd/MM/yyyy text. The locale-formatted string built afterwards
     * is only printed and does not affect the returned Date.
     */
    public Date ReturnDate(String inputDate) throws ParseException {
        DateFormat formatter;
        Date milliseconds2 = null;
        formatter = new SimpleDateFormat("dd/MM/yyyy");
        milliseconds2 = formatter.parse(inputDate);
        java.text.DateFormat dateFormat = android.text.format.DateFormat
                        .getDateFormat(getApplicationContext());

        String dates = dateFormat.format(milliseconds2);
        System.out.println("newdate" + dates);
        return milliseconds2;

    }

}
