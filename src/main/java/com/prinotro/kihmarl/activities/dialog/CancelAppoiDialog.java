/*
 * Asks the user to confirm cancelling an appointment and, on yes, sends a delete request for the
 * id given to the constructor. The yes handler closes the dialog, checks connectivity, then calls
 * cancelAppointmentAPI. Its asynchronous response leads either to a success toast that also
 * finishes the host activity or to one of two error toasts. The no button only closes the dialog.
 */
package com.prinotro.kihmarl.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.Utils;

import org.json.JSONObject;

public class CancelAppoiDialog extends Dialog implements View.OnClickListener, APIConstants, JsonTagConstants {
    public Activity mActivity;
    public Dialog d;
    String apptID;


    public CancelAppoiDialog(Activity activity, String apptID) {
        super(activity);
        this.mActivity = activity;
        this.apptID = apptID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to precede setContentView, because window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_cancelapp);
        init();
    }

    private void init() {

        Button buttonSet = (Button) findViewById(R.id.btn_yes);
        buttonSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the connectivity check, so it is gone whether a request
                // is sent or the offline toast appears.
                dismiss();
                if (Utils.checkInternetConnection(mActivity)) {
                    cancelAppointmentAPI();
                } else {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });

        Button buttonCancel = (Button) findViewById(R.id.btn_no);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {
        dismiss();
    }

    private void cancelAppointmentAPI() {


        // apptID is concatenated straight into the AppointmentId query value, which is the only
        // place the id is sent.
        InternetManager mInternetManager = new InternetManager("https://api.clinic.example/api/Appointment/DeleteAppoinment?AppointmentId=" + apptID);

        String[] arrtag = {""};
        String[] arrvalue = {""};
        mInternetManager.getResponsePOST(mActivity, arrtag, arrvalue, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {

                System.out.println("27112015:Cancel API Response::" + result);

                try {

                    JSONObject response = new JSONObject(result);
                    // optString yields an empty string when Message is missing, and that lands in
                    // the else branch.
                    String message = response.optString("Message");

                    // Matched ignoring case, so "success" or "SUCCESS" also count. For example,
                    // {"Message":"Success"} shows the cancellation toast and closes the host
                    // activity.
                    if (message.equalsIgnoreCase("Success")) {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.appoinment_success_cancellationmsg), Toast.LENGTH_LONG).show();

                        mActivity.finish();

                    } else {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Reached when result is not valid JSON, and shows the same text as a
                    // transport failure below.
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void responseFailure(String failureMsg) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });


    }
}
