/*
 * Holds a product list entry on top of ParentModel: restaurant and cuisine ids, title, dish count,
 * description, an active flag, a single image URL and a list of image models. The getters and
 * setters only store and return values. Dish count and the active flag are strings, so callers
 * parse or compare them.
 */
package com.prinotro.kihmarl.models;

import java.util.ArrayList;

public class ProductListModel extends ParentModel {
    private String mRestaurantId;
    private String mCuisineId;
    private String mTitle;
    private String mDishCount;
    private String mDescription;
    /**
     * The active flag is text, so how it is read (for example "true" against "1") depends on the
     * code that compares it.
     */
    private String mActive;
    private String mImageUrl;

    /**
     * Kept apart from mImageUrl and set on its own; the list is stored and returned by reference,
     * so changes to it go straight into this model.
     */
    private ArrayList<ProductImageModel> mImage;

    public String getmCuisineId() {
        return mCuisineId;
    }

    public void setmCuisineId(String mCuisineId) {
        this.mCuisineId = mCuisineId;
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

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getmDishCount() {
        return mDishCount;
    }

    public void setmDishCount(String mDishCount) {
        this.mDishCount = mDishCount;
    }

    public String getmActive() {
        return mActive;
    }

    public void setmActive(String mActive) {
        this.mActive = mActive;
    }

    public String getmImageUrl() {
        return mImageUrl;
    }

    public void setmImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public ArrayList<ProductImageModel> getmImage() {
        return mImage;
    }

    public void setmImage(ArrayList<ProductImageModel> mImage) {
        this.mImage = mImage;
    }
}
