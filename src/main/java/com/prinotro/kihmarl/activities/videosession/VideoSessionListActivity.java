/*
 * Shows the signed-in patient's video session appointments as a list that loads page by page from
 * the appointment service. onResume and pull-to-refresh start over at offset 0, and Load More asks
 * for the next page using the number of items already held. Each reply is stored in preferences
 * under "videolist", and setAdaper reads it back from there, so the save must come before that
 * call. Each page is appended to one shared list, and a new adapter is attached after each page. A
 * request counter lets only the reply to the latest request change the screen or the stored reply.
 */
package com.prinotro.kihmarl.activities.videosession;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.dialog.MessageDialog;
import com.prinotro.kihmarl.adapters.AppoinmentListAdapter;
import com.prinotro.kihmarl.animations.AVLoadingIndicatorView;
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

public class VideoSessionListActivity extends AppCompatActivity implements APIConstants, JsonTagConstants, URLConstants, SwipeRefreshLayout.OnRefreshListener {
    private Activity mActivity;
    private ListView lstMenus;
    private AppoinmentListAdapter mAppoinmentlistAdapter;
    AppoinmentModel appoinentModel;
    /**
     * Holds every session loaded so far and is the list each new adapter shows. onResume and
     * onRefresh swap in a fresh list instead of clearing this one.
     */
    ArrayList<AppoinmentModel> appoinentModelArrayList;
    private TextView txtLoadMore;
    /**
     * Offset sent with the next request. It equals the list size whenever Load More is shown or
     * clicked.
     */
    private int pageCount = 0;
    private LinearLayout layoutDots;
    private AVLoadingIndicatorView loadingIndicatorView;
    private SwipeRefreshLayout swipeRefreshLayout;
    public static String isFeedBackPressed;
    private ImageView imgHint;

    ImageView imgViewRight;


    public static String isFeedBackListEmpty = "true";

    private ImageView mBackButton;

    /**
     * Bumped by every request. A reply whose captured value no longer matches is dropped, so a
     * slow Load More reply cannot append to a list that a refresh has since replaced.
     */
    private int requestGeneration = 0;

    /**
     * The first load does not start here but in onResume, which runs right after this when the
     * screen first opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_videolist);
        mActivity = this;

        initialiseUI();
        setActionBar();

    }


    private void initialiseUI() {
        appoinentModelArrayList = new ArrayList<>();
        lstMenus = (ListView) findViewById(R.id.lstMenus);

        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.more_videosessions));


        txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
        layoutDots = (LinearLayout) findViewById(R.id.layoutDots);
        loadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.indicator);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(
                Color.GRAY,
                Color.GREEN,
                Color.BLUE,
                Color.RED,
                Color.CYAN);
        swipeRefreshLayout.setDistanceToTriggerSync(20);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

        ImageView pulllto = (ImageView) findViewById(R.id.pulltoRe);
        pulllto.setVisibility(View.VISIBLE);

        imgHint = (ImageView) findViewById(R.id.imgHint);
        imgHint.setVisibility(View.VISIBLE);
        // The hint icon opens the tutorial screen. Coming back from it runs onResume again, which
        // reloads from the first page.
        imgHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(VideoSessionListActivity.this, VideoHinitTutorialActivity.class);
                startActivity(mIntent);
            }
        });


        // Load More asks for the next page, using the number of items already held as the offset.
        // It hides itself until setAdaper decides again whether more pages may exist, or the
        // request fails or cannot be read.
        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageCount = appoinentModelArrayList.size();
                txtLoadMore.setVisibility(View.GONE);
                getAppoinmentListApi(pageCount);

            }
        });

    }

    public void setActionBar() {

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.more_videosessions));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgViewRight = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
        imgView.setBackgroundResource(R.drawable.back);

        imgViewRight.setBackgroundResource(R.drawable.add);
        // The add button stays hidden until a current reply arrives, whether success or failure;
        // after that it opens the message dialog.
        imgViewRight.setVisibility(View.GONE);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imgViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageDialog();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    private void showMessageDialog() {
        final MessageDialog appDialog = new MessageDialog(mActivity,"video");

        // The window's default background is replaced with a transparent one, and the back key can
        // cancel the dialog.
        appDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        appDialog.setCancelable(true);

        appDialog.show();
    }

    /**
     * Requests type-3 appointments for the user id kept in preferences, starting at offset count.
     * The loading indicator stays up until the reply is handled. Both callbacks read count, so
     * count tells a first page from a Load More request.
     */
    private void getAppoinmentListApi(int count) {

        // The value this request captures. Each callback compares it with requestGeneration before
        // doing anything.
        final int generation = ++requestGeneration;
        loadingIndicatorView.setVisibility(View.VISIBLE);

        InternetManager manager = new InternetManager("https://api.clinic.example/api/Appointment/AppointmentList?PatientId="
                + PrefernceManager.getSignUpUserId(mActivity) + "&TypeId=3&count=" + count);
        manager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                // Checked before anything is saved, so a superseded reply neither overwrites the
                // stored "videolist" nor touches the views.
                if (generation != requestGeneration) {
                    return;
                }
                System.out.println("Response:" + successResponse);
                try {
                    // Saved first because setAdaper parses the stored copy rather than this
                    // string.
                    PrefernceManager.saveaData(mActivity, "videolist", successResponse);
                    JSONArray jsonArray = new JSONArray(successResponse);
                    // An empty page means there is nothing more to load. Load More is hidden and
                    // the refresh spinner stopped; an empty first page also empties the list shown.
                    if (jsonArray.length() == 0) {
                        if (count == 0) {
                            mAppoinmentlistAdapter = new AppoinmentListAdapter(mActivity, appoinentModelArrayList, "video");
                            lstMenus.setAdapter(mAppoinmentlistAdapter);
                        }
                        txtLoadMore.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        setAdaper();
                    }

                    loadingIndicatorView.setVisibility(View.GONE);
                } catch (Exception e) {
                    // A reply that is not a JSON array lands here. For a Load More request the
                    // button comes back so the same page can be asked for again, since the list
                    // size has not changed.
                    swipeRefreshLayout.setRefreshing(false);
                    loadingIndicatorView.setVisibility(View.GONE);
                    if (count > 0) {
                        txtLoadMore.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(mActivity, getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
                }
                // Reached after a parsed reply and after an unreadable one alike, so the add
                // button appears once any current reply is handled.
                imgViewRight.setVisibility(View.VISIBLE);
            }

            @Override
            public void responseFailure(String failureResponse) {
                if (generation != requestGeneration) {
                    return;
                }
                // Same clean-up as the catch above, but no toast is shown.
                swipeRefreshLayout.setRefreshing(false);
                loadingIndicatorView.setVisibility(View.GONE);
                if (count > 0) {
                    txtLoadMore.setVisibility(View.VISIBLE);
                }
                imgViewRight.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Copies each field with optString, which gives an empty string for a missing key, so a
     * partial object still yields a model. The model is also kept in appoinentModel, which ends up
     * holding the last item built.
     */
    private AppoinmentModel getModelValues(JSONObject jsonObject) {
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

    /**
     * Parses the stored reply, appends the kept entries, decides on Load More and attaches a fresh
     * adapter over the whole list. Its own catch only stops the refresh spinner, so if reading
     * fails here Load More stays hidden.
     */
    private void setAdaper() {

        try {
            String successResponse = PrefernceManager.getaData(mActivity, "videolist");

            JSONArray jsonArray = new JSONArray(successResponse);

            if (jsonArray.length() == 0) {
                Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Only entries whose Type is the text "3" are kept, matching TypeId=3 in the
                    // request. Other entries in the reply are skipped.
                    if (jsonObject.optString("Type").equals("3")) {

                        appoinentModelArrayList.add(getModelValues(jsonObject));
                    }


                }

                // The check is on the accumulated list, not on this page alone. A first page with
                // 20 type-3 entries gives size 20, shows Load More and sets pageCount to 20. A
                // first page yielding 15 gives size 15 and hides the button.
                if ((appoinentModelArrayList.size()) >= 20) {

                    pageCount = appoinentModelArrayList.size();
                    txtLoadMore.setVisibility(View.VISIBLE);

                } else {
                    txtLoadMore.setVisibility(View.GONE);
                }


                mAppoinmentlistAdapter = new AppoinmentListAdapter(mActivity, appoinentModelArrayList, "video");
                lstMenus.setAdapter(mAppoinmentlistAdapter);


            }
            swipeRefreshLayout.setRefreshing(false);

        } catch (Exception e) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // A new list is created rather than cleared, so the adapter still attached keeps its old
        // data until the first page's reply attaches a new one.
        appoinentModelArrayList = new ArrayList<>();

        // Without a connection nothing is requested, so the loading indicator never shows and only
        // the toast appears.
        if (Utils.checkInternetConnection(mActivity)) {
            getAppoinmentListApi(0);

        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onRefresh() {
        // Same reset as onResume: the list restarts at offset 0. Without a connection, the
        // spinner stops and the toast is shown.
        appoinentModelArrayList = new ArrayList<>();

        if (Utils.checkInternetConnection(mActivity)) {
            getAppoinmentListApi(0);

        } else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }
}
