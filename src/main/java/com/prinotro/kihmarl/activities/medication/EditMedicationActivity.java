/*
 * Lets the user view, change or delete one medication record passed in through the launching
 * Intent. onCreate wires the views and listeners, fills the form from the MedicationModel, then
 * installs a custom action bar. Save checks connectivity and the required text fields, converts
 * the dates to the server format and posts every field. Delete posts only the record id. Both
 * calls read the "Message" field of the JSON reply, and "Success" closes the screen. Form,
 * strength form, quantity form, usage and dosage are shown in disabled fields and sent back
 * exactly as they were loaded from the model.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.HeaderManager;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.MedicationModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * Screen for one medication entry. It implements the two constant interfaces only to inherit their
 * constants.
 */
public class EditMedicationActivity extends ActionBarActivity implements APIConstants, JsonTagConstants {

    private EditText spnCount, edtStartDate, edtEndDate, spnUsage, spnDosage, spnForm, spnStrength, edtMedicineName, edtIllness, edtStrength, edtQuantity, edtNote;
    private ImageView imgStartDatePicker, imgEndDatePicker, mBackButton;
    private Button btnSave, btnCancel, btnDelete;
    private CheckBox chkLongTerm;
    /**
     * Mirrors the long-term checkbox through its change listener. The save request reads this
     * instead of the checkbox itself.
     */
    private Boolean checkState = false;
    private String[] strength, dosage, usage, form;
    private Activity mActivity;
    ScrollView scrollView;
    private RelativeLayout mHeader;
    private HeaderManager mHeaderManager;
    private ArrayList<String> qualityarry, howarray;
    private ArrayList<String> dosageArray;
    /**
     * Today's date, taken once in initialiseUI. Every date picker dialog opens on these values,
     * whatever the text fields hold.
     */
    private Calendar calendar;
    private int year;
    private int month;
    private int day;
    private MedicationModel model;
    /**
     * Values that cannot be edited. They are copied from the model in getIntentData and posted
     * back unchanged on save.
     */
    private String strStrengthForm, strQuantityForm, strStrength, strusage, strdosage, strform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicationdetailview);
        mActivity = this;
        // Order matters here. initialiseUI registers the checkbox listener and sets both date
        // fields to today, and getIntentData then overwrites those fields from the model. Swapping
        // the two calls would let today's date win and would skip syncing checkState.
        initialiseUI();
        getIntentData();
        setActionBar();
    }

    private void initialiseUI() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        spnCount = (EditText) findViewById(R.id.spnCount);
        edtStartDate = (EditText) findViewById(R.id.edtStartDate);
        edtEndDate = (EditText) findViewById(R.id.edtEnDate);
        imgStartDatePicker = (ImageView) findViewById(R.id.imgStartDate);
        imgEndDatePicker = (ImageView) findViewById(R.id.imgEndDate);
        btnSave = (Button) findViewById(R.id.btnSave);
        spnUsage = (EditText) findViewById(R.id.spnUsage);
        spnDosage = (EditText) findViewById(R.id.spnDosage);
        spnForm = (EditText) findViewById(R.id.spnForm);
        spnStrength = (EditText) findViewById(R.id.spnStrength);
        edtMedicineName = (EditText) findViewById(R.id.edtMedicineName);
        edtIllness = (EditText) findViewById(R.id.edtIllness);
        edtStrength = (EditText) findViewById(R.id.edtStrength);
        edtQuantity = (EditText) findViewById(R.id.edtQuantity);
        edtNote = (EditText) findViewById(R.id.edtNote);
        chkLongTerm = (CheckBox) findViewById(R.id.chkLongTerm);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnDelete = (Button) findViewById(R.id.btnDelete);

        btnDelete.setVisibility(View.VISIBLE);

        // These fields show values chosen elsewhere and are read-only here. What gets saved comes
        // from the str* copies, not from their text.
        spnCount.setEnabled(false);
        spnUsage.setEnabled(false);
        spnDosage.setEnabled(false);
        spnForm.setEnabled(false);
        spnStrength.setEnabled(false);

        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.eprescription_details));
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                // Returning false leaves the touch unconsumed, so the view still scrolls after the
                // keyboard is hidden.
                return false;
            }
        });

        chkLongTerm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkState = isChecked;
            }
        });

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Today at midnight is earlier than now, so showDate's past-date check passes and both
        // fields start as today. getIntentData later replaces them, with an empty string if the
        // model's date is "null".
        showDate(year, month, day);
        Date currentdate = new Date();

        imgStartDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id 999 is the start date picker. onCreateDialog must use the same ids.
                showDialog(999);
            }
        });

        imgEndDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id 998 is the end date picker.
                showDialog(998);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Utils.checkInternetConnection(mActivity)) {
                        // All six fields are required after trimming, including the note. The
                        // strength field is not checked. A date left empty because the model held
                        // "null" blocks saving until a date is picked.
                        if (edtMedicineName.getText().toString().trim().equals("") || edtStartDate.getText().toString().trim().equals("") || edtEndDate.getText().toString().trim().equals("") ||
                                edtQuantity.getText().toString().trim().equals("") || edtIllness.getText().toString().trim().equals("") || edtNote.getText().toString().trim().equals("")) {

                            Toast.makeText(mActivity, getResources().getString(R.string.medicine_warningmsg), Toast.LENGTH_LONG).show();
                        } else {
                            editMedicationApi();
                        }
                } else {
                    Toast
                            .makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG)
                            .show();

                }


            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Utils.checkInternetConnection(mActivity)) {
                    // Delete is not confirmed. It runs as soon as a connection is reported.
                    deleteMedicationAPI();
                } else {
                    Toast
                            .makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG)
                            .show();

                }
            }
        });


    }


    /**
     * Expects the Intent extras to contain a Serializable MedicationModel under "model".
     * getExtras() is dereferenced directly, so a missing bundle throws. Every getter compared with
     * equals must return a non-null string. The text "null" is treated as an absent value.
     */
    private void getIntentData() {
        model = (MedicationModel) getIntent().getExtras().getSerializable("model");
        if (model != null) {

            String Form = model.getmForm();
            spnForm.setText(Form);
            String StrengthForm = model.getmMedicineStrengthForm();
            spnStrength.setText(StrengthForm);
            // Each of these lists receives at most the one value taken from the model.
            qualityarry = new ArrayList<String>();

            String QuantityForm = model.getmQuantityForm();
            howarray = new ArrayList<String>();
            String How = model.getmTakingCourse();
            howarray.add(How);
            spnUsage.setText(How);
            String When = model.getmWhen();
            dosageArray = new ArrayList<String>();
            dosageArray.add(When);
            spnDosage.setText(When);
            strform = Form; strStrengthForm = StrengthForm; strQuantityForm = QuantityForm; strusage = How; strdosage = When;
            if (model.getmStartDate().equals("null")) {
                edtStartDate.setText("");
            } else {
                // Converts the server form, such as seconds precision with a literal T, into the
                // dd/MM/yyyy form the pickers and the save step use.
                edtStartDate.setText(Utils.dateFormatConversion(model.getmStartDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
            }
            if (model.getmEndDate().equals("null")) {
                edtEndDate.setText("");
            } else {
                edtEndDate.setText(Utils.dateFormatConversion(model.getmEndDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
            }
            if (model.getmGeneralInstructions().equals("null")) {
                edtNote.setText("");
            } else {
                edtNote.setText(model.getmGeneralInstructions());
            }
            if (model.getmStrength().equals("null")) {
                edtStrength.setText("");
            } else {
                edtStrength.setText(model.getmStrength());
            }
            if (model.getmStrength().equals("null")) {
                edtStrength.setText("");
            } else {
                edtStrength.setText(model.getmStrength());
            }
            if (model.getmName().equals("null")) {
                edtMedicineName.setText("");
            } else {
                edtMedicineName.setText(model.getmName());
            }
            if (model.getmIllness().equals("null")) {
                edtIllness.setText("");
            } else {
                edtIllness.setText(model.getmIllness());
            }
            if (model.getmQuantity().equals("null")) {
                edtQuantity.setText("");
            } else {
                edtQuantity.setText(model.getmQuantity());
            }

            // Only the exact lowercase text "true" ticks the box. setChecked fires the listener
            // only when the state actually changes, and checkState starts as false, so both paths
            // leave checkState matching the box.
            if (model.getmLongTerm().equals("true")) {
                chkLongTerm.setChecked(true);
            } else {
                chkLongTerm.setChecked(false);
            }


        }
    }

    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        // The custom header replaces the standard action bar title. Its left icon acts as a back
        // button that closes the screen.
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header,
                null);
        TextView mTitleTextView = (TextView) mCustomView
                .findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.eprescription_label));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        ImageView view1 = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
        imgView.setBackgroundResource(R.drawable.back);

        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        // Ids 999 and 998 must match the showDialog calls. The activity creates each managed
        // dialog once per id and reuses it. Any other id yields no dialog.
        if (id == 999) {
            return new DatePickerDialog(this,
                    myDateListener, year, month, day);
        } else if (id == 998) {
            return new DatePickerDialog(this,
                    myDateListener1, year, month, day);
        }
        return null;
    }

    /**
     * Start picker. Its result goes through showDate, which rewrites both the start and the end
     * field.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            showDate(arg1, arg2, arg3);
        }
    };
    private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            showEndDate(arg1, arg2, arg3);
        }
    };

    /**
     * Calendar months are zero-based, the same as the picker's, so month index 6 is formatted as
     * 07. Only day, month and year are printed, so the time of day left over from
     * setTimeInMillis(0) does not affect the text.
     */
    private void showEndDate(int arg1, int arg2, int arg3) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(arg1, arg2, arg3);
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        edtEndDate.setText(sdf.format(date));

    }


    /**
     * clear() resets the time to midnight, so the comparison is by day. A date earlier than today,
     * or today itself, is accepted. A later date leaves both fields unchanged.
     */
    private void showDate(int arg1, int arg2, int arg3) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(arg1, arg2, arg3);
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        // only dates not in the future fill both start and end fields
        if (System.currentTimeMillis() > date.getTime()) {
                edtStartDate.setText(sdf.format(date));
                edtEndDate.setText(sdf.format(date));
        }

    }

    private void editMedicationApi() {
        InternetManager mInternetManager = new InternetManager("https://medapi.example/api/Settings/EditMedication");
        // Turns the dd/MM/yyyy field text into a timestamp ending in a literal Z, the form the
        // edit endpoint receives.
        String strStart = Utils.dateFormatConversion(edtStartDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        String strEnd = Utils.dateFormatConversion(edtEndDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        System.out.println("17072015:Date:" + strStart);
        // Both arrays hold 15 entries in matching order, so index i of each belongs together. Any
        // field added or removed must be changed in both arrays at the same position.
        String mXmlTags[] = {"MedicationId", "UserId", "MedicineName", "Illness", "MedicineForm", "MedicineStrength", "MedicineTaking", "Quantity", "MedicineWhen", "StartDate", "EndDate", "LongTerm", "GeneralInstruction", "MedicineStrengthForm",
                "QuantityForm"};
        // LongTerm is sent as the Boolean's text, "true" or "false".
        String mXmlValues[] = {model.getmID(), PrefernceManager.getSignUpUserId(mActivity), edtMedicineName.getText().toString(), edtIllness.getText().toString(), strform, edtStrength.getText().toString(), strusage, edtQuantity.getText().toString(), strdosage, strStart, strEnd, checkState.toString(),
                edtNote.getText().toString(), strStrengthForm, strQuantityForm};
        mInternetManager.getResponsePOST(mActivity, mXmlTags, mXmlValues, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("10072015:API Response::" + successResponse);
                try {
                    JSONObject mJsonObject = new JSONObject(successResponse);
                    // The match on "Success" ignores case. A missing Message yields an empty
                    // string and falls to the error toast. A reply that is not valid JSON is
                    // caught, and no message is shown.
                    if (mJsonObject.optString("Message").equalsIgnoreCase("Success")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.medicine_successeditmsg), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {

                }

            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void deleteMedicationAPI() {
        // The record id travels in the query string, so the form body carries a single empty tag
        // and value.
        InternetManager mInternetManager = new InternetManager("https://medapi.example/api/Settings/DeleteMedication?medicationId=" + model.getmID());
        String mXmlTags[] = {""};
        String mXmlValues[] = {""};
        mInternetManager.getResponsePOST(mActivity, mXmlTags, mXmlValues, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("23072015:delete API Response::" + successResponse);
                try {
                    JSONObject mJsonObject = new JSONObject(successResponse);
                    if (mJsonObject.optString("Message").equalsIgnoreCase("Success")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.health_successdeletemsg), Toast.LENGTH_LONG).show();
                        // After a successful delete, the list screen is opened again with the same
                        // "mFrom" marker the add flow uses, and this screen is closed.
                        Intent mIntent = new Intent(EditMedicationActivity.this, MedicationListActivity.class);
                        mIntent.putExtra("mFrom", "addmedication");
                        startActivity(mIntent);
                        mActivity.finish();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {

                }

            }

            @Override
            public void responseFailure(String failureResponse) {
                // Transport failures show the medication error text rather than the health error
                // text used for a rejected delete.
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }


}
