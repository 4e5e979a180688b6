package com.prinotro.kihmarl.activities.livesession;

/**
 * The free or test video call: the scheduled call's screen, whose timer reports "freecall".
 */
public class FreeCallVideocallActivity extends VideocallActivity {

    @Override
    protected String timerStatus() {
        return "freecall";
    }

    /** Marks the free call on screen done. */
    public static void doneAppointmentAPI() {
        VideocallActivity.doneAppointmentAPI();
    }
}
