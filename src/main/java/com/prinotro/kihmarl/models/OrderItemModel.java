/*
 * Holds one order line (dish id, count, unit price, discount, total) as strings, with a getter and
 * setter for each field. Nothing here computes the total from count, unit price and discount, so a
 * caller that changes one must set the total itself.
 */
package com.prinotro.kihmarl.models;

public class OrderItemModel {
    private String mDishId;
    private String mCount;
    private String mUnitPrice;
    private String mDiscount;
    private String mTotal;

    public String getmDishId() {
        return mDishId;
    }

    public void setmDishId(String mDishId) {
        this.mDishId = mDishId;
    }

    public String getmCount() {
        return mCount;
    }

    public void setmCount(String mCount) {
        this.mCount = mCount;
    }

    public String getmUnitPrice() {
        return mUnitPrice;
    }

    public void setmUnitPrice(String mUnitPrice) {
        this.mUnitPrice = mUnitPrice;
    }

    public String getmDiscount() {
        return mDiscount;
    }

    public void setmDiscount(String mDiscount) {
        this.mDiscount = mDiscount;
    }

    public String getmTotal() {
        return mTotal;
    }

    public void setmTotal(String mTotal) {
        this.mTotal = mTotal;
    }
}
