// Stand-in for the OpenTok Android SDK (not the real library): only what the app calls.
package com.opentok.android;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Draws a stream's video; here a plain view that keeps the scaling style it was given. */
public class BaseVideoRenderer {

    public static final String STYLE_VIDEO_SCALE = "STYLE_VIDEO_SCALE";
    public static final String STYLE_VIDEO_FILL = "STYLE_VIDEO_FILL";
    public static final String STYLE_VIDEO_FIT = "STYLE_VIDEO_FIT";

    private final View view;
    private String scale = STYLE_VIDEO_FIT;

    BaseVideoRenderer(Context context) {
        view = new FrameLayout(context);
    }

    public void setStyle(String key, String value) {
        if (STYLE_VIDEO_SCALE.equals(key)) {
            scale = value;
        }
    }

    public String getScale() {
        return scale;
    }

    public View getView() {
        return view;
    }
}
