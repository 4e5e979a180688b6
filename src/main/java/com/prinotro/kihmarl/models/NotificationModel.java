/*
 * Holds one notification as ten strings, set and read through plain accessors that store or return
 * each value unchanged. It does not implement Serializable, so it cannot be put into an Intent
 * extra as an object.
 */
package com.prinotro.kihmarl.models;

/**
 * One notification of the text-alert and infographic lists. NotificationType is "Push Messages",
 * "Picture Messages", "Audio Messages" or "Video Messages"; PushMessageTypeName picks a text
 * alert's icon.
 */
public class NotificationModel {

    private String mNotificationId;
    /**
     * The type is matched as exact text, so "Push Messages" and "push messages" differ under
     * equals; code that branches on it must use the same spelling.
     */
    private String mNotificationType;
    private String mPushMessageTypeName;
    private String mMessage;
    /**
     * Image and video URLs are separate fields; the class does not tie either one to the type, so
     * both may be null or both set.
     */
    private String mImageUrl;
    private String mVideoUrl;
    private String mTargetAudience;
    private String mStatus;
    private String mTitle;
    /**
     * The created date stays the text it was set to; no parsing happens here.
     */
    private String mCreatedDate;

    public void setmNotificationId(String mNotificationId) {
        this.mNotificationId = mNotificationId;
    }

    public String getmNotificationType() {
        return mNotificationType;
    }

    public void setmNotificationType(String mNotificationType) {
        this.mNotificationType = mNotificationType;
    }

    public String getmPushMessageTypeName() {
        return mPushMessageTypeName;
    }

    public void setmPushMessageTypeName(String mPushMessageTypeName) {
        this.mPushMessageTypeName = mPushMessageTypeName;
    }

    public String getmMessage() {
        return mMessage;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public String getmImageUrl() {
        return mImageUrl;
    }

    public void setmImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public String getmVideoUrl() {
        return mVideoUrl;
    }

    public void setmVideoUrl(String mVideoUrl) {
        this.mVideoUrl = mVideoUrl;
    }

    public void setmTargetAudience(String mTargetAudience) {
        this.mTargetAudience = mTargetAudience;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmCreatedDate() {
        return mCreatedDate;
    }

    public void setmCreatedDate(String mCreatedDate) {
        this.mCreatedDate = mCreatedDate;
    }
}
