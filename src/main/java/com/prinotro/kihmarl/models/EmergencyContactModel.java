/*
 * Holds one emergency contact as twelve strings, each behind a getter and setter that only store
 * or return it. Serializable, so the contact can go whole into an Intent extra and be cast back on
 * the next screen.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;

/**
 * One emergency contact of the patient, as EmergencyNumberList returns it; it travels to the detail and edit screens in the "model" extra.
 */
public class EmergencyContactModel implements Serializable {
    /**
     * Every field starts null and no setter checks, trims or rejects its value.
     */
    private String mId;
    private String mName;
    /**
     * Relation is free text; no list of allowed relations is enforced here.
     */
    private String mRelation;
    private String mAddress;
    private String mStreet;
    private String mCity;
    private String mState;
    /**
     * The pin code is kept as text, which keeps leading zeros: as an int, "040" would turn into
     * 40.
     */
    private String mPinCode;
    /**
     * Mobile, home and office numbers are three separate strings; none is required by this class,
     * so any of them may be null or empty.
     */
    private String mMobile;
    private String mHomePhone;
    private String mOfficePhone;
    private String mRemarks;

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

    public String getmRelation() {
        return mRelation;
    }

    public void setmRelation(String mRelation) {
        this.mRelation = mRelation;
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public String getmStreet() {
        return mStreet;
    }

    public void setmStreet(String mStreet) {
        this.mStreet = mStreet;
    }

    public String getmCity() {
        return mCity;
    }

    public void setmCity(String mCity) {
        this.mCity = mCity;
    }

    public String getmState() {
        return mState;
    }

    public void setmState(String mState) {
        this.mState = mState;
    }

    public String getmPinCode() {
        return mPinCode;
    }

    public void setmPinCode(String mPinCode) {
        this.mPinCode = mPinCode;
    }

    public String getmMobile() {
        return mMobile;
    }

    public void setmMobile(String mMobile) {
        this.mMobile = mMobile;
    }

    public String getmHomePhone() {
        return mHomePhone;
    }

    public void setmHomePhone(String mHomePhone) {
        this.mHomePhone = mHomePhone;
    }

    public String getmOfficePhone() {
        return mOfficePhone;
    }

    public void setmOfficePhone(String mOfficePhone) {
        this.mOfficePhone = mOfficePhone;
    }

    public String getmRemarks() {
        return mRemarks;
    }

    public void setmRemarks(String mRemarks) {
        this.mRemarks = mRemarks;
    }
}
