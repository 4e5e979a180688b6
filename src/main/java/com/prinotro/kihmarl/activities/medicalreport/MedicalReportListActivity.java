/*
 * Shows the signed-up user's test reports as a list. The fetch runs from onResume rather than
 * onCreate, so the list reloads each time the screen comes back to the foreground, for example
 * after returning from the add screen. A connectivity check guards each fetch. The JSON array
 * reply is turned entry by entry into MedicalReportModel objects by getModelValues, gathered into
 * a fresh list and handed to a new MedicalReportAdapter bound to lstMenus.
 */
package com.prinotro.kihmarl.activities.medicalreport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.testreport.AddTestReportActivity;
import com.prinotro.kihmarl.adapters.MedicalReportAdapter;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.HeaderManager;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.MedicalReportModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the signed-up user's test reports, and opens AddTestReportActivity from the header's
 * right button.
 */
public class MedicalReportListActivity extends ActionBarActivity implements APIConstants, JsonTagConstants {

    /**
     * Scratch reference shared by the fetch callback and getModelValues. Each getModelValues call
     * assigns a new instance, so list entries never share one object.
     */
    private MedicalReportModel medicalReportModel;
    private ArrayList<MedicalReportModel> medicalReportModelArrayList;
    private MedicalReportAdapter medicalReportAdapter;
    private Activity mActivity;
    private ListView lstMenus;
    private HeaderManager mHeaderManager;
    private RelativeLayout mHeader;
    private ImageView mBackButton,mAddButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthprofile);
        mActivity = this;
        initialiseUI();
        setActionBar();
    }

    @SuppressWarnings("deprecation")
    private void initialiseUI() {
        // Only the list and the in-layout title are bound. Rows are filled later, once the fetch
        // completes.
        lstMenus = (ListView) findViewById(R.id.lstMenus);
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.test_reports));
    }

    /**
     * This method used to set the custom actionbar.
     */
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        // The header's left image closes this screen and the right image opens the add screen.
        mTitleTextView.setText(getResources().getString(R.string.home));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        ImageView imgViewRight = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
        imgView.setBackgroundResource(R.drawable.back);

        imgViewRight.setBackgroundResource(R.drawable.add);
        imgView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });

        imgViewRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent mIntent  = new Intent(MedicalReportListActivity.this,
                                             AddTestReportActivity.class);
                startActivity(mIntent);
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /**
     * This method used to fetch the test report list using API
     */
    private void getReportListApi() {
        // The user id stored at sign-up selects whose reports are returned.
        InternetManager manager = new InternetManager("https://api.example/api/Test/TestList?userId=" +
                                  PrefernceManager.getSignUpUserId(mActivity));
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                // A new list is built for every reply, so repeated onResume fetches replace the
                // rows rather than appending to them.
                medicalReportModelArrayList = new ArrayList<MedicalReportModel>();
                System.out.println("Response:" + successResponse);
                try {
                    // The reply must be a top-level JSON array. If it or any entry fails to parse,
                    // the catch swallows the error before setAdaper runs, and the list keeps
                    // whatever it showed before.
                    JSONArray jsonArray = new JSONArray(successResponse);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        medicalReportModel = getModelValues(jsonObject);
                        medicalReportModelArrayList.add(medicalReportModel);
                    }
                    setAdaper();
                } catch (Exception e) {
                }

            }
            @Override
            public void responseFailure(String failureResponse) {
            }
        });
    }

    /***
     * This method used to get model values
     * @param jsonObject one report entry from the API response
     * @return the filled report model
     */
    private MedicalReportModel getModelValues(JSONObject jsonObject) {
        // optString turns missing keys into empty strings, so a sparse entry still yields a model
        // with no null fields.
        medicalReportModel = new MedicalReportModel();
        medicalReportModel.setmTestId(jsonObject.optString("TestResultId"));
        medicalReportModel.setmTestName(jsonObject.optString("TestName"));
        medicalReportModel.setmDate(jsonObject.optString("Date"));
        medicalReportModel.setmNotes(jsonObject.optString("Notes"));
        medicalReportModel.setmFileNumber(jsonObject.optString("FileNumber"));
        // Image is stored as the raw string. The edit screen decodes such a string as Base64 when
        // showing a report.
        medicalReportModel.setmImage(jsonObject.optString("Image"));
        medicalReportModel.setmResult(jsonObject.optString("Result"));
        return medicalReportModel;
    }


    /***
     * This method used to set adapter
     */

    private void setAdaper() {
        // A new adapter is created for every completed fetch rather than updating the old one.
        medicalReportAdapter = new MedicalReportAdapter(mActivity, medicalReportModelArrayList);
        lstMenus.setAdapter(medicalReportAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume without a connection only shows the error toast, and the list keeps its last
        // rows.
        if(Utils.checkInternetConnection(mActivity)) {
            getReportListApi();
        }
        else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg),
                              Toast.LENGTH_LONG).show();
        }
    }

}
