/*
 * Shows a URL passed in the Intent extra "url" inside a WebView, with an action bar title chosen
 * from the "mTitle" extra. Extras are read first because setActionBar needs mTitle and
 * initialiseUI needs url. A progress image is shown while each page loads and hidden when it
 * finishes, and followed links stay in the same WebView. Both the action bar back icon and the
 * system back button finish the activity and load an empty URL. onPause and onResume pause and
 * resume the WebView.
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

import java.lang.reflect.InvocationTargetException;

public class ShowWebviewLinks  extends AppCompatActivity {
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
        getIntentExtras();
        setActionBar();
        initialiseUI();
    }

    private void getIntentExtras() {
        mTitle = getIntent().getStringExtra("mTitle");
        url =getIntent().getStringExtra("url");
        System.out.println(url);
    }

    private void initialiseUI() {
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        // The layout header always shows more_tips, whatever mTitle holds.
        mTitleTextView.setText(getResources().getString(R.string.more_tips));
        wv1=(WebView) findViewById(R.id.webView);

            gifload =(GIFView)findViewById(R.id.gifLoad);
        img =(ImageView)findViewById(R.id.imageView_progressbar_circle);
        // The background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
        frameAnimation.start();

        // Attached before loadUrl so the first page already toggles the progress image.
        wv1.setWebViewClient(new MyBrowser());
        wv1.getSettings().setLoadsImagesAutomatically(true);
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.getSettings().setDomStorageEnabled(true);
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
        // Codes are compared as strings. "0" gives hospital, "2" the developer link header, "3"
        // and "4" home, "5" the video alert and "6" the audio alert. Anything else, including "1",
        // gives about_web.
        if(mTitle.equals("0")){
            mTitleTextView.setText(getResources().getString(R.string.hospital));
        }
        else if(mTitle.equals("2")){
            mTitleTextView.setText(getResources().getString(R.string.activity_homebanner_aboutdeveloperlink_header));
        } else if(mTitle.equals("3")){
            mTitleTextView.setText(getResources().getString(R.string.home));
        } else if(mTitle.equals("4")){
            mTitleTextView.setText(getResources().getString(R.string.home));
        } else if(mTitle.equals("5")){
            mTitleTextView.setText(getResources().getString(R.string.notification_video_alert));
        } else if(mTitle.equals("6")){
            mTitleTextView.setText(getResources().getString(R.string.notification_audio_alerts));
        }else{
            mTitleTextView.setText(getResources().getString(R.string.about_web));
        }
        ImageView imgView = (ImageView) mCustomView
                .findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // finish only marks the activity to close, so the WebView can still be used on
                // this line.
                wv1.loadUrl("");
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
            super.onPageFinished(view, url);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            img.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default handling has finished the activity, matching the action bar back
        // icon.
        wv1.loadUrl("");
    }
    @Override
    public void onPause() {
        super.onPause();

        // Pauses the WebView through reflection
        try {
            // Looks up WebView.onPause by name with no parameters and invokes it on wv1. Each
            // reflective failure is printed and swallowed, so the activity's own pause still
            // completes.
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(wv1, (Object[]) null);

        } catch(ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        } catch(NoSuchMethodException nsme) {
            nsme.printStackTrace();
        } catch(InvocationTargetException ite) {
            ite.printStackTrace();
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Calls onResume directly, as the counterpart of the reflective pause above.
        wv1.onResume();
    }
}
