/*
 * Pairs an id string with a name string, each with a getter and setter; both stay null until set,
 * and the class is Serializable.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;

public class TrackerTypeModel implements Serializable {
    private String mTrackerId;
    private String mTrackerName;

    public String getmTrackerId() {
        return mTrackerId;
    }

    public void setmTrackerId(String mTrackerId) {
        this.mTrackerId = mTrackerId;
    }

    public String getmTrackerName() {
        return mTrackerName;
    }

    public void setmTrackerName(String mTrackerName) {
        this.mTrackerName = mTrackerName;
    }
}
