/*
 * Presents a contact form for help requests and sends it to a help-and-support web service.
 * onCreateView inflates the layout and stores the host activity, then initialiseUI binds the
 * fields and wires the buttons, so both must be set before any handler runs. On submit the email
 * and phone are validated in a fixed order, and only when every check passes does addFeedbackAPI
 * post the form values, a timestamp and the stored sign-up user id through InternetManager. The
 * server's reply decides whether the form is cleared or an error toast is shown.
 */
package com.prinotro.kihmarl.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.PhoneNumberUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class HelpFragment extends Fragment implements APIConstants, JsonTagConstants {

    private View mRootView;
    private Activity mActivity;
    /**
     * Bound in initialiseUI; addFeedbackAPI reads them when building the request and empties them
     * after a successful reply.
     */
    private EditText edtName, edtEmail, edtPhone, edtTitle, edtDesc;
    private Spinner spinType;
    private Button btnSubmit, btnCancel;
    ScrollView scrollView;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after a
     * configuration change or process restart.
     */
    public HelpFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is not attached to the container here because the fragment manager attaches the
        // returned view itself.
        mRootView = inflater.inflate(R.layout.activity_signuphelp, container, false);
        mActivity = getActivity();
        initialiseUI();
        return mRootView;
    }

    /************************************************************
     * This method will declare UI class variables.It will initialize the view
     * handlers.
     ***********************************************************/
    private void initialiseUI() {
        scrollView=(ScrollView)mRootView.findViewById(R.id.scrollView);
        edtName = (EditText) mRootView.findViewById(R.id.etxtName);
        edtEmail = (EditText) mRootView.findViewById(R.id.etxtEmail);
        edtPhone = (EditText) mRootView.findViewById(R.id.etxtPhone);
        edtTitle = (EditText) mRootView.findViewById(R.id.txtTitle);
        edtDesc = (EditText) mRootView.findViewById(R.id.etxtDesc);
        btnSubmit = (Button) mRootView.findViewById(R.id.btnSubmit);
        btnCancel=(Button)mRootView.findViewById(R.id.btnCancel);

        ArrayAdapter<String> typeadapter = new ArrayAdapter<String>(mActivity,
                android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.feed_type));

        // Hides the soft keyboard on any touch in the form; returning false leaves the event
        // unconsumed so the scroll view still scrolls.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole hosting activity, not just this fragment.
                mActivity.finish();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first, so with no connection none of the field checks
                // run and only the common error is shown.
                if (Utils.checkInternetConnection(mActivity)) {
                    // Only email and phone are required; whitespace-only input counts as empty
                    // because of the trim.
                    if (edtEmail.getText().toString().trim().equals("") || edtPhone.getText().toString().trim().equals("")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.feedback_warningmsg), Toast.LENGTH_LONG).show();
                    } else {
                        // The length test uses the untrimmed text, so surrounding spaces count:
                        // "1234567" (7 characters) is rejected, while "12345678" (8) goes on to
                        // the format check.
                        if (edtPhone.getText().toString().length() >= 8 && edtPhone.getText().toString().length() <= 15) {
                            if (PhoneNumberUtils.isGlobalPhoneNumber(edtPhone.getText().toString())) {

                                // The email is checked only after the phone passes, so a form with
                                // both fields wrong shows only the phone warning.
                                if (isValidEmail(edtEmail.getText().toString()))
                                    addFeedbackAPI();
                                else
                                    Toast.makeText(mActivity, getResources().getString(R.string.email_warningmsg), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(mActivity, getResources().getString(R.string.number_warningmsg), Toast.LENGTH_LONG).show();
                            }
                        }else{
                           Toast.makeText(mActivity, getResources().getString(R.string.number_warningmsg), Toast.LENGTH_LONG).show();
                        }
                    }
                } else
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }
        });
    }

    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /*
    * Add Signup time FeedBack
    * */
    private void addFeedbackAPI() {

        InternetManager manager = new InternetManager("https://api.helpdesk.example/api/HelpAndSupport/Post");
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        // T and Z are quoted, so they are written as literal characters around a time formatted in
        // the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        int feedtype=1;
        String CreateTime = sdf.format(date);
        System.out.println("19112015:CreateTime" + CreateTime);

        // Keys and values are matched by position, so both arrays must keep the same order and
        // length of nine; HelpAndSupportId is sent empty and Type always as "1".
        String[] name = new String[]{"HelpAndSupportId", "PatientRecordId", "CreateTime", "Message", "Title", "Email",
        "PhoneNumber", "Name", "Type"};
        String[] value = new String[]{"", PrefernceManager.getSignUpUserId(mActivity),
                CreateTime, edtDesc.getText().toString(),edtTitle.getText().toString(),edtEmail.getText().toString(),
                edtPhone.getText().toString(),edtName.getText().toString(),String.valueOf(feedtype)};

        manager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("10072015:TestResult API FeedBackResponse::" + successResponse);
                try {
                    JSONObject respObject = new JSONObject(successResponse);
                    // optString returns an empty string when "Message" is absent, so a reply
                    // without it shows the error toast instead of throwing.
                    if (respObject.optString("Message").equalsIgnoreCase("Success")) {
                        // Fields are cleared only on confirmed success, so after a failed reply
                        // the user can resubmit without retyping.
                        edtName.setText("");
                        edtEmail.setText("");
                        edtPhone.setText("");
                        edtTitle.setText("");
                        edtDesc.setText("");
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.feedback_success_msg), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void responseFailure(String failureResponse) {
                // Called when the request itself fails, and it uses a different message from the
                // one for an unsuccessful reply.
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();

            }
        });

    }

}
