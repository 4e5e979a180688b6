/*
 * Records one medication entry for a user as strings. It holds name, form, strength, when to take
 * it, start and end dates, illness, course, quantity, a long-term flag and general instructions,
 * plus two fields for quantity form and strength form. It is a serializable bean with only the
 * implicit no-argument constructor, so every field is filled through its setter.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;

public class MedicationModel implements Serializable {
    /**
     * Dates, quantity and the long-term flag are all Strings, so date ranges, counts and the
     * flag's meaning must be parsed or compared by the caller. Comparing dates as text matches
     * time order only when they share one fixed-width format.
     */
    private String mID, mName, mForm, mStrength, mWhen, mStartDate, mEndDate, mIllness, mTakingCourse, mQuantity, mLongTerm, mGeneralInstructions;
    /**
     * Stored apart from mQuantity and mStrength, with their own setters, so updating a quantity or
     * strength leaves these companion fields unchanged.
     */
    private String mQuantityForm, mMedicineStrengthForm;

    public String getmQuantityForm() {
        return mQuantityForm;
    }

    public void setmQuantityForm(String mQuantityForm) {
        this.mQuantityForm = mQuantityForm;
    }

    public String getmMedicineStrengthForm() {
        return mMedicineStrengthForm;
    }

    public void setmMedicineStrengthForm(String mMedicineStrengthForm) {
        this.mMedicineStrengthForm = mMedicineStrengthForm;
    }

    public String getmID() {
        return mID;
    }

    public void setmID(String mID) {
        this.mID = mID;
    }

    /**
     * Declared between accessors but otherwise an ordinary field, null until setmUserId runs.
     */
    private String mUserId;

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmIllness() {
        return mIllness;
    }

    public void setmIllness(String mIllness) {
        this.mIllness = mIllness;
    }

    public String getmForm() {
        return mForm;
    }

    public void setmForm(String mForm) {
        this.mForm = mForm;
    }

    public String getmStrength() {
        return mStrength;
    }

    public void setmStrength(String mStrength) {
        this.mStrength = mStrength;
    }

    public String getmTakingCourse() {
        return mTakingCourse;
    }

    public void setmTakingCourse(String mTakingCourse) {
        this.mTakingCourse = mTakingCourse;
    }

    public String getmQuantity() {
        return mQuantity;
    }

    public void setmQuantity(String mQuantity) {
        this.mQuantity = mQuantity;
    }

    public String getmWhen() {
        return mWhen;
    }

    public void setmWhen(String mWhen) {
        this.mWhen = mWhen;
    }

    public String getmStartDate() {
        return mStartDate;
    }

    public void setmStartDate(String mStartDate) {
        this.mStartDate = mStartDate;
    }

    public String getmEndDate() {
        return mEndDate;
    }

    public void setmEndDate(String mEndDate) {
        this.mEndDate = mEndDate;
    }

    public String getmLongTerm() {
        return mLongTerm;
    }

    public void setmLongTerm(String mLongTerm) {
        this.mLongTerm = mLongTerm;
    }

    public String getmGeneralInstructions() {
        return mGeneralInstructions;
    }

    public void setmGeneralInstructions(String mGeneralInstructions) {
        this.mGeneralInstructions = mGeneralInstructions;
    }

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }
}
