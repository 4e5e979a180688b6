/*
 * Records blood pressure readings for one tracker type and charts past readings against their
 * dates. onCreate reads the intent, builds a custom action bar, then wires a screen with two
 * panels: an add panel and a log panel. The add panel posts a date, systolic value, diastolic
 * value and note to the add endpoint. The log panel posts a from/to date range to the list
 * endpoint, turns the returned JSON array into GraphModel objects and plots either systolic or
 * diastolic values. The spinner sets the systolic flag, the date pickers fill the three date
 * fields, and each log response replaces graphModelArrayList before AddGraphView reads it.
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
 * Implements the two constant interfaces so their members are in scope, and acts as the one click
 * listener for buttons, date icons and date fields; onClick tells them apart by object identity.
 */
public class BloodPressureActivity extends ActionBarActivity implements APIConstants,View.OnClickListener,JsonTagConstants
{
    private Activity mActvity;
    private Spinner spinner;
    private ImageView imgDatePicker,imgFromDatePicker,imgToDatePicker;
    private Calendar calendar;
    /**
     * Together with month and day, holds the date captured once in initialiseUI. The picker
     * callbacks never write back here, so these fields keep seeding every new dialog and the log's
     * from-date with that same day.
     */
    private int year;
    GraphView graphview;
    /**
     * Chooses the plotted value: true plots Value1 and false plots Value2. It starts true,
     * matching the spinner's first entry, and only AddGraphView reads it, so a spinner change
     * shows only after the next Submit.
     */
    private boolean systolic = true;
    private int month, day;
    private Button btnAdd,btnLog,btnSave,btnSubmit;
    /**
     * mTrackerId comes from the "TrackerId" extra and is sent as TrackerTypeId in both requests;
     * bpType holds the spinner's current label text.
     */
    private String bpType,trackName,mTrackerId;
    private RelativeLayout relContent,relWhole;
    private EditText edtDate, edtSystolic, edtDiastolic, edtNote,edtFromDate,edtToDate;
    private ScrollView scrollLog;
    private GraphModel graphModel;
    /**
     * Replaced by a fresh list on every successful log response, filled from the JSON array, then
     * read by AddGraphView.
     */
    private ArrayList<GraphModel> graphModelArrayList;
    /**
     * Sized first to one slot per model, then replaced by a compacted copy holding only the points
     * whose dates parsed.
     */
    private DataPoint[] points;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_bp );
        mActvity = this;
        // trackName must be read before setActionBar, which puts it in the custom header title.
        trackName = getIntent().getStringExtra("trackname");
        setActionBar();
        getIntentData();
        initialiseUI();
    }

    private void getIntentData() {
        // Expects the launching intent to carry an extras bundle; getExtras() returns null without
        // one, and this line then throws.
        mTrackerId = getIntent().getExtras().getString("TrackerId");
    }
    // Initialise views and variables
    private void initialiseUI() {
        // Any exception in this block is swallowed by the empty catch, so every step after the
        // failing one is skipped, including the click listeners and the spinner setup.
        try {
            imgDatePicker = (ImageView) findViewById(R.id.imgDatePicker);
            imgFromDatePicker = (ImageView) findViewById(R.id.imgFromDatePicker);
            imgToDatePicker = (ImageView) findViewById(R.id.imgToDatePicker);
            edtFromDate = (EditText) findViewById(R.id.edtFromDate);
            edtToDate = (EditText) findViewById(R.id.edtToDate);
            graphview = (GraphView) findViewById(R.id.graph);
            edtDate = (EditText) findViewById(R.id.edtDate);
            edtSystolic = (EditText) findViewById(R.id.edtSystolic);
            edtDiastolic = (EditText) findViewById(R.id.edtDiastolic);
            edtNote = (EditText) findViewById(R.id.edtNote);
            btnAdd = (Button) findViewById(R.id.btnAdd);
            btnLog = (Button) findViewById(R.id.btnLog);
            btnSave = (Button) findViewById(R.id.btnSave);
            btnSubmit = (Button) findViewById(R.id.btnSubmit);
            scrollLog = (ScrollView) findViewById(R.id.scrollLog);
            spinner = (Spinner) findViewById(R.id.spibptype);
            relContent = (RelativeLayout) findViewById(R.id.relContent);

            TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
            mTitleTextView.setText(getResources().getString(R.string.bp));
            // The log tab starts white while the add tab keeps its layout background; onClick
            // swaps these two looks when the user switches panels.
            btnLog.setBackgroundColor(getResources().getColor(R.color.white));
            relWhole = (RelativeLayout) findViewById(R.id.relWhole);
            relWhole.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    Utils.hideKeyBoard(mActvity);
                    // Returning false leaves the touch unconsumed, so child views still receive
                    // it; the only effect here is hiding the keyboard.
                    return false;
                }
            });

            // get current date
            calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            // Calendar months are zero-based, so August is stored as 7; showDate and
            // DatePickerDialog use the same convention.
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            // set view date
            showDate(year, month, day);

            // set onclick events for views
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

            // Runs last because it needs the spinner view found above.
            spinnerActions();
        }catch(Exception e) {

        }
    }
    // spinner data adding in list and actions
    public void spinnerActions() {
        // Entry order matters: index 0 is selected by default, which matches systolic starting as
        // true.
        List<String> categories = new ArrayList<String>();
        categories.add(getResources().getString(R.string.tracker_bpsystolic));
        categories.add(getResources().getString(R.string.tracker_bpdiastolic));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(BloodPressureActivity.this,
                R.layout.spinner_layout,categories);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // On selecting a spinner item
                bpType = spinner.getSelectedItem().toString();
                // Compares against the same string resources used to fill the list, so labels and
                // checks stay in step in any locale; a label that matches neither leaves the flag
                // unchanged.
                if(bpType.equalsIgnoreCase(getResources().getString(R.string.tracker_bpsystolic))) {
                    systolic = true;
                }else if(bpType.equalsIgnoreCase(getResources().getString(R.string.tracker_bpdiastolic))) {
                    systolic = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                bpType = spinner.getSelectedItem().toString();
            }
        });
    }
    //actionbar implementation
    public void setActionBar() {
        // Hides the standard home and up affordances; the custom header's left icon supplies the
        // back action instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(
                R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView
                .findViewById(R.id.custom);
        mTitleTextView.setText(trackName);
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        ImageView imgViewRight = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick( View v )
            {
                Utils.hideKeyBoard(mActvity);
                finish();

            }


        });
        // setDisplayShowCustomEnabled(true) is required for the custom view set here to appear.
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    @Override
    public void onClick(View view) {
        // Add and Log each show one panel, hide the other, and swap which button gets the drawable
        // background.
        if(view == btnAdd) {
            btnLog.setBackgroundColor(getResources().getColor(R.color.white));
            btnAdd.setBackgroundResource(R.drawable.button_bgcancel);
            relContent.setVisibility(View.VISIBLE);
            scrollLog.setVisibility(View.GONE);
        }else if(view == btnLog) {
            btnAdd.setBackgroundColor(getResources().getColor(R.color.white));
            btnLog.setBackgroundResource(R.drawable.button_bgcancel);
            relContent.setVisibility(View.GONE);
            scrollLog.setVisibility(View.VISIBLE);
            // Each time the log panel opens, the from-date is reset to the stored start-up date,
            // overwriting any earlier pick.
            showGraphDate(year, month, day);
        }else if(view == imgDatePicker) {
            Utils.hideKeyBoard(mActvity);
            // onCreateDialog maps ids 999, 998 and 997 to pickers that fill edtDate, edtFromDate
            // and edtToDate. The icon and the text field for each date use the same id.
            showDialog(999);

        }else if(view == imgFromDatePicker) {
            Utils.hideKeyBoard(mActvity);
            showDialog(998);
        }else if(view == imgToDatePicker) {
            Utils.hideKeyBoard(mActvity);
            showDialog(997);
        }else if(view == btnSave) {
            if(Utils.checkInternetConnection(mActvity)) {
                // The date and systolic value are required; diastolic and note may be empty and
                // are then sent as empty strings.
                if(!edtDate.getText().toString().trim().equals("") &&
                        !edtSystolic.getText().toString().trim().equals("")) {
                    AddHealthTrackerApi();
                }else {
                    Toast.makeText(mActvity, getResources().getString(R.string.date_submissionmsg), Toast.LENGTH_LONG).show();
                }
            }else {
                Toast.makeText(mActvity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }
        }else if(view == btnSubmit) {
            if(Utils.checkInternetConnection(mActvity)) {
                // Both bounds are required here, even though getHealthTrackerLogApi would also
                // send empty ones.
                if(!edtFromDate.getText().toString().trim().equals("") &&
                        !edtToDate.getText().toString().trim().equals("")) {
                    getHealthTrackerLogApi();
                }else {
                    Toast.makeText(mActvity, getResources().getString(R.string.date_logsubmissionmsg), Toast.LENGTH_LONG).show();
                }
            }else {
                Toast.makeText(mActvity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }
        }else if(view == edtDate) {
            Utils.hideKeyBoard(mActvity);
            showDialog(999);

        }else if(view == edtFromDate) {
            Utils.hideKeyBoard(mActvity);
            showDialog(998);
        }else if(view == edtToDate) {
            Utils.hideKeyBoard(mActvity);
            showDialog(997);
        }
    }
    // date picker
    @Override
    protected Dialog onCreateDialog(int id) {

        // Under Activity's managed-dialog scheme this runs only the first time an id is shown;
        // later showDialog calls reuse that dialog, so its starting date is fixed at creation and
        // it keeps whatever the picker last held.
        if (id == 999) {
            DatePickerDialog dateDialog = new DatePickerDialog(this, myDateListener, year, month, day);
            Calendar c = Calendar.getInstance();
            // Caps each picker at the current moment, so no future day can be chosen; no minimum
            // is set.
            dateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dateDialog;
        }
        else if (id == 998) {
            DatePickerDialog dateDialog = new DatePickerDialog(this, myDateListener1, year, month, day);
            Calendar c = Calendar.getInstance();
            dateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dateDialog;
        }
        else if (id == 997) {
            DatePickerDialog dateDialog = new DatePickerDialog(this, myDateListener2, year, month, day);
            Calendar c = Calendar.getInstance();
            dateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dateDialog;
        }


        // An id other than the three above gets no dialog.
        return null;
    }
    // date picker listener
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
            showDate(selectedYear, selectedMonth, selectedDay);
        }
    };
    private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
            showFromDates(selectedYear, selectedMonth, selectedDay);
        }
    };
    private DatePickerDialog.OnDateSetListener myDateListener2 = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
            showToDates(selectedYear, selectedMonth, selectedDay);
        }
    };

    // prefill the log's from date when the log tab is opened
    private void showGraphDate(int year, int month, int day) {
        final Calendar cal = Calendar.getInstance();
        // Zeroing first means only the date fields set next matter, and the pattern prints only
        // the date. Example: showGraphDate(2015, 7, 5) writes "05/08/2015", because month 7 is
        // August.
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        final Date date = cal.getTime();
        // dd/MM/yyyy is the text form later read back by the dateFormatConversion calls and by
        // ReturnDate.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        edtFromDate.setText(sdf.format(date));

    }
    // adding date on view when changes done in date picker
    private void showDate(int year, int month, int day) {
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        final Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        edtDate.setText(sdf.format(date));

    }

    /**
     * Fills the log's from-date; reached through the 998 picker.
     */
    private void showFromDates(int year, int month, int day) {
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        final Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        edtFromDate.setText(sdf.format(date));

    }
    /**
     * Fills the log's to-date; reached through the 997 picker.
     */
    private void showToDates(int year, int month, int day) {
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        final Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        edtToDate.setText(sdf.format(date));

    }

    // HealthTrackerList api process
    private void getHealthTrackerLogApi() {
        // The request fields are the names and values arrays, paired by index; the user id comes
        // from stored preferences.
        InternetManager service = new InternetManager("https://api.vitals.example/api/HealthTracker/HealthTrackerList");
        String fromDate = "",toDate= "";
        if(!edtFromDate.getText().toString().trim().equals("")){
            // Both bounds start as dd/MM/yyyy picker text. The from-bound target pattern ends in a
            // quoted Z literal, while the to-bound pattern has none.
            fromDate = Utils.dateFormatConversion(edtFromDate.getText().toString(),
                    "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        }
        if(!edtToDate.getText().toString().trim().equals("")){
            toDate = Utils.dateFormatConversion(edtToDate.getText().toString(),
                    "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss");

        }
        String names[] = {"UserId", "TrackerTypeId","FromDate", "ToDate"};
        String values[] = {PrefernceManager.getSignUpUserId(mActvity),mTrackerId,fromDate,toDate};
        service.getArrayResponsePOST(mActvity, names, values,
                new InternetManager.ResponseListener() {

                    @Override
                    public void responseSuccess(String response) {
                        // A new list is made before parsing, so earlier readings are dropped even
                        // if this response later fails.
                        graphModelArrayList = new ArrayList<GraphModel>();
                        System.out.println("05082015:API Response::" + response);
                        try {
                            System.out.println("Try block:jsonArray"+response.toString());

                            JSONArray jsonArray = new JSONArray(response);
                            System.out.print(jsonArray.length()+"08022016");
                            // An empty or single-entry array hides the chart here. Two entries
                            // pass this check but still fail the three-reading minimum in
                            // AddGraphView, so a chart needs at least three readings.
                            if(jsonArray.length() <= 1) {
                                Toast.makeText(mActvity, getResources().getString(R.string.graph_errormsg), Toast.LENGTH_LONG).show();
                                graphview.setVisibility(View.GONE);
                            }else {
                                for (int i = 0; i < jsonArray.length(); i++)
                                {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // An entry that is not a JSON object makes getJSONObject
                                    // throw, which lands in the catch below.
                                    graphModelArrayList.add(getGraphModel(jsonObject));
                                }
                                AddGraphView();
                            }

                        } catch (Exception e) {
                            System.out.println("Exception:" + e);
                            Toast.makeText(mActvity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                            graphview.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void responseFailure(String failureResponse)
                    {
                        // A transport failure only shows a toast; the chart keeps whatever it
                        // showed before.
                        Toast.makeText(mActvity,getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                    }
                });


    }
    // graphview view
    private void AddGraphView() {

        // Fewer than three models hides the chart instead of drawing it.
        if(graphModelArrayList.size() < 3) {
            Toast.makeText(mActvity, getResources().getString(R.string.graph_errormsg), Toast.LENGTH_LONG).show();
            graphview.setVisibility(View.GONE);
        }else {
            graphview.setVisibility(View.VISIBLE);
            System.out.println("AddGraphView0");
            // One point per reading. An entry whose date fails to parse leaves its slot null and is
            // dropped before the series is built.
            points = new DataPoint[graphModelArrayList.size()];
            for (int i = 0; i < graphModelArrayList.size(); i++) {
                try {
                    // Round-trips the date through text: "2016-02-08T10:30:00" becomes
                    // "08/02/2016", then a Date at local midnight. The time of day is dropped, so
                    // readings on the same day share one x value.
                    String parsedate1 = modifyDateLayout(graphModelArrayList.get(i).gettrackerDate());
                    System.out.println("modifyDate" + parsedate1);
                    Date d = ReturnDate(parsedate1);

                    System.out.println("d.getTime()" + d.getTime());
                    // The spinner-driven flag picks Value1 for systolic or Value2 for diastolic at
                    // the moment the chart is built.
                    if (systolic) {
                        System.out.println("080206 " + graphModelArrayList.get(i).getValue1());
                        points[i] = new DataPoint(d, Float.valueOf(graphModelArrayList.get(i).getValue1()));
                    } else {
                        points[i] = new DataPoint(d, Float.valueOf(graphModelArrayList.get(i).getValue2()));
                    }
                } catch (ParseException e) {
                    Toast.makeText(mActvity, "No data found 1", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }

            List<DataPoint> validPoints = new ArrayList<DataPoint>();
            for (DataPoint p : points) {
                if (p != null) {
                    validPoints.add(p);
                }
            }
            // The array may now be shorter than the model list, and it may be empty if no date
            // parsed.
            points = validPoints.toArray(new DataPoint[validPoints.size()]);

            try {
                LineGraphSeries<DataPoint> bgseries = new LineGraphSeries<DataPoint>(
                        points);

                // Clearing the graph first keeps repeated Submits from stacking one line on
                // another.
                graphview.removeAllSeries();
                graphview.addSeries(bgseries);

                graphview.setTitle(getResources().getString(R.string.bplevel));
                graphview.setTitleColor(getResources().getColor(android.R.color.white));

                // set date label formatter
                graphview.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(getBaseContext()));

                // Enable scrolling
                graphview.getViewport().setScrollable(true);

                // Set manual X bounds
                graphview.getViewport().setXAxisBoundsManual(true);
                // With manual bounds, the viewport spans exactly from the series' lowest x to its
                // highest x, and scrolling moves within that range.
                graphview.getViewport().setMinX(bgseries.getLowestValueX());
                graphview.getViewport().setMaxX(bgseries.getHighestValueX());

                // Limits the x axis to three date labels so they fit across the graph.
                graphview.getGridLabelRenderer().setNumHorizontalLabels(3);

                graphview.setBackgroundColor(getResources().getColor(R.color.app_bluedark));
                graphview.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
                graphview.getGridLabelRenderer().setVerticalAxisTitleColor(Color.BLUE);
                graphview.getGridLabelRenderer().setHorizontalAxisTitleColor(Color.BLUE);

                bgseries.setTitle(getResources().getString(R.string.oltext));
                bgseries.setThickness(20);
                bgseries.setDrawBackground(true);
                bgseries.setBackgroundColor(getResources().getColor(R.color.app_Light_bluedark));
                bgseries.setColor(Color.WHITE);
                bgseries.setDrawDataPoints(true);
                bgseries.setDataPointsRadius(5);
            }catch (Exception e) {
                // If styling or series setup fails, the graph is cleared and a toast shown rather
                // than leaving a partial chart.
                graphview.removeAllSeries();
                Toast.makeText(mActvity,"No data found", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }
    // AddHealthTracker api implementation
    private void AddHealthTrackerApi() {
        // Posts one reading and clears the form when the server reports success.
        InternetManager service = new InternetManager("https://api.vitals.example/api/HealthTracker/AddHealthTracker");
        String trackerDate = "";
        if(!edtDate.getText().toString().trim().equals("")){
            // Converts the dd/MM/yyyy field to the same Z-suffixed target pattern used for the
            // log's from-bound.
            trackerDate = Utils.dateFormatConversion(edtDate.getText().toString(),
                    "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");

        }
        // Thirteen names and thirteen values, paired by index. HealthTrackerId is sent empty,
        // Value1 carries systolic, Value2 carries diastolic, and Value3 to Value8 are sent empty.
        String names[] = {"HealthTrackerId","UserId", "TrackerTypeId","TrackerDate","Value1","Value2","Value3","Value4",
                "Value5","Value6","Value7","Value8","Notes"};
        String values[] = {"",PrefernceManager.getSignUpUserId(mActvity),mTrackerId,trackerDate,
                edtSystolic.getText().toString(),edtDiastolic.getText().toString(),"","","","","","",edtNote.getText().toString()};
        service.getResponsePOST(mActvity, names, values,
                new InternetManager.ResponseListener() {

                    @Override
                    public void responseSuccess(String response) {
                        System.out.println("05082015:API Response::" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString returns "" when Message is absent, so a missing key counts
                            // as failure, like any text other than "Success" ignoring case.
                            if(jsonObject.optString("Message").equalsIgnoreCase("Success")) {
                                Toast.makeText(mActvity, getResources().getString(R.string.health_successeditmsg), Toast.LENGTH_LONG).show();
                                // This also clears the date field, and Save requires a date, so
                                // the next reading needs a new date pick first.
                                clearValues();
                            }else {
                                Toast.makeText(mActvity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            // Text that is not a JSON object ends here with the same error toast
                            // as a non-success reply.
                            Toast.makeText(mActvity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void responseFailure(String failureResponse)
                    {
                        // On transport failure the form is left filled, so the user can retry.
                        Toast.makeText(mActvity,getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                    }
                });


    }
    // Clear implementation
    private void clearValues() {
        edtDate.setText("");
        edtSystolic.setText("");
        edtDiastolic.setText("");
        edtNote.setText("");
    }
    // initialise graphmodel and return
    private GraphModel getGraphModel(JSONObject jsonObject) {
        // Stores into the shared graphModel field and returns it. Missing keys become "" through
        // optString, which later fails Float.valueOf or the date parse.
        graphModel = new GraphModel();
        graphModel.setTrackerId(jsonObject.optString("TrackerTypeId"));
        graphModel.settrackerDate(jsonObject.optString("TrackerDate"));
        graphModel.setValue1(jsonObject.optString("Value1"));
        graphModel.setValue2(jsonObject.optString("Value2"));
        return graphModel;
    }
    // date format conversion implementation
    public String modifyDateLayout(String inputDate) throws ParseException
    {
        // parse(String) reads from the start and ignores trailing text, so inputs such as
        // "2016-02-08T10:30:00Z" or ones with fractional seconds still parse. An input shorter
        // than the pattern throws ParseException.
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(
                inputDate);
        String formattedDate = new SimpleDateFormat("dd/MM/yyyy").format(date);
        return formattedDate;
    }
    // return date format implementation
    public Date ReturnDate(String inputDate) throws ParseException
    {

        // Parses in the default time zone, so the result is local midnight of that day; the
        // locale-formatted string below is only printed, and the parsed Date is what gets
        // returned.
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date = formatter.parse(inputDate);
        DateFormat newDateFormat = android.text.format.DateFormat.getDateFormat(getApplicationContext());
        newDateFormat.format(date);

        System.out.println("newdate"+newDateFormat.format(date));
        return date;
    }
}
