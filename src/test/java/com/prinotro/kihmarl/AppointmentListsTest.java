/*
 * Drives the appointment screens end to end under Robolectric. Each test logs in a fresh patient
 * on its own device id and seeds appointments through the booking screen or the backend helpers.
 * It then opens each next screen from the intent the previous one started and asserts both on what
 * is shown and on the records left in Store. tapRow and text are the shared steps. Replies arrive
 * asynchronously, so most waits poll with Loopers.idleUntil under a timeout instead of a single
 * idle.
 */
package com.prinotro.kihmarl;

import static com.prinotro.kihmarl.HospitalsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.prinotro.kihmarl.activities.appoinments.AppoinmentDetailActivity;
import com.prinotro.kihmarl.activities.appoinments.AppoinmentListActivity;
import com.prinotro.kihmarl.activities.appoinments.FixDoctorAppoinment;
import com.prinotro.kihmarl.activities.callspecialist.CallSessionListActivity;
import com.prinotro.kihmarl.activities.dialog.VideoTimerDialog;
import com.prinotro.kihmarl.activities.livesession.AudioLiveSessionActivity;
import com.prinotro.kihmarl.activities.livesession.FreeCallVideocallActivity;
import com.prinotro.kihmarl.activities.location.VideocallLocationActivity;
import com.prinotro.kihmarl.activities.videosession.VideoCallListActivity;
import com.prinotro.kihmarl.activities.videosession.VideoHinitTutorialActivity;
import com.prinotro.kihmarl.activities.videosession.VideoSessionListActivity;
import com.prinotro.kihmarl.stubs.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;

/** My appointments: booked and listed, details, the older video list, its hint, a free call, the map, audio calls. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentListsTest {

    /** Waits for the list's rows and taps one; returns what it opens. */
    static Intent tapRow(Activity screen, int list, int count, int position) {
        ListView rows = (ListView) screen.findViewById(list);
        // Waiting for an exact row count, not just a non-null adapter, keeps the click off a
        // partly loaded list. The wait is bounded at 10 000 ms.
        Loopers.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == count, 10_000);
        // The row view is built fresh from the adapter instead of read from the ListView's
        // children, so this works before the list has laid anything out. The click reaches only
        // listeners set on that row view.
        rows.getAdapter().getView(position, null, rows).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each started screen
        // can be read only once.
        return shadowOf(screen).getNextStartedActivity();
    }

    static String text(Activity screen, int id) {
        // The TextView cast lets the same helper read EditText and Button labels. An id not in the
        // layout gives null and the call throws.
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void inPersonAppointmentWithAChosenDoctor_isListedWithItsDetails() throws Exception {
        Application app = TestSupport.device("device-ap-9");
        String me = AppointmentsTest.user(app, "device-ap-9");
        // The same date value feeds the date picker and the expected StartTime, so the assertion
        // holds on whatever day the test runs.
        LocalDate wednesday = AppointmentBookingTest.next(DayOfWeek.WEDNESDAY);
        // The doctor, department and hospital ids arrive as extras, and the slot and date extras
        // are left empty. The test therefore picks both through the UI.
        FixDoctorAppoinment booking = start(FixDoctorAppoinment.class, new Intent(app, FixDoctorAppoinment.class)
                .putExtra("docName", "Dr. Nadia Khan").putExtra("docDept", "Emergency medicine").putExtra("docId", "203")
                .putExtra("depId", "13").putExtra("apptType", app.getString(R.string.doctor_appt_direct)).putExtra("apptTypeId", "1")
                .putExtra("countryid", "1").putExtra("hospialid", "102").putExtra("timeslote", "").putExtra("date", "")
                .putExtra("fetchschedule", "true"));
        // as a user waits for the screen to show the doctor's hospital, which the booking sends
        Loopers.idleUntil(() -> ((android.widget.Spinner) booking.findViewById(R.id.spnHospital)).getAdapter() != null, 10_000);
        AppointmentBookingTest.pickDate(booking, R.id.edtDate, wednesday);
        // Tapping lnrFetchSchedule requests the picked day's slots. The grid below must reach
        // exactly six entries before one is chosen.
        booking.findViewById(R.id.lnrFetchSchedule).performClick();
        GridView slots = (GridView) booking.findViewById(R.id.gridViewTime);
        Loopers.idleUntil(() -> slots.getAdapter() != null && slots.getAdapter().getCount() == 6, 10_000);
        // Position 5 is the last of the six slots, and the assertion below expects it to start at
        // 16:30. A null view is enough because the pick is made by position.
        slots.performItemClick(null, 5, 0);
        ((EditText) booking.findViewById(R.id.edtReason)).setText("Follow-up");
        booking.findViewById(R.id.btnBook).performClick();
        // nextStarted is given a 10 000 ms bound, since the list screen is started only after the
        // booking request has replied.
        Intent listed = TestSupport.nextStarted(booking, 10_000);
        assertEquals(AppoinmentListActivity.class.getName(), listed.getComponent().getClassName());
        // At this point the UI booking is the patient's only record. Its StartTime therefore
        // proves that slot 5 is the one booked.
        assertEquals(wednesday + "T16:30:00", Store.list(Store.APPOINTMENTS, me).get(0).getString("StartTime"));

        // with a second appointment, the list draws both rows
        TestSupport.post("https://api.clinic.example/api//Appointment/AddAppointment", new JSONObject()
                .put("PatientId", me).put("DoctorId", "204").put("Type", "1").put("AppointmentDate", wednesday.plusDays(7) + "T00:00:00Z")
                .put("StartTime", wednesday.plusDays(7) + "T09:00:00").put("EndTime", wednesday.plusDays(7) + "T09:30:00")
                .put("DepartmentId", "12").put("Reason", "Check-up").put("Time", "09:00 AM - 09:30 AM"));
        // The list is launched with the exact intent the booking started, so any extras it carries
        // reach the list.
        AppoinmentListActivity list = start(AppoinmentListActivity.class, listed);
        // Two rows are expected: the UI booking and the one posted directly. Row 0 is tapped, and
        // the details asserted below are those of the UI booking.
        Intent detail = tapRow(list, R.id.lstMenus, 2, 0);
        // getChildCount counts only laid-out row views, so the main looper is idled first to let
        // the ListView draw its rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ListView) list.findViewById(R.id.lstMenus)).getChildCount());
        AppoinmentDetailActivity screen = start(AppoinmentDetailActivity.class, detail);
        assertEquals("Dr. Nadia Khan", text(screen, R.id.edtDocName));
        // The hospital name is not among the extras. It comes from hospital id 102, which was sent
        // with the booking.
        assertEquals("Bayside Emergency Centre", text(screen, R.id.edtHospital));
        assertEquals("Requested", text(screen, R.id.btnApptStaus));
        assertEquals("Follow-up", text(screen, R.id.edtReason));
        // A Requested appointment offers Cancel but no Join, as the next line checks.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnCancel).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btnJoinSession).getVisibility());
    }

    @Test
    public void olderVideoList_opensTheHint_andAFreeTestCallIsRecordedWithoutEndingTheAppointment() throws Exception {
        Application app = TestSupport.device("device-ap-14");
        String me = AppointmentsTest.user(app, "device-ap-14");
        // With paid true the record becomes Approved. replace then rewrites it with Amount 500, so
        // the detail screen's fee display can be checked.
        String id = AppointmentsTest.book(me, LocalDate.now().plusDays(6), "10:30", "11:00", true);
        Store.replace(Store.APPOINTMENTS, me, "AppointmentId", id, AppointmentsTest.stored(me, id).put("Amount", "500"));

        VideoSessionListActivity list = start(VideoSessionListActivity.class, new Intent(app, VideoSessionListActivity.class));
        list.findViewById(R.id.imgHint).performClick();
        // Reading the hint's intent here clears it from the queue. tapRow below then returns the
        // detail screen's intent.
        assertEquals(VideoHinitTutorialActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        AppoinmentDetailActivity detail = start(AppoinmentDetailActivity.class, tapRow(list, R.id.lstMenus, 1, 0));
        assertEquals("Approved", text(detail, R.id.btnApptStaus));
        // paid stores PaymentId as "pay_" plus the appointment id, which the detail screen shows
        // unchanged.
        assertEquals("pay_" + id, text(detail, R.id.edtpaymentID));
        assertEquals("500", text(detail, R.id.edtAmount)); // a fee shorter than "400.0000" is shown whole
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnJoinSession).getVisibility());
        // a short screen timeout is raised for the call and put back when the call screen closes
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15_000);
        // The free call raises SCREEN_OFF_TIMEOUT from 15 000 ms to 1 800 000 ms, which is 30
        // minutes, before the call screen starts.
        detail.findViewById(R.id.btnFreecall).performClick();
        assertEquals(1_800_000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        Intent free = shadowOf(detail).getNextStartedActivity();
        assertEquals(FreeCallVideocallActivity.class.getName(), free.getComponent().getClassName());

        // A controller is used instead of start so the test can drive pause, stop and destroy
        // itself, and then check that the timeout is put back.
        ActivityController<FreeCallVideocallActivity> screen = Robolectric.buildActivity(FreeCallVideocallActivity.class, free).setup();
        FreeCallVideocallActivity call = screen.get();
        FrameLayout doctor = (FrameLayout) call.findViewById(R.id.subscriber_container);
        // The call is waited on until exactly one view has been added to subscriber_container.
        Loopers.idleUntil(() -> doctor.getChildCount() == 1, 10_000);
        // Advancing the main looper's clock by 30 minutes lets the call's timer run out, and the
        // timer dialog read next appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        VideoTimerDialog over = (VideoTimerDialog) ShadowDialog.getLatestDialog();
        over.findViewById(R.id.buttonOk).performClick();
        // OK on the dialog must make the call screen finish itself before the test tears it down.
        Loopers.idleUntil(call::isFinishing, 10_000);
        screen.pause().stop().destroy();
        // The 15 000 ms value is checked only after destroy, so the restore must happen by the end
        // of the teardown callbacks.
        assertEquals(15_000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        JSONObject stored = AppointmentsTest.stored(me, id);
        // The test call is recorded with IsTestcall "true" while Status stays Approved, so the
        // appointment is not ended by it.
        assertEquals("true", stored.getString("IsTestcall"));
        assertEquals("Approved", stored.getString("Status"));
    }

    @Test
    public void videoConsultationCard_showsTheDoctorsPlaceOnTheMap() throws Exception {
        Application app = TestSupport.device("device-ap-16");
        String me = AppointmentsTest.user(app, "device-ap-16");
        String id = AppointmentsTest.book(me, LocalDate.now().plusDays(7), "12:00", "12:30", true);
        Store.replace(Store.APPOINTMENTS, me, "AppointmentId", id, AppointmentsTest.stored(me, id).put("Amount", "500"));
        AppointmentBookingTest.answered(); // counts the requests from here on
        // The lifecycle is driven step by step so the screen can leave and return before its first
        // reply lands.
        ActivityController<VideoCallListActivity> screen = Robolectric.buildActivity(VideoCallListActivity.class,
                new Intent(app, VideoCallListActivity.class)).create().start().resume();
        screen.pause().resume().visible(); // left and back before the list came: its one card is still listed once
        VideoCallListActivity list = screen.get();
        ListView rows = (ListView) list.findViewById(R.id.mainListView);
        // The wait covers both the counted requests and the adapter, so the fetch made on resume
        // has also replied before the row count is read.
        Loopers.idleUntil(() -> AppointmentBookingTest.answered() && rows.getAdapter() != null, 10_000);
        // Exactly one row shows that the second fetch did not add the card twice.
        assertEquals(1, rows.getAdapter().getCount());
        // a fee shorter than "400.0000" is shown whole
        assertEquals("$ 500", ((android.widget.TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.txtAmount)).getText().toString());
        // getView builds a new row on each call. The map icon is clicked on a fresh view, not the
        // one whose amount was read.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.img_map).performClick();
        Intent where = shadowOf(list).getNextStartedActivity();
        assertEquals(VideocallLocationActivity.class.getName(), where.getComponent().getClassName());
        VideocallLocationActivity map = start(VideocallLocationActivity.class, where);
        GoogleMap google = HospitalsTest.map(map, R.id.map);
        // The location screen adds its marker after the map is ready, so the marker count is
        // polled instead of read at once.
        Loopers.idleUntil(() -> google.getMarkers().size() == 1, 5_000);
        assertEquals(10.6549, google.getMarkers().get(0).getPosition().latitude, 1e-6);
        assertEquals(-61.5019, google.getMarkers().get(0).getPosition().longitude, 1e-6);
        assertEquals("City General Hospital", google.getMarkers().get(0).getTitle());

        // once that appointment is gone, the empty list on return shows no card
        Store.removeById(Store.APPOINTMENTS, "AppointmentId", id);
        // Resuming fetches the list again. answered waits for that reply, and a count of zero
        // shows the adapter drops the old card.
        screen.pause().resume();
        Loopers.idleUntil(AppointmentBookingTest::answered, 10_000);
        assertEquals(0, rows.getAdapter().getCount());
    }

    @Test
    public void audioCallAppointments_areListed_andAnApprovedOneIsJoined() throws Exception {
        Application app = TestSupport.device("device-ap-18");
        String me = AppointmentsTest.user(app, "device-ap-18");
        LocalDate monday = AppointmentBookingTest.next(DayOfWeek.MONDAY);
        // Type 2 is posted straight to the backend, and the reply's appointmentId keys the later
        // lookups.
        JSONObject reply = TestSupport.post("https://api.clinic.example/api//Appointment/AddAppointment", new JSONObject()
                .put("PatientId", me).put("DoctorId", "204").put("Type", "2").put("AppointmentDate", monday + "T00:00:00Z")
                .put("StartTime", monday + "T16:00:00").put("EndTime", monday + "T16:20:00")
                .put("DepartmentId", "12").put("Reason", "Results").put("Time", "04:00 PM - 04:20 PM"));
        String id = reply.getString("appointmentId");
        // Marking the appointment paid and approved is what makes the detail screen offer Join.
        AppointmentsTest.paid(me, id);

        CallSessionListActivity list = start(CallSessionListActivity.class, new Intent(app, CallSessionListActivity.class));
        // tapRow waits for the single audio appointment before opening its details.
        AppoinmentDetailActivity detail = start(AppoinmentDetailActivity.class, tapRow(list, R.id.lstMenus, 1, 0));

        assertEquals("Dr. Kevin Ali", text(detail, R.id.edtDocName));
        detail.findViewById(R.id.btnJoinSession).performClick();
        Intent join = shadowOf(detail).getNextStartedActivity();
        assertEquals(AudioLiveSessionActivity.class.getName(), join.getComponent().getClassName());
        AudioLiveSessionActivity call = start(AudioLiveSessionActivity.class, join);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // it asks for the session after 3 s
        // A SessionId written on the stored appointment shows that the call screen set up its
        // session on the backend.
        Loopers.idleUntil(() -> !AppointmentsTest.stored(me, id).optString("SessionId").isEmpty(), 10_000);
        View controls = call.findViewById(R.id.relMediaIcons);
        // The media controls show only once the session is under way, so their visibility is
        // polled.
        Loopers.idleUntil(() -> controls.getVisibility() == View.VISIBLE, 10_000);

        // a call booked meanwhile shows after a pull on the list, and the spinner stops
        TestSupport.post("https://api.clinic.example/api//Appointment/AddAppointment", new JSONObject()
                .put("PatientId", me).put("DoctorId", "204").put("Type", "2").put("AppointmentDate", monday + "T00:00:00Z")
                .put("StartTime", monday + "T16:20:00").put("EndTime", monday + "T16:40:00")
                .put("DepartmentId", "12").put("Reason", "Review").put("Time", "04:20 PM - 04:40 PM"));
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.findViewById(R.id.swipe_refresh_layout);
        ListView rows = (ListView) list.findViewById(R.id.lstMenus);
        // The pull runs the list's refresh. The wait needs both the new row count of 2 and the
        // spinner stopped, so a refresh that never clears its spinner fails the wait.
        TestSupport.pull(swipe);
        Loopers.idleUntil(() -> rows.getAdapter().getCount() == 2 && !swipe.isRefreshing(), 10_000);
    }
}
