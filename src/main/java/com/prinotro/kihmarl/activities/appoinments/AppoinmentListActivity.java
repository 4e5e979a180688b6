/*
 * Shows the signed-in patient's appointments in a paged list and lets the user open a screen to
 * book a new one. onResume and pull-to-refresh each start a fresh list and request the first page.
 * The "load more" text requests the next page, using the current list size as the offset. Each
 * successful response is cached in preferences; setAdaper then reads that cache back, appends the
 * rows whose Type is "1" to the shared list and rebuilds the adapter. The success, empty-page and
 * failure paths all stop the refresh spinner.
 */
package com.prinotro.kihmarl.activities.appoinments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.adapters.AppoinmentListAdapter;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.constants.URLConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.AppoinmentModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppoinmentListActivity extends AppCompatActivity implements
        APIConstants, JsonTagConstants, URLConstants, SwipeRefreshLayout.OnRefreshListener {
    // for page refresh animation
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Accumulates appointments across pages. onResume and onRefresh replace it with a new empty
     * list, so a reload starts from page 0 instead of appending to old rows.
     */
    ArrayList<AppoinmentModel> appoinentModelArrayList;
    /**
     * Holds the model most recently built by getModelValues; each call assigns a new instance, so
     * rows already in the list are not overwritten.
     */
    AppoinmentModel appoinentModel;
    private Activity mActivity;
    private AppoinmentListAdapter mAppoinmentlistAdapter;
    private ImageView mBackButton;
    // Page hint
    private TextView txtHint;
    // Pull to refresh image
    private ImageView pulllto;
    /**
     * Offset for the next page. It is set to the list size once 20 or more rows are held, and the
     * load-more click passes it to the API as count.
     */
    private int pageCount = 0;
    // ListView variables
    private ListView lstMenus;
    /**
     * Becomes visible only after setAdaper holds 20 or more rows, and is hidden again when a page
     * comes back empty.
     */
    private TextView txtLoadMore;
    /**
     * Read by the header back button. Because it is static, any class that sets it shares the
     * value, and the value outlives this screen.
     */
    public static String isFeedBackListEmpty = "true";
    public static String isFeedBackPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicalservices);
        this.mActivity = this;
        initialiseUI();
        setActionBar();
    }

    /**
     * @Purpose : Used to initialise view Object
     */
    private void initialiseUI() {
        appoinentModelArrayList = new ArrayList<AppoinmentModel>();
        lstMenus = (ListView) findViewById(R.id.lstMenus);

        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.appoinments));

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        pulllto = (ImageView) findViewById(R.id.pulltoRe);
        pulllto.setVisibility(View.VISIBLE);
        // Page hint
        txtHint = (TextView) findViewById(R.id.txtHint);
        txtHint.setVisibility(View.VISIBLE);

        // Page Load more
        txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
        txtLoadMore.setVisibility(View.GONE);

        // Page Load more click
        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offset is the number of rows kept, not the number received; rows that
                // setAdaper drops by Type are not counted. Example: 20 rows kept gives count=20
                // for the next request.
                pageCount = appoinentModelArrayList.size();
                getAppoinmentListApi(pageCount);
            }
        });

        // pull to refresh listener
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(Color.GRAY, Color.GREEN, Color.BLUE, Color.RED, Color.CYAN);
        // A short pull distance, so a small drag is enough to trigger onRefresh.
        swipeRefreshLayout.setDistanceToTriggerSync(20);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);// LARGE also can be used
    }

    /**
     * Setting Action bar of the screen
     *
     */
    @SuppressWarnings("static-access")
    public void setActionBar() {

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_header, null);

        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.appoinments));

        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        ImageView imgViewRight = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
        imgView.setBackgroundResource(R.drawable.back);
        imgViewRight.setBackgroundResource(R.drawable.add);
        imgViewRight.setVisibility(View.VISIBLE);
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                System.out.println("20112015:TestReportListActivity.isTestReportListEmpty:" + isFeedBackListEmpty);
                // Both recognised values finish the screen; any other non-null value leaves it
                // open.
                if (isFeedBackListEmpty.equals("false")) {
                    System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + isFeedBackListEmpty);
                    finish();
                } else if (isFeedBackListEmpty.equals("true")) {
                    System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + isFeedBackListEmpty);
                    finish();
                }
            }

        });
        imgViewRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returning from the booking screen runs onResume, which reloads the list from the
                // first page.
                Intent mIntent = new Intent(AppoinmentListActivity.this, NewAppoinmentActivity.class);
                startActivity(mIntent);
            }

        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }


    //Request Appoinment List API
    private void getAppoinmentListApi(int count) {

        // PatientId is the signed-up user id from preferences, and count is the offset of rows
        // already shown: 0 for the first page.
        InternetManager manager = new InternetManager("https://api.example/api/Appointment/AppointmentList?PatientId=" + PrefernceManager.getSignUpUserId(mActivity) + "&TypeId=1&count=" + count);
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {
                try {
                    // cache the response, setAdaper reads it back
                    PrefernceManager.saveaData(mActivity, "appontmetlist", successResponse);

                    JSONArray jsonArray = new JSONArray(successResponse);
                    // An empty array marks the end of the data.
                    if (jsonArray.length() == 0) {
                        // an empty first page empties the list shown
                        if (count == 0) {
                            // On a first-page request the list was just replaced, so this attaches
                            // an empty adapter and clears rows left from an earlier load. On later
                            // pages the rows already shown stay.
                            mAppoinmentlistAdapter = new AppoinmentListAdapter(
                                    mActivity, appoinentModelArrayList, "direct");
                            lstMenus.setAdapter(mAppoinmentlistAdapter);
                        }
                        // hide Page Load more button
                        txtLoadMore.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        setAdaper();
                    }
                } catch (Exception te) {
                    // Reached when the body is not a JSON array, for example an object or plain
                    // error text.
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(mActivity,
                            getResources().getString(R.string.servererror)
                            , Toast.LENGTH_LONG).show();
                }

            }


            @Override
            public void responseFailure(String failureResponse) {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(mActivity,
                        getResources().getString(R.string.medicine_errormsg)
                        , Toast.LENGTH_LONG).show();
            }
        });


    }

    //Get Appoinment Values
    private AppoinmentModel getModelValues(JSONObject jsonObject) {
        // optString returns "" for an absent key, so missing fields become empty strings rather
        // than exceptions.
        appoinentModel = new AppoinmentModel();
        appoinentModel.setId(jsonObject.optString("AppointmentId"));
        appoinentModel.setmPatientRecordId(jsonObject.optString("PatientRecordId"));
        appoinentModel.setmDepartmentId(jsonObject.optString("DepartmentId"));

        appoinentModel.setmDoctor(jsonObject.optString("Doctor"));
        appoinentModel.setmStatus(jsonObject.optString("Status"));
        appoinentModel.setmDepartment(jsonObject.optString("Department"));
        appoinentModel.setmAppointmentStatus(jsonObject.optString("AppointmentStatus"));
        appoinentModel.setmDepartmentName(jsonObject.optString("DepartmentName"));
        appoinentModel.setmType(jsonObject.optString("Type"));
        appoinentModel.setmDoctorId(jsonObject.optString("DoctorId"));
        appoinentModel.setmDayId(jsonObject.optString("DayId"));
        appoinentModel.setmStartTime(jsonObject.optString("StartTime"));
        appoinentModel.setmEndTime(jsonObject.optString("EndTime"));
        appoinentModel.setmAppointmentDate(jsonObject.optString("AppointmentDate"));
        appoinentModel.setmReason(jsonObject.optString("Reason"));
        appoinentModel.setmHospitalName(jsonObject.optString("HospitalName"));
        appoinentModel.setmCountryName(jsonObject.optString("CountryName"));
        appoinentModel.setmOrderId(jsonObject.optString("OrderId"));
        appoinentModel.setmPaymentDateTime(jsonObject.optString("PaymentDateTime"));
        appoinentModel.setmAmount(jsonObject.optString("Amount"));
        appoinentModel.setmPaymentStatus(jsonObject.optString("PaymentStatus"));
        appoinentModel.setmPaymentId(jsonObject.optString("PaymentId"));
        appoinentModel.setmDuration(jsonObject.optString("Duration"));
        appoinentModel.setmIsTestcall(jsonObject.optString("IsTestcall"));
        appoinentModel.setmIsfreecall(jsonObject.optString("IsFreecall"));
        return appoinentModel;
    }

    //set adapter
    private void setAdaper() {
        try{
        // Reads the response that getAppoinmentListApi saved just before calling this method.
        String successResponse = PrefernceManager.getaData(mActivity, "appontmetlist");

        JSONArray jsonArray = new JSONArray(successResponse);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // Only rows with Type "1" are kept, matching the TypeId=1 filter in the request.
            if (jsonObject.optString("Type").equals("1")) {
                appoinentModelArrayList.add(getModelValues(jsonObject));
            }
        }
        // setting the Array to appointments listview

        if (appoinentModelArrayList.isEmpty()) {
            Toast.makeText(mActivity,
                    getResources().getString(R.string.nodata_found),
                    Toast.LENGTH_LONG).show();
        } else {
            // The test is on the total held, not on this page. Example: a first page of 20 shows
            // load more; a second page of 5 makes 25, still at least 20, so the button stays
            // visible until a request returns an empty array.
            if (appoinentModelArrayList.size() >= 20) {
                pageCount = appoinentModelArrayList.size();

                // showing Page Load more button
                txtLoadMore.setVisibility(View.VISIBLE);
            } else {
                // hide Page Load more button
                txtLoadMore.setVisibility(View.GONE);
            }

            // A new adapter over the whole accumulated list is set each time, so the ListView is
            // rebuilt from the top.
            mAppoinmentlistAdapter = new AppoinmentListAdapter(
                    mActivity, appoinentModelArrayList, "direct");
            lstMenus.setAdapter(mAppoinmentlistAdapter);
        }
        // Finished refreshing operations
        swipeRefreshLayout.setRefreshing(false);
    } catch (Exception te) {

    }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Drops rows from a previous visit so the page-0 response is not appended to them.
        appoinentModelArrayList = new ArrayList<AppoinmentModel>();
        // make API call if intenet exists
        if (Utils.checkInternetConnection(mActivity)) {
            getAppoinmentListApi(0);
        } else {

            Toast.makeText(mActivity,
                    getResources().getString(R.string.common_error_msg)
                    , Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onRefresh() {

        // check for Internet connection
        if (Utils.checkInternetConnection(mActivity)) {
            // Same reset as in onResume; without it the first page would be appended after the
            // existing rows.
            appoinentModelArrayList = new ArrayList<AppoinmentModel>();
            getAppoinmentListApi(0);
        } else {
            // No request is made here, so the spinner started by the pull has to be stopped
            // directly.
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(mActivity,
                    getResources().getString(R.string.common_error_msg)
                    , Toast.LENGTH_LONG).show();

        }
    }
}
