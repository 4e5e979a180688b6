/*
 * Holds one time slot on top of ParentModel as strings: a time id, start and end times, the same
 * times with a date, a slot label, a day id and a zone time. Nothing converts or cross-checks
 * these values. A slot whose end comes before its start, or whose dated times disagree with the
 * plain ones, is stored as given.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;

public class ScheduleModel extends ParentModel implements Serializable {

    private String mTimeid;
    private String mStartTime;
    private String mEndTime;
    private String mTimeSlot;
    /**
     * These dated versions are kept apart from mStartTime and mEndTime and are set on their own,
     * so the two forms can disagree.
     */
    private String mStartTimeWithDate;
    private String mEndTimeWithDate;
    private String mDayId;
    private String mZoneTime;

    public String getmZoneTime() {
        return mZoneTime;
    }

    public void setmZoneTime(String mZoneTime) {
        this.mZoneTime = mZoneTime;
    }

    /**
     * This accessor pair is named getmid and setmid but reads and writes mTimeid. Callers must use
     * these names; there is no getmTimeid.
     */
    public String getmid() {
        return mTimeid;
    }

    public void setmid(String mTimeid) {
        this.mTimeid = mTimeid;
    }

    public String getmStartTime() {
        return mStartTime;
    }

    public void setmStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }

    public String getmEndTime() {
        return mEndTime;
    }

    public void setmEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
    }

    public String getmTimeSlot() {
        return mTimeSlot;
    }

    public void setmTimeSlot(String mTimeSlot) {
        this.mTimeSlot = mTimeSlot;
    }

    public String getmDayId() {
        return mDayId;
    }

    public void setmDayId(String mDayId) {
        this.mDayId = mDayId;
    }

    public String getmStartTimeWithDate() {
        return mStartTimeWithDate;
    }

    public void setmStartTimeWithDate(String mStartTimeWithDate) {
        this.mStartTimeWithDate = mStartTimeWithDate;
    }

    public String getmEndTimeWithDate() {
        return mEndTimeWithDate;
    }

    public void setmEndTimeWithDate(String mEndTimeWithDate) {
        this.mEndTimeWithDate = mEndTimeWithDate;
    }

}
