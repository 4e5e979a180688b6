/*
 * Offers five rows. The first raises an emergency alert from the device's current position, and
 * the other four each open CodeBlueLocationActivity. Choosing a row marks its indicator image
 * active and the other four inactive. The first row runs a chain: connectivity check, a
 * confirmation alert, a GPS read into currentLatitude and currentLongitude, then codeblueAPI,
 * which asks for a second confirmation before posting the user id and coordinates. The coordinate
 * fields are the only state handed from the GPS step to the request.
 */
package com.prinotro.kihmarl.activities.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.gps.GPSTracker;
import com.prinotro.kihmarl.activities.location.CodeBlueLocationActivity;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;

import org.json.JSONObject;

public class CodeBlueDialog extends Dialog implements APIConstants, View.OnClickListener {


    Activity mActivity;
    /**
     * One indicator per row. Selecting a row swaps their backgrounds to behave like a
     * single-choice radio group.
     */
    private ImageView imageView1, imageView2, imageView3, imageView4, imageView5;
    RelativeLayout relLayout1, relLayout2, relLayout3, relLayout4, relLayout5;
    private TextView txtLabel1, txtLabel2, txtLabel3, txtLabel4, txtLabel5;
    /**
     * Replaced on every OK press of the first alert rather than reused.
     */
    private GPSTracker gpsTracker;
    /**
     * Written only after a successful fix and read by codeblueAPI when it builds the request body.
     * They stay 0.0 until the first fix.
     */
    private double currentLatitude, currentLongitude;

    /**
     * The activity is the context for this dialog, for both alert dialogs, and for the toasts and
     * preference reads.
     */
    public CodeBlueDialog(Activity Context) {
        super(Context);
        mActivity = Context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_codebluelist);
        initialiseUI();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Must run after setContentView, since every findViewById here looks up views in the
     * custom_codebluelist layout.
     */
    public void initialiseUI() {
        relLayout1 = (RelativeLayout) findViewById(R.id.relLayout1);
        relLayout2 = (RelativeLayout) findViewById(R.id.relLayout2);
        relLayout3 = (RelativeLayout) findViewById(R.id.relLayout3);
        relLayout4 = (RelativeLayout) findViewById(R.id.relLayout4);
        relLayout5 = (RelativeLayout) findViewById(R.id.relLayout5);
        txtLabel1 = (TextView) findViewById(R.id.txtLabel1);
        txtLabel2 = (TextView) findViewById(R.id.txtLabel2);
        txtLabel3 = (TextView) findViewById(R.id.txtLabel3);
        txtLabel4 = (TextView) findViewById(R.id.txtLabel4);
        txtLabel5 = (TextView) findViewById(R.id.txtLabel5);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        imageView4 = (ImageView) findViewById(R.id.imageView4);
        imageView5 = (ImageView) findViewById(R.id.imageView5);

        relLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog closes at once. The alerts that follow are separate dialogs built on
                // mActivity.
                dismiss();
                // With no connection the user sees common_error_msg, and no alert is shown or
                // sent.
                if (Utils.checkInternetConnection(mActivity)) {
                    imageView1.setBackgroundResource(R.drawable.radiobuttonactive);
                    imageView2.setBackgroundResource(R.drawable.radiobuttoninactive);
                    imageView3.setBackgroundResource(R.drawable.radiobuttoninactive);
                    imageView4.setBackgroundResource(R.drawable.radiobuttoninactive);
                    imageView5.setBackgroundResource(R.drawable.radiobuttoninactive);


                    // First of two confirmations. Its OK reads the location, and codeblueAPI then
                    // asks again before anything is posted.
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(mActivity);
                    builder1.setTitle(mActivity.getResources().getString(R.string.emergency_alert));
                    builder1.setMessage(mActivity.getResources().getString(R.string.emergency_alertmsg));


                    builder1.setNegativeButton(mActivity.getResources().getString(R.string.emergency_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Closes only this alert, so no location is read and no request is
                            // made.
                            dialog.dismiss();
                        }
                    });


                    builder1.setPositiveButton(mActivity.getResources().getString(R.string.feedback_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Each press builds a fresh tracker and reads from it immediately.
                            gpsTracker = new GPSTracker(mActivity);
                            // Without a position read, the user is told and no alert is sent.
                            if (gpsTracker.hasFix()) {
                                currentLatitude = gpsTracker.getLatitude();
                                currentLongitude = gpsTracker.getLongitude();
                                System.out.println("01122016 Coordinates:::" + currentLatitude + "," + currentLongitude);
                            } else {
                                System.out.println("01122016 Coordinates not obtained:::");
                                Utils.showtoast(mActivity, mActivity.getResources().getString(R.string.gps_error));
                                return;
                            }

                            // Reached only with fresh coordinates stored in the fields above.
                            codeblueAPI();
                        }
                    });
                    builder1.show();

                } else {
                    Utils.showtoast(mActivity, mActivity.getResources().getString(R.string.common_error_msg));
                }
            }
        });

        // Rows two to five differ only in which indicator they activate. None checks connectivity,
        // and each starts CodeBlueLocationActivity before dismissing.
        relLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imageView1.setBackgroundResource(R.drawable.radiobuttoninactive);
                imageView2.setBackgroundResource(R.drawable.radiobuttonactive);
                imageView3.setBackgroundResource(R.drawable.radiobuttoninactive);
                imageView4.setBackgroundResource(R.drawable.radiobuttoninactive);
                imageView5.setBackgroundResource(R.drawable.radiobuttoninactive);

                // Starts the activity with a plain intent carrying no extras, so the chosen row is
                // not passed on.
                Intent mIntent = new Intent(mActivity, CodeBlueLocationActivity.class);
                mActivity.startActivity(mIntent);
                dismiss();
            }
        });

        relLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imageView1.setBackgroundResource(R.drawable.radiobuttoninactive);
                imageView2.setBackgroundResource(R.drawable.radiobuttoninactive);
                imageView3.setBackgroundResource(R.drawable.radiobuttonactive);
                imageView4.setBackgroundResource(R.drawable.radiobuttoninactive);
                imageView5.setBackgroundResource(R.drawable.radiobuttoninactive);

                Intent mIntent = new Intent(mActivity, CodeBlueLocationActivity.class);
                mActivity.startActivity(mIntent);
                dismiss();
            }
        });
        relLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imageView1.setBackgroundResource(R.drawable.radiobuttoninactive);
                imageView2.setBackgroundResource(R.drawable.radiobuttoninactive);
                imageView3.setBackgroundResource(R.drawable.radiobuttoninactive);
                imageView4.setBackgroundResource(R.drawable.radiobuttonactive);
                imageView5.setBackgroundResource(R.drawable.radiobuttoninactive);

                Intent mIntent = new Intent(mActivity, CodeBlueLocationActivity.class);
                mActivity.startActivity(mIntent);
                dismiss();
            }
        });
        relLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imageView1.setBackgroundResource(R.drawable.radiobuttoninactive);
                imageView2.setBackgroundResource(R.drawable.radiobuttoninactive);
                imageView3.setBackgroundResource(R.drawable.radiobuttoninactive);
                imageView4.setBackgroundResource(R.drawable.radiobuttoninactive);
                imageView5.setBackgroundResource(R.drawable.radiobuttonactive);

                Intent mIntent = new Intent(mActivity, CodeBlueLocationActivity.class);
                mActivity.startActivity(mIntent);
                dismiss();
            }
        });


    }

    /**
     * Shows the second confirmation, and only its OK button sends the request. It has no cancel
     * button, so backing out of it (AlertDialog is cancelable by default) sends nothing. Callers
     * must set currentLatitude and currentLongitude first.
     */
    public void codeblueAPI() {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(mActivity);
        builder1.setTitle(mActivity.getResources().getString(R.string.emergency));
        builder1.setMessage(mActivity.getResources().getString(R.string.emergency_text));


        builder1.setPositiveButton(mActivity.getResources().getString(R.string.feedback_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // The URL ends with an empty PatientRecordId query value. The id actually travels
                // in the POST fields below.
                InternetManager mInternetManagering = new InternetManager("https://api.clinic.example/api/EmergencyAlert/CodeblueAlert?PatientRecordId=");


                // Tags and values pair by index, so the two arrays must keep the same order and
                // length. PatientRecordId gets the stored sign-up user id, and lat and lng get the
                // coordinates.
                String arrtag[] = {"PatientRecordId", "lat", "lng"};
                // String.valueOf turns the doubles into text such as "12.5".
                String arrvalue[] = {PrefernceManager.getSignUpUserId(mActivity), String.valueOf(currentLatitude), String.valueOf(currentLongitude)};

                mInternetManagering.getResponsePOST(mActivity, arrtag, arrvalue, new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String result) {

                        try {

                            System.out.println("Try block:jsonArray" + result.toString());
                            JSONObject response = new JSONObject(result);
                            // optString returns an empty string for a missing Message, which then
                            // fails the equals test.
                            String message = response.optString("Message");

                            // The comparison is case-sensitive. {"Message":"Success"} shows
                            // nothing, while {"Message":"SUCCESS"} or any other text is shown to
                            // the user as a toast.
                            if (message.equals("Success")) {

                            } else {

                                Utils.showtoastInWhite(mActivity, message);

                            }
                            // Reached for both outcomes, but not when parsing throws or on
                            // responseFailure. The only caller has already dismissed this dialog.
                            dismiss();


                        } catch (Exception e) {
                            System.out.println("Exception:" + e);
                            // Covers unparseable JSON: dismiss is skipped and the generic error
                            // toast appears.
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();

                        }

                    }

                    @Override
                    public void responseFailure(String failureMsg) {
                        // A network failure uses the same generic error text and also skips
                        // dismiss.
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });


        builder1.show();

    }


}
