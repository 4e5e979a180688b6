/*
 * Drives the call, consultation, feedback and second-opinion screens under Robolectric against the
 * test backend. The helper answered feeds a push body to the Firebase messaging service, registers
 * the ring tone with ShadowMediaPlayer, answers the ringing screen and returns the intent that the
 * answer started. The helper connected then waits until the call screen has put one view in each
 * of its video containers. The other tests put an appointment model into a Bundle, start a screen
 * with it, and check the validation toasts, the next screen started and the records left in Store.
 * CallsAndOpinionTest reuses both helpers.
 */
package com.prinotro.kihmarl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.firebase.messaging.RemoteMessage;
import com.prinotro.kihmarl.activities.feedback.AppoinmentFeedbackActivity;
import com.prinotro.kihmarl.activities.feedback.FeedbackListActivity;
import com.prinotro.kihmarl.activities.livesession.FreeCallVideocallActivity;
import com.prinotro.kihmarl.activities.livesession.VideoLiveSessionActivity;
import com.prinotro.kihmarl.activities.livesession.VideoNewSessionActivity;
import com.prinotro.kihmarl.activities.secondopinion.MedicalOpinionActivity;
import com.prinotro.kihmarl.activities.secondopinion.MedicalOpinionLinkActivity;
import com.prinotro.kihmarl.activities.secondopinion.SecondOpinionActivity;
import com.prinotro.kihmarl.fcm.MyAndroidFirebaseMsgService;
import com.prinotro.kihmarl.fcm.VideoCallNotification;
import com.prinotro.kihmarl.gcm.VideoGcmMeassage;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.models.AppoinmentModel;
import com.prinotro.kihmarl.stubs.Store;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.time.LocalDate;

/** A doctor's call and a test call answered, the live-session screens, feedback, second-opinion extras. */
@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {

    /** A push as Firebase hands it to the app, then the ringing screen answered. */
    static Intent answered(Application app, String body) {
        // setupService runs the service through its creation so onMessageReceived is called on a
        // created service; the text of the body decides which call screen the answer opens later.
        MyAndroidFirebaseMsgService service = Robolectric.setupService(MyAndroidFirebaseMsgService.class);
        service.onMessageReceived(new RemoteMessage.Builder("kihmarl@fcm.example").addData("body", body).build());
        // The ringing screen plays the raw ring resource, so the shadow player must know that
        // exact data source before the screen sets it; MediaInfo gives a 1000 ms length and no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.apple_ring),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Built with no intent, so the ringing screen can act only on state that the push left
        // behind.
        VideoGcmMeassage ringing = Robolectric.buildActivity(VideoGcmMeassage.class).setup().get();
        ringing.findViewById(R.id.buttonOk).performClick();
        // getNextStartedActivity returns null if the answer started nothing, and the callers read
        // the component at once, so a missed start fails with a NullPointerException.
        return shadowOf(ringing).getNextStartedActivity();
    }

    /**
     * Connection is judged by the views the screen adds to the subscriber and publisher
     * containers, with 10_000 passed to idleUntil as the wait bound.
     */
    static void connected(android.app.Activity call) {
        FrameLayout doctor = (FrameLayout) call.findViewById(R.id.subscriber_container);
        FrameLayout me = (FrameLayout) call.findViewById(R.id.publisher_container);
        // The check is == 1, not > 0, so a screen that added a second view to either container
        // would keep the wait going.
        Loopers.idleUntil(() -> doctor.getChildCount() == 1 && me.getChildCount() == 1, 10_000);
    }

    @Test
    public void doctorsCallAndTestCallPushes_areAnsweredOnTheirSessions() throws Exception {
        Application app = TestSupport.device("device-pu-3");
        String me = AppointmentsTest.user(app, "device-pu-3");
        // The final true books a paid appointment; CallsAndOpinionTest books with false and gets
        // an empty token array back, so the getJSONObject(0) below would fail for an unpaid
        // booking.
        String id = AppointmentsTest.book(me, LocalDate.now().plusDays(8), "10:00", "10:30", true);
        // the doctor opens the appointment's session and calls
        String session = new JSONArray(TestSupport.get("https://api.clinic.example/api/Appointment/VideoAppointmentToken?AppointmentId="
                + id + "&Type=3")).getJSONObject(0).getString("SessionId");
        // The body is comma-separated: a "Call from Doctor. Session ID is : " prefix with the
        // session id, then the doctor's name, then a picture path.
        Intent call = answered(app, "Call from Doctor. Session ID is : " + session + ",Dr. Ravi Persad,Images/doctor202.png");
        assertEquals(VideoCallNotification.class.getName(), call.getComponent().getClassName());
        // After the answer, the "call" preference reads back as the string "false".
        assertEquals("false", PrefernceManager.getaData(app, "call"));
        // The answered intent is passed on so that the screen joins the session named in the push.
        connected(Robolectric.buildActivity(VideoCallNotification.class, call).setup().get());

        // a test call of the same appointment
        Intent test = answered(app, "Test Code: " + id + ",Dr. Ravi Persad,Images/doctor202.png");
        // The "Test Code: " prefix sends the answer to FreeCallVideocallActivity, which receives
        // the appointment id as the ApptId extra.
        assertEquals(FreeCallVideocallActivity.class.getName(), test.getComponent().getClassName());
        assertEquals(id, test.getStringExtra("ApptId"));
        connected(Robolectric.buildActivity(FreeCallVideocallActivity.class, test).setup().get());
    }

    @Test
    public void liveSessionScreens_connectToTheAppointmentsSession() throws Exception {
        Application app = TestSupport.device("device-vs-4");
        String me = AppointmentsTest.user(app, "device-vs-4");
        String id = AppointmentsTest.book(me, LocalDate.now().plusDays(9), "11:00", "11:30", true);
        AppoinmentModel model = new AppoinmentModel();
        model.setId(id);
        model.setmType("3");
        Bundle extras = new Bundle();
        extras.putSerializable("model", model);
        // VideoNewSessionActivity fetches the OpenTok key first, VideoLiveSessionActivity uses the key kept
        VideoNewSessionActivity fresh = Robolectric.buildActivity(VideoNewSessionActivity.class,
                new Intent(app, VideoNewSessionActivity.class).putExtras(extras)).setup().get();
        // isShown is false while the view or any of its parents is hidden, so this shows that the
        // camera control is not yet visible.
        assertFalse(fresh.findViewById(R.id.btnCamera).isShown()); // no session yet: the controls wait for it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20)); // it asks for the session after 20 s
        // Waiting for the streams comes after the 20 s advance; without that advance the session
        // request would never run and the wait would time out.
        connected(fresh);
        assertTrue(fresh.findViewById(R.id.btnCamera).isShown());
        // The key is polled, not asserted once, because its request may finish after the streams
        // have appeared.
        Loopers.idleUntil(() -> "46000001".equals(PrefernceManager.getTockbox(app)), 10_000); // the key comes by a request of its own
        // This screen is built only once the key is stored, because it uses the key kept rather
        // than fetching one; building it earlier would leave it without a key.
        VideoLiveSessionActivity legacy = Robolectric.buildActivity(VideoLiveSessionActivity.class,
                new Intent(app, VideoLiveSessionActivity.class).putExtras(extras)).setup().get();
        // Three seconds of main-looper time are enough here, against the twenty the fresh screen
        // needed before it asked for the session.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        connected(legacy);
    }

    @Test
    public void feedbackAfterAVideoConsultation_isSentAsAHelpTicket() throws Exception {
        Application app = TestSupport.device("device-ap-17");
        String me = AppointmentsTest.user(app, "device-ap-17");
        AppoinmentModel model = new AppoinmentModel();
        // Yesterday's date, so the consultation is over; the date and times are ISO strings built
        // by appending "T..." to LocalDate.toString.
        LocalDate day = LocalDate.now().minusDays(1);
        model.setmType("3");
        model.setmAppointmentDate(day + "T00:00:00");
        model.setmStartTime(day + "T12:00:00");
        model.setmEndTime(day + "T12:30:00");
        model.setmDepartmentName("Cardiology");
        model.setmDoctor("Dr. Ravi Persad");
        Bundle extras = new Bundle();
        extras.putSerializable("model", model);
        AppoinmentFeedbackActivity form = Robolectric.buildActivity(AppoinmentFeedbackActivity.class,
                new Intent(app, AppoinmentFeedbackActivity.class).putExtras(extras)).setup().get();
        // With type "3", the form opens with the video-feedback title already filled in.
        assertEquals(app.getString(R.string.feedback_title_video), ((EditText) form.findViewById(R.id.txtTitle)).getText().toString());
        form.findViewById(R.id.btnSubmit).performClick();
        // The first submit, with name, email and phone empty, gives only the warning toast and
        // starts no screen.
        assertEquals(app.getString(R.string.contact_warningmsg), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etxtName)).setText("Maya Singh");
        ((EditText) form.findViewById(R.id.etxtEmail)).setText("maya@mail.example");
        ((EditText) form.findViewById(R.id.etxtPhone)).setText("5551234567");
        form.findViewById(R.id.btnSubmit).performClick();
        // Three seconds of looper time let the ticket request and its reply run before the test
        // looks for the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // TestSupport.nextStarted waits up to 10_000 for the form to start its next screen, which
        // is the feedback list.
        Intent list = TestSupport.nextStarted(form, 10_000);
        assertEquals(FeedbackListActivity.class.getName(), list.getComponent().getClassName());
        // The ticket is the first help post stored for this user, and its Message joins the
        // department and the doctor with a comma.
        JSONObject ticket = Store.list(Store.HELP_POSTS, me).get(0);
        assertTrue(ticket.getString("Message").contains("Cardiology,Dr. Ravi Persad"));
        assertEquals("maya@mail.example", ticket.getString("Email"));
    }

    @Test
    public void secondOpinion_infoPageHelplineAndShortRequest() throws Exception {
        Application app = TestSupport.device("device-so-2");
        String me = AppointmentsTest.user(app, "device-so-2");
        MedicalOpinionActivity form = Robolectric.buildActivity(MedicalOpinionActivity.class).setup().get();
        // the info page
        form.findViewById(R.id.relMedicalopinion).performClick();
        // A click on the info row starts MedicalOpinionLinkActivity, and that intent is used as-is
        // to build the page.
        Intent info = shadowOf(form).getNextStartedActivity();
        assertEquals(MedicalOpinionLinkActivity.class.getName(), info.getComponent().getClassName());
        MedicalOpinionLinkActivity page = Robolectric.buildActivity(MedicalOpinionLinkActivity.class, info).setup().get();
        // endsWith leaves the host out of the check and pins only the path of the loaded page.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/wap_pages/second-opinion.html"));
        // the helpline
        ((ImageView) form.getSupportActionBar().getCustomView().findViewById(R.id.custom_header_iv_right)).performClick();
        Intent dial = shadowOf(form).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number; it places no call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // the short request
        SecondOpinionActivity simple = Robolectric.buildActivity(SecondOpinionActivity.class).setup().get();
        simple.findViewById(R.id.btnSubmit).performClick();
        // An empty description gives the description toast and sends nothing.
        assertEquals(app.getString(R.string.message_description), ShadowToast.getTextOfLatestToast());
        ((EditText) simple.findViewById(R.id.etxtDesc)).setText("A second view on my knee surgery");
        simple.findViewById(R.id.btnSubmit).performClick();
        // The success toast comes after the request has been answered, so the test polls for it.
        Loopers.idleUntil(() -> app.getString(R.string.successfully_send_opinion).equals(ShadowToast.getTextOfLatestToast()), 10_000);
        // The request is stored under "secondOpinions" for this user, and the text typed is kept
        // as Reason.
        assertEquals("A second view on my knee surgery", Store.list("secondOpinions", me).get(0).getString("Reason"));
    }
}
