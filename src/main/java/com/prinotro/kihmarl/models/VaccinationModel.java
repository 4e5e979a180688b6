/*
 * Holds one vaccination as seven strings, each stored and returned unchanged by its getter and
 * setter; Serializable, so the record can travel whole in an Intent extra.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;

/**
 * One vaccination of the patient, as VaccinationList returns it; it travels to the detail and edit screens in the "model" extra.
 */
public class VaccinationModel implements Serializable {
    private String mId;
    private String mName;
    /**
     * The date stays in whatever text form it was set in; sorting by it needs parsing first.
     */
    private String mDate;
    private String mDetails;
    /**
     * mFor and mLot are free text like the rest; no setter checks or trims a value, and every
     * field is null until it is set.
     */
    private String mFor;
    private String mLot;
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

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getmDetails() {
        return mDetails;
    }

    public void setmDetails(String mDetails) {
        this.mDetails = mDetails;
    }

    public String getmFor() {
        return mFor;
    }

    public void setmFor(String mFor) {
        this.mFor = mFor;
    }

    public String getmLot() {
        return mLot;
    }

    public void setmLot(String mLot) {
        this.mLot = mLot;
    }

    public String getmNotes() {
        return mNotes;
    }

    public void setmNotes(String mNotes) {
        this.mNotes = mNotes;
    }
}
