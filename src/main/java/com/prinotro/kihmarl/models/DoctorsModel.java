/*
 * Carries one doctor's details as twenty-two strings plus a list of tags, each behind a getter and
 * setter that only store or return the field. No method checks or converts a value, so whatever
 * text a caller sets is what every later reader sees. Every field is a String or an ArrayList of
 * strings, both serializable, so the whole doctor can be written out with the object that holds
 * it.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A doctor (or practitioner) as the doctor lists, the profile screens and the local cache carry it.
 * Serializable, because SpecialityModel lists are serialized with their doctors.
 */
public class DoctorsModel implements Serializable {
    /**
     * mAppointmentType and mAppointmentTypeId are set separately; nothing here keeps the name and
     * the id in step, so code that changes one must also set the other.
     */
    private String mAppointmentType;
    private String mAppointmentTypeId;
    private String mChildType;
    private String mCountryID;
    private String mCurrency;
    private String mDocDeptName;
    private String mDocDescription;
    private String mDocDptId;
    private String mDocId;
    private String mDocImage;
    private String mDocName;
    /**
     * The rating stays text; code that draws or sorts by it has to parse it first, and a null or
     * empty rating makes that parse throw.
     */
    private String mDocRating;
    /**
     * mFees and mStringFees are two independent strings; setting one leaves the other unchanged,
     * so readers that use different ones can see different values.
     */
    private String mFees;
    private String mHospitalID;
    /**
     * Its accessors are getMhospitalname and setMhospitalname, not the getm form the other fields
     * use.
     */
    private String mhospitalname;
    /**
     * Latitude and longitude are strings and must be parsed before any numeric use, e.g. the text
     * "10.65" becomes the double 10.65.
     */
    private String mLatitude;
    private String mLocation;
    private String mLongitude;
    private String mPhoneNumber;
    private String mReferenceStatus;
    private String mStringFees;
    private String mType;
    /**
     * Declared as ArrayList rather than List, which keeps the field serializable by its type. The
     * setter stores the caller's list itself and the getter hands out that same list, so adding a
     * tag through either reference changes this doctor's tags.
     */
    private ArrayList<String> mTags;

    public String getmAppointmentType() {
        return mAppointmentType;
    }

    public void setmAppointmentType(String mAppointmentType) {
        this.mAppointmentType = mAppointmentType;
    }

    public String getmAppointmentTypeId() {
        return mAppointmentTypeId;
    }

    public void setmAppointmentTypeId(String mAppointmentTypeId) {
        this.mAppointmentTypeId = mAppointmentTypeId;
    }

    public String getmChildType() {
        return mChildType;
    }

    public void setmChildType(String mChildType) {
        this.mChildType = mChildType;
    }

    public String getmCountryID() {
        return mCountryID;
    }

    public void setmCountryID(String mCountryID) {
        this.mCountryID = mCountryID;
    }

    public String getmCurrency() {
        return mCurrency;
    }

    public void setmCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    public String getmDocDeptName() {
        return mDocDeptName;
    }

    public void setmDocDeptName(String mDocDeptName) {
        this.mDocDeptName = mDocDeptName;
    }

    public String getmDocDescription() {
        return mDocDescription;
    }

    public void setmDocDescription(String mDocDescription) {
        this.mDocDescription = mDocDescription;
    }

    public String getmDocDptId() {
        return mDocDptId;
    }

    public void setmDocDptId(String mDocDptId) {
        this.mDocDptId = mDocDptId;
    }

    public String getmDocId() {
        return mDocId;
    }

    public void setmDocId(String mDocId) {
        this.mDocId = mDocId;
    }

    public String getmDocImage() {
        return mDocImage;
    }

    public void setmDocImage(String mDocImage) {
        this.mDocImage = mDocImage;
    }

    public String getmDocName() {
        return mDocName;
    }

    public void setmDocName(String mDocName) {
        this.mDocName = mDocName;
    }

    public String getmDocRating() {
        return mDocRating;
    }

    public void setmDocRating(String mDocRating) {
        this.mDocRating = mDocRating;
    }

    public String getmFees() {
        return mFees;
    }

    public void setmFees(String mFees) {
        this.mFees = mFees;
    }

    public String getmHospitalID() {
        return mHospitalID;
    }

    public void setmHospitalID(String mHospitalID) {
        this.mHospitalID = mHospitalID;
    }

    public String getMhospitalname() {
        return mhospitalname;
    }

    public void setMhospitalname(String mhospitalname) {
        this.mhospitalname = mhospitalname;
    }

    public String getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(String mLatitude) {
        this.mLatitude = mLatitude;
    }

    public String getmLocation() {
        return mLocation;
    }

    public void setmLocation(String mLocation) {
        this.mLocation = mLocation;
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

    public String getmReferenceStatus() {
        return mReferenceStatus;
    }

    public void setmReferenceStatus(String mReferenceStatus) {
        this.mReferenceStatus = mReferenceStatus;
    }

    public String getmStringFees() {
        return mStringFees;
    }

    public void setmStringFees(String mStringFees) {
        this.mStringFees = mStringFees;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public ArrayList<String> getmTags() {
        return mTags;
    }

    public void setmTags(ArrayList<String> mTags) {
        this.mTags = mTags;
    }
}
