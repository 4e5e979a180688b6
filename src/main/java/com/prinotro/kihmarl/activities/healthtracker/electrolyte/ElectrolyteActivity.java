/*
 * Lets a user record one electrolyte reading (bicarbonate, chloride, potassium or sodium, picked
 * by the TypeId extra) and view past readings as a line graph. onCreate reads the extras, builds a
 * custom action bar and wires every view to the single onClick dispatcher. The Add tab posts one
 * reading through AddHealthTrackerApi. The Log tab pre-fills a one-month range, and Submit calls
 * getHealthTrackerLogApi, which fills graphModelArrayList before AddGraphView plots it. The year,
 * month and day fields are captured once at setup and seed both the date pickers and the log
 * range.
 */
package com.prinotro.kihmarl.activities.healthtracker.electrolyte;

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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ElectrolyteActivity extends ActionBarActivity implements APIConstants,View.OnClickListener,JsonTagConstants
{

    private Activity mActvity;
    //page One
    private TextView txtValue,txtUnit;
    private EditText edtDate,edtValue,edtNote;
    private Button btnAdd,btnLog,btnSave,btnSubmit;
    private ImageView imgDatePicker;
    private RelativeLayout relContent,relWhole;
    private ScrollView scrollLog;
    //page Two
    private EditText edtFromDate,edtToDate;
    private ImageView imgFromDatePicker,imgToDatePicker;
    //Calender date picker
    private Calendar calendar;
    /**
     * Hold the date read when initialiseUI runs, with a zero-based month as Calendar returns it.
     * No listener writes them back, so they stay at that day for the life of the activity.
     */
    private int year, month, day;
    private GraphView graphview;
    /**
     * trackName becomes the action bar title. mTypeId only picks the on-screen labels. mTrackerId
     * is the value sent to the server as TrackerTypeId in both requests.
     */
    private String trackName,mTrackerId,mTypeId;
    /**
     * Rebuilt for each log response and read by AddGraphView, so it must be filled before the
     * graph is drawn.
     */
    private ArrayList<GraphModel> graphModelArrayList;
    /**
     * One point per entry of graphModelArrayList, in the server's order.
     */
    private DataPoint[] points;
    /**
     * Overwritten by each getGraphModel call; the list keeps each returned instance, not this
     * field.
     */
    private GraphModel graphModel;
    /**
     * The order matters: trackName must be read before setActionBar uses it for the title, and
     * getIntentData must run before initialiseUI, whose labels depend on mTypeId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electrolyte);
        mActvity=this;
        trackName=getIntent().getStringExtra("trackname");
        getIntentData();
        setActionBar();
        initialiseUI();
    }

    /**
     * Reads the two ids from the launching intent's extras; getExtras() returns the bundle, so the
     * intent must carry extras.
     */
    private void getIntentData()
    {
        mTrackerId=getIntent().getExtras().getString("TrackerId");
        mTypeId  =getIntent().getExtras().getString("TypeId");
    }

    /**
     * Intialising UI components
     */
    private void initialiseUI()
    {
        imgDatePicker=(ImageView)findViewById(R.id.imgDatePicker);
        edtDate=(EditText)findViewById(R.id.edtDate);
        edtValue=(EditText)findViewById(R.id.edtValue);
        txtValue=(TextView)findViewById(R.id.txtValue);
        txtUnit=(TextView)findViewById(R.id.txtUnit);
        edtNote=(EditText)findViewById(R.id.edtNote);
        btnAdd=(Button)findViewById(R.id.btnAdd);
        btnLog=(Button)findViewById(R.id.btnLog);
        btnSave=(Button)findViewById(R.id.btnSave);
        relContent=(RelativeLayout)findViewById(R.id.relContent);
        //set default button color
        btnLog.setBackgroundColor(getResources().getColor(R.color.white));
        //Relative layout for whole UI screen
        relWhole=(RelativeLayout)findViewById(R.id.relWhole);
        //Header title text
        TextView mTitleTextView = (TextView)findViewById(R.id.custom_header_title_text);
        // TypeId values 1 to 4 pick the header title, and the same mapping sets the value label
        // below. Any other value leaves both texts as the layout defines them.
        if (mTypeId.equals("1"))
        {
            mTitleTextView.setText(getResources().getString(R.string.electrolyte_bicarbonate));
        }else if(mTypeId.equals("2"))
        {
            mTitleTextView.setText(getResources().getString(R.string.electrolyte_chloride));
        }
        else if(mTypeId.equals("3"))
        {
            mTitleTextView.setText(getResources().getString(R.string.electrolyte_potassium));
        }
        else if(mTypeId.equals("4"))
        {
            mTitleTextView.setText(getResources().getString(R.string.electrolyte_sodium));
        }
        //To hide keyboard on touch of whole screen
        relWhole.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                Utils.hideKeyBoard(mActvity);
                // Returning false leaves the touch unconsumed, so child views still receive it
                // after the keyboard is hidden.
                return false;
            }
        });
        //set value label text
        if (mTypeId.equals("1"))
        {
            txtValue.setText(getResources().getString(R.string.electrolyte_bicarbonate));
        }else if(mTypeId.equals("2"))
        {
            txtValue.setText(getResources().getString(R.string.electrolyte_chloride));
        }
        else if(mTypeId.equals("3"))
        {
            txtValue.setText(getResources().getString(R.string.electrolyte_potassium));
        }
        else if(mTypeId.equals("4"))
        {
            txtValue.setText(getResources().getString(R.string.electrolyte_sodium));
        }
        // Starts each date at today: the entry field gets it now, and the Log tab later uses it
        // for the end of its range.
        calendar = Calendar.getInstance();
        //fields to store the current date values
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Month is zero-based here, the same as Calendar.set expects in showDate.
        showDate(year, month, day);
        //calling show date function to show the current data values to diagnosed date
        imgDatePicker.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnLog.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        edtDate.setOnClickListener(this);
        //Second Page intialisation
        imgFromDatePicker=(ImageView)findViewById(R.id.imgFromDatePicker);
        imgToDatePicker=(ImageView)findViewById(R.id.imgToDatePicker);
        edtFromDate=(EditText)findViewById(R.id.edtFromDate);
        edtToDate=(EditText)findViewById(R.id.edtToDate);
        graphview=(GraphView)findViewById(R.id.graph);
        btnSubmit=(Button)findViewById(R.id.btnSubmit);
        scrollLog=(ScrollView)findViewById(R.id.scrollLog);
        //OnClick listener
        imgFromDatePicker.setOnClickListener(this);
        imgToDatePicker.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        edtFromDate.setOnClickListener(this);
        edtToDate.setOnClickListener(this);

    }
    /**
     * Function to Design Action bar
     */
    public void setActionBar()
    {
        // Replaces the standard home and up controls with the inflated custom_header view, whose
        // left image acts as a back button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView=null;
        // Inflate custom Action bar view
        mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView)mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(trackName);
        // Left image view of action bar
        ImageView imgView=(ImageView)mCustomView.findViewById(R.id.custom_header_iv_left);
        // right image view of action bar
        ImageView view1=(ImageView)mCustomView.findViewById(R.id.custom_header_iv_right);
        imgView.setBackgroundResource(R.drawable.back);
        // Hides the keyboard before finish() so it does not stay open over the previous screen.
        imgView.setOnClickListener(new View.OnClickListener()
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
    /**
     * Dispatches by identity comparison against the stored view fields, so each branch reacts only
     * to the exact view it names.
     */
    @Override
    public void onClick(View v)
    {
        // Add and Log act as two tabs: each highlights itself, resets the other to white and swaps
        // the visibility of relContent and scrollLog.
        if (v==btnAdd)
        {
            btnLog.setBackgroundColor(getResources().getColor(R.color.white));
            btnAdd.setBackgroundResource(R.drawable.button_bgcancel);
            relContent.setVisibility(View.VISIBLE);
            scrollLog.setVisibility(View.GONE);
        }else if (v==btnLog)
        {
            btnAdd.setBackgroundColor(getResources().getColor(R.color.white));
            btnLog.setBackgroundResource(R.drawable.button_bgcancel);
            relContent.setVisibility(View.GONE);
            scrollLog.setVisibility(View.VISIBLE);
            // Fills the range from the fixed year, month and day fields, so opening Log always
            // resets the range to the month ending at the setup day, replacing any dates picked
            // earlier.
            showGraphDate(year, month, day);
        }
        else if (v==imgDatePicker)
        {
            Utils.hideKeyBoard(mActvity);
            // Dialog id 999 edits the entry date, 998 the from date and 997 the to date. The image
            // and the text field for each date open the same id.
            showDialog(999);
        }
        //Date picker
        else if (v==imgFromDatePicker)
        {
            Utils.hideKeyBoard(mActvity);
            showDialog(998);
        }
        else if (v==imgToDatePicker)
        {
            Utils.hideKeyBoard(mActvity);
            showDialog(997);
        }
        //Date picker end
        else if (v==btnSave)
        {
            // Connectivity is checked first, so with no connection the user sees the connection
            // message even if fields are empty.
            if (Utils.checkInternetConnection(mActvity))
            {
                // Both date and value must be non-blank after trimming. The note may be empty.
                if (edtDate.getText().toString().trim().equals("")||edtValue.getText().toString().trim().equals(""))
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
        }
        else if (v==btnSubmit)
        {
            if (Utils.checkInternetConnection(mActvity))
            {
                if (edtFromDate.getText().toString().trim().equals("")||edtToDate.getText().toString().trim().equals(""))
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
        }
        else if (v==edtDate)
        {
            Utils.hideKeyBoard(mActvity);
            showDialog(999);
        }
        else if (v==edtFromDate)
        {
            Utils.hideKeyBoard(mActvity);
            showDialog(998);
        }
        else if (v==edtToDate)
        {
            Utils.hideKeyBoard(mActvity);
            showDialog(997);
        }
    }

    //Date picker
    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Activity.showDialog calls this only the first time an id is shown and then reuses the
        // dialog, so a picker reopens at the last date picked in it rather than at the fields'
        // date.
        if (id == 999)
        {
            DatePickerDialog dpd1 = new DatePickerDialog(ElectrolyteActivity.this, myDateListener, year, month,   day);
            Calendar cal1 = Calendar.getInstance();
            // Capping the picker at the current instant prevents picking any future day.
            dpd1.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dpd1;
        }
        else if (id == 998)
        {
            DatePickerDialog dpd2 = new DatePickerDialog(ElectrolyteActivity.this, myDateListener1, year, month, day);
            Calendar cal2 = Calendar.getInstance();
            dpd2.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dpd2;
        }
        else if (id == 997)
        {
            DatePickerDialog dpd3 = new DatePickerDialog(ElectrolyteActivity.this, myDateListener2, year, month, day);
            Calendar cal3 = Calendar.getInstance();
            dpd3.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dpd3;
        }
        // Ids other than the three above produce no dialog.
        return null;
    }
    /**
     * Entry-date picker result, routed to showDate; the other two listeners below follow the same
     * pattern for the range fields.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3)
        {
            // arg1 = year
            // arg2 = month
            // arg3 = day
            showDate(arg1, arg2, arg3);
        }
    };
    /**
     * Sets the range end to the given day and the start to one calendar month earlier. Calendar
     * clamps the day, so the 31st of a month that follows a 30-day month yields the 30th as the
     * start.
     */
    private void showGraphDate(int year, int month, int day)
    {
        Calendar cal = Calendar.getInstance();
        // Resetting to a fixed instant first means set(year, month, day) does not carry over the
        // current time of day; only the date is formatted.
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        Date date = cal .getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        edtToDate.setText(sdf.format(date));
        cal.add(Calendar.MONTH, -1);
        Date newdate= cal.getTime();
        edtFromDate.setText(sdf.format(newdate));

    }

    /**
     * Writes the picked day into the entry date field in dd/MM/yyyy, the pattern
     * AddHealthTrackerApi expects when converting it.
     */
    private void showDate(int year, int month, int day)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        Date date = cal .getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        edtDate.setText(sdf.format(date));
    }
    //Second
    private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3)
        {
            // arg1 = year
            // arg2 = month
            // arg3 = day
            showFromDates(arg1, arg2, arg3);
        }
    };

    /**
     * Same formatting as showDate, but for the from field of the log range.
     */
    private void showFromDates(int year, int month, int day)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        Date date = cal .getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        edtFromDate.setText(sdf.format(date));
    }
    //second
    private DatePickerDialog.OnDateSetListener myDateListener2= new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3)
        {
            // arg1 = year
            // arg2 = month
            // arg3 = day
            showToDates(arg1, arg2, arg3);
        }
    };
    /**
     * Same formatting as showDate, but for the to field of the log range.
     */
    private void showToDates(int year, int month, int day)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        Date date = cal .getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        edtToDate.setText(sdf.format(date));
    }
    // Date picker End
    private void AddHealthTrackerApi()
    {
        // Builds the client for the add-reading endpoint; the request itself is sent by
        // getResponsePOST below.
        InternetManager manager=new InternetManager("https://api.tracker.example/api/HealthTracker/AddHealthTracker");
        //Convert the picked date to the API date format
        String trackerDate="";
        if (!edtDate.getText().toString().trim().equals(""))
        {
            // Converts the dd/MM/yyyy field text to the API form; the quoted 'Z' is literal text,
            // so the time part comes out as the midnight of the picked day followed by a letter Z.
            trackerDate= Utils.dateFormatConversion(edtDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        }
        // Names and values are parallel arrays: position i of name is paired with position i of
        // value, so both must keep the same length and order.
        String[] name={"HealthTrackerId","UserId","TrackerTypeId","TrackerDate","Value1","Value2","Value3","Value4","Value5","Value6","Value7","Value8","Notes"};
        // The reading goes in Value1 and Value2 to Value8 are sent empty, as is HealthTrackerId.
        String[] value={"",PrefernceManager.getSignUpUserId(mActvity),mTrackerId,trackerDate,edtValue.getText().toString(),"","","","","","","",edtNote.getText().toString()};
        manager.getResponsePOST(mActvity, name, value, new InternetManager.ResponseListener()
        {
            @Override
            public void responseSuccess(String successResponse)
            {
                System.out.println("05082015:API Response::"+successResponse);
                try
                {
                    JSONObject object=new JSONObject(successResponse);
                    // Only a Message equal to "Success", ignoring case, counts as saved; a reply
                    // that cannot be parsed shows the error toast.
                    if (object.optString("Message").equalsIgnoreCase("Success"))
                    {
                        Toast.makeText(mActvity, getResources().getString(R.string.health_successeditmsg),Toast.LENGTH_LONG).show();
                        // Clearing also empties the date, so a following save needs a date picked
                        // again before the blank-field check passes.
                        clearValues();
                    }else
                    {
                        Toast.makeText(mActvity, getResources().getString(R.string.health_erroemsg),Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e)
                {
                    Toast.makeText(mActvity, getResources().getString(R.string.health_erroemsg),Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void responseFailure(String failureResponse)
            {
                // Transport-level failures show a separate message from the one used when the
                // reply arrives but is not a success.
                Toast.makeText(mActvity, getResources().getString(R.string.medicine_errormsg),Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Empties only the entry fields; the log range and graph keep their state.
     */
    private void clearValues()
    {
        edtDate.setText("");
        edtValue.setText("");
        edtNote.setText("");
    }
    /**
     * Requests every reading of this tracker type for the signed-in user between the two range
     * dates and hands the reply to the graph.
     */
    private void getHealthTrackerLogApi()
    {
        InternetManager manager=new InternetManager("https://api.tracker.example/api/HealthTracker/HealthTrackerList");
        //Convert the picked dates to the API date format
        String fromDate="";
        if (!edtFromDate.getText().toString().trim().equals(""))
        {
            // Here the pattern uses an unquoted Z, so SimpleDateFormat appends the device's
            // numeric zone offset, for example +0000, rather than a literal letter.
            fromDate= Utils.dateFormatConversion(edtFromDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ssZ");
        }
        String toDate="";
        if (!edtToDate.getText().toString().trim().equals(""))
        {
            toDate= Utils.dateFormatConversion(edtToDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ssZ");
        }
        String[] name={"UserId","TrackerTypeId","FromDate","ToDate"};
        String[] value={PrefernceManager.getSignUpUserId(mActvity),mTrackerId,fromDate,toDate};
        manager.getArrayResponsePOST(mActvity, name, value, new InternetManager.ResponseListener()
        {
            @Override
            public void responseSuccess(String successResponse)
            {
                // A fresh list per reply keeps earlier results from being plotted again.
                graphModelArrayList =new ArrayList<GraphModel>();
                System.out.println("05082015:API Response::"+successResponse);
                try
                {
                    System.out.println("Try block:jsonArray"+successResponse.toString());
                    JSONArray jsonArray = new JSONArray(successResponse);
                    // A line needs two points, so zero or one entries show the graph message and
                    // leave any earlier graph untouched.
                    if (jsonArray.length() <= 1)
                    {
                        Toast.makeText(mActvity, getResources().getString(R.string.graph_errormsg), Toast.LENGTH_LONG).show();
                    } else
                    {
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            graphModelArrayList.add(getGraphModel(jsonObject));
                        }
                        // AddGraphView runs inside this try, so a non-numeric Value1 or an
                        // unreadable date raised while plotting also lands in the catch and shows
                        // the error toast.
                        AddGraphView();
                    }
                }catch (Exception e)
                {
                    System.out.println("Exception:"+e);
                    Toast.makeText(mActvity, getResources().getString(R.string.health_erroemsg),Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void responseFailure(String failureResponse)
            {
                Toast.makeText(mActvity, getResources().getString(R.string.medicine_errormsg),Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Turns each model into a point whose x is the reading's day and whose y is Value1 as a float,
     * then styles the graph and fits the x range to the data.
     */
    private void AddGraphView()
    {

        graphview.setVisibility(View.VISIBLE);
        points= new DataPoint[graphModelArrayList.size()];
        for (int i = 0; i< points.length; i++)
        {
            Date d= null;
            try {
                // modifyDateLayout and ReturnDate together drop the time of day, so every point
                // sits at local midnight and two readings on one day share an x value.
                String parsedate1 = modifyDateLayout(graphModelArrayList.get(i).gettrackerDate());
                System.out.println("modifyDate" + parsedate1);
                d = ReturnDate(parsedate1);
                System.out.println("d.getTime()" + d.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // DataPoint takes the Date's millisecond time as x; DateAsXAxisLabelFormatter below
            // turns those back into date labels.
            points[i]= new DataPoint(d, Float.valueOf(graphModelArrayList.get(i).getValue1()));
        }
        LineGraphSeries<DataPoint> bgseries = new LineGraphSeries<DataPoint>(points);
        // Removing old series first makes a repeated Submit replace the line instead of adding
        // another.
        graphview.removeAllSeries();
        graphview.addSeries(bgseries);
        graphview.setTitle(getResources().getString(R.string.electrolyte));
        graphview.setTitleColor(getResources().getColor(android.R.color.white));
        // set date label formatter
        graphview.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(getBaseContext()));
        // set manual X bounds
        graphview.getViewport().setScrollable(true);
        graphview.getViewport().setXAxisBoundsManual(true);
        // Manual bounds from the lowest and highest x make the viewport span exactly the first to
        // last reading's day.
        graphview.getViewport().setMinX(bgseries.getLowestValueX());
        graphview.getViewport().setMaxX(bgseries.getHighestValueX());
        // as we use dates as labels, the human rounding to nice readable numbers
        // is not necessary
        graphview.getGridLabelRenderer().setNumHorizontalLabels(3);
        graphview.setBackgroundColor(getResources().getColor(R.color.app_bluedark));
        graphview.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
        graphview.getGridLabelRenderer().setVerticalAxisTitleColor(Color.BLUE);
        graphview.getGridLabelRenderer().setHorizontalAxisTitleColor(Color.BLUE);
        bgseries.setThickness(10);
        bgseries.setDrawBackground(true);
        bgseries.setBackgroundColor(getResources().getColor(R.color.app_Light_bluedark));
        bgseries.setColor(Color.WHITE);
        bgseries.setDrawDataPoints(true);
        bgseries.setDataPointsRadius(5.0F);
    }
    /**
     * Copies the three fields the graph uses. optString returns an empty string for a missing key,
     * so an absent Value1 later fails the float parse.
     */
    private GraphModel getGraphModel(JSONObject object)
    {
        graphModel=new GraphModel();
        graphModel.setTrackerId(object.optString("TrackerTypeId"));
        graphModel.settrackerDate(object.optString("TrackerDate"));
        graphModel.setValue1(object.optString("Value1"));
        return graphModel;
    }
    /**
     * DateFormat.parse reads from the start of the text and ignores what follows the seconds, so a
     * server value with extra trailing text still parses; the result keeps only day, month and
     * year.
     */
    public String modifyDateLayout(String inputDate) throws ParseException
    {
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        return new SimpleDateFormat("dd/MM/yyyy").format(date);
    }
    /**
     * Parses dd/MM/yyyy back to a Date at local midnight of that day. The locale format is only
     * used for the console line; the parsed Date is returned as is.
     */
    public Date ReturnDate(String inputDate) throws ParseException
    {
        final java.text.DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        final Date date = formatter.parse(inputDate);
        final java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getApplicationContext());
        dateFormat.format(date);
        System.out.println("newdate" + dateFormat.format(date));
        return date;
    }
}
