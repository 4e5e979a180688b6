/*
 * Carries plain text fields through accessor pairs. They form three groups: a general id, name and
 * category; an item name and id; and condition fields with an id, a separate D-prefixed id, a
 * hint, a severity, a probability and a date. It is a serializable bean with only the implicit
 * no-argument constructor, so each field stays null until its setter runs.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;

public class InfermedicaModel implements Serializable {
    private String mId, mName, mCategory;
    private String mItemName, mItemID;
    /**
     * Probability, severity and date are stored as Strings, so any ordering or arithmetic on them
     * needs parsing by the caller. Compared as text, "10" sorts before "9".
     */
    private String mConditionname, mConditionid, mConditionDId, mConditionDHint, mConditionDSeverity, mConditionprobability, mDate;

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    /**
     * Kept apart from mConditionid, and each has its own setter, so filling one leaves the other
     * unchanged.
     */
    public String getmConditionDId() {
        return mConditionDId;
    }

    public void setmConditionDId(String mConditionDId) {
        this.mConditionDId = mConditionDId;
    }

    public String getmConditionDHint() {
        return mConditionDHint;
    }

    public void setmConditionDHint(String mConditionDHint) {
        this.mConditionDHint = mConditionDHint;
    }

    public String getmConditionDSeverity() {
        return mConditionDSeverity;
    }

    public void setmConditionDSeverity(String mConditionDSeverity) {
        this.mConditionDSeverity = mConditionDSeverity;
    }

    public String getmConditionprobability() {
        return mConditionprobability;
    }

    public void setmConditionprobability(String mConditionprobability) {
        this.mConditionprobability = mConditionprobability;
    }

    public String getmConditionname() {
        return mConditionname;
    }

    public void setmConditionname(String mConditionname) {
        this.mConditionname = mConditionname;
    }

    public String getmConditionid() {
        return mConditionid;
    }

    public void setmConditionid(String mConditionid) {
        this.mConditionid = mConditionid;
    }

    public String getmItemName() {
        return mItemName;
    }

    public void setmItemName(String mItemName) {
        this.mItemName = mItemName;
    }

    public String getmItemID() {
        return mItemID;
    }

    public void setmItemID(String mItemID) {
        this.mItemID = mItemID;
    }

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

    public String getmCategory() {
        return mCategory;
    }

    public void setmCategory(String mCategory) {
        this.mCategory = mCategory;
    }

}
