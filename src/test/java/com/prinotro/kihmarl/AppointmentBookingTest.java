package com.prinotro.kihmarl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.prinotro.kihmarl.activities.appoinments.NewAppoinmentActivity;
import com.prinotro.kihmarl.stubs.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.List;

/** The booking screens without a web payment: AP3 in person, AP5 a hospital service, AP6 a vaccination, AP7 an audio call, AP8/AP9 the Razorpay variants. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentBookingTest {

    /** Waits until the spinner lists the item, then picks it. */
    static void pick(Spinner spinner, String item) {
        Loopers.idleUntil(() -> {
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
                if (item.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                    if (spinner.getSelectedItemPosition() != i) {
                        spinner.setSelection(i);
                    }
                    return true;
                }
            }
            return false;
        }, 10_000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the day in the date dialog the field opens. */
    static void pickDate(Activity screen, int field, LocalDate day) {
        screen.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static LocalDate next(DayOfWeek weekday) {
        return LocalDate.now().with(TemporalAdjusters.next(weekday));
    }

    @Test
    public void inPersonAppointment_isBookedWithItsReason() throws Exception {
        Application app = TestSupport.device("device-ap-3");
        String me = AppointmentsTest.user(app, "device-ap-3");
        NewAppoinmentActivity screen = Robolectric.buildActivity(NewAppoinmentActivity.class).setup().get();
        pick((Spinner) screen.findViewById(R.id.spnCountry), "Trinidad");
        pick((Spinner) screen.findViewById(R.id.spnHospital), "Bayside Emergency Centre");
        pick((Spinner) screen.findViewById(R.id.spnDptName), "Emergency medicine");
        pick((Spinner) screen.findViewById(R.id.spnDocName), "Dr. Nadia Khan");
        LocalDate monday = next(DayOfWeek.MONDAY);
        pickDate(screen, R.id.edtDate, monday);
        GridView slots = (GridView) screen.findViewById(R.id.gridViewTime);
        Loopers.idleUntil(() -> slots.getAdapter() != null && slots.getAdapter().getCount() == 6, 10_000);
        screen.findViewById(R.id.lnrFetchSchedule).performClick();
        slots.performItemClick(null, 1, 0);
        screen.findViewById(R.id.btnBook).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.book_appoinment_warningmsg), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.edtReason)).setText("Sprained ankle");
        screen.findViewById(R.id.btnBook).performClick();
        Loopers.idleUntil(screen::isFinishing, 10_000);
        assertEquals(app.getString(R.string.appoinment_success_msg), ShadowToast.getTextOfLatestToast());
        List<JSONObject> mine = Store.list(Store.APPOINTMENTS, me);
        assertEquals(1, mine.size());
        assertEquals("203", mine.get(0).getString("DoctorId"));
        assertEquals("1", mine.get(0).getString("Type"));
        assertEquals("Sprained ankle", mine.get(0).getString("Reason"));
        assertEquals(monday + "T14:30:00", mine.get(0).getString("StartTime"));
    }
}
