/*
 * Shows the same intake form as the activity, but inside a fragment: it inflates the same layout,
 * loads the form for the stored sign-up user id, and toggles the spinner image as pages start and
 * finish. Reaching the success address finishes the host activity. Either load callback can
 * trigger this, because no flag limits it to one time.
 */
package com.prinotro.kihmarl.activities.intakeform;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.common.GIFView;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.manager.PrefernceManager;

public class InTakeFormFragment extends Fragment implements APIConstants{

	private WebView wv1;
	ProgressBar progressBar;
	Activity mActivity;
	String page;
	private GIFView gifload;
	private ImageView img;
	View mRootView;
	private String url;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// Views are found through mRootView, because the fragment's own view is not set until
			// onCreateView returns.
			mRootView = inflater.inflate(R.layout.activity_intake, container, false); 
			// Set before initialiseUI, which passes mActivity to the preference lookup.
			mActivity = getActivity();
			initialiseUI();
			
		return mRootView;
	}



	private class MyBrowser extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Keeps every followed link inside this WebView instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			img.setVisibility(View.GONE);
			gifload.setVisibility(View.GONE);
			System.out.println(url+"   20022017");
			super.onPageFinished(view, url);
			// No once-only guard here, so this and onPageStarted may both call finish for the same
			// success page.
			if (url.equals("https://portal.example/Intake/IntakeSuccess")){
					mActivity.finish();
			}

		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			img.setVisibility(View.VISIBLE);
			gifload.setVisibility(View.GONE);
			super.onPageStarted(view, url, favicon);
			System.out.println(url+"   20022017");
			if (url.equals("https://portal.example/Intake/IntakeSuccess")){
				mActivity.finish();
			}
			System.out.println(favicon+" "+url);
		}
	}
	private void initialiseUI() {
		img = (ImageView)mRootView.findViewById(R.id.imageView_progressbar_circle);
		gifload = (GIFView)mRootView.findViewById(R.id.gifLoad);
		TextView mTitleTextView = (TextView) mRootView.findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(this.getResources().getString(R.string.intake));
		AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
		frameAnimation.start();
		url = "https://portal.example/Intake/index?id="+PrefernceManager.getSignUpUserId(mActivity);
		wv1=(WebView)mRootView.findViewById(R.id.webView);
		wv1.setWebViewClient(new MyBrowser());
		wv1.getSettings().setLoadsImagesAutomatically(true);
		wv1.getSettings().setJavaScriptEnabled(true);
		wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wv1.loadUrl(url);
	}

}
