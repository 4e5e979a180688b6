/*
 * Reads the activity's default display metrics once, in the constructor; the getters return those
 * stored pixel sizes and don't reflect a later rotation.
 */
package com.prinotro.kihmarl.manager;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size of the given activity, in pixels.
 */
public class DisplayManagerScale {

    private final DisplayMetrics metrics = new DisplayMetrics();

    public DisplayManagerScale(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    public int getDeviceHeight() {
        return metrics.heightPixels;
    }

    public int getDeviceWidth() {
        return metrics.widthPixels;
    }
}
