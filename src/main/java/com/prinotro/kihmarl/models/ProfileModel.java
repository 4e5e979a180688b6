/*
 * Holds one user's profile as strings: record id and number, insurer name and id, names, contact
 * details, date of birth, gender, body measures, user type, image, country, hospital, a track code
 * and BMI. Every field has a plain getter and setter with no checks or conversion. Because every
 * field is a String, Java serialization of the Serializable class covers the whole object.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;

public class ProfileModel implements Serializable {

    private String mPatientRecordId;
    private String mPatientRecordNumber;
    private String mInsuranceProvider;
    private String mInsuranceProviderID;
    private String mFirstName;
    /**
     * First, middle and last names are kept apart, and nothing here joins them into a display
     * name.
     */
    private String mLastname;
    private String mMiddleName;
    private String mEmail;
    private String mNRIC;
    private String mMobileNumber;
    private String mDOB;
    private String mGender;
    /**
     * Height and weight are stored as text. Changing them does not touch BMI, which has to be set
     * on its own.
     */
    private String mHeight;
    private String mWeight;
    private String mUserTypeId;
    private String mImage;
    private String mCountryId;
    private String mHospitalId;
    private String mtrackCode;
    /**
     * BMI is stored, not computed from mHeight and mWeight, so it can go out of step with them
     * unless the caller updates all three together.
     */
    private String BMI;

    /**
     * Its name lacks the "m" prefix, so the getter is getBMI rather than following the getm...
     * pattern.
     */
    public String getBMI() {
        return BMI;
    }

    public void setBMI(String BMI) {
        this.BMI = BMI;
    }

    public String getmMiddleName() {
        return mMiddleName;
    }

    public void setmMiddleName(String mMiddleName) {
        this.mMiddleName = mMiddleName;
    }

    public String getmPatientRecordId() {
        return mPatientRecordId;
    }

    public void setmPatientRecordId(String mPatientRecordId) {
        this.mPatientRecordId = mPatientRecordId;
    }

    public String getmPatientRecordNumber() {
        return mPatientRecordNumber;
    }

    public void setmPatientRecordNumber(String mPatientRecordNumber) {
        this.mPatientRecordNumber = mPatientRecordNumber;
    }

    public String getmFirstName() {
        return mFirstName;
    }

    public void setmFirstName(String mFirstName) {
        this.mFirstName = mFirstName;
    }

    public String getmLastname() {
        return mLastname;
    }

    public void setmLastname(String mLastname) {
        this.mLastname = mLastname;
    }

    public String getmEmail() {
        return mEmail;
    }

    public void setmEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getmMobileNumber() {
        return mMobileNumber;
    }

    public void setmMobileNumber(String mMobileNumber) {
        this.mMobileNumber = mMobileNumber;
    }

    public String getmDOB() {
        return mDOB;
    }

    public void setmDOB(String mDOB) {
        this.mDOB = mDOB;
    }

    public String getmGender() {
        return mGender;
    }

    public void setmGender(String mGender) {
        this.mGender = mGender;
    }

    public String getmHeight() {
        return mHeight;
    }

    public void setmHeight(String mHeight) {
        this.mHeight = mHeight;
    }

    public String getmWeight() {
        return mWeight;
    }

    public void setmWeight(String mWeight) {
        this.mWeight = mWeight;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

    public String getmNRIC() {
        return mNRIC;
    }

    public void setmNRIC(String mNRIC) {
        this.mNRIC = mNRIC;
    }

    /**
     * The field is named mtrackCode, so the generated accessor names become getMtrackCode and
     * setMtrackCode. Callers must use these exact names.
     */
    public String getMtrackCode() {
        return mtrackCode;
    }

    public void setMtrackCode(String mtrackCode) {
        this.mtrackCode = mtrackCode;
    }


    public String getmCountryId() {
        return mCountryId;
    }

    public void setmCountryId(String mCountryId) {
        this.mCountryId = mCountryId;
    }

    public String getmHospitalId() {
        return mHospitalId;
    }

    public void setmHospitalId(String mHospitalId) {
        this.mHospitalId = mHospitalId;
    }

    public String getmUserTypeId() {
        return mUserTypeId;
    }

    public void setmUserTypeId(String mUserTypeId) {
        this.mUserTypeId = mUserTypeId;
    }

    public String getmInsuranceProvider() {
        return mInsuranceProvider;
    }

    public void setmInsuranceProvider(String mInsuranceProvider) {
        this.mInsuranceProvider = mInsuranceProvider;
    }

    public String getmInsuranceProviderID() {
        return mInsuranceProviderID;
    }

    public void setmInsuranceProviderID(String mInsuranceProviderID) {
        this.mInsuranceProviderID = mInsuranceProviderID;
    }

}
