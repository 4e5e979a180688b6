/*
 * Holds one hospital location as a mutable bean. It stores coordinates, contact and social links,
 * fees, waiting time and a distance, which are filled by the long constructor or the setters and
 * read back through matching getters. Instances order themselves by distance through compareTo, so
 * a list of them can be sorted directly. toString exposes the location name to any code that
 * renders the object as text. Every field may be null, and nothing here checks or reshapes the
 * values it stores.
 */
package com.prinotro.kihmarl.models;

import android.support.annotation.NonNull;

/**
 * Implements the raw Comparable type, so compareTo receives Object and must cast it; mixing in any
 * other type fails at run time rather than at compile time.
 */
public class HospitalLocationsModel extends ParentModel implements Comparable {
    private String mLocationName;
    /**
     * Latitude and longitude are boxed Doubles, so they are null when unset, and any caller that
     * unboxes them must check first.
     */
    private Double mLatitude;
    private Double mLongitude;
    private String mAddress;
    private String mHospitalId;
    private String mHospitalImage;
    private String mType;
    private String mPhoneNumber;
    private String mWaitingTime;
    private String mCountryId;
    private String mFees;
    /**
     * Boxed, and compareTo unboxes it on both sides, so every item in a list that gets sorted must
     * have a distance set before sorting.
     */
    private Double mDistance;
    private String mDescription;
    private String mFacebookUrl;
    private String mGooglePlus;
    private String mTwitterUrl;
    private String mVimeo;
    private String mEmail;
    private String mWebsiteUrl;
    private String mDepartmentName;
    private String mCountryName;
    private String mFeesString;

    public String getmFeesString() {
        return mFeesString;
    }

    public void setmFeesString(String mFeesString) {
        this.mFeesString = mFeesString;
    }

    public String getmCountryName() {
        return mCountryName;
    }

    public void setmCountryName(String mCountryName) {
        this.mCountryName = mCountryName;
    }

    /**
     * Leaves every field null; callers fill the object through setters.
     */
    public HospitalLocationsModel() {

    }

    /**
     * Sets eighteen fields in parameter order. The phone number, country id, fees and fee string
     * are not parameters and stay null until their setters run. Many adjacent parameters share the
     * String type, so swapping two of them compiles without complaint.
     */
    public HospitalLocationsModel(String mLocationName, Double mLatitude, Double mLongitude, String mAddress, String mHospitalId,
                                  String mHospitalImage, String mType, String mWaitingTime, Double mDistance,
                                  String mDescription, String mFacebookUrl, String mGooglePlus, String mTwitterUrl, String mVimeo,
                                  String mEmail, String mWebsiteUrl, String mDepartmentName, String mCountryName) {
        this.mLocationName = mLocationName;
        this.mLatitude = mLatitude;
        this.mLongitude = mLongitude;
        this.mAddress = mAddress;
        this.mHospitalId = mHospitalId;
        this.mHospitalImage = mHospitalImage;
        this.mType = mType;
        this.mWaitingTime = mWaitingTime;
        this.mDistance = mDistance;
        this.mDescription = mDescription;
        this.mFacebookUrl = mFacebookUrl;
        this.mGooglePlus = mGooglePlus;
        this.mTwitterUrl = mTwitterUrl;
        this.mVimeo = mVimeo;
        this.mEmail = mEmail;
        this.mWebsiteUrl = mWebsiteUrl;
        this.mDepartmentName = mDepartmentName;
        this.mCountryName = mCountryName;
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

    public Double getmDistance() {
        return mDistance;
    }

    public void setmDistance(Double mDistance) {
        this.mDistance = mDistance;
    }

    /**
     * Returns the location name unchanged, so string concatenation or String.valueOf shows that
     * name, and the result is null when no name was set.
     */
    @Override
    public String toString() {
        return mLocationName;
    }

    @Override
    public int compareTo(@NonNull Object another) {
        // The cast throws ClassCastException for any argument that is not a
        // HospitalLocationsModel, and unboxing throws NullPointerException when either distance is
        // null. Example: with this distance at 2.5 and the other at 7.0, Double.compare(7.0, 2.5)
        // returns 1, so this item is placed after the farther one. Double.compare treats NaN as
        // larger than every number, so with the arguments reversed a NaN distance sorts ahead of
        // all real distances.
        double otherDistance = ((HospitalLocationsModel) another).getmDistance();
        // Compares the other distance with this one, so larger distances sort first. Only items
        // with equal distances count as equal, and a stable sort keeps their incoming order.
        return Double.compare(otherDistance, mDistance);
    }


}
