/*
 * Holds one plan record: name, number, a deductible amount and a coverage amount, each with its
 * own currency string, a partner id, and two lists of strings. The getters and setters only store
 * and return values. Amounts stay as text, so any arithmetic or currency matching is up to the
 * caller.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization writes the two lists too, and that works because ArrayList and String are
 * both Serializable.
 */
public class PlanModel implements Serializable {

    private String mPlanName;
    private String mPlanNumber;
    private String mDed_amount;
    private String mDed_currency;
    private String mCoverage_amount;
    private String mCoverage_currency;
    private String mTradingPartnerId;
    /**
     * The setter stores the caller's list reference and the getter hands back that same list, so
     * changes made through either reference show up in this object.
     */
    private ArrayList<String> mRetail;
    private ArrayList<String> mMail;

    public String getmPlanNumber() {
        return mPlanNumber;
    }

    public void setmPlanNumber(String mPlanNumber) {
        this.mPlanNumber = mPlanNumber;
    }

    public String getmPlanName() {
        return mPlanName;
    }

    public void setmPlanName(String mPlanName) {
        this.mPlanName = mPlanName;
    }

    public String getmDed_amount() {
        return mDed_amount;
    }

    public void setmDed_amount(String mDed_amount) {
        this.mDed_amount = mDed_amount;
    }

    public String getmDed_currency() {
        return mDed_currency;
    }

    public void setmDed_currency(String mDed_currency) {
        this.mDed_currency = mDed_currency;
    }

    public String getmCoverage_amount() {
        return mCoverage_amount;
    }

    public void setmCoverage_amount(String mCoverage_amount) {
        this.mCoverage_amount = mCoverage_amount;
    }

    public String getmCoverage_currency() {
        return mCoverage_currency;
    }

    public void setmCoverage_currency(String mCoverage_currency) {
        this.mCoverage_currency = mCoverage_currency;
    }

    public ArrayList<String> getmRetail() {
        return mRetail;
    }

    public void setmRetail(ArrayList<String> mRetail) {
        this.mRetail = mRetail;
    }

    public ArrayList<String> getmMail() {
        return mMail;
    }

    public void setmMail(ArrayList<String> mMail) {
        this.mMail = mMail;
    }

    public String getmTradingPartnerId() {
        return mTradingPartnerId;
    }

    public void setmTradingPartnerId(String mTradingPartnerId) {
        this.mTradingPartnerId = mTradingPartnerId;
    }
}
