/*
 * Incoming video call screen that rings until the user answers or declines. On creation it calls
 * Utils.getLock and starts a looping ringtone. It fills the doctor's name and image from
 * preferences and picks its message from three preference flags, "call", "appintcall" and "test",
 * checked in that order for the value "true". Accepting stops the ringtone, clears the keys of the
 * matching flag and opens that kind of call screen. Cancel and back reset all three flags. The
 * preferences are shared state with whatever code set these flags before launching the screen.
 */
package com.prinotro.kihmarl.gcm;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.dialog.NotifictionDialogClass;
import com.prinotro.kihmarl.activities.livesession.FreeCallVideocallActivity;
import com.prinotro.kihmarl.activities.livesession.VideocallActivity;
import com.prinotro.kihmarl.fcm.VideoCallNotification;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;

public class VideoGcmMeassage extends ActionBarActivity {

	/**
	 * Filled from the launching Intent's "message" and "type" extras; the shown code only stores
	 * them.
	 */
	private String message;
	private String type;

	private TextView gcm_tv_message;
	private ImageView imgCall,imgLogo,imgCancel;
	private Activity mActivity;
	private TextView txtDocname;
	/**
	 * Ringtone player, stopped by every button handler and by back, and released in onDestroy.
	 */
	MediaPlayer mp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gcm_video);
		mActivity = this;
		 Utils.getLock(mActivity);
		imgCall=(ImageView)findViewById(R.id.buttonOk);
		imgCancel=(ImageView)findViewById(R.id.buttonCancel);
		gcm_tv_message = (TextView) findViewById(R.id.txtIncomming);
		imgLogo=(ImageView)findViewById(R.id.imgLogo);
		txtDocname=(TextView)findViewById(R.id.txtDocName);

		// The ringtone starts before the listeners are attached, so it plays even when no flag is
		// "true"; only a button press, back or destruction stops it.
		mp = MediaPlayer.create(this, R.raw.apple_ring);
		mp.setLooping(true);
		mp.start();

		getSupportActionBar().hide();
		getIntentDatas();
	}

	private void getIntentDatas() {
		message = getIntent().getStringExtra("message");
		type = getIntent().getStringExtra("type");
		// The name and image path come from the "Docname" and "Imageurl" preferences, not from the
		// Intent. The stored path is appended to a fixed base address.
		txtDocname.setText(PrefernceManager.getaData(mActivity, "Docname"));
		Utils.setImageProfileNoProgress(mActivity,"https://images.clinic.example/"+PrefernceManager.getaData(mActivity, "Imageurl"), imgLogo);
		imgCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Declining resets the keys for all three call kinds and sets each flag to
				// "false". A later getaData(...).equals("true") check then finds no pending call.
				PrefernceManager.saveaData(mActivity, "videodate","");
				PrefernceManager.saveaData(mActivity, "videocall","");
				PrefernceManager.saveaData(mActivity, "call","false");
				PrefernceManager.saveaData(mActivity, "appcalldate","");
				PrefernceManager.saveaData(mActivity, "appcall","");
				PrefernceManager.saveaData(mActivity, "appintcall","false");
				PrefernceManager.saveaData(mActivity, "testcall","");
				PrefernceManager.saveaData(mActivity, "test","");
				PrefernceManager.saveaData(mActivity, "test","false");
				PrefernceManager.saveaData(mActivity, "videodate1","");
				PrefernceManager.saveaData(mActivity, "videocall","");
				PrefernceManager.saveaData(mActivity, "testcall","");
				PrefernceManager.saveaData(mActivity, "testcalldate","");
				mp.stop();
				mActivity.finish();
			}
		});
		// Same flag order as the accept handler, so the text shown matches the screen that
		// accepting opens. If two flags are "true", the first in this order wins. If none is, the
		// layout's default text stays.
		if(PrefernceManager.getaData(mActivity, "call").equals("true")){

            gcm_tv_message.setText(getResources().getString(R.string.incomming_free));

        }
		else if(PrefernceManager.getaData(mActivity, "appintcall").equals("true")){

            gcm_tv_message.setText(getResources().getString(R.string.incomming_appointment));

        }
		else if(PrefernceManager.getaData(mActivity, "test").equals("true")){

            gcm_tv_message.setText(getResources().getString(R.string.incomming_test));

        }
		imgCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stopped before any branch, so even the final branch, which opens nothing,
				// silences the ringtone.
				mp.stop();
				if(PrefernceManager.getaData(mActivity, "call").equals("true")){

                    // Free-call branch: opens VideoCallNotification, then resets "call" and its
                    // date keys before closing this screen.
                    Intent i=new Intent(mActivity,VideoCallNotification.class);

                    mActivity.startActivity(i);
                    PrefernceManager.saveaData(mActivity, "call","false");
					PrefernceManager.saveaData(mActivity, "videodate","");
					PrefernceManager.saveaData(mActivity, "videocall","");
					PrefernceManager.saveaData(mActivity, "videodate1","");
					PrefernceManager.saveaData(mActivity, "videocall","");
                    mActivity.finish();

                }
				else if(PrefernceManager.getaData(mActivity, "appintcall").equals("true")){

					// The bundle is empty, so putExtras adds nothing. The appointment id comes
					// from the "ApptId" preference, with a fixed "ApptType" of "3".
					Bundle bundle = new Bundle();

					Intent mIntent=new Intent(mActivity,VideocallActivity.class);

					mIntent.putExtra("ApptId",PrefernceManager.getaData(mActivity, "ApptId"));
					mIntent.putExtra("ApptType","3");
					mIntent.putExtras(bundle);

					// Only the appointment keys are reset here; the other two flags keep whatever
					// values they hold.
					PrefernceManager.saveaData(mActivity, "appcalldate","");

					PrefernceManager.saveaData(mActivity, "appcall","");

					PrefernceManager.saveaData(mActivity, "appintcall","false");

					startActivity(mIntent);
					mActivity.finish();

                }
				else if(PrefernceManager.getaData(mActivity, "test").equals("true")){

					Bundle bundle = new Bundle();

					// Test-call branch: same extras as the appointment branch, but it starts
					// FreeCallVideocallActivity and resets the test keys.
					Intent mIntent=new Intent(mActivity,FreeCallVideocallActivity.class);

					mIntent.putExtra("ApptId",PrefernceManager.getaData(mActivity, "ApptId"));
					mIntent.putExtra("ApptType","3");
					mIntent.putExtras(bundle);

					PrefernceManager.saveaData(mActivity, "testcall","");
					PrefernceManager.saveaData(mActivity, "test","");
					PrefernceManager.saveaData(mActivity, "test","false");
					PrefernceManager.saveaData(mActivity, "testcall","");
					PrefernceManager.saveaData(mActivity, "testcalldate","");
					startActivity(mIntent);
					mActivity.finish();

				}
				else{
					// Reached when no flag reads "true": the screen closes without opening a call.
					mActivity.finish();
				}
			}
		});
	}
	@Override
	public void onBackPressed() {
		// The default back handling finishes the activity. The stop and resets below still run in
		// this call, but unlike cancel they leave "videodate1" and "testcalldate" untouched.
		super.onBackPressed();
		mp.stop();
		PrefernceManager.saveaData(mActivity, "videodate","");
		PrefernceManager.saveaData(mActivity, "videocall","");
		PrefernceManager.saveaData(mActivity, "call","false");
		PrefernceManager.saveaData(mActivity, "appcalldate","");
		PrefernceManager.saveaData(mActivity, "appcall","");
		PrefernceManager.saveaData(mActivity, "appintcall","false");
		PrefernceManager.saveaData(mActivity, "testcall","");
		PrefernceManager.saveaData(mActivity, "test","");
		PrefernceManager.saveaData(mActivity, "test","false");

	}
	@Override
	protected void onDestroy() {
		// Setting mp to null after release keeps a repeated call from releasing the player twice.
		if (mp != null) {
			mp.release();
			mp = null;
		}
		super.onDestroy();
	}
	/**
	 * Shows a cancelable NotifictionDialogClass built from the given message and type.
	 */
	private void showMessageDialog(String message, String type) {
		NotifictionDialogClass messageDialog = new NotifictionDialogClass(mActivity,
				message, type);
		messageDialog.setCancelable(true);
		messageDialog.show();

	}

}
