/*
 * Holds a developer profile as plain text fields: short and long about texts, name, contact info,
 * status, coordinates, phone number and three social links, each read and written through a
 * matching getter and setter pair. Nothing is computed or checked. Every field starts null, and a
 * setter stores whatever string it is given, including null or empty.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;

/**
 * Methods of this class used to set the values and get from this class
 */
public class AboutDeveloperModel extends ParentModel implements Serializable {

    /**
     * With no serialVersionUID declared, changing this class's members changes Java's default
     * serialization identifier, so instances serialized earlier then fail to deserialize.
     */
    private String mAboutShort;
    private String mAboutLong;
    private String mName;
    private String mContactInfo;
    private String mStatus;
    /**
     * Latitude and longitude are kept as strings, so no range or number check happens here;
     * convert them before any numeric use.
     */
    private String mLatitude;
    private String mLongitude;
    private String mPhoneNumber;
    private String mFacebookUrl;
    private String mTwitterUrl;
    private String mGooglePlus;

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(String mLatitude) {
        this.mLatitude = mLatitude;
    }

    public String getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(String mLongitude) {
        this.mLongitude = mLongitude;
    }

    public String getmPhoneNumber() {
        return mPhoneNumber;
    }

    public void setmPhoneNumber(String mPhoneNumber) {
        this.mPhoneNumber = mPhoneNumber;
    }

    public String getmFacebookUrl() {
        return mFacebookUrl;
    }

    public void setmFacebookUrl(String mFacebookUrl) {
        this.mFacebookUrl = mFacebookUrl;
    }

    public String getmTwitterUrl() {
        return mTwitterUrl;
    }

    public void setmTwitterUrl(String mTwitterUrl) {
        this.mTwitterUrl = mTwitterUrl;
    }

    public String getmGooglePlus() {
        return mGooglePlus;
    }

    public void setmGooglePlus(String mGooglePlus) {
        this.mGooglePlus = mGooglePlus;
    }

    public String getmContactInfo() {
        return mContactInfo;
    }

    public void setmContactInfo(String mContactInfo) {
        this.mContactInfo = mContactInfo;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getmAboutShort() {
        return mAboutShort;
    }

    public void setmAboutShort(String mAboutShort) {
        this.mAboutShort = mAboutShort;
    }

    public String getmAboutLong() {
        return mAboutLong;
    }

    public void setmAboutLong(String mAboutLong) {
        this.mAboutLong = mAboutLong;
    }
}
