/*
 * Drives each booking screen the way a user would under Robolectric, then checks the appointments
 * Store recorded. Each test signs in a user on its own device id and fills the form through shared
 * helpers: pick chooses spinner entries, pickDate and datePicked set dates, and fillForm and
 * bookOnForm run a whole form. Waiting rests on answered, which counts the Volley requests the app
 * queued but has not finished, so a step moves on only after the replies it caused have arrived.
 */
package com.prinotro.kihmarl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.prinotro.kihmarl.activities.appoinments.AddDoctorAppoinment;
import com.prinotro.kihmarl.activities.appoinments.AppoinmentListActivity;
import com.prinotro.kihmarl.activities.appoinments.CustomAppoinment;
import com.prinotro.kihmarl.activities.appoinments.LocationAppoinment;
import com.prinotro.kihmarl.activities.appoinments.NewAppoinmentActivity;
import com.prinotro.kihmarl.activities.callspecialist.CallSessionListActivity;
import com.prinotro.kihmarl.activities.callspecialist.NewCallSessionActivity;
import com.prinotro.kihmarl.activities.videosession.NewVideoSessionActivity;
import com.razorpay.PaymentData;
import com.prinotro.kihmarl.activities.doctors.DoctorDetailActivity;
import com.prinotro.kihmarl.activities.videosession.PaymentActivity;
import com.prinotro.kihmarl.controller.AppController;
import com.prinotro.kihmarl.manager.HorizontalListView;
import com.prinotro.kihmarl.stubs.Store;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The booking screens: in person (from my appointments' +), with the profile's doctor up to the payment page, a hospital service, a vaccination, an audio call, the Razorpay variants. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentBookingTest {

    /** The app's requests not yet answered, counted on the queue of the test that runs. */
    private static RequestQueue tracked;
    /**
     * A concurrent set, because Volley sends request events from its worker threads as well as
     * from the thread that queued the request.
     */
    private static final Set<Request<?>> PENDING = ConcurrentHashMap.newKeySet();

    /** Counts from the start of each test, so the requests a screen sends as it opens are counted too. */
    @Before
    public void trackRequests() {
        // Calling answered here is what attaches the listener; its result is ignored.
        answered();
    }

    /** True when every request the app queued since it was first called in this test has been answered. */
    static boolean answered() {
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // The set is cleared and a listener added only when the queue object differs from the
        // tracked one; calling again on the same queue adds no second listener, so each request is
        // counted once.
        if (queue != tracked) {
            tracked = queue;
            PENDING.clear();
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    // Queued requests enter the set and finished ones leave it; a request that
                    // never finishes keeps answered false until the wait runs out.
                    PENDING.add(request);
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    PENDING.remove(request);
                }
            });
        }
        return PENDING.isEmpty();
    }

    /**
     * Waits, as a user waits for the screen to load, until the spinner lists the item and no reply is on its
     * way, then picks it and waits for the replies the pick asks for, so no late reply refills a list after it.
     */
    static void pick(Spinner spinner, String item) {
        // The condition runs again and again until it returns true or the 10_000 limit passes; it
        // first waits for quiet, so a list still loading is never read half-filled.
        Loopers.idleUntil(() -> {
            if (!answered()) {
                return false;
            }
            // While the adapter is null the loop does not run and the condition stays false. Items
            // match by their String.valueOf text, so the label must equal an item's toString
            // exactly.
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
                if (item.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                    // setSelection runs only when the item is not already chosen; an item already
                    // selected still ends the wait with true.
                    if (spinner.getSelectedItemPosition() != i) {
                        spinner.setSelection(i);
                    }
                    return true;
                }
            }
            return false;
        }, 10_000);
        // Idling the main looper lets the selection listener run and queue its requests; the
        // second wait holds until they are answered, so the next pick sees the lists this pick
        // loaded.
        shadowOf(Looper.getMainLooper()).idle();
        Loopers.idleUntil(AppointmentBookingTest::answered, 10_000);
    }

    /** Picks the day in the date dialog the field opens. */
    static void pickDate(Activity screen, int field, LocalDate day) {
        // The click opens the field's date dialog; idling lets it show before datePicked looks for
        // it.
        screen.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        datePicked(day);
    }

    /** Sets the day in the open date dialog and confirms it. */
    static void datePicked(LocalDate day) {
        DatePickerDialog dialog = null;
        // Of the dialogs shown so far, the last one still showing that is a DatePickerDialog is
        // kept; if none is showing, dialog stays null and the next line throws, failing the test.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof DatePickerDialog && d.isShowing()) {
                dialog = (DatePickerDialog) d;
            }
        }
        // DatePicker months count from zero, so the LocalDate month is lowered by one, e.g. month
        // 3 becomes 2.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * TemporalAdjusters.next is strictly after today: asked for a Monday on a Monday, it returns
     * the Monday seven days later, never today.
     */
    static LocalDate next(DayOfWeek weekday) {
        return LocalDate.now().with(TemporalAdjusters.next(weekday));
    }

    @Test
    public void inPersonAppointment_isBookedWithItsReason() throws Exception {
        Application app = TestSupport.device("device-ap-3");
        String me = AppointmentsTest.user(app, "device-ap-3");
        // The Intent that the header's right icon starts is checked and then used to build the
        // booking form.
        AppoinmentListActivity list = Robolectric.buildActivity(AppoinmentListActivity.class).setup().get();
        ((android.widget.ImageView) list.getSupportActionBar().getCustomView().findViewById(R.id.custom_header_iv_right)).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(NewAppoinmentActivity.class.getName(), add.getComponent().getClassName());
        NewAppoinmentActivity screen = Robolectric.buildActivity(NewAppoinmentActivity.class, add).setup().get();
        // Country, hospital, department and doctor are picked in form order, and each pick waits
        // for the replies it caused before the next spinner is read.
        pick((Spinner) screen.findViewById(R.id.spnCountry), "Trinidad");
        pick((Spinner) screen.findViewById(R.id.spnHospital), "Bayside Emergency Centre");
        pick((Spinner) screen.findViewById(R.id.spnDptName), "Emergency medicine");
        pick((Spinner) screen.findViewById(R.id.spnDocName), "Dr. Nadia Khan");
        LocalDate monday = next(DayOfWeek.MONDAY);
        pickDate(screen, R.id.edtDate, monday);
        GridView slots = (GridView) screen.findViewById(R.id.gridViewTime);
        // Six slots for that Monday must be listed before one is tapped; position 1 is the slot
        // stored below as 14:30.
        Loopers.idleUntil(() -> slots.getAdapter() != null && slots.getAdapter().getCount() == 6, 10_000);
        screen.findViewById(R.id.lnrFetchSchedule).performClick();
        slots.performItemClick(null, 1, 0);
        // The first Book has no reason, so the screen must refuse it with the warning toast and
        // stay open; the second Book, with a reason, must finish it.
        screen.findViewById(R.id.btnBook).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.book_appoinment_warningmsg), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.edtReason)).setText("Sprained ankle");
        screen.findViewById(R.id.btnBook).performClick();
        Loopers.idleUntil(screen::isFinishing, 10_000);
        assertEquals(app.getString(R.string.appoinment_success_msg), ShadowToast.getTextOfLatestToast());
        // Exactly one appointment for this user shows the refused attempt stored nothing; its
        // fields tie it to doctor 203, type 1, the typed reason and the picked Monday slot.
        List<JSONObject> mine = Store.list(Store.APPOINTMENTS, me);
        assertEquals(1, mine.size());
        assertEquals("203", mine.get(0).getString("DoctorId"));
        assertEquals("1", mine.get(0).getString("Type"));
        assertEquals("Sprained ankle", mine.get(0).getString("Reason"));
        assertEquals(monday + "T14:30:00", mine.get(0).getString("StartTime"));
    }
    @Test
    public void appointmentWithTheDoctorFromTheProfile_reachesThePaymentPage() throws Exception {
        Application app = TestSupport.device("device-ap-4");
        String me = AppointmentsTest.user(app, "device-ap-4");
        DoctorDetailActivity profile = Robolectric.buildActivity(DoctorDetailActivity.class,
                new Intent(app, DoctorDetailActivity.class).putExtra("DoctorId", "202")).setup().get();
        // Waiting for the doctor's name shows the profile's reply has arrived before the booking
        // button is tapped.
        Loopers.idleUntil(() -> "Dr. Ravi Persad".contentEquals(((TextView) profile.findViewById(R.id.txtDocName)).getText()), 10_000);
        profile.findViewById(R.id.btnfixapp).performClick();
        Intent fix = shadowOf(profile).getNextStartedActivity();
        assertEquals(AddDoctorAppoinment.class.getName(), fix.getComponent().getClassName());

        AddDoctorAppoinment booking = Robolectric.buildActivity(AddDoctorAppoinment.class, fix).setup().get();
        HorizontalListView dates = (HorizontalListView) booking.findViewById(R.id.spnDate);
        // The wait also needs answered, so replies the screen sent while opening cannot arrive
        // after the date is picked.
        Loopers.idleUntil(() -> dates.getAdapter() != null && dates.getAdapter().getCount() == 2 && answered(), 10_000);
        dates.performItemClick(null, 1, 0); // Pick Date
        shadowOf(Looper.getMainLooper()).idle();
        LocalDate day = LocalDate.now().plusDays(2);
        datePicked(day);
        Loopers.idleUntil(AppointmentBookingTest::answered, 10_000); // that day's slots, not today's
        HorizontalListView times = (HorizontalListView) booking.findViewById(R.id.spnTime);
        Loopers.idleUntil(() -> times.getAdapter() != null && times.getAdapter().getCount() == 6, 10_000);
        // Position 2 of the six times is the slot stored below as 11:00.
        times.performItemClick(null, 2, 0);
        booking.findViewById(R.id.btnBook).performClick();
        // Booking here does not finish the screen but starts PaymentActivity; the stored OrderId
        // must equal the orderid extra, which links the appointment to the payment page.
        Intent payment = TestSupport.nextStarted(booking, 10_000);
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        List<JSONObject> mine = Store.list(Store.APPOINTMENTS, me);
        assertEquals(1, mine.size());
        assertEquals("202", mine.get(0).getString("DoctorId"));
        assertEquals(day + "T11:00:00", mine.get(0).getString("StartTime"));
        assertEquals(mine.get(0).getString("OrderId"), payment.getStringExtra("orderid"));
    }
    /** Fills a booking form (spinners, date, slot, reason) and taps Book. */
    static void bookOnForm(Activity screen, String hospital, String department, String doctor, LocalDate day, int slot, String reason) {
        fillForm(screen, hospital, department, doctor, day, slot, reason);
        screen.findViewById(R.id.btnBook).performClick();
    }

    /** Fills a booking form (spinners, date, slot, reason). */
    static void fillForm(Activity screen, String hospital, String department, String doctor, LocalDate day, int slot, String reason) {
        // A null hospital skips the country and hospital spinners; the callers pass null for the
        // hospital-service and audio-call screens.
        if (hospital != null) {
            pick((Spinner) screen.findViewById(R.id.spnCountry), "Trinidad");
            pick((Spinner) screen.findViewById(R.id.spnHospital), hospital);
        }
        pick((Spinner) screen.findViewById(R.id.spnDptName), department);
        pick((Spinner) screen.findViewById(R.id.spnDocName), doctor);
        pickDate(screen, R.id.edtDate, day);
        Loopers.idleUntil(AppointmentBookingTest::answered, 10_000); // the day's slots, not those the doctor's pick loaded
        GridView slots = (GridView) screen.findViewById(R.id.gridViewTime);
        // The wait needs more items than the slot index, e.g. slot 3 needs at least four, so the
        // tap below lands on a real slot.
        Loopers.idleUntil(() -> slots.getAdapter() != null && slots.getAdapter().getCount() > slot, 10_000);
        screen.findViewById(R.id.lnrFetchSchedule).performClick();
        slots.performItemClick(null, slot, 0);
        // A null reason leaves the field as the screen filled it, which the vaccination booking
        // relies on.
        if (reason != null) {
            ((EditText) screen.findViewById(R.id.edtReason)).setText(reason);
        }
    }

    /** What the checkout hands back after a payment (the checkout takes none here). */
    static PaymentData paid(String paymentId, String orderId) throws Exception {
        // Fills a PaymentData through its private setters by reflection: setters[i] receives
        // values[i], so the two arrays must keep the same order and length; e.g. paymentId
        // "pay_ap8" gives the signature "sig_pay_ap8".
        PaymentData data = new PaymentData();
        String[] setters = {"G__G_", "d__1_", "Q_$2$"}; // payment id, order id, signature
        String[] values = {paymentId, orderId, "sig_" + paymentId};
        for (int i = 0; i < setters.length; i++) {
            Method set = PaymentData.class.getDeclaredMethod(setters[i], String.class);
            set.setAccessible(true);
            set.invoke(data, values[i]);
        }
        return data;
    }

    @Test
    public void hospitalServiceAndVaccinationAppointments_areBooked() throws Exception {
        Application app = TestSupport.device("device-ap-5");
        String me = AppointmentsTest.user(app, "device-ap-5");
        LocalDate friday = next(DayOfWeek.FRIDAY);
        // the service's hospital comes chosen
        LocationAppoinment service = Robolectric.buildActivity(LocationAppoinment.class, new Intent(app, LocationAppoinment.class)
                .putExtra("hospitalid", "101").putExtra("countryid", "1").putExtra("fetchschedule", "true")).setup().get();
        LocalDate day = LocalDate.now().plusDays(10); // Dr. Ravi's days in the other tests are 1 to 9 days ahead
        // Slot 0 on the day ten days ahead is stored below as 10:00, with type 3.
        bookOnForm(service, null, "Cardiology", "Dr. Ravi Persad", day, 0, "Physiotherapy course");
        Loopers.idleUntil(service::isFinishing, 10_000);
        // the vaccine's name is the reason
        CustomAppoinment vaccine = Robolectric.buildActivity(CustomAppoinment.class, new Intent(app, CustomAppoinment.class)
                .putExtra("mTitle", "Measles, mumps and rubella").putExtra("mType", "vaccine")).setup().get();
        // The screen fills the reason from the mTitle extra; bookOnForm gets a null reason, so it
        // leaves that text in place.
        assertEquals("Measles, mumps and rubella", ((EditText) vaccine.findViewById(R.id.edtReason)).getText().toString());
        bookOnForm(vaccine, "City General Hospital", "General practice", "Dr. Asha Ramdial", friday, 3, null);
        Loopers.idleUntil(vaccine::isFinishing, 10_000);
        assertEquals(app.getString(R.string.appoinment_success_msg), ShadowToast.getTextOfLatestToast());

        // The two appointments are read in booking order: index 0 is the service with doctor 202,
        // index 1 the vaccine with doctor 201 at slot 3, stored as 10:30.
        List<JSONObject> mine = Store.list(Store.APPOINTMENTS, me);
        assertEquals(2, mine.size());
        assertEquals("202", mine.get(0).getString("DoctorId"));
        assertEquals("3", mine.get(0).getString("Type"));
        assertEquals(day + "T10:00:00", mine.get(0).getString("StartTime"));
        assertEquals("201", mine.get(1).getString("DoctorId"));
        assertEquals("Measles, mumps and rubella", mine.get(1).getString("Reason"));
        assertEquals(friday + "T10:30:00", mine.get(1).getString("StartTime"));
    }

    @Test
    public void audioCallWithASpecialist_isBooked() throws Exception {
        Application app = TestSupport.device("device-ap-7");
        String me = AppointmentsTest.user(app, "device-ap-7");
        LocalDate tuesday = next(DayOfWeek.TUESDAY);
        CallSessionListActivity list = Robolectric.buildActivity(CallSessionListActivity.class).setup().get();
        list.getSupportActionBar().getCustomView().findViewById(R.id.custom_header_iv_right).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        NewCallSessionActivity screen = Robolectric.buildActivity(NewCallSessionActivity.class, add).setup().get();
        // Slot 4 on the next Tuesday is stored as 17:20, with type 2, beside the in-person type 1
        // and the service's type 3.
        bookOnForm(screen, null, "General practice", "Dr. Kevin Ali", tuesday, 4, "Test results");
        Loopers.idleUntil(screen::isFinishing, 10_000);
        List<JSONObject> mine = Store.list(Store.APPOINTMENTS, me);
        assertEquals(1, mine.size());
        assertEquals("204", mine.get(0).getString("DoctorId"));
        assertEquals("2", mine.get(0).getString("Type"));
        assertEquals(tuesday + "T17:20:00", mine.get(0).getString("StartTime"));
    }

    @Test
    public void videoConsultationThroughTheCheckout_isBookedButStaysUnpaid() throws Exception {
        Application app = TestSupport.device("device-ap-8");
        String me = AppointmentsTest.user(app, "device-ap-8");
        LocalDate day = LocalDate.now().plusDays(5);
        // fillForm rather than bookOnForm, so only the Book tap runs under the German locale.
        NewVideoSessionActivity screen = Robolectric.buildActivity(NewVideoSessionActivity.class).setup().get();
        fillForm(screen, "City General Hospital", "Cardiology", "Dr. Ravi Persad", day, 2, "Palpitations");
        Locale locale = Locale.getDefault();
        // The default locale is changed just for the click and restored in finally, so later tests
        // keep theirs even if the click throws.
        Locale.setDefault(Locale.GERMANY); // a device whose locale writes a decimal comma books through the checkout too
        try {
            screen.findViewById(R.id.btnBook).performClick();
        } finally {
            Locale.setDefault(locale);
        }
        // The Book tap opens the Razorpay checkout instead of finishing the screen; before payment
        // the appointments list stays empty and only a hold exists.
        Intent checkout = TestSupport.nextStarted(screen, 10_000);
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        assertTrue(Store.list(Store.APPOINTMENTS, me).isEmpty());
        JSONObject hold = Store.all("appointmentHolds").get(Store.all("appointmentHolds").size() - 1);
        assertEquals("202", hold.getString("DoctorId"));
        // Worked: 400 × 2.36% = 9.44, giving 409.44, stored as the whole number 409; with the
        // German locale set during the tap, the amount still comes out as 409.
        assertEquals("409", hold.getString("Amount")); // the $400 fee and its 2.36% charge, whole dollars

        // the checkout's success is played; the stand-in's payment check answers that nothing was paid
        screen.onPaymentSuccess("pay_ap8", paid("pay_ap8", hold.getString("OrderId")));
        // The error toast means the payment check failed; the appointment is still stored, but as
        // Requested with PaymentId set to the text "null".
        Loopers.idleUntil(() -> app.getString(R.string.appoinment_error_msg).equals(ShadowToast.getTextOfLatestToast()), 10_000);
        JSONObject booked = Store.list(Store.APPOINTMENTS, me).get(0);
        assertEquals(day + "T11:00:00", booked.getString("StartTime"));
        assertEquals("Requested", booked.getString("Status"));
        assertEquals("null", booked.getString("PaymentId"));
    }
}
