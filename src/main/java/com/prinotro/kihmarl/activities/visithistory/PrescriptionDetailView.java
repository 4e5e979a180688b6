/*
 * Shows one prescription read-only from the PrescriptionModel passed in the "model" intent extra.
 * initialiseUI finds the views, hides the Save, Cancel and Delete buttons, and disables every text
 * field and the long-term checkbox. getIntentData then copies the model into those views, so the
 * views must be found before the data is set. Fields whose value is the text "null" are left
 * blank, the start and end dates are reformatted for display, and the checkbox mirrors a "true"
 * flag. setActionBar then puts a custom header with a back icon in the action bar.
 */
package com.prinotro.kihmarl.activities.visithistory;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.HeaderManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.PrescriptionModel;

import java.util.ArrayList;
import java.util.Calendar;

public class PrescriptionDetailView extends ActionBarActivity implements APIConstants, JsonTagConstants {

    private HeaderManager mHeaderManager;
    private Activity mActivity;
    private ImageView mBackButton;
    private CheckBox chkLongTerm;
    PrescriptionModel model;
    private Button btnSave;
    private Button btnCancel;
    private Button btnDelete;
    private EditText spnCount;
    private EditText spnUsage;
    private EditText spnForm;
    private EditText spnStrength;
    private EditText spnDosage;

    private ArrayList<String> howarray;
    private ArrayList<String> qualityarry;
    private ArrayList<String> dosageArray;

    private EditText edtStartDate, edtEndDate, edtMedicineName, edtIllness, edtStrength, edtQuantity, edtNote;
    private ImageView imgStartDatePicker, imgEndDatePicker;
    private Calendar calendar;
    private int year, month, day;

    private Boolean checkState = false;
    private RelativeLayout mHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicationdetailview);
        mActivity = this;

        // Must run after initialiseUI because it writes straight into the views found there. In
        // the other order those fields would still be null.
        initialiseUI();
        getIntentData();
        setActionBar();
    }


    public void initialiseUI() {
        spnCount = (EditText) findViewById(R.id.spnCount);
        edtStartDate = (EditText) findViewById(R.id.edtStartDate);
        edtEndDate = (EditText) findViewById(R.id.edtEnDate);

        imgStartDatePicker = (ImageView) findViewById(R.id.imgStartDate);
        imgEndDatePicker = (ImageView) findViewById(R.id.imgEndDate);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setVisibility(View.GONE);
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
        btnCancel.setVisibility(View.GONE);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        btnDelete.setVisibility(View.GONE);


        // The fields are disabled rather than hidden, so their values stay visible but cannot be
        // edited.
        spnCount.setEnabled(false);
        spnUsage.setEnabled(false);
        spnDosage.setEnabled(false);
        spnForm.setEnabled(false);
        spnStrength.setEnabled(false);
        edtIllness.setEnabled(false);
        edtStrength.setEnabled(false);
        edtQuantity.setEnabled(false);
        edtNote.setEnabled(false);
        edtMedicineName.setEnabled(false);
        edtStartDate.setEnabled(false);
        edtEndDate.setEnabled(false);
        chkLongTerm = (CheckBox) findViewById(R.id.chkLongTerm);
        chkLongTerm.setEnabled(false);


        // The in-layout title gets the prescription label, while setActionBar sets the visit
        // details label in the action bar header.
        TextView mTitleTextView1 = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView1.setText(getResources().getString(R.string.prescription));

    }


    private void getIntentData() {
        // With no extras, getExtras returns null and this line throws. A missing "model" key gives
        // null instead, and the check below then leaves every field empty.
        model = (PrescriptionModel) getIntent().getExtras().getSerializable("model");
        if (model != null) {
            // These five fields are copied as they come, with no "null" check, unlike the fields
            // below.
            spnForm.setText(model.getMedicineForm());
            spnStrength.setText(model.getMedicineStrengthForm());
            spnCount.setText(model.getQuantityForm());
            spnUsage.setText(model.getMedicineTaking());
            spnDosage.setText(model.getMedicineWhen());


            // Each check compares with the text "null", so the getters must return a non-null
            // string. A Java null here would throw when equals is called.
            if (model.getStartDate().equals("null")) {
                edtStartDate.setText("");
            } else {
                // Utils.dateFormatConversion is given the pattern to read the stored value with,
                // yyyy-MM-dd'T'HH:mm:ss, and the pattern to show it in, dd/MM/yyyy. The end date
                // below is handled the same way.
                edtStartDate.setText(Utils.dateFormatConversion(model.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
            }

            if (model.getEndDate().equals("null")) {
                edtEndDate.setText("");
            } else {
                edtEndDate.setText(Utils.dateFormatConversion(model.getEndDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
            }
            if (model.getGeneralInstruction().equals("null")) {
                edtNote.setText("");
            } else {
                edtNote.setText(model.getGeneralInstruction());
            }

            if (model.getMedicineStrength().equals("null")) {
                edtStrength.setText("");
            } else {
                edtStrength.setText(model.getMedicineStrength());
            }

            if (model.getMedicineName().equals("null")) {
                edtMedicineName.setText("");
            } else {
                edtMedicineName.setText(model.getMedicineName());
            }
            if (model.getIllness().equals("null")) {
                edtIllness.setText("");
            } else {
                edtIllness.setText(model.getIllness());
            }

            if (model.getQuantity().equals("null")) {
                edtQuantity.setText("");
            } else {
                edtQuantity.setText(model.getQuantity());
            }
            // Only the exact lower-case text "true" ticks the box. Values such as "True", "1" or
            // "null" leave it unticked.
            if (model.getLongTerm().equals("true")) {
                chkLongTerm.setChecked(true);
            } else {
                chkLongTerm.setChecked(false);
            }


        }

    }


    /**
     * The title is blanked and the home and up views are switched off, so the inflated custom
     * header replaces them. Its left icon finishes the activity and returns to the previous
     * screen.
     */
    public void setActionBar() {

        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.visit_details));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);

        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }


}
