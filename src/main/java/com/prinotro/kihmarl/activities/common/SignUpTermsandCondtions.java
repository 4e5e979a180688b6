/*
 * Shows the sign-up agreement page for the signing-up user in a WebView, with a frame animation as
 * the loading indicator. When the WebView finishes loading the agreement-success page, the
 * activity posts the acceptance once to the server, along with the device id and IP address. If
 * the server replies "Success", it forwards the ProfileModel it received in its launching intent
 * to VerifyTrackCode and closes; any other message shows a toast and closes. The mFlag field,
 * shared with the inner WebViewClient, keeps the acceptance from being posted twice.
 */
package com.prinotro.kihmarl.activities.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.myprofile.VerifyTrackCode;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.ProfileModel;

import java.text.ParseException;

import org.json.JSONObject;

public class SignUpTermsandCondtions extends ActionBarActivity implements APIConstants {
	Activity mActivity;
	private WebView wv1;
	private ProfileModel profModel;
    private ImageView img;
    private GIFView gifload;
    String page;
    ProgressBar progressBar;
	private String url;
	/**
	 * Starts at 0 and becomes 1 once the agreement call has been issued, because onPageFinished
	 * can fire more than once for the same page.
	 */
	private int mFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initialiseUI, which looks up every view with
		// findViewById.
		setContentView(R.layout.activity_intake);
		initialiseUI();
		setActionBar();
	}

	/**
	 * Replaces the default action bar with a custom view whose left image hides the keyboard and
	 * closes the screen; mActivity is already set by initialiseUI, which onCreate runs first.
	 */
	public void setActionBar() {

		/** Disabling ActionBar default back button */
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);

		/** Setting ActionBar Header Title */
		TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(getResources().getString(R.string.app_name1));

		/** Setting ActionBar Back Button */
		ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
		imgView.setVisibility(View.VISIBLE);
		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utils.hideKeyBoard(mActivity);
				finish();
			}
		});

		getSupportActionBar().setCustomView(mCustomView);

		/** Showing ActionBar with Custom View */
		getSupportActionBar().setDisplayShowCustomEnabled(true);
	}

	private void initialiseUI() {
		mActivity = this;
		page = getIntent().getStringExtra("page");
        img = (ImageView)findViewById(R.id.imageView_progressbar_circle);
        gifload = (GIFView)findViewById(R.id.gifLoad);
        // This looks up the header title inside the activity's own layout, not inside the action
        // bar view inflated later in setActionBar.
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.termsndagreement));

        // get the background, which has been compiled to an AnimationDrawable object
        AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
        frameAnimation.start();
			// The launching intent must carry extras with a "model" entry; the catch covers only
			// the declared ParseException, so the page still loads after it.
			try {
				getIntentData();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The page is keyed by the stored sign-up user id; the success page it leads to is
			// matched by exact URL in onPageFinished.
			url = "https://api.clinic.example/home/Agreement?UserId="+PrefernceManager.getSignUpUserId(mActivity)+"&UserType=1";
			wv1 = (WebView) findViewById(R.id.webView);
			wv1.setWebViewClient(new MyBrowser());
			wv1.getSettings().setLoadsImagesAutomatically(true);
			wv1.getSettings().setJavaScriptEnabled(true);
			wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			wv1.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Does nothing when offline. The device id comes from preferences, or from Utils when the
	 * stored value is empty. The name and value arrays pair up by position.
	 */
	public void getUserAgreementAPI() {
		if (Utils.checkInternetConnection(mActivity)) {
			String DeviceId = "";
			if (PrefernceManager.getDeviceID(mActivity).equals("")) {
				DeviceId = Utils.getDeviceID(mActivity);
			} else {
				DeviceId = PrefernceManager.getDeviceID(mActivity);
			}
			String ipAddress = Utils.getDeviceIPAddress(mActivity);
			InternetManager manager = new InternetManager("https://api.clinic.example/api/Register/UserAgreement");
			String[] name = {"AppUserId", "DeviceType", "DeviceId", "IpAdrees"};
			String[] value = {PrefernceManager.getSignUpUserId(mActivity), "1", DeviceId, ipAddress};
			manager.getResponsePOSTNoProgressBar(mActivity, name, value, new InternetManager.ResponseListener() {
				@Override
				public void responseSuccess(String successResponse) {
					System.out.println("08122015:API Response::" + successResponse);
					try {
						System.out.println("Try block:jsonArray" + successResponse.toString());
						JSONObject jsonObject = new JSONObject(successResponse);
						// A reply without a "Message" key throws here; the exception is printed
						// and the activity stays open.
						if (jsonObject.getString("Message").equals("Success")) {
							Bundle b = new Bundle();
							b.putSerializable("model",profModel);
							Intent mIntent = new Intent(mActivity, VerifyTrackCode.class);
							mIntent.putExtras(b);
							startActivity(mIntent);
							finish();
						} else {
							Toast.makeText(mActivity,mActivity.getResources().getString(R.string.vaccination_error_msg),Toast.LENGTH_LONG).show();
							finish();
						}
					} catch (Exception e) {
						System.out.println("Exception:" + e);
					}
				}

				@Override
				public void responseFailure(String failureResponse) {
					// A failed request leaves the screen open, but mFlag is already 1, so reaching
					// the success page again will not resend the call.
					Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
				}
			});

		}
	}
	private void getIntentData() throws ParseException {
		Bundle b = getIntent().getExtras();
		profModel = (ProfileModel) b.getSerializable("model");

	}
	/**
	 * Handles WebView navigation for this screen and drives both the loading indicator and the
	 * acceptance call.
	 */
	private class MyBrowser extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded in this same WebView, and returning true marks it as handled,
			// so each page passes through onPageFinished.
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url)
		{
			img.setVisibility(View.GONE);
	        gifload.setVisibility(View.GONE);
		    super.onPageFinished(view, url);
		    System.out.println(url+ " " +"2122017");
			// Reaching the success page means the user accepted the agreement; report it only once
			if(url.equals("https://api.clinic.example/home/AgreementSuccess")&&mFlag==0){
				getUserAgreementAPI();
				// The flag is set right after the call is issued, not after the reply, because the
				// request completes asynchronously.
				mFlag = 1;
			}

		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The indicator is shown again on each page start, including for redirects.
			img.setVisibility(View.VISIBLE);
		    gifload.setVisibility(View.GONE);
			super.onPageStarted(view, url, favicon);
		    System.out.println(url+ " " +"2122017");

		}
	}

	}
