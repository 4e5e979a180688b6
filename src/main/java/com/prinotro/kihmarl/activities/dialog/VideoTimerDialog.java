/*
 * Shows a message that a tap outside cannot close. Pressing OK dismisses it and calls the static
 * doneAppointmentAPI of FreeCallVideocallActivity when status is "freecall", or of
 * VideocallActivity for any other value. Both calls are static, so the dialog passes no activity
 * instance.
 */
package com.prinotro.kihmarl.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.livesession.FreeCallVideocallActivity;
import com.prinotro.kihmarl.activities.livesession.VideocallActivity;
import com.prinotro.kihmarl.manager.DisplayManagerScale;

public class VideoTimerDialog extends Dialog implements
android.view.View.OnClickListener{

	public Activity mActivity;
	public Dialog d;
	TextView tvheader,tvdialogue;
	/**
	 * status is compared case-sensitively; a null value throws when OK is pressed.
	 */
	String message,status;

	public VideoTimerDialog(Activity a, String message,String status) {
		super(a);
		this.mActivity=a;
		this.message=message;
		this.status=status;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_deactived);
		init();
	}
	
	private void init(){
		DisplayManagerScale disp=new DisplayManagerScale(mActivity);
		tvdialogue=(TextView)findViewById(R.id.textView1);
		tvheader=(TextView)findViewById(R.id.tvheader);
		tvdialogue.setText(message);
		// Only outside taps are blocked. Back still cancels the dialog, and that path skips
		// doneAppointmentAPI.
		setCanceledOnTouchOutside(false);
		Button buttonSet=(Button)findViewById(R.id.buttonOk);
		buttonSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if(status.equals("freecall")){
					FreeCallVideocallActivity.doneAppointmentAPI();
				}else{
					VideocallActivity.doneAppointmentAPI();
				}
			}
		});
	}

	/**
	 * Repeats the OK button's logic, but init attaches an anonymous listener, so the button does
	 * not call this.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
		if(status.equals("freecall")){
			FreeCallVideocallActivity.doneAppointmentAPI();
		}else{
			VideocallActivity.doneAppointmentAPI();
		}
	}
	
	
	
}
