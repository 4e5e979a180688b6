/*
 * A plain holder of one contact address: seven strings, each with a getter and setter that store
 * or return the field as is. Implementing Serializable lets the whole object go into an Intent
 * extra and be cast back on the receiving screen.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;

/**
 * The user's contact address, handed to EditContactActivity under the extra "model".
 */
public class ContactMeModel implements Serializable {

    /**
     * Every field starts null and stays null until its setter runs; no setter checks, trims or
     * rejects a value.
     */
    private String mId;
    private String mAddress;
    private String mStreet;
    private String mCity;
    private String mState;
    private String mZipCode;
    private String mMobile;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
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

    public String getmZipCode() {
        return mZipCode;
    }

    public void setmZipCode(String mZipCode) {
        this.mZipCode = mZipCode;
    }

    public String getmMobile() {
        return mMobile;
    }

    public void setmMobile(String mMobile) {
        this.mMobile = mMobile;
    }
}
