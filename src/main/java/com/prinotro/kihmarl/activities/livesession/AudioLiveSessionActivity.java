/*
 * Runs an audio-only live session for one appointment using the OpenTok SDK. onCreate reads the
 * appointment from the intent and, if online, shows a progress dialog. Three seconds later it
 * requests a session id and token from the server. The first returned pair creates and connects
 * the Session, and an audio-only Publisher is built alongside it and published once the session
 * reports connected. The first remote stream is subscribed with video off. Later streams wait in
 * mStreams and take over when the current one drops, and the activity finishes when none remain.
 * The mike and speaker buttons toggle sent and received audio, and lifecycle callbacks pause,
 * resume or disconnect the session.
 */
package com.prinotro.kihmarl.activities.livesession;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.constants.URLConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.AppoinmentModel;
import com.prinotro.kihmarl.models.LiveSessionTokenModel;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AudioLiveSessionActivity extends AppCompatActivity implements URLConstants, APIConstants, JsonTagConstants,
		Session.SessionListener, PublisherKit.PublisherListener, SubscriberKit.SubscriberListener {

	private static final String LOG_TAG = VideoLiveSessionActivity.class.getSimpleName();
	/**
	 * Every remote stream received and not yet dropped, in arrival order; index 0 is the
	 * replacement when the subscribed stream ends.
	 */
	private ArrayList<Stream> mStreams;
	private Session mSession;
	private Publisher mPublisher;
	private Subscriber mSubscriber;
	LiveSessionTokenModel tokenModel;
	private ArrayList<LiveSessionTokenModel> tokenModelArrayList; 
	private Activity mActivity;
	private ProgressBar mLoadingSub;
	private FrameLayout mPublisherViewContainer, mSubscriberViewContainer;
	private ImageView ivCamera, ivMike, ivSpeaker;
	private RelativeLayout relMediaIcons;
	/**
	 * Both flags start true, so both icons start in the "on" state and the first tap turns each
	 * off.
	 */
	private Boolean SpeakerState = true;
	private Boolean MikeState = true;
	private Bundle bndlApptDatas;
	AppoinmentModel model;
	private String ApptId,ApptType;
	private int CameraId = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_livesession_audio);
		mActivity = this;
		initialiseUI();
		setActionBar();
		try {
			// The declared ParseException is caught and only printed, so onCreate carries on to
			// the token request.
			getIntentData();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Without a connection no session is created and mSession stays null, so the lifecycle
		// methods below skip their session calls.
		if (Utils.checkInternetConnection(mActivity))
			getSessionTokenApi();
		else 
			Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();

	}

	@SuppressWarnings("static-access")
	private void initialiseUI() {

		mPublisherViewContainer = (FrameLayout)findViewById(R.id.publisher_container);
		mSubscriberViewContainer = (FrameLayout)findViewById(R.id.subscriber_container);

		relMediaIcons = (RelativeLayout) findViewById(R.id.relMediaIcons);
		ivMike = (ImageView) findViewById(R.id.btnMike);
		ivSpeaker = (ImageView) findViewById(R.id.btnSpeaker);
		mLoadingSub = (ProgressBar)findViewById(R.id.loadingSpinner);

		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(this.getResources().getString(R.string.livesession_title));
		mStreams = new ArrayList<Stream>();

		if(MikeState)
		{	
			System.out.println("01122015:MikeState"+MikeState);
			ivMike.setBackgroundResource(R.drawable.mic_on);

		}
		else if(!MikeState)
		{	
			System.out.println("01122015:MikeState"+MikeState);
			ivMike.setBackgroundResource(R.drawable.mic_off);          
		}

		if(SpeakerState)
		{	
			System.out.println("01122015:SpeakerState"+SpeakerState);
			ivSpeaker.setBackgroundResource(R.drawable.speaker_on);
		}
		else if(!SpeakerState)
		{    
			System.out.println("01122015:SpeakerState"+SpeakerState);
			ivSpeaker.setBackgroundResource(R.drawable.speaker_off);

		}


		ivMike.setOnClickListener(new View.OnClickListener() {   

			@Override
			public void onClick(View v) {
				// Each tap flips MikeState, tells the publisher whether to send audio, and swaps
				// the icon to match.
				if(MikeState)
				{
					MikeState = false;
					System.out.println("01122015:onClick:NewMikeState"+String.valueOf(MikeState));
					mPublisher.setPublishAudio(false);

					ivMike.setBackgroundResource(R.drawable.mic_off);
				}
				else if(!MikeState)
				{
					MikeState = true;
					System.out.println("01122015:onClick:NewMikeState"+String.valueOf(MikeState));
					mPublisher.setPublishAudio(true);

					ivMike.setBackgroundResource(R.drawable.mic_on);
				}
			}
		});

		ivSpeaker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(SpeakerState)
				{
					SpeakerState = false;
					System.out.println("01122015:onClick:NewSpeakerState"+String.valueOf(SpeakerState));
					System.out.println("01122015:onClick:mSubscriber"+String.valueOf(mSubscriber));

					// The null check lets the toggle work before any stream is subscribed; in that
					// case only the flag and icon change.
					if (mSubscriber != null) {
						mSubscriber.setSubscribeToAudio(false);
					}
					ivSpeaker.setBackgroundResource(R.drawable.speaker_off);

				}
				else if(!SpeakerState)
				{
					SpeakerState = true;
					System.out.println("01122015:onClick:NewSpeakerState"+String.valueOf(SpeakerState));
					System.out.println("01122015:onClick:mSubscriber"+String.valueOf(mSubscriber));
					if (mSubscriber != null) {
						mSubscriber.setSubscribeToAudio(true);
					}
					ivSpeaker.setBackgroundResource(R.drawable.speaker_on);
				}
			}
		});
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
		mTitleTextView.setText(this.getResources().getString(R.string.more_appointments));
		ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
		ImageView view1 = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);

		imgView.setBackgroundResource(R.drawable.back);
		imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Finishing leads through onStop and onDestroy, which disconnect the session.
				finish();
			}
		});

		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
	}

	private void getIntentData() throws ParseException	{
		Bundle bundle = getIntent().getExtras();
		bndlApptDatas = bundle;
		// Without extras, ApptId and ApptType stay null and still go into the request address.
		if (bundle != null) {
			model  = (AppoinmentModel) bundle.getSerializable("model");
			// ApptId and ApptType become the query parameters of the token request below.
			ApptId = model.getId();
			ApptType = model.getmType();
			System.out.println("03122015: ApptId+ApptType"+ApptId+ApptType);

		}

	}

	/**
	 * Fetches the appointment's session id and token from the server after a three-second delay,
	 * and starts the session and the publisher when it gets any.
	 */
	private void getSessionTokenApi(){
		final Dialog pDialog = new Dialog(mActivity);
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pDialog.setContentView(R.layout.dailog_progress);
		ImageView progressImg = (ImageView) pDialog.findViewById(R.id.imageView_progressbar_circle);
		progressImg.setBackgroundResource(R.drawable.my_progress_indeterminate);
		AnimationDrawable frameAnimation =(AnimationDrawable) progressImg.getBackground();
		frameAnimation.start();
		pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// The dialog cannot be cancelled by the user; the success handler dismisses it on both its
		// normal and its error path.
		pDialog.setCancelable(false);
		pDialog.show();
		final Handler handler = new Handler();
		// The request starts only after a 3000 ms delay, posted on a Handler created here in
		// onCreate, so it runs on the main thread.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InternetManager manager = new InternetManager("https://portal.example/api/Appointment/VideoAppointmentToken?AppointmentId="+ApptId+"&Type="+ApptType);
				manager.getResponse(mActivity, new InternetManager.ResponseListener() {

					@Override
					public void responseSuccess(String successResponse) {
						tokenModelArrayList = new ArrayList<LiveSessionTokenModel>();
						System.out.println("Response:"+successResponse);
						try {
							// The body must be a JSON array of objects with SessionId and TokenId;
							// an empty array gives a "not available" toast and creates no session.
							JSONArray jsonArray = new JSONArray(successResponse);
							if (jsonArray.length() == 0){
								Toast.makeText(mActivity, getResources().getString(R.string.livesession_msg_notavailable), Toast.LENGTH_LONG).show();
							}
							else{
								for(int i=0;i<jsonArray.length();i++){
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									tokenModelArrayList.add(getModelValues(jsonObject));
								}
								// The session is connected before the publisher exists, but
								// publishing waits for onConnected, which checks that mPublisher
								// is set.
								initializeSession();
								initializePublisher();
							}
							pDialog.dismiss();
						}catch (Exception e) {
							// Any parse or session setup exception is logged, the dialog is closed
							// and an error toast is shown.
							Log.e(LOG_TAG, "Session token response could not be handled", e);
							pDialog.dismiss();
							Toast.makeText(mActivity, getResources().getString(R.string.livesession_msg_), Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void responseFailure(String failureResponse) {
					}
				});
			}
		}, 3000);
	}

	private LiveSessionTokenModel getModelValues(JSONObject jsonObject){
		// optString returns an empty string for a missing key; the shared tokenModel field ends up
		// holding the last entry parsed.
		tokenModel = new LiveSessionTokenModel();
		tokenModel.setmSessionId(jsonObject.optString("SessionId"));
		tokenModel.setmTokenId(jsonObject.optString("TokenId"));
		return tokenModel;
	}

	/**
	 * Function for initializing Session
	 */
	public void initializeSession(){
		// initialize
		mSession = new Session(mActivity, PrefernceManager.getTockbox(mActivity), tokenModelArrayList.get(0).getmSessionId());
		// set listener
		mSession.setSessionListener(this);
		// connect
		mSession.connect(tokenModelArrayList.get(0).getmTokenId());
	}



	/**
	 * Function for initializing Publisher
	 */
	private void initializePublisher() {
		mPublisher = new Publisher(this);
		mPublisher.setPublisherListener(this);
		// Audio only: the local camera is never published.
		mPublisher.setPublishVideo(false);
		mPublisher.setPublishAudio(true);
	}

	/**
	 * Function for if any error occur
	 */
	private void logOpenTokError(OpentokError opentokError) {
		Log.e(LOG_TAG, "Error Domain: " + opentokError.getErrorDomain().name());
		Log.e(LOG_TAG, "Error Code: " + opentokError.getErrorCode().name());
	}

	/**
	 * Function for handling Session Listener
	 */
	@Override
	public void onConnected(Session session) {
		Log.i(LOG_TAG, "Session Connected");
		// The spinner stays until onStreamReceived hides it when the first remote stream arrives.
		mLoadingSub.setVisibility(View.VISIBLE);
		if (mPublisher!=null){
			mSession.publish(mPublisher);
		}
	}

	/**
	 * Function for handling disconnect Session Listener
	 */
	@Override
	public void onDisconnected(Session session) {
		Log.i(LOG_TAG, "Session Disconnected");
		// Dropping every reference makes later lifecycle calls see mSession as null and skip their
		// work.
		mPublisher = null;
		mSubscriber = null;
		mStreams.clear();
		mSession = null;
	}

	/**
	 * Function for handling received Stream 
	 */
	@Override
	public void onStreamReceived(Session session, Stream stream) {
		Log.i(LOG_TAG, "Stream Received");
		mLoadingSub.setVisibility(View.GONE);
		relMediaIcons.setVisibility(View.VISIBLE);
		// Every stream is queued, but one is subscribed only when nothing is subscribed yet.
		mStreams.add(stream);

		if (mSubscriber == null) {
			subscribeToStream(stream);
		}

	}

	/**
	 * Function for handling Subscribe Stream 
	 */
	private void subscribeToStream(Stream stream) {
		mSubscriber = new Subscriber(this, stream);
		// Receives only the remote audio, matching the audio-only publisher.
		mSubscriber.setSubscribeToVideo(false);
		mSubscriber.setSubscriberListener(this);
		mSession.subscribe(mSubscriber);

		if (mSubscriber.getSubscribeToAudio()) {

		}
	}

	/**
	 * Function for handling Unsibscribe Stream 
	 */
	private void unsubscribeFromStream(Stream stream) {
		mStreams.remove(stream);
		// If a stream other than the subscribed one drops, it is only removed from the queue.
		// Example: streams A and B, A subscribed. A drops, leaving [B], and B is subscribed. Then
		// B drops, leaving an empty queue, and the activity finishes.
		if (mSubscriber.getStream().equals(stream)) {
			mSubscriber = null;
			if (!mStreams.isEmpty()) {
				subscribeToStream(mStreams.get(0));
			} else {
				StartFeedback();
			}
		}
	}

	public void StartFeedback(){
		finish();
	}

	/**
	 * Function for handling Stream connection
	 */
	@Override
	public void onStreamDropped(Session session, Stream stream) {
		Log.i(LOG_TAG, "Stream Dropped");
		// The media icons hide on any drop and show again when the next stream is received.
		relMediaIcons.setVisibility(View.INVISIBLE);

		if (mSubscriber != null) {
			unsubscribeFromStream(stream);
		}
	}

	/**
	 * Function for if any error occur
	 */
	@Override
	public void onError(Session session, OpentokError opentokError) {
		logOpenTokError(opentokError);
		// Session errors also show a "not available" toast, while publisher and subscriber errors
		// are only logged.
		Toast.makeText(this, R.string.livesession_msg_notavailable, Toast.LENGTH_LONG).show();
	}

	/**
	 * Function for creating Stream
	 */
	@Override
	public void onStreamCreated(PublisherKit publisher, Stream stream) {
		Log.i(LOG_TAG, "Publisher Stream Created");
	}

	/**
	 * Function for Destroyed Stream
	 */
	@Override
	public void onStreamDestroyed(PublisherKit publisher, Stream stream) {
		Log.i(LOG_TAG, "Publisher Stream Destroyed");

		// The publisher's own stream is removed from mStreams if present, and it only affects the
		// subscriber when it equals the subscribed stream.
		if (mSubscriber != null) {
			unsubscribeFromStream(stream);
		}
	}

	/**
	 * Function for if any error occur
	 */
	@Override
	public void onError(PublisherKit publisher, OpentokError opentokError) {
		logOpenTokError(opentokError);
	}

	/**
	 * Function for handling connected
	 */
	@Override
	public void onConnected(SubscriberKit subscriber) {
		Log.i(LOG_TAG, "Subscriber Connected");
	}

	/**
	 * Function for handling disconnected
	 */
	@Override
	public void onDisconnected(SubscriberKit subscriber) {
		Log.i(LOG_TAG, "Subscriber Disconnected");
		// The subscriber disconnecting tears down the whole call, including disconnecting the
		// session itself.
		mPublisher = null;
		mSubscriber = null;
		mStreams.clear();
		if (mSession != null) {
			mSession.disconnect();
		}
		mSession = null;
	}

	/**
	 * Function for if any error occur
	 */
	@Override
	public void onError(SubscriberKit subscriber, OpentokError opentokError) {
		logOpenTokError(opentokError);
	}

	@Override
	public void onBackPressed() {
		// Disconnects before the default back handling finishes the activity.
		if (mSession != null){
			mSession.disconnect();
		}
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (mSession != null) {
			// Forwards the activity's pause and resume to the session, which is null before the
			// token arrives and after a disconnect.
			mSession.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (mSession != null) {
			mSession.onResume();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping disconnects; onDisconnected then clears the session fields.
		if (mSession != null) {
			mSession.disconnect();
		}
	}

	@Override
	protected void onDestroy() {
		if (mSession != null) {
			mSession.disconnect();
		}
		super.onDestroy();
		finish();
	}

}
