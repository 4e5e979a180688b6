/*
 * Shows one saved allergy from an AllergyModel passed in the launching intent under the key
 * "model", and lets the user delete it or open it for editing. onCreate reads the model before
 * binding views, so initialiseUI can fill the six fields from it. The delete button checks
 * connectivity and posts to a delete endpoint keyed by the model's id, closing the screen on a
 * "Success" message. The header's right icon hands the same model to EditAllergiesActivity and
 * closes this screen.
 */
package com.prinotro.kihmarl.activities.allergies;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.AllergyModel;

import org.json.JSONObject;

public class AllergyDetailActivity extends AppCompatActivity implements
        APIConstants, JsonTagConstants {

    private EditText edtDiagnosis, edtName, edtTrigger, edtReaction, edtHow,
            edtReason;
    private Button btnDelete;

    /**
     * Allergy shown here; null when the intent carried no extras or no "model" entry, and then the
     * fields stay empty.
     */
    private AllergyModel model;
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_allergydetail);
        mActivity = this;
        // Must come before initialiseUI, which reads model to fill the fields.
        getIntentData();
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {

        edtName = (EditText) findViewById(R.id.edtName);
        edtTrigger = (EditText) findViewById(R.id.edtTrigger);
        edtReaction = (EditText) findViewById(R.id.edtReaction);
        edtHow = (EditText) findViewById(R.id.edtHow);
        edtDiagnosis = (EditText) findViewById(R.id.edtDiagnosis);
        edtReason = (EditText) findViewById(R.id.edtReason);

        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView
                .setText(getResources().getString(R.string.details_allergies));

        // Fields are filled only when a model arrived; the stored date is passed with the
        // yyyy-MM-dd'T'HH:mm:ss input pattern and a dd-MM-yyyy output pattern, with dashes unlike
        // the slashes on the add screen.
        if (model != null) {
            edtName.setText(model.getmName());
            edtTrigger.setText(model.getmTrigger());
            edtReaction.setText(model.getmReaction());
            edtHow.setText(model.getmOccurence());
            edtDiagnosis.setText(Utils.dateFormatConversion(
                    model.getmDiagnosedDate(), "yyyy-MM-dd'T'HH:mm:ss",
                    "dd-MM-yyyy"));
            edtReason.setText(model.getmNotes());
        }

        btnDelete = (Button) findViewById(R.id.btnDelete);

        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Without a connection only the common error message is shown and no request is
                // sent.
                if (Utils.checkInternetConnection(mActivity))
                    deleteAllergiesAPI();
                else
                    Toast.makeText(
                            mActivity,
                            getResources().getString(R.string.common_error_msg),
                            Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * getExtras() returns null when the intent has no extras; the resulting exception is caught
     * and model stays null.
     */
    private void getIntentData() {
        try {
            Bundle bundle = getIntent().getExtras();
            model = (AllergyModel) bundle.getSerializable("model");
        } catch (Exception e) {
        }
    }

    /**
     * Custom header with a back icon that only finishes and a right-hand edit icon made visible
     * here.
     */
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(
                R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView
                .findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.allergy));

        ImageView imgView = (ImageView) mCustomView
                .findViewById(R.id.custom_header_iv_left);
        ImageView imgViewRight = (ImageView) mCustomView
                .findViewById(R.id.custom_header_iv_right);
        imgViewRight.setBackgroundResource(R.drawable.edit_icon);
        imgViewRight.setVisibility(View.VISIBLE);
        imgView.setBackgroundResource(R.drawable.back);

        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyBoard(mActivity);
                finish();
            }
        });

        // Passes the model on under the same "model" key this screen reads, then finishes, so the
        // editor does not return to this screen.
        imgViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putSerializable("model", model);
                Intent mIntent = new Intent(mActivity,
                        EditAllergiesActivity.class);
                mIntent.putExtras(b);
                mActivity.startActivity(mIntent);
                finish();
            }
        });

        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

    }

    /**
     * Sends the allergy id in the query string and a single empty name/value pair as the POST
     * body.
     */
    private void deleteAllergiesAPI() {

        InternetManager mManager = new InternetManager("https://api.healthapp.example/api/Settings/DeleteAllergy?allergyId="
                + model.getmId());

        String mNames[] = { "" };
        String mValues[] = { "" };
        mManager.getResponsePOST(mActivity, mNames, mValues,
                new InternetManager.ResponseListener() {

                    @Override
                    public void responseSuccess(String successResponse) {
                        System.out.println("23072015:delete API Response::"
                                + successResponse);
                        // The screen closes only when Message equals "Success" ignoring case; a
                        // reply that is not valid JSON shows no message and leaves the screen
                        // open.
                        try {
                            JSONObject mJsonObject = new JSONObject(
                                    successResponse);
                            String mMsg = mJsonObject
                                    .optString("Message");
                            if (mMsg.equalsIgnoreCase("Success")) {
                                Toast.makeText(
                                        mActivity,
                                        getResources().getString(
                                                R.string.health_successdeletemsg),
                                        Toast.LENGTH_LONG).show();
                                mActivity.finish();
                            } else {
                                Toast.makeText(
                                        mActivity,
                                        getResources().getString(
                                                R.string.allergy_error_msg),
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void responseFailure(String failureResponse) {
                        // A failed request shows medicine_errormsg and keeps the screen open.
                        Toast.makeText(
                                mActivity,
                                getResources().getString(
                                        R.string.medicine_errormsg),
                                Toast.LENGTH_LONG).show();
                    }
                });

    }

}
