/*
 * Holds one insurance record as strings. It stores the insurance and user ids, provider, card
 * number, policy holder, expiration date, type, class, sum assured, image, approval status,
 * country and hospital. It is a serializable bean with only the implicit no-argument constructor,
 * so every field starts null and is filled through setters.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;

public class InsuranceModel implements Serializable {
    /**
     * The expiration date, sum assured and approval status are all text, so checking expiry,
     * adding amounts or testing a status means parsing or comparing the strings in the caller.
     * Compared as text, "1000" orders before "200".
     */
    private String mInsuranceId, mUserId, mProviderName, mCardNumber, mPolicyHolderName, mExpirationDate, mType, mClass, mSumAssured, mImage, mApprovalStatus;
    /**
     * Declared apart from the other fields but they behave the same way: plain strings with one
     * getter and one setter each.
     */
    private String mCountry, mHospital;

    public String getmHospital() {
        return mHospital;
    }

    public void setmHospital(String mHospital) {
        this.mHospital = mHospital;
    }

    public String getmCountry() {
        return mCountry;
    }

    public void setmCountry(String mCountry) {
        this.mCountry = mCountry;
    }

    public String getmInsuranceId() {
        return mInsuranceId;
    }

    public void setmInsuranceId(String mInsuranceId) {
        this.mInsuranceId = mInsuranceId;
    }

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getmProviderName() {
        return mProviderName;
    }

    public void setmProviderName(String mProviderName) {
        this.mProviderName = mProviderName;
    }

    public String getmCardNumber() {
        return mCardNumber;
    }

    public void setmCardNumber(String mCardNumber) {
        this.mCardNumber = mCardNumber;
    }

    public String getmPolicyHolderName() {
        return mPolicyHolderName;
    }

    public void setmPolicyHolderName(String mPolicyHolderName) {
        this.mPolicyHolderName = mPolicyHolderName;
    }

    public String getmExpirationDate() {
        return mExpirationDate;
    }

    public void setmExpirationDate(String mExpirationDate) {
        this.mExpirationDate = mExpirationDate;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getmClass() {
        return mClass;
    }

    public void setmClass(String mClass) {
        this.mClass = mClass;
    }

    public String getmSumAssured() {
        return mSumAssured;
    }

    public void setmSumAssured(String mSumAssured) {
        this.mSumAssured = mSumAssured;
    }

    public String getmApprovalStatus() {
        return mApprovalStatus;
    }

    public void setmApprovalStatus(String mApprovalStatus) {
        this.mApprovalStatus = mApprovalStatus;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

}
