/*
 * Stores one medical report entry as strings: date, file number, result, image, test name, notes
 * and test id. It is a serializable bean with only the implicit no-argument constructor, so every
 * field starts null until its setter runs.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;

public class MedicalReportModel implements Serializable {
    private String mDate;
    private String mFileNumber;
    private String mResult;
    private String mImage;
    /**
     * These three share one declaration but are independent fields, each with its own accessor
     * pair.
     */
    private String mTestName, mNotes,mTestId;

    public String getmTestId() {
        return mTestId;
    }

    public void setmTestId(String mTestId) {
        this.mTestId = mTestId;
    }

    public String getmNotes() {
        return mNotes;
    }

    public void setmNotes(String mNotes) {
        this.mNotes = mNotes;
    }

    public String getmTestName() {
        return mTestName;
    }

    public void setmTestName(String mTestName) {
        this.mTestName = mTestName;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getmFileNumber() {
        return mFileNumber;
    }

    public void setmFileNumber(String mFileNumber) {
        this.mFileNumber = mFileNumber;
    }

    public String getmResult() {
        return mResult;
    }

    public void setmResult(String mResult) {
        this.mResult = mResult;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }


}
