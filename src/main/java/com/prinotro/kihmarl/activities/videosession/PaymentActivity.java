/*
 * Shows a payment page in a WebView for a video-session booking, with the address built from the
 * amount, order id and stored user id passed in the launching Intent. Page loads switch a progress
 * animation on and off. When a finished page address contains the success or failed marker, the
 * outcome is saved in preferences under "payment" and the screen closes. Leaving by the header
 * back icon or the system back key sends a booking cancellation with the doctor, date and time ids
 * from the Intent, and the screen closes only after that request succeeds.
 */
package com.prinotro.kihmarl.activities.videosession;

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
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;

/**
 * Payement activity
 */
public class PaymentActivity extends AppCompatActivity implements APIConstants {

    private Activity mActivity;
    private ImageView mBackButton;
    private String url,mTitle;
    private WebView wv1;
    private ImageView img;
    /**
     * These are read from the Intent for the cancellation request. An extra missing from the
     * Intent stays null and is concatenated as the text "null".
     */
    String appoinmentDate,doctorid,timeid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homebanner_links);
        mActivity = PaymentActivity.this;
        setActionBar();
        initialiseUI();

    }
    //To init all views of layout
    private void initialiseUI(){
        TextView mTitleTextView = (TextView)findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.more_videosessions));
        img=(ImageView)findViewById(R.id.imageView_progressbar_circle) ;
        String amount  = getIntent().getStringExtra("amount");
         appoinmentDate  = getIntent().getStringExtra("appoinmentDate");
         doctorid  = getIntent().getStringExtra("doctorid");
         timeid  = getIntent().getStringExtra("timeid");
        // The amount extra must be present and parse as a float, or this line throws and the
        // screen does not finish opening. It is rounded to a whole number and two zeros are
        // appended, so "150.6" becomes "151" and is sent as "15100", the whole amount times 100.
        String strfees = String.format("%.0f", Float.valueOf(amount));
        url = "https://backend.example/PayStack/Index?amount="+strfees+"00"+"&PatientRecordId="+ PrefernceManager.getSignUpUserId(mActivity)+"&orderid="+getIntent().getStringExtra("orderid");
        wv1=(WebView)findViewById(R.id.webView);
        // The spinner image's background must be an AnimationDrawable. It starts here, and the
        // page callbacks only toggle its visibility.
        AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
        frameAnimation.start();
        // MyBrowser is set before loadUrl so that the first page's start and finish callbacks
        // already reach it.
        wv1.setWebViewClient(new MyBrowser());
        wv1.getSettings().setLoadsImagesAutomatically(true);
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv1.loadUrl(url);
    }

    /**
     * Asks the server to cancel the booking tied to this payment. The screen closes only when the
     * request succeeds; on failure a toast appears and the user stays on the payment page.
     */
    private void cancelAppoinment(){

        InternetManager internetManager =
                new InternetManager("https://backend.example/api/Appointment/CancelBooking?DoctorId="+
                        doctorid + "&Date="+appoinmentDate+"&Time="+timeid+"&UserId=" + PrefernceManager.getSignUpUserId(mActivity));
        internetManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response:"+successResponse);
                try {
                    PaymentActivity.this.finish();
                }catch (Exception e){}
            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity,getResources().getString(R.string.common_error_msg),Toast.LENGTH_LONG).show();
            }
        });

    }

    public void setActionBar(){
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(
                R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.payment));
        ImageView imgView  = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);

        // The header back icon follows the same path as the system back key: it cancels when
        // online, and otherwise only shows a toast.
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utils.checkInternetConnection(mActivity))
                {
                    cancelAppoinment();
                }
                else
                {
                    Toast.makeText(mActivity,getResources().getString(R.string.common_error_msg),Toast.LENGTH_LONG).show();
                }

            }
        });


        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true keeps every navigation inside this WebView,
            // so no link is handed to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url){
            img.setVisibility(View.GONE);
            super.onPageFinished(view, url);
            System.out.println(url+" 23102017");
            // The markers are matched anywhere in the address, and success is checked first. Pages
            // that match neither marker leave the screen open.
            if(url.contains("PayStack/Success")){
                PrefernceManager.saveaData(mActivity,"payment","true");
                mActivity.finish();
            }else if(url.contains("PayStack/Failed")){
                PrefernceManager.saveaData(mActivity,"payment","failed");
                mActivity.finish();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            img.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);

        }
    };

    /**
     * The default back handling is not called. Back therefore closes the screen only through a
     * successful cancellation.
     */
    @Override
    public void onBackPressed() {
        if(Utils.checkInternetConnection(mActivity))
        {
            cancelAppoinment();
        }
        else
        {
            Toast.makeText(mActivity,getResources().getString(R.string.common_error_msg),Toast.LENGTH_LONG).show();
        }
    }
}
