/*
 * Lets the user send a help-and-support message about one appointment. onCreate builds the form,
 * fills name, email and phone from stored preferences, then reads an AppoinmentModel from the
 * intent to prefill the title and description, and finally installs a custom action bar. Submit
 * checks connectivity, requires all five fields to be non-blank and the email to match Android's
 * email pattern, then calls addFeedbackAPI. addFeedbackAPI shows a non-cancelable progress dialog,
 * waits three seconds and POSTs the form as parallel name/value arrays. On a "Success" reply it
 * sets the static FeedbackListActivity.isFeedBackListEmpty to "false" and returns to
 * FeedbackListActivity, closing this screen.
 */
package com.prinotro.kihmarl.activities.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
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
import com.prinotro.kihmarl.models.AppoinmentModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class AppoinmentFeedbackActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private Activity mActivity;
    private Button btnSubmit, btnCancel;
    private EditText edtName, edtEmail, edtPhone, edtDesc, edtTitle;
    ScrollView scrollView;
    AppoinmentModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mActivity = this;
        // Must run before getIntentData, which writes into edtDesc and edtTitle; those fields are
        // only assigned inside initialiseUI.
        initialiseUI();
        // A ParseException while formatting the appointment times leaves the description and title
        // unfilled, but the screen still opens with the profile fields set.
        try {
            getIntentData();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        setActionBar();
    }

    /**
     * Initialise the UI components and assign the widgets
     */
    private void initialiseUI() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        edtName = (EditText) findViewById(R.id.etxtName);
        edtEmail = (EditText) findViewById(R.id.etxtEmail);
        edtPhone = (EditText) findViewById(R.id.etxtPhone);
        edtTitle = (EditText) findViewById(R.id.txtTitle);
        edtDesc = (EditText) findViewById(R.id.etxtDesc);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.add_helpandsupport));
        // Returning false lets the ScrollView still handle the touch, so scrolling works while the
        // keyboard is dismissed.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.checkInternetConnection(mActivity)) {
                    // Trimming makes whitespace-only input count as empty. The email is then
                    // checked untrimmed, so leading or trailing spaces make it fail the pattern
                    // check.
                    if (edtName.getText().toString().trim().equals("") || edtEmail.getText().toString().trim().equals("") || edtPhone.getText().toString().trim().equals("")
                            || edtTitle.getText().toString().trim().equals("") || edtDesc.getText().toString().trim().equals("")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.contact_warningmsg), Toast.LENGTH_LONG).show();
                    } else if (!isValidEmail(edtEmail.getText().toString())) {
                        Toast.makeText(mActivity, getResources().getString(R.string.email_warningmsg), Toast.LENGTH_LONG).show();
                    } else {
                        addFeedbackAPI();
                    }
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });
        // Runs before getIntentData. That method only touches the description and title, so these
        // preference values are not overwritten.
        setProfileData();
    }

    /**
     * Pre-fills the title and description from the appointment passed by the previous screen
     */
    private void getIntentData() throws ParseException {
        // The launching intent must carry extras. If the "model" entry is absent, only the profile
        // fields are prefilled.
        model = (AppoinmentModel) getIntent().getExtras().getSerializable("model");
        if (model != null) {
            String ApptDate = Utils.dateFormatConversion(model.getmAppointmentDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy");
            String DepartmentName = model.getmDepartmentName();
            String DoctorName = model.getmDoctor();
            // Each end of the range goes through gmodifyDateLayout, giving text such as
            // "09:00:AM-09:30:AM".
            String ApptTime = gmodifyDateLayout(model.getmStartTime()) + "-" + gmodifyDateLayout(model.getmEndTime());
            String ApptType = model.getmType();
            // Comma-joined in a fixed order: date, time range, department, doctor, for example
            // "<date>,09:00:AM-09:30:AM,<department>,<doctor>".
            edtDesc.setText(ApptDate + "," + ApptTime + "," + DepartmentName + "," + DoctorName);
            // Only types "2" and "3" pick a title resource. Any other type leaves the title empty,
            // so the user must type one before the blank check lets Submit through.
            if (ApptType.equalsIgnoreCase("2")) {
                edtTitle.setText(R.string.feedback_title_audio);

            } else if (ApptType.equalsIgnoreCase("3")) {
                edtTitle.setText(R.string.feedback_title_video);
            }
        }
    }

    /**
     * Replaces the default action bar content with the inflated custom_header view. Its left image
     * closes this screen without sending anything.
     */
    public void setActionBar() {
        ImageView imgView;
        TextView mTitleTextView;
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.helpandsupport));
        imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + FeedbackListActivity.isFeedBackListEmpty);
                mActivity.finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /**
     * Null gives false. Otherwise the whole sequence must match Patterns.EMAIL_ADDRESS, not just a
     * part of it.
     */
    public final static boolean isValidEmail(CharSequence target) {
        return target == null ? false : Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * The dialog is not cancelable, so the form stays blocked until one of the response callbacks
     * dismisses it.
     */
    private void addFeedbackAPI() {
        AnimationDrawable frameAnimation;
        ImageView progressImg;
        final Dialog pDialog = new Dialog(mActivity);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dailog_progress);
        progressImg = (ImageView) pDialog.findViewById(R.id.imageView_progressbar_circle);
        progressImg.setBackgroundResource(R.drawable.my_progress_indeterminate);
        frameAnimation = (AnimationDrawable) progressImg.getBackground();
        frameAnimation.start();
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.setCancelable(false);
        pDialog.show();
        // The Handler is created on the calling UI thread and runs the request 3000 ms later. The
        // field texts are read at that moment, not when Submit was tapped.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InternetManager mInternetManager = new InternetManager("https://api.clinic.example/api/HelpAndSupport/Post");
                Calendar cal = Calendar.getInstance();
                Date date = cal.getTime();
                // Formats the current time in the device's default time zone; the trailing 'Z' is
                // literal text, not a zone conversion.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                String CreateTime = sdf.format(date);
                System.out.println("19112015:CreateTime" + CreateTime);
                String Type = "1";
                // name and value are parallel arrays of nine entries: name[i] is sent with
                // value[i], so reordering one requires reordering the other. HelpAndSupportId goes
                // out empty, and Type "1" matches the Type=1 filter FeedbackListActivity queries
                // with.
                String name[] = {"HelpAndSupportId", "PatientRecordId", "CreateTime", "Message", "Title", "Email", "PhoneNumber", "Name", "Type"};
                String value[] = {"", PrefernceManager.getSignUpUserId(mActivity), CreateTime, edtDesc.getText().toString(), edtTitle.getText().toString(), edtEmail.getText().toString(), edtPhone.getText().toString(), edtName.getText().toString(), Type};
                mInternetManager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String successResponse) {
                        System.out.println("10072015:TestResult API FeedBackResponse::" + successResponse);
                        try {
                            JSONObject json = new JSONObject(successResponse);
                            // optString returns "" when "Message" is missing, so a reply without
                            // that key takes the error branch.
                            if (json.optString("Message").equalsIgnoreCase("Success")) {
                                // Static flag read by FeedbackListActivity; it is set before the
                                // list screen is started.
                                FeedbackListActivity.isFeedBackListEmpty = "false";
                                Toast.makeText(mActivity, getResources().getString(R.string.feedback_success_msg), Toast.LENGTH_LONG).show();
                                Intent mIntent = new Intent(mActivity, FeedbackListActivity.class);
                                // CLEAR_TOP with SINGLE_TOP reuses an existing
                                // FeedbackListActivity on the back stack and removes screens above
                                // it. Its onResume then reloads the list from offset 0 and picks
                                // up the new entry.
                                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(mIntent);
                                finish();
                                pDialog.dismiss();
                            } else {
                                pDialog.dismiss();
                                Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // A reply that is not valid JSON closes the dialog and shows the error toast.
                            pDialog.dismiss();
                            Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
                        }
                    }

                    // Transport failures use a different message resource than server-side
                    // rejections.
                    @Override
                    public void responseFailure(String failureResponse) {
                        pDialog.dismiss();
                        Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }, 3000);
    }

    /**
     * Reparses a full "yyyy-MM-dd'T'HH:mm:ss" timestamp and keeps only the 12-hour time. For
     * example, an input ending in T14:30:00 gives "02:30:PM", with the AM/PM marker taken from the
     * default locale.
     */
    public String gmodifyDateLayout(String inputDate) throws ParseException {
        Date date = null;
        date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:a");
        String outputDate = sdf.format(date);
        return outputDate;
    }

    /**
     * Set Profile Data
     */
    public void setProfileData(){
        edtName.setText(PrefernceManager.getaData(mActivity, "Full_Name"));
        edtEmail.setText(PrefernceManager.getaData(mActivity, "Email"));
        edtPhone.setText(PrefernceManager.getaData(mActivity, "Phone"));
    }
}
