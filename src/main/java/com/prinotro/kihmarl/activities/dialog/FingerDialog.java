/*
 * Asks whether to enable the lock-screen option. "Yes" stores "1" and, if MyAdminReceiver is not
 * yet an active device admin, opens the system add-admin screen, whose result comes back to
 * mActivity. "No" stores "0" and ticks the static radioNo of the screen chosen by TEXTTYPE.
 */
package com.prinotro.kihmarl.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.fingerprint.FingerPrintAuthenticationActivity;
import com.prinotro.kihmarl.activities.fingerprint.MyAdminReceiver;
import com.prinotro.kihmarl.activities.myprofile.VerifyTrackCode;
import com.prinotro.kihmarl.manager.DisplayManagerScale;
import com.prinotro.kihmarl.manager.PrefernceManager;

public class FingerDialog extends Dialog implements
android.view.View.OnClickListener {

	public Activity mActivity;
	public Dialog d;
	Button bUploadImage;
	ImageView mImageView;
	CheckBox mCheckBoxDis;
	ProgressBar mProgressBar;
	/**
	 * Request code passed to startActivityForResult, so mActivity's onActivityResult receives the
	 * admin grant result under 15.
	 */
	private static final int ADMIN_INTENT = 15;
	private DevicePolicyManager mDevicePolicyManager;
	private ComponentName mComponentName;
	TextView tvheader, tvdialogue;
	/**
	 * "0" selects VerifyTrackCode's radio button; any other value selects
	 * FingerPrintAuthenticationActivity's. A null value throws at equals.
	 */
	String TEXTTYPE;
	
	public FingerDialog(Activity a,String value) {
		super(a);
		this.mActivity = a;
		this.TEXTTYPE=value;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_finger);
		init();
	}

	private void init() {
		DisplayManagerScale disp = new DisplayManagerScale(mActivity);
		int height = disp.getDeviceHeight();
		int Width = disp.getDeviceWidth();
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.datePickerBase);
		mComponentName = new ComponentName(mActivity, MyAdminReceiver.class);
		mDevicePolicyManager = (DevicePolicyManager) mActivity.getSystemService(
		Context.DEVICE_POLICY_SERVICE);
		tvdialogue = (TextView)findViewById(R.id.textView1);
		tvdialogue.setText(mActivity.getString(R.string.fingermessage));
		Button buttonSet = (Button) findViewById(R.id.btn_yes);
		buttonSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// "1" is saved even when the admin is already active; in that case no system
				// prompt follows.
				PrefernceManager.savelockscreenvalue(mActivity, "1");
				// Ask the user to grant device admin rights if not yet active
				if (!mDevicePolicyManager.isAdminActive(mComponentName)) {
					Intent intent = new Intent(
							DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
					intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
							mComponentName);
					intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
							"Your Explanation for requesting these Admin Capabilities.");
					mActivity.startActivityForResult(intent, ADMIN_INTENT);
				}
			}
		});
		Button buttonCancel = (Button) findViewById(R.id.btn_no);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PrefernceManager.savelockscreenvalue(mActivity, "0");
				// Both radio buttons are static fields, so the chosen activity must have set
				// radioNo before this click, or the call throws.
				if(TEXTTYPE.equals("0")){
					VerifyTrackCode.radioNo.setChecked(true);	
				}else{
					FingerPrintAuthenticationActivity.radioNo.setChecked(true);	
				}
				dismiss();
			}
		});
	}
	
	/**
	 * init gives each button its own anonymous listener, so neither button calls this method.
	 */
	@Override
	public void onClick(View v) {
		PrefernceManager.savelockscreenvalue(mActivity, "0");
		dismiss();
	}
	
}
