/*
 * Handles first-time registration. A click on the sign-up button validates the Member ID and phone
 * fields, then POSTs them with a device id to the registration endpoint. The reply's Status code
 * picks the next step. Codes 1000 and 1007 save the returned profile and identifiers through
 * PrefernceManager and open SignUpTermsandCondtions with the profile as a serialized extra; other
 * codes show a dialog or toast. Each click also fetches the health tracker list and caches it. All
 * callbacks use the mActivity captured in onCreateView, so none of them can run before the view is
 * created.
 */
package com.prinotro.kihmarl.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.common.SignUpTermsandCondtions;
import com.prinotro.kihmarl.activities.dialog.DeacivtedDialog;
import com.prinotro.kihmarl.activities.dialog.UserStatusDialog;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.InsuranceProviderModel;
import com.prinotro.kihmarl.models.ProfileModel;

import java.util.ArrayList;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.utils.HockeyLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * First time registration for the user.
 * The user registers with their Member ID and Mobile Number.
 */
public class SignUpFragment extends Fragment implements APIConstants, JsonTagConstants {
    /**
     * UI objects
     */
    private Activity mActivity;
    /**
     * Inflated layout root; initialiseUI looks up every widget from it, so it must be set first.
     */
    private View mRootView;

    private EditText edtMemberId;
    private EditText edtPhoneNumber;
    private Button btnInsuranceSignUp;
    /**
     * Passed with its field to Utils.ClearFocusView and Utils.requestViewFocus, which take care of
     * its focus state.
     */
    private View view_mobileNumber;
    private View view_memberId;
    /**
     * Container whose tap hides the soft keyboard.
     */
    private RelativeLayout scroll;


    /**
     * model classes
     */
    private ProfileModel profModel;
    /**
     * Holds the one profile parsed from a successful registration reply; it is rebuilt on each
     * such reply, and only index 0 is read.
     */
    private ArrayList<ProfileModel> profModelArrayList;
    /**
     * Overwritten by each getInsuranceModelValues call, so it holds only the last provider parsed.
     */
    private InsuranceProviderModel insProvModel;
    ArrayList<InsuranceProviderModel> insProvModelArrayList;
    /**
     * Provider display names for the adapter; index 0 is the "select" placeholder, so entry i+1
     * matches insProvModelArrayList entry i.
     */
    ArrayList<String> insProvArrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.activity_signup, container, false);
        // Cached here so the click and network callbacks can use it as their Context.
        mActivity = getActivity();
        initialiseUI();

        /**
         * verbose HockeyApp logging
         */
        HockeyLog.setLogLevel(Log.VERBOSE);
        return mRootView;
    }

    private void initialiseUI() {
        edtMemberId = (EditText) mRootView.findViewById(R.id.edtMemberId);
        edtPhoneNumber = (EditText) mRootView.findViewById(R.id.edtPhoneNumber);
        btnInsuranceSignUp = (Button) mRootView.findViewById(R.id.btnInsuranceSignUp);
        view_mobileNumber = mRootView.findViewById(R.id.view_mobileNumber);
        view_memberId = mRootView.findViewById(R.id.view_memberId);
        scroll = (RelativeLayout) mRootView.findViewById(R.id.scroll);
        scroll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
            }
        });

        /**
         * proceed listener
         * validating user memberId and phone Number and creating account
         */
        btnInsuranceSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clears earlier error highlighting before the fields are checked again.
                Utils.ClearFocusView(view_mobileNumber, mActivity);
                Utils.ClearFocusView(view_memberId, mActivity);
                // Checks run in order: connectivity, non-blank member id, non-blank phone, phone
                // length. Only the first one that fails gives feedback.
                if (Utils.checkInternetConnection(mActivity)) {
                    if (!edtMemberId.getText().toString().trim().equals("")) {
                        if (!edtPhoneNumber.getText().toString().trim().equals("")) {
                            // Accepts 9 to 14 characters of untrimmed text, so surrounding spaces
                            // count. "12345678" (8) is rejected and "123456789" (9) is accepted.
                            if (edtPhoneNumber.getText().toString().length() > 8 && edtPhoneNumber.getText().toString().length() < 15) {
                                // With an empty first argument, firstTimeRegistrationAPI uses the
                                // Member ID text (passed as userId) as the record number. It
                                // stores "1" as the insurance provider id and sends "2" as
                                // UserTypeId.
                                firstTimeRegistrationAPI("", edtMemberId.getText().toString(), edtPhoneNumber.getText().toString(), "1", "2");
                            } else {
                                Toast.makeText(mActivity, getResources().getString(R.string.number_warningmsg), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Moves the cursor to the empty field, and Utils shows the matching
                            // message on its underline view.
                            edtPhoneNumber.requestFocus();
                            Utils.requestViewFocus(view_mobileNumber, mActivity, getResources().getString(R.string.message_PhoneNumber));
                        }
                    } else {
                        edtMemberId.requestFocus();
                        Utils.requestViewFocus(view_memberId, mActivity, getResources().getString(R.string.message_memberid));
                    }
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
                // Runs after the validation chain on every click, whatever branch was taken.
                getTrackerListApi();
            }
        });

    }

    private void getTrackerListApi() {
        // GET request with no parameters; the reply arrives through the listener below.
        InternetManager internetManager = new InternetManager("https://api.telehealth.example/api/HealthTracker/TrackerTypeList");
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {

                try {
                    System.out.println("07122015 Health Tracker Response:" + successResponse);
                    // Parsing as a JSONArray before saving means only a body that parses as an
                    // array is cached; any other body is only logged.
                    JSONArray trackers = new JSONArray(successResponse);
                    PrefernceManager.saveHealthTrackers(mActivity, trackers.toString());
                } catch (Exception e) {
                    System.out.println("672016android " + e.toString());
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                // On a network failure nothing is cached, and the earlier saved tracker list, if
                // any, stays as it was.
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();

            }
        });
    }


    /**
     * Registers the user for the first time.
     * deviceId--> identifies the specific mobile device
     * PatientRecordNumber--> member id, or user id when no member id is given
     *
     * @param memberId
     * @param userId
     * @param phoneNumber
     * @param insuranceId
     * @param type
     */

    public void firstTimeRegistrationAPI(String memberId, String userId, final String phoneNumber, final String insuranceId, final String type) {
        // Record number rule: userId is used only when memberId is the empty string, for example
        // ("", "M42") gives "M42".
        String recordNumber = "";
        if (memberId.equals("")) {
            recordNumber = userId;
        } else {
            recordNumber = memberId;
        }
        String deviceId;
        // Uses the device id saved in preferences; only when that is empty is a new one taken from
        // Utils.getDeviceID.
        if (PrefernceManager.getDeviceID(mActivity).equals("")) {
            deviceId = Utils.getDeviceID(mActivity);
        } else {
            deviceId = PrefernceManager.getDeviceID(mActivity);
        }
        InternetManager internetManager = new InternetManager("https://api.telehealth.example/api/Register/FirstTimeUserRegistration");
        // Keys and values are paired by index, so both arrays must keep the same order and length
        // of seven. For example "DeviceName" pairs with "2" and "InsuranceProviderId" with an
        // empty string.
        String[] eventKeys = {"DeviceId", "PatientRecordId", "PatientRecordNumber", "MobileNumber", "DeviceName", "InsuranceProviderId", "UserTypeId"};
        // PatientRecordId is whatever saveSignUpUserId stored after an earlier successful reply.
        String[] eventValues = {deviceId, PrefernceManager.getSignUpUserId(mActivity), recordNumber, phoneNumber, "2", "", type};
        // Final copy so the anonymous listener can read the record number.
        final String finalRecordNumber = recordNumber;
        internetManager.getResponsePOST(mActivity, eventKeys, eventValues, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("08122015:API Response::" + response);
                try {
                    System.out.println("Try block:jsonArray" + response.toString());
                    JSONObject statusObject = new JSONObject(response);
                    // Status is compared as text, so the numeric codes must arrive as these exact
                    // strings.
                    if (statusObject.getString("Status").equals("1000")) {
                        // PatientData is read as text and parsed again into its own object.
                        JSONObject profileObject = new JSONObject(statusObject.getString("PatientData"));
                        System.out.println("08122015:jsonObject:" + profileObject);

                        profModelArrayList = new ArrayList<ProfileModel>();
                        profModelArrayList.add(getModelValues(profileObject));
                        // The returned PatientRecordId is saved so later registration requests
                        // send it back as PatientRecordId.
                        PrefernceManager.saveSignUpUserId(mActivity, profModelArrayList.get(0).getmPatientRecordId());
                        PrefernceManager.saveaData(mActivity, "MobileNumber", phoneNumber);
                        PrefernceManager.saveaData(mActivity, "PetentRecordNumber", finalRecordNumber);
                        PrefernceManager.saveaData(mActivity, "userType", profModelArrayList.get(0).getmUserTypeId());
                        // Only the 1000 branch saves insuranceProviderId; the 1007 branch leaves
                        // any earlier value in place.
                        PrefernceManager.saveaData(mActivity, "insuranceProviderId", insuranceId);
                        // The Status code is saved in every branch except 1008 and unknown codes,
                        // so later screens can read which result the sign-up gave.
                        PrefernceManager.saveaData(mActivity, "signupStatusCode", statusObject.getString("Status"));

                        Bundle bundleFragment = new Bundle();
                        // The profile goes to the terms screen as a Serializable extra under the
                        // key "model".
                        bundleFragment.putSerializable("model", profModelArrayList.get(0));
                        Intent profIntent = new Intent(mActivity, SignUpTermsandCondtions.class);
                        profIntent.putExtras(bundleFragment);
                        startActivity(profIntent);

                    } else if (statusObject.getString("Status").equals("1003")) {
                        // Status 1003: saves the code and shows the cancelable deactivated dialog;
                        // no profile is saved.
                        PrefernceManager.saveaData(mActivity, "signupStatusCode", statusObject.getString("Status"));
                        showDeActitedDialog(mActivity.getResources().getString(R.string.deacivted));

                    } else if (statusObject.getString("Status").equals("1002")) {
                        // Status 1002: saves the code and only shows a toast; the user stays on
                        // this screen.
                        PrefernceManager.saveaData(mActivity, "signupStatusCode", statusObject.getString("Status"));
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.deviceidnotfound), Toast.LENGTH_LONG).show();
                    } else if (statusObject.getString("Status").equals("1007")) {
                        // Status 1007 follows the same steps as 1000, apart from saving
                        // insuranceProviderId.
                        JSONObject profileObject = new JSONObject(statusObject.getString("PatientData"));
                        System.out.println("08122015:jsonObject:" + profileObject);

                        profModelArrayList = new ArrayList<ProfileModel>();
                        profModelArrayList.add(getModelValues(profileObject));
                        PrefernceManager.saveSignUpUserId(mActivity, profModelArrayList.get(0).getmPatientRecordId());
                        PrefernceManager.saveaData(mActivity, "MobileNumber", phoneNumber);
                        PrefernceManager.saveaData(mActivity, "PetentRecordNumber", finalRecordNumber);
                        PrefernceManager.saveaData(mActivity, "userType", profModelArrayList.get(0).getmUserTypeId());
                        PrefernceManager.saveaData(mActivity, "signupStatusCode", statusObject.getString("Status"));

                        Bundle bundleFragment = new Bundle();
                        bundleFragment.putSerializable("model", profModelArrayList.get(0));
                        Intent profIntent = new Intent(mActivity, SignUpTermsandCondtions.class);
                        profIntent.putExtras(bundleFragment);
                        startActivity(profIntent);
                    } else if (statusObject.getString("Status").equals("1008")) {
                        // Status 1008 shows the non-cancelable restriction dialog and saves
                        // nothing.
                        ShowUserStatusDialog();
                    } else {
                        // Any other Status value, including a missing one, falls back to a generic
                        // server error toast.
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    // Invalid JSON or a missing Status or PatientData key ends here; it is only
                    // printed, and the user sees nothing.
                    System.out.println("Exception:" + e);
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                // Transport failures show a toast and leave every saved preference unchanged.
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Builds a ProfileModel from the patient JSON object.
     *
     * @param profileObject patient details like name, email, mobile number, date of birth, gender, height and weight
     * @return the filled ProfileModel
     */

    private ProfileModel getModelValues(JSONObject profileObject) {
        // optString returns an empty string for absent keys, so a partial PatientData gives a
        // model with blank fields instead of throwing.
        profModel = new ProfileModel();
        profModel.setmPatientRecordId(profileObject.optString("PatientRecordId"));
        profModel.setmPatientRecordNumber(profileObject.optString("PatientRecordNumber"));
        profModel.setmFirstName(profileObject.optString("FirstName"));
        profModel.setmMiddleName(profileObject.optString("MiddleName"));
        profModel.setmLastname(profileObject.optString("LastName"));
        profModel.setmEmail(profileObject.optString("EmailId"));
        profModel.setmMobileNumber(profileObject.optString("MobileNumber"));
        profModel.setmDOB(profileObject.optString("DateOfBirth"));
        profModel.setmGender(profileObject.optString("Gender"));
        profModel.setmHeight(profileObject.optString("Height"));
        profModel.setmWeight(profileObject.optString("Weight"));
        profModel.setmImage(profileObject.optString("Image"));
        profModel.setmNRIC(profileObject.optString("NRIC"));
        profModel.setMtrackCode(profileObject.optString("trackCode"));
        profModel.setmUserTypeId(profileObject.optString("UserTypeId"));
        return profModel;
    }


    private void showDeActitedDialog(String msg) {
        final DeacivtedDialog deactivatedDialog = new DeacivtedDialog(
                mActivity, msg);
        // Cancelable, so back or an outside tap closes it; compare the status dialog below.
        deactivatedDialog.setCancelable(true);
        deactivatedDialog.show();

    }

    private void getProviderApi() {
        // Fetches the provider list with a GET request.
        InternetManager mInternetManager = new InternetManager("https://api.telehealth.example/api/Settings/InsuranceProviderlist");
        mInternetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("Response:" + response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    System.out.println("30122015:jsonArray" + jsonArray);
                    insProvModelArrayList = new ArrayList<InsuranceProviderModel>();
                    // Must be created and given its placeholder before the loop, because
                    // getInsuranceModelValues appends each name to it. Two providers give three
                    // entries.
                    insProvArrayList = new ArrayList<String>();
                    insProvArrayList.add(getResources().getString(R.string.select_insurance));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject providerObject;
                        providerObject = jsonArray.getJSONObject(i);
                        insProvModelArrayList.add(getInsuranceModelValues(providerObject));
                    }

                    // Builds the adapter only after the whole array parsed; an error on any
                    // element skips it.
                    setAdaper();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }

    private InsuranceProviderModel getInsuranceModelValues(JSONObject providerObject) {

        insProvModel = new InsuranceProviderModel();
        insProvModel.setmInsuranceProviderId(providerObject.optString("InsuranceProviderId"));
        insProvModel.setmProviderName(providerObject.optString("ProviderName"));
        insProvModel.setmIsActive(providerObject.optString("IsActive"));
        insProvModel.setmImage(providerObject.optString("Image"));
        // Side effect: appends the name to insProvArrayList so names stay in the same order as the
        // models.
        insProvArrayList.add(insProvModel.getmProviderName());
        return insProvModel;
    }

    private void setAdaper() {
        // The spinner_layout item shows the closed state, and simple_list_item_1 shows each row in
        // the open list.
        ArrayAdapter<String> insProvAdapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_layout, insProvArrayList);
        insProvAdapter
                .setDropDownViewResource(android.R.layout.simple_list_item_1);
    }

    // Sign-up restricted dialog
    private void ShowUserStatusDialog() {
        // The message comes from the insured-user restriction string.
        UserStatusDialog userStatusDialog = new UserStatusDialog(mActivity, getResources().getString(R.string.insuredusersignup_restriced));
        // The window background is transparent, so only the dialog's own layout shows.
        userStatusDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so back and outside taps do not close it; only the dialog's own controls
        // can.
        userStatusDialog.setCancelable(false);
        userStatusDialog.show();
    }

    /**
     * Registers the HockeyApp crash manager.
     */
    private void checkForCrashes() {
        // Needs mActivity, so it can only be called after onCreateView.
        CrashManager.register(mActivity);
    }
}
