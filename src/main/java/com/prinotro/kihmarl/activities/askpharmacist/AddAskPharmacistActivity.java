/*
 * Collects a question for a pharmacist, prefilled with the user's name, email and phone from
 * preferences, and posts it with the patient id and the current time. Submit checks connectivity,
 * non-blank fields and email format before addFeedbackAPI runs. On a "Success" reply it marks
 * FeedbackListActivity's list as non-empty, requests the latest question list into the
 * "askpharmacist" preference cache and closes the screen. Cancel, the header back image and the
 * system back button each finish the screen and, while the shared flag reads "true", set an
 * isFeedBackPressed flag on a list screen.
 */
package com.prinotro.kihmarl.activities.askpharmacist;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.feedback.FeedbackListActivity;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class AddAskPharmacistActivity extends AppCompatActivity implements
        APIConstants, JsonTagConstants {

    private Button btnSubmit;
    private Button btnCancel;
    private Activity mActivity;
    private EditText edtName, edtEmail, edtPhone, edtTitle, edtDesc;
    private RelativeLayout relativeLayout, relType;
    private TextView txtType;
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_askpharmacist);
        this.mActivity = this;
        initialiseUI();
        setActionBar();

    }
    /**
     * @Purpose : Used to initialise view Object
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

        // Must come after the findViewById calls above, because it writes into those EditTexts.
        setProfileData();
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.addaskpharmacist));

        //ScrollView touch hides keyboard
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utils.hideKeyBoard(mActivity);
                // Returning false leaves the touch unconsumed, so the ScrollView still scrolls
                // after the keyboard is hidden.
                return false;
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + FeedbackListActivity.isFeedBackListEmpty);
                // The flag is read from FeedbackListActivity; addFeedbackAPI sets it to "false"
                // when a submission succeeds.
                if (FeedbackListActivity.isFeedBackListEmpty.equals("false")) {
                    System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + FeedbackListActivity.isFeedBackListEmpty);
                    mActivity.finish();
                } else if (FeedbackListActivity.isFeedBackListEmpty.equals("true")) {
                    System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + FeedbackListActivity.isFeedBackListEmpty);
                    // Cancel sets the pressed flag on FeedbackListActivity, whereas the header
                    // back image and the system back button set it on AskPharmacistListActivity.
                    FeedbackListActivity.isFeedBackPressed="true";
                    mActivity.finish();
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // check for Internet connection
                if (Utils.checkInternetConnection(mActivity)) {
                    // Each field is trimmed before the blank test, so whitespace-only input counts
                    // as empty. All five fields, including name, are required.
                    if ( edtName.getText().toString().trim().equals("") || edtEmail.getText().toString().trim().equals("") || edtPhone.getText().toString().trim().equals("") || edtTitle.getText().toString().trim().equals("") || edtDesc.getText().toString().trim().equals("")) {
                        Toast.makeText(mActivity,
                                getResources().getString(R.string.contact_warningmsg)
                                , Toast.LENGTH_LONG).show();
                    } else {
                        if(isValidEmail(edtEmail.getText().toString())) {
                            addFeedbackAPI();
                        }else{
                            Toast.makeText(mActivity,
                                    getResources().getString(R.string.email_warningmsg)
                                    , Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(mActivity,
                            getResources().getString(R.string.common_error_msg)
                            , Toast.LENGTH_LONG).show();
                }

            }
        });
    }
    /**
     * Setting Action bar of the screen
     */
    @SuppressWarnings("static-access")
    public void setActionBar() {

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_header, null);

        TextView mTitleTextView = (TextView) mCustomView
                .findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.addaskpharmacist));

        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);

        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + FeedbackListActivity.isFeedBackListEmpty);
                System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + AskPharmacistListActivity.isFeedBackListEmpty);
                if (FeedbackListActivity.isFeedBackListEmpty.equals("false")) {
                    System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + AskPharmacistListActivity.isFeedBackListEmpty);
                    mActivity.finish();
                } else if (FeedbackListActivity.isFeedBackListEmpty.equals("true")) {
                    System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + AskPharmacistListActivity.isFeedBackListEmpty);
                    // The flag is set on AskPharmacistListActivity even though the test reads
                    // FeedbackListActivity.isFeedBackListEmpty.
                    AskPharmacistListActivity.isFeedBackPressed="true";
                    mActivity.finish();
                }
                // Runs whether or not either branch matched.
                Utils.hideKeyBoard(mActivity);
            }

        });

        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /**
     * Returns false for null. Otherwise the whole text must match Android's EMAIL_ADDRESS pattern;
     * a partial match does not count.
     */
    public final static boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;
        else
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void addFeedbackAPI() {
        InternetManager manager = new InternetManager("https://api.example/api/AskPharmacist/Post");

        // CreateTime is taken from the device clock at the moment validation passes.
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        String CreateTime = sdf.format(date);

        System.out.println("19112015:CreateTime" + CreateTime);

        // The name and value arrays are paired by index and must stay the same length and order.
        // Index 0 and the last entry send empty strings.
        String[] name = {"FeedBackId",
                "PatientRecordId",
                "CreateTime",
                "Message",
                "Title",
                "Email",
                "PhoneNumber",
                "Comment"

        };

        // From the form, only the description, title, email and phone texts are sent; the patient
        // id comes from preferences.
        String[] value = {"",
                PrefernceManager.getSignUpUserId(mActivity), CreateTime,
                edtDesc.getText().toString(),
                edtTitle.getText().toString(),
                edtEmail.getText().toString(),
                edtPhone.getText().toString(), ""
        };


        manager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("10072015:TestResult API FeedBackResponse::"
                        + successResponse);

                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    // The reply must be a JSON object whose Message equals "Success", ignoring
                    // case. Any other Message shows the error toast and keeps the form open.
                    if (jsonObject.optString("Message").equalsIgnoreCase("Success")) {
                        // This static flag is also read by this screen's back handlers. Once it is
                        // "false", those handlers no longer set isFeedBackPressed.
                        FeedbackListActivity.isFeedBackListEmpty = "false";
                        // Starts a refresh of the cached list and does not wait for it; its result
                        // goes only into preferences, not into this screen's views.
                        getFeedbackListApi();
                        Toast.makeText(mActivity,
                                getResources().getString(R.string.ask_pharmacist_msg),
                                Toast.LENGTH_LONG).show();
                        // The form closes only on success, so after an error the user's text stays
                        // for another try.
                        finish();
                    } else {
                        Toast.makeText(mActivity,
                                getResources().getString(R.string.allergy_error_msg),
                                Toast.LENGTH_LONG).show();
                    }

                } catch (Exception te) {
                    te.printStackTrace();
                    Toast.makeText(mActivity,
                            getResources().getString(R.string.allergy_error_msg),
                            Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity,
                        getResources().getString(R.string.medicine_errormsg),
                        Toast.LENGTH_LONG).show();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // The default back handling already finishes the activity, so the branches below differ
        // only in whether they set the pressed flag.
        super.onBackPressed();
        System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + AskPharmacistListActivity.isFeedBackListEmpty);
        if (FeedbackListActivity.isFeedBackListEmpty.equals("false")) {
            System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + AskPharmacistListActivity.isFeedBackListEmpty);
            mActivity.finish();
        } else if (FeedbackListActivity.isFeedBackListEmpty.equals("true")) {
            System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + AskPharmacistListActivity.isFeedBackListEmpty);
            AskPharmacistListActivity.isFeedBackPressed="true";
            mActivity.finish();
        }
    }

    public void setProfileData(){
        // Reads the preference keys "Full_Name", "Email" and "Phone" into the matching fields.
        edtName.setText(PrefernceManager.getaData(mActivity, "Full_Name"));
        edtEmail.setText(PrefernceManager.getaData(mActivity, "Email"));
        edtPhone.setText(PrefernceManager.getaData(mActivity, "Phone"));
    }
    private void getFeedbackListApi() {
        // count=0 asks for the first page, the same offset convention AppoinmentListActivity uses
        // for its first request.
        InternetManager manager = new InternetManager("https://api.example/api/AskPharmacist/Get/" + PrefernceManager.getSignUpUserId(mActivity) + "?count=0");
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {
                // Stores the raw reply under "askpharmacist" for a list screen to read. A failure
                // is ignored below and leaves the previous cache in place.
                PrefernceManager.saveaData(mActivity, "askpharmacist", successResponse);
            }

            @Override
            public void responseFailure(String failureResponse) {
            }
        });


    }
}
