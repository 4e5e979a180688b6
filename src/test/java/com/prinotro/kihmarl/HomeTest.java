/*
 * Drives the home dashboard and the screens around it under Robolectric, with users registered and
 * logged in through the test support helpers and data seeded in a stub store. Each test opens an
 * activity with open, acts on its views, and uses started to check which activity a tap launched,
 * then reads that intent's extras. The choreographer is paused before every test, so waits go
 * through waitFor, which moves the clock 10 ms on each poll; settle builds on waitFor to wait
 * until progress dialogs are gone. HomeTopRowActivity.featuresModel is static and shared between
 * screens, so tests that check it first reset it to null.
 */
package com.prinotro.kihmarl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prinotro.kihmarl.activities.appoinments.AppoinmentListActivity;
import com.prinotro.kihmarl.activities.askpharmacist.AskPharmacistListActivity;
import com.prinotro.kihmarl.activities.callspecialist.CallSessionListActivity;
import com.prinotro.kihmarl.activities.common.DashBoardActivity;
import com.prinotro.kihmarl.activities.common.HomeTopRowActivity;
import com.prinotro.kihmarl.activities.common.LandingActivity;
import com.prinotro.kihmarl.activities.common.SignUpTermsandCondtions;
import com.prinotro.kihmarl.activities.common.SignupTabsActivity;
import com.prinotro.kihmarl.activities.common.SplashActivity;
import com.prinotro.kihmarl.activities.dialog.CodeBlueDialog;
import com.prinotro.kihmarl.activities.dialog.DeacivtedDialog;
import com.prinotro.kihmarl.activities.doctors.HomeDocotrsActivity;
import com.prinotro.kihmarl.activities.doctors.HomeNewDocotrsActivity;
import com.prinotro.kihmarl.activities.emergencycontact.EmergencyContactListAcitivity;
import com.prinotro.kihmarl.activities.feed.FeedsListActivity;
import com.prinotro.kihmarl.activities.feedback.FeedbackListActivity;
import com.prinotro.kihmarl.activities.feedback.HelpActivityProfile;
import com.prinotro.kihmarl.activities.healthprofile.HealthProfileActivity;
import com.prinotro.kihmarl.activities.healthtracker.HealthTrackerActivity;
import com.prinotro.kihmarl.activities.healthtracker.blood.BloodActivity;
import com.prinotro.kihmarl.activities.infermedica.InfermedicaQuastionActivity;
import com.prinotro.kihmarl.activities.intakeform.InTakeFormActivity;
import com.prinotro.kihmarl.activities.location.LocationsActivity;
import com.prinotro.kihmarl.activities.medicalservice.MedicalServicesActivity;
import com.prinotro.kihmarl.activities.medication.MedicationListActivity;
import com.prinotro.kihmarl.activities.myprofile.ProfileActivity;
import com.prinotro.kihmarl.activities.myprofile.ProfileViewEditOnly;
import com.prinotro.kihmarl.activities.myprofile.VerifyTrackCode;
import com.prinotro.kihmarl.activities.notifications.NotifactionTabsActivity;
import com.prinotro.kihmarl.activities.ovcalculator.OvCalculatorActivity;
import com.prinotro.kihmarl.activities.providerlocation.ProviderTagActivity;
import com.prinotro.kihmarl.activities.secondopinion.MedicalOpinionActivity;
import com.prinotro.kihmarl.activities.shop.ProductActivity;
import com.prinotro.kihmarl.activities.specialties.SpecialityListActivity;
import com.prinotro.kihmarl.activities.testreport.AddTestReportActivity;
import com.prinotro.kihmarl.activities.testreport.TestReportTabsActivity;
import com.prinotro.kihmarl.activities.tips.TipsActivity;
import com.prinotro.kihmarl.activities.tips.VaccinationScheduleActivity;
import com.prinotro.kihmarl.activities.videosession.AddVideoSessionActivity;
import com.prinotro.kihmarl.activities.videosession.VideoCallListActivity;
import com.prinotro.kihmarl.activities.visithistory.VisitHistoryList;
import com.prinotro.kihmarl.activities.webviews.AppWebview;
import com.prinotro.kihmarl.activities.webviews.ShowWebviewLinks;
import com.prinotro.kihmarl.activities.webviews.WebsiteActivity;
import com.prinotro.kihmarl.manager.HorizontalListView;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.models.FeaturesModel;
import com.prinotro.kihmarl.stubs.Store;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home, the "more" grid and top row, the status check as the home runs it, the dashboard menu, and the whole way from the start into every area. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** The home's vitals button bounces for ever: frames come only as the clock moves, or idling never ends. */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Registers a new member id with a fixed phone number under the given device id. It takes
     * PatientRecordId from the reply's PatientData and logs the app in as that user on the same
     * device id.
     */
    private static String user(Application app, String deviceId) throws Exception {
        JSONObject reply = TestSupport.register(TestSupport.newMemberId(), "5550303030", deviceId);
        String id = reply.getJSONObject("PatientData").getString("PatientRecordId");
        TestSupport.logIn(app, id, deviceId);
        return id;
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Setup alone may leave posted work pending. The 50 ms idle that follows lets short delays
        // run, while longer background work still needs waitFor.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return activity;
    }

    /** The screen the activity started last, checked against the expected one. */
    private static Intent started(Activity activity, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // call checks one launch. A step that started two activities would need two calls.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A tap on the item at this position of the sideways list. */
    private static void tap(HorizontalListView list, int position) {
        // The position indexes the list's current child views, so only items already laid out can
        // be tapped. The tap lands at the item's centre.
        View item = list.getChildAt(position);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, sharing downTime t and 50 ms apart, read as a tap rather
        // than a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void menu(DashBoardActivity dash, int item) {
        // A fresh menu is filled through onCreateOptionsMenu on every call, and the item is then
        // chosen by index. Index 0 is the logout entry, so the area entries start at 1.
        RoboMenu menu = new RoboMenu(dash);
        dash.onCreateOptionsMenu(menu);
        dash.onOptionsItemSelected(menu.getItem(item));
    }

    /** Waits for the app's background work with the clock moving, so the bouncing button's frames come and go. */
    private static void waitFor(java.util.function.BooleanSupplier cond, long timeoutMillis) {
        Loopers.idleUntil(() -> {
            // The clock moves 10 ms before each check. With the choreographer paused, only moving
            // the clock delivers frames to the bouncing vitals button, which lets idling finish.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return cond.getAsBoolean();
        }, timeoutMillis);
    }

    /** Waits until no progress dialog is left showing (only the location and status alerts may stay). */
    private static void settle() {
        // A dismissed dialog counts as settled, and alert dialogs and the deactivated dialog may
        // stay showing. The wait gives up after 20 s.
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .allMatch(d -> !d.isShowing() || d instanceof android.app.AlertDialog || d instanceof DeacivtedDialog), 20_000);
    }

    private static String badge(GridView grid) {
        // Cell 6 is the video cell of the more grid, built fresh with a null convertView. A hidden
        // badge yields "", so callers wait for the exact visible text, spaces included.
        View cell = grid.getAdapter().getView(6, null, grid);
        TextView badge = (TextView) cell.findViewById(R.id.badge_notification_1);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void home_showsBannersAndEachShortcutOpensItsScreen() throws Exception {
        Application app = TestSupport.device("device-h1");
        user(app, "device-h1");
        // cancelstatus is preset so that the test can see the appointment shortcut clear it
        // further down.
        PrefernceManager.saveaData(app, "cancelstatus", "cancelled");
        DashBoardActivity dash = open(DashBoardActivity.class, new Intent());
        // With no displayvalue extra, the dashboard opens on page 0.
        assertEquals(0, ((ViewPager) dash.findViewById(R.id.viewpager)).getCurrentItem());
        // the hospital's page is fetched and kept
        waitFor(() -> PrefernceManager.getaData(app, "weburl").equals("http://www.hospital.example/"), 10_000);
        assertTrue(PrefernceManager.getaData(app, "hoempagecontent").contains("12 River Road"));
        // Three banner pages and three dots, one dot for each page.
        assertEquals(3, ((ViewPager) dash.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(3, ((LinearLayout) dash.findViewById(R.id.layoutDots)).getChildCount());
        // An animation attached to the vitals button is the bouncing that the @Before setup allows
        // for.
        assertNotNull(dash.findViewById(R.id.btnVitals).getAnimation());

        dash.findViewById(R.id.btnappt).performClick();
        started(dash, AddVideoSessionActivity.class);
        // The appointment shortcut cleared the preset cancelstatus value.
        assertEquals("", PrefernceManager.getaData(app, "cancelstatus"));
        dash.findViewById(R.id.btnVideo).performClick();
        started(dash, AddVideoSessionActivity.class);
        dash.findViewById(R.id.imgLocation).performClick();
        // The location shortcut opens the provider lookup with an empty tag.
        assertEquals("", started(dash, ProviderTagActivity.class).getStringExtra("tag"));
        dash.findViewById(R.id.btnVitals).performClick();
        started(dash, HealthTrackerActivity.class);
        dash.findViewById(R.id.relVitals).performClick();
        started(dash, HealthTrackerActivity.class);
        dash.findViewById(R.id.btnHelp).performClick();
        started(dash, AddTestReportActivity.class);
        dash.findViewById(R.id.btnCodeBlueAlert).performClick();
        // The code blue button shows a dialog instead of starting an activity. The dialog is
        // dismissed so it cannot become the latest dialog in later checks.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CodeBlueDialog);
        ShadowDialog.getLatestDialog().dismiss();

        HorizontalListView featured = (HorizontalListView) dash.findViewById(R.id.listFeatures);
        assertEquals("New Appointments", featured.getAdapter().getItem(0));
        // targets[i] is the screen that featured item i must start, and checking the item count
        // first leaves no item untried.
        Class<?>[] targets = {AddVideoSessionActivity.class, HealthProfileActivity.class, ProductActivity.class,
                MedicalOpinionActivity.class, AddTestReportActivity.class};
        assertEquals(targets.length, featured.getAdapter().getCount());
        for (int i = 0; i < targets.length; i++) {
            tap(featured, i);
            started(dash, targets[i]);
        }
    }

    @Test
    public void more_topRowKeepsTheFlags_andEachCellOpensItsScreen() throws Exception {
        Application app = TestSupport.device("device-h2");
        String id = user(app, "device-h2");
        Store.add(Store.ALLERGIES, id, new JSONObject().put("AllergyName", "Pollen"));
        // Two appointments of type "3" are seeded, only one of them approved, so the video badge
        // expected below counts 1 and not 2.
        Store.add(Store.APPOINTMENTS, id, new JSONObject().put("Type", "3").put("Status", "Approved"));
        Store.add(Store.APPOINTMENTS, id, new JSONObject().put("Type", "3").put("Status", "Requested"));
        DashBoardActivity dash = open(DashBoardActivity.class, new Intent());
        // A non-empty userType marks the end of the status check, after which the more button has
        // the feature flags to pass on.
        waitFor(() -> !PrefernceManager.getaData(app, "userType").equals(""), 10_000);
        dash.findViewById(R.id.imgMore).performClick();
        Intent next = started(dash, HomeTopRowActivity.class);
        // The more button passes displayvalue 103 and a features model whose allergies flag
        // reflects the one seeded allergy, and the dashboard finishes itself.
        assertEquals(103, next.getIntExtra("displayvalue", 0));
        assertEquals("1", ((FeaturesModel) next.getSerializableExtra("feature")).getAllergies());
        assertTrue(dash.isFinishing());

        // The static model is cleared so the values asserted below must have been set after this
        // point.
        HomeTopRowActivity.featuresModel = null;
        HomeTopRowActivity top = open(HomeTopRowActivity.class, next);
        assertEquals("1", HomeTopRowActivity.featuresModel.getAllergies());
        assertEquals("0", HomeTopRowActivity.featuresModel.getSurgery());
        // The top row opens on page 1.
        assertEquals(1, ((ViewPager) top.findViewById(R.id.viewpager)).getCurrentItem());
        GridView grid = (GridView) top.findViewById(R.id.gridFeatures);
        // The grid has 15 cells, the first being provider lookup.
        assertEquals(15, grid.getAdapter().getCount());
        assertEquals("Provider lookup", grid.getAdapter().getItem(0));
        // the video cell counts the approved video consultations
        waitFor(() -> badge(grid).equals(" 1 "), 10_000);

        Class<?>[] cells = {ProviderTagActivity.class, SpecialityListActivity.class, HomeNewDocotrsActivity.class,
                HomeDocotrsActivity.class, LocationsActivity.class, MedicalServicesActivity.class, VideoCallListActivity.class,
                VisitHistoryList.class, MedicationListActivity.class, TestReportTabsActivity.class, VaccinationScheduleActivity.class,
                FeedsListActivity.class, NotifactionTabsActivity.class, HelpActivityProfile.class, OvCalculatorActivity.class};
        Intent[] opened = new Intent[cells.length];
        // cells[pos] is the screen that grid position pos must start. The intents are kept so
        // their extras can be checked afterwards.
        for (int pos = 0; pos < cells.length; pos++) {
            shadowOf(grid).performItemClick(pos);
            opened[pos] = started(top, cells[pos]);
        }
        // Position 1 opens the speciality list in "dptmode", position 5 opens medical services
        // with hospital id "0", and position 8 opens medications marked as coming from the health
        // profile.
        assertEquals("dptmode", opened[1].getStringExtra("activitymode"));
        assertEquals("0", opened[5].getStringExtra("hospitalId"));
        assertEquals("healthprofile", opened[8].getStringExtra("mFrom"));

        // The thumbnail opens the web link screen with the portal url and a title of "4".
        top.findViewById(R.id.feed_iv_thumb).performClick();
        Intent portal = started(top, ShowWebviewLinks.class);
        assertEquals("https://healthportal.example", portal.getStringExtra("url"));
        assertEquals("4", portal.getStringExtra("mTitle"));
    }

    @Test
    public void more_guestIsStoppedAtTheCellsThatNeedLogIn() throws Exception {
        Application app = TestSupport.device("device-h2g");
        user(app, "device-h2g");
        // Setting the logged-in flag to 0 turns the app into a guest while the registered user's
        // data stays in place.
        PrefernceManager.saveLoggedIn(app, 0);
        // With displayvalue 103, the features grid is found in the dashboard itself.
        DashBoardActivity dash = open(DashBoardActivity.class, new Intent().putExtra("displayvalue", 103));
        GridView grid = (GridView) dash.findViewById(R.id.gridFeatures);
        for (int pos : new int[]{0, 6, 8, 12, 13, 14}) {
            // The toasts are reset on every pass so that the latest toast can only come from this
            // click.
            ShadowToast.reset();
            shadowOf(grid).performItemClick(pos);
            assertNull(shadowOf(dash).getNextStartedActivity());
            assertEquals(app.getString(R.string.alert_for_guest), ShadowToast.getTextOfLatestToast());
        }
        // Position 2, the new doctors list, stays open to guests.
        shadowOf(grid).performItemClick(2);
        started(dash, HomeNewDocotrsActivity.class);
    }

    @Test
    public void statusCheck_activeUser_keepsTheHealthProfileFlags() throws Exception {
        Application app = TestSupport.device("device-l12a");
        String id = user(app, "device-l12a");
        // One allergy and one test result are seeded, and the asserts below expect exactly the
        // allergies and health records flags at "1".
        Store.add(Store.ALLERGIES, id, new JSONObject().put("AllergyName", "Dust"));
        Store.add(Store.TEST_RESULTS, id, new JSONObject().put("Title", "X-ray"));
        HomeTopRowActivity.featuresModel = null;
        DashBoardActivity dash = open(DashBoardActivity.class, new Intent());
        // The model appears once the dashboard's status check has run.
        waitFor(() -> HomeTopRowActivity.featuresModel != null, 10_000);
        FeaturesModel flags = HomeTopRowActivity.featuresModel;
        assertEquals("1", flags.getAllergies());
        assertEquals("1", flags.getHealthRecords());
        assertEquals("0", flags.getHealthConditions());
        assertEquals("0", flags.getVaccinations());
        assertEquals("0", flags.getSurgery());
        assertEquals("0", flags.getBloodPressure());
        // The check sets userType to "2", stores this device id and a last seen value on the
        // server's patient record, and keeps the dashboard open and the user logged in.
        assertEquals("2", PrefernceManager.getaData(app, "userType"));
        assertEquals("device-l12a", Store.patient(id).getString("DeviceId"));
        assertFalse(Store.patient(id).optString("LastSeen").isEmpty());
        assertFalse(dash.isFinishing());
        assertEquals(1, PrefernceManager.getLoggedIn(app));
    }

    @Test
    public void statusCheck_deactivated_unknownDevice_unknownUser() throws Exception {
        Application app = TestSupport.device("device-l12b");
        // 1003: the clinic deactivated the member after sign-up; the dialog can't be dismissed
        String member = TestSupport.newMemberId();
        String id = TestSupport.register(member, "5550303030", "device-l12b").getJSONObject("PatientData").getString("PatientRecordId");
        TestSupport.logIn(app, id, "device-l12b");
        // The member entry is replaced after registration, so the login still succeeds but the
        // status check sees Deactivated true.
        Store.putMember(new JSONObject().put("PatientRecordNumber", member).put("Deactivated", true));
        DashBoardActivity deactivated = open(DashBoardActivity.class, new Intent());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DeacivtedDialog, 10_000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog cannot be cancelled, yet the dashboard stays open and the logged-in flag
        // stays 1.
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(deactivated.isFinishing());
        assertEquals(1, PrefernceManager.getLoggedIn(app));

        // 1002: the member signed up again on another phone
        String moved = TestSupport.newMemberId();
        id = TestSupport.register(moved, "5550303030", "device-l12b").getJSONObject("PatientData").getString("PatientRecordId");
        // The same member id is registered again under another device id, while this app stays
        // logged in under the first one.
        TestSupport.register(moved, "5550303030", "device-l12-other");
        TestSupport.logIn(app, id, "device-l12b");
        DashBoardActivity unbound = open(DashBoardActivity.class, new Intent());
        // The redirect comes only after the status reply, so it is awaited with a 10 s limit.
        Intent next = TestSupport.nextStarted(unbound, 10_000);
        assertEquals(SignupTabsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(app.getString(R.string.deviceidnotfound), ShadowToast.getTextOfLatestToast());
        assertTrue(unbound.isFinishing());
        // The redirect also logs out and clears the stored sign-up user id.
        assertEquals(0, PrefernceManager.getLoggedIn(app));
        assertEquals("", PrefernceManager.getSignUpUserId(app));

        // 1006: the server knows no such user
        TestSupport.logIn(app, "no-such-patient", "device-l12b");
        // An id the server has never registered leads to the same redirect and logout, with no
        // toast checked.
        DashBoardActivity unknown = open(DashBoardActivity.class, new Intent());
        next = TestSupport.nextStarted(unknown, 10_000);
        assertEquals(SignupTabsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(unknown.isFinishing());
        assertEquals(0, PrefernceManager.getLoggedIn(app));
    }

    @Test
    public void dashboardMenu_andProfileGrid_andTrackerList_openTheScreensNoTabLeadsTo() throws Exception {
        Application app = TestSupport.device("device-menu");
        user(app, "device-menu");
        // With displayvalue 103, the menu is checked on the dashboard without waiting for anything
        // else.
        DashBoardActivity dash = open(DashBoardActivity.class, new Intent().putExtra("displayvalue", 103));
        Class<?>[] screens = {InfermedicaQuastionActivity.class, AskPharmacistListActivity.class, FeedbackListActivity.class,
                AppoinmentListActivity.class, TipsActivity.class, AppWebview.class, WebsiteActivity.class, CallSessionListActivity.class};
        RoboMenu items = new RoboMenu(dash);
        dash.onCreateOptionsMenu(items);
        // Entry 0 is logout and entry 1 the symptom checker, so screens[i] pairs with menu entry
        // i+1.
        assertEquals(app.getString(R.string.logout), items.getItem(0).getTitle().toString());
        assertEquals(app.getString(R.string.menu_symptom_checker), items.getItem(1).getTitle().toString());
        for (int i = 0; i < screens.length; i++) {
            menu(dash, i + 1);
            started(dash, screens[i]);
        }

        // the emergency contacts sit beside the contact address in the profile's grid
        ProfileViewEditOnly profile = open(ProfileViewEditOnly.class, new Intent());
        // Position 1 of the profile grid opens the emergency contacts list.
        shadowOf((GridView) profile.findViewById(R.id.gridProfile)).performItemClick(1);
        started(profile, EmergencyContactListAcitivity.class);

        // the blood tests are the tracker list's tenth group, each child its own test
        PrefernceManager.saveHealthTrackers(app, TestSupport.get("https://api.telehealth.example/api/HealthTracker/TrackerTypeList"));
        HealthTrackerActivity trackers = open(HealthTrackerActivity.class, new Intent());
        ExpandableListView lv = (ExpandableListView) trackers.findViewById(R.id.lvExp);
        assertEquals("Blood", lv.getExpandableListAdapter().getGroup(9));
        assertTrue(lv.isGroupExpanded(9));
        // Child 3 of the blood group must pass TypeId "4", TrackerId "1004" and the track name on
        // to the blood screen.
        lv.getExpandableListAdapter().getChildView(9, 3, false, null, lv).performClick();
        Intent blood = started(trackers, BloodActivity.class);
        assertEquals("4", blood.getStringExtra("TypeId"));
        assertEquals("1004", blood.getStringExtra("TrackerId"));
        assertEquals("Haemoglobin", blood.getStringExtra("trackname"));
        BloodActivity hb = open(BloodActivity.class, blood);
        // The blood screen shows the haemoglobin title in its header, and settle then waits for
        // its progress dialogs to close.
        assertEquals(app.getString(R.string.blood_hb), ((TextView) hb.findViewById(R.id.custom_header_title_text)).getText().toString());        settle();
    }

    @Test
    public void fromTheStart_throughSignUp_toTheHome_andIntoEveryArea() throws Exception {
        Application app = TestSupport.device("device-journey");
        // The splash screen moves on after a while, so the landing intent is awaited rather than
        // read at once.
        SplashActivity splash = open(SplashActivity.class, new Intent());
        LandingActivity landing = open(LandingActivity.class, TestSupport.nextStarted(splash, 10_000));
        landing.findViewById(R.id.btnGetStarted).performClick();
        SignupTabsActivity signUp = open(SignupTabsActivity.class, started(landing, SignupTabsActivity.class));
        // a member the clinic knows, on a phone number of its own
        ((EditText) signUp.findViewById(R.id.edtMemberId)).setText("M1001");
        ((EditText) signUp.findViewById(R.id.edtPhoneNumber)).setText(String.valueOf(5_000_000_000L + System.nanoTime() % 1_000_000_000L));
        // The phone number typed above is 5,000,000,000 plus nanoTime mod 1,000,000,000, so each
        // run types a new ten-digit number from 5000000000 to 5999999999.
        signUp.findViewById(R.id.btnInsuranceSignUp).performClick();
        SignUpTermsandCondtions agreement = open(SignUpTermsandCondtions.class, TestSupport.nextStarted(signUp, 10_000));
        WebView page = (WebView) agreement.findViewById(R.id.webView);
        // The agreement page's last loaded url is fetched and must lead to the agreement success
        // page. onPageFinished is then called by hand, because Robolectric's WebView loads no
        // page.
        assertTrue(TestSupport.get(shadowOf(page).getLastLoadedUrl()).contains("/home/AgreementSuccess"));
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://api.clinic.example/home/AgreementSuccess");
        VerifyTrackCode verify = open(VerifyTrackCode.class, TestSupport.nextStarted(agreement, 10_000));
        verify.findViewById(R.id.btn_verify).performClick();
        // The verify button starts the profile screen at once, while saving the profile only later
        // starts the intake form.
        ProfileActivity profile = open(ProfileActivity.class, started(verify, ProfileActivity.class));
        ((EditText) profile.findViewById(R.id.edtFirstName)).setText("Noor");
        ((EditText) profile.findViewById(R.id.edtEmail)).setText("noor@mail.example");
        profile.findViewById(R.id.btnSave).performClick();
        InTakeFormActivity intake = open(InTakeFormActivity.class, TestSupport.nextStarted(profile, 10_000));
        WebView form = (WebView) intake.findViewById(R.id.webView);
        // Finishing on the intake success url is what makes the intake screen start the dashboard.
        shadowOf(form).getWebViewClient().onPageFinished(form, "https://portal.example/Intake/IntakeSuccess");
        DashBoardActivity dash = open(DashBoardActivity.class, started(intake, DashBoardActivity.class));
        ViewPager tabs = (ViewPager) dash.findViewById(R.id.viewpager);
        // Reached through sign-up, the dashboard opens on page 1, where a plain launch opens on
        // page 0.
        assertEquals(1, tabs.getCurrentItem());
        // Both the feature flags and the user type come from the status check, and the test waits
        // for the two of them.
        waitFor(() -> HomeTopRowActivity.featuresModel != null
                && PrefernceManager.getaData(app, "userType").equals("2"), 10_000);

        // appointments, the tracker, the health profile and the shop: from the home
        dash.findViewById(R.id.btnappt).performClick();
        // Each launched screen is opened and its progress dialogs are settled before the dashboard
        // is tapped again.
        open(AddVideoSessionActivity.class, started(dash, AddVideoSessionActivity.class));
        settle();
        dash.findViewById(R.id.btnVitals).performClick();
        HealthTrackerActivity trackers = open(HealthTrackerActivity.class, started(dash, HealthTrackerActivity.class));
        // The list shows the same 10 groups as in the tracker list test.
        assertEquals(10, ((ExpandableListView) trackers.findViewById(R.id.lvExp)).getExpandableListAdapter().getGroupCount());
        HorizontalListView featured = (HorizontalListView) dash.findViewById(R.id.listFeatures);
        // Featured items 1 and 2 open the health profile, which has four menu entries, and then
        // the shop.
        tap(featured, 1);
        HealthProfileActivity healthProfile = open(HealthProfileActivity.class, started(dash, HealthProfileActivity.class));
        assertEquals(4, ((ListView) healthProfile.findViewById(R.id.lstMenus)).getAdapter().getCount());
        tap(featured, 2);
        open(ProductActivity.class, started(dash, ProductActivity.class));
        settle();

        // records and doctors: from the "more" tab
        GridView grid = (GridView) dash.findViewById(R.id.gridFeatures);
        // Grid positions 9 and 2 are the test reports and the new doctors, in the same order as
        // the more test's cells.
        shadowOf(grid).performItemClick(9);
        open(TestReportTabsActivity.class, started(dash, TestReportTabsActivity.class));
        settle();
        shadowOf(grid).performItemClick(2);
        open(HomeNewDocotrsActivity.class, started(dash, HomeNewDocotrsActivity.class));
        settle();

        // the profile tab greets the new user
        tabs.setCurrentItem(2);
        // The profile page's views exist only once page 2 has been built, so the test polls until
        // the name view is found. The greeting joins "Welcome" with the first name typed during
        // sign-up.
        waitFor(() -> dash.findViewById(R.id.txtName) != null, 10_000);
        assertEquals("Welcome Noor", ((TextView) dash.findViewById(R.id.txtName)).getText().toString());

        // the pharmacist, the symptom checker and the tips: from the menu
        menu(dash, 2);
        // Menu entries 2, 1 and 5 match positions 1, 0 and 4 of the menu test's screens, and the
        // tips screen lists three entries.
        open(AskPharmacistListActivity.class, started(dash, AskPharmacistListActivity.class));
        settle();
        menu(dash, 1);
        open(InfermedicaQuastionActivity.class, started(dash, InfermedicaQuastionActivity.class));
        settle();
        menu(dash, 5);
        TipsActivity tips = open(TipsActivity.class, started(dash, TipsActivity.class));
        assertEquals(3, ((ListView) tips.findViewById(R.id.lstMenus)).getAdapter().getCount());
        settle();
    }
}
