/*
 * Holds one appointment's details as strings: department and doctor with their ids, type, status
 * fields, start and end times, day id, date, patient record id, order and payment details, reason,
 * duration, country and hospital names, free-call and test-call flags, coordinates, currency and
 * doctor image. Each field has one getter and setter that store and return the value unchanged,
 * with no validation and no link between fields. Every field stays null until its setter runs. It
 * is Serializable without a serialVersionUID, so changing its members breaks reading instances
 * written earlier.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;

/**
 * Methods of this class used to set the values and get from this class
 */
public class AppoinmentModel extends ParentModel implements Serializable {

    /**
     * Names and ids are separate fields: setting mDepartmentId does not change mDepartment or
     * mDepartmentName, so callers must keep them consistent.
     */
    private String mDepartment;
    private String mDoctor;
    /**
     * mAppointmentStatus, mStatus and mPaymentStatus are three independent fields; none is set
     * from another.
     */
    private String mAppointmentStatus;
    private String mType;
    private String mDoctorId;
    private String mDepartmentId;
    /**
     * Start and end times are stored verbatim; the class imposes no format and does not check that
     * the end follows the start.
     */
    private String mStartTime;
    private String mEndTime;
    private String mDayId;
    private String mAppointmentDate;
    private String mPatientRecordId;
    private String mOrderId;
    private String mReason;
    private String mStatus;
    private String mPaymentDateTime;
    /**
     * Amount, payment time and payment status are text, so any arithmetic or comparison needs
     * parsing first; an empty or null amount is stored as is.
     */
    private String mAmount;
    private String mPaymentStatus;
    private String mPaymentId;
    private String mDepartmentName;
    private String mCountryName;
    private String mHospitalName;
    /**
     * Duration is text with no unit fixed by this class.
     */
    private String mDuration;
    /**
     * The free-call and test-call flags are strings rather than booleans, so any text is accepted
     * and checks must compare values explicitly.
     */
    private String mIsfreecall;
    private String mIsTestcall;
    /**
     * mLongitude is declared here while mLatitude, mCurrency and mDocImage are declared further
     * down; field position has no effect on behaviour.
     */
    private String mLongitude;

    /**
     * These accessors come before their fields' declarations, which Java allows because fields
     * belong to the whole class.
     */
    public String getmCurrency() {
        return mCurrency;
    }

    public void setmCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    public String getmDocImage() {
        return mDocImage;
    }

    public void setmDocImage(String mDocImage) {
        this.mDocImage = mDocImage;
    }

    private String mLatitude;
    private String mCurrency;
    private String mDocImage;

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

    public String getmIsTestcall() {
        return mIsTestcall;
    }

    public void setmIsTestcall(String mIsTestcall) {
        this.mIsTestcall = mIsTestcall;
    }

    public String getmIsfreecall() {
        return mIsfreecall;
    }

    public void setmIsfreecall(String mIsfreecall) {
        this.mIsfreecall = mIsfreecall;
    }

    public String getmDuration() {
        return mDuration;
    }

    public void setmDuration(String mDuration) {
        this.mDuration = mDuration;
    }

    public String getmPaymentId() {
        return mPaymentId;
    }

    public void setmPaymentId(String mPaymentId) {
        this.mPaymentId = mPaymentId;
    }

    public String getmPaymentStatus() {
        return mPaymentStatus;
    }

    public void setmPaymentStatus(String mPaymentStatus) {
        this.mPaymentStatus = mPaymentStatus;
    }

    public String getmAmount() {
        return mAmount;
    }

    public void setmAmount(String mAmount) {
        this.mAmount = mAmount;
    }

    public String getmPaymentDateTime() {
        return mPaymentDateTime;
    }

    public void setmPaymentDateTime(String mPaymentDateTime) {
        this.mPaymentDateTime = mPaymentDateTime;
    }

    public String getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public String getmCountryName() {
        return mCountryName;
    }

    public void setmCountryName(String mCountryName) {
        this.mCountryName = mCountryName;
    }

    public String getmHospitalName() {
        return mHospitalName;
    }

    public void setmHospitalName(String mHospitalName) {
        this.mHospitalName = mHospitalName;
    }

    public String getmPatientRecordId() {
        return mPatientRecordId;
    }

    public void setmPatientRecordId(String mPatientRecordId) {
        this.mPatientRecordId = mPatientRecordId;
    }

    public String getmDepartmentId() {
        return mDepartmentId;
    }

    public void setmDepartmentId(String mDepartmentId) {
        this.mDepartmentId = mDepartmentId;
    }

    public String getmDoctor() {
        return mDoctor;
    }

    public void setmDoctor(String mDoctor) {
        this.mDoctor = mDoctor;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getmDepartment() {
        return mDepartment;
    }

    public void setmDepartment(String mDepartment) {
        this.mDepartment = mDepartment;
    }

    public String getmAppointmentStatus() {
        return mAppointmentStatus;
    }

    public void setmAppointmentStatus(String mAppointmentStatus) {
        this.mAppointmentStatus = mAppointmentStatus;
    }

    public String getmDepartmentName() {
        return mDepartmentName;
    }

    public void setmDepartmentName(String mDepartmentName) {
        this.mDepartmentName = mDepartmentName;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getmDoctorId() {
        return mDoctorId;
    }

    public void setmDoctorId(String mDoctorId) {
        this.mDoctorId = mDoctorId;
    }

    public String getmDayId() {
        return mDayId;
    }

    public void setmDayId(String mDayId) {
        this.mDayId = mDayId;
    }

    public String getmStartTime() {
        return mStartTime;
    }

    public void setmStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }

    public String getmEndTime() {
        return mEndTime;
    }

    public void setmEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
    }

    public String getmAppointmentDate() {
        return mAppointmentDate;
    }

    public void setmAppointmentDate(String mAppointmentDate) {
        this.mAppointmentDate = mAppointmentDate;
    }

    public String getmReason() {
        return mReason;
    }

    public void setmReason(String mReason) {
        this.mReason = mReason;
    }
}
