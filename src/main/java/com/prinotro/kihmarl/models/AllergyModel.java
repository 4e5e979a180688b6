/*
 * Holds one allergy record as strings behind getter and setter pairs, with no checks and no
 * derived values: id, name, reaction, trigger, occurrence, medication, notes and diagnosed date.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;

/**
 * Methods of this class used to set the values and get from this class
 */
public class AllergyModel implements Serializable {

    /**
     * This class does not extend ParentModel and declares no serialVersionUID, so changing its
     * members breaks reading copies serialized earlier.
     */
    private String mId;
    private String mName;
    private String mReaction;
    private String mTrigger;
    private String mOccurence;
    private String mMedication;
    private String mNotes;
    /**
     * The diagnosed date is free text; no date format is enforced.
     */
    private String mDiagnosedDate;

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

    public String getmReaction() {
        return mReaction;
    }

    public void setmReaction(String mReaction) {
        this.mReaction = mReaction;
    }

    public String getmTrigger() {
        return mTrigger;
    }

    public void setmTrigger(String mTrigger) {
        this.mTrigger = mTrigger;
    }

    public String getmOccurence() {
        return mOccurence;
    }

    public void setmOccurence(String mOccurence) {
        this.mOccurence = mOccurence;
    }

    public String getmMedication() {
        return mMedication;
    }

    public void setmMedication(String mMedication) {
        this.mMedication = mMedication;
    }

    public String getmNotes() {
        return mNotes;
    }

    public void setmNotes(String mNotes) {
        this.mNotes = mNotes;
    }

    public String getmDiagnosedDate() {
        return mDiagnosedDate;
    }

    public void setmDiagnosedDate(String mDiagnosedDate) {
        this.mDiagnosedDate = mDiagnosedDate;
    }
}
