/*
 * Edits an existing surgery record passed in as a serialized SurgeryModel and posts the changes to
 * the edit-surgery endpoint. onCreate sets up the widgets and today's date, then getIntentData
 * copies the model into the fields and re-seeds the date picker with the stored date. Save checks
 * connectivity and that no field is blank before editSurgeryApi sends the model's id with the
 * edited values. A success message closes the screen; any other reply, a parse error or a network
 * failure shows an error and keeps the edits on screen.
 */
package com.prinotro.kihmarl.activities.surgery;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.SurgeryModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class EditSurgeryActivity extends ActionBarActivity implements APIConstants, JsonTagConstants {
    private EditText edtName, edtImplants, edtDate, edtDone, edtNotes;
    private Button btnSave;
    private Activity mActivity;
    private ImageView imgDatePicker;
    private Calendar calendar;
    private int year;
    private int month;
    private int day;
    ScrollView scrollView;
    /**
     * The record being edited, read in getIntentData; its id is what tells the server which
     * surgery to update.
     */
    private SurgeryModel model;
    private TextView txtSurgeryLabel;

    /*****************
     * method call when activity was created
     *****************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surgery);
        mActivity = this;
        // initialiseUI must run before getIntentData, which writes into the fields and reads the
        // calendar created there.
        initialiseUI();
        getIntentData();
        setActionBar();

    }

    /*****************
     * method to get Intent data using Bundle.
     *****************/
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        // The caller must put the record under the "model" key as a Serializable extra.
        model = (SurgeryModel) bundle.getSerializable("model");
        if (model != null) {
            edtName.setText(model.getmName());
            edtImplants.setText(model.getmDevices());
            edtDone.setText(model.getmDoctorDone());
            edtNotes.setText(model.getmNotes());
            // The stored yyyy-MM-dd'T'HH:mm:ss value is turned into the dd/MM/yyyy form that
            // showDate writes and editSurgeryApi parses back.
            edtDate.setText(Utils.dateFormatConversion(model.getmDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
            // The calendar is moved to the shown date and the seed values are read back from it,
            // so the picker opens on the stored date rather than today.
            Utils.setDay(calendar, edtDate.getText().toString());
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        // The screen heading shows the surgery's name instead of a fixed title.
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(model.getmName());
    }

    /*****************
     * method to initialise all UI components
     *****************/
    private void initialiseUI() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        edtName = (EditText) findViewById(R.id.edtName);
        edtImplants = (EditText) findViewById(R.id.edtImplantName);
        edtDate = (EditText) findViewById(R.id.edtDate);
        edtDone = (EditText) findViewById(R.id.edtDoneBy);
        edtNotes = (EditText) findViewById(R.id.edtReason);
        btnSave = (Button) findViewById(R.id.btnSave);
        txtSurgeryLabel = (TextView) findViewById(R.id.txtSurgeryLabel);
        txtSurgeryLabel.setText(getResources().getString(R.string.surgery_label));
        imgDatePicker = (ImageView) findViewById(R.id.imgDatePicker);
        // Today is only a default here; unlike the add screen there is no prefill, because
        // getIntentData fills the date from the record.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        imgDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                // Opens the same managed dialog id 999 as the date field's click; the dialog is
                // built on the first request and reused afterwards.
                showDialog(999);

            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.checkInternetConnection(mActivity)) {
                    // Trimmed values must all be non-empty; a field cleared during editing blocks
                    // the save with a warning.
                    if (!edtName.getText().toString().trim().equals("") && !edtImplants.getText().toString().trim().equals("") && !edtDate.getText().toString().trim().equals("")
                            && !edtDone.getText().toString().trim().equals("") && !edtNotes.getText().toString().trim().equals("")) {
                        editSurgeryApi();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.surgery_warningmsg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }

            }
        });

        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                showDialog(999);
            }
        });
    }

    /*****************
     * method to set Action bar custom view
     ****************/
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(
                R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView
                .findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.surgery));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        ImageView imgViewRight = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                // Back here only closes the screen and, unlike the add screen, ignores the list's
                // empty flag, since the record being edited already exists.
                finish();
            }
        });

        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /*****************
     * method to create the Date Picker Dialog for the given ID.
     ****************/
    @Override
    protected Dialog onCreateDialog(int id) {
        // Because the dialog is created once and cached, year, month and day must already hold the
        // record's date before the first request, which onCreate ensures by calling getIntentData
        // first.
        if (id == 999) {
            DatePickerDialog dailog = new DatePickerDialog(this, myDateListener,
                    year, month, day);
            Calendar c = Calendar.getInstance();
            Date currentDate = c.getTime();
            // Future dates cannot be chosen; an existing date later than now would leave the
            // picker clamped to today.
            dailog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dailog;
        }
        return null;
    }

    /*****************
     * method call when Date has Set from Date Picker Dailog
     ****************/
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            showDate(arg1, arg2, arg3);
        }
    };

    /*****************
     * method to display Selected date on UI
     ****************/
    private void showDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // Clearing sets the time to local midnight, so today and earlier days pass the check below
        // and a later day leaves the field unchanged.
        cal.clear();
        cal.set(year, month, day);
        Date date = cal.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        if (System.currentTimeMillis() > date.getTime()) {
            edtDate.setText(sdf.format(date));
        }

    }

    /*******************
     * method to call Edit Surgery  API
     *******************/
    private void editSurgeryApi() {
        InternetManager manager = new InternetManager("https://api.surgeryapp.example/api/Settings/EditRecentSurgeries");
        String mDate = "";
        if (!edtDate.getText().toString().trim().equals("")) {
            // Converts the display date back into the yyyy-MM-dd'T'HH:mm:ss'Z' form sent to the
            // server.
            mDate = Utils.dateFormatConversion(edtDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        }
        String[] name = {"SurgeryId", "UserId", "SurgeryName", "ImplantsDevices", "SurgeryDate", "SurgeryDoneBy", "SurgeryNotes"};
        // Matches the name array by index; the model's id goes in the SurgeryId slot so the
        // existing record is updated rather than a new one made.
        String[] value = {model.getmId(), PrefernceManager.getSignUpUserId(mActivity), edtName.getText().toString(), edtImplants.getText().toString(), mDate, edtDone.getText().toString(), edtNotes.getText().toString()};
        manager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("10072015:Surgery API Response::" + successResponse);
                try {
                    System.out.println("TRY BLOCK::");
                    JSONObject object = new JSONObject(successResponse);
                    // A missing Message yields an empty string and so counts as a failure; the
                    // match ignores case.
                    if (object.optString("Message").equalsIgnoreCase("Success")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.surgery_successeditmsg), Toast.LENGTH_LONG).show();
                        // Closing returns to the previous screen; the list flag is left alone
                        // because the record already existed.
                        mActivity.finish();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.surgery_erroemsg), Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    System.out.println("Exception::" + e);
                    Toast.makeText(mActivity, getResources().getString(R.string.surgery_erroemsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.surgery_erroemsg), Toast.LENGTH_LONG).show();

            }
        });


    }
}
