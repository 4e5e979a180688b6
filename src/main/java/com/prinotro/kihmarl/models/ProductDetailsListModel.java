/*
 * Holds the full details of one product as strings and lists on top of ParentModel: ids, title,
 * price, discount, stock, description, cuisine, rating, terms, cooking time, locations and images.
 * Each field has a getter and setter and nothing is validated or converted. Price, discount and
 * stock are text, so callers parse them before doing arithmetic.
 */
package com.prinotro.kihmarl.models;

import java.util.ArrayList;

public class ProductDetailsListModel extends ParentModel {

    private String mId;
    private String mRestaurantId;
    private String mTitle;
    private String mPrice;
    private String mDiscount;
    private String mStockQuantity;
    private String mDescription;
    private String mCuisine;
    private String mCuisineId;
    /**
     * A single image URL is kept apart from the mImage list. The two are set separately and never
     * synced, so one can be filled while the other is null.
     */
    private String mImageurl;
    private ArrayList<String> mAvailableLocations;
    private String mRating;
    private String mTerms;
    private String mCookingTime;

    /**
     * The list is stored and returned by reference, the same as mAvailableLocations, so a caller
     * that changes the returned list changes this model's data.
     */
    private ArrayList<ProductImageModel> mImage;

    public String getmTerms() {
        return mTerms;
    }

    public void setmTerms(String mTerms) {
        this.mTerms = mTerms;
    }

    public String getmRating() {
        return mRating;
    }

    public void setmRating(String mRating) {
        this.mRating = mRating;
    }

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

    /**
     * Returns the stored list itself, or null if it was never set, so callers check for null
     * before iterating.
     */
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
