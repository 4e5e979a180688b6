/*
 * Holds one health condition as six strings, each stored and returned as is by its getter and
 * setter; Serializable, so the whole record fits into an Intent extra.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;

/**
 * One health condition of the patient, as HealthConditionList returns it; it travels to the detail and edit screens in the "model" extra.
 */
public class HealthConditionModel implements Serializable {
    private String mId;
    private String mName;
    /**
     * The diagnosed date stays in whatever text form it was set in; ordering conditions by date
     * needs parsing first, since text order follows characters, not dates.
     */
    private String mDiagnosedDate;
    private String mNotes;
    /**
     * Status is free text; nothing here limits it to a fixed set of values.
     */
    private String mStatus;
    private String mTreatedDoctor;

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

    public String getmDiagnosedDate() {
        return mDiagnosedDate;
    }

    public void setmDiagnosedDate(String mDiagnosedDate) {
        this.mDiagnosedDate = mDiagnosedDate;
    }

    public String getmNotes() {
        return mNotes;
    }

    public void setmNotes(String mNotes) {
        this.mNotes = mNotes;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getmTreatedDoctor() {
        return mTreatedDoctor;
    }

    public void setmTreatedDoctor(String mTreatedDoctor) {
        this.mTreatedDoctor = mTreatedDoctor;
    }
}
