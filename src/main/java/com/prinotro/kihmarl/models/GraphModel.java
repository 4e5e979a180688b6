/*
 * Holds one reading: a tracker id, a date and eight value slots, all strings stored and returned
 * as is; any slot never set stays null.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;

/**
 * One health-tracker reading: its tracker type, date and up to eight values, all as sent by the server.
 */
public class GraphModel implements Serializable {
    private String trackerId;
    /**
     * The date's accessors are gettrackerDate and settrackerDate, with a lower-case t.
     */
    private String trackerDate;
    /**
     * The eight values have one getter each and no indexed access, so code that wants value n must
     * choose the getter by n; values are text and need parsing before plotting, e.g. "120" to 120.
     */
    private String value1, value2, value3, value4, value5, value6, value7, value8;

    public void setTrackerId(String trackerId) { this.trackerId = trackerId; }

    public String gettrackerDate() { return trackerDate; }

    public void settrackerDate(String trackerDate) { this.trackerDate = trackerDate; }

    public String getValue1() { return value1; }

    public void setValue1(String value1) { this.value1 = value1; }

    public String getValue2() { return value2; }

    public void setValue2(String value2) { this.value2 = value2; }

    public String getValue3() { return value3; }

    public void setValue3(String value3) { this.value3 = value3; }

    public String getValue4() { return value4; }

    public void setValue4(String value4) { this.value4 = value4; }

    public String getValue5() { return value5; }

    public void setValue5(String value5) { this.value5 = value5; }

    public String getValue6() { return value6; }

    public void setValue6(String value6) { this.value6 = value6; }

    public String getValue7() { return value7; }

    public void setValue7(String value7) { this.value7 = value7; }

    public String getValue8() { return value8; }

    public void setValue8(String value8) { this.value8 = value8; }
}
