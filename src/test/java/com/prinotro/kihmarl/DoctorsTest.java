/*
 * Robolectric tests that drive the doctor screens: the two doctor lists, the providers map and its
 * filter menu, the look-up by tag and distance, the two profile screens and the availability tab.
 * Each test takes its own device id from TestSupport.device, and most place the device with
 * atPosition before a screen starts. The shared helpers come in static from HospitalsTest and
 * AppointmentsTest. Where data comes from a server reply, the checks wait behind Loopers.idleUntil
 * with a time limit, and each started screen is checked through the Intent that carries the doctor
 * or hospital id.
 */
package com.prinotro.kihmarl;

import static com.prinotro.kihmarl.AppointmentsTest.user;
import static com.prinotro.kihmarl.HospitalsTest.atPosition;
import static com.prinotro.kihmarl.HospitalsTest.availabilityTab;
import static com.prinotro.kihmarl.HospitalsTest.clicked;
import static com.prinotro.kihmarl.HospitalsTest.map;
import static com.prinotro.kihmarl.HospitalsTest.pick;
import static com.prinotro.kihmarl.HospitalsTest.row;
import static com.prinotro.kihmarl.HospitalsTest.rows;
import static com.prinotro.kihmarl.HospitalsTest.start;
import static com.prinotro.kihmarl.HospitalsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brinedor.filtermenu.library.FilterMenuLayout;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.prinotro.kihmarl.activities.doctors.DoctorDetailActivity;
import com.prinotro.kihmarl.activities.doctors.HomeDocotrsActivity;
import com.prinotro.kihmarl.activities.doctors.HomeNewDocotrsActivity;
import com.prinotro.kihmarl.activities.location.LocationsActivity;
import com.prinotro.kihmarl.activities.location.MedicalCenterDoctorActivity;
import com.prinotro.kihmarl.activities.providerlocation.ProviderTagActivity;
import com.prinotro.kihmarl.activities.providerlocation.ProviderlocationActivity;
import com.prinotro.kihmarl.activities.specialties.HospitalDetailview;
import com.prinotro.kihmarl.fragments.ProfileFragment;
import com.prinotro.kihmarl.stubs.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Find doctors, find practitioners, providers on the map, provider look-up by tag and distance, a doctor's
 * profile, rate, referral, quick call, the profile reached from a hospital.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorsTest {

    /**
     * Casts the view to TextView and returns its text as a String, so the id must name a TextView
     * that exists on the screen.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void findDoctors_listsTheDoctorsWithFees_andOneOpensItsProfile() {
        Application app = TestSupport.device("device-dr-7");
        atPosition(app);
        HomeNewDocotrsActivity list = start(HomeNewDocotrsActivity.class, new Intent(app, HomeNewDocotrsActivity.class));
        // Rows are matched by name, not by position, so the checks below do not depend on the
        // order in which the doctors arrive.
        rows(list, R.id.lstMenus, 2);
        List<String> names = texts(list, R.id.lstMenus, R.id.txtDocName);
        assertTrue(names.contains("Dr. Ravi Persad") && names.contains("Dr. Marcus Lee"));
        View ravi = row(list, R.id.lstMenus, names.indexOf("Dr. Ravi Persad"));
        // The fee and title are read from the same row view that is clicked next, so all three
        // checks concern one doctor.
        assertEquals("$400", ((TextView) ravi.findViewById(R.id.txtConsultingFees)).getText().toString());
        assertEquals("Cardiology", ((TextView) ravi.findViewById(R.id.txtTitle)).getText().toString());
        Intent profile = clicked(list, ravi);
        // The tap opens the centre doctor profile and passes the doctor's id as a String extra
        // under "DoctorId".
        assertEquals(MedicalCenterDoctorActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("202", profile.getStringExtra("DoctorId"));
    }

    @Test
    public void findPractitioners_listsThem_andTheSearchOpensOne() {
        Application app = TestSupport.device("device-dr-8");
        atPosition(app);
        HomeDocotrsActivity list = start(HomeDocotrsActivity.class, new Intent(app, HomeDocotrsActivity.class));
        rows(list, R.id.lstMenus, 2);
        List<String> names = texts(list, R.id.lstMenus, R.id.txtDocName);
        assertTrue(names.contains("Dr. Asha Ramdial") && names.contains("Dr. Nadia Khan"));
        // This list uses the same "DoctorId" extra as the other list; only the extra is checked
        // here, not the target class.
        Intent profile = clicked(list, row(list, R.id.lstMenus, names.indexOf("Dr. Nadia Khan")));
        assertEquals("203", profile.getStringExtra("DoctorId"));
    }

    @Test
    public void providersMap_showsEveryPlace_filtersPractitioners_andOpensOne() {
        Application app = TestSupport.device("device-dr-9");
        atPosition(app);
        LocationsActivity radar = start(LocationsActivity.class, new Intent(app, LocationsActivity.class));
        GoogleMap map = map(radar, R.id.map);
        // 4 hospitals, 2 practitioners, 2 doctors and me
        Loopers.idleUntil(() -> map.getMarkers().size() == 9, 15_000);
        FilterMenuLayout menu = (FilterMenuLayout) radar.findViewById(R.id.filter_menu1);
        // Before each item click the menu's last child is clicked, and the same pair of clicks is
        // repeated below for the second filter.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        menu.getItemView(2).performClick();
        // Item 2 leaves 3 markers: the two practitioner titles asserted below and one more.
        Loopers.idleUntil(() -> map.getMarkers().size() == 3, 5_000);
        List<String> titles = new ArrayList<>();
        Marker nadia = null;
        // The loop keeps the marker whose title matches the doctor being looked for, so the
        // variable stays null if no marker has that title.
        for (Marker m : map.getMarkers()) {
            titles.add(m.getTitle());
            if ("Dr. Nadia Khan".equals(m.getTitle())) nadia = m;
        }
        assertTrue(titles.contains("Dr. Asha Ramdial") && titles.contains("Dr. Nadia Khan"));
        map.clickInfoWindow(nadia);
        // getNextStartedActivity removes the Intent it returns from the shadow's queue, so each
        // call reads one started screen.
        Intent profile = shadowOf(radar).getNextStartedActivity();
        assertEquals(MedicalCenterDoctorActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("203", profile.getStringExtra("DoctorId"));

        menu.getChildAt(menu.getChildCount() - 1).performClick();
        menu.getItemView(1).performClick();
        // Item 1 leaves 5 markers; a hospital's info window opens HospitalDetailview with its id
        // under "id" rather than "DoctorId".
        Loopers.idleUntil(() -> map.getMarkers().size() == 5, 5_000);
        Marker bayside = null;
        for (Marker m : map.getMarkers()) {
            if ("Bayside Emergency Centre".equals(m.getTitle())) bayside = m;
        }
        map.clickInfoWindow(bayside);
        Intent hospital = shadowOf(radar).getNextStartedActivity();
        assertEquals(HospitalDetailview.class.getName(), hospital.getComponent().getClassName());
        assertEquals("102", hospital.getStringExtra("id"));
    }

    @Test
    public void providerLookUp_byTagWithinADistance_listsAndMapsTheMatches() throws Exception {
        Application app = TestSupport.device("device-dr-10");
        user(app, "device-dr-10");
        atPosition(app);
        ProviderTagActivity tags = start(ProviderTagActivity.class, new Intent(app, ProviderTagActivity.class).putExtra("tag", ""));
        AutoCompleteTextView search = (AutoCompleteTextView) tags.findViewById(R.id.txtSearch);
        // the active tags only, lower-cased
        Loopers.idleUntil(() -> search.getAdapter() != null && search.getAdapter().getCount() == 4, 10_000);
        // The adapter's order matters here: item 1 must be "heart", in lower case.
        assertEquals("heart", search.getAdapter().getItem(1));
        pick(search, "heart");
        GridView picked = (GridView) tags.findViewById(R.id.grid); // the picked tag is shown
        assertEquals(View.VISIBLE, picked.getVisibility());
        assertEquals(1, picked.getAdapter().getCount());
        ((SeekBar) tags.findViewById(R.id.volume_bar)).setProgress(10);
        // The seek bar was set to 10, and the look-up passes that progress on as the String "10"
        // under "distance".
        tags.findViewById(R.id.btnLookup).performClick();
        Intent found = TestSupport.nextStarted(tags, 10_000);
        assertEquals(ProviderlocationActivity.class.getName(), found.getComponent().getClassName());
        assertEquals("10", found.getStringExtra("distance"));

        // The result screen starts from the exact Intent the look-up produced, so it gets the same
        // extras.
        ProviderlocationActivity results = start(ProviderlocationActivity.class, found);
        GoogleMap map = map(results, R.id.map);
        rows(results, R.id.lvList, 1);
        assertEquals("Dr. Ravi Persad", texts(results, R.id.lvList, R.id.txtName).get(0));
        // The list must hold exactly one row, but the marker count is only checked to be at least
        // one.
        assertTrue(map.getMarkers().size() >= 1);
        Intent profile = clicked(results, row(results, R.id.lvList, 0));
        assertEquals("202", profile.getStringExtra("DoctorId"));

        // children's doctors are 1.5 km away: none within 1 km
        pick(search, "children");
        ((SeekBar) tags.findViewById(R.id.volume_bar)).setProgress(1);
        tags.findViewById(R.id.btnLookup).performClick();
        // The second look-up reuses the first screen. String.valueOf turns a missing toast into
        // "null", so the wait keeps polling instead of throwing.
        Loopers.idleUntil(() -> app.getString(R.string.provider_mdg).equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10_000);

        // text that names no tag exactly picks none
        search.setText("Heart");
        // The done action on text that matches no tag exactly, here because of a capital letter,
        // shows nodata_found and leaves the typed text as it was.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(app.getString(R.string.nodata_found), ShadowToast.getTextOfLatestToast());
        assertEquals("Heart", search.getText().toString());
    }

    @Test
    public void doctorsProfile_showsItsDetailsAndTags_ratesReferesAndCalls() throws Exception {
        Application app = TestSupport.device("device-dr-11");
        // The returned patient id is the key under which Store lists this user's ratings and
        // referrals below.
        String patient = user(app, "device-dr-11");
        MedicalCenterDoctorActivity profile = start(MedicalCenterDoctorActivity.class,
                new Intent(app, MedicalCenterDoctorActivity.class).putExtra("DoctorId", "201"));
        // The name arriving shows the profile reply has been applied, so the other fields are read
        // only after it.
        Loopers.idleUntil(() -> "Dr. Asha Ramdial".equals(text(profile, R.id.txtDocName)), 10_000);
        assertEquals("General practice", text(profile, R.id.txtTitle));
        assertEquals("City General Hospital", text(profile, R.id.txtHosName));
        assertEquals(app.getString(R.string.doctor_appt_video), text(profile, R.id.txtApptType));
        GridView tagGrid = (GridView) profile.findViewById(R.id.reltags);
        assertEquals(2, tagGrid.getAdapter().getCount());
        assertEquals("Fever", tagGrid.getAdapter().getItem(1));
        TextView description = null;
        // The description sits in a ProfileFragment's view, found by scanning the attached
        // fragments; if none is attached, description stays null.
        for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfileFragment) description = f.getView().findViewById(R.id.txtDocDesc);
        }
        // The value is copied into an effectively final local so the lambda below can capture it.
        TextView desc = description;
        Loopers.idleUntil(() -> "Family practitioner.".contentEquals(desc.getText()), 10_000);

        // the rating is stored as this user's and read back as the average
        ((RatingBar) profile.findViewById(R.id.ratingBar)).setRating(4f);
        // This waits for a rating under this patient, then requires the first one to be exactly
        // 4.0, with a delta of 0.
        Loopers.idleUntil(() -> !Store.list("doctorRatings", patient).isEmpty(), 10_000);
        assertEquals(4.0, Store.list("doctorRatings", patient).get(0).getDouble("Rating"), 0);
        // the availability tab may toast after it, so look among all the toasts shown
        Loopers.idleUntil(() -> ShadowToast.showedToast(app.getString(R.string.doctor_rating_success_msg)), 10_000);

        // send, then remove the referral
        Button referral = (Button) profile.findViewById(R.id.btnReferral);
        // The button label shows the referral state, send_referral before a referral and
        // remove_referral after, and the waits below compare against it.
        assertEquals(app.getString(R.string.send_referral), referral.getText().toString());
        referral.performClick();
        Loopers.idleUntil(() -> app.getString(R.string.remove_referral).contentEquals(referral.getText()), 10_000);
        assertEquals("101", Store.list("doctorReferrals", patient).get(0).getString("HospitalId"));
        // A second screen for the same doctor loads the saved state again: the rate count reads
        // "4.0" and the button already offers removal.
        MedicalCenterDoctorActivity again = start(MedicalCenterDoctorActivity.class,
                new Intent(app, MedicalCenterDoctorActivity.class).putExtra("DoctorId", "201"));
        Loopers.idleUntil(() -> "4.0".equals(text(again, R.id.txtrateCount)), 10_000);
        assertEquals(app.getString(R.string.remove_referral), ((Button) again.findViewById(R.id.btnReferral)).getText().toString());
        // The first screen's button is clicked, not the new screen's, to remove the referral.
        referral.performClick();
        Loopers.idleUntil(() -> app.getString(R.string.send_referral).contentEquals(referral.getText()), 10_000);
        assertTrue(Store.list("doctorReferrals", patient).isEmpty());

        // quick call
        Intent dial = clicked(profile, profile.findViewById(R.id.btnquickcall));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Dashes are stripped before comparing, so the dialled number may be formatted with or
        // without them.
        assertEquals("tel:5552000201", dial.getData().toString().replace("-", ""));
    }

    @Test
    public void doctorsProfileFromAHospitalList_showsTheDoctor_andRefers() throws Exception {
        Application app = TestSupport.device("device-dr-15");
        String patient = user(app, "device-dr-15");
        DoctorDetailActivity profile = start(DoctorDetailActivity.class,
                new Intent(app, DoctorDetailActivity.class).putExtra("DoctorId", "202"));
        Loopers.idleUntil(() -> "Dr. Ravi Persad".equals(text(profile, R.id.txtDocName)), 10_000);
        assertEquals("Cardiology", text(profile, R.id.txtTitle));
        Button referral = (Button) profile.findViewById(R.id.btnReferral);
        referral.performClick();
        Loopers.idleUntil(() -> !Store.list("doctorReferrals", patient).isEmpty(), 10_000);
        // On this profile the stored referral is checked through its DoctorId.
        assertEquals("202", Store.list("doctorReferrals", patient).get(0).getString("DoctorId"));
    }

    @Test
    public void steppingTwoDaysOn_beforeTheFirstReply_listsThatDaysSlotsOnly() throws Exception {
        Application app = TestSupport.device("device-dr-22");
        user(app, "device-dr-22");
        AppointmentBookingTest.answered(); // counts the requests from here on
        DoctorDetailActivity profile = start(DoctorDetailActivity.class,
                new Intent(app, DoctorDetailActivity.class).putExtra("DoctorId", "202"));
        View tab = availabilityTab(profile);
        Loopers.idleUntil(AppointmentBookingTest::answered, 10_000); // today's
        // Dr. Persad works every day, 10:00 to 13:00
        tab.findViewById(R.id.iv_nextday).performClick();
        // The second tap comes with no wait after the first, and each slot's start must then begin
        // with the date two days ahead followed by "T".
        tab.findViewById(R.id.iv_nextday).performClick();
        Loopers.idleUntil(AppointmentBookingTest::answered, 10_000);
        android.widget.ListAdapter slots = ((GridView) tab.findViewById(R.id.timeslotgridView)).getAdapter();
        // At least one slot is required, so an empty grid cannot pass the per-slot loop.
        assertTrue(slots.getCount() > 0);
        for (int i = 0; i < slots.getCount(); i++) {
            assertTrue(((com.prinotro.kihmarl.models.ScheduleModel) slots.getItem(i)).getmStartTimeWithDate()
                    .startsWith(LocalDate.now().plusDays(2) + "T"));
        }
    }

    @Test
    public void leavingADoctorsProfile_beforeTheReplyForHerDayOff_stillShowsTheNoHoursMessage() throws Exception {
        Application app = TestSupport.device("device-dr-21");
        user(app, "device-dr-21");
        AppointmentBookingTest.answered(); // counts the requests from here on
        ActivityController<DoctorDetailActivity> screen = Robolectric.buildActivity(DoctorDetailActivity.class,
                new Intent(app, DoctorDetailActivity.class).putExtra("DoctorId", "203")).setup();
        View next = availabilityTab(screen.get()).findViewById(R.id.iv_nextday);
        // Dr. Khan works Mondays, Wednesdays and Fridays: the user steps on to her next day off and leaves at once;
        // its empty reply, landing after the screen closed, shows the no-hours message instead of crashing
        LocalDate day = LocalDate.now();
        // Taps next day at least once and stops on the first day outside Monday, Wednesday and
        // Friday. From a Thursday: Friday is in the set, so it taps again and stops on Saturday
        // after two taps.
        do {
            next.performClick();
            day = day.plusDays(1);
        } while (EnumSet.of(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY, DayOfWeek.FRIDAY).contains(day.getDayOfWeek()));
        // The screen is destroyed right after the last tap, before any wait, so that day's reply
        // arrives after the screen is gone.
        screen.pause().stop().destroy();
        Loopers.idleUntil(AppointmentBookingTest::answered, 10_000);
        // showedToast searches every toast shown, not just the latest.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.doctor_appt_not_today)));
    }
}
