/*
 * Holds one provider location on top of ParentModel: a name, coordinates, address, phone, type,
 * image, hospital id, waiting time and distance. It also carries social links, description, email,
 * website, country, department, and a fee with its currency. Each field has a getter and setter
 * and nothing is validated. Distance and waiting time are stored strings and are never derived
 * from the coordinates here.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;

public class ProviderLookupModel extends ParentModel implements Serializable {

    private String mLocationName;
    /**
     * Latitude and longitude are boxed Doubles, so they can be null. Unboxing a null into a double
     * throws NullPointerException, so callers check before using them as primitives.
     */
    private Double mLatitude;
    private Double mLongitude;
    private String mAddress;
    private String mPhoneNumber;
    private String mType;
    private String mHospitalImage;

    private String mHospitalId;
    private String mWaitingTime;
    /**
     * Distance is stored as given. Changing mLatitude or mLongitude does not update it.
     */
    private String mDistance;

    private String mFacebookUrl;
    private String mGooglePlus;
    private String mTwitterUrl;
    private String mVimeo;

    private String mDescription;
    private String mEmail;
    private String mWebsiteUrl;
    private String mCountryId;
    private String mDepartmentName;
    /**
     * The fee and mCurrencyFees are set separately, so the caller must set both to keep the amount
     * and its currency paired.
     */
    private String mFees;
    private String mCurrencyFees;

    public String getmCurrencyFees() {
        return mCurrencyFees;
    }

    public void setmCurrencyFees(String mCurrencyFees) {
        this.mCurrencyFees = mCurrencyFees;
    }

    public String getmFees() {
        return mFees;
    }

    public void setmFees(String mFees) {
        this.mFees = mFees;
    }

    public String getmDepartmentName() {
        return mDepartmentName;
    }

    public void setmDepartmentName(String mDepartmentName) {
        this.mDepartmentName = mDepartmentName;
    }

    public String getmFacebookUrl() {
        return mFacebookUrl;
    }

    public void setmFacebookUrl(String mFacebookUrl) {
        this.mFacebookUrl = mFacebookUrl;
    }

    public String getmGooglePlus() {
        return mGooglePlus;
    }

    public void setmGooglePlus(String mGooglePlus) {
        this.mGooglePlus = mGooglePlus;
    }

    public String getmTwitterUrl() {
        return mTwitterUrl;
    }

    public void setmTwitterUrl(String mTwitterUrl) {
        this.mTwitterUrl = mTwitterUrl;
    }

    public String getmVimeo() {
        return mVimeo;
    }

    public void setmVimeo(String mVimeo) {
        this.mVimeo = mVimeo;
    }


    public String getmEmail() {
        return mEmail;
    }

    public void setmEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getmWebsiteUrl() {
        return mWebsiteUrl;
    }

    public void setmWebsiteUrl(String mWebsiteUrl) {
        this.mWebsiteUrl = mWebsiteUrl;
    }

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }


    public String getmPhoneNumber() {
        return mPhoneNumber;
    }

    public void setmPhoneNumber(String mPhoneNumber) {
        this.mPhoneNumber = mPhoneNumber;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getmHospitalImage() {
        return mHospitalImage;
    }

    public void setmHospitalImage(String mHospitalImage) {
        this.mHospitalImage = mHospitalImage;
    }

    public String getmCountryId() {
        return mCountryId;
    }

    public void setmCountryId(String mCountryId) {
        this.mCountryId = mCountryId;
    }

    public String getmLocationName() {
        return mLocationName;
    }

    public void setmLocationName(String mLocationName) {
        this.mLocationName = mLocationName;
    }

    public Double getmLatitude() {
        return mLatitude;
    }

    /**
     * The setter accepts null, which leaves the coordinate unset for any caller that later unboxes
     * it.
     */
    public void setmLatitude(Double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public Double getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(Double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public String getmHospitalId() {
        return mHospitalId;
    }

    public void setmHospitalId(String mHospitalId) {
        this.mHospitalId = mHospitalId;
    }

    public String getmWaitingTime() {
        return mWaitingTime;
    }

    public void setmWaitingTime(String mWaitingTime) {
        this.mWaitingTime = mWaitingTime;
    }

    public String getmDistance() {
        return mDistance;
    }

    public void setmDistance(String mDistance) {
        this.mDistance = mDistance;
    }
}
