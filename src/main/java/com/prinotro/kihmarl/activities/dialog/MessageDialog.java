/*
 * Shows one of two message layouts, chosen by pageID. "video" offers two buttons: one opens
 * AddVideoSessionActivity and the other AddTestReportActivity. Any other value shows the second
 * message with a single "OK" button that toasts a sent-opinion notice and opens
 * AddTestReportActivity. onCreate and init test pageID the same way, so the layout and the
 * listeners always match.
 */
package com.prinotro.kihmarl.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.testreport.AddTestReportActivity;
import com.prinotro.kihmarl.activities.videosession.AddVideoSessionActivity;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.PrefernceManager;

public class MessageDialog extends Dialog implements
android.view.View.OnClickListener, APIConstants, JsonTagConstants {

	public Activity mActivity;
	public Dialog d;
	String pageID;

	public MessageDialog(Activity a,String pageID) {
		super(a);
		this.mActivity = a;
		this.pageID=pageID;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both layouts need buttonOk and buttonMedical; the non-video layout also needs textView1,
		// because init writes to it.
		if(pageID.equals("video")){
		  setContentView(R.layout.layout_messagealert);
		}else{
		  setContentView(R.layout.layout_messagealertsecond);
		}
		init();
	}

	private void init() {
		Button buttonBook = (Button) findViewById(R.id.buttonOk);
		Button buttonMedical = (Button) findViewById(R.id.buttonMedical);
		TextView txtMessage = (TextView) findViewById(R.id.textView1);
		if(pageID.equals("video")){
			buttonBook.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dismiss();
					Intent mIntent = new Intent(mActivity, AddVideoSessionActivity.class);
					// Clears "cancelstatus" before the video session screen starts, so that screen
					// sees an empty value.
					PrefernceManager.saveaData(mActivity, "cancelstatus", "");
					mActivity.startActivity(mIntent);
				}
			});
			buttonMedical.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dismiss();
					Intent mIntent = new Intent(mActivity, AddTestReportActivity.class);
					mActivity.startActivity(mIntent);
				}
			});	
		}else{
			buttonBook.setText("OK");
			txtMessage.setText(mActivity.getResources().getString(R.string.secondmessage));
			
			// GONE hides the second button and also removes the space it took in the layout.
			buttonMedical.setVisibility(View.GONE);
			buttonBook.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Here the toast and the new screen come before dismiss, the reverse of the
					// video branch.
					Toast.makeText(mActivity, mActivity.getResources().getString(R.string.successfully_send_opinion),
							Toast.LENGTH_LONG).show();
					Intent mIntent = new Intent(mActivity, AddTestReportActivity.class);
					mActivity.startActivity(mIntent);
					dismiss();
				}
			});
		}
		
	}

	/**
	 * init sets anonymous listeners, so neither button calls this.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
	}

	
	
}
