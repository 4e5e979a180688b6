/*
 * Opens one fixed external site in a WebView with JavaScript on, keeping followed links in the
 * same view. A frame animation on the progress image starts at creation. The image is shown at
 * each page start and hidden, with the GIF view, at each page finish. The custom action bar shows
 * the app name, and its back icon closes the activity.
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

public class WebsiteActivity extends AppCompatActivity {

    private Activity mActivity;

    private String url;
    private WebView wv1;
    private ImageView mBackButton;
    private String mTitle;
    private ImageView img;
    private GIFView gifView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homebanner_links);
        mActivity = this;


        setActionBar();
        initialiseUI();
    }
    private void initialiseUI() {
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        // The layout header uses the galsses string, while setActionBar has already set the bar
        // title to app_name.
        mTitleTextView.setText(getResources().getString(R.string.galsses));
        img =(ImageView)findViewById(R.id.imageView_progressbar_circle);
        gifView=(GIFView)findViewById(R.id.gifLoad);
        // A fixed address; unlike ShowWebviewLinks, nothing is read from the Intent.
        url = "https://www.glassesusa.com";

        wv1=(WebView) findViewById(R.id.webView);
        // The progress image's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
        frameAnimation.start();

        // Attached before loadUrl so the first navigation already triggers the progress callbacks.
        wv1.setWebViewClient(new MyBrowser());
        wv1.getSettings().setLoadsImagesAutomatically(true);
        // DOM storage is not enabled here, unlike AppWebview and ShowWebviewLinks.
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
         wv1.loadUrl(url);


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
            // Keeps each followed link in this WebView by loading it here and returning true.
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            img.setVisibility(View.GONE);
            gifView.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // gifView is not made visible again here, so once the first page finishes it stays
            // hidden for later pages.
            img.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }
    }
}
