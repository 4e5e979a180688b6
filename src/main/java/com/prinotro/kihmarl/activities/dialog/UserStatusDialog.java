/*
 * Shows the given status text with a single button that opens SignupTabsActivity and finishes the
 * host activity.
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
import com.prinotro.kihmarl.activities.common.SignupTabsActivity;
import com.prinotro.kihmarl.manager.DisplayManagerScale;

public class UserStatusDialog extends Dialog implements
android.view.View.OnClickListener {

	public Activity mActivity;
	public Dialog dialog;
	private Button btnOk;
	private String text;
	/**
	 * text is set into textView1 unchanged in init.
	 */
	public UserStatusDialog(Activity a,String text) {
		super(a);
		this.mActivity=a;
		this.text = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_signup);
		init();
	}
	
	private void init(){
		DisplayManagerScale disp=new DisplayManagerScale(mActivity);
		TextView textView1 = (TextView)findViewById(R.id.textView1);
		textView1.setText(text);
		btnOk = (Button) findViewById(R.id.btn_yes);
		// The host activity is finished right after signup starts, so the back button does not
		// return to it.
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent=new Intent(mActivity,SignupTabsActivity.class);
				mActivity.startActivity(mIntent);
				mActivity.finish();
			}
		});
	}

	/**
	 * Left empty; btnOk has its own listener, and no other view is wired to this one.
	 */
	@Override
	public void onClick(View v) {
	}
}
