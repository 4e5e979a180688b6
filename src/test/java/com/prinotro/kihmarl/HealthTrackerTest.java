/*
 * Runs once for each tracker screen listed in screens(). Each run signs up a new user, opens the
 * tracker list, clicks the row at the given group and child, and builds whichever activity that
 * click started. The helpers then drive that screen by view id names: pickDate fills a date field
 * through the latest date picker dialog, save fills every value field and waits for a toast, and
 * showLog fills the log range and waits for either a toast or a new graph series. Stored readings
 * are read back straight from the server's list endpoint. Every helper uses the screen field that
 * openScreen assigns, so openScreen must run first in each test.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.Series;
import com.prinotro.kihmarl.activities.healthtracker.HealthTrackerActivity;
import com.prinotro.kihmarl.manager.PrefernceManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * On each tracker screen, opened from the tracker list as the user does, record readings on three
 * days and see them plotted for the date range; and the checks each screen makes on empty input, on a range
 * without a to-date and on a range with a single reading. The tracker list itself is in {@link HealthTrackerListTest}.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class HealthTrackerTest {

    /** name, group and child in the list, the value fields, the log date fields' prefix. */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        // Each row gives the run label, the list group, the list child, the value field ids and
        // the log date prefix. A "Log" prefix makes the range fields edtLogFromDate and
        // edtLogToDate, and the empty prefix makes them edtFromDate and edtToDate.
        return Arrays.asList(new Object[][] {
                {"blood pressure", 0, 0, new String[] {"edtSystolic", "edtDiastolic"}, ""},
                {"blood sugar", 0, 1, new String[] {"edtFasting", "edtFood", "edtRandom"}, ""},
                {"oxygen level", 0, 2, new String[] {"edtLevel"}, ""},
                {"pulse", 0, 3, new String[] {"edtPulse"}, ""},
                {"respiratory rate", 0, 4, new String[] {"edtRespiration"}, ""},
                {"temperature", 0, 5, new String[] {"edtTemperature"}, ""},
                {"exercise", 1, 0, new String[] {"edtValue"}, "Log"},
                {"height", 1, 1, new String[] {"edtValue"}, ""},
                {"sleep", 1, 2, new String[] {"edtValue"}, "Log"},
                {"waist", 1, 3, new String[] {"edtValue"}, ""},
                {"weight", 1, 4, new String[] {"edtValue"}, ""},
                {"calcium", 2, 0, new String[] {"edtValue"}, ""},
                {"phosphate", 2, 1, new String[] {"edtValue"}, ""},
                {"bicarbonate", 3, 0, new String[] {"edtValue"}, ""},
                {"chloride", 3, 1, new String[] {"edtValue"}, ""},
                {"potassium", 3, 2, new String[] {"edtValue"}, ""},
                {"sodium", 3, 3, new String[] {"edtValue"}, ""},
                {"urine protein", 4, 0, new String[] {"edtValue"}, ""},
                {"blood urea", 4, 1, new String[] {"edtValue"}, ""},
                {"creatinine", 4, 2, new String[] {"edtSerum", "edtGFR", "edtUrine", "edtClearance"}, ""},
                {"UPC ratio", 4, 3, new String[] {"edtValue"}, ""},
                {"urea", 4, 4, new String[] {"edtValue"}, ""},
                {"uric acid", 4, 5, new String[] {"edtValue"}, ""},
                {"lipid profile", 5, 0, new String[] {"edtCholestrol", "edtHDL", "edtLDL", "edtTrigycedides", "edtVLDL"}, ""},
                {"albumin", 6, 0, new String[] {"edtValue"}, ""},
                {"alkaline phosphatase", 6, 1, new String[] {"edtValue"}, ""},
                {"bilirubin", 6, 2, new String[] {"edtValue"}, ""},
                {"GGT", 6, 3, new String[] {"edtValue"}, ""},
                {"SGOT", 6, 4, new String[] {"edtValue"}, ""},
                {"SGPT", 6, 5, new String[] {"edtValue"}, ""},
                {"total protein", 6, 6, new String[] {"edtValue"}, ""},
                {"peak expiratory flow", 7, 0, new String[] {"edtValue"}, ""},
                {"thyroid", 8, 0, new String[] {"edtTSH", "edtTotalT4", "edtFreeT4", "edtTotalT3", "edtFreeT3",
                        "edtThyroGlobulin", "edtAntiThyroGlobulin", "edtTPOAb"}, ""},
                {"blood test INR", 9, 5, new String[] {"edtValue"}, ""},
        });
    }

    private final int group, child;
    private final String[] fields;
    private final String logPrefix;
    /**
     * Activity under test. It stays null until openScreen builds it from the intent the list
     * started.
     */
    private Activity screen;

    /**
     * Receives one row of screens() in column order. The name only labels the run through the {0}
     * pattern and is not kept.
     */
    public HealthTrackerTest(String name, int group, int child, String[] fields, String logPrefix) {
        this.group = group;
        this.child = child;
        this.fields = fields;
        this.logPrefix = logPrefix;
    }

    @Test
    public void recordsReadingsAndPlotsThemForTheRange() throws Exception {
        String user = openScreen();
        // Gives each screen its own values. For example, group 4, child 2 gives 40 + 12 + 2 = 54,
        // so the three readings are 54, 55 and 56.
        float base = 40 + 3 * group + child;
        // one reading, then the range holds too few to draw
        save(-2, base);
        // A range running from two days ago to today holds only the single reading saved so far,
        // so the screen must answer with the graph error toast instead of a graph.
        assertEquals(text(R.string.health_successeditmsg), ShadowToast.getTextOfLatestToast());
        showLog(-2, 0);
        assertEquals(text(R.string.graph_errormsg), ShadowToast.getTextOfLatestToast());
        // two more readings on the following days, and all three are plotted in date order
        click("btnAdd");
        save(-1, base + 1);
        save(0, base + 2);
        showLog(-2, 0);
        GraphView graph = view("graph");
        assertEquals(View.VISIBLE, graph.getVisibility());
        List<Double> plotted = new ArrayList<>();
        // Only the last series is read, because a submit appends its series at the end of the
        // graph's list.
        Series<?> series = graph.getSeries().get(graph.getSeries().size() - 1);
        // Asks for the widest possible x range so that no reading's date falls outside it.
        for (Iterator<? extends DataPointInterface> it = series.getValues(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY); it.hasNext(); ) {
            plotted.add(it.next().getY());
        }
        // The readings were saved for days -2, -1 and 0, so plotting in date order yields base,
        // base+1 and base+2.
        assertEquals(Arrays.asList((double) base, base + 1d, base + 2d), plotted);
        // shown again, the graph is drawn anew, not over the line before
        click("btnSubmit");
        // Waits, for at most 10 s, until the last series is a different object from the one read
        // above, which shows that the second submit drew again.
        Loopers.idleUntil(() -> graph.getSeries().get(graph.getSeries().size() - 1) != series, 10_000);
        // A single series left after the redraw shows that the earlier one was removed rather than
        // kept underneath.
        assertEquals(1, graph.getSeries().size());
        // the server keeps every field of the reading under the screen's tracker type
        JSONArray stored = list(user, screen.getIntent().getStringExtra("TrackerId"));
        assertEquals(3, stored.length());
        for (int f = 0; f < fields.length; f++) {
            // Index 2 is the reading saved for today with value base+2. Field f is stored under
            // Value(f+1) as the float's string form, e.g. base 54 with two fields gives "56.0" and
            // "156.0".
            assertEquals(String.valueOf(base + 2 + 100 * f), stored.getJSONObject(2).getString("Value" + (f + 1)));
        }
    }

    @Test
    public void emptyValueOrMissingToDate_isRefusedWithAMessage() throws Exception {
        String user = openScreen();
        // A date is picked but no value field is filled, so the save must be refused with the date
        // submission message.
        pickDate("edtDate", 0);
        click("btnSave");
        assertEquals(text(R.string.date_submissionmsg), ShadowToast.getTextOfLatestToast());
        click("btnLog");
        TextView to = view("edt" + logPrefix + "ToDate");
        // Splits on whether the to-date field is already filled when the log opens.
        if (to.getText().length() == 0) {
            // a screen that opens its log with the from-date only asks for the to-date
            click("btnSubmit");
            assertEquals(text(R.string.date_logsubmissionmsg), ShadowToast.getTextOfLatestToast());
        } else {
            // the others open it with a range ending today
            assertEquals(new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()), to.getText().toString());
        }
        // Neither refused action may have stored anything, so the server's list for this user and
        // type must be empty.
        assertEquals(0, list(user, screen.getIntent().getStringExtra("TrackerId")).length());
    }

    /** A new user with the tracker list cached as sign-up leaves it; opens this row's screen from the list. */
    private String openScreen() throws Exception {
        // Each call registers a fresh member id on the same device id, so every run and every
        // parameter gets its own user.
        Application app = TestSupport.device("device-tracker");
        JSONObject reply = TestSupport.register(TestSupport.newMemberId(), "5550103030", "device-tracker");
        String user = reply.getJSONObject("PatientData").getString("PatientRecordId");
        TestSupport.logIn(app, user, "device-tracker");
        // The tracker list is cached before the list activity is built, as the list test also
        // does.
        PrefernceManager.saveHealthTrackers(app, TestSupport.get("https://api.telehealth.example/api/HealthTracker/TrackerTypeList"));
        HealthTrackerActivity list = Robolectric.buildActivity(HealthTrackerActivity.class).setup().get();
        ExpandableListView lv = (ExpandableListView) list.findViewById(R.id.lvExp);
        ExpandableListAdapter adapter = lv.getExpandableListAdapter();
        // A child row built with a null convertView carries its own click handling, and that click
        // starts the tracker screen, whose intent is taken next.
        adapter.getChildView(group, child, false, null, lv).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The activity class is resolved from the intent's component name, so one test body serves
        // every screen. Building with that same intent keeps extras such as TrackerId.
        screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        return user;
    }

    /** Picks the day (days from today), types the value into the first field (+100 per further field), saves. */
    private void save(int day, float value) {
        // The day is an offset from today, e.g. -2 for two days ago.
        pickDate("edtDate", day);
        // Field f gets value + 100*f. For example, value 54 on the lipid screen's five fields
        // gives 54.0, 154.0, 254.0, 354.0 and 454.0.
        for (int f = 0; f < fields.length; f++) {
            ((EditText) view(fields[f])).setText(String.valueOf(value + 100 * f));
        }
        // The toast count is taken before the click, and the wait that follows ends only once a
        // newer toast appears, or after 10 s.
        int toasts = ShadowToast.shownToastCount();
        click("btnSave");
        Loopers.idleUntil(() -> ShadowToast.shownToastCount() > toasts, 10_000);
    }

    /**
     * Opens the log, picks the range and submits. The submit can end in a toast (too few readings)
     * or in a new series, so the wait accepts whichever comes first.
     */
    private void showLog(int fromDay, int toDay) {
        click("btnLog");
        pickDate("edt" + logPrefix + "FromDate", fromDay);
        pickDate("edt" + logPrefix + "ToDate", toDay);
        GraphView graph = view("graph");
        int toasts = ShadowToast.shownToastCount();
        int series = graph.getSeries().size();
        click("btnSubmit");
        Loopers.idleUntil(() -> ShadowToast.shownToastCount() > toasts || graph.getSeries().size() > series, 10_000);
    }

    private void pickDate(String field, int day) {
        click(field);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, day);
        // The click on the field opened a date picker, taken here as the latest dialog. Calendar
        // months and updateDate both count from 0, so the values pass straight through.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dialog's callback write the date into the field before
        // the check below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(field + " shows the picked day", ((TextView) view(field)).getText().length() > 0);
    }

    private void click(String id) {
        view(id).performClick();
        // Runs any work the click posted to the main looper before the next step reads the views.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V view(String id) {
        // Ids are looked up by name at run time because the field ids differ from screen to
        // screen. The cast is unchecked, so a wrong type fails at the caller's assignment with a
        // ClassCastException.
        return (V) screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
    }

    private String text(int res) {
        return screen.getString(res);
    }

    /** The user's stored readings of one tracker type, as the server lists them. */
    private static JSONArray list(String user, String trackerTypeId) throws Exception {
        // POSTs the user and tracker type ids as JSON, with both dates left empty, and parses the
        // reply body as an array of readings. getInputStream throws for an error status, which
        // fails the calling test.
        HttpURLConnection c = (HttpURLConnection) new URL("https://healthapi.example/api/HealthTracker/HealthTrackerList").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("UserId", user).put("TrackerTypeId", trackerTypeId)
                    .put("FromDate", "").put("ToDate", "").toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
