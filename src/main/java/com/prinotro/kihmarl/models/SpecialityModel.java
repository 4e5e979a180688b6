/*
 * Holds one speciality entry as plain mutable state: four descriptive text fields, a location,
 * country and hospital identifiers, a hospital name and a list of DoctorsModel objects. Each value
 * is read and written through a paired getter and setter with no validation or conversion.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every field starts as null until its setter runs, so callers reading any getter must handle
 * null.
 */
public class SpecialityModel extends ParentModel implements Serializable {
    private String mDptTitle;
    private String mDptDescription;
    private String mDptImage;
    private String mType;

    /**
     * The getter and setter share this list reference with the caller, so later changes to the
     * list made through either one are seen by this object.
     */
    private ArrayList<DoctorsModel> doctorsModelArrayList;
    private String location;
    private String countryId;
    private String hospitalId;
    private String hospitalName;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public ArrayList<DoctorsModel> getDoctorsModelArrayList() {
        return doctorsModelArrayList;
    }

    public void setDoctorsModelArrayList(ArrayList<DoctorsModel> doctorsModelArrayList) {
        this.doctorsModelArrayList = doctorsModelArrayList;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }


    public String getmDptTitle() {
        return mDptTitle;
    }

    public void setmDptTitle(String mDptTitle) {
        this.mDptTitle = mDptTitle;
    }

    public String getmDptDescription() {
        return mDptDescription;
    }

    public void setmDptDescription(String mDptDescription) {
        this.mDptDescription = mDptDescription;
    }

    public String getmDptImage() {
        return mDptImage;
    }

    public void setmDptImage(String mDptImage) {
        this.mDptImage = mDptImage;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }
}
