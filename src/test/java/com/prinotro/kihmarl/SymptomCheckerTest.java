/*
 * Tests the symptom checker screens: an interview from one picked symptom to the list of likely
 * conditions, and a condition's details with the symptoms for and against it and the find-a-doctor
 * link. It also covers the history of past checks, the percentage cut-off on the conditions list,
 * and edits to the picked symptom list. @Before saves a profile first name, gender and birth date,
 * which show up in the age sent for an explanation and in history rows. interview, startChecker,
 * pick and answer drive the checker through its views, while the history and conditions tests
 * write rows straight into MedienDB. The checker keeps chatMessages in a static list that outlives
 * each activity, so interview waits on it before returning.
 */
package com.prinotro.kihmarl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinotro.kihmarl.activities.infermedica.InfermedicaConditionActivity;
import com.prinotro.kihmarl.activities.infermedica.InfermedicaConditionsDetails;
import com.prinotro.kihmarl.activities.infermedica.InfermedicaHistoryActivity;
import com.prinotro.kihmarl.activities.infermedica.InfermedicaQuastionActivity;
import com.prinotro.kihmarl.activities.localDB.MedienDB;
import com.prinotro.kihmarl.activities.providerlocation.ProviderTagActivity;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.stubs.TestRoutes;

import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Interview, likely conditions, a condition and why, find a doctor, history of checks. */
@RunWith(RobolectricTestRunner.class)
public class SymptomCheckerTest {

    /**
     * Set afresh before every test, always with the one device id "device-symptoms".
     */
    private Application app;

    @Before
    public void profile() {
        app = TestSupport.device("device-symptoms");
        PrefernceManager.saveprofile_pref_fname(app, "Asha");
        PrefernceManager.saveprofile_pref_gender(app, "Female");
        // Stored as an ISO date with a midnight time; the explanation request turns it into an age
        // in whole years.
        PrefernceManager.saveprofile_pref_dob(app, "1990-05-01T00:00:00");
    }

    @Test
    public void interview_endsOnLikelyConditions() {
        // Headache, with "Yes" answered in the loop and "No" ending the interview, gives three
        // conditions, the first at 100% and the second at 25%.
        ListView rows = interview("Headache", "Yes", "No").findViewById(R.id.lvList);
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("Migraine", text(row(rows, 0), R.id.txtName));
        assertEquals("100%", text(row(rows, 0), R.id.txtValue));
        assertEquals("Influenza", text(row(rows, 1), R.id.txtName));
        assertEquals("25%", text(row(rows, 1), R.id.txtValue));
    }

    @Test
    public void interview_answeredNoTenTimes_endsOnLikelyConditions() {
        // Of the ten "No" answers, nine go through interview's loop and the tenth ends it; two
        // conditions remain, the first at 50%.
        ListView rows = interview("Headache", Collections.nCopies(10, "No").toArray(new String[0])).findViewById(R.id.lvList);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Migraine", text(row(rows, 0), R.id.txtName));
        assertEquals("50%", text(row(rows, 0), R.id.txtValue));
    }

    @Test
    public void conditionDetails_showWhy_andFindADoctor() {
        Activity list = interview("Cough", "No", "No", "Yes", "Yes", "Yes");
        ListView rows = list.findViewById(R.id.lvList);
        assertEquals("Bronchitis", text(row(rows, 0), R.id.txtName));
        assertEquals("Common cold", text(row(rows, 2), R.id.txtName));
        // Tapping the third row starts the details screen with its percentage as the bare string
        // "33", without a percent sign.
        row(rows, 2).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("33", open.getStringExtra("percentage"));

        // Collects the request bodies sent for an explanation while the details screen loads, so
        // the age it sends can be checked.
        List<JSONObject> asked = TestRoutes.explainsAskedFor(); // watched only: the answers stay the stand-in's
        Activity details = Robolectric.buildActivity(InfermedicaConditionsDetails.class, open).setup().get();
        ListView supporting = details.findViewById(R.id.lvlist1);
        ListView conflicting = details.findViewById(R.id.lvlist2);
        // Both lists are read only once the conflicting list has an adapter.
        Loopers.idleUntil(() -> conflicting.getAdapter() != null, 10_000);
        // restore() is called before any assertion, so a failing check cannot leave the recording
        // in place.
        TestRoutes.restore();
        // the explanation is asked for the profile's age (born 1 May 1990)
        assertEquals(String.valueOf(Period.between(LocalDate.of(1990, 5, 1), LocalDate.now()).getYears()), asked.get(0).optString("age"));
        assertEquals("Common cold", text(details, R.id.txtName));
        assertEquals("mild", text(details, R.id.txtValue1));
        // The "33" passed in comes back wrapped as "(33%)".
        assertEquals("(33%)", text(details, R.id.txtValue2));
        assertEquals(1, supporting.getAdapter().getCount());
        // The one supporting symptom is the one the interview started from.
        assertEquals("Cough", supporting.getAdapter().getItem(0));
        assertEquals(2, conflicting.getAdapter().getCount());
        assertEquals("Runny nose", conflicting.getAdapter().getItem(0));

        details.findViewById(R.id.buttonFind).performClick();
        Intent find = shadowOf(details).getNextStartedActivity();
        assertEquals(ProviderTagActivity.class.getName(), find.getComponent().getClassName());
        // Find a doctor passes the condition's tag to the provider screen.
        assertEquals("General practice", find.getStringExtra("tag"));
    }

    @Test
    public void history_listsPastChecks_fromTheCheckerHeader() {
        // open() returns the database itself, so it chains onto the constructor. Each history row
        // takes an id, a name, a severity and a date as text.
        MedienDB db = new MedienDB(app).open();
        db.insertHistory("c_99", "Migraine", "moderate", "02 Mar 2018");
        db.insertHistory("c_87", "Common cold", "mild", "02 Mar 2018");
        db.insertHistory("c_141", "Gastroenteritis", "moderate", "05 Mar 2018");
        ListView rows = openHistory().findViewById(R.id.lvList);
        // The rows come back in the order they were inserted.
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("Common cold", text(row(rows, 1), R.id.txtName));
        assertEquals("mild", text(row(rows, 1), R.id.txtValue));
        // Each row's detail line starts with the profile's first name followed by " , ".
        assertTrue(text(row(rows, 1), R.id.txtDetail).startsWith("Asha , "));
        // rows of one day share the first row's date heading
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.txtDate).getVisibility());
        // The third row, on a new day, shows its own date.
        assertEquals(View.VISIBLE, row(rows, 2).findViewById(R.id.txtDate).getVisibility());
    }

    @Test
    public void history_empty_saysSo() {
        // Robolectric gives each test fresh app data, so the history table is empty and the screen
        // shows the no-data toast.
        openHistory();
        assertEquals(app.getString(R.string.nodata_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void conditionsList_keepsTwentyPercentAndUp() {
        MedienDB db = new MedienDB(app).open();
        // Probabilities are stored as text. 0.257 shows as 25%, cut down rather than rounded up,
        // and 0.199 falls below 0.20 and is left out.
        db.insertconditions("c_55", "Influenza", "0.257");
        db.insertconditions("c_87", "Common cold", "0.199");
        Activity list = Robolectric.buildActivity(InfermedicaConditionActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.lvList);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("25%", text(row(rows, 0), R.id.txtValue));
        list.onBackPressed();
    }

    @Test
    public void symptomList_emptySearch_repeat_andRemove() {
        InfermedicaQuastionActivity checker = startChecker();
        AutoCompleteTextView search = (AutoCompleteTextView) checker.findViewById(R.id.txtsearch);
        // The done action on an empty search field gives the search error.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(app.getString(R.string.search_error), ShadowToast.getTextOfLatestToast());

        pick(checker, "Fever");
        pick(checker, "Cough");
        // Picking Fever a second time is refused with a toast and leaves two entries.
        pick(checker, "Fever");
        assertEquals("You already have selected this symptom", ShadowToast.getTextOfLatestToast());
        AdapterView<?> chosen = (AdapterView<?>) checker.findViewById(R.id.lvlist);
        assertEquals(2, chosen.getAdapter().getCount());

        // Each getView call builds a fresh row; its cancel control removes Fever, leaving Cough
        // first.
        chosen.getAdapter().getView(0, null, chosen).findViewById(R.id.cancel).performClick();
        assertEquals(1, chosen.getAdapter().getCount());
        assertEquals("Cough", chosen.getAdapter().getItem(0));
        // Removing the last symptom through relCancel hides both the list and the imgNext view.
        chosen.getAdapter().getView(0, null, chosen).findViewById(R.id.relCancel).performClick();
        assertEquals(View.GONE, chosen.getVisibility());
        assertEquals(View.GONE, checker.findViewById(R.id.imgNext).getVisibility());
        checker.onBackPressed();
    }

    /** Opens the checker, adds a symptom, answers each question in turn; returns the results screen it opens. */
    private Activity interview(String symptom, String... answers) {
        InfermedicaQuastionActivity checker = startChecker();
        TextView question = (TextView) checker.findViewById(R.id.qus_txt);
        pick(checker, symptom);
        // The first question appears only after a reply, so the loop starts once its text is
        // non-empty.
        Loopers.idleUntil(() -> question.getText().length() > 0, 10_000);
        // Every answer but the last is followed by a wait for the next question. For ("Yes", "No")
        // the loop runs once, and a call with no answers would fail on answers[-1].
        for (int i = 0; i < answers.length - 1; i++) {
            String asked = question.getText().toString();
            answer(checker, answers[i]);
            // The answer is sent about a second after the tap, so the main looper clock moves 1100
            // ms before the wait for the question text to change.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            Loopers.idleUntil(() -> !question.getText().toString().equals(asked), 10_000);
        }
        // The last tap ends the interview, and its results intent is read straight away.
        answer(checker, answers[answers.length - 1]);
        Intent results = shadowOf(checker).getNextStartedActivity();
        assertEquals(InfermedicaConditionActivity.class.getName(), results.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(InfermedicaConditionActivity.class, results).setup().get();
        // the tap that ends the interview still sends its answer a second later; let that reply land here
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // chatMessages is static, so before returning, its last entry must no longer be "012##" or
        // the list must be empty; otherwise the pending reply would carry into the next test.
        Loopers.idleUntil(() -> InfermedicaQuastionActivity.chatMessages.isEmpty() || !InfermedicaQuastionActivity.chatMessages.get(InfermedicaQuastionActivity.chatMessages.size() - 1)
                .getContent().equals("012##"), 10_000);
        return list;
    }

    private InfermedicaQuastionActivity startChecker() {
        InfermedicaQuastionActivity checker = Robolectric.buildActivity(InfermedicaQuastionActivity.class).setup().get();
        // Waits until the symptom list is saved in preferences, before any symptom is picked.
        Loopers.idleUntil(() -> !PrefernceManager.get_symptoms(app).isEmpty(), 10_000);
        return checker;
    }

    private void pick(Activity checker, String symptom) {
        AutoCompleteTextView search = (AutoCompleteTextView) checker.findViewById(R.id.txtsearch);
        search.setText(symptom);
        // Picks go through the same IME done action that the empty-search check uses.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** Taps the answer button with this label. */
    private void answer(Activity checker, String label) {
        AdapterView<?> grid = checker.findViewById(R.id.reltags);
        // Scans the answer grid by position; each getView call builds a fresh view, and its button
        // is tapped if the label matches. The first match wins, and with no match the
        // AssertionError names the missing label and fails the test.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View button = grid.getAdapter().getView(i, null, grid).findViewById(R.id.btnName);
            if (((TextView) button).getText().toString().equals(label)) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no answer " + label);
    }

    private Activity openHistory() {
        AppCompatActivity checker = startChecker();
        // The history screen is opened from the right icon in the checker's custom action bar.
        checker.getSupportActionBar().getCustomView().findViewById(R.id.custom_header_iv_right).performClick();
        Intent open = shadowOf(checker).getNextStartedActivity();
        // The checker is backed out of before the history screen is built from the captured
        // intent.
        checker.onBackPressed();
        return Robolectric.buildActivity(InfermedicaHistoryActivity.class, open).setup().get();
    }

    private static View row(ListView list, int position) {
        // Builds the row from the adapter instead of reading the list's laid-out children, so any
        // position can be read whatever is on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        // This overload reads from a row view; the next one reads from a whole activity.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
