/*
 * Runs a thyroid health-tracker screen with two panes: an entry form that posts eight lab values
 * with a date and a note to a server, and a log pane that fetches the records in a date range and
 * plots one chosen measure on a line graph. onCreate reads the tracker name and id from the
 * launching intent, builds the action bar, then registers every button, date field and picker icon
 * with the single onClick dispatcher. Three DatePickerDialogs, keyed by ids 999 (entry date), 998
 * (from) and 997 (to), each write a dd/MM/yyyy string into their field. Saving and loading both go
 * through InternetManager POST callbacks that report by toast; loaded records become GraphModel
 * objects, and AddGraphView maps the spinner's current label to one of Value1..Value8 to plot.
 */
package com.prinotro.kihmarl.activities.healthtracker.thyroid;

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
 * Implements View.OnClickListener so one onClick method serves every clickable view registered in
 * initialiseUI, telling them apart by identity.
 */
public class ThyroidActivity extends ActionBarActivity implements APIConstants, View.OnClickListener, JsonTagConstants {

    private Activity mActvity;
    private ImageView imgDatePicker, imgFromDatePicker, imgToDatePicker;
    private EditText edtDate, edtTSH, edtTotalT4, edtFreeT4, edtTotalT3, edtFreeT3, edtThyroGLobulin, edtAntiThyroGLobulin, edtTPOAb, edtNote;
    private Button btnAdd, btnLog, btnSave, btnSubmit;
    private RelativeLayout relContent;
    /**
     * Today's date, captured once in initialiseUI; month is zero-based as Calendar returns it.
     * Every date dialog opens on these values and the log pane derives its default range from
     * them; picker selections never write back to them.
     */
    private int year, month, day;
    private Calendar calendar;
    /**
     * Read from the "trackname" extra and shown in the custom action bar header.
     */
    private String trackName;
    private ScrollView scrollLog;
    /**
     * Holder that getGraphModel replaces with a new object on each call; the list keeps every
     * returned object.
     */
    private GraphModel graphModel;
    /**
     * Rebuilt from scratch on each successful log response, so records from an earlier range never
     * mix into a new graph.
     */
    private ArrayList<GraphModel> graphModelArrayList;
    private EditText edtFromDate, edtToDate;
    ScrollView scrollView;
    /**
     * Sent as TrackerTypeId in both the save request and the log request.
     */
    private String mTrackerId;
    /**
     * One slot per fetched record at first, then compacted to only the non-null points that are
     * plotted.
     */
    private DataPoint[] points;
    GraphView graphview;
    private Spinner spinner;
    /**
     * Label of the spinner's current item; AddGraphView compares it against the category string
     * resources to pick which value to plot.
     */
    private String ThyroidType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thyroid);
        mActvity = ThyroidActivity.this;
        // Must be read before setActionBar, which puts this name into the header title.
        trackName = getIntent().getStringExtra("trackname");
        setActionBar();
        getIntentData();
        initialiseUI();
    }

    private void getIntentData() {
        // getExtras() assumes the launching intent carried extras.
        mTrackerId = getIntent().getExtras().getString("TrackerId");
    }

    private void initialiseUI() {

        imgDatePicker = (ImageView) findViewById(R.id.imgDatePicker);
        edtDate = (EditText) findViewById(R.id.edtDate);
        edtTSH = (EditText) findViewById(R.id.edtTSH);
        edtTotalT4 = (EditText) findViewById(R.id.edtTotalT4);
        edtTotalT3 = (EditText) findViewById(R.id.edtTotalT3);
        edtFreeT4 = (EditText) findViewById(R.id.edtFreeT4);
        edtFreeT3 = (EditText) findViewById(R.id.edtFreeT3);
        edtThyroGLobulin = (EditText) findViewById(R.id.edtThyroGlobulin);
        edtAntiThyroGLobulin = (EditText) findViewById(R.id.edtAntiThyroGlobulin);
        edtTPOAb = (EditText) findViewById(R.id.edtTPOAb);
        edtNote = (EditText) findViewById(R.id.edtNote);
        btnAdd = (Button) findViewById(R.id.btnAdd);
        btnLog = (Button) findViewById(R.id.btnLog);
        btnSave = (Button) findViewById(R.id.btnSave);
        relContent = (RelativeLayout) findViewById(R.id.relContent);
        // The Log button starts in its plain white style, matching the entry form being the
        // visible pane.
        btnLog.setBackgroundColor(getResources().getColor(R.color.white));
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.thyroid1));
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Touching the scroll area dismisses the soft keyboard.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Stops ancestor views from intercepting this touch sequence; returning false
                // still lets the ScrollView handle the scroll itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                Utils.hideKeyBoard(mActvity);
                return false;
            }
        });

        // get the current date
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

        // graph related works
        imgFromDatePicker = (ImageView) findViewById(R.id.imgFromDatePicker);
        imgToDatePicker = (ImageView) findViewById(R.id.imgToDatePicker);
        edtFromDate = (EditText) findViewById(R.id.edtFromDate);
        edtToDate = (EditText) findViewById(R.id.edtToDate);
        graphview = (GraphView) findViewById(R.id.graph);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        scrollLog = (ScrollView) findViewById(R.id.scrollLog);
        spinner = (Spinner) findViewById(R.id.spibptype);

        imgFromDatePicker.setOnClickListener(this);
        imgToDatePicker.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        edtFromDate.setOnClickListener(this);
        edtToDate.setOnClickListener(this);

        spinnerActions();
    }

    /**
     * Fills the spinner with the eight measure labels and keeps ThyroidType in sync with the
     * selection.
     */
    public void spinnerActions(){
        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        // The order here matches the slots AddGraphView reads: TSH, total T4, free T4, total T3,
        // free T3, thyroglobulin, anti-thyroglobulin and TPOAb map to Value1 through Value8. The
        // mapping goes by label text, not position.
        categories.add(getResources().getString(R.string.thyroid_TSH));
        categories.add(getResources().getString(R.string.thyroid_T4));
        categories.add(getResources().getString(R.string.thyroid_freeT4));
        categories.add(getResources().getString(R.string.thyroid_T3));
        categories.add(getResources().getString(R.string.thyroid_freeT3));
        categories.add(getResources().getString(R.string.thyroid_thyroglobulin));
        categories.add(getResources().getString(R.string.thyroid_antithyroglobulin));
        categories.add(getResources().getString(R.string.thyroid_TPOAB));

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // Reads the label from the spinner rather than from pos, so the stored value is
                // the same text AddGraphView compares against.
                ThyroidType = spinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                ThyroidType = spinner.getSelectedItem().toString();

            }

        });

    }

    /**
     * Hides the default home and up affordances and replaces the bar with a custom header whose
     * left icon acts as back.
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

            // Hides the keyboard before closing so it does not linger over the previous screen.
            public void onClick(View v) {
                Utils.hideKeyBoard(mActvity);
                finish();

            }
        });
        // The custom view only shows once display of custom views is enabled on the next line.
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    @Override
    public void onClick(View v) {

        // Switches to the entry pane: the tapped button takes the selected background, the other
        // turns white, and the log pane is hidden.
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

            // Each time the log pane opens, the range resets to one month before today through
            // today, overwriting any earlier picks.
            showGraphDate(year, month, day);

        } else if (v == btnSubmit) {
            // Checks connectivity first, then requires both range fields to be filled before
            // requesting the log.
            if (Utils.checkInternetConnection(mActvity)) {
                if (!edtFromDate.getText().toString().trim().equals("") && !edtToDate.getText().toString().trim().equals("")) {
                    getHealthTrackerLogApi();

                } else {
                    Toast.makeText(mActvity, getResources().getString(R.string.date_logsubmissionmsg), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(mActvity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }
        } else if (v == imgFromDatePicker) {
            Utils.hideKeyBoard(mActvity);
            // 998, 997 and 999 are the dialog ids that onCreateDialog maps to the from, to and
            // entry-date pickers.
            showDialog(998);
        } else if (v == imgToDatePicker) {
            // On button click show datepicker dialog
            Utils.hideKeyBoard(mActvity);
            showDialog(997);
        } else if (v == imgDatePicker) {
            // On button click show datepicker dialog
            Utils.hideKeyBoard(mActvity);
            showDialog(999);
        } else if (v == btnSave) {
            if (Utils.checkInternetConnection(mActvity)) {
                // A save needs a date plus at least one of the eight measures; a note alone is
                // rejected with the date_submissionmsg toast.
                if (!edtDate.getText().toString().trim().equals("") && (!edtTSH.getText().toString().trim().equals("") || !edtTotalT4.getText().toString().trim().equals("")
                        || !edtFreeT4.getText().toString().trim().equals("") || !edtTotalT3.getText().toString().trim().equals("")
                        || !edtFreeT3.getText().toString().trim().equals("") || !edtThyroGLobulin.getText().toString().trim().equals("")
                        || !edtAntiThyroGLobulin.getText().toString().trim().equals("") || !edtTPOAb.getText().toString().trim().equals(""))) {
                    AddHealthTrackerApi();
                } else {
                    Toast.makeText(mActvity, getResources().getString(R.string.date_submissionmsg), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(mActvity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }
        } else if (v == edtDate) {
            Utils.hideKeyBoard(mActvity);
            showDialog(999);
        } else if (v == edtFromDate) {
            Utils.hideKeyBoard(mActvity);
            showDialog(998);
        } else if (v == edtToDate) {
            Utils.hideKeyBoard(mActvity);
            showDialog(997);
        }

    }

    /**
     * Builds the picker for a managed-dialog id from showDialog, seeded with today's year, month
     * and day. An unknown id yields null.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        DatePickerDialog datePickerDialog = null;
        if (id == 999) {
            datePickerDialog = new DatePickerDialog(this, myDateListener, year, month, day);
            Calendar c = Calendar.getInstance();
            // Caps selection at the current moment so no future date can be chosen.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        } else if (id == 998) {
            datePickerDialog = new DatePickerDialog(this, myDateListener1, year, month, day);
            Calendar c = Calendar.getInstance();
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        } else if (id == 997) {
            datePickerDialog = new DatePickerDialog(this, myDateListener2, year, month, day);
            Calendar c = Calendar.getInstance();
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        }
        return datePickerDialog;
    }

    /**
     * Entry-date picker result goes through showDate, which writes edtDate.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            // arg1 = year
            // arg2 = month
            // arg3 = day
            showDate(arg1, arg2, arg3);
        }
    };
    /**
     * From-date picker result goes to edtFromDate.
     */
    private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            // arg1 = year
            // arg2 = month
            // arg3 = day
            showFromDates(arg1, arg2, arg3);
        }
    };

    /**
     * To-date picker result goes to edtToDate.
     */
    private DatePickerDialog.OnDateSetListener myDateListener2 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            // arg1 = year
            // arg2 = month
            // arg3 = day
            showToDates(arg1, arg2, arg3);
        }
    };

    /**
     * Writes the given day as the "to" date and the day one month earlier as the "from" date.
     * Calendar.add clamps the day when needed, so a 31st falls to the 30th after a month with 30
     * days.
     */
    private void showGraphDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // Starts from the epoch instead of now so leftover time fields are fixed; only the day
        // reaches the text, since the format is dd/MM/yyyy.
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        Date date1 = cal.getTime();
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
        edtToDate.setText(sdf1.format(date1));
        cal.add(Calendar.MONTH, -1);
        Date newdate = cal.getTime();
        edtFromDate.setText(sdf1.format(newdate));
    }

    /**
     * Writes the chosen day into edtDate only if its local midnight is already past, so today and
     * earlier days are accepted and a later day leaves the field unchanged.
     */
    private void showDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // clear() sets the time to midnight, which makes today's date pass the comparison below.
        cal.clear();
        cal.set(year, month, day);
        Date date1 = cal.getTime();
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
        if (System.currentTimeMillis() > date1.getTime()) {
            edtDate.setText(sdf1.format(date1));
        }
    }

    /**
     * Formats the chosen day as dd/MM/yyyy into the from-date field, used later by
     * getHealthTrackerLogApi.
     */
    private void showFromDates(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        Date date1 = cal.getTime();
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
        edtFromDate.setText(sdf1.format(date1));

    }

    /**
     * Formats the chosen day as dd/MM/yyyy into the to-date field.
     */
    private void showToDates(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        Date date1 = cal.getTime();
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
        edtToDate.setText(sdf1.format(date1));

    }


    /**
     * Posts one new thyroid record. The name and value arrays are parallel, so an entry added to
     * one must be added at the same index in the other.
     */
    private void AddHealthTrackerApi() {
        InternetManager manager = new InternetManager("https://api.trackerhost.example/api/HealthTracker/AddHealthTracker");
        String trackerDate = "";
        if (!edtDate.getText().toString().trim().equals("")) {
            // Turns the displayed dd/MM/yyyy into the server's timestamp form with a literal Z; an
            // empty field sends an empty string.
            trackerDate = Utils.dateFormatConversion(edtDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        }
        String name[] = {"HealthTrackerId", "UserId", "TrackerTypeId", "TrackerDate", "Value1", "Value2", "Value3", "Value4", "Value5", "Value6", "Value7", "Value8", "Notes"};
        // Value1..Value8 carry TSH, total T4, free T4, total T3, free T3, thyroglobulin,
        // anti-thyroglobulin and TPOAb in that order; AddGraphView reads the same slots back.
        // HealthTrackerId is sent as an empty string.
        String value[] = {"", PrefernceManager.getSignUpUserId(mActvity), mTrackerId, trackerDate, edtTSH.getText().toString(), edtTotalT4.getText().toString(), edtFreeT4.getText().toString(), edtTotalT3.getText().toString(), edtFreeT3.getText().toString(), edtThyroGLobulin.getText().toString(), edtAntiThyroGLobulin.getText().toString(), edtTPOAb.getText().toString(), edtNote.getText().toString()};
        manager.getResponsePOST(mActvity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("05082015" + ":API Response::" + successResponse);
                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    // Success is judged only by the Message field equalling "Success"
                    // case-insensitively; optString gives "" when the key is absent, so a reply
                    // without it shows the error toast.
                    if (jsonObject.optString("Message").equalsIgnoreCase("Success")) {
                        Toast.makeText(mActvity, getResources().getString(R.string.health_successeditmsg), Toast.LENGTH_LONG).show();
                        // Clears the form, date included, so the next entry starts empty.
                        clearValues();
                    } else {
                        Toast.makeText(mActvity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception exception) {
                    Toast.makeText(mActvity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                // Transport-level failure gets a separate message from a server-side rejection.
                Toast.makeText(mActvity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Requests the records between the two range dates and hands them to AddGraphView for
     * plotting.
     */
    private void getHealthTrackerLogApi() {
        InternetManager manager = new InternetManager("https://api.trackerhost.example/api/HealthTracker/HealthTrackerList");
        String fromDate = "";
        if (!edtFromDate.getText().toString().trim().equals("")) {
            fromDate = Utils.dateFormatConversion(edtFromDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        }
        String toDate = "";
        if (!edtToDate.getText().toString().trim().equals("")) {
            toDate = Utils.dateFormatConversion(edtToDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss");
        }

        String name[] = {"UserId", "TrackerTypeId", "FromDate", "ToDate"};
        String value[] = {PrefernceManager.getSignUpUserId(mActvity), mTrackerId, fromDate, toDate};
        // Uses the array variant because this reply is parsed as a JSONArray below.
        manager.getArrayResponsePOST(mActvity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                graphModelArrayList = new ArrayList<GraphModel>();
                System.out.println("05082015" + ":API Response::" + successResponse);
                try {
                    System.out.println("Try block:jsonArray" + successResponse.toString());

                    JSONArray jsonArray = new JSONArray(successResponse);
                    // An empty array or a single record shows the graph_errormsg toast instead of
                    // plotting, leaving any earlier graph as it was.
                    if(jsonArray.length()<=1){
                        Toast.makeText(mActvity, getResources().getString(R.string.graph_errormsg), Toast.LENGTH_LONG).show();
                    }
                    else{
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        graphModelArrayList.add(getGraphModel(jsonObject));
                    }
                    AddGraphView();
                    }

                } catch (Exception exception) {
                    System.out.println("Exception:" + exception);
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
     * Empties every entry field, including the date, after a successful save.
     */
    private void clearValues() {
        edtDate.setText("");
        edtTSH.setText("");
        edtTotalT4.setText("");
        edtFreeT4.setText("");
        edtTotalT3.setText("");
        edtFreeT3.setText("");
        edtThyroGLobulin.setText("");
        edtAntiThyroGLobulin.setText("");
        edtTPOAb.setText("");
        edtNote.setText("");

    }

    /**
     * Converts the fetched records into points for the selected measure and restyles the graph
     * with a single series.
     */
    private void AddGraphView() {

        graphview.setVisibility(View.VISIBLE);
        System.out.println("AddGraphView0");
        // Slots whose value is blank, or whose label matches no branch, stay null and are dropped
        // below.
        points = new DataPoint[graphModelArrayList.size()];


        for (int i = 0; i < points.length; i++) {
            Date d = null;
            try {
                // Reformats the server timestamp to dd/MM/yyyy and parses it back, which drops the
                // time of day, so each point sits at local midnight of its day. If parsing fails,
                // d stays null.
                String parsedate1 = modifyDateLayout(graphModelArrayList.get(i).gettrackerDate());
                System.out.println("modifyDate" + parsedate1);
                d = ReturnDate(parsedate1);
                System.out.println("d.getTime()" + d.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // ThyroidType picks the value slot; for example, the TSH label reads Value1 and the
            // TPOAb label reads Value8.
            if (ThyroidType.equalsIgnoreCase(getResources().getString(R.string.thyroid_TSH))) {
                points[i] = toDataPoint(d, graphModelArrayList.get(i).getValue1());
            } else if (ThyroidType.equalsIgnoreCase(getResources().getString(R.string.thyroid_T4))) {
                points[i] = toDataPoint(d, graphModelArrayList.get(i).getValue2());
            } else if (ThyroidType.equalsIgnoreCase(getResources().getString(R.string.thyroid_freeT4))) {
                points[i] = toDataPoint(d, graphModelArrayList.get(i).getValue3());
            } else if (ThyroidType.equalsIgnoreCase(getResources().getString(R.string.thyroid_T3))) {
                points[i] = toDataPoint(d, graphModelArrayList.get(i).getValue4());
            } else if (ThyroidType.equalsIgnoreCase(getResources().getString(R.string.thyroid_freeT3))) {
                points[i] = toDataPoint(d, graphModelArrayList.get(i).getValue5());
            } else if (ThyroidType.equalsIgnoreCase(getResources().getString(R.string.thyroid_thyroglobulin))) {
                points[i] = toDataPoint(d, graphModelArrayList.get(i).getValue6());
            } else if (ThyroidType.equalsIgnoreCase(getResources().getString(R.string.thyroid_antithyroglobulin))) {
                points[i] = toDataPoint(d, graphModelArrayList.get(i).getValue7());
            } else if (ThyroidType.equalsIgnoreCase(getResources().getString(R.string.thyroid_TPOAB))) {
                points[i] = toDataPoint(d, graphModelArrayList.get(i).getValue8());
            }
        }
        // Keeps only the filled points in server order, so blank readings leave gaps in the data
        // instead of zero values.
        ArrayList<DataPoint> validPoints = new ArrayList<DataPoint>();
        for (DataPoint p : points) {
            if (p != null) {
                validPoints.add(p);
            }
        }
        points = validPoints.toArray(new DataPoint[validPoints.size()]);
        LineGraphSeries<DataPoint> bgseries = new LineGraphSeries<DataPoint>(points);
        // Clears the previous series so a new range or measure replaces the old line instead of
        // adding to it.
        graphview.removeAllSeries();
        graphview.addSeries(bgseries);
        graphview.setTitle(getResources().getString(R.string.thyroid));
        graphview.setTitleColor(getResources().getColor(android.R.color.white));
        // Treats x values as milliseconds and labels them as dates.
        graphview.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(getBaseContext()));
        graphview.getViewport().setScrollable(true);
        // Fixes the visible x range to span exactly from the first to the last point.
        graphview.getViewport().setXAxisBoundsManual(true);
        graphview.getViewport().setMinX(bgseries.getLowestValueX());
        graphview.getViewport().setMaxX(bgseries.getHighestValueX());
        // Limits the date labels to three so they do not overlap.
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
     * Returns null for a blank value so the point is filtered out; otherwise the date's
     * milliseconds become x. For example, "5.2" plots at y 5.2, while non-numeric text throws out
     * to the caller's catch.
     */
    private DataPoint toDataPoint(Date d, String value) {
        if (value == null || value.trim().equals("")) {
            return null;
        }
        return new DataPoint(d, Float.valueOf(value));
    }

    /**
     * optString gives "" for missing keys, so an absent measure becomes a blank value that
     * toDataPoint skips.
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
        graphModel.setValue6(jsonObject.optString("Value6"));
        graphModel.setValue7(jsonObject.optString("Value7"));
        graphModel.setValue8(jsonObject.optString("Value8"));
        return graphModel;
    }

    /**
     * Converts a yyyy-MM-ddTHH:mm:ss timestamp to dd/MM/yyyy. parse(String) stops after the
     * pattern, so trailing text after the seconds is ignored.
     */
    public String modifyDateLayout(String inputDate) throws ParseException {

        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);

        String parsedDate = new SimpleDateFormat("dd/MM/yyyy").format(date);
        return parsedDate;
    }

    /**
     * Parses dd/MM/yyyy into a Date at local midnight. The locale-formatted string is only
     * printed; the returned value is the parsed Date.
     */
    public Date ReturnDate(String inputDate) throws ParseException {

        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date = formatter.parse(inputDate);

        java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(getApplicationContext());

        String sDate = df.format(date);


        String returndate = df.format(date);
        System.out.println("newdate" + returndate);

        return date;
    }

}
