/*
 * Lets the user send a help-and-support request from a form whose name, email and phone start
 * filled from stored preferences and whose topic comes from a fixed spinner list. Submit checks
 * connectivity, then that name, email, phone and description are not blank, then the email format,
 * and only then posts the fields as parallel name and value arrays. A reply whose Message is
 * "Success" sets FeedbackListActivity.isFeedBackListEmpty to "false" and closes the screen.
 * Cancel, the header back button and the system back key all check that static string flag, and
 * set FeedbackListActivity.isFeedBackPressed to "true" before finishing when the flag is "true".
 * setProfileData must run before the spinner adapter is built, because it creates the topic list.
 */
package com.prinotro.kihmarl.activities.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class AddFeedbackActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {
    private Activity mActivity;
    private EditText edtName, edtEmail, edtPhone, edtTitle, edtDesc;
    private Button btnSubmit, btnCancel;
    private Spinner spnhelp;
    /**
     * Fixed topic texts built by setProfileData; spinner positions index straight into this list.
     */
    private ArrayList<String> arrayhelp;
    /**
     * Text of the chosen topic, sent as the Title field.
     */
    private String helpTitile;
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        mActivity = this;
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        edtName = (EditText) findViewById(R.id.etxtName);
        edtEmail = (EditText) findViewById(R.id.etxtEmail);
        edtPhone = (EditText) findViewById(R.id.etxtPhone);
        edtTitle = (EditText) findViewById(R.id.txtTitle);
        edtDesc = (EditText) findViewById(R.id.etxtDesc);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        spnhelp = (Spinner) findViewById(R.id.spnTitle);
        // Must precede the adapter below: it creates arrayhelp, and without it the get(0) call
        // would act on a null list.
        setProfileData();
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.add_helpandsupport));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, arrayhelp);

        spnhelp.setAdapter(adapter);
        // Seeded with the first topic so Title has a value even before any selection callback
        // fires.
        helpTitile = arrayhelp.get(0);
        spnhelp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                helpTitile = arrayhelp.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Returning false leaves the touch unconsumed, so the scroll view still scrolls while the
        // keyboard is hidden on any touch.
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
                System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + FeedbackListActivity.isFeedBackListEmpty);
                // Only the exact strings "false" and "true" are acted on; any other value leaves
                // the screen open.
                if (FeedbackListActivity.isFeedBackListEmpty.equals("false")) {
                    System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + FeedbackListActivity.isFeedBackListEmpty);
                    mActivity.finish();
                } else if (FeedbackListActivity.isFeedBackListEmpty.equals("true")) {
                    System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + FeedbackListActivity.isFeedBackListEmpty);
                    // Set only when the flag says the list is empty, before the screen closes.
                    FeedbackListActivity.isFeedBackPressed = "true";
                    mActivity.finish();
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and the first one that fails shows its toast and
                // stops; for example, a blank phone with every other field valid gives
                // feedback_fields_warningmsg.
                if (Utils.checkInternetConnection(mActivity)) {
                    if (!edtName.getText().toString().trim().equals("")) {
                        if (!edtEmail.getText().toString().trim().equals("")) {
                            if (!edtPhone.getText().toString().trim().equals("")) {
                                if (!edtDesc.getText().toString().trim().equals("")) {

                                    // The email text is checked here untrimmed, so a value with
                                    // leading or trailing spaces passes the blank check but fails
                                    // the pattern.
                                    if (isValidEmail(edtEmail.getText().toString())) {

                                        addFeedbackAPI();

                                    } else {

                                        Toast.makeText(mActivity, getResources().getString(R.string.email_warningmsg), Toast.LENGTH_LONG).show();
                                    }

                                } else {
                                    Toast.makeText(mActivity, getResources().getString(R.string.feedback_fields_warningmsg), Toast.LENGTH_LONG).show();
                                }

                            } else {
                                Toast.makeText(mActivity, getResources().getString(R.string.feedback_fields_warningmsg), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(mActivity, getResources().getString(R.string.feedback_fields_warningmsg), Toast.LENGTH_LONG).show();

                        }

                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.feedback_fields_warningmsg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }


        });
    }

    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.helpandsupport));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + FeedbackListActivity.isFeedBackListEmpty);
                if (FeedbackListActivity.isFeedBackListEmpty.equals("false")) {
                    System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + FeedbackListActivity.isFeedBackListEmpty);
                    Utils.hideKeyBoard(mActivity);
                    mActivity.finish();
                } else if (FeedbackListActivity.isFeedBackListEmpty.equals("true")) {
                    System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + FeedbackListActivity.isFeedBackListEmpty);
                    FeedbackListActivity.isFeedBackPressed = "true";
                    Utils.hideKeyBoard(mActivity);
                    mActivity.finish();
                }
            }
        });

        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

    }


    public final static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    private void addFeedbackAPI() {

        InternetManager internetManager = new InternetManager("https://backend.example/api/HelpAndSupport/Post");
        Calendar cal = Calendar.getInstance();
        // The request Type is sent as 1 on every post.
        int feedtype = 1;

        Date date = cal.getTime();
        // The Z is a quoted literal, not a zone field, so the device's local clock time is written
        // as is: 14:05:09 local becomes "T14:05:09Z".
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        final String CreateTime = sdf.format(date);
        System.out.println("19112015:CreateTime" + CreateTime);

        // Matched by index with value below, so both arrays must keep the same nine entries in the
        // same order; HelpAndSupportId is sent empty.
        String[] name = {"HelpAndSupportId", "PatientRecordId", "CreateTime", "Message", "Title", "Email", "PhoneNumber", "Name", "Type"};
        String[] value = {"", PrefernceManager.getSignUpUserId(mActivity), CreateTime, edtDesc.getText().toString(), helpTitile, edtEmail.getText().toString(), edtPhone.getText().toString(), edtName.getText().toString(), String.valueOf(feedtype)};

        internetManager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {

                System.out.println("10072015:TestResult API FeedBackResponse::" + successResponse);
                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    // optString gives an empty string when Message is absent, so such a reply
                    // takes the error branch, as does unparseable JSON through the catch.
                    if (jsonObject.optString("Message").equalsIgnoreCase("Success")) {
                        // Recorded before finishing, so later exits see a non-empty list and do
                        // not set isFeedBackPressed.
                        FeedbackListActivity.isFeedBackListEmpty = "false";
                        Toast.makeText(mActivity, getResources().getString(R.string.feedback_success_msg), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();

                    }

                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String errorResponse) {
                // A transport failure shows a separate message and keeps the form filled so the
                // user can submit again.
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {

        // super runs first and by default finishes the activity; the flag checks after it still
        // run and can set isFeedBackPressed.
        super.onBackPressed();
        System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + FeedbackListActivity.isFeedBackListEmpty);
        if (FeedbackListActivity.isFeedBackListEmpty.equals("false")) {
            System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + FeedbackListActivity.isFeedBackListEmpty);
            mActivity.finish();
        } else if (FeedbackListActivity.isFeedBackListEmpty.equals("true")) {
            System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + FeedbackListActivity.isFeedBackListEmpty);
            FeedbackListActivity.isFeedBackPressed = "true";

            mActivity.finish();
        }
    }

    /**
     * Topics are added in display order, since spinner position i maps to index i; the contact
     * fields are filled from preferences stored under the keys "Full_Name", "Email" and "Phone".
     */
    public void setProfileData() {
        arrayhelp = new ArrayList<String>();
        arrayhelp.add("My payment has failed, please help");
        arrayhelp.add("I am not satisfied with");
        arrayhelp.add("I didn't get prescriptions");
        arrayhelp.add("My video call has been dropped in between");
        arrayhelp.add("other issues");


        edtName.setText(PrefernceManager.getaData(mActivity, "Full_Name"));
        edtEmail.setText(PrefernceManager.getaData(mActivity, "Email"));
        edtPhone.setText(PrefernceManager.getaData(mActivity, "Phone"));

    }
}
