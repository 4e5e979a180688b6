package com.prinotro.kihmarl.models;

/**
 * One row of the child vaccination schedule: the vaccines due a number of months after birth.
 */
public class VaccinationScheduleModel {

    private String mNumberOfMonths;
    private String mDescription;

    public String getmNumberOfMonths() {
        return mNumberOfMonths;
    }

    public void setmNumberOfMonths(String mNumberOfMonths) {
        this.mNumberOfMonths = mNumberOfMonths;
    }

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }
}
