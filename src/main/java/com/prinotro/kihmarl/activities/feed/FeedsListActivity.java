/*
 * Shows the signed-in user's feed items in a list, loading a first batch when the screen opens and
 * further batches each time the load-more label is tapped. The first request sends no count, and
 * each later request sends pageCount, the number of items already held, as its count parameter.
 * Both responses parse a JSON array into FeedListModel objects in the shared feedModelArrayList,
 * then rebuild the adapter over the whole list. The load-more label is shown after a response of
 * 20 or more items, or after a failed later request so the user can retry. getFeedListApi has to
 * succeed before load-more is used, since it sets the list and pageCount that later calls build
 * on.
 */
package com.prinotro.kihmarl.activities.feed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.adapters.FeedListAdapter;
import com.prinotro.kihmarl.animations.AVLoadingIndicatorView;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.FeedListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing the two constant interfaces puts their constants in scope without a class prefix.
 */
public class FeedsListActivity extends AppCompatActivity implements APIConstants,JsonTagConstants {
    private Activity mActivity;
    private ListView lstMenus;
    private FeedListAdapter mFeedlistAdapter;
    private ImageView mBackButton;
    /**
     * Reassigned on every parsed item, so it holds only the last model built; the list keeps each
     * one as a separate object.
     */
    private FeedListModel feedModel;
    /**
     * Backing list handed to every adapter; it is created in onCreate only when online, replaced
     * by the first response and appended to by each later page.
     */
    ArrayList<FeedListModel> feedModelArrayList;
    private TextView txtLoadMore;
    private AVLoadingIndicatorView loadingIndicatorView;
    /**
     * Offset sent as the count parameter: the number of items in the list after each load.
     */
    private int pageCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedslist);
        mActivity = this;
        initialiseUI();
        setActionBar();

        // Offline, only a toast is shown: no list is created and no request is sent.
        if (Utils.checkInternetConnection(mActivity)) {
            feedModelArrayList = new ArrayList<>();
            getFeedListApi();
        } else {
            Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
        }


    }

    private void initialiseUI() {
        lstMenus = (ListView) findViewById(R.id.lstMenus);
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        loadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.indicator);
        mTitleTextView.setText(getResources().getString(R.string.feeds));
        txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before the request so a second tap cannot send the same offset again. It
                // returns only if the next page is full or the request fails.
                txtLoadMore.setVisibility(View.GONE);
                getFeedListApiCall(pageCount);

            }
        });
    }


    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.healthfeeds));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }


    /**
     * Fetches the first batch with no count parameter and replaces the list on success, so an
     * earlier result can never be doubled.
     */
    private void getFeedListApi() {
        InternetManager mInternetManager = new InternetManager("https://backend.example/api//FeedList/FeedGet/" + PrefernceManager.getSignUpUserId(mActivity)+"?language="+PrefernceManager.getLanguage(mActivity));
        mInternetManager.getResponseHome(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                feedModelArrayList = new ArrayList<FeedListModel>();
                System.out.println("Response:" + successResponse);
                try {
                    JSONArray jsonArray = new JSONArray(successResponse);
                    System.out.println("13112015:jsonArray.length() " + jsonArray.length());
                    // An empty array sets no adapter and leaves pageCount at 0 and the load-more
                    // label as it was.
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            feedModelArrayList.add(getModelValues(jsonObject));
                        }
                        // A full first page of 20 means more may follow.
                        pageCount = feedModelArrayList.size();
                        // Example: 20 items give pageCount 20 and show load-more; 7 items give
                        // pageCount 7 and hide it.
                        txtLoadMore.setVisibility(jsonArray.length() >= 20 ? View.VISIBLE : View.GONE);
                        setAdaper();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void responseFailure(String failureResponse) {
            }
        });

    }

    /**
     * optString yields an empty string for a missing key, so a partial object still gives a model
     * with blank fields instead of an exception.
     */
    private FeedListModel getModelValues(JSONObject jsonObject) {
        feedModel = new FeedListModel();
        feedModel.setmId((jsonObject.optString("FeedId")));
        feedModel.setmTitle((jsonObject.optString("Title")));
        feedModel.setmDescription(jsonObject.optString("Description"));
        feedModel.setmCreatedDate((jsonObject.optString("CreatedDate")));
        feedModel.setmBannerImage((jsonObject.optString("BannerImage")));
        feedModel.setmStatus((jsonObject.optString("Status")));
        feedModel.setmFeedLikeCount((jsonObject.optString("FeedLikeCount")));
        feedModel.setmlikestatus((jsonObject.optString("likestatus")));
        return feedModel;
    }

    /**
     * A new adapter is built over the whole list each time, which puts the list back at its top
     * unless the caller restores the position.
     */
    private void setAdaper() {
        mFeedlistAdapter = new FeedListAdapter(mActivity, feedModelArrayList);
        lstMenus.setAdapter(mFeedlistAdapter);
    }

    /**
     * Example: after a first page of 20, pagepresent is 20; if 20 more arrive pageCount becomes 40
     * and load-more shows again, so the next tap sends 40.
     */
    private void getFeedListApiCall(int pagepresent) {
        loadingIndicatorView.setVisibility(View.VISIBLE);
        InternetManager mInternetManager = new InternetManager("https://backend.example/api//FeedList/FeedGet/" + PrefernceManager.getSignUpUserId(mActivity)+"?language="+PrefernceManager.getLanguage(mActivity)+"&count="+pagepresent);
        mInternetManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                try {

                    JSONArray jsonArray = new JSONArray(successResponse);


// An empty page leaves the list and pageCount unchanged, and load-more stays hidden because the
// tap already hid it.
if(jsonArray.length()>0) {
    if(jsonArray.length()>=20)
    {
        txtLoadMore.setVisibility(View.VISIBLE);
    }else
    {
        txtLoadMore.setVisibility(View.GONE);
    }
    for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject jsonObject = jsonArray.getJSONObject(i);
        feedModelArrayList.add(getModelValues(jsonObject));
    }
    pageCount = feedModelArrayList.size();
}

                    // The first visible row and its pixel offset are read before the adapter is
                    // replaced, then restored with setSelectionFromTop, so the user stays where
                    // they were instead of jumping back to the first item.
                    int firstVisible = lstMenus.getFirstVisiblePosition();
                    View firstChild = lstMenus.getChildAt(0);
                    // Top edge of the first shown row minus the list's top padding, or 0 when no
                    // row is laid out yet.
                    int top = firstChild == null ? 0 : firstChild.getTop() - lstMenus.getPaddingTop();
                    setAdaper();
                    lstMenus.setSelectionFromTop(firstVisible, top);

                    loadingIndicatorView.setVisibility(View.GONE);

                } catch (Exception e) {

                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                // pageCount is unchanged here, so a retry from the label sends the same offset
                // again.
                loadingIndicatorView.setVisibility(View.GONE);
                txtLoadMore.setVisibility(View.VISIBLE);
            }
        });

    }
}
