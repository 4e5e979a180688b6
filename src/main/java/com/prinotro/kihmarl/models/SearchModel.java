package com.prinotro.kihmarl.models;

/**
 * One row of the local search table: the id, name and type (hospital, department, ...) of a search hit.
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
