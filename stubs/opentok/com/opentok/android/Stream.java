// Stand-in for the OpenTok Android SDK (not the real library): only what the app calls.
package com.opentok.android;

/** A stream in a session: its id and whether it carries audio and video. */
public class Stream {

    private final String streamId;
    private final boolean audio;
    private final boolean video;

    Stream(String streamId, boolean audio, boolean video) {
        this.streamId = streamId;
        this.audio = audio;
        this.video = video;
    }

    public String getStreamId() {
        return streamId;
    }

    public boolean hasAudio() {
        return audio;
    }

    public boolean hasVideo() {
        return video;
    }
}
