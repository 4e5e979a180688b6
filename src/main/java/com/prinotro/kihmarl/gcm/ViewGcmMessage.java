/*
 * Displays a pushed message. On creation it hides the action bar, reads the "message" and "type"
 * extras from the launching Intent, and shows them in a cancelable NotifictionDialogClass dialog.
 */
package com.prinotro.kihmarl.gcm;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.Button;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.dialog.NotifictionDialogClass;

public class ViewGcmMessage extends ActionBarActivity {
	
	private String message;
	private String type;

	private TextView gcm_tv_message;
	private Button gcm_btn_okay;
	private Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gcm_show);
		mActivity = this;
		getSupportActionBar().hide();
		getIntentDatas();
	}
	private void getIntentDatas() {
		message = getIntent().getStringExtra("message");
		type = getIntent().getStringExtra("type");
		
		// The dialog opens straight away in onCreate. Being cancelable, back dismisses the dialog
		// while the activity stays open underneath.
		showMessageDialog(message, type);
		}
	private void showMessageDialog(String message, String type) {
		NotifictionDialogClass messageDialog = new NotifictionDialogClass(mActivity,
				message, type);
		messageDialog.setCancelable(true);
		messageDialog.show();

	}

}
