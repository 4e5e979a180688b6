/*
 * Collects a new emergency contact on a form and posts it to the server, sharing static string
 * flags with EmergencyContactListAcitivity. onCreate loads the layout, wires the widgets in
 * initialiseUI, then builds a custom action bar in setActionBar. Save checks that mobile, name and
 * address are filled in before addEmergencyContactApi sends thirteen paired names and values. A
 * reply whose Message is "Success" sets the list's empty flag to "false" and closes the screen.
 * Cancel, the header back icon and the device back key share one exit rule: when the list flag is
 * "true", they also set isEmergencyListBackPressed to "true".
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

import org.json.JSONObject;

/**
 * Uses the same activity_emergencycontact layout as EditEmergencyContactActivity, but never looks
 * up a delete button.
 */
public class AddEmergencyContactActivity extends ActionBarActivity implements APIConstants, JsonTagConstants {

    /**
     * Each field feeds one value of the add request; edtState is bound to the view id
     * edtVerifyCode.
     */
    private EditText edtName, edtAddress, edtRelation, edtStreet, edtCity,
            edtState, edtPinCode, edtMobile, edtHomePhone, edtOfficePhone,
            edtRemarks;
    private Button btnCancel, btnSave;
    ScrollView scrollView;

    /**
     * Holds this activity so the anonymous listeners below can pass it to Utils, Toast and
     * InternetManager.
     */
    private Activity mActivity;

    private TextView txtEmergencyLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergencycontact);

        // Must be set before any listener fires, since every click and touch handler reads it.
        mActivity = this;

        initialiseUI();

        // The custom header from custom_header is separate from the layout's own title text set in
        // initialiseUI.
        setActionBar();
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
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        btnSave = (Button) findViewById(R.id.btnSave);

        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(
                R.string.emergency_numbers));

        txtEmergencyLabel = (TextView) findViewById(R.id.txtEmergencyLabel);
        txtEmergencyLabel.setText(getResources().getString(
                R.string.emergency_label));

        // Returning false leaves the touch unconsumed, so the ScrollView still scrolls while any
        // touch hides the keyboard.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Only mobile, name and address are required, and trimming makes whitespace-only
                // input count as empty; a name of "  " shows the warning toast and sends no
                // request.
                if (!edtMobile.getText().toString().trim().equals("")
                        && !edtName.getText().toString().trim().equals("")
                        && !edtAddress.getText().toString().trim().equals("")) {
                    addEmergencyContactApi();
                } else {
                    Toast.makeText(
                            mActivity,
                            getResources().getString(R.string.contact_warningmsg), Toast.LENGTH_LONG)
                            .show();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out
                        .println("20112015:EmergencyContactListAcitivity.isEmergencyListEmpty:"
                                + EmergencyContactListAcitivity.isEmergencyListEmpty);

                // "false" means the list already had entries, so the screen just closes. "true"
                // also raises isEmergencyListBackPressed for the list screen to read. Any other
                // value leaves the screen open, though the keyboard is still hidden.
                if ((EmergencyContactListAcitivity.isEmergencyListEmpty)
                        .equals("false")) {
                    System.out
                            .println("20112015:EmergencyContactListAcitivity.isEmergencyListEmpty:"
                                    + EmergencyContactListAcitivity.isEmergencyListEmpty);
                    mActivity.finish();

                } else if ((EmergencyContactListAcitivity.isEmergencyListEmpty)
                        .equals("true")) {
                    System.out
                            .println("20112015:EmergencyContactListAcitivity.isEmergencyListEmpty:"
                                    + EmergencyContactListAcitivity.isEmergencyListEmpty);
                    EmergencyContactListAcitivity.isEmergencyListBackPressed = "true";

                    mActivity.finish();
                }

                // finish() does not end this method, so the keyboard is hidden in every branch.
                Utils.hideKeyBoard(mActivity);
            }
        });
    }

    /**
     * @Description: set action bar
     * @param: none
     * @return: void
     */
    public void setActionBar() {
        // Turns off the default home and up affordances so that only the custom view set below
        // appears.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        // Inflated with no parent because setCustomView attaches it to the action bar.
        View mCustomView = LayoutInflater.from(this).inflate(
                R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView
                .findViewById(R.id.custom);

        mTitleTextView.setText(getResources().getString(
                R.string.emergency_label));

        ImageView imgView = (ImageView) mCustomView
                .findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        // Applies the same flag-based exit rule as the Cancel button.
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out
                        .println("20112015:EmergencyContactListAcitivity.isEmergencyListEmpty:"
                                + EmergencyContactListAcitivity.isEmergencyListEmpty);

                if ((EmergencyContactListAcitivity.isEmergencyListEmpty)
                        .equals("false")) {
                    System.out
                            .println("20112015:EmergencyContactListAcitivity.isEmergencyListEmpty:"
                                    + EmergencyContactListAcitivity.isEmergencyListEmpty);
                    mActivity.finish();

                } else if ((EmergencyContactListAcitivity.isEmergencyListEmpty)
                        .equals("true")) {
                    System.out
                            .println("20112015:EmergencyContactListAcitivity.isEmergencyListEmpty:"
                                    + EmergencyContactListAcitivity.isEmergencyListEmpty);
                    EmergencyContactListAcitivity.isEmergencyListBackPressed = "true";
                    mActivity.finish();
                }

                Utils.hideKeyBoard(mActivity);
            }
        });

        getSupportActionBar().setCustomView(mCustomView);
        // Without this flag the custom view set on the previous line would not be drawn.
        getSupportActionBar().setDisplayShowCustomEnabled(true);

    }

    private void addEmergencyContactApi() {
        String URL = "https://api.example/api/Settings/AddEmergencyNumber";

        InternetManager internetManager = new InternetManager(URL);
        // params and paramValues are parallel arrays: the name at index i is sent with the value
        // at index i, so both must keep the same order and length of thirteen.
        String[] params = new String[] { "EmergencyNumberId", "UserId", "Name",
                "Relation", "Address", "Street", "City", "State", "PinCode",
                "MobileNumber", "HomePhone", "OfficePhone", "Remarks" };

        String[] paramValues = new String[] {
                "",
                PrefernceManager.getSignUpUserId(mActivity),
                edtName.getText().toString(),
                edtRelation.getText().toString(),
                edtAddress.getText().toString(),
                edtStreet.getText().toString(),
                edtCity.getText().toString(),
                edtState.getText().toString(),
                edtPinCode.getText().toString(),
                edtMobile.getText().toString(),
                edtHomePhone.getText().toString(),
                edtOfficePhone.getText().toString(),
                edtRemarks.getText().toString() };

        // Only the server's reply decides success; the local checks above cover just the three
        // required fields.
        internetManager.getResponsePOST(mActivity, params, paramValues,
                new InternetManager.ResponseListener() {

                    @Override
                    public void responseSuccess(String result) {

                        System.out.println("10072015:" + "API Response::"
                                + result);

                        JSONObject resultObj;
                        try {
                            resultObj = new JSONObject(result);

                            // optString gives "" when Message is absent, so a missing key shows
                            // the error toast instead of throwing. The comparison ignores case, so
                            // "SUCCESS" also counts.
                            if (resultObj.optString("Message")
                                    .equalsIgnoreCase("Success")) {
                                // The list now has at least one entry, so later exits from this
                                // screen take the plain-finish branch.
                                EmergencyContactListAcitivity.isEmergencyListEmpty = "false";

                                Toast.makeText(
                                        mActivity,
                                        getResources().getString(
                                                R.string.surgery_successeditmsg), Toast.LENGTH_LONG)
                                        .show();
                                // Closes only after a confirmed save; on failure the form stays
                                // filled so the user can retry.
                                finish();
                            } else {
                                Toast.makeText(
                                        mActivity,
                                        getResources().getString(
                                                R.string.allergy_error_msg), Toast.LENGTH_LONG)
                                        .show();

                            }
                        } catch (Exception e) {
                            // Reached when the reply is not valid JSON, and shows the same error
                            // toast as an unsuccessful Message.
                            Toast.makeText(
                                    mActivity,
                                    getResources().getString(
                                            R.string.allergy_error_msg), Toast.LENGTH_LONG)
                                    .show();
                        }

                    }

                    @Override
                    public void responseFailure(String failureResponse) {

                    }

                });

    }

    /**
     * Runs the default back handling first, then applies the same flag-based exit rule as Cancel
     * and the header back icon.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if ((EmergencyContactListAcitivity.isEmergencyListEmpty)
                .equals("false")) {
            System.out
                    .println("20112015:EmergencyContactListAcitivity.isEmergencyListEmpty:"
                            + EmergencyContactListAcitivity.isEmergencyListEmpty);
            mActivity.finish();

        } else if ((EmergencyContactListAcitivity.isEmergencyListEmpty)
                .equals("true")) {
            System.out
                    .println("20112015:EmergencyContactListAcitivity.isEmergencyListEmpty:"
                            + EmergencyContactListAcitivity.isEmergencyListEmpty);
            // Only the "true" branch marks the back press for the list screen; the "false" branch
            // just closes.
            EmergencyContactListAcitivity.isEmergencyListBackPressed = "true";

            mActivity.finish();
        }

        Utils.hideKeyBoard(mActivity);
    }

}
