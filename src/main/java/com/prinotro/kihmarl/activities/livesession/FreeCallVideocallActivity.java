package com.prinotro.kihmarl.activities.livesession;

/**
 * The free or test video call of an appointment: the scheduled call's screen, whose timer reports "freecall";
 * when its time is over the test call is recorded as made (the appointment itself stays as it is).
 */
public class FreeCallVideocallActivity extends VideocallActivity {

    @Override
    protected String timerStatus() {
        return "freecall";
    }

    @Override
    protected String doneUrl() {
        return super.doneUrl() + "&Testcall=true";
    }

    /** Marks the free call on screen done. */
    public static void doneAppointmentAPI() {
        VideocallActivity.doneAppointmentAPI();
    }
}
