/*
 * Holds one time entry as four strings: its own id, a day id, a doctor id and the time text, each
 * set and read without conversion.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;

public class TimeSloteModel implements Serializable {
    private String mTimeid;
    private String mDayid;
    private String mDoctorId;
    /**
     * The time is kept as text, so ordering entries by time needs the caller to parse it.
     */
    private String mTime;

    public String getmTimeid() {
        return mTimeid;
    }

    public void setmTimeid(String mTimeid) {
        this.mTimeid = mTimeid;
    }

    public String getmDayid() {
        return mDayid;
    }

    public void setmDayid(String mDayid) {
        this.mDayid = mDayid;
    }

    public String getmDoctorId() {
        return mDoctorId;
    }

    public void setmDoctorId(String mDoctorId) {
        this.mDoctorId = mDoctorId;
    }

    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }
}
