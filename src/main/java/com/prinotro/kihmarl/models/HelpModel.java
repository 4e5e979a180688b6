package com.prinotro.kihmarl.models;

/**
 * One help-and-support message: what the user wrote and the support team's reply ("null" until
 * someone answers).
 */
public class HelpModel {

    private String mCreateTime;
    private String mMessage;
    private String mComment;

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

    public String getmComment() {
        return mComment;
    }

    public void setmComment(String mComment) {
        this.mComment = mComment;
    }
}
