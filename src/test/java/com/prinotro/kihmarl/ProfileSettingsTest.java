/*
 * Drives the profile, help-chat, contact-address, settings, app-lock and log-out screens under
 * Robolectric and checks both what the views show and what lands in the stub Store and the
 * preferences. Each test first registers and logs in a user on its own device id through
 * loggedInUser, then opens a screen directly or through the dashboard and asserts on toasts,
 * recorded intents, dialogs and stored records. The dashboard's home keeps an animation running,
 * so the main looper is never idled until empty: the Choreographer is paused before a dashboard is
 * built, and waits advance the clock in small timed steps through idle and waitFor.
 */
package com.prinotro.kihmarl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.prinotro.kihmarl.activities.common.DashBoardActivity;
import com.prinotro.kihmarl.activities.common.LandingActivity;
import com.prinotro.kihmarl.activities.common.SignupTabsActivity;
import com.prinotro.kihmarl.activities.common.SplashActivity;
import com.prinotro.kihmarl.activities.contactme.AddContactActivity;
import com.prinotro.kihmarl.activities.contactme.ContactDetailActivity;
import com.prinotro.kihmarl.activities.contactme.EditContactActivity;
import com.prinotro.kihmarl.activities.feedback.HelpActivityProfile;
import com.prinotro.kihmarl.activities.fingerprint.FingerPrintAuthenticationActivity;
import com.prinotro.kihmarl.activities.infermedica.InfermedicaQuastionActivity;
import com.prinotro.kihmarl.activities.myprofile.ProfileViewEditOnly;
import com.prinotro.kihmarl.activities.notifications.NotificationActivity;
import com.prinotro.kihmarl.activities.ovcalculator.PeriodicalDatabase;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.models.ContactMeModel;
import com.prinotro.kihmarl.stubs.Store;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile, help chat and contact address; settings; app lock; log-out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    /** A registered user on this device, logged in with the profile ProfileActivity leaves; returns the id. */
    private String loggedInUser(Application app, String deviceId) throws Exception {
        // The same device id goes to register and to logIn, so the record and the session share
        // it; every test passes a different id, so records made by one test do not collide with
        // another's.
        TestSupport.device(deviceId);
        JSONObject reply = TestSupport.register(TestSupport.newMemberId(), "5550202020", deviceId);
        // The registration reply nests the new record id under PatientData; later Store lookups
        // and the log-out checks use this id.
        String id = reply.getJSONObject("PatientData").getString("PatientRecordId");
        TestSupport.logIn(app, id, deviceId);
        // These three preferences are what the profile tab reads back: the dashboard greets with
        // the first name, and the help test expects the name and email to be copied into each
        // stored post.
        PrefernceManager.saveprofile_pref_fname(app, "Mia");
        PrefernceManager.saveprofile_pref_email(app, "mia@mail.example");
        PrefernceManager.saveprofile_pref_mobile_number(app, "5550202020");
        return id;
    }

    private Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** The dashboard opened on its profile tab, the settings tab beside it (the home tab is not made). */
    private DashBoardActivity dashboard() {
        // the home's vitals button bounces for ever: frames only as the clock moves, or idling never ends
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // setup drives the activity through creation to a resumed, visible state, so its pager and
        // tabs exist before the page is changed.
        DashBoardActivity dash = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) dash.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Page 2 is the profile tab; a short timed idle lets the pager settle and the tab load
        // without waiting on the never-ending animation.
        idle(50);
        return dash;
    }

    /** Opens the dashboard's menu and taps "Log out". */
    private static void tapLogOut(DashBoardActivity dash) {
        // RoboMenu is an in-memory menu, so the activity's own onCreateOptionsMenu fills it and
        // its item can be passed back to onOptionsItemSelected as if tapped.
        RoboMenu menu = new RoboMenu(dash);
        dash.onCreateOptionsMenu(menu);
        // Guards that item 0 really is the log-out entry before selecting it, so a reordered menu
        // fails here rather than tapping something else.
        assertEquals(dash.getString(R.string.logout), menu.getItem(0).getTitle().toString());
        dash.onOptionsItemSelected(menu.getItem(0));
    }

    private static void touch(View v) {
        // Down time and event time are both now, at point (1,1); only ACTION_DOWN is sent, with no
        // up, so touch listeners see it but click handlers do not fire.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits with the clock moving: the dashboard's home keeps a button bouncing, whose frames need it. */
    private static void waitFor(java.util.function.BooleanSupplier cond, long timeoutMillis) {
        // Each poll first moves the main looper's clock by 10 ms, so posted delays and animation
        // frames progress between checks; Loopers.idleUntil bounds the whole wait by
        // timeoutMillis.
        Loopers.idleUntil(() -> {
            idle(10);
            return cond.getAsBoolean();
        }, timeoutMillis);
    }

    private static void idle(long millis) {
        // idleFor advances the main looper's clock by the given span and runs every task that
        // falls due within it, which lets delayed posts fire without idling to an empty queue.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void profileTab_helpChat_postsAndShowsMessages() throws Exception {
        Application app = app();
        String id = loggedInUser(app, "device-pr1");
        DashBoardActivity dash = dashboard();
        assertEquals("Welcome Mia", ((TextView) dash.findViewById(R.id.txtName)).getText().toString());

        // With the message box still empty, send only shows the chat warning toast; the later
        // asserts expect no post from this tap.
        dash.findViewById(R.id.send).performClick();
        assertEquals(app.getString(R.string.chat_warn), ShadowToast.getTextOfLatestToast());

        RecyclerView chat = (RecyclerView) dash.findViewById(R.id.msgview);
        String[] texts = {"First question", "Second question"};
        for (int i = 0; i < texts.length; i++) {
            // shown is copied into a final local so the lambda can capture it: after message i the
            // chat must hold i + 1 rows.
            final int shown = i + 1;
            ((EditText) dash.findViewById(R.id.msg)).setText(texts[i]);
            dash.findViewById(R.id.send).performClick();
            waitFor(() -> chat.getAdapter() != null && chat.getAdapter().getItemCount() == shown, 10_000);
        }
        // The first stored post belongs to the first message and carries the profile name and
        // email saved in loggedInUser.
        JSONObject stored = Store.list(Store.HELP_POSTS, id).get(0);
        assertEquals("Mia", stored.getString("Name"));
        assertEquals("mia@mail.example", stored.getString("Email"));
        // Gives the RecyclerView time to lay out, so view holders exist for positions 0 and 1
        // before they are read.
        idle(100);
        // oldest first, the newest at the bottom
        assertEquals("First question", ((TextView) chat.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.msgright)).getText().toString());
        assertEquals("Second question", ((TextView) chat.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.msgright)).getText().toString());
    }

    @Test
    public void helpScreen_showsSupportRepliesOnlyWhereThereAreSome() throws Exception {
        Application app = app();
        String id = loggedInUser(app, "device-pr1b");
        // Two posts seeded straight into Store: the first has a support Comment, the second a JSON
        // null Comment, so the reply bubble can be checked on one and absent on the other.
        Store.add(Store.HELP_POSTS, id, new JSONObject().put("Message", "Can I change my doctor?").put("Type", "1")
                .put("CreateTime", "2024-01-02T10:00:00").put("Comment", "Yes, from the doctor's page."));
        Store.add(Store.HELP_POSTS, id, new JSONObject().put("Message", "Thanks").put("Type", "1")
                .put("CreateTime", "2024-01-02T11:00:00").put("Comment", JSONObject.NULL));
        HelpActivityProfile help = open(HelpActivityProfile.class, new Intent());
        RecyclerView chat = (RecyclerView) help.findViewById(R.id.msgview);
        waitFor(() -> chat.getAdapter() != null && chat.getAdapter().getItemCount() == 2, 10_000);
        idle(100);
        // Position 0 is the first seeded, answered post; position 1 is the one still without a
        // reply.
        View answered = chat.findViewHolderForAdapterPosition(0).itemView;
        View open = chat.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Yes, from the doctor's page.", ((TextView) answered.findViewById(R.id.msgleft)).getText().toString());
        assertEquals(View.VISIBLE, answered.findViewById(R.id.rel_left).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.rel_left).getVisibility());

        // this screen sends two seconds after the tap
        ((EditText) help.findViewById(R.id.msg)).setText("One more");
        help.findViewById(R.id.send).performClick();
        // Moving the clock 2.1 s passes the two-second delay so the send happens; the wait after
        // it lets the reply arrive and the list grow to three.
        idle(2_100);
        waitFor(() -> chat.getAdapter().getItemCount() == 3, 10_000);
        // Index 2 is the new post, stored after the two seeded ones.
        assertEquals("One more", Store.list(Store.HELP_POSTS, id).get(2).getString("Message"));
    }

    @Test
    public void editMyProfile_fromProfileTab_savesOnServerAndInPrefs() throws Exception {
        Application app = app();
        String id = loggedInUser(app, "device-pr2");
        DashBoardActivity dash = dashboard();
        // touch sends only a down event, and the edit icon starts the editor on it; the started
        // intent is recorded, not run.
        touch(dash.findViewById(R.id.imgEdit));
        Intent next = shadowOf(dash).getNextStartedActivity();
        assertEquals(ProfileViewEditOnly.class.getName(), next.getComponent().getClassName());

        // The recorded intent is replayed to build the editor, since Robolectric records started
        // activities but does not launch them.
        ProfileViewEditOnly edit = open(ProfileViewEditOnly.class, next);
        TextView mobile = (TextView) edit.findViewById(R.id.txtMobile);
        // The mobile field fills in after the screen loads, so the test waits for it before
        // changing any fields.
        waitFor(() -> mobile.getText().toString().equals("5550202020"), 10_000);

        ((EditText) edit.findViewById(R.id.edtEmail)).setText("mia@mail.example");
        edit.findViewById(R.id.btnSave).performClick();
        // With the first name empty, save stops at the name check even though the email is valid;
        // the next step fills the name and breaks the email to reach the email check.
        assertEquals(app.getString(R.string.profile_name_errormsg), ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.edtFirstName)).setText("Mia");
        ((EditText) edit.findViewById(R.id.edtEmail)).setText("not-an-address");
        edit.findViewById(R.id.btnSave).performClick();
        assertEquals(app.getString(R.string.profile_email_errormsg), ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.edtFirstName)).setText("Maria");
        ((EditText) edit.findViewById(R.id.edtEmail)).setText("maria@mail.example");
        ((EditText) edit.findViewById(R.id.edtHeight)).setText("168");
        EditText dob = (EditText) edit.findViewById(R.id.edtDob);
        // A year-first birth date is refused and the editor stays open; the day-month-year form is
        // accepted and stored on the server record in year-first form with a zero time.
        dob.setText("1988-03-14");
        edit.findViewById(R.id.btnSave).performClick();
        assertEquals(app.getString(R.string.profile_dob_errormsg), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        dob.setText("14-03-1988");
        edit.findViewById(R.id.btnSave).performClick();
        // A successful save finishes the editor; only then are the server record and both name
        // preferences checked.
        waitFor(edit::isFinishing, 10_000);
        JSONObject patient = Store.patient(id);
        assertEquals("Maria", patient.getString("FirstName"));
        assertEquals("maria@mail.example", patient.getString("EmailId"));
        assertEquals("168", patient.getString("Height"));
        assertEquals("1988-03-14T00:00:00", patient.getString("DateOfBirth"));
        // The new first name is written to two preference keys, the profile name and the Full_Name
        // data entry.
        assertEquals("Maria", PrefernceManager.getprofile_pref_fname(app));
        assertEquals("Maria", PrefernceManager.getaData(app, "Full_Name"));

        // the next visit shows what was saved, and the symptom checker opens with the age it gives
        ProfileViewEditOnly again = open(ProfileViewEditOnly.class, new Intent());
        EditText firstName = (EditText) again.findViewById(R.id.edtFirstName);
        waitFor(() -> firstName.getText().toString().equals("Maria"), 10_000);
        assertEquals("14-03-1988", ((EditText) again.findViewById(R.id.edtDob)).getText().toString());
        // Opening the symptom checker without finishing shows it accepts the saved profile as it
        // now stands.
        assertFalse(open(InfermedicaQuastionActivity.class, new Intent()).isFinishing());
        // as a user waits for its symptoms: a reply left on its way would land in the next test
        waitFor(() -> !PrefernceManager.get_symptoms(app).isEmpty(), 10_000);
    }

    @Test
    public void contactAddress_viewAddAndUpdate() throws Exception {
        Application app = app();
        String id = loggedInUser(app, "device-pr3");
        // The profile screen is opened directly; grid item 0 leads to the contact details.
        ProfileViewEditOnly profile = open(ProfileViewEditOnly.class, new Intent());
        GridView grid = (GridView) profile.findViewById(R.id.gridProfile);
        // performItemClick fires the grid's item listener as a tap would, and the started intent
        // is checked before being replayed.
        shadowOf(grid).performItemClick(0);
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), next.getComponent().getClassName());

        ContactDetailActivity detail = open(ContactDetailActivity.class, next);
        // A new user has no contact yet, so the city label starts empty.
        assertEquals("", ((TextView) detail.findViewById(R.id.txtCity1)).getText().toString());
        // The add button sits in the action bar's custom header view, not in the content layout.
        detail.getSupportActionBar().getCustomView().findViewById(R.id.custom_header_iv_right).performClick();
        next = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddContactActivity.class.getName(), next.getComponent().getClassName());

        // Two passes through the same add form; the record holds one Contact object, so the second
        // city must replace the first.
        for (String city : new String[]{"Springfield", "Shelbyville"}) {
            AddContactActivity add = open(AddContactActivity.class, next);
            ((EditText) add.findViewById(R.id.edtAddress)).setText("12 Main Rd");
            ((EditText) add.findViewById(R.id.edtStreet)).setText("Main Rd");
            ((EditText) add.findViewById(R.id.edtCity)).setText(city);
            ((EditText) add.findViewById(R.id.edtVerifyCode)).setText("IL");
            ((EditText) add.findViewById(R.id.edtZipCode)).setText("");
            ((EditText) add.findViewById(R.id.edtMobile)).setText("5550202020");
            // An empty zip is refused with the contact warning and the form stays open; filling it
            // in lets the second save go through.
            add.findViewById(R.id.btnSave).performClick();
            assertEquals(app.getString(R.string.contact_warningmsg), ShadowToast.getTextOfLatestToast());
            ((EditText) add.findViewById(R.id.edtZipCode)).setText("62701");
            add.findViewById(R.id.btnSave).performClick();
            waitFor(add::isFinishing, 10_000);
            // The save reaches the server record, whose Contact city is this pass's city.
            assertEquals(city, Store.patient(id).getJSONObject("Contact").getString("City"));
        }
        ContactDetailActivity shown = open(ContactDetailActivity.class, new Intent());
        assertEquals("Shelbyville", ((TextView) shown.findViewById(R.id.txtCity1)).getText().toString());
        assertEquals("62701", ((TextView) shown.findViewById(R.id.txtZipCode1)).getText().toString());
        // the form opens with what was saved, zip and mobile from the NRIC/Phone entries
        AddContactActivity reopened = open(AddContactActivity.class, new Intent());
        // The reopened form is filled from saved data, zip and mobile included.
        assertEquals("62701", ((EditText) reopened.findViewById(R.id.edtZipCode)).getText().toString());
        assertEquals("5550202020", ((EditText) reopened.findViewById(R.id.edtMobile)).getText().toString());
    }

    @Test
    public void editContact_updatesTheNamedContactOnly() throws Exception {
        Application app = app();
        String id = loggedInUser(app, "device-pr5");
        // The contact is created straight through the AddContact endpoint with an empty ContactId;
        // the id the server assigns is then read back from the record.
        TestSupport.post("https://api.example/api/Settings/AddContact", new JSONObject().put("ContactId", "").put("UserId", id)
                .put("Address", "1 Elm St").put("Street", "Elm St").put("City", "Oldtown").put("State", "IL").put("Zip", "60000")
                .put("MobileNumber", "5550202020"));
        JSONObject contact = Store.patient(id).getJSONObject("Contact");

        // The model mirrors the stored contact and travels as the "model" extra, which the edit
        // screen uses to prefill its fields, as the city check shows.
        ContactMeModel model = new ContactMeModel();
        model.setmId(contact.getString("ContactId"));
        model.setmAddress("1 Elm St");
        model.setmStreet("Elm St");
        model.setmCity("Oldtown");
        model.setmState("IL");
        model.setmZipCode("60000");
        model.setmMobile("5550202020");
        EditContactActivity edit = open(EditContactActivity.class, new Intent().putExtra("model", model));
        assertEquals("Oldtown", ((EditText) edit.findViewById(R.id.edtCity)).getText().toString());
        ((EditText) edit.findViewById(R.id.edtCity)).setText("Newtown");
        edit.findViewById(R.id.btnSave).performClick();
        waitFor(edit::isFinishing, 10_000);
        assertEquals("Newtown", Store.patient(id).getJSONObject("Contact").getString("City"));

        // a contact id that is not this user's is refused and nothing changes
        model.setmId("no-such-contact");
        EditContactActivity wrong = open(EditContactActivity.class, new Intent().putExtra("model", model));
        ((EditText) wrong.findViewById(R.id.edtCity)).setText("Elsewhere");
        wrong.findViewById(R.id.btnSave).performClick();
        // The refusal comes as a toast with the allergy_error_msg string after the server answers,
        // so the test waits for it.
        waitFor(() -> app.getString(R.string.allergy_error_msg).equals(ShadowToast.getTextOfLatestToast()), 10_000);
        // The city saved in the first round is unchanged.
        assertEquals("Newtown", Store.patient(id).getJSONObject("Contact").getString("City"));
    }

    @Test
    public void settingsTab_notificationPreferencesAreKept() throws Exception {
        Application app = app();
        loggedInUser(app, "device-st1");
        DashBoardActivity dash = dashboard();
        // The settings list has two entries: entry 0 opens notification preferences and entry 1
        // the app-lock screen, as the next test uses.
        ListView menu = (ListView) dash.findViewById(R.id.lstMenus);
        assertEquals(2, menu.getAdapter().getCount());
        assertEquals(app.getString(R.string.notifications), menu.getAdapter().getItem(0));
        shadowOf(menu).performItemClick(0);
        Intent next = shadowOf(dash).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), next.getComponent().getClassName());

        // both are on until the user turns them off
        NotificationActivity prefs = open(NotificationActivity.class, next);
        // The switch starts on for a user who has never changed it.
        assertTrue(((Switch) prefs.findViewById(R.id.tglBtnPushNotif)).isChecked());
        // Each click flips its control and saves the new state at once, with no save button, so
        // both preferences read false straight after.
        prefs.findViewById(R.id.tglBtnPushNotif).performClick();
        prefs.findViewById(R.id.chkBoxEmailAlert).performClick();
        assertFalse(PrefernceManager.getNotificationSwitchState(app));
        assertFalse(PrefernceManager.getNotificationCheckboxState(app));

        // A fresh screen reads both saved states back as off, and one more click on the checkbox
        // stores true again.
        NotificationActivity again = open(NotificationActivity.class, new Intent());
        assertFalse(((Switch) again.findViewById(R.id.tglBtnPushNotif)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.chkBoxEmailAlert)).isChecked());
        again.findViewById(R.id.chkBoxEmailAlert).performClick();
        assertTrue(PrefernceManager.getNotificationCheckboxState(app));
    }

    @Test
    public void settingsTab_appLockOnAndOff_andFingerprintSettings() throws Exception {
        Application app = app();
        loggedInUser(app, "device-fp1");
        // Starts with the lock value "0", so turning the lock on must change it to "1".
        PrefernceManager.savelockscreenvalue(app, "0");
        DashBoardActivity dash = dashboard();
        shadowOf((ListView) dash.findViewById(R.id.lstMenus)).performItemClick(1);
        Intent next = shadowOf(dash).getNextStartedActivity();
        assertEquals(FingerPrintAuthenticationActivity.class.getName(), next.getComponent().getClassName());

        FingerPrintAuthenticationActivity lock = open(FingerPrintAuthenticationActivity.class, next);
        // Choosing Yes opens a confirm dialog; confirming stores "1" and asks for device admin
        // rights through DevicePolicyManager.
        lock.findViewById(R.id.radioYes).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_yes).performClick();
        assertEquals("1", PrefernceManager.getlockscreenvalue(app));
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadowOf(lock).getNextStartedActivity().getAction());

        // Choosing No turns the stored lock value back to "0".
        lock.findViewById(R.id.radioNo).performClick();
        assertEquals("0", PrefernceManager.getlockscreenvalue(app));

        // The settings link sends the user to the system settings screen.
        lock.findViewById(R.id.txtSettingsLink).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(lock).getNextStartedActivity().getAction());
    }

    @Test
    public void logOut_clearsEverythingAndNextStartIsSignUp() throws Exception {
        Application app = app();
        String id = loggedInUser(app, "device-l13");
        // Extra local data of several kinds, a contact address, a named data entry and a cycle
        // row, so the log-out can be shown to clear each one.
        PrefernceManager.saveContactAddress(app, "12 Main Rd");
        PrefernceManager.saveaData(app, "appontmetlist", "[]");
        DashBoardActivity dash = dashboard();
        // One cycle row is inserted through the database helper so that loading its calculated
        // data after log-out can be checked empty.
        new PeriodicalDatabase(dash).insertCycle(1704067200000L, 1705276800000L, 1704844800000L, 1705363200000L);
        // "No" keeps everything
        tapLogOut(dash);
        // The dialog taken is the one this tap opened; after No the logged-in flag is still 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        assertEquals(1, PrefernceManager.getLoggedIn(app));

        tapLogOut(dash);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // nextStarted waits up to ten seconds, since the log-out waits on the server; the refused
        // case below stays logged in.
        Intent next = TestSupport.nextStarted(dash, 10_000);
        assertEquals(SignupTabsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(dash.isFinishing());
        // Local state is wiped: the logged-in flag, user id, profile name, contact address, the
        // named data entry and the cycle table.
        assertEquals(0, PrefernceManager.getLoggedIn(app));
        assertEquals("", PrefernceManager.getSignUpUserId(app));
        assertEquals("", PrefernceManager.getprofile_pref_fname(app));
        assertEquals("", PrefernceManager.getContactAddress(app));
        assertEquals("", PrefernceManager.getaData(app, "appontmetlist"));
        PeriodicalDatabase cycles = new PeriodicalDatabase(dash);
        cycles.loadCalculatedData(dash);
        assertTrue(cycles.calculatedData.isEmpty());
        // On the server the record's DeviceId is blanked, and the IsActive check for this device
        // and patient then answers with status 1002.
        assertEquals("", Store.patient(id).getString("DeviceId"));
        JSONObject status = TestSupport.post("https://api.clinic.example/api/Register/IsActive?deviceId=device-l13&PatientId=" + id
                + "&lat=0&lng=0", new JSONObject().put("", ""));
        assertEquals("1002", status.getString("IsActive"));

        // With nothing stored, the splash screen now routes to the landing screen.
        SplashActivity splash = open(SplashActivity.class, new Intent());
        assertEquals(LandingActivity.class.getName(), TestSupport.nextStarted(splash, 10_000).getComponent().getClassName());
    }

    @Test
    public void logOut_refusedByServer_staysLoggedIn() throws Exception {
        Application app = app();
        loggedInUser(app, "device-l13b");
        // A user id the server does not know makes the log-out call fail while all local data
        // stays.
        PrefernceManager.saveSignUpUserId(app, "no-such-patient");
        DashBoardActivity dash = dashboard();
        tapLogOut(dash);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // The latest dialog after confirming is the progress dialog; once it closes the request is
        // over.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing(), 10_000);
        // No screen was started, and the logged-in flag and profile name are as before.
        assertNull(shadowOf(dash).getNextStartedActivity());
        assertEquals(1, PrefernceManager.getLoggedIn(app));
        assertEquals("Mia", PrefernceManager.getprofile_pref_fname(app));
    }
}
