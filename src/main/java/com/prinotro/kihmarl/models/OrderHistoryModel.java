/*
 * Holds the summary of one past order as plain string fields: id, creation date, completion flag,
 * total count, total price and an item value. All state is set through the setters, and nothing is
 * checked or converted.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;

/**
 * Serializable works because every field is a String, so Java serialization can write the whole
 * object.
 */
public class OrderHistoryModel implements Serializable {

    private String mId;
    private String mCreatedDate;
    /**
     * The completion flag is text, not a boolean, so callers must compare or parse it themselves.
     */
    private String mIsCompleted;
    private String mTotalCount;
    private String mTotalPrice;
    private String mItem;

    public String getmItem() {
        return mItem;
    }

    public void setmItem(String mItem) {
        this.mItem = mItem;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmCreatedDate() {
        return mCreatedDate;
    }

    public void setmCreatedDate(String mCreatedDate) {
        this.mCreatedDate = mCreatedDate;
    }

    public String getmIsCompleted() {
        return mIsCompleted;
    }

    public void setmIsCompleted(String mIsCompleted) {
        this.mIsCompleted = mIsCompleted;
    }

    public String getmTotalCount() {
        return mTotalCount;
    }

    public void setmTotalCount(String mTotalCount) {
        this.mTotalCount = mTotalCount;
    }

    public String getmTotalPrice() {
        return mTotalPrice;
    }

    public void setmTotalPrice(String mTotalPrice) {
        this.mTotalPrice = mTotalPrice;
    }
}
