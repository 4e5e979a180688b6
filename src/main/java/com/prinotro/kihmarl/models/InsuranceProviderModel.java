/*
 * Describes one insurance provider in a serializable bean. It holds a name, an active flag, an
 * image, country and hospital ids, a provider id, and two string lists named type and class, each
 * with a getter and setter.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;
import java.util.ArrayList;

public class InsuranceProviderModel implements Serializable {
    /**
     * The active flag is a String rather than a boolean, so callers decide which text means
     * active.
     */
    private String mProviderName, mIsActive, mImage, mCountryId, mHospitalId, mInsuranceProviderId;
    /**
     * Both setters keep the caller's list reference and both getters return that same list, so a
     * change made through either side is seen by both. The lists start null.
     */
    private ArrayList<String> mType, mClass;

    public String getmInsuranceProviderId() {
        return mInsuranceProviderId;
    }

    public void setmInsuranceProviderId(String mInsuranceProviderId) {
        this.mInsuranceProviderId = mInsuranceProviderId;
    }

    public String getmProviderName() {
        return mProviderName;
    }

    public void setmProviderName(String mProviderName) {
        this.mProviderName = mProviderName;
    }

    public String getmIsActive() {
        return mIsActive;
    }

    public void setmIsActive(String mIsActive) {
        this.mIsActive = mIsActive;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

    public ArrayList<String> getmType() {
        return mType;
    }

    public void setmType(ArrayList<String> mType) {
        this.mType = mType;
    }

    public ArrayList<String> getmClass() {
        return mClass;
    }

    public void setmClass(ArrayList<String> mClass) {
        this.mClass = mClass;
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
}
