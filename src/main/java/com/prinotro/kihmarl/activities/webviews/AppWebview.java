/*
 * Opens a sign-on page for the current patient in a WebView, with the URL built from the sign-up
 * user id kept in preferences. A frame animation on the progress image starts at creation. The
 * image is shown while each page loads and hidden when it finishes; the GIF view is hidden on both
 * events. Followed links load in the same WebView, and the back icon in the custom action bar
 * closes the activity.
 */
package com.prinotro.kihmarl.activities.webviews;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.common.GIFView;
import com.prinotro.kihmarl.manager.PrefernceManager;

public class AppWebview extends AppCompatActivity  {
    private Activity mActivity;
    private String mTitle;
    private String url;
    private WebView wv1;

    private ImageView mBackButton;
    private ImageView img;
    private GIFView gifload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_homebanner_links);
        mActivity = this;

        setActionBar();
        // setActionBar runs first and sets the bar title to app_name. initialiseUI then sets the
        // layout's own header text separately.
        initialiseUI();
    }
    private void initialiseUI() {
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText("zipongo");

        img =(ImageView)findViewById(R.id.imageView_progressbar_circle);
        gifload =(GIFView)findViewById(R.id.gifLoad);
        // The progress image's background must be an AnimationDrawable, or this cast throws. The
        // animation starts before any page loads.
        AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
        frameAnimation.start();
        url="https://sso.portal.example/SingleSignOn/initiate?PatientRecordId=" +PrefernceManager.getSignUpUserId(mActivity);
        System.out.println("29122016 url:::"+url);
        wv1=(WebView)findViewById(R.id.webView);


        // The client is attached before loadUrl so that the first navigation already fires the
        // progress callbacks.
        wv1.setWebViewClient(new MyBrowser());

        wv1.getSettings().setLoadsImagesAutomatically(true);
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.getSettings().setDomStorageEnabled(true);
        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // A failure here is printed and the activity stays open with no page loaded.
        try {
            wv1.loadUrl(url);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header,
                null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.app_name));
        ImageView imgView = (ImageView) mCustomView
                .findViewById(R.id.custom_header_iv_left);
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

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            img.setVisibility(View.GONE);
            gifload.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The GIF view is hidden on start as well as on finish, so it never shows while pages
            // load.
            img.setVisibility(View.VISIBLE);
            gifload.setVisibility(View.GONE);
            super.onPageStarted(view, url, favicon);
        }
    }
}
