/*
 * Runs a live video appointment over the OpenTok SDK. onCreate fetches an API key into preferences
 * and, 20 seconds later, the appointment's session id and token; initializeSession then connects a
 * Session with them. Once connected, the local camera is published into publisherView1. Each
 * remote stream gets a Subscriber shown in subscriberView1, and the local published stream is also
 * subscribed audio-only as mSubscriber. The mic and speaker buttons flip MikeState and
 * SpeakerState and apply them to the publisher and subscribers, while both back paths disconnect
 * before finishing.
 */
package com.prinotro.kihmarl.activities.livesession;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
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
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.AppoinmentModel;
import com.prinotro.kihmarl.models.LiveSessionTokenModel;
import com.opentok.android.BaseVideoRenderer;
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

/**
 * The activity is its own listener for session, publisher, subscriber and video callbacks,
 * registering itself in initializeSession, onConnected, onStreamReceived and subscribeToStream.
 */
public class VideoNewSessionActivity extends AppCompatActivity implements Session.SessionListener, PublisherKit.PublisherListener, SubscriberKit.SubscriberListener, SubscriberKit.VideoListener,APIConstants,JsonTagConstants {



    /**
     * Created only in initializeSession once the token response arrives and reset to null in
     * onDisconnected, so every disconnect call checks it for null first.
     */
    private Session mSession;
    private FrameLayout mPublisherViewContainer;
    /**
     * Assigned in onConnected; the camera and mic click handlers dereference it, so they depend on
     * the session having connected.
     */
    private Publisher mPublisher;
    /**
     * Audio-only subscription to this activity's own published stream, assigned in
     * subscribeToStream.
     */
    private Subscriber mSubscriber;
    /**
     * One entry is added per remote stream in onStreamReceived; the speaker toggle walks this list
     * to change incoming audio.
     */
    private ArrayList<Subscriber> mRemoteSubscribers = new ArrayList<Subscriber>();
    private FrameLayout mSubscriberViewContainer;
    private FrameLayout publisherView1;
    private FrameLayout subscriberView1;
    private RelativeLayout relMediaIcons;
    private ImageView stopButton;
    private ImageView ivCamera;
    private ImageView ivMike;
    private ImageView  ivSpeaker;
    /**
     * Streams created by the local publisher, recorded in onStreamCreated and cleared in
     * onDisconnected.
     */
    private ArrayList<Stream> mStreams;
    /**
     * Visible until a remote stream arrives, when onStreamReceived hides it and reveals the media
     * icons.
     */
    private ProgressBar mLoadingSub;
    private String ApptId;
    private String ApptType;
    /**
     * Both flags start true; SpeakerState also seeds the audio flag of every newly received remote
     * subscriber.
     */
    private Boolean SpeakerState=true;
    private Boolean MikeState=true;
    AppoinmentModel model;
    LiveSessionTokenModel tokenModel;
    /**
     * Filled from the token response; initializeSession reads only index 0, so it must be
     * non-empty by then.
     */
    private ArrayList<LiveSessionTokenModel> tokenModelArrayList;
    /**
     * Set before any network call so the asynchronous callbacks below have a Context.
     */
    private Activity mActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("onCreate", "call to onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livesession_video);
        mActivity = this;

        // Views are bound before any network request starts, because the session callbacks add
        // views to publisherView1 and subscriberView1.
        initialiseUI();
        setActionBar();


        // The catch only covers the ParseException declared by getIntentData. Without a connection
        // only a toast is shown, no session is started and the spinner stays up.
        try {
            getIntentData();
            if (Utils.checkInternetConnection(mActivity)) {
                // Both calls are asynchronous: the key that Opentoksettings stores is read back by
                // initializeSession only after the delayed token response.
                Opentoksettings();
                joinSessionAppointmentAPI();
            } else
                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();

        } catch (ParseException e) {e.printStackTrace(); }



    }

    /**
     * Reads the serialized AppoinmentModel stored under "model"; its id and type go into the token
     * query. Without extras, ApptId and ApptType stay null.
     */
    private void getIntentData() throws java.text.ParseException  {
        Bundle mExtras = getIntent().getExtras();
        if (mExtras != null)  {
            model = (AppoinmentModel) mExtras.getSerializable("model");
            ApptId =  model.getId();
            ApptType= model.getmType();
            System.out.println("03122015: ApptId+ApptType" +ApptId +ApptType);

        }
    }

    /**
     * Binds the views, paints the mic and speaker icons from the current flags, and installs the
     * three button handlers.
     */
    private void initialiseUI() {
        publisherView1 = (FrameLayout) findViewById(R.id.publisher_container);
        subscriberView1 = (FrameLayout) findViewById(R.id.subscriber_container);
        relMediaIcons = (RelativeLayout) findViewById(R.id.relMediaIcons);
        ivCamera = (ImageView) findViewById(R.id.btnCamera);
        ivMike= (ImageView) findViewById(R.id.btnMike);
        ivSpeaker= (ImageView) findViewById(R.id.btnSpeaker);
        mLoadingSub = (ProgressBar) findViewById(R.id.loadingSpinner);
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.livesession_title));
        mStreams = new ArrayList<Stream>();

        // Both flags are true here, so the on icons are what first appears.
        if (MikeState)
        {
            System.out.println("01122015:MikeState" + MikeState);
            ivMike.setBackgroundResource(R.drawable.mic_on);
        }
        else if (!MikeState)
        {
            System.out.println("01122015:MikeState" + MikeState);
            ivMike.setBackgroundResource(R.drawable.mic_off);
        }

        if (SpeakerState)
        {
            System.out.println("01122015:SpeakerState" + SpeakerState);
            ivSpeaker.setBackgroundResource(R.drawable.speaker_on);
        }
        else if (!SpeakerState)
        {
            System.out.println("01122015:SpeakerState" +SpeakerState);
            ivSpeaker.setBackgroundResource(R.drawable.speaker_off);
        }
        // swapCamera needs mPublisher, which exists only after onConnected.
        ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPublisher.swapCamera();
            }
        });

        // Flips MikeState and the publisher's audio together so the icon always matches what is
        // being sent; for example true becomes false, audio publishing stops and mic_off is shown.
        ivMike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if  (MikeState) {
                    MikeState= false;
                    System.out.println("01122015:onClick:NewMikeState"+ String.valueOf(MikeState));
                    mPublisher.setPublishAudio(false);
                    ivMike.setBackgroundResource(R.drawable.mic_off);
                }
                else if (!MikeState) {
                    MikeState= true;
                    System.out.println("01122015:onClick:NewMikeState"+ String.valueOf(MikeState));
                    mPublisher.setPublishAudio(true);
                    ivMike.setBackgroundResource(R.drawable.mic_on);
                }
            }
        });

        // Mutes or unmutes incoming audio on every subscriber; a remote stream that arrives later
        // takes the current SpeakerState in onStreamReceived, so muting persists.
        ivSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if  (SpeakerState) {
                    SpeakerState= false;
                    System.out.println("01122015:onClick:NewSpeakerState"+ String.valueOf(SpeakerState));
                    System.out.println("01122015:onClick:mSubscriber"+ String.valueOf(mSubscriber));
                    // This acts on the remote subscribers and on mSubscriber, which is set only
                    // after our own stream was created.
                    for (Subscriber remote : mRemoteSubscribers) {
                        remote.setSubscribeToAudio(false);
                    }
                    mSubscriber.setSubscribeToAudio(false);
                    ivSpeaker.setBackgroundResource(R.drawable.speaker_off);
                }
                else if (!SpeakerState) {
                    SpeakerState= true;
                    System.out.println("01122015:onClick:NewSpeakerState"+ String.valueOf(SpeakerState));
                    System.out.println("01122015:onClick:mSubscriber"+ String.valueOf(mSubscriber));
                    for (Subscriber remote : mRemoteSubscribers) {
                        remote.setSubscribeToAudio(true);
                    }
                    mSubscriber.setSubscribeToAudio(true);
                    ivSpeaker.setBackgroundResource(R.drawable.speaker_on);
                }
            }
        });
    }

    /**
     * Replaces the action bar with a custom header whose left icon acts as back; the right icon is
     * looked up but given no handler.
     */
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.more_appointments));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        ImageView view1 = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);

        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The session may not exist yet while the token is pending, or may already be
                // nulled by onDisconnected.
                if (mSession != null) {
                    mSession.disconnect();
                }
                finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);



    }



    /**
     * Runs once the session connects: builds the local Publisher with fill scaling, attaches its
     * view, then publishes. Any exception is only printed.
     */
    @Override
    public void onConnected(Session session) {
        Log.i("onConnected", "call to onConnected of the SessionListener");
        try {
            mPublisher = new Publisher(VideoNewSessionActivity.this);
            mPublisher.setPublisherListener(VideoNewSessionActivity.this);
            mPublisher.getRenderer().setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
            publisherView1.addView(mPublisher.getView());
            session.publish(mPublisher);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each remote stream gets its own Subscriber, and each view is added to the same container, so
     * views stack. Hiding the spinner and showing the controls is repeated on every arrival.
     */
    @Override
    public void onStreamReceived(Session session, Stream stream) {
        Log.i("onStreamReceived", "call to onStreamReceived");
        try {

            Subscriber subscriber = new Subscriber(VideoNewSessionActivity.this, stream);
            subscriber.setVideoListener(this);
            subscriber.setSubscribeToAudio(SpeakerState);
            mRemoteSubscribers.add(subscriber);
            session.subscribe(subscriber);
            subscriberView1.addView(subscriber.getView());
            mLoadingSub.setVisibility(View.GONE);
            relMediaIcons.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the publisher and self-subscriber views and clears references; nulling mSession
     * makes later back presses skip disconnect.
     */
    @Override
    public void onDisconnected(Session session) {
        Log.i("onDisconnected", "call to onDisconnected of the SessionListener");
        if (mPublisher != null) {
            publisherView1.removeView(mPublisher.getView());
        }
        if (mSubscriber != null) {
            subscriberView1.removeView(mSubscriber.getView());
        }
        mPublisher = null;
        mSubscriber = null;
        mStreams.clear();
        mSession = null;
    }

    /**
     * Subscribes to the activity's own stream with video off; mSession is non-null here because a
     * published stream only exists after onConnected.
     */
    private void subscribeToStream(Stream stream) {
        try {

            mSubscriber = new Subscriber(VideoNewSessionActivity.this, stream);
            mSubscriber.setSubscribeToVideo(false);
            mSubscriber.setSubscriberListener(this);
            mSession.subscribe(mSubscriber);
            mSubscriber.getSubscribeToAudio();

             } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dropped streams are only logged; their subscribers stay in mRemoteSubscribers.
     */
    @Override
    public void onStreamDropped(Session session, Stream stream) {
        Log.i("onStreamDropped", "call to onStreamDropped of the SessionListener");
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        Log.i("SessionListener", "SessionListener error: " + opentokError.getMessage());
    }

    /**
     * Fires when the local publisher's stream goes live; this is the only path that assigns
     * mSubscriber, which the speaker toggle also uses.
     */
    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
        Log.i("onStreamCreated", "call to onStreamCreated of the PublisherListener");
        mStreams.add(stream);
        subscribeToStream(stream);
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        Log.i("onStreamDestroyed", "call to onStreamDestroyed of the PublisherListener");
    }

    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        Log.i("PublisherListener", "PublisherListener error: " + opentokError.getMessage());
    }

    /**
     * The subscriber and video callbacks from here down only log.
     */
    @Override
    public void onConnected(SubscriberKit subscriberKit) {
        Log.i("onConnected", "call to onConnected of the SubscriberListener");
    }

    @Override
    public void onDisconnected(SubscriberKit subscriberKit) {
        Log.i("onDisconnected", "call to onDisconnected of the SubscriberListener");
    }

    @Override
    public void onError(SubscriberKit subscriberKit, OpentokError opentokError) {
        Log.i("SubscriberListener", "SubscriberListener error: " + opentokError.getMessage());
    }

    @Override
    public void onVideoDataReceived(SubscriberKit subscriberKit) {
        Log.i("onVideoDataReceived", "call to onVideoDataReceived of the VideoListener");
    }

    @Override
    public void onVideoDisabled(SubscriberKit subscriberKit, String s) {
        Log.i("onVideoDisabled", "call to onVideoDisabled of the VideoListener");
    }

    @Override
    public void onVideoEnabled(SubscriberKit subscriberKit, String s) {
        Log.i("onVideoEnabled", "call to onVideoEnabled of the VideoListener");
    }

    @Override
    public void onVideoDisableWarning(SubscriberKit subscriberKit) {
        Log.i("onVideoDisableWarning", "call to onVideoDisableWarning of the VideoListener");
    }

    @Override
    public void onVideoDisableWarningLifted(SubscriberKit subscriberKit) {
        Log.i("onVideoDisableWarning", "call to onVideoDisableWarning of the VideoListener");
    }

    /**
     * The key comes from preferences saved by Opentoksettings and the session id from entry 0. The
     * listener is registered before connect so onConnected is delivered to this activity.
     */
    public void initializeSession() {

        mSession = new Session(VideoNewSessionActivity.this, PrefernceManager.getTockbox(mActivity) , tokenModelArrayList.get(0).getmSessionId());
        mSession.setSessionListener(VideoNewSessionActivity.this);
        mSession.connect(tokenModelArrayList.get(0).getmTokenId());
    }

    /**
     * Shows a non-cancelable, transparent progress dialog that each response branch dismisses,
     * then requests the appointment's token after the delay.
     */
    private void joinSessionAppointmentAPI() {
        final Dialog pDialog = new Dialog(mActivity);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dailog_progress);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.setCancelable(false);
        pDialog.show();
        // The session token is requested only after a fixed delay of 20 seconds
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The list is reset before the request and again on success, so entries from an
                // earlier response never mix in.
                tokenModelArrayList = new ArrayList<>();
                // ApptId and ApptType are concatenated into the query string as they stand.
                InternetManager internetManager=new InternetManager("https://api.clinic.example/api/Appointment/VideoAppointmentToken?AppointmentId="+ApptId+"&Type="+ApptType);
                internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String successResponse) {
                        System.out.println("27112015:JoinSession API Response::"+successResponse);
                        tokenModelArrayList = new ArrayList<>();
                        System.out.println("Response:"+successResponse);
                        try {
                        JSONArray jsonArrayList = new JSONArray(successResponse);
                            // An empty array means no session is available: a message is shown,
                            // the dialog closes and no session is created.
                            if(jsonArrayList.length() == 0){
                                Toast.makeText(mActivity, getResources().getString(R.string.livesession_msg_notavailable), Toast.LENGTH_LONG).show();
                                pDialog.dismiss();
                            }else{
                                // Each array element becomes one model; with two objects in the
                                // response the list holds two entries, yet only index 0 is used.
                                for(int i =0;i<jsonArrayList.length();i++){
                                    JSONObject jsonObject = jsonArrayList.getJSONObject(i);
                                    LiveSessionTokenModel model = getModelValues(jsonObject);
                                    tokenModelArrayList.add(model);
                                }
                                // A single Session is created and connected from entry 0.
                                initializeSession();
                                pDialog.dismiss();
                            }
                        }catch (Exception e){
                            pDialog.dismiss();
                            Toast.makeText(mActivity, getResources().getString(R.string.livesession_msg_), Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void responseFailure(String failureResponse) {
                        Toast.makeText(mActivity, "session_expired", Toast.LENGTH_LONG).show();
                        finish();
                        pDialog.dismiss();
                    }
                });
            }
        }, 20000L);
    }

    /**
     * optString yields an empty string for a missing key, so an absent SessionId or TokenId
     * produces an empty value rather than an exception. Each call also overwrites the tokenModel
     * field with the newest model.
     */
    private LiveSessionTokenModel getModelValues(JSONObject jsonObject) {
        tokenModel = new LiveSessionTokenModel();
        tokenModel.setmSessionId(jsonObject.optString("SessionId"));
        tokenModel.setmTokenId(jsonObject.optString("TokenId"));
        return tokenModel;
    }

    /**
     * Fetches the API key and stores it through PrefernceManager.saveTockbox. A missing key or bad
     * JSON is swallowed silently, so the stored key is then not updated.
     */
    public void Opentoksettings() {
        InternetManager mManager = new InternetManager("https://api.clinic.example/api/Settings/Opentoksettings");
        mManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String mResult) {

                try {
                    System.out.println("07122015 Opentok API Response:" + mResult);
                    JSONObject mJsonObject = new JSONObject(mResult);
                    String key = mJsonObject.getString("API_KEY");
                    PrefernceManager.saveTockbox(mActivity, key);
                }
                catch (Exception e) {

                }

            }

            @Override
            public void responseFailure(String mResult) {
                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Disconnects the session if one exists, then finishes; mirrors the header back icon.
     */
    @Override
    public void onBackPressed(){
        if(mSession!=null) {
            mSession.disconnect();
        }
        finish();
        super.onBackPressed();
    }

}
