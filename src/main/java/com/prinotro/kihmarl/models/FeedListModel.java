/*
 * Holds one feed item as eight strings set and read through plain accessors. It does not implement
 * Serializable, so it cannot be put into an Intent extra as a Serializable object.
 */
package com.prinotro.kihmarl.models;

/**
 * One health feed: its text, banner image, like count and whether this user likes it
 * (likestatus "1") or not ("0").
 */
public class FeedListModel {

    private String mId;
    private String mTitle;
    private String mDescription;
    private String mCreatedDate;
    private String mBannerImage;
    private String mStatus;
    /**
     * The like count is text; changing it after a like means parsing, adding and writing back,
     * e.g. "12" becomes "13", and a null or non-numeric count makes the parse throw.
     */
    private String mFeedLikeCount;
    /**
     * Its accessors are getmlikestatus and setmlikestatus, all lower case after get and set.
     */
    private String mlikestatus;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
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

    public String getmCreatedDate() {
        return mCreatedDate;
    }

    public void setmCreatedDate(String mCreatedDate) {
        this.mCreatedDate = mCreatedDate;
    }

    public String getmBannerImage() {
        return mBannerImage;
    }

    public void setmBannerImage(String mBannerImage) {
        this.mBannerImage = mBannerImage;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getmFeedLikeCount() {
        return mFeedLikeCount;
    }

    public void setmFeedLikeCount(String mFeedLikeCount) {
        this.mFeedLikeCount = mFeedLikeCount;
    }

    public String getmlikestatus() {
        return mlikestatus;
    }

    public void setmlikestatus(String mlikestatus) {
        this.mlikestatus = mlikestatus;
    }
}
