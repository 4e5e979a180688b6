/*
 * Holds one surgery entry as six string fields with plain accessors; the date, devices and doctor
 * values are stored as given text with no parsing or format check.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;

/**
 * Implementing Serializable lets Java serialization write an instance, which succeeds here because
 * every field is a String.
 */
public class SurgeryModel implements Serializable {
    private String mId;
    private String mName;
    private String mDevices;
    private String mDate;
    private String mDoctorDone;
    private String mNotes;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmDevices() {
        return mDevices;
    }

    public void setmDevices(String mDevices) {
        this.mDevices = mDevices;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getmDoctorDone() {
        return mDoctorDone;
    }

    public void setmDoctorDone(String mDoctorDone) {
        this.mDoctorDone = mDoctorDone;
    }

    public String getmNotes() {
        return mNotes;
    }

    public void setmNotes(String mNotes) {
        this.mNotes = mNotes;
    }
}
