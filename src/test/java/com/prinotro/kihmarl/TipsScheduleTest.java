/*
 * Drives the tips menu and the vaccination schedule screen under Robolectric. The menu case clicks
 * each of the three rows through the adapter and reads which activity each click started. The
 * schedule case first saves with nothing entered, then types a name, picks a birth date five
 * months back in the date picker dialog and saves. It then checks the stored name, the hidden
 * entry form, the nine rows and which row is highlighted. Reopening the screen afterwards shows
 * that the schedule comes from what the save stored.
 */
package com.prinotro.kihmarl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prinotro.kihmarl.activities.tips.FirstAidActivity;
import com.prinotro.kihmarl.activities.tips.HealthyHeartActivity;
import com.prinotro.kihmarl.activities.tips.TipsActivity;
import com.prinotro.kihmarl.activities.tips.VaccinationScheduleActivity;
import com.prinotro.kihmarl.manager.PrefernceManager;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The tips menu, a child's vaccination schedule (its rows book a vaccination through CustomAppoinment).
 */
@RunWith(RobolectricTestRunner.class)
public class TipsScheduleTest {

    /**
     * Builds the row's view with a null convertView and clicks it, passing the row as both
     * position and id. getNextStartedActivity takes the oldest unread started intent, so calling
     * this once per click keeps each answer paired with its row. A row that starts nothing makes
     * getComponent throw a NullPointerException.
     */
    private static String opened(TipsActivity tips, int row) {
        ListView list = (ListView) tips.findViewById(R.id.lstMenus);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return shadowOf(tips).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tipsMenu_opensEachTip() {
        TestSupport.device("device-tips-menu");
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class).setup().get();
        ListView list = (ListView) tips.findViewById(R.id.lstMenus);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Vaccination schedule", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(FirstAidActivity.class.getName(), opened(tips, 0));
        assertEquals(HealthyHeartActivity.class.getName(), opened(tips, 1));
        assertEquals(VaccinationScheduleActivity.class.getName(), opened(tips, 2));
        // the first two rows fetch their pages' addresses: let those replies arrive here, not in the next test
        Loopers.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing), 10_000);
    }

    @Test
    public void schedule_fromTheChildsBirthDate_highlightsTheNextDue() {
        Application app = RuntimeEnvironment.getApplication();
        VaccinationScheduleActivity screen = Robolectric.buildActivity(VaccinationScheduleActivity.class).setup().get();
        // nothing entered: refused
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals(app.getString(R.string.vacc_enter_child), ShadowToast.getTextOfLatestToast());
        // A stored birth date of 0 means none was saved, so the refused save wrote nothing.
        assertEquals(0, PrefernceManager.getChildDobasDate(app));

        // born five months ago: the 0, 2 and 4 month vaccines are past, the 6 month ones come next
        Calendar born = Calendar.getInstance();
        // The arithmetic runs on today's date. Calendar.add keeps the day of the month where it
        // can and clamps it otherwise, so the 31st of July gives the last day of February.
        born.add(Calendar.MONTH, -5);
        ((EditText) screen.findViewById(R.id.edtChildName)).setText("Mia");
        screen.findViewById(R.id.edtChildDob).performClick();
        // Idling the main looper lets the dialog opened by the click show before getLatestDialog
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as updateDate expects, so the date passes through
        // unchanged.
        dialog.updateDate(born.get(Calendar.YEAR), born.get(Calendar.MONTH), born.get(Calendar.DAY_OF_MONTH));
        // The positive button confirms the picked date. The idle that follows lets the screen
        // handle it before Save is pressed.
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btnSave).performClick();

        assertEquals("Mia", PrefernceManager.getChildName(app));
        assertEquals(View.GONE, screen.findViewById(R.id.lnrChild).getVisibility());
        ListView list = (ListView) screen.findViewById(R.id.lstSchedule);
        // A ListView has no child views until it is laid out. populateItems lays the rows out so
        // that getChildAt returns them.
        shadowOf(list).populateItems();
        assertEquals(9, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        assertEquals("Hepatitis B (1st dose)", ((TextView) first.findViewById(R.id.txtVaccTitle)).getText().toString());
        // The first row's year is the birth year, because its dose falls at month 0.
        assertEquals(String.valueOf(born.get(Calendar.YEAR)), ((TextView) first.findViewById(R.id.txtVaccYear)).getText().toString());
        // At five months, rows 0 to 2 (the 0, 2 and 4 month doses) are past. So row 3 is the first
        // one due and carries the listtransparency colour as its background, while row 4 does not.
        int next = app.getResources().getColor(R.color.listtransparency);
        assertEquals(next, ((ColorDrawable) list.getChildAt(3).findViewById(R.id.relrow).getBackground()).getColor());
        assertNotEquals(next, ((ColorDrawable) list.getChildAt(4).findViewById(R.id.relrow).getBackground()).getColor());

        // kept: the screen opened again shows the schedule straight away
        VaccinationScheduleActivity again = Robolectric.buildActivity(VaccinationScheduleActivity.class).setup().get();
        // A fresh instance with nothing typed still shows nine rows, read back from what the save
        // stored.
        assertEquals(9, ((ListView) again.findViewById(R.id.lstSchedule)).getAdapter().getCount());
    }
}
