/*
 * Lets a user confirm a track code for their profile and choose whether the lock-screen option is
 * on. The profile model arrives in the launch intent, its track code fills the input, and Verify
 * compares the typed text with that code before opening ProfileActivity with the same model.
 * Tapping the resend label posts a registration request; a success status replaces the shared
 * profile model and refills the number and code fields. The Yes/No radio pair stores "1" or "0" in
 * preferences, then either opens the fingerprint dialog or removes device admin rights.
 */
package com.prinotro.kihmarl.activities.myprofile;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.dialog.FingerDialog;
import com.prinotro.kihmarl.activities.dialog.UserStatusDialog;
import com.prinotro.kihmarl.activities.fingerprint.MyAdminReceiver;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.ProfileModel;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONObject;

public class VerifyTrackCode extends AppCompatActivity implements APIConstants, JsonTagConstants {

    /**
     * Static, so the reference can outlive this instance; onDestroy clears it only while it still
     * points at this activity's view.
     */
    public static EditText edtVerifyCode;
    private Button btnVerify;
    private TextView txtLabelResendCode, txtMobNumber;
    /**
     * Shared between onCreate, the Verify click and the resend callback: getModelValues swaps in a
     * new model, so a later Verify checks against the newly received code.
     */
    private ProfileModel profModel;
    private String VerifyCode,MobileNumber;
    private Activity mActivity;
    ScrollView scrollView;
    ArrayList<ProfileModel> profModelArrayList;
    public static RadioButton radioYes, radioNo;
    private RadioGroup radioGroup;
    private DevicePolicyManager mDevicePolicyManager;
    private ComponentName mComponentName;
    private static final int ADMIN_INTENT = 15;

    /**
     * Request code that onActivityResult matches before showing its admin toasts.
     */
    int REQUEST_ENABLE = 1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_verification);
        mActivity = this;
        mDevicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        setActionBar();
        initialiseUI();
        // ParseException is declared by getIntentData, so it is caught and printed here and the
        // screen still opens.
        try {
            getIntentData();
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Each static is cleared only if it still holds this activity's own view, so a newer
        // instance that has already set these fields keeps its references.
        if (edtVerifyCode == findViewById(R.id.edtVerifyCode)) {
            edtVerifyCode = null;
        }
        if (radioYes == findViewById(R.id.radioYes)) {
            radioYes = null;
        }
        if (radioNo == findViewById(R.id.radioNo)) {
            radioNo = null;
        }
        super.onDestroy();
    }

    private void initialiseUI() {
        System.out.println("08122015:In Verify Code initialiseUI");
        scrollView=(ScrollView)findViewById(R.id.scrollView);
        edtVerifyCode = (EditText) findViewById(R.id.edtVerifyCode);
        btnVerify = (Button) findViewById(R.id.btn_verify);
        radioYes = (RadioButton) findViewById(R.id.radioYes);
        radioNo = (RadioButton) findViewById(R.id.radioNo);
        txtLabelResendCode = (TextView) findViewById(R.id.txtLabelResendCode);
        txtMobNumber=(TextView)findViewById(R.id.txtLabelMobNumber);
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.signup_codeheader));
        mComponentName = new ComponentName(this, MyAdminReceiver.class);
        radioGroup = (RadioGroup) findViewById(R.id.radioYesNo);


        // Hides the soft keyboard on any touch of the scroll area; returning false leaves the
        // event unconsumed so scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });

        // The initial check is set before the change listener is attached, so restoring the saved
        // state does not re-save it or open the fingerprint dialog.
        if (PrefernceManager.getlockscreenvalue(mActivity).equals("1")) {
            radioYes.setChecked(true);
        } else {
            radioNo.setChecked(true);
        }

        // Any checked id other than radioYes counts as No.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioYes) {
                    PrefernceManager.savelockscreenvalue(mActivity, "1");
                    showDialogFinger();
                } else {
                    PrefernceManager.savelockscreenvalue(mActivity, "0");
                    // Drops the admin rights of MyAdminReceiver's component whenever No is chosen.
                    mDevicePolicyManager.removeActiveAdmin(mComponentName);
                }
            }
        });
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", profModel);
                // The empty check trims, so input of only spaces gets the empty-code error; the
                // match below does not trim, so " 1234" fails against a code of "1234".
                if (!edtVerifyCode.getText().toString().trim().equalsIgnoreCase("")) {
                    // Case-sensitive exact match against the current model's track code; on
                    // success the same model goes on to ProfileActivity and this screen finishes.
                    if (profModel.getMtrackCode().equals(edtVerifyCode.getText().toString())) {
                        Intent mIntent = new Intent(mActivity, ProfileActivity.class);
                        mIntent.putExtras(bundle);
                        startActivity(mIntent);
                        finish();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.verification), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.verify_phone_verify_errormsg), Toast.LENGTH_LONG).show();
                }
            }
        });
        // Clears the input before resending so the field stays empty until a successful response
        // fills in the new code.
        txtLabelResendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtVerifyCode.setText("");
                firstTimeRegistrationAPI();
            }
        });
    }

    /**
     * The dialog is built with the string "0" and can be dismissed by the user.
     */
    private void showDialogFinger() {
        FingerDialog appDialog = new FingerDialog(mActivity, "0");
        appDialog.setCancelable(true);
        appDialog.show();

    }


    /**
     * Replaces the default action bar with a custom view whose left image acts as back by
     * finishing this activity.
     */
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.verificationcode));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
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

    private void getIntentData() throws ParseException {
        // The launching intent must carry extras holding the model under the key "model";
        // getExtras returns null when the intent has no extras, and this line then throws.
        profModel = (ProfileModel) getIntent().getExtras().getSerializable("model");
        if (profModel != null) {
            VerifyCode = profModel.getMtrackCode();
            MobileNumber=profModel.getmMobileNumber();
            txtMobNumber.setText(MobileNumber);
            edtVerifyCode.setText(PrefernceManager.getaData(mActivity,"smsTrackCode"));
        }
        // Runs last, so the field ends up with the model's track code rather than the stored SMS
        // code set above; with no model VerifyCode is still null and the field is emptied.
        edtVerifyCode.setText(VerifyCode);
    }
    public void firstTimeRegistrationAPI()
    {
        String MobileNumber=PrefernceManager.getaData(mActivity, "MobileNumber");
        System.out.println("08122015:Is MobileNumber" + MobileNumber + " Valid?" + PhoneNumberUtils.isGlobalPhoneNumber(MobileNumber));
        String PatientRecordNumber=PrefernceManager.getaData(mActivity, "PetentRecordNumber");
        String DeviceId;
        // Uses the device ID saved in preferences, falling back to Utils.getDeviceID only while
        // the saved value is the empty string.
        if (PrefernceManager.getDeviceID(mActivity).equals(""))
        {
            DeviceId = Utils.getDeviceID(mActivity);
        }
        else
        {
            DeviceId = PrefernceManager.getDeviceID(mActivity);
        }
        InternetManager mInternetManager = new InternetManager("https://clinicapi.example/api/Register/FirstTimeUserRegistration");
        // Keys and values are paired by index, so both arrays must keep the same order and length,
        // seven entries each.
        final String[] name = {"DeviceId", "PatientRecordId", "PatientRecordNumber","MobileNumber" ,"DeviceName", "InsuranceProviderId", "UserTypeId"};
        // DeviceName is sent as the fixed string "2" and InsuranceProviderId as an empty string.
        final String[] value = {DeviceId, PrefernceManager.getSignUpUserId(mActivity),PatientRecordNumber,MobileNumber,"2", "",PrefernceManager.getaData(mActivity,"userType")};

        // Both callbacks touch views and show toasts through mActivity.
        mInternetManager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("08122015:API Response::" + successResponse);
                try {
                    System.out.println("Try block:jsonArray" + successResponse.toString());
                    JSONObject jsonObject1 = new JSONObject(successResponse);
                    JSONObject jsonObject;
                    // Status "1000" and "1007" are handled the same way: PatientData is itself a
                    // JSON string, parsed a second time into an object, then into a one-item list.
                    if (jsonObject1.getString("Status").equals("1000")) {
                        jsonObject = new JSONObject(jsonObject1.getString("PatientData"));
                        System.out.println("08122015:jsonObject:" + jsonObject);
                        profModelArrayList = new ArrayList<ProfileModel>();
                        profModelArrayList.add(getModelValues(jsonObject));
                        // Saves the returned PatientRecordId as the sign-up user ID.
                        PrefernceManager.saveSignUpUserId(mActivity, profModelArrayList.get(0).getmPatientRecordId());
                        if (profModelArrayList != null)
                        {
                            txtMobNumber.setText(profModelArrayList.get(0).getmMobileNumber());
                            edtVerifyCode.setText(profModelArrayList.get(0).getMtrackCode());
                        }
                    }
                    else if (jsonObject1.getString("Status").equals("1003"))
                    {

                    }
                    else if (jsonObject1.getString("Status").equals("1002"))
                    {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.deviceidnotfound), Toast.LENGTH_LONG).show();
                    }
                    else if (jsonObject1.getString("Status").equals("1005"))
                    {

                    }
                    else if (jsonObject1.getString("Status").equals("1007"))
                    {
                        jsonObject = new JSONObject(jsonObject1.getString("PatientData"));
                        System.out.println("08122015:jsonObject:" + jsonObject);
                        profModelArrayList = new ArrayList<ProfileModel>();
                        profModelArrayList.add(getModelValues(jsonObject));
                        PrefernceManager.saveSignUpUserId(mActivity,profModelArrayList.get(0).getmPatientRecordId());
                        if (profModelArrayList != null)
                        {
                            txtMobNumber.setText(profModelArrayList.get(0).getmMobileNumber());
                            edtVerifyCode.setText(profModelArrayList.get(0).getMtrackCode());
                        }
                    }
                    else
                    {
                        // "1008" opens the user-status dialog; every other status shows the
                        // server-error toast.
                        if (jsonObject1.getString("Status").equals("1008"))
                        {
                            ShowUserStatusDialog();
                        }
                        else
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e) {
                    System.out.println("Exception:" + e);
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Overwrites the shared profModel instead of building a detached object, so Verify compares
     * against the new track code afterwards; optString gives an empty string for any key that is
     * missing.
     */
    private ProfileModel getModelValues(JSONObject jsonObject) {
        profModel = new ProfileModel();
        profModel.setmPatientRecordId(jsonObject.optString("PatientRecordId"));
        profModel.setmPatientRecordNumber(jsonObject.optString("PatientRecordNumber"));
        profModel.setmFirstName(jsonObject.optString("FirstName"));
        profModel.setmMiddleName(jsonObject.optString("MiddleName"));
        profModel.setmLastname(jsonObject.optString("LastName"));
        profModel.setmEmail(jsonObject.optString("EmailId"));
        profModel.setmMobileNumber(jsonObject.optString("MobileNumber"));
        profModel.setmDOB(jsonObject.optString("DateOfBirth"));
        profModel.setmGender(jsonObject.optString("Gender"));
        profModel.setmHeight(jsonObject.optString("Height"));
        profModel.setmWeight(jsonObject.optString("Weight"));
        profModel.setmImage(jsonObject.optString("Image"));
        profModel.setmNRIC(jsonObject.optString("NRIC"));
        profModel.setMtrackCode(jsonObject.optString("trackCode"));
        return profModel;
    }
    /**
     * The dialog is not cancelable and has a transparent window background.
     */
    private void ShowUserStatusDialog()
    {
        UserStatusDialog userStatusDialog = new UserStatusDialog(this, getResources().getString(R.string.insuredusersignup_restriced));
        userStatusDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        userStatusDialog.setCancelable(false);
        userStatusDialog.show();
    }
    /**
     * Only the REQUEST_ENABLE code is handled; RESULT_OK gives the success toast and any other
     * result the failure toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (requestCode == REQUEST_ENABLE) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(getApplicationContext(),
                        "Registered As Admin", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(),
                        "Failed to register as Admin", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
}
