/*
 * Lists the signed-in user's test results and links to the screen for adding new ones. Each
 * onResume replaces the list and requests page 0 with the stored user id, so returning from
 * another screen refreshes the rows. A non-empty JSON array is mapped into MedicalReportModel rows
 * for MedicalReportAdapter. An empty array swaps in an empty-state layout with its own add button
 * and hides the action bar. Two public static string flags share state with other screens:
 * isTestReportListEmpty mirrors the last response, and isTestReportBackPressed set to "true" makes
 * the next resume close the activity.
 */
package com.prinotro.kihmarl.activities.testreport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.adapters.MedicalReportAdapter;
import com.prinotro.kihmarl.animations.AVLoadingIndicatorView;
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

public class TestReportListActivity extends ActionBarActivity implements APIConstants, JsonTagConstants {
    public static String isTestReportBackPressed;
    /**
     * Starts as "false" and is overwritten with "true" or "false" after each successful response.
     */
    public static String isTestReportListEmpty = "false";
    private Activity mActivity;
    private MedicalReportModel medicalReportModel;
    private ArrayList<MedicalReportModel> medicalReportModelArrayList;
    private ListView lstMenus;
    private TextView txtLoadMore, txtHint;
    private int pageCount = 0;
    private ImageView mBackButton;
    private Button btnAdd;
    private RelativeLayout relList, scrollView2;
    private MedicalReportAdapter medicalReportAdapter;

    private AVLoadingIndicatorView indicatorView;

    private RelativeLayout mHeader;
    private ImageView mAddButton;
    private HeaderManager mHeaderManager;
    ImageView imgback,imgViewRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        mActivity = this;
        initialiseUI();
        setActionBar();

    }

    /**
     * Looks up the activity layout's views; both imgback here and the action bar's back icon just
     * finish the activity.
     */
    private void initialiseUI() {

        medicalReportModelArrayList = new ArrayList<>();
        scrollView2 = (RelativeLayout) findViewById(R.id.scrollView2);
        btnAdd = (Button) findViewById(R.id.btnAdd);
        lstMenus = (ListView) findViewById(R.id.lstMenus);
        imgback = (ImageView) findViewById(R.id.imgback);
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.health_record));
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.health_records));

        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        // Kept as a field because the response handlers hide or show this add icon.
        imgViewRight = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
        imgViewRight.setVisibility(View.VISIBLE);

        imgView.setBackgroundResource(R.drawable.back);
        imgViewRight.setBackgroundResource(R.drawable.add);

        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imgViewRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(TestReportListActivity.this, AddTestReportActivity.class);
                startActivity(mIntent);
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

    }

    /**
     * Fetches one batch for the user; count is sent as given, and onResume passes 0. Rows are
     * appended to medicalReportModelArrayList, which onResume replaces before each call.
     */
    private void getReportListApi(int count) {
        String params = "?userId=" + PrefernceManager.getSignUpUserId(mActivity) + "&count=" + count;
        InternetManager mInternetManager = new InternetManager(
                "https://api.healthportal.example/api/Test/TestList" + params);
        mInternetManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(final String successResponse) {
                try {
                    System.out.println("Response:" + successResponse);
                    JSONArray resultsArray = new JSONArray(successResponse);
                    // An empty array is the no-records state: the list, the add icon and the
                    // action bar are hidden, and the empty-state button opens the add screen
                    // instead.
                    if (resultsArray.length() == 0) {
                        isTestReportListEmpty = "true";
                        System.out.println("hey!" + isTestReportListEmpty);
                        scrollView2.setVisibility(View.VISIBLE);
                        lstMenus.setVisibility(View.GONE);
                        imgViewRight.setVisibility(View.GONE);
                        getSupportActionBar().hide();
                        btnAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent mIntent = new Intent(TestReportListActivity.this, AddTestReportActivity.class);
                                startActivity(mIntent);
                            }
                        });
                    } else {
                        // Reverses the empty-state changes, so a list that gains records after
                        // being empty shows normally again.
                        isTestReportListEmpty = "false";
                        System.out.println("hey!" + isTestReportListEmpty);
                        lstMenus.setVisibility(View.VISIBLE);
                        scrollView2.setVisibility(View.GONE);
                        imgViewRight.setVisibility(View.VISIBLE);
                        getSupportActionBar().show();

                        // getJSONObject throws if an element is not an object. The catch below
                        // then shows the server error toast, and setAdaper is skipped.
                        for (int i = 0; i < resultsArray.length(); i++) {
                            JSONObject resultObj = resultsArray.getJSONObject(i);
                            medicalReportModelArrayList.add(getModelValues(resultObj));
                        }
                        // A new adapter is created for each response instead of updating the
                        // previous one.
                        setAdaper();
                    }


                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void responseFailure(String failureResponse) {
                // On failure, the loading indicator is hidden only when one exists, and the add
                // icon stays visible so a report can still be added.
                if (indicatorView != null)
                    indicatorView.setVisibility(View.GONE);
                imgViewRight.setVisibility(View.VISIBLE);

            }
        });
    }


    /**
     * Unlike the detail screen, this reads Image from each list item; that value later decides
     * whether the detail screen lists an image file.
     */
    private MedicalReportModel getModelValues(JSONObject jsonObject) {
        medicalReportModel = new MedicalReportModel();
        medicalReportModel.setmTestId(jsonObject.optString("TestResultId"));
        medicalReportModel.setmTestName(jsonObject.optString("TestName"));
        medicalReportModel.setmDate(jsonObject.optString("Date"));
        medicalReportModel.setmNotes(jsonObject.optString("Notes"));
        medicalReportModel.setmFileNumber(jsonObject.optString("FileNumber"));
        medicalReportModel.setmImage(jsonObject.optString("Image"));
        medicalReportModel.setmResult(jsonObject.optString("Result"));
        return medicalReportModel;
    }

    private void setAdaper() {
        medicalReportAdapter = new MedicalReportAdapter(mActivity, medicalReportModelArrayList);
        lstMenus.setAdapter(medicalReportAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the flag holds "true", it is reset and the screen closes without fetching.
        if(isTestReportBackPressed=="true"){
            isTestReportBackPressed = "false";
            finish();
        }else{
            // Replacing the list before each fetch keeps a resumed screen from appending duplicate
            // rows.
            medicalReportModelArrayList = new ArrayList<>();
            // Without a connection, only the generic error toast shows and the list keeps its
            // current adapter.
            if (Utils.checkInternetConnection(mActivity))
                getReportListApi(0);
            else
                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }

    }
}
