/*
 * Runs a two-way video call for an appointment with the OpenTok Android SDK. onCreate wires the
 * views and reads the appointment id and type from the intent extras. When onResume finds no open
 * session and the device is online, it fetches session id and token pairs from the server, then
 * builds a Session from the first pair and a Publisher for the local camera. Session callbacks
 * publish the local stream once connected and subscribe to one remote stream, keeping further
 * streams in mStreams. mSession, mPublisher and mSubscriber are shared by the lifecycle methods,
 * listeners and buttons, and are set to null on teardown so later code can tell no call is active.
 */
package com.prinotro.kihmarl.activities.livesession;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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

/**
 * Implements all three OpenTok listener interfaces itself, so session, publisher and subscriber
 * callbacks all arrive here and share the fields below. onConnected, onDisconnected and onError
 * are overloaded by listener type.
 */
public class VideoLiveSessionActivity extends AppCompatActivity implements
        URLConstants, APIConstants, JsonTagConstants,
        Session.SessionListener, PublisherKit.PublisherListener,
        SubscriberKit.SubscriberListener {
    /**
     * Appointment read from the "model" extra; its id and type become the query parameters of the
     * token request.
     */
    AppoinmentModel model;
    /**
     * Holds the last model built by getModelValues; each parsed entry gets a new instance, and the
     * list keeps all of them.
     */
    LiveSessionTokenModel tokenModel;
    private Activity mActivity;
    private static  final String LOG_TAG = VideoLiveSessionActivity.class.getSimpleName();
    /**
     * Filled from the token response in server order; only index 0 is read when the session is
     * built.
     */
    private ArrayList<LiveSessionTokenModel> tokenModelArrayList;
    /**
     * Remote streams received and not yet dropped; the subscriber watches one of them, and when
     * that one drops, index 0 of the rest is subscribed next.
     */
    private ArrayList<Stream> mStreams;
    /**
     * Set by getIntentData; if the intent has no extras they stay null, and string concatenation
     * then puts "null" into the request URL.
     */
    private String ApptId,ApptType;
    private Bundle bndlApptDatas;

    private Session mSession;
    private Publisher mPublisher;
    private Subscriber mSubscriber;
    private FrameLayout mPublisherViewContainer;
    private FrameLayout mSubscriberViewContainer;
    private ProgressBar mLoadingSub;
    private ImageView ivCamera, ivMike, ivSpeaker;
    /**
     * Both states start true and are flipped by the mic and speaker click handlers, which also
     * swap the icons to match.
     */
    private Boolean SpeakerState = true;
    private Boolean MikeState = true;
    private int CameraId=1;
    /**
     * Panel holding the camera, mic and speaker buttons; onStreamReceived shows it and
     * onStreamDropped makes it invisible.
     */
    private RelativeLayout relMediaIcons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initialiseUI, because every findViewById there needs the
        // inflated layout; the session itself is started from onResume, which follows onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livesession_video);
        mActivity = this;
        initialiseUI();
        setActionBar();

        try {
            getIntentData();
        } catch (ParseException e) {
            // A ParseException is only printed; the activity stays open with whatever fields
            // getIntentData had set.
            e.printStackTrace();
        }
    }

    private void initialiseUI() {
        // initialize view objects from your layout
        mPublisherViewContainer = (FrameLayout)findViewById(R.id.publisher_container);
        mSubscriberViewContainer = (FrameLayout)findViewById(R.id.subscriber_container);
        relMediaIcons=(RelativeLayout)findViewById(R.id.relMediaIcons);
        ivCamera=(ImageView)findViewById(R.id.btnCamera);
        ivMike=(ImageView)findViewById(R.id.btnMike);
        ivSpeaker=(ImageView)findViewById(R.id.btnSpeaker);
        mLoadingSub=(ProgressBar)findViewById(R.id.loadingSpinner);

        TextView mTitleTextView=(TextView)findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.livesession_title));
        // Created here before any session callback can add to it, since onStreamReceived and both
        // teardown paths use it without a null check.
        mStreams = new ArrayList<Stream>();

        // With both fields starting true, the mic_on and speaker_on icons are what the user sees
        // at startup.
        if(MikeState){
            System.out.println("01122015:MikeState"+MikeState);
            ivMike.setBackgroundResource(R.drawable.mic_on);
        }
        else if(!MikeState){
            System.out.println("01122015:MikeState"+MikeState);
            ivMike.setBackgroundResource(R.drawable.mic_off);
        }
        if(SpeakerState){
            System.out.println("01122015:SpeakerState"+SpeakerState);
            ivSpeaker.setBackgroundResource(R.drawable.speaker_on);
        }
        else if(!SpeakerState){
            System.out.println("01122015:SpeakerState"+SpeakerState);
            ivSpeaker.setBackgroundResource(R.drawable.speaker_off);
        }
        ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until initializePublisher has run, or after teardown, mPublisher is null.
                if (mPublisher != null) {
                    mPublisher.swapCamera();
                }
            }
        });
        ivMike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips MikeState and tells the publisher whether to send the local microphone;
                // this only changes what the other side hears.
                if(MikeState){
                    MikeState = false;
                    System.out.println("01122015:onClick:NewMikeState"+String.valueOf(MikeState));
                    mPublisher.setPublishAudio(false);
                    ivMike.setBackgroundResource(R.drawable.mic_off);
                }
                else if(!MikeState){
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
                // Mutes or unmutes incoming audio for the current subscriber only;
                // subscribeToStream does not apply SpeakerState to a subscriber it builds later.
                if(SpeakerState){
                    SpeakerState = false;
                    System.out.println("01122015:onClick:NewSpeakerState"+String.valueOf(SpeakerState));
                    System.out.println("01122015:onClick:mSubscriber"+String.valueOf(mSubscriber));
                    // The media icons become visible only in onStreamReceived, when a stream is
                    // received, and may stay visible after the subscriber is gone.
                    if (mSubscriber != null) {
                        mSubscriber.setSubscribeToAudio(false);
                    }
                    ivSpeaker.setBackgroundResource(R.drawable.speaker_off);
                }
                else if(!SpeakerState){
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
    /**
     * Replaces the default action bar content with the custom_header layout; its left image
     * finishes the activity directly, and onStop and onDestroy then disconnect the session.
     */
    public void setActionBar(){
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        // Inflated without a parent because setCustomView attaches it to the action bar
        // afterwards.
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.more_appointments));
        ImageView imgView = (ImageView)mCustomView.findViewById(R.id.custom_header_iv_left);
        ImageView view1 = (ImageView)mCustomView.findViewById(R.id.custom_header_iv_right);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }
    /**
     * Expects the bundle to carry a serialized AppoinmentModel under "model"; with no extras at
     * all, nothing is set and the token request runs with null id and type.
     */
    private void getIntentData() throws ParseException {
        bndlApptDatas=getIntent().getExtras();
        if(bndlApptDatas!=null){
            model= (AppoinmentModel) bndlApptDatas.getSerializable("model");
            ApptId=model.getId();
            ApptType=model.getmType();
            System.out.println("03122015: ApptId+ApptType"+ApptId+ApptType);
        }
    }
    /**
     * Requests the token list for ApptId and ApptType and expects a JSON array of objects with
     * SessionId and TokenId. An empty array shows the not-available toast and starts nothing; a
     * parse error or a failure while starting the call shows the generic error toast.
     */
    private void getSessionTokenApi() {
        InternetManager internetManager = new InternetManager("https://api.example/api/Appointment/VideoAppointmentToken?AppointmentId="+ApptId+"&Type="+ApptType);
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                tokenModelArrayList = new ArrayList<LiveSessionTokenModel>();
                // the response carries session tokens, so only its size is printed
                System.out.println("Response length:" + (successResponse == null ? 0 : successResponse.length()));
                try {
                    // For example, an array of two objects yields two models, of which only the
                    // first is used by initializeSession.
                    JSONArray datas = new JSONArray(successResponse);
                    if (datas.length() == 0) {
                        Toast.makeText(mActivity, getResources().getString(R.string.livesession_msg_notavailable), Toast.LENGTH_LONG).show();
                    } else {
                        for (int i = 0; i < datas.length(); i++) {
                            JSONObject jObject = datas.getJSONObject(i);
                            tokenModelArrayList.add(getModelValues(jObject));
                        }
                        // One session and one publisher are built; initializeSession reads
                        // entry 0.
                        initializeSession();
                        initializePublisher();
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Token response error", e);
                    Toast.makeText(mActivity, getResources().getString(R.string.livesession_msg_), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {

            }
        });
    }

    /**
     * optString does not throw on a missing key, so an entry without SessionId or TokenId is still
     * added to the list.
     */
    private LiveSessionTokenModel getModelValues(JSONObject jObject) {
        tokenModel = new LiveSessionTokenModel();
        tokenModel.setmSessionId(jObject.optString("SessionId"));
        tokenModel.setmTokenId(jObject.optString("TokenId"));
        return tokenModel;
    }

    /**
     * Combines the API key from PrefernceManager.getTockbox with the session id and token of entry
     * 0; the outcome of connect arrives later through onConnected or onError(Session, ...). An
     * exception here, such as from an empty list, shows the generic error toast.
     */
    public void initializeSession() {
        try {
            mSession = new Session(mActivity, PrefernceManager.getTockbox(mActivity), tokenModelArrayList.get(0).getmSessionId());
            mSession.setSessionListener(this);
            mSession.connect(tokenModelArrayList.get(0).getmTokenId());
        } catch (Exception ex) {
            Log.e(LOG_TAG, "Session error", ex);
            Toast.makeText(mActivity, getResources().getString(R.string.livesession_msg_), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Creates the local camera publisher and shows its preview in the publisher container at once,
     * before the session has connected and published it.
     */
    private void initializePublisher() {
        try {
            mPublisher = new Publisher(this);
            mPublisher.setPublisherListener(this);
            mPublisher.getRenderer().setStyle("STYLE_VIDEO_SCALE",
                    "STYLE_VIDEO_FILL");
            mPublisherViewContainer.addView(mPublisher.getView());
        } catch (Exception ex) {

        }

    }


    /**
     * Logs the error domain and code; only the session onError also shows a toast, while publisher
     * and subscriber errors are just logged.
     */
    private void logOpenTokError(OpentokError opentokError) {
        Log.e(LOG_TAG, "Error Domain: " + opentokError.getErrorDomain().toString());
        Log.e(LOG_TAG, "Error Code: " + opentokError.getErrorCode().toString());
    }


    // SessionListener methods
    @Override
    public void onConnected(Session session) {
        Log.i(LOG_TAG, "Connected to the session.");

        if (mPublisher != null) {
            mSession.publish(mPublisher);
        }

    }

    @Override
    public void onDisconnected(Session session) {
        Log.i(LOG_TAG, "Session Disconnected");

        if (mPublisher != null) {
            mPublisherViewContainer.removeView(mPublisher.getView());
        }

        if (mSubscriber != null) {
            mSubscriberViewContainer.removeView(mSubscriber.getView());
        }

        mPublisher = null;
        mSubscriber = null;
        mStreams.clear();
        mSession = null;
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        Log.i(LOG_TAG, "Stream Received");
        mLoadingSub.setVisibility(View.GONE);
        relMediaIcons.setVisibility(View.VISIBLE);

        mStreams.add(stream);

        if (mSubscriber == null) {
            subscribeToStream(stream);
        }
    }

    /**
     * The subscriber's view is not attached here; onConnected(SubscriberKit) adds it, and the
     * spinner shown below covers the wait for video until then.
     */
    private void subscribeToStream(Stream stream) {
        mSubscriber = new Subscriber(this, stream);
        mSubscriber.setSubscriberListener(this);
        mSubscriber.getRenderer().setStyle("STYLE_VIDEO_SCALE",
                "STYLE_VIDEO_FILL");
        mSession.subscribe(mSubscriber);
        if (mSubscriber.getSubscribeToVideo()){
            mLoadingSub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callers check that mSubscriber is non-null first. If the dropped stream is the watched one,
     * the container is cleared, the next waiting stream is subscribed and StartFeedback finishes
     * the activity. For example, with streams [A, B] while watching A, dropping A leaves [B],
     * builds a subscriber for B, then finishes.
     */
    private void unsubscribeFromStream(Stream stream) {
        mStreams.remove(stream);
        if (mSubscriber.getStream().equals(stream)) {
            mSubscriberViewContainer.removeAllViews();
            mSubscriber = null;
            if (!mStreams.isEmpty()) {
                subscribeToStream(mStreams.get(0));
            }
            StartFeedback();
        }
    }
    /**
     * Ends the call screen by finishing the activity; it does nothing else.
     */
    public void StartFeedback(){
        finish();
    }
    @Override
    public void onStreamDropped(Session session, Stream stream) {
        Log.i(LOG_TAG, "Stream Dropped");
        relMediaIcons.setVisibility(View.INVISIBLE);

        if (mSubscriber != null) {
            unsubscribeFromStream(stream);
        }
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        logOpenTokError(opentokError);
        Toast.makeText(this, R.string.livesession_msg_, Toast.LENGTH_LONG).show();
    }

    // End SessionListener methods

    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
        Log.i(LOG_TAG, "Publisher Stream Created");
        // The user's own stream is not subscribed; the subscriber container waits for the other
        // side's stream in onStreamReceived.
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        Log.i(LOG_TAG, "Publisher Stream Destroyed");

        if (mSubscriber != null) {
            unsubscribeFromStream(stream);
        }
    }

    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        logOpenTokError(opentokError);
    }

    // SubscriberListener methods
    @Override
    public void onConnected(SubscriberKit subscriberKit) {
        Log.i(LOG_TAG, "Subscriber Connected");

        mSubscriberViewContainer.addView(mSubscriber.getView());
        mLoadingSub.setVisibility(View.GONE);
    }

    @Override
    public void onDisconnected(SubscriberKit subscriberKit) {
        // Losing the subscriber tears down the whole call state. It also disconnects the session
        // and drops the reference.
        Log.i(LOG_TAG, "Subscriber Disconnected");
        if (mPublisher != null) {
            mPublisherViewContainer.removeView(mPublisher.getView());
        }

        if (mSubscriber != null) {
            mSubscriberViewContainer.removeView(mSubscriber.getView());
        }

        mPublisher = null;
        mSubscriber = null;
        mStreams.clear();
        if (mSession != null) {
            mSession.disconnect();
        }
        mSession = null;
    }

    @Override
    public void onError(SubscriberKit subscriberKit, OpentokError opentokError) {
        logOpenTokError(opentokError);
    }
    // End SubscriberListener methods


    @Override
    public void onBackPressed() {
        if (mSession != null) {
            mSession.disconnect();
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The subscriber view is detached while paused. onResume adds it back if the session is
        // still open.
        if (mSession != null) {
            mSession.onPause();

            if (mSubscriber != null) {
                mSubscriberViewContainer.removeView(mSubscriber.getView());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The getParent check keeps the view from being added twice, because Android throws an
        // IllegalStateException when a view that already has a parent is added again.
        if (mSession != null) {
            mSession.onResume();
            if (mSubscriber != null && mSubscriber.getView().getParent() == null) {
                mSubscriberViewContainer.addView(mSubscriber.getView());
            }
            return;
        }

        // A new token is requested when no session is open. onStop disconnects the session, so
        // coming back to the screen needs a fresh session.
        if (Utils.checkInternetConnection(mActivity)) {
            getSessionTokenApi();
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();

        if (mSession != null) {
            mSession.disconnect();
            mSession = null;
        }
    }

    @Override
    protected void onDestroy() {
        // After onStop, mSession is normally already null, so this disconnect runs only if the
        // activity is destroyed without having been stopped first.
        if (mSession != null) {
            mSession.disconnect();
        }

        super.onDestroy();
        finish();
    }
}
