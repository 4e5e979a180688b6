package com.prinotro.kihmarl.models;

import java.io.Serializable;

/**
 * One help-and-support ticket or one question to the pharmacist, as the list endpoints return it.
 * Comment is the staff's reply; it travels to the detail screens as the Serializable extra "model".
 */
public class FeedbackModel implements Serializable {

    private String mFeedBackId;
    private String mUserId;
    private String mCreateTime;
    private String mMessage;
    private String mTitle;
    private String mEmail;
    private String mPhoneNumber;
    private String mComment;
    private String mType;

    public void setmFeedBackId(String mFeedBackId) {
        this.mFeedBackId = mFeedBackId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getmCreateTime() {
        return mCreateTime;
    }

    public void setmCreateTime(String mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    public String getmMessage() {
        return mMessage;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setmEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public void setmPhoneNumber(String mPhoneNumber) {
        this.mPhoneNumber = mPhoneNumber;
    }

    public String getmComment() {
        return mComment;
    }

    public void setmComment(String mComment) {
        this.mComment = mComment;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }
}
