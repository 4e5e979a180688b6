/*
 * Exercises the ovulation calculator end to end. A last-period day is picked in the
 * DatePickerDialog, calculate is pressed, and the rows of lstCycles are compared with rows that
 * row builds independently from the same rule. That rule puts ovulation 14 days before the next
 * period and the fertile window from 5 days before ovulation to 1 day after it. Results must
 * survive a fresh activity through PeriodicalDatabase. Two further checks cover the action bar,
 * which must show only the title and place it clear of the back arrow, and bad input, which must
 * produce a toast and no rows.
 */
package com.prinotro.kihmarl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prinotro.kihmarl.activities.ovcalculator.OvCalculatorActivity;
import com.prinotro.kihmarl.activities.ovcalculator.PeriodicalDatabase;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screen's own header in the action bar; period, ovulation and fertile dates from the last period and the cycle length, kept on the device. */
@RunWith(RobolectricTestRunner.class)
public class OvCalculatorTest {

    /**
     * Clicking the field opens the picker, and idling lets it show, so getLatestDialog returns it.
     * The month is zero-based, as with the Calendar constants. The positive button hands the date
     * to the screen's listener, and the second idle runs whatever that posts.
     */
    private static void pickLastPeriod(OvCalculatorActivity activity, int year, int month, int day) {
        activity.findViewById(R.id.edtLastPeriod).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast fails with ClassCastException if the click showed some other dialog, or none at
        // all.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads adapter items rather than child views, so every row counts even if it is off screen.
     * It assumes each item is a String.
     */
    private static List<String> shownRows(OvCalculatorActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.lstCycles);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((String) list.getAdapter().getItem(i));
        }
        return rows;
    }

    /** The row the screen shows for a cycle whose next period starts on the given day. */
    private static String row(OvCalculatorActivity activity, int year, int month, int day) {
        // The expected text matches only if the screen formats its dates with the same locale
        // medium format.
        DateFormat f = android.text.format.DateFormat.getMediumDateFormat(activity);
        Calendar period = Calendar.getInstance();
        // clear zeroes the time fields, so the dates produced carry no time of day from the
        // current clock.
        period.clear();
        period.set(year, month, day);
        Calendar ovulation = (Calendar) period.clone();
        // For a next period on day D of a month, ovulation falls on D-14. The window then runs
        // from D-19 to D-13, and Calendar.add rolls into the previous month when needed.
        ovulation.add(Calendar.DAY_OF_MONTH, -14);
        Calendar from = (Calendar) ovulation.clone();
        from.add(Calendar.DAY_OF_MONTH, -5);
        Calendar to = (Calendar) ovulation.clone();
        to.add(Calendar.DAY_OF_MONTH, 1);
        // The arguments of ov_cycle_row are in this order: period, ovulation, window start and
        // window end.
        return activity.getString(R.string.ov_cycle_row, f.format(period.getTime()), f.format(ovulation.getTime()),
                f.format(from.getTime()), f.format(to.getTime()));
    }

    @Test
    public void calculate_showsAndKeepsTheNextCycles() {
        // No cycle length is typed, so the first rows must come from a default of 28 days.
        OvCalculatorActivity activity = Robolectric.buildActivity(OvCalculatorActivity.class).setup().get();
        pickLastPeriod(activity, 2025, Calendar.MARCH, 1);
        activity.findViewById(R.id.btnCalculate).performClick();
        List<String> rows = shownRows(activity);
        // Each calculation yields exactly three upcoming cycles.
        assertEquals(3, rows.size());
        // 28 days: next period 29 March, ovulation 15 March, fertile 10 to 16 March; then 26 April
        assertEquals(row(activity, 2025, Calendar.MARCH, 29), rows.get(0));
        assertEquals(row(activity, 2025, Calendar.APRIL, 26), rows.get(1));

        // a second calculation, with a 30-day cycle, replaces the first
        ((EditText) activity.findViewById(R.id.edtCycleLength)).setText("30");
        // With 30 days, the rows fall 30, 60 and 90 days after the picked day.
        activity.findViewById(R.id.btnCalculate).performClick();
        rows = shownRows(activity);
        // The first row is now the 30-day cycle and not a leftover 28-day row, which proves the
        // list was replaced rather than appended to.
        assertEquals(row(activity, 2025, Calendar.MARCH, 31), rows.get(0));
        assertEquals(row(activity, 2025, Calendar.APRIL, 30), rows.get(1));
        assertEquals(row(activity, 2025, Calendar.MAY, 30), rows.get(2));

        // kept on the device: the screen opened again shows the same cycles
        OvCalculatorActivity again = Robolectric.buildActivity(OvCalculatorActivity.class).setup().get();
        // A new activity instance must load the saved rows. The whole list is compared, order
        // included.
        assertEquals(rows, shownRows(again));
        assertEquals(rows, new PeriodicalDatabase(again).loadCalculatedData(again));
    }

    /** The words a person sees in this part of the screen. */
    private static void shownWords(View v, List<TextView> words) {
        // getWidth()>0 drops views that were laid out with no room, and length()>0 drops empty
        // text. Matches are added to the caller's list in depth-first order.
        if (v instanceof TextView && v.isShown() && v.getWidth() > 0 && ((TextView) v).length() > 0) words.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shownWords(((ViewGroup) v).getChildAt(i), words);
        }
    }

    @Test
    public void header_showsTheScreensTitleAloneBesideTheBackArrow() {
        OvCalculatorActivity activity = Robolectric.buildActivity(OvCalculatorActivity.class).setup().get();
        // Idling lets the custom header finish attaching before positions are measured.
        shadowOf(Looper.getMainLooper()).idle();
        List<TextView> words = new ArrayList<>();
        // The search is limited to appcompat's action bar view, so text elsewhere on the screen is
        // not counted.
        shownWords(activity.findViewById(android.support.v7.appcompat.R.id.action_bar), words);
        assertEquals(1, words.size());
        assertEquals(activity.getString(R.string.ov_title), words.get(0).getText().toString());
        int[] back = new int[2], title = new int[2];
        View arrow = activity.findViewById(R.id.custom_header_iv_left);
        arrow.getLocationInWindow(back);
        words.get(0).getLocationInWindow(title);
        // The arrow's right edge must not pass the title's left edge. For example, an arrow at x=0
        // that is 48 px wide needs the title at x≥48.
        assertTrue("the back arrow covers the title", back[0] + arrow.getWidth() <= title[0]);
    }

    @Test
    public void emptyDate_orACycleTooLongForANumber_isRefused() {
        OvCalculatorActivity activity = Robolectric.buildActivity(OvCalculatorActivity.class).setup().get();
        // With no date picked, calculate must refuse with a toast and leave the list empty.
        activity.findViewById(R.id.btnCalculate).performClick();
        assertEquals(activity.getString(R.string.ov_enter_details), ShadowToast.getTextOfLatestToast());
        assertEquals(0, shownRows(activity).size());

        pickLastPeriod(activity, 2025, Calendar.MARCH, 1);
        ((EditText) activity.findViewById(R.id.edtCycleLength)).setText("28282828282828");
        // The expected toast text is the same as before. Without reset, the earlier toast alone
        // would satisfy the next assertion.
        ShadowToast.reset();
        activity.findViewById(R.id.btnCalculate).performClick();
        assertEquals(activity.getString(R.string.ov_enter_details), ShadowToast.getTextOfLatestToast());
        assertEquals(0, shownRows(activity).size());
    }
}
