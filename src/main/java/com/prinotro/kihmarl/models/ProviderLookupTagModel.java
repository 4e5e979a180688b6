/*
 * Holds one tag, with its name and id as strings, on top of ParentModel and marked Serializable.
 * There is one getter and one setter per field.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;

public class ProviderLookupTagModel extends ParentModel implements Serializable {
    private String mTagName;
    private String mDoctorTagId;

    public String getmTagName() {
        return mTagName;
    }

    public void setmTagName(String mTagName) {
        this.mTagName = mTagName;
    }

    public String getmDoctorTagId() {
        return mDoctorTagId;
    }

    public void setmDoctorTagId(String mDoctorTagId) {
        this.mDoctorTagId = mDoctorTagId;
    }
}
