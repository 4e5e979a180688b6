/*
 * Covers booking a video consultation up to the payment page, the video consultation list, and
 * cancelling from it. It also provides helpers that the other appointment tests reuse: user
 * registers and logs in a patient, book posts an AddAppointment request as the booking screen
 * does, paid rewrites a record as paid and approved, and stored finds a record. book and paid must
 * run after user, because they key records by the patient id user returns. Each test starts from
 * its own device id, so the records it asserts on belong only to its own patient.
 */
package com.prinotro.kihmarl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.prinotro.kihmarl.activities.dialog.CancelAppoiDialog;
import com.prinotro.kihmarl.activities.videosession.AddVideoSessionActivity;
import com.prinotro.kihmarl.activities.videosession.PaymentActivity;
import com.prinotro.kihmarl.activities.videosession.VideoCallListActivity;
import com.prinotro.kihmarl.manager.HorizontalListView;
import com.prinotro.kihmarl.stubs.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

/** Book a video consultation up to the (unpaid) payment page, my video consultations, cancel. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {

    /** Dr. Ravi (202), the video cardiologist of hospital 101, works 10:00–13:00 every day. */
    static final String DOCTOR = "202";

    static String user(Application app, String deviceId) throws Exception {
        // newMemberId gives every registration a fresh member id, while the phone number stays
        // fixed.
        JSONObject reply = TestSupport.register(TestSupport.newMemberId(), "5550808080", deviceId);
        // The patient id comes from PatientData.PatientRecordId in the registration reply, and
        // Store and logIn key on it.
        String id = reply.getJSONObject("PatientData").getString("PatientRecordId");
        TestSupport.logIn(app, id, deviceId);
        return id;
    }

    /** Books a video slot on the backend as the booking screen does; marks it paid when asked. Returns the appointment id. */
    static String book(String patientId, LocalDate day, String start, String end, boolean paid) throws Exception {
        // Type 3, hospital 101 and department 11 go with DOCTOR. Time carries only the start, for
        // example "10:30" for a 10:30 to 11:00 slot.
        JSONObject reply = TestSupport.post("https://api.clinic.example/api//Appointment/AddAppointment", new JSONObject()
                .put("PatientId", patientId).put("DoctorId", DOCTOR).put("Type", "3").put("AppointmentDate", day + "T00:00:00Z")
                .put("CountryId", "1").put("HospitalId", "101").put("StartTime", day + "T" + start + ":00")
                .put("EndTime", day + "T" + end + ":00").put("DepartmentId", "11").put("Reason", "").put("Time", start));
        String id = reply.getString("appointmentId");
        if (paid) {
            paid(patientId, id);
        }
        return id;
    }

    /** The stand-in takes no payment: a paid, approved appointment is written to its store here. */
    static void paid(String patientId, String appointmentId) throws Exception {
        // The stored record is replaced by itself plus payment fields. PaymentId becomes "pay_"
        // plus the id, and both Status and AppointmentStatus become Approved. If the appointment
        // is not stored, stored returns null and put throws NullPointerException.
        Store.replace(Store.APPOINTMENTS, patientId, "AppointmentId", appointmentId, stored(patientId, appointmentId)
                .put("PaymentId", "pay_" + appointmentId).put("PaymentStatus", "Success").put("Status", "Approved").put("AppointmentStatus", "Approved"));
    }

    static JSONObject stored(String patientId, String appointmentId) {
        // This is a linear scan over the patient's records, comparing AppointmentId as a string.
        // Records without that field never match, and the method returns null when nothing
        // matches.
        for (JSONObject a : Store.list(Store.APPOINTMENTS, patientId)) {
            if (a.optString("AppointmentId").equals(appointmentId)) {
                return a;
            }
        }
        return null;
    }

    @Test
    public void bookVideoConsultationTomorrow_reachesThePaymentPage_andLeavingItReleasesTheSlot() throws Exception {
        Application app = TestSupport.device("device-ap-1");
        String me = user(app, "device-ap-1");

        AppointmentBookingTest.answered(); // counts the requests from here on
        // The activity is built without an intent, so it starts from its own defaults rather than
        // from any chosen doctor or date.
        AddVideoSessionActivity booking = Robolectric.buildActivity(AddVideoSessionActivity.class).setup().get();
        HorizontalListView dates = (HorizontalListView) booking.findViewById(R.id.spnDate);
        // as a user waits for today's slots before picking tomorrow
        Loopers.idleUntil(() -> dates.getAdapter() != null && dates.getAdapter().getCount() == 3 && AppointmentBookingTest.answered(), 10_000);
        dates.performItemClick(null, 1, 0); // Tomorrow
        Button book = (Button) booking.findViewById(R.id.btnBook);
        android.support.v7.widget.RecyclerView times = (android.support.v7.widget.RecyclerView) booking.findViewById(R.id.spnTime);
        // DOCTOR's 10:00 to 13:00 day split into six slots gives 30 minutes each. Book is already
        // visible here, so a slot is selected on load.
        Loopers.idleUntil(() -> AppointmentBookingTest.answered() && times.getAdapter() != null && times.getAdapter().getItemCount() == 6, 10_000);
        assertEquals(android.view.View.VISIBLE, book.getVisibility());
        // tapping the chosen slot again deselects it and hides Book; a reloaded time list forgets the earlier pick
        booking.TimeClick(0);
        // TimeClick(0) undid the existing pick, so Book is hidden again.
        assertEquals(android.view.View.GONE, book.getVisibility());
        booking.TimeClick(1);
        // The adapter object is kept so the wait below can tell when a new time list has replaced
        // it.
        Object tomorrows = times.getAdapter();
        booking.DocClick(0); // the doctor deselected
        booking.DocClick(0); // and chosen again: tomorrow's slots load anew
        // Comparing adapter identity, not item count, detects the reload, because tomorrow's list
        // again has six slots.
        Loopers.idleUntil(() -> AppointmentBookingTest.answered() && times.getAdapter() != tomorrows, 10_000);
        // Slot 1 is 10:00 plus one 30-minute step, so it starts at 10:30, matching the StartTime
        // asserted below.
        booking.TimeClick(1);
        assertEquals(android.view.View.VISIBLE, book.getVisibility());

        book.performClick();
        Intent payment = TestSupport.nextStarted(booking, 10_000);
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());

        List<JSONObject> mine = Store.list(Store.APPOINTMENTS, me);
        assertEquals(1, mine.size());
        JSONObject appointment = mine.get(0);
        assertEquals(DOCTOR, appointment.getString("DoctorId"));
        assertEquals("3", appointment.getString("Type"));
        assertEquals("Requested", appointment.getString("Status"));
        assertEquals(LocalDate.now().plusDays(1) + "T10:30:00", appointment.getString("StartTime"));
        // The booking's OrderId is forwarded to the payment page as the "orderid" extra.
        assertEquals(appointment.getString("OrderId"), payment.getStringExtra("orderid"));

        // the payment page takes no payment; going back releases the booking
        PaymentActivity page = Robolectric.buildActivity(PaymentActivity.class, payment).setup().get();
        // offline, the system back keeps the page and the booking, and says why
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The current network info is saved so it can be restored after the offline check.
        NetworkInfo online = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null active network makes the device look offline to ConnectivityManager.
        network.setActiveNetworkInfo(null);
        page.onBackPressed();
        assertFalse("offline back left the payment page", page.isFinishing());
        assertEquals(app.getString(R.string.common_error_msg), ShadowToast.getTextOfLatestToast());
        // Offline, the booking stays stored, and there is still exactly one record.
        assertEquals(1, Store.list(Store.APPOINTMENTS, me).size());
        // With the network restored, the header's back arrow is used instead of the system back.
        network.setActiveNetworkInfo(online);
        ((android.widget.ImageView) page.getSupportActionBar().getCustomView().findViewById(R.id.custom_header_iv_left)).performClick();
        Loopers.idleUntil(page::isFinishing, 10_000);
        // Leaving the payment page online deletes the unpaid booking from the store.
        assertTrue(Store.list(Store.APPOINTMENTS, me).isEmpty());
    }

    @Test
    public void videoConsultationList_showsMine_andCancelMarksItCancelled() throws Exception {
        Application app = TestSupport.device("device-ap-2");
        String me = user(app, "device-ap-2");
        LocalDate day = LocalDate.now().plusDays(3);
        String first = book(me, day, "11:00", "11:30", true);
        String unpaid = book(me, day, "11:30", "12:00", false);

        VideoCallListActivity list = Robolectric.buildActivity(VideoCallListActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.mainListView);
        // The wait is for two drawn child rows, not just the adapter, because the rows are read
        // through getChildAt.
        Loopers.idleUntil(() -> rows.getAdapter() != null && rows.getChildCount() == 2, 10_000);
        // a card shows its summary folded, its details unfolded once tapped
        android.view.View row = rows.getChildAt(0);
        // Folded, the card shows its status, and its cancel area is not shown.
        assertTrue(row.findViewById(R.id.txtApptStaus).isShown() && !row.findViewById(R.id.relCancel).isShown());
        assertEquals("Approved", ((TextView) row.findViewById(R.id.txtApptStaus)).getText().toString());
        assertEquals("$ 400.", ((TextView) row.findViewById(R.id.txtAmount)).getText().toString());
        rows.performItemClick(row, 0, 0);
        assertTrue(row.findViewById(R.id.relCancel).isShown());
        // The day label is zero-padded to two digits, so the 5th reads "05".
        assertEquals(String.format("%02d", day.getDayOfMonth()), ((TextView) row.findViewById(R.id.title_day_label)).getText().toString());

        // the unpaid booking is gone from the server by the time its card is cancelled: the cancellation fails
        Store.removeById(Store.APPOINTMENTS, "AppointmentId", unpaid);
        android.view.View gone = rows.getChildAt(1);
        // The second card is unfolded so its cancel area can be clicked.
        rows.performItemClick(gone, 1, 1);
        assertTrue(gone.findViewById(R.id.relCancel).isShown());
        gone.findViewById(R.id.relCancel).performClick();
        AppointmentBookingTest.answered(); // counts the requests from here on
        ((CancelAppoiDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_yes).performClick();
        Loopers.idleUntil(AppointmentBookingTest::answered, 10_000);
        // The deleted appointment makes the cancel request fail, and the screen shows
        // health_erroemsg as a toast.
        assertEquals(app.getString(R.string.health_erroemsg), ShadowToast.getTextOfLatestToast());

        // The paid card stays unfolded from the earlier tap, so its cancel area can be clicked
        // straight away.
        row.findViewById(R.id.relCancel).performClick();
        CancelAppoiDialog dialog = (CancelAppoiDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.btn_yes).performClick();
        // The success toast is polled, since it appears only after the cancel request replies.
        Loopers.idleUntil(() -> app.getString(R.string.appoinment_success_cancellationmsg).equals(ShadowToast.getTextOfLatestToast()), 10_000);
        // The record is kept and only its Status changes to Cancelled.
        assertEquals("Cancelled", stored(me, first).getString("Status"));
    }
}
