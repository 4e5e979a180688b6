/*
 * Runs an Android screen with two panels. One is an entry form that posts a single oxygen level
 * reading with its date and an optional note. The other is a log panel that fetches readings for a
 * date range and draws them as a line graph. onCreate reads the title and tracker id from the
 * launching Intent, builds a custom action bar and sends every button, date field and picker icon
 * to one onClick dispatcher. Date fields are filled through DatePickerDialogs keyed by the ids
 * 999, 998 and 997, and their listeners write dd/MM/yyyy text into the matching field. The log
 * response becomes GraphModel objects in graphModelArrayList, which AddGraphView then turns into
 * DataPoints.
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
 * Oxygen Level Screen
 * This Screen is used for User to add Oxygen Level Details
 */
public class OxygenLevelActivity extends ActionBarActivity implements APIConstants,
        View.OnClickListener, JsonTagConstants {
    /**
     * Holds this activity so the anonymous listeners and network callbacks below have a Context to
     * use for toasts, resources and keyboard hiding.
     */
    private Activity mActvity;
    /**
     * mTrackerId comes from the "TrackerId" extra and is sent as TrackerTypeId in both requests;
     * trackName comes from the "trackname" extra and becomes the action bar title.
     */
    private String mTrackerId,trackName;
    private Button btnAdd, btnLog, btnSave,btnSubmit;
    private EditText edtDate, edtFromDate, edtToDate, edtLevel, edtNote;
    private ImageView imgDatePicker, imgFromDatePicker, imgToDatePicker;
    private Calendar calendar;
    private GraphView graphview;
    /**
     * Rebuilt by AddGraphView on every successful log load, with one DataPoint per record in
     * graphModelArrayList and in the same order.
     */
    private DataPoint[] points;
    private ArrayList<GraphModel> graphModelArrayList;
    private GraphModel graphModel;
    private RelativeLayout relWhole, relContent;
    private ScrollView scrollLog;
    /**
     * year, month and day are set once in initialiseUI to today and are never updated afterwards.
     * month is zero-based, as Calendar.MONTH returns it. All three pickers and the default log
     * range start from these values.
     */
    private int year;
    private int month;
    private int day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oxygenlevel);
        mActvity = this;
        trackName = getIntent().getStringExtra("trackname");
        // trackName must already be read here, because setActionBar writes it into the header
        // title.
        setActionBar();
        getIntentData();
        initialiseUI();
    }

    /**
     * Get data from intent
     */
    private void getIntentData() {
        // getExtras() returns null when the Intent carries no extras, so this screen expects the
        // launcher to supply at least the TrackerId extra.
        mTrackerId = getIntent().getExtras().getString("TrackerId");
    }

    /**
     * Intializing the UI Components
     */
    private void initialiseUI() {
        imgDatePicker = (ImageView) findViewById(R.id.imgDatePicker);
        imgFromDatePicker = (ImageView) findViewById(R.id.imgFromDatePicker);
        imgToDatePicker = (ImageView) findViewById(R.id.imgToDatePicker);
        edtDate = (EditText) findViewById(R.id.edtDate);
        edtFromDate = (EditText) findViewById(R.id.edtFromDate);
        edtToDate = (EditText) findViewById(R.id.edtToDate);
        graphview = (GraphView) findViewById(R.id.graph);
        edtLevel = (EditText) findViewById(R.id.edtLevel);
        edtNote = (EditText) findViewById(R.id.edtNote);
        btnAdd = (Button) findViewById(R.id.btnAdd);
        btnLog = (Button) findViewById(R.id.btnLog);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        relContent = (RelativeLayout) findViewById(R.id.relContent);
        scrollLog = (ScrollView) findViewById(R.id.scrollLog);
        // Starts with the add panel selected: the log button is painted white, the same look the
        // btnAdd branch of onClick produces.
        btnLog.setBackgroundColor(getResources().getColor(R.color.white));
        relWhole = (RelativeLayout) findViewById(R.id.relWhole);
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.ol));
        // Touching the outer layout hides the keyboard; returning false leaves the touch
        // unconsumed, so child views still receive it.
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
        // Pre-fills the entry date with today. showDate builds a midnight time, which is already
        // in the past, so the field is always written at startup.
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
    /**
     * Replaces the default home and up controls with the inflated custom_header. Its left image
     * works as a back button that hides the keyboard and finishes the activity.
     */
    public void setActionBar(){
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
        // Matches the clicked view by identity. btnAdd and btnLog act as tabs: each shows one
        // panel, hides the other and gives the active button the button_bgcancel background.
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
            // Opening the log resets the range to today and one month earlier but does not fetch
            // anything; the request is sent only when btnSubmit is pressed.
            showGraphDate(year, month, day);
        } else if (v == imgDatePicker) {
            Utils.hideKeyBoard(mActvity);
            // Activity.showDialog calls onCreateDialog only the first time an id is used and
            // re-shows the cached dialog after that. A reopened picker therefore shows its last
            // selection instead of today.
            showDialog(999);

        } else if (v == imgFromDatePicker) {
            Utils.hideKeyBoard(mActvity);
            showDialog(998);

        } else if (v == imgToDatePicker) {
            Utils.hideKeyBoard(mActvity);
            showDialog(997);

        } else if (v == btnSave) {
            // Connectivity is checked before the fields. Both the date and the level must be
            // non-blank, while the note may stay empty.
            if (Utils.checkInternetConnection(mActvity)) {
                if (edtDate.getText().toString().trim().equals("") || edtLevel.getText().toString().trim().equals("")) {
                    Toast.makeText(mActvity, getResources().getString(R.string.date_submissionmsg), Toast.LENGTH_LONG).show();
                } else {
                    AddHealthTrackerApi();
                }
            } else {
                Toast.makeText(mActvity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }
        } else if (v == btnSubmit) {
            // Loading the log needs both range fields filled; their order is not checked here.
            if (Utils.checkInternetConnection(mActvity)) {
                if (edtFromDate.getText().toString().trim().equals("") || edtToDate.getText().toString().trim().equals("")) {
                    Toast.makeText(mActvity, getResources().getString(R.string.date_logsubmissionmsg), Toast.LENGTH_LONG).show();
                } else {
                    getHealthTrackerLogApi();
                }
            } else {
                Toast.makeText(mActvity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }
        } else if (v == edtDate) {
            // Tapping a date field opens the same picker as its icon, so the three field branches
            // mirror the three icon branches above.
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
     * Picker 999 sends the chosen entry date through showDate, which writes only dates that are
     * not in the future.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        //the callback received when the user "sets" the Date in the DatePickerDialog
        @Override
        public void onDateSet(DatePicker view, int Year, int Month, int Day) {
            showDate(Year, Month, Day);
        }
    };
    /**
     * Picker 998 writes the log range start into edtFromDate.
     */
    private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {
        //the callback received when the user "sets" the Date in the DatePickerDialog
        @Override
        public void onDateSet(DatePicker view, int Year, int Month, int Day) {
            showFromDates(Year, Month, Day);

        }
    };
    /**
     * Picker 997 writes the log range end into edtToDate.
     */
    private DatePickerDialog.OnDateSetListener myDateListener2 = new DatePickerDialog.OnDateSetListener() {
        //the callback received when the user "sets" the Date in the DatePickerDialog
        @Override
        public void onDateSet(DatePicker view, int Year, int Month, int Day) {
            showToDates(Year, Month, Day);

        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        // Each id gets its own listener. All three dialogs open on the stored today date and cap
        // the selectable date at the current time, so days after today cannot be chosen. Any other
        // id returns null.
        if (id == 999) {
            DatePickerDialog dialogDate = new DatePickerDialog(this, myDateListener, year, month, day);
            Calendar.getInstance();
            dialogDate.getDatePicker().setMaxDate(System.currentTimeMillis());

            return dialogDate;
        } else if (id == 998) {
            DatePickerDialog dialogDate = new DatePickerDialog(this, myDateListener1, year, month, day);
            Calendar.getInstance();
            dialogDate.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dialogDate;
        } else if (id == 997) {
            DatePickerDialog dialogDate = new DatePickerDialog(this, myDateListener2, year, month, day);
            Calendar.getInstance();
            dialogDate.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dialogDate;
        }

        return null;
    }

    /**
     * Writes the given day to edtToDate and the same day one month earlier to edtFromDate.
     * Calendar.add clamps the day of month, so the 31st falls back to the 30th when the previous
     * month has only 30 days.
     */
    private void showGraphDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // Only the dd/MM/yyyy part is formatted, so whatever time of day is left over from the
        // epoch reset has no effect on the text.
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        edtToDate.setText(sdf.format(date));
        cal.add(Calendar.MONTH, -1);
        Date newdate = cal.getTime();
        edtFromDate.setText(sdf.format(newdate));

    }

    private void showDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // clear() zeroes every field, so after set() the date is local midnight of the chosen day.
        cal.clear();
        cal.set(year, month, day);
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        // The field is written only when that midnight is before now. A future day leaves the
        // current text unchanged.
        if (System.currentTimeMillis() > date.getTime()) {

            edtDate.setText(sdf.format(date));
        }
    }

    /**
     * Formats the chosen day as dd/MM/yyyy into the log start field, with no check against the end
     * field.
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
     * Formats the chosen day as dd/MM/yyyy into the log end field.
     */
    private void showToDates(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        edtToDate.setText(sdf.format(date));


    }

    /**
     * Calling the health tracker api to add the oxygen level value
     */
    private void AddHealthTrackerApi() {
        InternetManager mInternetManager = new InternetManager(
                "https://healthapi.example/api/HealthTracker/AddHealthTracker");
        // Converts the entry date from the dd/MM/yyyy shown on screen to the output pattern passed
        // to Utils.dateFormatConversion; a blank field leaves an empty string.
        String Date = "";
        if (!edtDate.getText().toString().trim().equals("")) {
            Date = Utils.dateFormatConversion(edtDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        }
        // The two arrays pair up by index and both have 13 entries. HealthTrackerId is sent empty,
        // Value1 carries the level, Value2 to Value8 are empty and the note goes last.
        String[] paramName = {"HealthTrackerId", "UserId", "TrackerTypeId", "TrackerDate", "Value1",
                "Value2", "Value3", "Value4", "Value5", "Value6", "Value7", "Value8", "Notes"};
        String[] paramValue = {"", PrefernceManager.getSignUpUserId(mActvity), mTrackerId, Date,
                edtLevel.getText().toString(), "", "", "", "", "", "", "", edtNote.getText().toString()};

        mInternetManager.getResponsePOST(mActvity, paramName, paramValue, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String result) {
                System.out.println("05082015:API Response::" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Only a Message equal to "Success", ignoring case, counts as saved, and only
                    // then are the inputs cleared. Unparsable responses show the error toast.
                    if (object.optString("Message").equalsIgnoreCase("Success")) {
                        Toast.makeText(mActvity, getResources().getString(R.string.health_successeditmsg), Toast.LENGTH_LONG).show();
                        clearValues();
                    } else {
                        Toast.makeText(mActvity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();

                    }
                } catch (Exception ex) {
                    Toast.makeText(mActvity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String ex) {
                // On a transport failure the error toast appears and the typed values are kept, so
                // the user can press Save again.
                Toast.makeText(mActvity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Calling the health tracker list api to load the logged values for the graph
     */
    private void getHealthTrackerLogApi() {
        InternetManager mInternetManager = new InternetManager(
                "https://healthapi.example/api/HealthTracker/HealthTrackerList");
        // Each range field is converted from dd/MM/yyyy only when it is non-blank; otherwise an
        // empty string is sent for that field.
        String fromDate = "", toDate = "";
        if (!edtFromDate.getText().toString().trim().equals("")) {
            fromDate = Utils.dateFormatConversion(edtFromDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        }
        if (!edtToDate.getText().toString().trim().equals("")) {
            toDate = Utils.dateFormatConversion(edtToDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss");
        }
        String[] paramName = {"UserId", "TrackerTypeId", "FromDate", "ToDate"};
        String[] paramValue = {PrefernceManager.getSignUpUserId(mActvity), mTrackerId, fromDate, toDate};
        // Uses the array variant of the POST, because the response is parsed as a JSON array of
        // records.
        mInternetManager.getArrayResponsePOST(mActvity, paramName, paramValue, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String result) {
                // A new list is made for each response, so records from an earlier load do not
                // pile up with the new ones.
                graphModelArrayList = new ArrayList<GraphModel>();
                System.out.println("05082015:API Response::" + result);
                try {
                    System.out.println("Try block:jsonArray" + result.toString());
                    JSONArray jsonArray = new JSONArray(result);
                    // Zero or one record shows graph_errormsg and leaves any earlier graph on
                    // screen. From two records on, each object becomes a GraphModel in array
                    // order.
                    if (jsonArray.length() <= 1) {
                        Toast.makeText(mActvity, getResources().getString(R.string.graph_errormsg), Toast.LENGTH_LONG).show();
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            graphModelArrayList.add(getGraphModel(jsonObject));
                        }
                        // AddGraphView runs inside this try block. A failed number or date
                        // conversion there is caught below, printed and reported with a toast.
                        AddGraphView();
                    }
                } catch (Exception ex) {
                    System.out.println("Exception:" + ex);
                    Toast.makeText(mActvity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String ex) {
                Toast.makeText(mActvity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Each call replaces the series on the GraphView and applies the date labels and styling.
     */
    private void AddGraphView() {
        graphview.setVisibility(View.VISIBLE);
        // For each record, trackerDate is parsed with modifyDateLayout and then ReturnDate, which
        // drops the time of day. A reading stamped at 14:30 is therefore plotted at local midnight
        // of its day. Value1 is read with Float.valueOf.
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
        // Clears the old series first, so pressing Submit again replaces the line instead of
        // stacking a second one.
        graphview.removeAllSeries();
        graphview.addSeries(bgseries); // data
        graphview.setTitle(getResources().getString(R.string.ol));
        graphview.setTitleColor(getResources().getColor(android.R.color.white));
        // x values are Dates, so the formatter shows axis labels in the device's date format.
        graphview.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(getBaseContext()));
        graphview.getViewport().setScrollable(true);
        // With manual bounds the viewport spans exactly from the earliest to the latest returned
        // date, and scrolling moves within that width.
        graphview.getViewport().setXAxisBoundsManual(true);
        graphview.getViewport().setMinX(bgseries.getLowestValueX());
        graphview.getViewport().setMaxX(bgseries.getHighestValueX());
        // Limits the x axis to three labels so that date labels fit across the graph.
        graphview.getGridLabelRenderer().setNumHorizontalLabels(3);
        graphview.setBackgroundColor(getResources().getColor(R.color.app_bluedark));
        graphview.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
        graphview.getGridLabelRenderer().setVerticalAxisTitleColor(Color.BLUE);
        graphview.getGridLabelRenderer().setHorizontalAxisTitleColor(Color.BLUE);
        bgseries.setTitle("O L");
        // Series look: a thick white line with a light fill underneath and visible points of
        // radius 5.
        bgseries.setThickness(10);
        bgseries.setDrawBackground(true);
        bgseries.setBackgroundColor(getResources().getColor(R.color.app_Light_bluedark));
        bgseries.setColor(Color.WHITE);
        bgseries.setDrawDataPoints(true);
        bgseries.setDataPointsRadius(5);

    }

    /**
     * Runs only after a confirmed save. It also empties the date field, so a date has to be picked
     * again before the next save.
     */
    private void clearValues() {
        edtDate.setText("");
        edtLevel.setText("");
        edtNote.setText("");
    }

    /**
     * optString returns an empty string for a missing key, so a record without Value1 yields "",
     * which Float.valueOf in AddGraphView then rejects. The graphModel field is overwritten on
     * each call, while the list keeps every instance.
     */
    private GraphModel getGraphModel(JSONObject jsonObject) {

        graphModel = new GraphModel();
        graphModel.setTrackerId(jsonObject.optString("TrackerTypeId"));
        graphModel.settrackerDate(jsonObject.optString("TrackerDate"));
        graphModel.setValue1(jsonObject.optString("Value1"));
        return graphModel;
    }

    /**
     * Changing the date layout
     *
     * @param inputDate date in yyyy-MM-dd'T'HH:mm:ss format
     * @return date in dd/MM/yyyy format
     * @throws ParseException
     */
    public String modifyDateLayout(String inputDate) throws ParseException {
        // DateFormat.parse(String) reads only as much of the text as the pattern needs. A trailing
        // Z or fractional seconds after the seconds is ignored, while shorter text throws
        // ParseException.
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        return new SimpleDateFormat("dd/MM/yyyy").format(date);
    }

    /**
     * Parses dd/MM/yyyy into a Date at local midnight. The device-format string is only printed;
     * the parsed Date is what the caller receives.
     */
    public Date ReturnDate(String inputDate) throws ParseException {
        // format of the date

        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date = formatter.parse(inputDate);
        // Formats with the user's system date settings purely for the console output on the next
        // line.
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getApplicationContext());
        String newdate = dateFormat.format(date);
        System.out.println("newdate" + newdate);
        return date;

    }
}
