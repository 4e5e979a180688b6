package com.prinotro.kihmarl.models;

/**
 * One search suggestion: an id, a name and its type (a country, a practitioner or a department).
 */
public class SearchModel {
    private String mId;
    private String mName;
    private String mType;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }
}
