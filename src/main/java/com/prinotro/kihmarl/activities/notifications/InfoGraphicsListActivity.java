/*
 * Shows a paged list of picture-message notifications inside a fragment. onCreateView wires the
 * views and, when a connection is available, creates the accumulated list and requests offset 0;
 * the load-more link requests again from pageCount. Each successful response is parsed, filtered
 * to entries whose type is "Picture Messages", appended to the accumulated list and rebound
 * through setAdaper. The link is shown again only when the response held a full page. The
 * accumulated list and pageCount are the state carried from one request to the next.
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

public class InfoGraphicsListActivity extends Fragment implements APIConstants, JsonTagConstants {
    private Activity mActivity;
    private ListView lstMenus;
    private AVLoadingIndicatorView loadingIndicatorView;
    private View mRootView;
    private ImageView mBackButton;
    TextView mTitleTextView;
    private NoticationListAdapter mNoticationListAdapter;
    ArrayList<NotificationModel> tempNotificationModelArrayList;
    ArrayList<NotificationModel> NotificationModelArrayList;
    private NotificationModel notificationModel;
    private TextView txtLoadMore;
    /**
     * Offset for the next request: the size of the accumulated list after the last response that
     * yielded 20 or more matching items. It stays 0 until such a response arrives.
     */
    private int pageCount = 0;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.activity_list, container, false);
        mActivity = getActivity();
        initialiseUI();
        if (Utils.checkInternetConnection(mActivity)) {
            // getFeedListApi appends to this list, so it must exist before the first request; when
            // offline it is not created and nothing is fetched.
            NotificationModelArrayList = new ArrayList<>();
            getFeedListApi(0);

        } else {
            Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
        }
        return mRootView;
    }

    private void initialiseUI() {
        lstMenus = (ListView) mRootView.findViewById(R.id.lstMenus);
        mTitleTextView = (TextView) mRootView.findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.notification_info_graphics));
        loadingIndicatorView = (AVLoadingIndicatorView) mRootView.findViewById(R.id.indicator);
        txtLoadMore = (TextView) mRootView.findViewById(R.id.txtLoadMore);
        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before the request so a second tap cannot send another request for the
                // same offset. It reappears if the response fills a page or the request fails.
                txtLoadMore.setVisibility(View.GONE);
                getFeedListApi(pageCount);
            }
        });

    }
    private void getFeedListApi(int count) {
        loadingIndicatorView.setVisibility(View.VISIBLE);
        // The count parameter carries the offset, which is the number of matching items already
        // held, together with the stored sign-up user id.
        InternetManager manager = new InternetManager("https://notifications-api.example/api/Notifications/NotificationList?type=2&PatientrecordId="
                + PrefernceManager.getSignUpUserId(mActivity) + "&count=" + count);

        manager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                // A fresh list per response lets the page-full check count only this response's
                // matches, while NotificationModelArrayList keeps every page.
                tempNotificationModelArrayList = new ArrayList<NotificationModel>();
                System.out.println("Response:" + successResponse);
                try {

                    JSONArray jsonArray = new JSONArray(successResponse);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // The type is compared ignoring case, and other entries do not count
                        // toward the page size. Example: 25 entries with 20 matches fill a page,
                        // but 25 entries with 19 matches do not.
                        if (jsonObject.optString("NotificationType").equalsIgnoreCase("Picture Messages")) {
                            // getModelValues is called once for each list, so the two lists hold
                            // separate model objects with equal values.
                            tempNotificationModelArrayList.add(getModelValues(jsonObject));
                            NotificationModelArrayList.add(getModelValues(jsonObject));
                        }
                    }

                    // A full page of 20 items means more may be available
                    if (tempNotificationModelArrayList.size() >= 20) {
                        // Example: a first response with 20 matches sets pageCount to 20, and the
                        // next tap requests count=20. If that returns 7 matches, the list holds 27
                        // and the link stays hidden.
                        pageCount = NotificationModelArrayList.size();
                        txtLoadMore.setVisibility(View.VISIBLE);
                    } else {
                        txtLoadMore.setVisibility(View.GONE);
                    }
                    // The adapter is rebuilt over the whole accumulated list, so earlier pages
                    // stay visible after each load.
                    setAdaper();

                    loadingIndicatorView.setVisibility(View.GONE);
                } catch (Exception e) {
                    // Reached when the body is not a JSON array or an element is not an object.
                    loadingIndicatorView.setVisibility(View.GONE);
                    Utils.showtoast(mActivity, mActivity.getResources().getString(R.string.common_error_msg));
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                loadingIndicatorView.setVisibility(View.GONE);
                // A pageCount above 0 means at least one full page has arrived, so the link comes
                // back to let the user retry the same offset. After a failed first request the
                // link is left unchanged.
                if (pageCount > 0) {
                    txtLoadMore.setVisibility(View.VISIBLE);
                }
                Utils.showtoast(mActivity, mActivity.getResources().getString(R.string.common_error_msg));
            }
        });

    }
    /**
     * Copies the entry's fields into a new model. optString gives an empty string for a missing
     * key instead of throwing, so a sparse entry still maps. The notificationModel field is
     * overwritten on each call.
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
        System.out.println("02112015" + NotificationModelArrayList.size());
        mNoticationListAdapter = new NoticationListAdapter(mActivity, NotificationModelArrayList);
        lstMenus.setAdapter(mNoticationListAdapter);


    }
}
