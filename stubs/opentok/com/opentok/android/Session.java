// Stand-in for the OpenTok Android SDK (not the real library): a session that runs on this device alone.
// Connecting with a session id and token calls the listener back on the main looper; a published stream
// comes back as the other side's stream; disconnecting ends the session. No media is sent anywhere.
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Session {

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String apiKey;
    private final String sessionId;
    private SessionListener listener;
    private boolean connected;
    private final List<PublisherKit> publishers = new ArrayList<>();
    private final List<Stream> received = new ArrayList<>();
    private int streams;

    public Session(Context context, String apiKey, String sessionId) {
        this.apiKey = apiKey;
        this.sessionId = sessionId;
    }

    public void setSessionListener(SessionListener listener) {
        this.listener = listener;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Connects with the token the server gave for this session; an empty id is an invalid session id, an empty token fails authorisation. */
    public void connect(final String token) {
        handler.post(() -> {
            if (sessionId == null || sessionId.isEmpty()) {
                error(OpentokError.ErrorCode.InvalidSessionId, "no session id");
            } else if (token == null || token.isEmpty()) {
                error(OpentokError.ErrorCode.AuthorizationFailure, "no token");
            } else {
                connected = true;
                if (listener != null) {
                    listener.onConnected(this);
                }
            }
        });
    }

    /** Publishes the stream: the publisher hears of its stream, then the session receives it as the other side's. */
    public void publish(final PublisherKit publisher) {
        handler.post(() -> {
            if (!connected) {
                if (publisher.listener != null) {
                    publisher.listener.onError(publisher, new OpentokError(OpentokError.Domain.PublisherErrorDomain,
                            OpentokError.ErrorCode.SessionNotConnected, "not connected"));
                }
                return;
            }
            publisher.session = this;
            publisher.stream = new Stream(sessionId + "-" + (++streams), true, publisher.getPublishVideo());
            publishers.add(publisher);
            if (publisher.listener != null) {
                publisher.listener.onStreamCreated(publisher, publisher.stream);
            }
            Stream other = new Stream(sessionId + "-" + (++streams), true, publisher.getPublishVideo());
            received.add(other);
            if (listener != null) {
                listener.onStreamReceived(this, other);
            }
        });
    }

    public void unpublish(final PublisherKit publisher) {
        handler.post(() -> {
            if (publishers.remove(publisher) && publisher.listener != null) {
                publisher.listener.onStreamDestroyed(publisher, publisher.stream);
            }
        });
    }

    public void subscribe(final SubscriberKit subscriber) {
        handler.post(() -> {
            if (!connected) {
                return;
            }
            if (subscriber.listener != null) {
                subscriber.listener.onConnected(subscriber);
            }
            if (subscriber.videoListener != null && subscriber.getSubscribeToVideo()) {
                subscriber.videoListener.onVideoDataReceived(subscriber);
            }
        });
    }

    public void unsubscribe(SubscriberKit subscriber) {
    }

    /** Ends the session: its streams are gone and the listener hears of the disconnection. */
    public void disconnect() {
        handler.post(() -> {
            if (!connected) {
                return;
            }
            connected = false;
            publishers.clear();
            received.clear();
            if (listener != null) {
                listener.onDisconnected(this);
            }
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }

    private void error(OpentokError.ErrorCode code, String message) {
        if (listener != null) {
            listener.onError(this, new OpentokError(OpentokError.Domain.SessionErrorDomain, code, message));
        }
    }
}
