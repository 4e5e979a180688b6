package com.prinotro.kihmarl.models;

import java.io.Serializable;

/**
 * A doctor record as the local doctor table and the doctor lists hold it; every value is text.
 */
public class DoctorsModel implements Serializable {

    private String mDocId;
    private String mCountryID;
    private String mHospitalID;
    private String mDocName;
    private String mDocImage;
    private String mDocDptId;
    private String mDocDeptName;
    private String mType;
    private String mFees;
    private String mStringFees;
    private String mLocation;

    public String getmDocId() {
        return mDocId;
    }

    public void setmDocId(String mDocId) {
        this.mDocId = mDocId;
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

    public String getmDocName() {
        return mDocName;
    }

    public void setmDocName(String mDocName) {
        this.mDocName = mDocName;
    }

    public String getmDocImage() {
        return mDocImage;
    }

    public void setmDocImage(String mDocImage) {
        this.mDocImage = mDocImage;
    }

    public String getmDocDptId() {
        return mDocDptId;
    }

    public void setmDocDptId(String mDocDptId) {
        this.mDocDptId = mDocDptId;
    }

    public String getmDocDeptName() {
        return mDocDeptName;
    }

    public void setmDocDeptName(String mDocDeptName) {
        this.mDocDeptName = mDocDeptName;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getmFees() {
        return mFees;
    }

    public void setmFees(String mFees) {
        this.mFees = mFees;
    }

    public String getmStringFees() {
        return mStringFees;
    }

    public void setmStringFees(String mStringFees) {
        this.mStringFees = mStringFees;
    }

    public String getmLocation() {
        return mLocation;
    }

    public void setmLocation(String mLocation) {
        this.mLocation = mLocation;
    }
}
