/*
 * Shows a paged list of text-alert notifications inside a fragment. onCreateView wires the views
 * and, when online, creates the accumulated list and requests offset 0; the load-more link
 * requests again from pageCount. Each response is parsed, filtered to entries of type "Push
 * Messages", appended and rebound through setAdaper, and the link is shown only after a full page.
 * A response that cannot be parsed is rolled back to the last full page so it can be retried.
 */
package com.prinotro.kihmarl.activities.notifications;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.adapters.NoticationListAdapter;
import com.prinotro.kihmarl.animations.AVLoadingIndicatorView;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.NotificationModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextAlertListActivity extends Fragment implements APIConstants, JsonTagConstants {
    private Activity mActivity;
    private ListView lstMenus;
    private AVLoadingIndicatorView indicatorView;
    private View mRootView;
    private ImageView mBackButton;
    private NoticationListAdapter mNoticationListAdapter;
    ArrayList<NotificationModel> tempNotificationModelArrayList;
    ArrayList<NotificationModel> NotificationModelArrayList;
    private NotificationModel notificationModel;
    private TextView txtLoadMore;
    /**
     * Size of the accumulated list after the last response with 20 or more matches. It is both the
     * offset for the next request and the point the error path trims back to.
     */
    private int pageCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.activity_list, container, false);
        mActivity = getActivity();
        initialiseUI();
        if (Utils.checkInternetConnection(mActivity)) {
            // Created only when a connection is available and before the first request, because
            // every response appends to it.
            NotificationModelArrayList = new ArrayList<>();
            getFeedListApi(0);

        } else {
            Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
        }
        return mRootView;
    }

    private void initialiseUI() {
        lstMenus = (ListView) mRootView.findViewById(R.id.lstMenus);
        indicatorView = (AVLoadingIndicatorView) mRootView.findViewById(R.id.indicator);
        TextView mTitleTextView = (TextView) mRootView.findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.notification_text_alert));
        txtLoadMore = (TextView) mRootView.findViewById(R.id.txtLoadMore);
        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the link first stops repeated taps from requesting the same offset twice.
                // It returns when a response fills a page or cannot be read.
                txtLoadMore.setVisibility(View.GONE);
                getFeedListApi(pageCount);
            }
        });
    }

    private void getFeedListApi(int count) {
        indicatorView.setVisibility(View.VISIBLE);
        // count sends the offset, which is the number of matching items already held, along with
        // the saved sign-up user id.
        InternetManager manager = new InternetManager("https://notifications-api.example/api/Notifications/NotificationList?type=2&PatientrecordId="
                + PrefernceManager.getSignUpUserId(mActivity) + "&count=" + count);

        manager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                // Reset for each response so the page-full check counts only this response's
                // matches.
                tempNotificationModelArrayList = new ArrayList<NotificationModel>();
                System.out.println("Response:" + successResponse);
                try {

                    JSONArray jsonArray = new JSONArray(successResponse);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Entries of any other type are dropped and do not count toward the 20.
                        if (jsonObject.optString("NotificationType").equalsIgnoreCase("Push Messages")) {
                            tempNotificationModelArrayList.add(getModelValues(jsonObject));
                            NotificationModelArrayList.add(getModelValues(jsonObject));
                        }
                    }
                    // A full page of 20 items means more may be available
                    if (tempNotificationModelArrayList.size() >= 20) {
                        // Example: a first response with 22 matches sets pageCount to 22, and the
                        // next tap requests count=22.
                        pageCount = NotificationModelArrayList.size();
                        txtLoadMore.setVisibility(View.VISIBLE);
                    } else {
                        txtLoadMore.setVisibility(View.GONE);
                    }
                    // The adapter is rebuilt over all pages so far, so earlier pages stay visible.
                    setAdaper();
                    indicatorView.setVisibility(View.GONE);
                } catch (Exception e) {
                    // Drop this response's partial matches so a retry at the same offset adds no duplicates.
                    NotificationModelArrayList.subList(pageCount, NotificationModelArrayList.size()).clear();
                    // Example: with pageCount at 20 and three matches added before a bad element,
                    // entries 20 to 22 are removed and the list is back to 20. On the first
                    // request pageCount is 0, so everything that request added is removed.
                    indicatorView.setVisibility(View.GONE);
                    // The link is shown even after a failed first request, so the user can retry
                    // from offset 0.
                    txtLoadMore.setVisibility(View.VISIBLE);
                    Utils.showtoast(mActivity, mActivity.getResources().getString(R.string.common_error_msg));
                }
            }

            @Override
            public void responseFailure(String failureResponse) {

            }
        });

    }

    /**
     * Builds a new model on each call from the entry's fields. optString gives an empty string for
     * a missing key, so incomplete entries still map. The notificationModel field is overwritten
     * each time.
     */
    private NotificationModel getModelValues(JSONObject jsonObject) {

        notificationModel = new NotificationModel();
        notificationModel.setmNotificationId(jsonObject.optString("NotificationId"));
        notificationModel.setmNotificationType(jsonObject.optString("NotificationType"));
        notificationModel.setmPushMessageTypeName(jsonObject.optString("PushMessageTypeName"));
        notificationModel.setmMessage(jsonObject.optString("Message"));
        notificationModel.setmImageUrl(jsonObject.optString("ImageUrl"));
        notificationModel.setmVideoUrl(jsonObject.optString("VideoUrl"));
        notificationModel.setmTargetAudience(jsonObject.optString("TargetAudience"));
        notificationModel.setmStatus(jsonObject.optString("Status"));
        notificationModel.setmTitle(jsonObject.optString("Title"));
        notificationModel.setmCreatedDate(jsonObject.optString("CreatedDate"));

        return notificationModel;
    }

    private void setAdaper() {
        // Logs the accumulated list size.
        System.out.println("02112015" + NotificationModelArrayList.size());
        mNoticationListAdapter = new NoticationListAdapter(mActivity, NotificationModelArrayList);
        lstMenus.setAdapter(mNoticationListAdapter);

    }
}
