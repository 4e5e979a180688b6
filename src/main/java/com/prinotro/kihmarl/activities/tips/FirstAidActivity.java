/*
 * Shows first-aid tips as a web page. On creation it sets the layout, a title and a custom
 * action-bar header, then asks InternetManager for a JSON response from the first-aid endpoint in
 * the saved language. The success callback reads the page address from the WapPageUrl field and
 * loads it into the WebView. MyBrowser keeps followed links in that same view. A response that
 * cannot be handled shows a long server-error toast.
 */
package com.prinotro.kihmarl.activities.tips;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;

import org.json.JSONObject;

public class FirstAidActivity extends AppCompatActivity implements JsonTagConstants,APIConstants {
    // variable declaration
    private Activity mActivity;
    private WebView webView;

    // activity override methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_aid);
        // The layout must be set before initialiseUI looks up views. mActivity must be assigned
        // before getWebpageApi, which passes it to PrefernceManager and InternetManager. The
        // request runs last because its callback uses the webView field that initialiseUI fills.
        mActivity = this;
        initialiseUI();
        setActionBar();
        getWebpageApi();
    }


    private void initialiseUI() {
        webView = (WebView) findViewById(R.id.webView);
        // This title view is in the activity layout and is separate from the action-bar header
        // title set in setActionBar.
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(R.string.tips_firstaid);
    }

    public void setActionBar() {
        // The standard home and up controls are hidden so that only the custom header is shown;
        // setDisplayShowCustomEnabled at the end makes that header visible.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.more_tips));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The header's left image works as a back button by finishing this screen.
                finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    public void getWebpageApi() {
        // The language stored by PrefernceManager is added as the language query value.
        final String url = "https://tips-api.example/api//FirstAidList/FirstAidGet?language="+ PrefernceManager.getLanguage(mActivity);
        InternetManager internetManager = new InternetManager(url);
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response:" + successResponse);
                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    System.out.println("21102015jsonObject"+jsonObject);
                    // optString does not throw on a missing key. Only a body that is not a JSON
                    // object, or a failure later in this block, reaches the catch.
                    String url = jsonObject.optString("WapPageUrl");
                    System.out.println("21102015url"+url);
                    // The client and settings are applied before loadUrl so the first page already
                    // uses them.
                    webView.setWebViewClient(new MyBrowser());
                    webView.getSettings().setLoadsImagesAutomatically(true);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                    webView.loadUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity, getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {

            }
        });
    }
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true tells the WebView the navigation is
            // handled, so links stay inside this screen instead of going to another app.
            view.loadUrl(url);
            return true;
        }
    }

}
