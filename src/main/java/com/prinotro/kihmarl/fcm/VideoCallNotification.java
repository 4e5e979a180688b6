package com.prinotro.kihmarl.fcm;

import com.prinotro.kihmarl.activities.livesession.VideocallActivity;
import com.prinotro.kihmarl.manager.PrefernceManager;

/**
 * The call a doctor places (the "Session ID" push, answered on VideoGcmMeassage): the video call screen on the
 * session the push named (pref OpenTokId), with a token for it.
 */
public class VideoCallNotification extends VideocallActivity {

    @Override
    protected String tokenUrl() {
        return "https://api.clinic.example/api/Appointment/VideoAppointmentToken?SessionId=" + PrefernceManager.getaData(this, "OpenTokId");
    }
}
