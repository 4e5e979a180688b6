/*
 * Builds a form for recording a new allergy and posts it to a remote service. On creation the
 * views are bound, the diagnosis date is preset to today, a static medication list is placed in
 * the spinner, and a request for the user's medicines is started; when that answers, setAdapter
 * swaps in the fetched names. Save checks the network and that all six text fields are non-blank,
 * then addAllergiesAPI sends parallel name and value arrays and closes the screen on a "Success"
 * message. Back handling reads the static flag in AllergyListActivity to choose between simply
 * finishing and returning to HealthProfileActivity.
 */
package com.prinotro.kihmarl.activities.allergies;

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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.healthprofile.HealthProfileActivity;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.MedicationModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddAllergiesActivity extends ActionBarActivity implements
        APIConstants, JsonTagConstants {

    private ImageView imgDatePicker;
    private Button btnSave;
    private EditText edtDiagnosis, edtName, edtTrigger, edtReaction, edtHow,
            edtNotes;
    private TextView txtNotificationLabel;
    private Spinner spnMedication;

    /**
     * Year, zero-based month (as Calendar gives it) and day that the date picker opens on; set to
     * today in initialiseUI and not updated when a date is picked.
     */
    private int year;
    private int month;
    private int day;
    private Calendar calendar;

    private ArrayList<MedicationModel> medicationModelArrayList;
    private MedicationModel medicationModel;
    private Activity mActivity;
    /**
     * Medicine names from the list request, in response order; appended to and never cleared, and
     * it backs the adapter built in setAdapter.
     */
    private ArrayList<String> Medocationlist = new ArrayList<String>();
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allergies);
        mActivity = this;
        initialiseUI();
        // Must follow initialiseUI because the response callback calls setAdapter, which needs
        // spnMedication already bound.
        getMedicationAPI();
        setActionBar();
        System.out.println("values");
    }

    /**
     * Replaces the spinner's static adapter with one over Medocationlist; it runs from the
     * medication response even after a parse error, so the spinner may then show a partial or
     * empty list.
     */
    private void setAdapter() {

        ArrayAdapter<String> mMedocationAdapter = new ArrayAdapter<String>(
                AddAllergiesActivity.this, R.layout.spinner_layout,Medocationlist);
        // The drop-down rows use the same layout as the closed spinner.
        mMedocationAdapter.setDropDownViewResource(R.layout.spinner_layout);
        System.out.println("Medocationlist:"+Medocationlist.size());
        spnMedication.setAdapter(mMedocationAdapter);


    }

    private void initialiseUI() {

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        edtName = (EditText) findViewById(R.id.edtName);
        edtTrigger = (EditText) findViewById(R.id.edtTrigger);
        edtReaction = (EditText) findViewById(R.id.edtReaction);
        edtHow = (EditText) findViewById(R.id.edtHow);
        edtDiagnosis = (EditText) findViewById(R.id.edtDiagnosis);
        edtNotes = (EditText) findViewById(R.id.edtReason);
        imgDatePicker = (ImageView) findViewById(R.id.imgDatePicker);
        btnSave = (Button) findViewById(R.id.btnSave);
        spnMedication = (Spinner) findViewById(R.id.spnMedication);
        txtNotificationLabel = (TextView) findViewById(R.id.txtNotificationLabel);
        txtNotificationLabel.setText(getResources().getString(
                R.string.allery_label));

        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.newallergy));

        // Reads today's date once; showDate then fills edtDiagnosis because midnight today is
        // earlier than the current time, so the field is not blank on first display.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        showDate(year, month, day);

        // Resource list shown until the medication request answers; if that request fails, this
        // list stays and its selected entry is what gets saved.
        ArrayAdapter<String> mMedicationAdapter = new ArrayAdapter<String>(
                AddAllergiesActivity.this, R.layout.spinner_layout,
                getResources().getStringArray(R.array.allergy_medication));
        spnMedication.setAdapter(mMedicationAdapter);

        // Hiding Keyboard on Touch Outside
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utils.hideKeyBoard(mActivity);
                // Returning false lets the touch still reach the ScrollView, so scrolling keeps
                // working.
                return false;
            }
        });

        imgDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyBoard(mActivity);
                // 999 is the id that onCreateDialog answers with the date picker.
                showDialog(999);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked before the fields, so offline the user sees the network
                // message even when fields are empty.
                if (Utils.checkInternetConnection(mActivity)) {

                    // All six text fields must be non-blank after trimming; the medication spinner
                    // is not checked. Since edtDiagnosis is preset to today, it only fails here if
                    // the user cleared it.
                    if (edtName.getText().toString().trim().equals("")
                            || edtTrigger.getText().toString().trim()
                            .equals("")
                            || edtReaction.getText().toString().trim()
                            .equals("")
                            || edtHow.getText().toString().trim()
                            .equals("")
                            || edtDiagnosis.getText().toString().trim()
                            .equals("")
                            || edtNotes.getText().toString().trim()
                            .equals("")) {

                        Toast.makeText(
                                mActivity,
                                getResources().getString(
                                        R.string.allergy_warningmsg),
                                Toast.LENGTH_LONG).show();
                    } else {
                        addAllergiesAPI();
                    }

                } else {
                    Toast.makeText(mActivity,
                            getResources().getString(R.string.common_error_msg),
                            Toast.LENGTH_LONG).show();
                }

            }
        });

        // Tapping the date field opens the same picker as the calendar icon.
        edtDiagnosis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(999);
            }
        });

    }

    /**
     * Replaces the default action bar content with the custom_header layout: a title and a back
     * icon whose handler follows the same flag logic as onBackPressed.
     */
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(
                R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView
                .findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.allergy));

        ImageView imgView = (ImageView) mCustomView
                .findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);

        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("20112015:AllergyListActivity.isHCListEmpty:" + AllergyListActivity.isAllergyListEmpty);
                // The flag is compared as a string: "false" just closes this screen, "true" opens
                // HealthProfileActivity clearing the activities above it; any other value leaves
                // the screen open and only hides the keyboard.
                if(AllergyListActivity.isAllergyListEmpty.equals("false")){
                    System.out.println("20112015:AllergyListActivity.isAllergyListEmpty:" + AllergyListActivity.isAllergyListEmpty);
                    finish();
                }else if(AllergyListActivity.isAllergyListEmpty.equals("true")){
                    System.out.println("20112015:AllergyListActivity.isAllergyListEmpty:" + AllergyListActivity.isAllergyListEmpty);
                    Intent mIntent = new Intent(AddAllergiesActivity.this,HealthProfileActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mIntent);
                    mActivity.finish();
                }
                Utils.hideKeyBoard(mActivity);
            }
        });

        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Builds the picker for id 999 at the stored year, month and day, with now as the latest
        // selectable date; any other id gets null.
        if (id == 999) {
            DatePickerDialog datePicker = new DatePickerDialog(this,
                    myDateListener, year, month, day);
            datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            return datePicker;
        }
        return null;
    }

    /**
     * Receives year, zero-based month and day from the picker and hands them to showDate; the
     * stored year, month and day fields are left unchanged.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new

            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker arg0, int arg1, int arg2,
                                      int arg3) {
                    // arg1 = year
                    // arg2 = month
                    // arg3 = day
                    showDate(arg1, arg2, arg3);
                }
            };

    /**
     * Writes the day as dd/MM/yyyy into edtDiagnosis only when its midnight is before now. clear()
     * zeroes the time fields so set() gives midnight: month 0, day 5 shows as 05/01 then the year;
     * today always passes, while a future day is ignored and the field keeps its old text.
     */
    private void showDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, day);
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        if (System.currentTimeMillis() > date.getTime())
            edtDiagnosis.setText(sdf.format(date));

    }

    // ############## API FUNCTIONS #################///

    private void addAllergiesAPI() {

        InternetManager mManager = new InternetManager("https://api.healthapp.example/api/Settings/AddAllergy");

        // An empty string is sent when the spinner has no selection, for example when the fetched
        // list came back empty.
        String mMedicationVal = "";
        if (spnMedication != null && spnMedication.getSelectedItem() != null) {
            mMedicationVal = (String) spnMedication.getSelectedItem();
        }
        String mDate = "";
        // Passes the dd/MM/yyyy text that showDate writes together with the
        // yyyy-MM-dd'T'HH:mm:ss'Z' pattern the request uses; stays empty when the field is blank.
        if (!edtDiagnosis.getText().toString().trim().equals("")) {
            mDate = Utils
                    .dateFormatConversion(edtDiagnosis.getText().toString(),
                            "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        }
        System.out.println("17072015:Date:" + mDate);

        // mNames and mValues are paired by index, so both arrays must keep the same order and
        // length of twelve. AllergyId, Year, Month and Day are sent empty, Occurence carries the
        // edtHow text and DiagnosedOn the converted date.
        String mNames[] = { "AllergyId", "UserId", "AllergyName", "TriggeredBy",
                "Reaction", "Occurence", "Year", "Month", "Day", "Medication",
                "AdditionalNotes", "DiagnosedOn" };
        String mValues[] = { "",
                PrefernceManager.getSignUpUserId(mActivity),
                edtName.getText().toString().trim(),
                edtTrigger.getText().toString().trim(),
                edtReaction.getText().toString().trim(),
                edtHow.getText().toString().trim(), "", "", "",
                mMedicationVal, edtNotes.getText().toString().trim(), mDate };

        mManager.getResponsePOST(mActivity, mNames, mValues,
                new InternetManager.ResponseListener() {

                    @Override
                    public void responseSuccess(String successResponse) {
                        System.out.println("10072015:API Response::"
                                + successResponse);
                        try {
                            JSONObject mJsonObject = new JSONObject(
                                    successResponse);
                            // optString yields an empty string when Message is absent, so a reply
                            // without it is treated as an error.
                            String mMsg = mJsonObject
                                    .optString("Message");

                            if (mMsg.equalsIgnoreCase("Success")) {
                                // Marks the list as non-empty, so later back checks that read this
                                // flag take the plain finish path.
                                AllergyListActivity.isAllergyListEmpty = "false";
                                Toast.makeText(
                                        mActivity,
                                        getResources().getString(
                                                R.string.allergy_success_msg),
                                        Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(
                                        mActivity,
                                        getResources().getString(
                                                R.string.allergy_error_msg),
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // A reply that is not valid JSON gets the same message as a
                            // non-success reply.
                            Toast.makeText(
                                    mActivity,
                                    getResources().getString(
                                            R.string.allergy_error_msg),
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void responseFailure(String failureResponse) {
                        // A failed request keeps the screen open with the form intact, so the user
                        // can retry.
                        Toast.makeText(
                                mActivity,
                                getResources().getString(
                                        R.string.medicine_errormsg),
                                Toast.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * Fetches the user's medicines by GET, with the user id from PrefernceManager in the query,
     * adds each MedicineName to Medocationlist and then rebuilds the spinner adapter. On failure
     * nothing is done and the static list stays.
     */
    private void getMedicationAPI() {

        InternetManager mManager = new InternetManager("https://api.healthapp.example/api/Settings/MedicationList?userId="
                + PrefernceManager.getSignUpUserId(mActivity));

        mManager.getResponse(mActivity,
                new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String successResponse) {
                        medicationModelArrayList = new ArrayList<>();
                        System.out.println("Response:" + successResponse);

                        try {

                            // The reply is expected to be a JSON array of objects; an object
                            // without MedicineName adds an empty string, which shows as a blank
                            // spinner row.
                            JSONArray mJsonArray = new JSONArray(successResponse);

                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject mJsonObject = mJsonArray
                                        .getJSONObject(i);
                                System.out.println("22102015"+mJsonObject
                                        .optString("MedicineName"));
                                Medocationlist.add(mJsonObject
                                        .optString("MedicineName"));
                                System.out.println("22102015Medocationlist["+i+"]"+Medocationlist.size());

                            }

                        } catch (Exception e) {
                        }
                        // Runs after the try even when parsing failed, keeping any names added
                        // before the error.
                        setAdapter();
                    }

                    @Override
                    public void responseFailure(String failureResponse) {

                    }
                });

    }

    /**
     * super.onBackPressed() already finishes this activity; the flag check that follows decides
     * whether HealthProfileActivity is also started, as with the header back icon.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.out.println("20112015:AllergyListActivity.isHCListEmpty:" + AllergyListActivity.isAllergyListEmpty);
        if(AllergyListActivity.isAllergyListEmpty.equals("false")){
            System.out.println("20112015:AllergyListActivity.isAllergyListEmpty:"+AllergyListActivity.isAllergyListEmpty);
            finish();
        }else if(AllergyListActivity.isAllergyListEmpty.equals("true")){
            System.out.println("20112015:AllergyListActivity.isAllergyListEmpty:"+AllergyListActivity.isAllergyListEmpty);
            Intent mIntent = new Intent(this, HealthProfileActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
            mActivity.finish();
        }
    }


}
