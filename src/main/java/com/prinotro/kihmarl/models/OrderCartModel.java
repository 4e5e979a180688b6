/*
 * Holds one shopping-cart line as plain string fields, filled and read through getters and
 * setters. Only getJSONObject builds on them: it turns the product id, count, price and total into
 * a JSON object. The other fields (name, image, row id, item URL, discount) stay on the object and
 * are not part of that JSON.
 */
package com.prinotro.kihmarl.models;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCartModel {
    private String mItemId;
    private String mItemQty;
    private String mItemName;
    private String mItemPrice;
    private String mAmount;
    private String mImageurl;
    private String rowId;
    private String mItemUrl;
    private String mDiscount;

    public String getmImageurl() {
        return mImageurl;
    }

    public void setmImageurl(String mImageurl) {
        this.mImageurl = mImageurl;
    }

    public String getmItemId() {
        return mItemId;
    }

    public void setmItemId(String mItemId) {
        this.mItemId = mItemId;
    }

    public String getmItemName() {
        return mItemName;
    }

    public void setmItemName(String mItemName) {
        this.mItemName = mItemName;
    }

    public String getmItemQty() {
        return mItemQty;
    }

    public void setmItemQty(String mItemQty) {
        this.mItemQty = mItemQty;
    }

    public String getmItemPrice() {
        return mItemPrice;
    }

    public void setmItemPrice(String mItemPrice) {
        this.mItemPrice = mItemPrice;
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getmItemUrl() {
        return mItemUrl;
    }

    public void setmItemUrl(String mItemUrl) {
        this.mItemUrl = mItemUrl;
    }

    public String getmDiscount() {
        return mDiscount;
    }

    public void setmDiscount(String mDiscount) {
        this.mDiscount = mDiscount;
    }

    public String getmAmount() {
        return mAmount;
    }

    public void setmAmount(String mAmount) {
        this.mAmount = mAmount;
    }

    /**
     * Builds a new JSONObject on every call, so changes made after a call do not reach objects
     * already returned. With org.json, putting a null value removes the key, so an unset field is
     * simply missing from the JSON. The return type is Object, so callers must cast to use
     * JSONObject methods.
     */
    public Object getJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ProductId", getmItemId());
            jsonObject.put("Count", getmItemQty());
            jsonObject.put("Price", getmItemPrice());
            jsonObject.put("Total", getmAmount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
