package com.prinotro.kihmarl.models;

import java.util.Date;

/**
 * A schedule row still to come: its due date and its position in the list.
 */
public class VaccinationScheduleAppoinmentModel {

    private Date date;
    private int position;

    public VaccinationScheduleAppoinmentModel(Date date, int position) {
        this.date = date;
        this.position = position;
    }

    public Date getDate() {
        return date;
    }

    public int getposition() {
        return position;
    }

    @Override
    public String toString() {
        return position + ": " + date;
    }
}
