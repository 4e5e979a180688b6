/*
 * Edits an existing emergency contact that arrives in the launching Intent under the key "model",
 * showing it on the same form layout the add screen uses. onCreate must call initialiseUI before
 * getIntentData, because getIntentData writes into the EditText fields that initialiseUI looks up;
 * the action bar is built last. Save first needs Utils.checkInternetConnection to pass, then
 * requires non-blank mobile, name and address. After that, editEmergencyContactApi posts the
 * model's id with the current field text, and a "Success" reply closes the screen. Cancel and the
 * header back icon simply finish, without touching the list screen's shared flags.
 */
package com.prinotro.kihmarl.activities.emergencycontact;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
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
import com.prinotro.kihmarl.models.EmergencyContactModel;

import org.json.JSONObject;

public class EditEmergencyContactActivity extends ActionBarActivity
        implements APIConstants, JsonTagConstants {

    /**
     * Each field is filled from the model and feeds one value of the edit request; edtState is
     * bound to the view id edtVerifyCode.
     */
    private EditText edtName, edtAddress, edtRelation, edtStreet, edtCity,
            edtState, edtPinCode, edtMobile, edtHomePhone, edtOfficePhone,
            edtRemarks;
    private Button btnCancel, btnSave, btnDelete;
    ScrollView scrollView;

    private Activity mActivity;

    private TextView txtEmergencyLabel;

    /**
     * Set from the Intent in getIntentData. editEmergencyContactApi reads its id, so saving needs
     * a model to have been passed in.
     */
    private EmergencyContactModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergencycontact);

        mActivity = this;

        initialiseUI();

        // Runs after initialiseUI so that the EditText references it fills are already bound.
        getIntentData();
        setActionBar();
    }

    private void getIntentData() {
        // Reads the Serializable stored under "model". When it is null, the form stays blank and
        // the title keeps its layout text.
        model = (EmergencyContactModel) getIntent().getExtras()
                .getSerializable("model");

        if (model != null) {
            edtName.setText(model.getmName());
            edtRelation.setText(model.getmRelation());
            edtAddress.setText(model.getmAddress());
            edtStreet.setText(model.getmStreet());
            edtCity.setText(model.getmCity());
            edtState.setText(model.getmState());
            edtPinCode.setText(model.getmPinCode());
            edtMobile.setText(model.getmMobile());
            edtHomePhone.setText(model.getmHomePhone());
            edtOfficePhone.setText(model.getmOfficePhone());
            edtRemarks.setText(model.getmRemarks());

            TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
            // The in-layout title shows the contact's name, while the action bar header shows the
            // edit label.
            mTitleTextView.setText(model.getmName());
        }
    }

    /**
     * @Description: Initialise the UI
     * @param: none
     * @return: void
     */
    private void initialiseUI() {

        edtName = (EditText) findViewById(R.id.edtName);
        edtRelation = (EditText) findViewById(R.id.edtRelation);
        edtAddress = (EditText) findViewById(R.id.edtAddress);
        edtStreet = (EditText) findViewById(R.id.edtStreet);
        edtCity = (EditText) findViewById(R.id.edtCity);
        edtState = (EditText) findViewById(R.id.edtVerifyCode);
        edtPinCode = (EditText) findViewById(R.id.edtPinCode);
        edtMobile = (EditText) findViewById(R.id.edtMobile);
        edtHomePhone = (EditText) findViewById(R.id.edtHomePhone);
        edtOfficePhone = (EditText) findViewById(R.id.edtOfficePhone);
        edtRemarks = (EditText) findViewById(R.id.edtRemarks);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        // Hidden, so this screen offers only save and cancel.
        btnDelete.setVisibility(View.GONE);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        txtEmergencyLabel = (TextView) findViewById(R.id.txtEmergencyLabel);
        txtEmergencyLabel.setText(
                getResources().getString(R.string.editemergency_label));

        // Returning false leaves the touch for the ScrollView to scroll, while any touch dismisses
        // the keyboard.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Connectivity is checked before the fields. When offline, common_error_msg is
                // shown even if required fields are also empty.
                if (Utils.checkInternetConnection(mActivity)) {
                    // The same three required fields as the add screen; trimming makes
                    // whitespace-only entries count as empty.
                    if (!edtMobile.getText().toString().trim().equals("")
                            && !edtName.getText().toString().trim().equals("")
                            && !edtAddress.getText().toString().trim()
                            .equals("")) {
                        editEmergencyContactApi();
                    } else {
                        Toast.makeText(mActivity,
                                getResources().getString(
                                        R.string.contact_warningmsg),
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mActivity, getResources().getString(
                            R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the add screen, closing here never reads or changes
                // EmergencyContactListAcitivity's flags.
                finish();

            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * @Description: set action bar
     * @param: none
     * @return: void
     */
    public void setActionBar() {
        // Turns off the default home and up affordances so that only the custom header below
        // appears.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        // Inflated with no parent because setCustomView attaches it to the action bar.
        View mCustomView = LayoutInflater.from(this)
                .inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView
                .findViewById(R.id.custom);

        mTitleTextView.setText(
                getResources().getString(R.string.editemergency_label));

        ImageView imgView = (ImageView) mCustomView
                .findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Behaves exactly like Cancel: the screen closes and any unsaved edits are
                // dropped.
                finish();
            }
        });

        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

    }

    private void editEmergencyContactApi() {
        String URL = "https://api.example/api/Settings/EditEmergencyNumber";

        InternetManager internetManager = new InternetManager(URL);
        // Parallel arrays: the name at index i is sent with the value at index i, so both must
        // stay thirteen long and in the same order.
        String[] params = new String[] { "EmergencyNumberId", "UserId", "Name",
                "Relation", "Address", "Street", "City", "State", "PinCode",
                "MobileNumber", "HomePhone", "OfficePhone", "Remarks" };

        // The first value is the existing contact's id, which tells the server which record to
        // update; the rest is the current form text, including fields the user left unchanged.
        String[] paramValues = new String[] { model.getmId(),
                PrefernceManager.getSignUpUserId(mActivity),
                edtName.getText().toString(), edtRelation.getText().toString(),
                edtAddress.getText().toString(), edtStreet.getText().toString(),
                edtCity.getText().toString(), edtState.getText().toString(),
                edtPinCode.getText().toString(), edtMobile.getText().toString(),
                edtHomePhone.getText().toString(),
                edtOfficePhone.getText().toString(),
                edtRemarks.getText().toString() };

        internetManager.getResponsePOST(mActivity, params, paramValues,
                new InternetManager.ResponseListener() {

                    @Override
                    public void responseSuccess(String result) {

                        System.out.println("10072015:" + "API Response::"
                                + result);

                        JSONObject resultObj;
                        try {
                            resultObj = new JSONObject(result);

                            // optString returns "" for a missing Message, so that case shows the
                            // error toast. The match ignores case, so "success" also closes the
                            // screen.
                            if (resultObj.optString("Message")
                                    .equalsIgnoreCase("Success")) {
                                Toast.makeText(mActivity,
                                        getResources().getString(
                                                R.string.surgery_successeditmsg),
                                        Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(mActivity,
                                        getResources().getString(
                                                R.string.allergy_error_msg),
                                        Toast.LENGTH_LONG).show();

                            }
                        } catch (Exception e) {
                            // Reached when the reply is not valid JSON, and shows the same message
                            // as an unsuccessful save.
                            Toast.makeText(mActivity,
                                    getResources().getString(
                                            R.string.allergy_error_msg),
                                    Toast.LENGTH_LONG).show();
                        }

                    }

                    // Called by InternetManager when the request itself fails, as opposed to a
                    // reply that reports an error, and shows a separate error string.
                    @Override
                    public void responseFailure(String failureResponse) {
                        Toast.makeText(mActivity,
                                getResources().getString(
                                        R.string.medicine_errormsg),
                                Toast.LENGTH_LONG).show();
                    }

                });

    }
}
