/*
 * Collects a free-text reason from the signed-in patient and posts it as a second-opinion request.
 * The screen also has a button that opens the phone dialer and one that closes it. onCreate
 * inflates the layout, wires the views and listeners in initialiseUI, and installs a custom action
 * bar. The submit handler checks connectivity and a non-blank reason before SecondOpinionApiCall
 * builds the POST. The server's JSON reply decides between a success toast that closes the
 * activity and an error toast that leaves the form open for another try.
 */
package com.prinotro.kihmarl.activities.secondopinion;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.constants.URLConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class SecondOpinionActivity extends AppCompatActivity implements URLConstants, JsonTagConstants,APIConstants {

    private Button tollNum;
    private RelativeLayout relativeLayout;
    private Button btnCancel, btnSubmit;
    /**
     * Holds this activity so the anonymous listeners and the network callback can pass it as a
     * Context; it must be set before any of them can fire.
     */
    private Activity mActivity;
    /**
     * Captured once in initialiseUI and used only for the startup log line; the request timestamp
     * is read fresh in SecondOpinionApiCall.
     */
    private Calendar currentDate;
    private EditText edtReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_opinion);
        mActivity = this;
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);

        mTitleTextView.setText(getResources().getString(R.string.second_opinion));
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeBig);
        tollNum = (Button) findViewById(R.id.tollNumID);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        edtReason = (EditText)findViewById(R.id.etxtDesc);
        currentDate = Calendar.getInstance();

        System.out.println("Current time => "+currentDate.getTime());
        // The pattern writes literal zeros in the time part, so the logged value is today's date
        // followed by T00:00:00 whatever the current hour.
        SimpleDateFormat df3 = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00");
          String formattedDate3 = df3.format(currentDate.getTime());
         System.out.println("=========> Date 3 => "+formattedDate3);
        // Hides the soft keyboard on a touch the layout itself receives; returning false lets the
        // layout's normal touch handling still run.
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });


        tollNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The number is formatted and any keypad letters are mapped to digits before it is
                // placed in a tel: URI.
                String phoneNumber = PhoneNumberUtils.formatNumber("+910000000000");
                phoneNumber = PhoneNumberUtils.convertKeypadLettersToDigits(phoneNumber);
                try {

                    System.out.println("18092015phonenumber" + phoneNumber);
                } catch (Exception e) {
                    System.out.println("18092015Exception" + e);
                }

                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to start the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(intent);

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked first, so an offline user sees the common error even
                // with an empty reason; because of trim(), a reason made only of spaces counts as
                // empty.
                if (Utils.checkInternetConnection(mActivity)) {

                    if (!edtReason.getText().toString().trim().equals("")) {

                        SecondOpinionApiCall();
                    }else {
                        Toast.makeText(mActivity, getResources().getString(R.string.message_description),
                                Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg),
                            Toast.LENGTH_LONG).show();
                }

            }
        });
    }


    /**
     * Replaces the default home and up affordances with the custom_header layout, whose left image
     * acts as a back button.
     */
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(
                R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView
                .findViewById(R.id.custom);
        // This title reads the home string and is separate from the second_opinion title that
        // initialiseUI sets on the content's own header view.
        mTitleTextView.setText(getResources().getString(R.string.home));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        ImageView view1=(ImageView)mCustomView.findViewById(R.id.custom_header_iv_right);
        imgView.setBackgroundResource(R.drawable.back);



        imgView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                Utils.hideKeyBoard(mActivity);
                finish();
            }
        });

        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /**
     * Sends one POST whose keys and values are matched by array position, so both arrays must keep
     * the same length and order.
     */
    private void SecondOpinionApiCall() {

        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();

        /* date formatter in local timezone */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        String CreateTime = sdf.format(date);

        System.out.println("19112015:CreateTime" + CreateTime);

        String strRequestURL = "https://clinic-api.example/api/SecondOpinion/Post";
        InternetManager manager = new InternetManager(strRequestURL);

        // SecondOpinionId and Status go out empty, and PatientRecordId is the user id stored at
        // sign-up. Reason is sent untrimmed, although the emptiness check trimmed it.
        String strParamsKey[] = new String[]{"SecondOpinionId", "PatientRecordId", "Reason", "CreatedDate", "Status"};
        String strParamsValue[] = new String[]{"", PrefernceManager.getSignUpUserId(mActivity),edtReason.getText().toString(), CreateTime,""};

        manager.getResponsePOST(mActivity, strParamsKey, strParamsValue, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("20072015: API Response::" + successResponse);
                try {
                    JSONObject jsonObect = new JSONObject(successResponse);
                    // optString yields an empty string when Message is absent, so such a reply
                    // takes the error branch; the comparison ignores case, so SUCCESS also counts.
                    String message = jsonObect.optString("Message");
                    if (message.equalsIgnoreCase("Success")) {

                        Toast.makeText(mActivity, getResources().getString(R.string.successfully_send_opinion),
                                Toast.LENGTH_LONG).show();
                        
                        // The screen closes only on success, so the typed reason stays on screen
                        // after a rejected or unparsable reply.
                        finish();

                    } else {

                        Toast.makeText(mActivity, getResources().getString(R.string.admission_cancel_erroemsg),
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // A body that is not valid JSON lands here and shows the same message as a
                    // rejection.
                    Toast.makeText(mActivity, getResources().getString(R.string.admission_cancel_erroemsg),
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                // Transport-level failures use a different message resource from replies the
                // server rejected.
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg),
                        Toast.LENGTH_LONG).show();

            }
        });

    }

}
