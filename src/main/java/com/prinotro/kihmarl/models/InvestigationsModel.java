/*
 * Holds one investigation entry as strings: a category id and name, the investigations text and
 * its id, a remark, a date and a record id. It is a serializable bean exposed through getters and
 * setters.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;

public class InvestigationsModel implements Serializable {

    /**
     * Most field names are a lowercase m followed by a lowercase word, so their accessors become
     * getMcategoryid and similar, while mRecordID keeps the getmRecordID form. Callers must use
     * these exact names.
     */
    private String mcategoryid, mcategoryName, minvestigations, mremark, mdate, mRecordID, minvestigationsid;

    public String getMinvestigationsid() {
        return minvestigationsid;
    }

    public void setMinvestigationsid(String minvestigationsid) {
        this.minvestigationsid = minvestigationsid;
    }

    public String getmRecordID() {
        return mRecordID;
    }

    public void setmRecordID(String mRecordID) {
        this.mRecordID = mRecordID;
    }
    public String getMcategoryid() {
        return mcategoryid;
    }

    public void setMcategoryid(String mcategoryid) {
        this.mcategoryid = mcategoryid;
    }

    public String getMcategoryName() {
        return mcategoryName;
    }

    public void setMcategoryName(String mcategoryName) {
        this.mcategoryName = mcategoryName;
    }

    public String getMinvestigations() {
        return minvestigations;
    }

    public void setMinvestigations(String minvestigations) {
        this.minvestigations = minvestigations;
    }

    public String getMremark() {
        return mremark;
    }

    public void setMremark(String mremark) {
        this.mremark = mremark;
    }

    public String getMdate() {
        return mdate;
    }

    public void setMdate(String mdate) {
        this.mdate = mdate;
    }
}
