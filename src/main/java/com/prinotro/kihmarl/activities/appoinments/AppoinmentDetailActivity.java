/*
 * Shows one appointment that arrives as a serialized model and lets the user act on it. onCreate
 * finds the views, then getIntentData copies the model into them and decides which of the cancel,
 * join-session and free-call buttons show, based on status, type, duration and the free-call and
 * test-call flags; setActionBar then installs the custom header. The model, ApptId and ApptType
 * fields are set once in getIntentData and read later by the click handlers, which start the video
 * or audio call screens with the model in the extras. Before a video call starts, a short system
 * screen-off timeout is raised to thirty minutes, and the old value is passed along.
 */
package com.prinotro.kihmarl.activities.appoinments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.dialog.AppExitDialog;
import com.prinotro.kihmarl.activities.dialog.CancelAppoiDialog;
import com.prinotro.kihmarl.activities.feedback.AddFeedbackActivity;
import com.prinotro.kihmarl.activities.livesession.AudioLiveSessionActivity;
import com.prinotro.kihmarl.activities.livesession.FreeCallVideocallActivity;
import com.prinotro.kihmarl.activities.livesession.VideocallActivity;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.AppoinmentModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class AppoinmentDetailActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {
    /**
     * Holds the same object as this, so the anonymous listeners below can pass the activity as a
     * Context without qualifying it.
     */
    private Activity mActivity;
    private Button btnApptStatus, btnApptCancel, btnFreecall, btnJoinSession;
    private String ApptStaus, ApptType;
    private TextView txtApptStaus, txtApptTime, txtApptID, txtpayment;
    private EditText edtDate, edtReason, edtOderID, edtCountry, edtHospital, edtpaymentID, edtDpt, edtDocName, edtAmount, edtStatus,edtDateTime;
    private ImageView imgDatePicker;
    /**
     * Today's date, read once in initialiseUI, is the starting selection for the date picker built
     * in onCreateDialog; the month is zero-based, as Calendar returns it.
     */
    private Calendar calendar;
    private int year;
    private int month;
    private int day;
    private String ApptId;
    /**
     * Read from the intent extras in getIntentData and read again by every click handler, either
     * directly or through the fields copied from it.
     */
    AppoinmentModel model;
    private RelativeLayout rel;

    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appt_detail);

        mActivity = this;
        // The views must be looked up before getIntentData runs, because it sets their text and
        // visibility.
        initialiseUI();
        // gmodifyDateLayout throws on a start or end time it cannot parse. That call is the last
        // step of getIntentData, so only the time text is left unset, and the header is still set
        // up below.
        try {
            getIntentData();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        setActionBar();
    }

    private void initialiseUI() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        edtDate = (EditText) findViewById(R.id.edtDate);
        edtReason = (EditText) findViewById(R.id.edtReason);

        btnApptStatus = (Button) findViewById(R.id.btnApptStaus);
        btnApptCancel = (Button) findViewById(R.id.btnCancel);
        btnJoinSession = (Button) findViewById(R.id.btnJoinSession);

        imgDatePicker = (ImageView) findViewById(R.id.imgDatePicker);
        txtApptStaus = (TextView) findViewById(R.id.txtApptStaus);
        txtApptTime = (TextView) findViewById(R.id.txtApptTime);
        txtApptID = (TextView) findViewById(R.id.txtApptid);
        btnFreecall = (Button) findViewById(R.id.btnFreecall);
        edtOderID = (EditText) findViewById(R.id.edtorderid);
        edtAmount = (EditText) findViewById(R.id.edtAmount);
        edtStatus = (EditText) findViewById(R.id.edtStatus);
        edtDateTime = (EditText) findViewById(R.id.edtDatetime);
        edtpaymentID = (EditText) findViewById(R.id.edtpaymentID);
        txtpayment = (TextView) findViewById(R.id.txtpayment);
        rel = (RelativeLayout) findViewById(R.id.relPayment);
        TextView txtTitle = (TextView) findViewById(R.id.custom_header_title_text);
        txtTitle.setText(R.string.appt_appoinment_details);


        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        edtCountry = (EditText) findViewById(R.id.edtCountry);
        edtHospital = (EditText) findViewById(R.id.edtHospital);
        edtDpt = (EditText) findViewById(R.id.edtDpt);
        edtDocName = (EditText) findViewById(R.id.edtDocName);

        imgDatePicker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // Any touch on the scroll area hides the soft keyboard. Returning false leaves the event
        // unconsumed, so scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });

        // Starts the free video call only when a connection is available; otherwise it shows a
        // generic error toast and the user stays on this screen.
        btnFreecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.checkInternetConnection(mActivity))
                {
                    // SCREEN_OFF_TIMEOUT is in milliseconds, and 1000 is used if the setting
                    // cannot be read, which is below the threshold and so also triggers the raise.
                    // For example, a device set to 30000 ms is changed to 1800000 ms (thirty
                    // minutes), while one set to 120000 ms is left alone.
                    int screenOffTimeout = android.provider.Settings.System.getInt(getContentResolver(),

                            android.provider.Settings.System.SCREEN_OFF_TIMEOUT, 1000);
                    int value = 1800000;


                    System.out.println("1132016::: "+screenOffTimeout);

                    // raise a short screen timeout so the screen stays on during the call; the call screen puts it back
                    if(screenOffTimeout < 60000){
                        android.provider.Settings.System.putInt(getContentResolver(),
                                android.provider.Settings.System.SCREEN_OFF_TIMEOUT, value);
                    }
                    // The model travels as a Serializable under "model", next to the timeout value
                    // read before the change, so the call screen receives the user's original
                    // setting.
                    Bundle bundle= new Bundle();
                    bundle.putSerializable("model",model);
                    Intent mIntent = new Intent(mActivity, FreeCallVideocallActivity.class);
                    mIntent.putExtra("screenOffTimeout", screenOffTimeout);
                    mIntent.putExtra("ApptId", ApptId);
                    mIntent.putExtra("ApptType", ApptType);
                    mIntent.putExtras(bundle);
                    startActivity(mIntent);
                    // Finishing removes this screen from the back stack, so leaving the free call
                    // does not return here.
                    finish();
                }else{
                    Toast.makeText(mActivity,getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Only the appointment id is handed to the cancel dialog, which is shown over this screen.
        btnApptCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CancelAppoiDialog cdd = new CancelAppoiDialog(mActivity, model.getId());
                cdd.show();
            }
        });

        // Chooses the call screen by appointment type, ignoring case: "3" opens the video call,
        // "2" opens the audio session, and any other type does nothing.
        btnJoinSession.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle= new Bundle();
                bundle.putSerializable("model",model);

                // Uses the same timeout raise as the free-call path: a setting below 60000 ms
                // becomes 1800000 ms, and the old value goes along as "screenOffTimeout".
                if (ApptType.equalsIgnoreCase("3")) {
                    int screenOffTimeout = android.provider.Settings.System.getInt(getContentResolver(),

                            android.provider.Settings.System.SCREEN_OFF_TIMEOUT, 1000);
                    int value = 1800000;


                    System.out.println("1132016::: "+screenOffTimeout);

                    if(screenOffTimeout < 60000){
                        android.provider.Settings.System.putInt(getContentResolver(),
                                android.provider.Settings.System.SCREEN_OFF_TIMEOUT, value);
                    }
                    Intent mIntent = new Intent(mActivity, VideocallActivity.class);
                    mIntent.putExtra("screenOffTimeout", screenOffTimeout);
                    mIntent.putExtra("ApptId", ApptId);
                    mIntent.putExtra("ApptType", ApptType);
                    mIntent.putExtras(bundle);
                    // Unlike the audio and free-call paths, this path does not finish, so this
                    // screen stays under the video call.
                    startActivity(mIntent);
                 }
                // Audio sessions need no change to the screen timeout, and this screen is finished
                // once the session starts.
                if(ApptType.equalsIgnoreCase("2")){
                    Intent mIntent = new Intent(mActivity, AudioLiveSessionActivity.class);
                    mIntent.putExtra("ApptId", ApptId);
                    mIntent.putExtra("ApptType", ApptType);
                    mIntent.putExtras(bundle);
                    startActivity(mIntent);
                    finish();
                }

            }
        });
    }

    private void setTimeout(int screenOffTimeout) {
        int time;
        switch(screenOffTimeout){
            case 0:
                time = 15000;
                break;
            case 1:
                time = 30000;
                break;
            case 2:
                time = 60000;
                break;
            case 3:
                time = 120000;
                break;
            case 4:
                time = 600000;
                break;
            case 5:
                time = 1800000;
                break;
            default:
                time = -1;
        }
        android.provider.Settings.System.putInt(getContentResolver(),android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
                time);
    }

    private void showExitDialog(String msg) {
        final AppExitDialog appExitDialog = new AppExitDialog(this, msg);
        appExitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        appExitDialog.setCancelable(true);
        appExitDialog.show();
    }

    /**
     * Sets button visibility in layered steps, where later checks override earlier ones. Cancel is
     * shown for Approved, Rejected or Requested, and join is first shown for Approved appointments
     * of type "2" or "3". Unless the "status" extra is "direct", the duration and the free-call
     * and test-call flags can then hide or show join and hide free call.
     */
    private void getIntentData() throws ParseException {
        model = (AppoinmentModel) getIntent().getExtras().getSerializable("model");
        if (model != null) {
            ApptStaus = model.getmStatus();
            ApptType = model.getmType();
            ApptId = model.getId();
            if (ApptStaus.equalsIgnoreCase("Approved") || ApptStaus.equalsIgnoreCase("Rejected") || ApptStaus.equalsIgnoreCase("Requested") ) {
                btnApptCancel.setVisibility(View.VISIBLE);
            }
            if (ApptStaus.equalsIgnoreCase("Approved") && (ApptType.equalsIgnoreCase("2") || ApptType.equalsIgnoreCase("3"))) {
                btnJoinSession.setVisibility(View.VISIBLE);
            }
            // A "direct" opening hides the payment block and the free-call button and skips every
            // duration and flag check below. The "status" extra must be present, because its value
            // is compared with equals.
            if(getIntent().getStringExtra("status").equals("direct"))
            {
                rel.setVisibility(View.GONE);
                txtpayment.setVisibility(View.GONE);
                btnFreecall.setVisibility(View.GONE);
            }
            else {
                // The duration is parsed as a float. A Cancelled appointment hides join, a
                // duration of 3 or less defers to the free-call flag, and anything above 3 hides
                // join. For example, "2.5" with the flag set to "false" shows join even if the
                // status check above did not.
                float intDuration = Float.valueOf(model.getmDuration());

                if (ApptStaus.equals("Cancelled")) {
                    btnJoinSession.setVisibility(View.GONE);
                }
                else if(intDuration<=3)
                {
                    // The flag arrives as text: "null" leaves join as it was, "true" hides it, and
                    // any other value shows it.
                    if(!model.getmIsfreecall().equals("null")) {
                        if (model.getmIsfreecall().equals("true")) {
                            btnJoinSession.setVisibility(View.GONE);
                        } else {
                            btnJoinSession.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else{
                    btnJoinSession.setVisibility(View.GONE);
                }

                // Whenever the test-call flag is not "null", every branch hides the free-call
                // button. The branches differ only in that Cancelled, Expired and Rejected also
                // hide join, so free call keeps its layout visibility only when this flag is
                // "null".
                if(!model.getmIsTestcall().equals("null")) {
                    if (model.getmIsTestcall().equals("true")) {
                        btnFreecall.setVisibility(View.GONE);
                    }
                    else if(ApptStaus.equals("Cancelled"))
                    {
                        btnJoinSession.setVisibility(View.GONE);
                        btnFreecall.setVisibility(View.GONE);
                    }
                    else if(ApptStaus.equals("Expired"))
                    {
                        btnJoinSession.setVisibility(View.GONE);
                        btnFreecall.setVisibility(View.GONE);
                    }
                    else if(ApptStaus.equals("Rejected")){
                        btnJoinSession.setVisibility(View.GONE);
                        btnFreecall.setVisibility(View.GONE);
                    }
                    else {
                        btnFreecall.setVisibility(View.GONE);
                    }
                }

            }
            // The stored date uses a 'T' separator before the time and is shown as day/month/year.
            edtDate.setText(Utils.dateFormatConversion(model.getmAppointmentDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
            // Sets the status text colour. Cancelled and Rejected share the rejected colour,
            // Expired uses the app colour, and any unlisted status keeps the button's default
            // colour. Matching here ignores case, unlike the Cancelled, Expired and Rejected
            // checks in the non-direct branch.
            if (model.getmStatus().equalsIgnoreCase("Cancelled")) {
                btnApptStatus.setTextColor(mActivity.getResources().getColor(R.color.appt_rejected));
            } else if (model.getmStatus().equalsIgnoreCase("Approved")) {
                btnApptStatus.setTextColor(mActivity.getResources().getColor(R.color.appt_approved));
            } else if (model.getmStatus().equalsIgnoreCase("Requested")) {
                btnApptStatus.setTextColor(mActivity.getResources().getColor(R.color.appt_requested));
            } else if (model.getmStatus().equalsIgnoreCase("Rejected")) {
                btnApptStatus.setTextColor(mActivity.getResources().getColor(R.color.appt_rejected));
            } else if (model.getmStatus().equalsIgnoreCase("Completed")) {
                btnApptStatus.setTextColor(mActivity.getResources().getColor(R.color.appt_completed));
            }
            else if (model.getmStatus().equalsIgnoreCase("Expired")) {
                btnApptStatus.setTextColor(mActivity.getResources().getColor(R.color.appcolor));
            }
            btnApptStatus.setText(model.getmStatus());

            edtCountry.setText(model.getmCountryName());
            edtHospital.setText(model.getmHospitalName());
            edtDpt.setText(model.getmDepartmentName());
            edtDocName.setText(model.getmDoctor());

            // Payment fields hold the text "null" when absent; such fields are skipped, leaving
            // whatever text the layout gives them.
            if (!model.getmOrderId().equals("null")) {
                edtOderID.setText(model.getmOrderId());
            }
            if (!model.getmPaymentStatus().equals("null")) {
                if(model.getmPaymentStatus().equals("Failed")){
                    edtStatus.setText("Processed");
                }
                else {
                    edtStatus.setText(model.getmPaymentStatus());
                }
            }
            // For display, "0" is shown as is and "0.0" becomes "0". A longer value loses its last
            // four characters, so "10.500" shows "10", while a value shorter than four characters,
            // such as "5.5", is shown unchanged.
            if (!model.getmAmount().equals("null")) {
                if(model.getmAmount().equals("0"))
                {
                    edtAmount.setText(model.getmAmount());
                }
                else if(model.getmAmount().equals("0.0"))
                {
                    edtAmount.setText("0");
                }
                else{
                    String Amount = model.getmAmount().length() < 4 ? model.getmAmount()
                            : model.getmAmount().substring(0, model.getmAmount().length() - 4);
                    edtAmount.setText(Amount);
                }

            }

            // The payment time is shown as dd-MM-yyyy with a 12-hour hour and no AM/PM marker.
            if (!model.getmPaymentDateTime().equals("null")) {
                edtDateTime.setText(Utils.dateFormatConversion(model.getmPaymentDateTime(),"yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy hh:mm"));
            }
            if (!model.getmPaymentId().equals("null")) {
                edtpaymentID.setText(model.getmPaymentId());
            }
            edtReason.setText(model.getmReason());
            // Start and end are each reduced to a 12-hour time with a marker and joined with "-".
            // If either one fails to parse, the exception leaves getIntentData.
            txtApptTime.setText(gmodifyDateLayout(model.getmStartTime()) + "-" + gmodifyDateLayout(model.getmEndTime()));
        }
    }

    /**
     * Replaces the action bar content with the custom header: the left image finishes this screen
     * and the right image opens the feedback screen. The home and up affordances are turned off so
     * that only the custom view shows.
     */
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Scrolls back to the top so the details start at their first field.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        View mCustomView = mInflater.inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.appoinments));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        ImageView custom_header_iv_right = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
        custom_header_iv_right.setVisibility(View.VISIBLE);
        custom_header_iv_right.setBackgroundResource(R.drawable.videohelpicon);
        custom_header_iv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mActivity, AddFeedbackActivity.class);
                startActivity(mIntent);
            }
        });
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /**
     * Builds a date picker for dialog id 999, seeded with the year, month and day captured in
     * initialiseUI. Any other id gets null, so no dialog is created for it.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            return new DatePickerDialog(this, myDateListener, year, month, day);
        }
        return null;
    }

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
     * Accepts only a date whose computed instant is after the current moment and writes it as
     * dd/MM/yyyy. Otherwise it shows a validation toast and keeps the old text.
     */
    private void showDate(int year, int month, int day) {

        Calendar cal = Calendar.getInstance();
        // Resetting to the epoch first fixes the time-of-day fields instead of leaving the current
        // time in them. The set call then replaces only the year, month and day, so the result
        // depends only on the chosen day.
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        Date chosenDate = cal.getTime();
        SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");

        if (System.currentTimeMillis() < chosenDate.getTime()) {
            edtDate.setText(format1.format(chosenDate));
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.appt_date_validationmsg), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Parses the server form with its 'T' separator and returns only the time, in 12-hour form
     * with an AM/PM marker; a time part of 14:05:00 gives "02:05 PM". The marker text follows the
     * default locale, and unparseable input throws a ParseException to the caller.
     */
    public String gmodifyDateLayout(String inputDate) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        return sdf.format(date);
    }

    private void cancelAppointmentAPI() {

        String urlStr = "https://kihmarlapi.example/api/Appointment/DeleteAppoinment?AppointmentId=" + model.getId();
        InternetManager manager = new InternetManager(urlStr);

        String[] tags = { "" };
        String[] values = { "" };

        manager.getResponsePOST(mActivity, tags, values, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String result) {
                System.out.println("27112015:Cancel API Response::" + result);

                try {
                    JSONObject jobj = new JSONObject(result);

                    if (jobj.optString("Message").equalsIgnoreCase("Success")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.appoinment_success_cancellationmsg), Toast.LENGTH_LONG)
                                .show();
                        finish();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void responseFailure(String failureMessage) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();

            }
        });

    }

}
