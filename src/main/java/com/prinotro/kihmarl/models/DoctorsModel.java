package com.prinotro.kihmarl.models;

import java.io.Serializable;

/**
 * A doctor as the local doctor table keeps it.
 */
public class DoctorsModel implements Serializable {
    private String mDocId, mCountryID, mHospitalID, mDocName, mDocImage, mDocDptId, mDocDeptName;
    private String mType, mFees, mStringFees, mLocation;

    public void setmDocId(String mDocId) {
        this.mDocId = mDocId;
    }

    public void setmCountryID(String mCountryID) {
        this.mCountryID = mCountryID;
    }

    public void setmHospitalID(String mHospitalID) {
        this.mHospitalID = mHospitalID;
    }

    public void setmDocName(String mDocName) {
        this.mDocName = mDocName;
    }

    public void setmDocImage(String mDocImage) {
        this.mDocImage = mDocImage;
    }

    public void setmDocDptId(String mDocDptId) {
        this.mDocDptId = mDocDptId;
    }

    public void setmDocDeptName(String mDocDeptName) {
        this.mDocDeptName = mDocDeptName;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public void setmFees(String mFees) {
        this.mFees = mFees;
    }

    public void setmStringFees(String mStringFees) {
        this.mStringFees = mStringFees;
    }

    public void setmLocation(String mLocation) {
        this.mLocation = mLocation;
    }
}
