/*
 * Shows the signed-in user's questions to the pharmacist as a list fetched page by page from a web
 * API, with ways to add a new question or dial a phone number. Each onResume clears the list and
 * requests offset 0. Each successful response is saved in preferences under "askpharmacist", and
 * setAdaper reads it back, parses it and appends the items to the running list. A batch of 20 or
 * more shows a load-more label, and tapping it requests the next offset, which equals the number
 * of items already held.
 */
package com.prinotro.kihmarl.activities.askpharmacist;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.adapters.AskPharmacistAdapter;
import com.prinotro.kihmarl.animations.AVLoadingIndicatorView;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.constants.URLConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.FeedbackModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AskPharmacistListActivity extends AppCompatActivity implements JsonTagConstants, APIConstants, URLConstants {

    public static String isFeedBackListEmpty = "true";
    public static String isFeedBackPressed;
    private TextView textAdd;
    private ListView lstMenus;
    private RelativeLayout scrollView2, relBtn;
    private TextView textBannerText;
    private Button btnAdd;
    private Activity mActivity;
    ImageView call;
    ImageView imgback;
    ImageView imgViewRight, imgBanner;
    private AskPharmacistAdapter feedbackAdapter;
    /**
     * Every item shown, gathered across pages and handed to the adapter; it is recreated in
     * onResume, so a return to this screen starts again from the first page.
     */
    private ArrayList<FeedbackModel> feedbackModelArrayList;
    /**
     * Items from the latest response only; a new list is made for each request, and its size
     * decides whether another page may follow.
     */
    private ArrayList<FeedbackModel> loadfeedbackModelList;
    private FeedbackModel feedbackModel;
    private TextView txtLoadMore;
    /**
     * Offset sent as the count query parameter; before each load-more request it is set to the
     * number of items already loaded.
     */
    private int pageCount = 0;
    private AVLoadingIndicatorView indicatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        mActivity = this;
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {

        lstMenus = (ListView) findViewById(R.id.lstMenus);
        scrollView2 = (RelativeLayout) findViewById(R.id.scrollView2);
        relBtn = (RelativeLayout) findViewById(R.id.relBtn);
        textBannerText = (TextView) findViewById(R.id.textBannerText);
        textAdd = (TextView) findViewById(R.id.textAdd);
        call = (ImageView) findViewById(R.id.call);
        call.setVisibility(View.VISIBLE);
        btnAdd = (Button) findViewById(R.id.btnAdd);
        imgback = (ImageView) findViewById(R.id.imgback);
        imgBanner = (ImageView) findViewById(R.id.imgBanner);
        imgBanner.setBackgroundResource(R.drawable.askpharmacistbanner);
        txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
        indicatorView = (AVLoadingIndicatorView) findViewById(R.id.indicator);

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The add screen opens only when a connection is found; otherwise a long toast
                // shows the common error text and nothing opens.
                if (Utils.checkInternetConnection(mActivity)) {
                    Intent mIntent = new Intent(mActivity, AddAskPharmacistActivity.class);
                    startActivity(mIntent);
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is formatted and any keypad letters are turned into digits before the
                // tel: URI is built; ACTION_DIAL opens the dialer with the number filled in and
                // does not place the call itself.
                String phoneNumber = PhoneNumberUtils.formatNumber("+910000000000");
                phoneNumber = PhoneNumberUtils.convertKeypadLettersToDigits(phoneNumber);
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            }
        });


        textBannerText.setText(getResources().getString(R.string.askpharmacist));
        textAdd.setText(getResources().getString(R.string.health_askcontent));

        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The offset is the size of the full list, so after a first page of 20 the request
                // asks for count=20. The label stays hidden until the next response decides again,
                // and stacking from the bottom keeps the end of the list, where new items are
                // appended, in view.
                pageCount = feedbackModelArrayList.size();
                getFeedbackListApi(pageCount);
                txtLoadMore.setVisibility(View.GONE);
                lstMenus.setStackFromBottom(true);
            }
        });
    }

    /**
     * Replaces the default action bar content with the custom header: a back icon that finishes
     * the activity and an add icon with the same connection check as the add button.
     */
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        // inflate the custom action bar
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.askpharmacist));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgViewRight = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);
        imgView.setBackgroundResource(R.drawable.back);
        imgViewRight.setBackgroundResource(R.drawable.add);
        imgViewRight.setVisibility(View.VISIBLE);

        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imgViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.checkInternetConnection(mActivity)) {
                    Intent mIntent = new Intent(mActivity, AddAskPharmacistActivity.class);
                    startActivity(mIntent);
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Setting the custom view is not enough on its own; setDisplayShowCustomEnabled(true) is
        // what makes the action bar show it.
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /**
     * Requests one page for the user id stored in preferences, starting at offset count. The
     * loading indicator stays visible until a success or failure callback hides it. A fresh page
     * list is made first so that the size check in setAdaper counts only this response.
     */
    private void getFeedbackListApi(int count) {

        loadfeedbackModelList = new ArrayList<>();
        indicatorView.setVisibility(View.VISIBLE);
        InternetManager manager = new InternetManager("https://api.example/api/AskPharmacist/Get/" + PrefernceManager.getSignUpUserId(mActivity) + "?count=" + count);
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {

                // The raw body is saved before parsing because setAdaper reads the data back from
                // this key rather than taking it as an argument.
                PrefernceManager.saveaData(mActivity, "askpharmacist", successResponse);
                try {
                    JSONArray jsonArray = new JSONArray(successResponse);
                    // An empty array means there are no more items, so the label is hidden and the
                    // adapter is not rebuilt; items already shown stay as they are.
                    if (jsonArray.length() == 0) {
                        txtLoadMore.setVisibility(View.GONE);
                    } else {
                        setAdaper();
                    }
                    indicatorView.setVisibility(View.GONE);
                } catch (Exception e) {
                    indicatorView.setVisibility(View.GONE);
                    Toast.makeText(mActivity, getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                indicatorView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Maps one JSON object to a new FeedbackModel; optString falls back to an empty string for a
     * missing key, so no field is set to null.
     */
    private FeedbackModel getModelValues(JSONObject jsonObject) {

        feedbackModel = new FeedbackModel();
        feedbackModel.setmFeedBackId(jsonObject.optString("FeedBackId"));
        feedbackModel.setmUserId(jsonObject.optString("UserId"));
        feedbackModel.setmCreateTime(jsonObject.optString("CreateTime"));
        feedbackModel.setmMessage(jsonObject.optString("Message"));
        feedbackModel.setmTitle(jsonObject.optString("Title"));
        feedbackModel.setmEmail(jsonObject.optString("Email"));
        feedbackModel.setmPhoneNumber(jsonObject.optString("PhoneNumber"));
        feedbackModel.setmComment(jsonObject.optString("Comment"));
        return feedbackModel;
    }

    /**
     * Parses the saved response and adds each item to both the page list and the full list. It
     * then decides whether to show the load-more label and binds a new adapter over the full list,
     * so earlier pages stay visible after a load more.
     */
    private void setAdaper() {
        txtLoadMore.setVisibility(View.GONE);

        try {
            String successResponse = PrefernceManager.getaData(mActivity, "askpharmacist");
            System.out.println("Response:" + successResponse);
            JSONArray jsonArray = new JSONArray(successResponse);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                loadfeedbackModelList.add(getModelValues(jsonObject));
                feedbackModelArrayList.add(getModelValues(jsonObject));
            }
            // a full page of 20 items means more may be available
            if (loadfeedbackModelList.size() >= 20) {
                // Example: a first page of 20 sets pageCount to 20 and shows the label; a later
                // page of 7 brings the total to 27 and hides it.
                pageCount = feedbackModelArrayList.size();
                txtLoadMore.setVisibility(View.VISIBLE);
            } else {
                txtLoadMore.setVisibility(View.GONE);
            }
            System.out.println(feedbackModelArrayList.size() + "2908201666");
            feedbackAdapter = new AskPharmacistAdapter(mActivity, feedbackModelArrayList);
            lstMenus.setAdapter(feedbackAdapter);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The full list is recreated on every resume, including after returning from the add
        // screen, and loading restarts from offset 0, so pages already loaded are not appended
        // twice.
        feedbackModelArrayList = new ArrayList<>();
        if (Utils.checkInternetConnection(mActivity)) {
            getFeedbackListApi(0);
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }
}
