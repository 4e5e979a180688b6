/*
 * Shows the intake form for the signed-up user in a WebView, with an animated spinner image
 * visible while each page loads. The form address is built from the sign-up user id stored in
 * preferences. A WebViewClient watches each page start and finish for the success page. When it
 * sees that page, it either restarts the app at the dashboard (when launched with page "home") or
 * just finishes. When launched from "home", the back arrow is hidden and the back key is ignored,
 * so finishing the form is the only way out.
 */
package com.prinotro.kihmarl.activities.intakeform;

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

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.common.DashBoardActivity;
import com.prinotro.kihmarl.activities.common.GIFView;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;

public class InTakeFormActivity extends ActionBarActivity implements APIConstants{

	private WebView wv1;
	ProgressBar progressBar;
	Activity mActivity;
	String page;
	private GIFView gifload;
	private ImageView img;
	private String url;
	/**
	 * Set the first time the success page is seen, so the navigation runs once even though both
	 * onPageStarted and onPageFinished test the same address.
	 */
	private boolean successHandled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intake);
		// Must run before setActionBar, because setActionBar reads page, which initialiseUI fills
		// from the launching intent's "page" extra.
		initialiseUI();
		setActionBar();
	}

	/*
	 * Method for calling ActionBar.
	 */
	public void setActionBar() {

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
		TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom); 
		mTitleTextView.setText(this.getResources().getString(R.string.intake));
		ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
		ImageView view1 = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);

		imgView.setBackgroundResource(R.drawable.back);
		// Hiding the arrow for "home" matches onBackPressed, which also blocks leaving in that
		// case.
		if(page.equals("home")){
			imgView.setVisibility(View.GONE);
		}
		else{
			imgView.setVisibility(View.VISIBLE);
		}
		imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Closes any keyboard the form raised before the activity finishes.
				Utils.hideKeyBoard(mActivity);
				finish();
			}
		});

		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
	}

	public void onBackPressed() {
		// For "home" the back press is swallowed; for any other value it behaves as usual.
		if(!page.equals("home")){
			super.onBackPressed();

		}
	}


	private class MyBrowser extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every followed link in this same WebView and returns true, so navigation never
			// leaves the app.
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			// Load finished: the spinner hides here, having been shown in onPageStarted; the GIF
			// view stays hidden in both callbacks.
			img.setVisibility(View.GONE);
			gifload.setVisibility(View.GONE);
			System.out.println(url+"   20022017");
			super.onPageFinished(view, url);
			// Same test as in onPageStarted; whichever callback sees the success address first
			// does the navigation and sets the flag.
			if (!successHandled && url.equals("https://portal.example/Intake/IntakeSuccess")){
				successHandled = true;
				if(page.equals("home")){
					Intent mIntent =  new Intent(mActivity,DashBoardActivity.class);
					mIntent.putExtra("displayvalue", 103);
					// NEW_TASK with CLEAR_TASK empties the current task, so the dashboard becomes
					// its root and back cannot return to this form.
					mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					mActivity.startActivity(mIntent);
				}
				else{
					finish();
				}
			}
			System.out.println(" "+url);

		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			img.setVisibility(View.VISIBLE);
			gifload.setVisibility(View.GONE);
			super.onPageStarted(view, url, favicon);
			System.out.println(url+"   20022017");
			// Testing at page start reacts as soon as navigation to the success address begins,
			// before its content has loaded.
			if (!successHandled && url.equals("https://portal.example/Intake/IntakeSuccess")){
				successHandled = true;
				if(page.equals("home")){
					Intent mIntent =  new Intent(mActivity,DashBoardActivity.class);
					mIntent.putExtra("displayvalue", 103);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					mActivity.startActivity(mIntent);
				}
				else{
					finish();
				}
			}
			System.out.println(favicon+" "+url);
		}
	}

	private void initialiseUI() {
		// Assigned first because the preference lookup and the WebView callbacks use mActivity.
		mActivity = this;
		page = getIntent().getStringExtra("page"); 
		img = (ImageView)findViewById(R.id.imageView_progressbar_circle);
		gifload = (GIFView)findViewById(R.id.gifLoad);
		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(this.getResources().getString(R.string.intake));
		// The spinner image's background must be an AnimationDrawable; the cast fails otherwise.
		AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
		frameAnimation.start();
		// The stored sign-up user id goes in the id query parameter, which selects whose form the
		// server returns.
		url = "https://portal.example/Intake/index?id="+PrefernceManager.getSignUpUserId(mActivity);
		wv1=(WebView)findViewById(R.id.webView);
		wv1.setWebViewClient(new MyBrowser());
		wv1.getSettings().setLoadsImagesAutomatically(true);
		// JavaScript is turned on for the form page.
		wv1.getSettings().setJavaScriptEnabled(true);
		wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wv1.loadUrl(url);
	}

}
