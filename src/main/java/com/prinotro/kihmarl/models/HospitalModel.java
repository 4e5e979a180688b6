/*
 * Holds a hospital's id, country id, name, type, image and description, together with a list of
 * speciality models, as a serializable bean that is read and written through getters and setters.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;
import java.util.ArrayList;

public class HospitalModel  implements Serializable {


    /**
     * These four strings start as null, and their setters are the only code here that assigns
     * them.
     */
    private String mDiscription, mHospitalId, mCountryId, mHospitalName;
    private String mHospitalType;
    private String mhospitalImage;
    /**
     * The setter stores the caller's list reference itself, so later changes to that list show
     * through this object. Serializing the model also needs every SpecialityModel in the list to
     * be serializable.
     */
    private ArrayList<SpecialityModel> specialityModelArrayList;

    public String getmDiscription() {
        return mDiscription;
    }

    public void setmDiscription(String mDiscription) {
        this.mDiscription = mDiscription;
    }

    public ArrayList<SpecialityModel> getSpecialityModelArrayList() {
        return specialityModelArrayList;
    }

    public void setSpecialityModelArrayList(ArrayList<SpecialityModel> specialityModelArrayList) {
        this.specialityModelArrayList = specialityModelArrayList;
    }

    public void HospitalModel() {

    }

    public void HospitalModel(String mHospitalId, String mCountryId, String mHospitalName, String mhospitalImage, String mHospitalType, String mDiscription) {

    }


    public String getmHospitalId() {
        return mHospitalId;
    }

    public void setmHospitalId(String mHospitalId) {
        this.mHospitalId = mHospitalId;
    }

    public String getmCountryId() {
        return mCountryId;
    }

    public void setmCountryId(String mCountryId) {
        this.mCountryId = mCountryId;
    }

    public String getmHospitalName() {
        return mHospitalName;
    }

    public void setmHospitalName(String mHospitalName) {
        this.mHospitalName = mHospitalName;
    }

    public String getMhospitalImage() {
        return mhospitalImage;
    }

    public void setMhospitalImage(String mhospitalImage) {
        this.mhospitalImage = mhospitalImage;
    }

    public String getmHospitalType() {
        return mHospitalType;
    }

    public void setmHospitalType(String mHospitalType) {
        this.mHospitalType = mHospitalType;
    }

}
