/*
 * Shows a notification message with OK and Cancel, and every path finishes mActivity. OK routes by
 * type: "text" opens NotifactionTabsActivity on the text-alerts tab, "picture" opens it on the
 * info-graphics tab, and any other value restarts SplashActivity. Cancel always restarts
 * SplashActivity.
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

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.common.SplashActivity;
import com.prinotro.kihmarl.activities.notifications.NotifactionTabsActivity;

public class NotifictionDialogClass extends Dialog implements android.view.View.OnClickListener {

	public Activity mActivity;
	public Dialog d;
	String message;
	String type;
	/**
	 * message is shown as given in textView1; type is read only when OK is pressed.
	 */
	public NotifictionDialogClass(Activity a, String message,String type) {
		super(a);
		this.mActivity = a;
		this.message = message;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notifiction_dialog);
		init();
	}

	private void init() {
		TextView textView1 = (TextView)findViewById(R.id.textView1);
		textView1.setText(message);
		Button buttonOk = (Button) findViewById(R.id.buttonOk);
		Button buttonCancel = (Button) findViewById(R.id.buttonCancel);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				mActivity.startActivity(new Intent(mActivity,SplashActivity.class));
				mActivity.finish();
			}
		});
		buttonOk.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dismiss();
				// A null type throws here; values are matched case-sensitively.
				if(type.equals("text")){
					mActivity.startActivity(new Intent(mActivity,NotifactionTabsActivity.class).putExtra(NotifactionTabsActivity.EXTRA_TAB, NotifactionTabsActivity.TAB_TEXT_ALERTS));
					mActivity.finish();
				}else if(type.equals("picture")){
					mActivity.startActivity(new Intent(mActivity,NotifactionTabsActivity.class).putExtra(NotifactionTabsActivity.EXTRA_TAB, NotifactionTabsActivity.TAB_INFO_GRAPHICS));
					mActivity.finish();
				}else if(type.equals("DeActivate")){
					mActivity.startActivity(new Intent(mActivity,SplashActivity.class));
					mActivity.finish();
				}else{
					mActivity.startActivity(new Intent(mActivity,SplashActivity.class));
					mActivity.finish();
				}
				
			}
		});
	}
	
	/**
	 * Neither button uses this listener, since init attaches anonymous ones.
	 */
	@Override
	public void onClick(View v) {
		mActivity.startActivity(new Intent(mActivity,SplashActivity.class));
		mActivity.finish();
	}
	
}
