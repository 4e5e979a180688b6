/*
 * Shows a grid of feature tiles that open other screens, and on each resume asks the appointment
 * API for the patient's appointments. initialiseUI binds the views and the banner click, takes a
 * snapshot of the logged-in flag and fills the tile labels, icons and descriptions. It also routes
 * grid clicks by position to insuredGridView. onResume calls getAppoinmentListApi when a
 * connection is present, and that method builds the grid adapter from the tile arrays plus a list
 * holding one entry per approved appointment. The feed methods fetch or cache feed JSON and fill
 * the banner views from the first feed item.
 */
package com.prinotro.kihmarl.fragments;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.doctors.HomeDocotrsActivity;
import com.prinotro.kihmarl.activities.doctors.HomeNewDocotrsActivity;
import com.prinotro.kihmarl.activities.feed.FeedsListActivity;
import com.prinotro.kihmarl.activities.feedback.HelpActivityProfile;
import com.prinotro.kihmarl.activities.location.LocationsActivity;
import com.prinotro.kihmarl.activities.medicalservice.MedicalServicesActivity;
import com.prinotro.kihmarl.activities.medication.MedicationListActivity;
import com.prinotro.kihmarl.activities.notifications.NotifactionTabsActivity;
import com.prinotro.kihmarl.activities.ovcalculator.OvCalculatorActivity;
import com.prinotro.kihmarl.activities.providerlocation.ProviderTagActivity;
import com.prinotro.kihmarl.activities.specialties.SpecialityListActivity;
import com.prinotro.kihmarl.activities.testreport.TestReportTabsActivity;
import com.prinotro.kihmarl.activities.tips.VaccinationScheduleActivity;
import com.prinotro.kihmarl.activities.videosession.VideoCallListActivity;
import com.prinotro.kihmarl.activities.visithistory.VisitHistoryList;
import com.prinotro.kihmarl.activities.webviews.ShowWebviewLinks;
import com.prinotro.kihmarl.adapters.MoreGridAdapter;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.FeedListModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreFragment extends Fragment implements APIConstants, JsonTagConstants {

    private View mRootView;
    private GridView mGridFeatures;
    private MoreGridAdapter mGridAdapter;
    private FragmentActivity mContext;
    private ProgressDialog mProgressDialog;
    /**
     * gridLabels, gridDec and gridIcons are parallel arrays handed together to MoreGridAdapter, so
     * index i of each describes the same tile.
     */
    String[] gridLabels, gridDec;
    ArrayList<FeedListModel> feedModelArrayList;
    private RelativeLayout mFeedHeader;
    ImageView imageView1, imageView3, imageView4;
    private FeedListModel feedModel;
    /**
     * Index 0 is the active like icon and index 1 the inactive one; setDatas picks between them by
     * like status.
     */
    private int images[] = {R.drawable.feed_like_active, R.drawable.feed_like_inactive};
    int[] gridIcons;
    /**
     * loggedIn is read once in initialiseUI, so the guest checks in insuredGridView use the value
     * from view creation, not a fresh one.
     */
    int likestatus, loggedIn;
    int pos;
    TextView txtTitle, txtContent, txtCount;
    ProgressBar progressBar;
    /**
     * Holds one "Approved" string per approved appointment, so its size is the approved count
     * passed to the grid adapter.
     */
    ArrayList<String> status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // mRootView and mContext must be set before initialiseUI, which reads views from the root
        // and passes the activity to the preference and utility calls.
        mRootView = inflater.inflate(R.layout.fragment_more, container, false);
        mContext = getActivity();
        initialiseUI();
        return mRootView;
    }

    /**
     *
     * To set Stay on
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void keepScreenOnWhilePlugged() throws android.provider.Settings.SettingNotFoundException {
        try {
            // Up to JELLY_BEAN the stay-on setting is written to the System table, and on later
            // versions to the Global table. In both cases the value is BATTERY_PLUGGED_USB. Any
            // exception from the write is caught and dropped here, so the caller's catch never
            // sees it.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                Settings.System.putInt(mContext.getContentResolver(), Settings.System.STAY_ON_WHILE_PLUGGED_IN, BatteryManager.BATTERY_PLUGGED_USB);
            } else {
                Settings.Global.putInt(mContext.getContentResolver(), Settings.Global.STAY_ON_WHILE_PLUGGED_IN, BatteryManager.BATTERY_PLUGGED_USB);
            }

        } catch (Exception e) {
        }
    }

    private void initialiseUI() {

        mFeedHeader = (RelativeLayout) mRootView.findViewById(R.id.relBanner);
        mGridFeatures = (GridView) mRootView.findViewById(R.id.gridFeatures);
        imageView1 = (ImageView) mRootView.findViewById(R.id.feed_iv_thumb);
        imageView3 = (ImageView) mRootView.findViewById(R.id.feed_iv_likecount);
        imageView4 = (ImageView) mRootView.findViewById(R.id.feed_iv_share);
        txtTitle = (TextView) mRootView.findViewById(R.id.feed_tv_title);
        txtContent = (TextView) mRootView.findViewById(R.id.feed_tv_desc);
        txtCount = (TextView) mRootView.findViewById(R.id.feed_tv_txt_count);
        progressBar = (ProgressBar) mRootView.findViewById(R.id.progressBar);


        // A value of 0 is treated as a guest by insuredGridView, which then shows the guest alert
        // instead of opening protected screens.
        loggedIn = PrefernceManager.getLoggedIn(mContext);

        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("Loading Medical Centers........");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);

        /**
         *To set Stay on
         */
        try {
            keepScreenOnWhilePlugged();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tapping the banner thumbnail opens the portal home page in ShowWebviewLinks.
        imageView1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShowWebviewLinks.class);
                intent.putExtra("mTitle", "4");
                intent.putExtra("url", "https://healthportal.example");
                startActivity(intent);
            }
        });

        // All three user-type branches load the same label array and the same icons, so every user
        // type gets identical tiles.
        if (PrefernceManager.getaData(mContext, "userType").equals("3")) {

            gridLabels = getResources().getStringArray(R.array.more_gridview_items);
            setArraySignedGrid();
        } else if (
                PrefernceManager.getaData(mContext, "userType").equals("1")) {

            gridLabels = getResources().getStringArray(R.array.more_gridview_items);
            setArraySignedGrid();
        } else {

            gridLabels = getResources().getStringArray(R.array.more_gridview_items);
            setArraySignedGrid();
        }
        // Loaded after the labels so all three parallel arrays exist before onResume builds the
        // adapter.
        gridDec = getResources().getStringArray(R.array.more_gridview_des);

        mFeedHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });

        // Every user-type branch calls insuredGridView with the clicked position, so routing
        // depends only on the position. The pos parameter here shadows the field of the same name.
        mGridFeatures.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                System.out.println("06012016 UserType::" + PrefernceManager.getaData(mContext, "userType"));

                if (PrefernceManager.getaData(mContext, "userType").equals("3")) {

                    insuredGridView(pos);

                } else if (
                        PrefernceManager.getaData(mContext, "userType").equals("1")) {

                    insuredGridView(pos);

                } else {

                    insuredGridView(pos);

                }

            }
        });

    }

    /**
     * Requests the feed list for the signed-up user in the stored language. A non-empty response
     * is cached under "feeds" and parsed into feedModelArrayList.
     */
    private void getFeedListApi() {


        InternetManager mInternetManager = new InternetManager("https://api.healthportal.example/api//FeedList/FeedGet/"
                + PrefernceManager.getSignUpUserId(mContext)
                + "?language="+ PrefernceManager.getLanguage(getActivity()));
        mInternetManager.getResponseHome(mContext, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {

                // The list is replaced at the start of each success, so items from an earlier call
                // never mix with new ones.
                feedModelArrayList = new ArrayList<>();
                System.out.println("Response:" + successResponse);

                try {

                    JSONArray jsonArray = new JSONArray(successResponse);
                    System.out.println("13112015:jsonArray.length() " + jsonArray.length());
                    // An empty array leaves the cache untouched and the list empty. A parse error
                    // part-way is swallowed and keeps the items parsed so far.
                    if (jsonArray.length() != 0) {

                        PrefernceManager.saveaData(mContext, "feeds", successResponse);

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            feedModelArrayList.add(getModelValues(jsonObject));
                        }
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void responseFailure(String failureReason) {

            }
        });



    }

    private FeedListModel getModelValues(JSONObject jsonObject) {
        // optString yields an empty string for missing keys. The field feedModel ends up holding
        // the last item mapped.
        feedModel = new FeedListModel();
        feedModel.setmId(jsonObject.optString("FeedId"));
        feedModel.setmTitle(jsonObject.optString("Title"));
        feedModel.setmDescription(jsonObject.optString("Description"));
        feedModel.setmCreatedDate(jsonObject.optString("CreatedDate"));
        feedModel.setmBannerImage(jsonObject.optString("BannerImage"));
        feedModel.setmStatus(jsonObject.optString("Status"));
        feedModel.setmFeedLikeCount(jsonObject.optString("FeedLikeCount"));
        feedModel.setmlikestatus(jsonObject.optString("likestatus"));
        return feedModel;

    }

    /**
     * Fills the banner with the no-feeds state: spinner hidden, inactive like icon, feeds message
     * as title, empty description and a like count of "0". The argument is only logged.
     */
    private void setDatas(String nodatas) {
        progressBar.setVisibility(View.GONE);
        System.out.println("13112015:nofeeds" + nodatas);
        imageView3.setBackgroundResource(images[1]);
        txtTitle.setText(getResources().getString(R.string.feedsmessage));
        txtTitle.setTextColor(getResources().getColor(R.color.app_blue));
        txtContent.setText("");
        txtCount.setText("0");
    }

    /**
     * Reads only the first feed item, so feedModelArrayList must hold at least one element.
     */
    private void setDatas() {
        Utils.setImageFromUrl(mContext, "https://www.healthportal.example/" + feedModelArrayList.get(0).getmBannerImage(), imageView1, progressBar);
        System.out.println("25112016:FfedImage::https://www.healthportal.example/" + feedModelArrayList.get(0).getmBannerImage());
        // Integer.parseInt throws NumberFormatException if likestatus is empty or not numeric, and
        // nothing in this method catches it.
        likestatus = Integer.parseInt(feedModelArrayList.get(0).getmlikestatus());
        // A status of 0 shows images[1], the inactive icon, and 1 shows images[0], the active
        // icon. Any other number leaves the icon background as it was.
        if (likestatus == 0) {
            System.out.println("03112015:Inside changeBackground likestatus == 0:LikeStatus" + likestatus);
            imageView3.setBackgroundResource(images[1]);
        } else if (likestatus == 1) {
            System.out.println("03112015:Inside changeBackground likestatus == 1:LikeStatus" + likestatus);
            imageView3.setBackgroundResource(images[0]);
        }
        txtTitle.setText(feedModelArrayList.get(0).getmTitle());
        likestatus = Integer.parseInt(feedModelArrayList.get(0).getmlikestatus());
        try {
            // A date that does not match the expected pattern throws ParseException, which is only
            // logged, so the description text stays unchanged.
            txtContent.setText(gmodifyDateLayout(feedModelArrayList.get(0).getmCreatedDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        txtCount.setText(feedModelArrayList.get(0).getmFeedLikeCount());
    }

    public String gmodifyDateLayout(String inputDate) throws ParseException {
        // Parses the "yyyy-MM-dd'T'HH:mm:ss" timestamp and reformats it as an abbreviated month,
        // two-digit day and four-digit year. Both formats use the default locale and time zone, so
        // no zone shift happens. parse(String) stops at the end of the pattern, so trailing text
        // such as fractional seconds is ignored.
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        String outputDate = new SimpleDateFormat("MMM dd, yyyy").format(date);
        return outputDate;
    }

    private void getFeedstApi(int count) {

        // Same feed endpoint as getFeedListApi with an extra count parameter. It uses the
        // no-progress-bar request.
        InternetManager mInternetManager = new InternetManager("https://api.healthportal.example/api//FeedList/FeedGet/"
                + PrefernceManager.getSignUpUserId(mContext)
                + "?language="
                + PrefernceManager.getLanguage(mContext)
                + "&count="
                + count);
        mInternetManager.getResponseNoProgressBar(mContext, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                try {
                    // Stores the raw response under "feeds" without parsing it, overwriting
                    // whatever getFeedListApi cached.
                    PrefernceManager.saveaData(mContext, "feeds",
                            successResponse);
                } catch (Exception e) {

                }
            }
            @Override
            public void responseFailure(String failureReason) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The grid adapter is set only inside getAppoinmentListApi. On a resume without a
        // connection, the grid keeps its previous adapter, or stays empty if it never had one.
        if (Utils.checkInternetConnection(mContext)) {
            getAppoinmentListApi();

        } else {
            Utils.showtoast(mContext, getResources().getString(R.string.common_error_msg));
        }

    }

    public void setArraySignedGrid() {

        // The order of these 15 icons fixes the tile positions 0 to 14 that insuredGridView
        // switches on.
        gridIcons = new int[]{
                R.drawable.providerlookup,
                R.drawable.medicalcenters,
                R.drawable.doctor,
                R.drawable.practitioner,
                R.drawable.radar,
                R.drawable.medicalservices,
                R.drawable.videocall,
                R.drawable.viewhistory,
                R.drawable.eprescription,
                R.drawable.healthrecords,
                R.drawable.immunization,
                R.drawable.healthfeeds,
                R.drawable.notification,
                R.drawable.help,
                R.drawable.ovulationcalculator

        };
    }

    private void insuredGridView(int pos) {

        // Positions 0, 6, 8, 12, 13 and 14 open their screens only when loggedIn is non-zero;
        // otherwise the guest alert toast is shown. Positions outside 0 to 14 do nothing.
        if (pos == 0) {

            if (loggedIn != 0) {
                Intent mIntent = new Intent(getActivity(), ProviderTagActivity.class);
                // An empty tag is passed so ProviderTagActivity starts without a preset tag.
                mIntent.putExtra("tag", "");
                startActivity(mIntent);
            } else {
                Utils.showtoast(mContext, getResources().getString(R.string.alert_for_guest));

            }

        } else if (pos == 1) {
            Intent mIntent = new Intent(getActivity(), SpecialityListActivity.class);
            // "dptmode" is the mode extra that SpecialityListActivity receives from this tile.
            mIntent.putExtra("activitymode", "dptmode");
            startActivity(mIntent);

        } else if (pos == 2) {
            Intent mIntent = new Intent(getActivity(), HomeNewDocotrsActivity.class);
            startActivity(mIntent);

        } else if (pos == 3) {
            Intent mIntent = new Intent(getActivity(), HomeDocotrsActivity.class);
            startActivity(mIntent);


        } else if (pos == 4) {
            Intent mIntent = new Intent(getActivity(), LocationsActivity.class);
            startActivity(mIntent);


        } else if (pos == 5) {
            // Hospital id "0" and name "Home" are passed as the hospital context. A failure to
            // start the activity is only logged.
            try {
                Intent mIntent = new Intent(mContext, MedicalServicesActivity.class);
                mIntent.putExtra("hospitalId", "0");
                mIntent.putExtra("hospitalName", "Home");
                startActivity(mIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (pos == 6) {

            if (loggedIn != 0) {
                Intent mIntent = new Intent(getActivity(), VideoCallListActivity.class);
                startActivity(mIntent);
            } else {
                Utils.showtoast(mContext, getResources().getString(R.string.alert_for_guest));
            }


        }else if (pos == 7) {

            // Visit history needs no login, but it opens only when a connection is present.
            if(Utils.checkInternetConnection(mContext)) {

                Intent mIntent = new Intent(mContext, VisitHistoryList.class);
                startActivity(mIntent);
            } else {
                Utils.showtoastInWhite(mContext, getResources().getString(R.string.common_error_msg));

            }

        }
        else if (pos == 8) {
            if (loggedIn != 0) {

                Intent mIntent = new Intent(getActivity(), MedicationListActivity.class);
                mIntent.putExtra("mFrom", "healthprofile");
                startActivity(mIntent);
            } else {

                Utils.showtoast(mContext, getResources().getString(R.string.alert_for_guest));
            }
        }
        else if (pos == 9) {
            Intent mIntent = new Intent(mContext, TestReportTabsActivity.class);
            startActivity(mIntent);

        }
        else if (pos == 10) {
            Intent mIntent = new Intent(mContext, VaccinationScheduleActivity.class);
            startActivity(mIntent);

        } else if (pos == 11) {
            Intent mIntent = new Intent(getActivity(), FeedsListActivity.class);
            startActivity(mIntent);

        } else if (pos == 12) {



            if (loggedIn != 0) {
                Intent mIntent = new Intent(getActivity(), NotifactionTabsActivity.class);
                startActivity(mIntent);
            } else {
                Utils.showtoast(mContext, getResources().getString(R.string.alert_for_guest));
            }

        } else if (pos == 13) {
            if (loggedIn != 0) {
                Intent mIntent = new Intent(getActivity(), HelpActivityProfile.class);
                startActivity(mIntent);
            } else {
                Utils.showtoast(mContext, getResources().getString(R.string.alert_for_guest));
            }

        } else if (pos == 14) {
            if (loggedIn != 0) {
                Intent mIntent = new Intent(getActivity(), OvCalculatorActivity.class);
                startActivity(mIntent);
            } else {
                Utils.showtoast(mContext, getResources().getString(R.string.alert_for_guest));
            }
        }

    }


    private void getAppoinmentListApi() {

        // A fresh list on each call keeps approved entries from earlier resumes from adding up.
        status = new ArrayList<>();

        // Requests appointments for the signed-up patient with TypeId 3 and count 0, without a
        // progress bar.
        InternetManager mInternetManager = new InternetManager("https://api.healthportal.example/api/Appointment/AppointmentList?PatientId=" + PrefernceManager.getSignUpUserId(mContext) + "&TypeId=3&count=0");
        mInternetManager.getResponseNoProgressBar(mContext, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {


                System.out.println("Response:" + successResponse);

                try {
                    // The raw response is saved under "videolist" before parsing, so it is stored
                    // even when the JSON turns out invalid.
                    PrefernceManager.saveaData(mContext, "videolist", successResponse);
                    JSONArray jsonArray = new JSONArray(successResponse);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        jsonObject.optString("Status");

                        String statusvalue = jsonObject.optString("Status");
                        // Only entries whose Status is exactly "Approved" are kept. For example,
                        // Approved, Pending and Approved give a list of two entries.
                        if (statusvalue.equals("Approved")) {
                            status.add(statusvalue);
                        }


                    }
                    // Rebuilds the adapter from the same status list object after parsing, so the
                    // grid shows the final approved count.
                    mGridAdapter = new MoreGridAdapter(mContext, gridLabels, gridIcons, status, gridDec);
                    mGridFeatures.setAdapter(mGridAdapter);


                } catch (Exception e) {
                    // Any parse error shows the server-error toast. The adapter built at the end
                    // of the method stays in place.
                    Utils.showtoast(mContext, mContext.getResources().getString(R.string.servererror));
                }

            }

            @Override
            public void responseFailure(String failureReason) {


            }
        });


        // Sets an adapter as soon as the request is issued, with the shared status list. Both this
        // adapter and the one built on success see entries added to that same list.
        mGridAdapter = new MoreGridAdapter(mContext, gridLabels, gridIcons, status, gridDec);
        mGridFeatures.setAdapter(mGridAdapter);

    }

}
