/*
 * Runs whole patient flows under Robolectric against the test backend and its Store. The flows are
 * a paid video consultation that runs to its end and opens feedback, a second-opinion request from
 * the home screen through checkout, an appointment-call push through its notification and ringing
 * screen, and a video reminder posted on a clock tick. The tests share state through preferences
 * that the app writes, such as ApptId, appintcall and videolist, and through Store records that
 * are read back after the screens finish. Time is moved forward on the main looper, so timers such
 * as the call's end and delayed requests fire inside the test.
 */
package com.prinotro.kihmarl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.firebase.messaging.RemoteMessage;
import com.prinotro.kihmarl.activities.common.DashBoardActivity;
import com.prinotro.kihmarl.activities.dialog.MessageDialog;
import com.prinotro.kihmarl.activities.dialog.VideoTimerDialog;
import com.prinotro.kihmarl.activities.feedback.AppoinmentFeedbackActivity;
import com.prinotro.kihmarl.activities.livesession.VideocallActivity;
import com.prinotro.kihmarl.activities.secondopinion.MedicalOpinionActivity;
import com.prinotro.kihmarl.fcm.MyAndroidFirebaseMsgService;
import com.prinotro.kihmarl.gcm.VideoGcmMeassage;
import com.prinotro.kihmarl.manager.HorizontalListView;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.models.AppoinmentModel;
import com.prinotro.kihmarl.stubs.Store;
import com.razorpay.PaymentData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

/** A video consultation to its end and feedback, a second opinion (unpaid), a call push answered, a reminder. */
@RunWith(RobolectricTestRunner.class)
public class CallsAndOpinionTest {

    @Test
    public void videoConsultation_connects_andWhenTheTimeIsOverIsCompletedWithFeedback() throws Exception {
        Application app = TestSupport.device("device-vs-1");
        String me = AppointmentsTest.user(app, "device-vs-1");
        String id = AppointmentsTest.book(me, LocalDate.now().plusDays(4), "12:00", "12:30", true);
        String unpaid = AppointmentsTest.book(me, LocalDate.now().plusDays(4), "12:30", "13:00", false);
        // An unpaid booking gets the empty array "[]" from the token request, so only the paid
        // appointment can be joined.
        assertEquals("[]", TestSupport.get("https://api.clinic.example/api/Appointment/VideoAppointmentToken?AppointmentId=" + unpaid + "&Type=3"));

        AppoinmentModel model = new AppoinmentModel();
        model.setId(id);
        model.setmType("3");
        model.setmAppointmentDate(LocalDate.now().plusDays(4) + "T00:00:00");
        model.setmStartTime(LocalDate.now().plusDays(4) + "T12:00:00");
        model.setmEndTime(LocalDate.now().plusDays(4) + "T12:30:00");
        Bundle extras = new Bundle();
        extras.putSerializable("model", model);
        // The call screen receives the id and type both as plain extras and inside the serialized
        // model.
        Intent join = new Intent(app, VideocallActivity.class).putExtra("ApptId", id).putExtra("ApptType", "3").putExtras(extras);
        VideocallActivity call = Robolectric.buildActivity(VideocallActivity.class, join).setup().get();
        CallScreensTest.connected(call);
        // The key is stored in preferences once the call has connected, and CallScreensTest waits
        // for this same value.
        assertEquals("46000001", PrefernceManager.getTockbox(app));

        // Thirty minutes is the 12:00 to 12:30 slot; moving the main looper that far lets the
        // call's end timer fire and show VideoTimerDialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        VideoTimerDialog over = (VideoTimerDialog) ShadowDialog.getLatestDialog();
        assertNotNull(over);
        // OK on the time-over dialog starts the feedback screen, and the appointment is then
        // stored with Status "Completed".
        over.findViewById(R.id.buttonOk).performClick();
        Intent feedback = TestSupport.nextStarted(call, 10_000);
        assertEquals(AppoinmentFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("Completed", AppointmentsTest.stored(me, id).getString("Status"));
    }

    @Test
    public void secondOpinion_isStored_opensTheCheckout_andStaysUnpaid() throws Exception {
        Application app = TestSupport.device("device-so-1");
        String me = SignUpTest.profiled(app, "device-so-1");
        // from the home's "Second Opinion"; the home's vitals button bounces for ever, so frames follow the clock
        ShadowChoreographer.setPaused(true);
        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // Each poll moves the clock 10 ms and stops once the features list exists and the country
        // list has been saved to preferences, because the form's spinner is filled from that list.
        Loopers.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return home.findViewById(R.id.listFeatures) != null && !PrefernceManager.getaData(app, "countrylist").isEmpty();
        }, 10_000);
        ((HorizontalListView) home.findViewById(R.id.listFeatures)).performItemClick(null, 3, 0);
        MedicalOpinionActivity form = Robolectric.buildActivity(MedicalOpinionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Spinner countries = (Spinner) form.findViewById(R.id.spnCounry);
        // The spinner holds two countries, taken from the country list that the home screen saved.
        assertEquals(2, countries.getCount());
        // The listener is called directly, because setting a selection in a test does not reliably
        // call it.
        countries.getOnItemSelectedListener().onItemSelected(countries, countries.getSelectedView(), 0, 0); // picks Trinidad
        // The name field is filled from the profile that SignUpTest.profiled created.
        assertEquals("Ann", ((EditText) form.findViewById(R.id.edtName)).getText().toString());
        // fields and values are paired by index, so the two arrays must stay the same length and
        // in the same order.
        int[] fields = {R.id.edtAge, R.id.edtContactPerson, R.id.edtContactNo, R.id.edtEmail, R.id.edtCity, R.id.edtspecialization,
                R.id.edttreatingdr, R.id.edttreatinghospital, R.id.edtcomplaint, R.id.edtdetailed_disc};
        String[] values = {"34", "Ana", "5551234567", "maya@mail.example", "Port of Spain", "Cardiology", "Dr. Lee", "City General",
                "Chest pain", "Pain when climbing stairs"};
        ((EditText) form.findViewById(R.id.edtAge)).setText("");
        form.findViewById(R.id.btnSubmit).performClick();
        // idle() runs the posted work so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.message_age), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        form.findViewById(R.id.btnSubmit).performClick();
        // A valid form stores the request and then starts the payment library's checkout activity.
        Intent checkout = TestSupport.nextStarted(form, 10_000);
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        // the fee as converted: 51 USD at the stand-in's 90 / 1.08 rupees a dollar, whole rupees, in paise
        assertEquals("424900", new JSONObject(checkout.getStringExtra("OPTIONS")).getString("amount"));
        // Store.all spans every user, so the records are filtered by PatientRecordId; if there
        // were several, the last match would be kept.
        List<JSONObject> requests = Store.all("secondOpinions");
        JSONObject mine = null;
        for (JSONObject r : requests) {
            if (r.optString("PatientRecordId").equals(me)) {
                mine = r;
            }
        }
        assertNotNull(mine);
        assertEquals("Chest pain", mine.getString("ChiefMedicalComplaint"));
        // The first spinner position is stored as CountryId "1".
        assertEquals("1", mine.getString("CountryId"));
        // The request is stored unpaid before any payment arrives.
        assertEquals(false, mine.getBoolean("Paid"));

        // the checkout answers unpaid here; play its success callback
        PaymentData paid = new PaymentData();
        // The PaymentData filler is not public, so reflection with setAccessible reaches it; it
        // gets the payment id, the order id of this request and a signature.
        Method fill = PaymentData.class.getDeclaredMethod("R$$r_", JSONObject.class);
        fill.setAccessible(true);
        fill.invoke(paid, new JSONObject().put("razorpay_payment_id", "pay_so1").put("razorpay_order_id", mine.getString("OrderId"))
                .put("razorpay_signature", "sig"));
        // The form's success callback is called directly, as the checkout would call it.
        form.onPaymentSuccess("pay_so1", paid);
        // the "request sent, upload your reports" prompt follows the stand-in's answer, which takes no payment
        Loopers.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog, 10_000);
        // If no record has this SecondOpinionId the loop asserts nothing, so the test relies on
        // the record found earlier still being there.
        for (JSONObject r : Store.all("secondOpinions")) {
            if (r.optString("SecondOpinionId").equals(mine.getString("SecondOpinionId"))) {
                assertEquals(false, r.getBoolean("Paid"));
            }
        }
    }

    @Test
    public void appointmentCallPush_ringsAndAnsweringJoinsTheCall() throws Exception {
        Application app = TestSupport.device("device-pu-1");
        AppointmentsTest.user(app, "device-pu-1");
        MyAndroidFirebaseMsgService service = Robolectric.setupService(MyAndroidFirebaseMsgService.class);
        // The "Appointment Code: " body stores the id as ApptId and sets appintcall to "true".
        service.onMessageReceived(new RemoteMessage.Builder("kihmarl@fcm.example")
                .addData("body", "Appointment Code: 42,Dr. Ravi Persad,Images/doctor202.png").build());
        assertEquals("42", PrefernceManager.getaData(app, "ApptId"));
        assertEquals("true", PrefernceManager.getaData(app, "appintcall"));
        // a tap on the call's notification opens the ringing screen
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 0's content intent holds a saved intent aimed at the ringing screen, which
        // is how a tap opens that screen.
        assertEquals(VideoGcmMeassage.class.getName(), shadowOf(shadowOf(notifications).getNotification(0).contentIntent)
                .getSavedIntent().getComponent().getClassName());

        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                "android.resource://" + app.getPackageName() + "/" + R.raw.apple_ring), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        // With no intent, the ringing screen shows the doctor's name and the appointment-call
        // wording from what the push stored.
        VideoGcmMeassage ringing = Robolectric.buildActivity(VideoGcmMeassage.class).setup().get();
        assertEquals("Dr. Ravi Persad", ((android.widget.TextView) ringing.findViewById(R.id.txtDocName)).getText().toString());
        assertEquals("Incoming appointment call", ((android.widget.TextView) ringing.findViewById(R.id.txtIncomming)).getText().toString());
        ringing.findViewById(R.id.buttonOk).performClick();
        // Answering starts VideocallActivity with the stored id as ApptId and resets appintcall to
        // "false".
        Intent joined = shadowOf(ringing).getNextStartedActivity();
        assertEquals(VideocallActivity.class.getName(), joined.getComponent().getClassName());
        assertEquals("42", joined.getStringExtra("ApptId"));
        assertEquals("false", PrefernceManager.getaData(app, "appintcall"));
        // the same push as the receiver hands it on stores only the id, not the doctor's name and picture
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("body", "Appointment Code: 43,Dr. Ravi Persad,Images/doctor202.png"));
        // idle() delivers the broadcast; the receiver then overwrites ApptId with 43.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("43", PrefernceManager.getaData(app, "ApptId"));
    }

    @Test
    public void videoReminder_isPostedSixteenMinutesBefore() throws Exception {
        Application app = TestSupport.device("device-pu-6");
        // The start is 16 minutes ahead with seconds included, in the format the reminder parses.
        String start = LocalDateTime.now().plusMinutes(16).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
        // The reminder reads its calls from the videolist preference, a JSON array whose entries
        // have Type "3" and a StartTime.
        PrefernceManager.saveaData(app, "videolist", new JSONArray().put(new JSONObject().put("Type", "3").put("StartTime", start)).toString());
        // A TIME_TICK broadcast makes the app check its video list and post a reminder for the
        // call 16 minutes away.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted for the single call in the list.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // it gives the call's own time
        java.util.Date at = java.util.Date.from(LocalDateTime.parse(start).withSecond(0).atZone(java.time.ZoneId.systemDefault()).toInstant());
        assertEquals("You have an appointment at " + at, shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString());
    }
}
