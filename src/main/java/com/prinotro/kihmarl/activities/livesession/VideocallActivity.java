/*
 * Drives a chain of callbacks: the settings request, the token request and the session connect.
 * Publishing starts once the session connects, the first remote stream is subscribed, and the
 * countdown starts once that subscriber connects. A static reference to the screen on display lets
 * the timer's dialog reach the instance through doneAppointmentAPI. That call posts the completion
 * report and, on success, disconnects and moves to feedback. FreeCallVideocallActivity overrides
 * doneUrl and timerStatus, the protected hooks that change the completion request and the status
 * handed to the dialog.
 */
package com.prinotro.kihmarl.activities.livesession;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;
import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.dialog.VideoTimerDialog;
import com.prinotro.kihmarl.activities.feedback.AppoinmentFeedbackActivity;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.models.AppoinmentModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The scheduled video consultation: gets the OpenTok key and the appointment's session and token, connects,
 * publishes the camera and shows the doctor's stream, times the call by the minutes the server gives, and when
 * the time is over (VideoTimerDialog) marks the appointment done and asks for feedback.
 */
public class VideocallActivity extends AppCompatActivity implements Session.SessionListener,
        PublisherKit.PublisherListener, SubscriberKit.SubscriberListener {

    /** The call on screen, for VideoTimerDialog's doneAppointmentAPI. */
    private static VideocallActivity current;

    /**
     * Kept as the context for the request callbacks and for the OpenTok objects created inside
     * listeners.
     */
    protected Activity mActivity;
    /**
     * Both are read from the intent extras and put into the token and completion requests; a null
     * ApptId makes done() just close the screen.
     */
    protected String ApptId, ApptType;
    /**
     * Set only when the starter passed an extras bundle holding "model"; without it no feedback
     * screen opens.
     */
    private AppoinmentModel model;
    private Session mSession;
    private Publisher mPublisher;
    private Subscriber mSubscriber;
    private FrameLayout mPublisherViewContainer, mSubscriberViewContainer;
    private ProgressBar mLoadingSub;
    private RelativeLayout relMediaIcons;
    private ImageView ivCamera, ivMike, ivSpeaker;
    /**
     * Call length from the token reply; optInt gives 0 when it is absent, and 0 means no timer.
     */
    private int minutes;
    /**
     * Non-null once started; it is also the guard that stops a later subscriber connection from
     * restarting the countdown.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livesession_video);
        mActivity = this;
        current = this;
        ApptId = getIntent().getStringExtra("ApptId");
        ApptType = getIntent().getStringExtra("ApptType");
        // getExtras is null when the intent carries no extras; model then stays null.
        if (getIntent().getExtras() != null) {
            model = (AppoinmentModel) getIntent().getExtras().getSerializable("model");
        }
        mPublisherViewContainer = (FrameLayout) findViewById(R.id.publisher_container);
        mSubscriberViewContainer = (FrameLayout) findViewById(R.id.subscriber_container);
        relMediaIcons = (RelativeLayout) findViewById(R.id.relMediaIcons);
        mLoadingSub = (ProgressBar) findViewById(R.id.loadingSpinner);
        ivCamera = (ImageView) findViewById(R.id.btnCamera);
        ivMike = (ImageView) findViewById(R.id.btnMike);
        ivSpeaker = (ImageView) findViewById(R.id.btnSpeaker);
        ((TextView) findViewById(R.id.custom_header_title_text)).setText(getResources().getString(R.string.livesession_title));
        // The media buttons stay hidden until the doctor's stream is connected.
        relMediaIcons.setVisibility(View.INVISIBLE);
        ivMike.setBackgroundResource(R.drawable.mic_on);
        ivSpeaker.setBackgroundResource(R.drawable.speaker_on);
        ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publisher, subscriber and session are null before connection and after
                // disconnect, so each button does nothing then.
                if (mPublisher != null) {
                    mPublisher.swapCamera();
                }
            }
        });
        ivMike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPublisher != null) {
                    mPublisher.setPublishAudio(!mPublisher.getPublishAudio());
                    // The icon is chosen from the state read back after the toggle, so the icon
                    // and the audio stay in step.
                    ivMike.setBackgroundResource(mPublisher.getPublishAudio() ? R.drawable.mic_on : R.drawable.mic_off);
                }
            }
        });
        ivSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSubscriber != null) {
                    mSubscriber.setSubscribeToAudio(!mSubscriber.getSubscribeToAudio());
                    ivSpeaker.setBackgroundResource(mSubscriber.getSubscribeToAudio() ? R.drawable.speaker_on : R.drawable.speaker_off);
                }
            }
        });
        // Starts the request chain; the rest of the call follows from its callbacks.
        getSettingsApi();
    }

    /** The OpenTok key (pref api_key), then the session. */
    private void getSettingsApi() {
        new InternetManager("https://api.clinic.example/api/Settings/Opentoksettings").getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                try {
                    // Stored so that the token step reads the key from preferences, not from this
                    // reply.
                    PrefernceManager.saveTockbox(mActivity, new JSONObject(successResponse).getString("API_KEY"));
                } catch (Exception e) {
                    // the key saved before, if any, stays
                }
                // Runs even when parsing failed, so a key saved earlier is used.
                getSessionTokenApi();
            }

            @Override
            public void responseFailure(String failureResponse) {
                // On failure the chain stops here; the screen stays open with no session.
                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }
        });
    }

    /** The request for this call's session and token. */
    protected String tokenUrl() {
        // The base form passes the appointment id and type taken from the intent.
        return "https://api.clinic.example/api/Appointment/VideoAppointmentToken?AppointmentId=" + ApptId + "&Type=" + ApptType;
    }

    private void getSessionTokenApi() {
        new InternetManager(tokenUrl()).getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                try {
                    JSONArray datas = new JSONArray(successResponse);
                    // An empty array means the server has no session for this appointment; no
                    // connection is attempted.
                    if (datas.length() == 0) {
                        Toast.makeText(mActivity, getResources().getString(R.string.livesession_msg_notavailable), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Only the first entry is used; its Minutes, SessionId and TokenId feed the
                    // timer and the connection.
                    JSONObject token = datas.getJSONObject(0);
                    minutes = token.optInt("Minutes");
                    mSession = new Session(mActivity, PrefernceManager.getTockbox(mActivity), token.optString("SessionId"));
                    mSession.setSessionListener(VideocallActivity.this);
                    // Connecting is asynchronous; onConnected(Session) carries the flow on.
                    mSession.connect(token.optString("TokenId"));
                } catch (Exception e) {
                    // Any parse failure, including a reply that is not an array, is reported the
                    // same way as an empty one.
                    Toast.makeText(mActivity, getResources().getString(R.string.livesession_msg_notavailable), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }
        });
    }

    /** The status VideoTimerDialog reads to pick whose static doneAppointmentAPI it calls. */
    protected String timerStatus() {
        // FreeCallVideocallActivity returns "freecall" here.
        return "videocall";
    }

    /** Marks the call on screen done (the timer's dialog calls this). */
    public static void doneAppointmentAPI() {
        // Does nothing once the screen has been destroyed, because onDestroy clears current.
        if (current != null) {
            current.done();
        }
    }

    /** The request that reports this call's time over. */
    protected String doneUrl() {
        // FreeCallVideocallActivity appends its own flag to this.
        return "https://api.clinic.example/api/Appointment/AppointmentCompleted?AppointmentId=" + ApptId + "&Type=" + ApptType;
    }

    private void done() {
        // Without an appointment id there is nothing to report, so the screen just closes.
        if (ApptId == null) {
            finish();
            return;
        }
        new InternetManager(doneUrl())
                .getResponse(mActivity, new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String successResponse) {
                        // The session is disconnected only after the server has accepted the
                        // completion.
                        if (mSession != null) {
                            mSession.disconnect();
                        }
                        if (model != null) {
                            Intent mIntent = new Intent(mActivity, AppoinmentFeedbackActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("model", model);
                            mIntent.putExtras(bundle);
                            startActivity(mIntent);
                        }
                        finish();
                    }

                    @Override
                    public void responseFailure(String failureResponse) {
                        // On failure the call stays connected and the screen stays open; the timer
                        // has already finished, so it will not prompt again.
                        Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void startTimer() {
        // Guards against a second start when the subscriber reconnects, and against a zero or
        // missing duration.
        if (timer != null || minutes <= 0) {
            return;
        }
        // The long literal keeps the product in long arithmetic; 30 minutes gives 1,800,000 ms,
        // ticking once a second.
        timer = new CountDownTimer(minutes * 60000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // No dialog opens over a screen that is already closing.
                if (!isFinishing()) {
                    // The status tells the dialog whose doneAppointmentAPI to call.
                    new VideoTimerDialog(mActivity, getResources().getString(R.string.videocall_time_over), timerStatus()).show();
                }
            }
        }.start();
    }

    @Override
    public void onConnected(Session session) {
        // Publishing needs a connected session, so the camera publisher is created here and not in
        // onCreate.
        mPublisher = new Publisher(mActivity);
        mPublisher.setPublisherListener(this);
        mPublisherViewContainer.addView(mPublisher.getView());
        mSession.publish(mPublisher);
    }

    @Override
    public void onDisconnected(Session session) {
        // Clearing the references makes the button handlers and the stream callbacks treat the
        // call as ended.
        mPublisherViewContainer.removeAllViews();
        mSubscriberViewContainer.removeAllViews();
        mPublisher = null;
        mSubscriber = null;
        mSession = null;
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        // Only one remote stream is shown; further streams are ignored while a subscriber exists.
        if (mSubscriber == null) {
            mSubscriber = new Subscriber(mActivity, stream);
            mSubscriber.setSubscriberListener(this);
            mSession.subscribe(mSubscriber);
        }
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        // Identity check: only the drop of the subscribed stream clears the view, and after it the
        // next stream received is subscribed again.
        if (mSubscriber != null && mSubscriber.getStream() == stream) {
            mSubscriberViewContainer.removeAllViews();
            mSubscriber = null;
            // The countdown keeps running while the doctor's stream is gone.
            relMediaIcons.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        Toast.makeText(mActivity, R.string.livesession_msg_, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
    }

    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
    }

    @Override
    public void onConnected(SubscriberKit subscriberKit) {
        // The remote view is added only now that the subscriber is connected, and the countdown
        // starts at the same moment.
        mSubscriberViewContainer.addView(mSubscriber.getView());
        mLoadingSub.setVisibility(View.GONE);
        relMediaIcons.setVisibility(View.VISIBLE);
        startTimer();
    }

    @Override
    public void onDisconnected(SubscriberKit subscriberKit) {
    }

    @Override
    public void onError(SubscriberKit subscriberKit, OpentokError opentokError) {
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from opening the dialog for a screen that is gone.
        if (timer != null) {
            timer.cancel();
        }
        if (mSession != null) {
            mSession.disconnect();
        }
        // Clears the static reference only while it still points here, so destroying an older call
        // screen does not unhook a newer one.
        if (current == this) {
            current = null;
        }
        // puts back the short screen timeout that the appointment raised for the call
        int screenOffTimeout = getIntent().getIntExtra("screenOffTimeout", 60000);
        // When the extra is absent, the default of 60000 means nothing is written; only a saved
        // timeout shorter than that is put back.
        if (screenOffTimeout < 60000) {
            android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT, screenOffTimeout);
        }
        super.onDestroy();
    }
}
