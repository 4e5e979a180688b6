/*
 * Holds a hospital profile behind getter and setter pairs that only store and return values:
 * description, image, address, coordinates, phone, email, website, several social links and a list
 * of locations. No field is validated or derived from another, and each stays null until its
 * setter runs.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Methods of this class used to set the values and get from this class
 */
public class AboutHospitalModel extends ParentModel implements Serializable {

    /**
     * No serialVersionUID is declared, so any change to the class's members alters the default
     * serialization identifier and breaks reading instances written before the change.
     */
    private String mDescription;
    private String mImage;
    private String mAddress;
    private String mLatitude;
    private String mLongitude;
    private String mPhoneNumber;
    private String mFacebookUrl;
    private String mTwitterUrl;
    private String mGooglePlus;
    private String mWebsiteUrl;
    private String mVimeo;
    private String mEmail;
    /**
     * The field is typed ArrayList<String>, but its getter and setter use the raw ArrayList type,
     * so the compiler cannot stop a list of other element types from being stored here, and
     * readers get unchecked warnings.
     */
    private ArrayList<String> mHospitalLocations;

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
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

    public String getmEmail() {
        return mEmail;
    }

    public void setmEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getmVimeo() {
        return mVimeo;
    }

    public void setmVimeo(String mVimeo) {
        this.mVimeo = mVimeo;
    }

    public String getmWebsiteUrl() {
        return mWebsiteUrl;
    }

    public void setmWebsiteUrl(String mWebsiteUrl) {
        this.mWebsiteUrl = mWebsiteUrl;
    }

    public ArrayList getmHospitalLocations() {
        return mHospitalLocations;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes to that list show
     * through the getter.
     */
    public void setmHospitalLocationsl(ArrayList mHospitalLocations) {
        this.mHospitalLocations = mHospitalLocations;
    }
}
