/*
 * Shows the user's help-and-support entries, loaded in pages from the server. Each onResume with
 * connectivity replaces the backing list and fetches from offset 0. The "load more" text fetches
 * from pageCount, which always equals the number of entries collected so far. Both request methods
 * build the same URL (user id, Type=1, count), turn the returned JSON array into FeedbackModel
 * objects through getModelValues, append them and rebuild the adapter. A page of 20 or more
 * entries reveals "load more". The static isFeedBackListEmpty string is shared with
 * AppoinmentFeedbackActivity.
 */
package com.prinotro.kihmarl.activities.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.adapters.FeedbackAdapter;
import com.prinotro.kihmarl.animations.AVLoadingIndicatorView;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.FeedbackModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackListActivity extends AppCompatActivity implements JsonTagConstants, APIConstants {

    private FeedbackAdapter feedbackAdapter;
    private ArrayList<FeedbackModel> feedbackModelArrayList;
    private Activity mActivity;
    private ListView lstMenus;
    private FeedbackModel feedbackModel;
    private ImageView mBackButton;
    private ImageView mAddButton;
    private TextView txtHint;
    private TextView txtLoadMore;
    public static String isFeedBackPressed;
    /**
     * Offset for the next page request. After each non-empty page it is set to the list size, for
     * example 20 after one full page.
     */
    private int pageCount = 0;
    /**
     * Holds "true" or "false" as text. It is static, so writes from other screens, such as
     * AppoinmentFeedbackActivity on a successful post, are visible here and last across instances
     * within the process.
     */
    public static String isFeedBackListEmpty = "true";
    private AVLoadingIndicatorView loadingIndicatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        mActivity = this;
        initialiseUI();
        setActionBar();
    }

    /**
     * Initialise the UI components and assign the widgets
     */
    private void initialiseUI() {
        feedbackModelArrayList = new ArrayList<>();
        lstMenus = (ListView) findViewById(R.id.lstMenus);
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        loadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.indicator);
        mTitleTextView.setText(getResources().getString(R.string.helpandsupport));
        txtHint = (TextView) findViewById(R.id.txtHint);
        txtHint.setVisibility(View.VISIBLE);
        txtHint.setText(getResources().getString(R.string.help_hint));
        txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
        // Continues from the current offset rather than reloading, so new entries are appended
        // below those already shown.
        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before the request so it cannot be tapped twice. It returns if the next
                // page is full or cannot be read.
                txtLoadMore.setVisibility(View.GONE);
                getFeedbackListApiCall(pageCount);
            }
        });
    }

    /**
     * To handle Action Bar toolbar
     */
    public void setActionBar() {
        ImageView imgView, imgViewRight;
        TextView mTitleTextView;
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.home));
        imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgViewRight = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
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
                // Returning from the add screen triggers onResume, which reloads the whole list.
                Intent mIntent = new Intent(mActivity, AddFeedbackActivity.class);
                startActivity(mIntent);
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /**
     * Api call to get the help and support list, starting at the given offset
     */
    private void getFeedbackListApi(int count) {
        loadingIndicatorView.setVisibility(View.VISIBLE);
        // count is the offset of entries already loaded. For example, after one full page the
        // request ends with "&count=20".
        InternetManager mInternetManager = new InternetManager("https://api.clinic.example/api/HelpAndSupport/Get/" + PrefernceManager.getSignUpUserId(mActivity) + "?Type=1" + "&" + "count=" + count);
        mInternetManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response:" + successResponse);
                try {
                    JSONArray jsonArray = new JSONArray(successResponse);
                    // An empty array changes neither the list nor the adapter, and leaves "load
                    // more" as it was.
                    if (jsonArray.length() != 0) {
                        System.out.println("isFeedBackListEmpty:" + isFeedBackListEmpty);
                        // A full page of 20 entries means more may follow
                        if (jsonArray.length() >= 20) {
                            txtLoadMore.setVisibility(View.VISIBLE);
                        } else {
                            txtLoadMore.setVisibility(View.GONE);
                        }
                        // Appends to the list that onResume just replaced, so a reload starts from
                        // zero entries instead of duplicating old ones.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            feedbackModelArrayList.add(getModelValues(jsonObject));
                        }
                        // For example, a first page of 20 gives an offset of 20. If the next page
                        // returns 7 entries, the size becomes 27 and "load more" is hidden.
                        pageCount = feedbackModelArrayList.size();
                        setAdaper();
                    }
                    loadingIndicatorView.setVisibility(View.GONE);
                } catch (Exception e) {
                    loadingIndicatorView.setVisibility(View.GONE);
                    Toast.makeText(mActivity, getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {

            }
        });
    }

    /**
     * Used for "load more". Unlike getFeedbackListApi, it marks the list non-empty when entries
     * arrive and shows "load more" again after a parsing error, so the user can retry the same
     * offset.
     */
    private void getFeedbackListApiCall(int count) {
        loadingIndicatorView.setVisibility(View.VISIBLE);
        InternetManager mInternetManager = new InternetManager("https://api.clinic.example/api/HelpAndSupport/Get/" + PrefernceManager.getSignUpUserId(mActivity) + "?Type=1" + "&" + "count=" + count);
        mInternetManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response:" + successResponse);
                try {
                    JSONArray jsonArray = new JSONArray(successResponse);
                    if (jsonArray.length() > 0) {
                        isFeedBackListEmpty = "false";
                        System.out.println("isFeedBackListEmpty:" + isFeedBackListEmpty);
                        if (jsonArray.length() >= 20) {
                            txtLoadMore.setVisibility(View.VISIBLE);
                        } else {
                            txtLoadMore.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            feedbackModelArrayList.add(getModelValues(jsonObject));
                        }
                        pageCount = feedbackModelArrayList.size();
                        setAdaper();
                    }
                    loadingIndicatorView.setVisibility(View.GONE);
                } catch (Exception e) {
                    loadingIndicatorView.setVisibility(View.GONE);
                    txtLoadMore.setVisibility(View.VISIBLE);
                    Toast.makeText(mActivity, getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {

            }
        });
    }

    /**
     * @param mJsonObject one entry of the list response
     * @return the model filled from the Json Object
     */
    private FeedbackModel getModelValues(JSONObject mJsonObject) {
        // A new model is created on each call and stored in the field before being returned, so
        // each list entry is a distinct object. optString fills missing keys with "".
        feedbackModel = new FeedbackModel();
        feedbackModel.setmFeedBackId(mJsonObject.optString("FeedBackId"));
        feedbackModel.setmUserId(mJsonObject.optString("UserId"));
        feedbackModel.setmCreateTime(mJsonObject.optString("CreateTime"));
        feedbackModel.setmMessage(mJsonObject.optString("Message"));
        feedbackModel.setmTitle(mJsonObject.optString("Title"));
        feedbackModel.setmEmail(mJsonObject.optString("Email"));
        feedbackModel.setmPhoneNumber(mJsonObject.optString("PhoneNumber"));
        feedbackModel.setmComment(mJsonObject.optString("Comment"));
        feedbackModel.setmType(mJsonObject.optString("Type"));
        return feedbackModel;
    }

    /**
     * Initialise the adapter
     */
    private void setAdaper() {
        // A new adapter over the whole accumulated list is built after each page, not only when
        // the data changes.
        feedbackAdapter = new FeedbackAdapter(mActivity, feedbackModelArrayList);
        lstMenus.setAdapter(feedbackAdapter);
    }

    /**
     * Also runs right after onCreate, so the first load happens here rather than in initialiseUI.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Utils.checkInternetConnection(mActivity)) {
            // Offline, this replacement is skipped and the previously shown entries stay on
            // screen.
            feedbackModelArrayList = new ArrayList<>();
            getFeedbackListApi(0);
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }
}
