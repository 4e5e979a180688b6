package com.prinotro.kihmarl.models;

/**
 * A country (location) of the pickers: its id and name.
 */
public class CountryListModel {
    private String mLoacId;
    private String mLocName;

    public String getmLoacId() {
        return mLoacId;
    }

    public void setmLoacId(String mLoacId) {
        this.mLoacId = mLoacId;
    }

    public String getmLocName() {
        return mLocName;
    }

    public void setmLocName(String mLocName) {
        this.mLocName = mLocName;
    }
}
