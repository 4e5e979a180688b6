// Stand-in for the OpenTok Android SDK (not the real library): only what the app calls.
package com.opentok.android;

import android.content.Context;

public class Publisher extends PublisherKit {

    private boolean frontCamera = true;

    public Publisher(Context context) {
        super(context);
    }

    public void swapCamera() {
        frontCamera = !frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }
}
