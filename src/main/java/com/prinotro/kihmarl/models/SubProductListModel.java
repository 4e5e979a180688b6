/*
 * Carries one product record as mutable string fields plus two lists, with an id and a restaurant
 * id linking it to its owner. Each value is set and read through a matching accessor pair that
 * performs no checks.
 */
package com.prinotro.kihmarl.models;

import java.util.ArrayList;

public class SubProductListModel extends ParentModel {
    private String mId;
    private String mRestaurantId;
    private String mTitle;
    /**
     * Price, discount and stock quantity are kept as text, so any arithmetic or comparison needs
     * the caller to parse them and deal with null or non-numeric values.
     */
    private String mPrice;
    private String mDiscount;
    private String mStockQuantity;
    private String mDescription;
    private String mCuisine;
    private String mCuisineId;
    /**
     * This single image text field is separate from the mImage list below; the two are set
     * independently and nothing here keeps them consistent.
     */
    private String mImageurl;
    /**
     * Both list fields are stored and returned by reference with no copy, so an edit through a
     * getter alters this object's state. Each list stays null until its setter is called.
     */
    private ArrayList<String> mAvailableLocations;
    private ArrayList<ProductImageModel> mImage;
    private String mCookingTime;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmRestaurantId() {
        return mRestaurantId;
    }

    public void setmRestaurantId(String mRestaurantId) {
        this.mRestaurantId = mRestaurantId;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmPrice() {
        return mPrice;
    }

    public void setmPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public String getmDiscount() {
        return mDiscount;
    }

    public void setmDiscount(String mDiscount) {
        this.mDiscount = mDiscount;
    }

    public String getmStockQuantity() {
        return mStockQuantity;
    }

    public void setmStockQuantity(String mStockQuantity) {
        this.mStockQuantity = mStockQuantity;
    }

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getmCuisine() {
        return mCuisine;
    }

    public void setmCuisine(String mCuisine) {
        this.mCuisine = mCuisine;
    }

    public String getmCuisineId() {
        return mCuisineId;
    }

    public void setmCuisineId(String mCuisineId) {
        this.mCuisineId = mCuisineId;
    }

    public String getmImageurl() {
        return mImageurl;
    }

    public void setmImageurl(String mImageurl) {
        this.mImageurl = mImageurl;
    }

    public ArrayList<String> getmAvailableLocations() {
        return mAvailableLocations;
    }

    public void setmAvailableLocations(ArrayList<String> mAvailableLocations) {
        this.mAvailableLocations = mAvailableLocations;
    }

    public ArrayList<ProductImageModel> getmImage() {
        return mImage;
    }

    public void setmImage(ArrayList<ProductImageModel> mImage) {
        this.mImage = mImage;
    }

    public String getmCookingTime() {
        return mCookingTime;
    }

    public void setmCookingTime(String mCookingTime) {
        this.mCookingTime = mCookingTime;
    }
}
