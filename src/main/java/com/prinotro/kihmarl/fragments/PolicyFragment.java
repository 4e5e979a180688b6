/*
 * Loads the privacy policy page into a WebView. The policy endpoint returns a JSON object, and its
 * "WapPageUrl" value is opened in the fragment's WebView with JavaScript and automatic image
 * loading switched on. MyBrowser keeps any link the user follows inside the same WebView.
 * onCreateView binds the WebView before starting the request, because the success callback uses
 * it.
 */
package com.prinotro.kihmarl.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;

import org.json.JSONObject;

public class PolicyFragment extends Fragment implements JsonTagConstants, APIConstants {
    private WebView wv1;
    private FragmentActivity mActivity;
    private View mRootView;
    private ImageView mBackButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_terms, container, false);
        mActivity = getActivity();

        initialiseUI();

        // Must run after initialiseUI, since responseSuccess dereferences wv1.
        getWebpageApi();
        return mRootView;
    }

    private void initialiseUI() {

        wv1 = (WebView)mRootView.findViewById(R.id.webView);

    }

    public void getWebpageApi(){
        InternetManager mInternetManager = new InternetManager("https://api.healthportal.example/api//PrivacyPolicy/PrivacyPolicyGet");
        mInternetManager.getResponse(mActivity, new InternetManager.ResponseListener()

        {

            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response:" + successResponse);


                try {
                    JSONObject jsonObject=new JSONObject(successResponse);
                    System.out.println("21102015jsonObject"+jsonObject);

                    // optString returns an empty string when the key is missing rather than
                    // throwing.
                    String url=jsonObject.optString("WapPageUrl");
                    System.out.println("21102015url"+url);

                    // The client is installed before loadUrl, so redirects and taps on links
                    // within the policy page already go through MyBrowser.
                    wv1.setWebViewClient(new MyBrowser());

                    wv1.getSettings().setLoadsImagesAutomatically(true);
                    wv1.getSettings().setJavaScriptEnabled(true);
                    wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

                    wv1.loadUrl(url);

                }catch (Exception e){
                    // Only a JSON parse failure lands here. A failed request goes to the empty
                    // responseFailure and shows no message.
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void responseFailure(String failureReason) {

            }

        });



    }



    private class MyBrowser extends WebViewClient {
        @Override

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true keeps navigation inside the app
            // instead of handing it to an external browser.
            view.loadUrl(url);

            return true;
        }



    }
}
