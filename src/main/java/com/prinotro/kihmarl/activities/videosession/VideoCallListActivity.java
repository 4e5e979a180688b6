/*
 * Lists the signed-in user's video-session appointments, fetched from the appointment list
 * endpoint with type 3 and an offset passed as "count". Each successful reply is cached in
 * preferences under "videolist". setAdapter then reads it back, appends the rows whose Type is "3"
 * to appoinentModelArrayList, and rebuilds a FoldingCellListAdapter over the whole list. onResume
 * and pull-to-refresh clear the list and fetch from offset 0, while the load-more text fetches
 * from the current list size. requestGeneration lets only the latest request's reply touch the
 * screen.
 */
package com.prinotro.kihmarl.activities.videosession;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.dialog.VideolistDialog;
import com.prinotro.kihmarl.activities.flotinganimations.FoldingCell;
import com.prinotro.kihmarl.adapters.AppoinmentListAdapter;
import com.prinotro.kihmarl.adapters.FoldingCellListAdapter;
import com.prinotro.kihmarl.animations.AVLoadingIndicatorView;
import com.prinotro.kihmarl.animations.PullToRefreshView;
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

//Initialise all the view items
public class VideoCallListActivity extends AppCompatActivity implements
        APIConstants,JsonTagConstants,URLConstants {

    private Activity mActivity;
    private ImageView mBackButton;
    private ListView theListView;
    ArrayList<AppoinmentModel> appoinentModelArrayList;
    AppoinmentModel appoinentModel;
    private AppoinmentListAdapter mAppoinmentlistAdapter;
    private TextView txtLoadMore;
    private LinearLayout layoutDots;
    private ImageView imgHint;
    ImageView imgViewRight;
    /**
     * Offset of the next page. It is set to the list size once the list holds 20 or more rows, and
     * the load-more click also sets it.
     */
    private int pageCount = 0;
    private PullToRefreshView swipeRefreshLayout;
    /**
     * Only pull-to-refresh sets this to 1, so that its fetch hides the center indicator while the
     * pull view shows its own. getAppoinmentListApi resets it to 0.
     */
    int flag= 0;
    public static String isFeedBackListEmpty = "true";
    public static String isFeedBackPressed;
    private AVLoadingIndicatorView loadingIndicatorView;
    /**
     * Each getAppoinmentListApi call raises this counter, and its callbacks capture the new value.
     * A reply whose captured value no longer matches is dropped. For example, onResume starts
     * request 1 and a pull starts request 2; if request 1 answers late it is ignored, so it cannot
     * append rows to the list that request 2 reset.
     */
    private int requestGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videofloting);
        mActivity = VideoCallListActivity.this;

        theListView = (ListView) findViewById(R.id.mainListView);
        appoinentModelArrayList = new ArrayList<AppoinmentModel>();
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.more_videosessions));
        imgHint = (ImageView) findViewById(R.id.imgHint);
        imgHint.setVisibility(View.VISIBLE);

        imgHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mActivity, VideoHinitTutorialActivity.class);
                startActivity(mIntent);
            }
        });
        txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
        layoutDots = (LinearLayout) findViewById(R.id.layoutDots);
        loadingIndicatorView=(AVLoadingIndicatorView)findViewById(R.id.indicator);
        swipeRefreshLayout=(PullToRefreshView)findViewById(R.id.swipe_refresh_layout);

        swipeRefreshLayout.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    if(Utils.checkInternetConnection(mActivity))
                    {
                        // A fresh list drops earlier pages, so the reply from offset 0 rebuilds
                        // the list instead of adding to it.
                        appoinentModelArrayList = new ArrayList<AppoinmentModel>();
                        if(Utils.checkInternetConnection(mActivity))
                        {

                            flag = 1;
                            getAppoinmentListApi(0);
                        }
                        else
                        {
                            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                        // When offline, the pull spinner is stopped here because no request will
                        // stop it.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        ImageView pulllto=(ImageView)findViewById(R.id.pulltoRe);
        pulllto.setVisibility(View.VISIBLE);

        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The next page starts after the rows already held: with 20 rows, count=20 is
                // requested. The button stays hidden during the request. A failure shows it again,
                // an empty page keeps it hidden, and otherwise setAdapter decides.
                pageCount = appoinentModelArrayList.size();
                txtLoadMore.setVisibility(View.GONE);
                getAppoinmentListApi(pageCount);
                // Stacks rows from the bottom so that the newly appended rows are in view when the
                // adapter is replaced.
                theListView.setStackFromBottom(true);
            }
        });
        setActionBar();
    }

    public void setActionBar(){
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(
                R.layout.custom_header, null);

        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.more_videosessions));


        ImageView imgView  = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgViewRight  = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);

        imgView.setBackgroundResource(R.drawable.back);
        imgViewRight.setBackgroundResource(R.drawable.add);

        // The add icon stays hidden until a list reply arrives, and after that it opens the
        // booking dialog.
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
    //To show  booking dialog
    private void showMessageDialog()
    {
        // The dialog is created with the "video" argument, and a transparent window background
        // shows only the dialog's own layout.
        VideolistDialog appDialog = new VideolistDialog(mActivity, "video");
        appDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        appDialog.setCancelable(true);
        appDialog.show();
    }

    //get appoinment details
    private void getAppoinmentListApi(int count){
        // Initiate the request data
        final int generation = ++requestGeneration;
        // A pull-to-refresh fetch hides the center indicator and clears the flag; every other
        // fetch shows the indicator.
        if(flag == 1)
        {
            loadingIndicatorView.setVisibility(View.GONE);

            flag = 0 ;
        }
        else
        {
            loadingIndicatorView.setVisibility(View.VISIBLE);
        }
        InternetManager internetManager =
                new InternetManager("https://backend.example/api/Appointment/AppointmentList?PatientId=" + PrefernceManager.getSignUpUserId(mActivity)+"&TypeId=3"+"&count="+count);
        internetManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                // A reply from a superseded request returns here, before it can touch the cache,
                // the list or the views.
                if(generation != requestGeneration)
                {
                    return;
                }
                System.out.println("Response:"+successResponse);
                try {
                    // The raw reply is cached first because setAdapter reads it back from
                    // preferences rather than receiving it as an argument.
                    PrefernceManager.saveaData(mActivity,"videolist",successResponse);
                    JSONArray appoinmentJsonarray = new JSONArray(successResponse);

                    // An empty page ends paging. At offset 0, an adapter over the just-cleared
                    // list empties the screen; after load more, the rows already shown remain.
                    if(appoinmentJsonarray.length()==0)
                    {
                        if(count == 0)
                        {
                            theListView.setAdapter(new FoldingCellListAdapter(mActivity, appoinentModelArrayList));
                        }
                        txtLoadMore.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    else
                    {
                        setAdapter();
                    }
                    loadingIndicatorView.setVisibility(View.GONE);
                }catch (Exception e){
                    // A reply that does not parse stops both indicators and shows a server error.
                    // When paging, it also offers load more again as a retry.
                    swipeRefreshLayout.setRefreshing(false);
                    loadingIndicatorView.setVisibility(View.GONE);
                    if(count > 0)
                    {
                        txtLoadMore.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(mActivity, getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
                }
                // This runs after both the parsed path and the failing path, so the add icon shows
                // once any current reply arrives.
                imgViewRight.setVisibility(View.VISIBLE);
            }

            @Override
            public void responseFailure(String failureResponse) {
                if(generation != requestGeneration)
                {
                    return;
                }
                // A network failure shows no message. It only stops the indicators and, for a
                // later page, restores load more.
                swipeRefreshLayout.setRefreshing(false);
                loadingIndicatorView.setVisibility(View.GONE);
                if(count > 0)
                {
                    txtLoadMore.setVisibility(View.VISIBLE);
                }
                imgViewRight.setVisibility(View.VISIBLE);

            }
        });
    }

    // To set the adapter
    public void setAdapter()
    {
        // Parses the cached reply again and appends its rows. It must therefore run after the
        // current reply is saved, and after the list was reset for an offset-0 fetch, or rows
        // repeat. Any parsing error only stops the pull spinner.
        try {
            String successResponse = PrefernceManager.getaData(mActivity,"videolist");
            JSONArray appoinmentJsonarray = new JSONArray(successResponse);

            if(appoinmentJsonarray.length()==0)
            {
                theListView.setVisibility(View.GONE);
                Toast.makeText(mActivity,getResources().getString(R.string.nodata_found),Toast.LENGTH_LONG).show();
            }
            else
            {
                theListView.setVisibility(View.VISIBLE);

                for(int i = 0 ;i<appoinmentJsonarray.length();i++)
                {
                    JSONObject responseObj = appoinmentJsonarray.getJSONObject(i);
                    // optString yields an empty string when Type is missing, so such rows are
                    // skipped along with rows of any other type.
                    if(responseObj.optString("Type").equals("3"))
                    {
                        appoinentModelArrayList.add(getModelValues(responseObj));
                    }

                }

                // The threshold checks the whole accumulated list, not this page. After 20 rows
                // and then a 5-row page the list holds 25, so load more stays visible and
                // pageCount becomes 25.
                if(appoinentModelArrayList.size()>=20)
                {
                    pageCount = appoinentModelArrayList.size();
                    txtLoadMore.setVisibility(View.VISIBLE);
                }
                else
                {
                    txtLoadMore.setVisibility(View.GONE);
                }

                // A new adapter over the whole list is set on every call, and the click listener
                // below is bound to that latest adapter.
                final FoldingCellListAdapter adapter = new FoldingCellListAdapter(this, appoinentModelArrayList);

                theListView.setAdapter(adapter);

                theListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long l) {
                        // toggle clicked cell state
                        ((FoldingCell) view).toggle(false);
                        // register in adapter that state for selected cell is toggled
                        adapter.registerToggle(pos);
                    }
                });


            }
            swipeRefreshLayout.setRefreshing(false);

        }
        catch (Exception e){
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    //To get the values of response  to pass in model class and keep in array list
    private AppoinmentModel getModelValues(JSONObject responseObj)
    {
        // Missing keys become empty strings through optString. The shared field gets a new model
        // on each call, so each returned row is a separate object. Where a setter runs twice the
        // later value stands, so the image comes from DoctorImage; the currency text comes from
        // FeesString.
        appoinentModel = new AppoinmentModel();
        appoinentModel.setId(responseObj.optString("AppointmentId"));
        appoinentModel.setmPatientRecordId(responseObj.optString("PatientRecordId"));
        appoinentModel.setmDepartmentId(responseObj.optString("DepartmentId"));
        appoinentModel.setmDoctor(responseObj.optString("Doctor"));
        appoinentModel.setmStatus(responseObj.optString("Status"));
        appoinentModel.setmDepartment(responseObj.optString("Department"));
        appoinentModel.setmAppointmentStatus(responseObj.optString("AppointmentStatus"));
        appoinentModel.setmDepartmentName(responseObj.optString("DepartmentName"));
        appoinentModel.setmType(responseObj.optString("Type"));
        appoinentModel.setmDoctorId(responseObj.optString("DoctorId"));
        appoinentModel.setmDayId(responseObj.optString("DayId"));
        appoinentModel.setmStartTime(responseObj.optString("StartTime"));
        appoinentModel.setmEndTime(responseObj.optString("EndTime"));
        appoinentModel.setmAppointmentDate(responseObj.optString("AppointmentDate"));
        appoinentModel.setmReason(responseObj.optString("Reason"));
        appoinentModel.setmHospitalName(responseObj.optString("HospitalName"));
        appoinentModel.setmCountryName(responseObj.optString("CountryName"));
        appoinentModel.setmOrderId(responseObj.optString("OrderId"));
        appoinentModel.setmPaymentDateTime(responseObj.optString("PaymentDateTime"));
        appoinentModel.setmAmount(responseObj.optString("Amount"));
        appoinentModel.setmPaymentStatus(responseObj.optString("PaymentStatus"));
        appoinentModel.setmPaymentId(responseObj.optString("PaymentId"));
        appoinentModel.setmDuration(responseObj.optString("Duration"));
        appoinentModel.setmIsTestcall(responseObj.optString("IsTestcall"));
        appoinentModel.setmIsfreecall(responseObj.optString("IsFreecall"));
        appoinentModel.setmLatitude(responseObj.optString("Latitude"));
        appoinentModel.setmLongitude(responseObj.optString("Longitude"));
        appoinentModel.setmIsfreecall(responseObj.optString("IsFreecall"));
        appoinentModel.setmDocImage(responseObj.optString("IsFreecall"));
        appoinentModel.setmCurrency(responseObj.optString("FeesString"));
        appoinentModel.setmDocImage(responseObj.optString("DoctorImage"));
        return appoinentModel;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen, including the first one after onCreate, discards the
        // collected rows and reloads from offset 0. When offline, only a toast appears.
        appoinentModelArrayList = new ArrayList<AppoinmentModel>();
        if(Utils.checkInternetConnection(mActivity))
        {
            getAppoinmentListApi(0);
        }
        else
        {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }

    }


}
