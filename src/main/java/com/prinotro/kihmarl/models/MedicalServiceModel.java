/*
 * Holds one medical service tied to a hospital and a country by id. It stores the service id,
 * name, description, cost and image, plus the country name and a hospital display name. Objects
 * come either from the eight-argument constructor or from the empty one followed by setters.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;

public class MedicalServiceModel implements Serializable {
    private String mHosName;
    private String mImage;
    private String mHospitalID, mCountryID, mCountryName;

    public String getmCountryName() {
        return mCountryName;
    }

    public void setmCountryName(String mCountryName) {
        this.mCountryName = mCountryName;
    }

    public String getmCountryID() {
        return mCountryID;
    }

    public void setmCountryID(String mCountryID) {
        this.mCountryID = mCountryID;
    }

    public String getmHospitalID() {
        return mHospitalID;
    }

    public void setmHospitalID(String mHospitalID) {
        this.mHospitalID = mHospitalID;
    }

    /**
     * Declared after the country and hospital accessors but they start like the rest: null unless
     * the constructor or a setter assigns them.
     */
    private String mServiceId, mServiceName, mDescription, mCost;

    /**
     * Assigns eight fields in parameter order. mHosName is not a parameter, so it stays null until
     * setmHosName is called. All eight parameters are Strings, so swapped arguments compile
     * without warning.
     */
    public MedicalServiceModel(String mServiceId, String mServiceName, String mDescription, String mCountryName, String mImage, String mCost, String mHospitalID, String mCountryID) {
        this.mServiceId = mServiceId;
        this.mServiceName = mServiceName;
        this.mDescription = mDescription;
        this.mCountryName = mCountryName;
        this.mImage = mImage;
        this.mCost = mCost;
        this.mHospitalID = mHospitalID;
        this.mCountryID = mCountryID;
    }

    public MedicalServiceModel() {

    }

    /**
     * Cost is text, so totals or comparisons must parse it first.
     */
    public String getmCost() {
        return mCost;
    }

    public void setmCost(String mCost) {
        this.mCost = mCost;
    }

    public String getmServiceId() {
        return mServiceId;
    }

    public void setmServiceId(String mServiceId) {
        this.mServiceId = mServiceId;
    }

    public String getmServiceName() {
        return mServiceName;
    }

    public void setmServiceName(String mServiceName) {
        this.mServiceName = mServiceName;
    }

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getmHosName() {
        return mHosName;
    }

    public void setmHosName(String mHosName) {
        this.mHosName = mHosName;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }
}
