/*
 * Collects a new medication entry (name, illness, form, strength, usage, dosage, count, start and
 * end dates, long-term flag and a note) and posts it to a remote service. onCreate builds the
 * screen through initialiseUI and setActionBar. initialiseUI fills the spinners, seeds both date
 * fields with today's date and wires the pickers, save and cancel. Save checks the connection and
 * the required text fields, then AddMedicationApi reads every widget, converts the dates and sends
 * matching name and value arrays. Cancel and the header back image share one navigation rule
 * driven by the static MedicationListActivity.isMedListEmpty string, which a successful save sets
 * to "false".
 */
package com.prinotro.kihmarl.activities.medication;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.healthprofile.HealthProfileActivity;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.HeaderManager;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * Screen for adding one medication; it also exposes the API and JSON tag constants through the two
 * interfaces it implements.
 */
public class AddMedicationActivity extends ActionBarActivity implements APIConstants, JsonTagConstants {

    private Activity mActivity;
    private ImageView imgEndDatePicker;
    private ImageView imgStartDatePicker;
    private String[] usage, dosage, form, strength;
    private EditText edtIllness, edtMedicineName, edtEndDate, edtStartDate, edtStrength, edtNote, edtQuantity;
    private Spinner spnDosage, spnForm, spnStrength, spnUsage, spnCount;
    private Button btnSave, btnCancel;
    /**
     * Spinner selections, read only inside AddMedicationApi at the moment of sending, so they
     * always reflect the current choices.
     */
    private String strdosage, strusage, strform, strStrength, strStrengthForm, strQuantityForm;
    private RelativeLayout mHeader;
    private HeaderManager mHeaderManager;
    private ImageView mBackButton;
    private CheckBox chkLongTerm;
    ScrollView scrollView;
    /**
     * Mirrors the long-term checkbox and starts false to match an unchecked box; its toString()
     * gives the "true" or "false" text sent as LongTerm.
     */
    private Boolean checkState = false;
    private Calendar calendar;
    /**
     * Today's date taken once in initialiseUI, with month zero-based as Calendar returns it; both
     * date pickers open on these values.
     */
    private int year, month, day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medication);
        // Stored before initialiseUI because the listeners, the keyboard helper and the API call
        // all use mActivity as their context.
        mActivity = this;
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        edtStartDate = (EditText) findViewById(R.id.edtStartDate);
        edtEndDate = (EditText) findViewById(R.id.edtEnDate);
        imgStartDatePicker = (ImageView) findViewById(R.id.imgStartDate);
        imgEndDatePicker = (ImageView) findViewById(R.id.imgEndDate);
        btnSave = (Button) findViewById(R.id.btnSave);
        spnUsage = (Spinner) findViewById(R.id.spnUsage);
        spnDosage = (Spinner) findViewById(R.id.spnDosage);
        spnForm = (Spinner) findViewById(R.id.spnForm);
        spnStrength = (Spinner) findViewById(R.id.spnStrength);
        spnCount = (Spinner) findViewById(R.id.spnCount);
        edtMedicineName = (EditText) findViewById(R.id.edtMedicineName);
        edtIllness = (EditText) findViewById(R.id.edtIllness);
        edtStrength = (EditText) findViewById(R.id.edtStrength);
        edtQuantity = (EditText) findViewById(R.id.edtQuantity);
        edtNote = (EditText) findViewById(R.id.edtNote);
        chkLongTerm = (CheckBox) findViewById(R.id.chkLongTerm);
        btnCancel = (Button) findViewById(R.id.btnCancel);

        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.new_medication));

        // Any touch on the scroll view hides the soft keyboard; returning false leaves the event
        // unconsumed, so scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });


        // Each spinner is backed by a string-array resource and uses the platform dropdown item
        // layout; the first array entry is the default selection sent if the user changes nothing.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.med_usages));
        spnUsage.setAdapter(adapter);


        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.med_dosages));
        spnDosage.setAdapter(adapter1);


        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.med_forms));
        spnForm.setAdapter(adapter2);


        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.med_strengths));
        spnStrength.setAdapter(adapter3);

        ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.med_count));
        spnCount.setAdapter(adapter4);

        // Keeps checkState in step with the checkbox so the save path can read it without touching
        // the view.
        chkLongTerm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkState = isChecked;
            }
        });
        // get the current date
        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January is 0; the date pickers take the same
        // convention, while showDate formats it back to a one-based "MM".
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // set current date into the date fields
        showDate(year, month, day);

        // cDate is created here but not read anywhere in this class.
        Date cDate = new Date();

        // The start-date image and the start-date text field both open the same dialog id, so
        // either one changes only the start field.
        imgStartDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(999);
            }
        });

        imgEndDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(998);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.checkInternetConnection(mActivity)) {
                    // Medicine name, both dates, quantity, illness and note must each be non-blank
                    // after trimming; the strength text is not checked, so it may be sent empty.
                    if (!edtMedicineName.getText().toString().trim().equals("") && !edtStartDate.getText().toString().trim().equals("") && !edtEndDate.getText().toString().trim().equals("") && !edtQuantity.getText().toString().trim().equals("") && !edtIllness.getText().toString().trim().equals("") && !edtNote.getText().toString().trim().equals("")) {
                        AddMedicationApi();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.medicine_warningmsg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });
        // When the flag is "false" the screen just closes and returns to whatever started it. When
        // it is "true" it reopens HealthProfileActivity, with CLEAR_TOP removing activities above
        // it, and then closes. Any other value leaves the screen open.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("20112015:MedicationListActivity.isMedListEmpty:" + MedicationListActivity.isMedListEmpty);

                if (MedicationListActivity.isMedListEmpty.equals("false")) {
                    System.out.println("20112015:MedicationListActivity.isMedListEmpty:" + MedicationListActivity.isMedListEmpty);
                    mActivity.finish();
                } else if (MedicationListActivity.isMedListEmpty.equals("true")) {
                    System.out.println("20112015:MedicationListActivity.isMedListEmpty:" + MedicationListActivity.isMedListEmpty);
                    Intent mIntent = new Intent(AddMedicationActivity.this,
                            HealthProfileActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mIntent);
                    mActivity.finish();
                }

            }
        });

        // The date text fields act as buttons as well, so tapping the text opens the same picker
        // as the matching image.
        edtStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(999);
            }
        });
        edtEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(998);
            }
        });
    }

    public void setActionBar() {

        // The default home and up controls are turned off so only the inflated custom header shows
        // in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.medication));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        ImageView imgRight = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);

        imgView.setBackgroundResource(R.drawable.back);

        // Applies the same navigation rule as the cancel button, so both exits behave alike for
        // the same isMedListEmpty value.
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("20112015:MedicationListActivity.isMedListEmpty:" + MedicationListActivity.isMedListEmpty);

                if (MedicationListActivity.isMedListEmpty.equals("false")) {
                    System.out.println("20112015:MedicationListActivity.isMedListEmpty:" + MedicationListActivity.isMedListEmpty);

                    mActivity.finish();
                } else if (MedicationListActivity.isMedListEmpty.equals("true")) {
                    System.out.println("20112015:MedicationListActivity.isMedListEmpty:" + MedicationListActivity.isMedListEmpty);

                    Intent mIntent = new Intent(AddMedicationActivity.this,
                            HealthProfileActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mIntent);
                    mActivity.finish();
                }
            }
        });


        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    // 999 opens the start date picker, 998 the end date picker
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        // Both dialogs open on the date captured in initialiseUI. Through showDialog each id's
        // dialog is created once and then reused, so reopening a picker shows its last chosen
        // date. Any other id yields no dialog.
        if (id == 999) {
            return new DatePickerDialog(this, myDateListener, year, month, day);
        } else if (id == 998) {
            return new DatePickerDialog(this, myDateListener1, year, month, day);
        }
        return null;
    }

    /**
     * Start-date listener for the dialog built with id 999; it writes only the start field.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            // arg1 = year
            // arg2 = month
            // arg3 = day
            showStartDate(arg1, arg2, arg3);

        }
    };

    /**
     * End-date listener for the dialog built with id 998; it writes only the end field.
     */
    private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            // arg1 = year
            // arg2 = month
            // arg3 = day
            showEndDate(arg1, arg2, arg3);

        }
    };

    /**
     * Formats the given day as dd/MM/yyyy into both date fields.
     */
    private void showDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // Clearing the calendar first means the time of day is local midnight, not taken from the
        // current clock. set() then changes only the date.
        cal.clear();
        cal.set(year, month, day);
        Date date = cal.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        // The fields are filled only when that midnight lies in the past. For today's date it
        // always does, so on opening both fields show today; a future day would leave them
        // unchanged.
        if (System.currentTimeMillis() > date.getTime()) {
            edtStartDate.setText(sdf.format(date));
            edtEndDate.setText(sdf.format(date));
        }
    }

    private void showEndDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // Resetting to epoch millis and then calling set() replaces only the year, month and day,
        // so the time of day is whatever the epoch is in the local zone; only the date is
        // formatted, so that time never appears. A picker month of 2 shows as "03".
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        edtEndDate.setText(sdf.format(date));
    }

    private void showStartDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        edtStartDate.setText(sdf.format(date));
    }

    /**
     * Builds the request from the current widget values and posts it; the outcome arrives through
     * the listener callbacks, which close the screen only on success.
     */
    private void AddMedicationApi() {
        InternetManager manager = new InternetManager("https://api.example/api/Settings/AddMedication");
        strform = spnForm.getSelectedItem().toString();
        strdosage = spnDosage.getSelectedItem().toString();
        strusage = spnUsage.getSelectedItem().toString();
        strStrength = spnStrength.getSelectedItem().toString();
        // The strength-form value is read from the same strength spinner as strStrength, and only
        // strStrengthForm is sent.
        strStrengthForm = spnStrength.getSelectedItem().toString();
        strQuantityForm = spnCount.getSelectedItem().toString();

        // Turns the displayed dd/MM/yyyy text into a yyyy-MM-dd'T'HH:mm:ss form with a literal 'Z'
        // suffix, so "07/03/" followed by a year becomes that year with "-03-07T" and the parsed
        // time.
        String startDate = Utils.dateFormatConversion(edtStartDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        String endDate = Utils.dateFormatConversion(edtEndDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");

        System.out.println("17072015:Date:" + startDate);
        // name and value are paired by index, so both arrays hold 15 entries in the same order;
        // adding, removing or moving a field in one without the other sends values under the wrong
        // keys.
        String[] name = {
                "MedicationId",
                "UserId",
                "MedicineName",
                "Illness",
                "MedicineForm",
                "MedicineStrength",
                "MedicineTaking",
                "Quantity",
                "MedicineWhen",
                "StartDate",
                "EndDate",
                "LongTerm",
                "GeneralInstruction",
                "MedicineStrengthForm",
                "QuantityForm"};
        // MedicationId is sent empty because this is a new record, and UserId comes from the
        // stored sign-up id.
        String[] value = {"",
                PrefernceManager.getSignUpUserId(mActivity),
                edtMedicineName.getText().toString(),
                edtIllness.getText().toString(),
                strform,
                edtStrength.getText().toString(),
                strusage,
                edtQuantity.getText().toString(),
                strdosage,
                startDate,
                endDate,
                checkState.toString(),
                edtNote.getText().toString(),
                strStrengthForm,
                strQuantityForm
        };
        manager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("10072015:API Response::" + successResponse);
                try {
                    JSONObject json = new JSONObject(successResponse);
                    String msg = "";
                    msg = json.optString("Message");
                    // Success is judged only by the Message field, compared ignoring case; a
                    // missing field gives an empty string and falls to the error toast.
                    if (msg.equalsIgnoreCase("Success")) {
                        // Setting the shared flag to "false" means later cancel or back on these
                        // screens just closes instead of reopening the health profile.
                        MedicationListActivity.isMedListEmpty = "false";
                        Toast.makeText(mActivity, getResources().getString(R.string.medicine_successmsg), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    System.out.println("Exception::" + e);
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                // Transport or server failures show the same error text as a non-success message,
                // and the form stays filled so the user can retry.
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The hardware back key always just closes the screen, without consulting isMedListEmpty as
     * the header back image and cancel do.
     */
    @Override
    public void onBackPressed() {
        mActivity.finish();
    }
}
