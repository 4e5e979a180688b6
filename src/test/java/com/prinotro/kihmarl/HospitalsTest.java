/*
 * Robolectric tests that walk the app's hospital screens the way a user would. Each test passes
 * its own device id to TestSupport.device, and most then fix the GPS position. It starts a screen,
 * waits on the main looper until a list holds the expected number of rows, and taps a row or view.
 * It then takes the intent that tap queued on the shadow activity and starts the target screen
 * with it. The static helpers share no state but assume this order: rows must have filled a list
 * before row or texts read it, and clicked pops intents from a queue. The last test swaps the stub
 * routes and puts them back in a finally block.
 */
package com.prinotro.kihmarl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.prinotro.kihmarl.activities.appoinments.AddDoctorAppoinment;
import com.prinotro.kihmarl.activities.doctors.DepartmentDoctorsList;
import com.prinotro.kihmarl.activities.doctors.DoctorDetailActivity;
import com.prinotro.kihmarl.activities.doctors.DoctorsHomeListActivity;
import com.prinotro.kihmarl.activities.doctors.DoctorsListActivity;
import com.prinotro.kihmarl.activities.doctors.HomeDocotrsActivity;
import com.prinotro.kihmarl.activities.localDB.MedienDB;
import com.prinotro.kihmarl.activities.location.AboutHospitalActivity;
import com.prinotro.kihmarl.activities.location.MedicalCenterDoctorActivity;
import com.prinotro.kihmarl.activities.medicalservice.MedicalServicesActivity;
import com.prinotro.kihmarl.activities.specialties.DepartmentDetailActivity;
import com.prinotro.kihmarl.activities.specialties.DepartmentListActivity;
import com.prinotro.kihmarl.fragments.AvailabilityFragment;
import com.prinotro.kihmarl.activities.specialties.HospitalDetailview;
import com.prinotro.kihmarl.activities.specialties.HospitalLocationActivity;
import com.prinotro.kihmarl.activities.specialties.HosptialListActivity;
import com.prinotro.kihmarl.activities.specialties.SpecialityListActivity;
import com.prinotro.kihmarl.stubs.TestRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Medical centres, a hospital's page and links, it on the map, its doctors, its departments, call it, the
 * directory by country, the doctor list of all hospitals, a department's practitioners from the cache, about
 * a hospital.
 */
@RunWith(RobolectricTestRunner.class)
public class HospitalsTest {

    /** Port of Spain, about 1 km from City General (101) and Bayside (102). */
    private static final double LAT = 10.6600, LNG = -61.5100;

    /**
     * Enables the GPS provider and stores LAT/LNG as its last known fix on the shadow
     * LocationManager. Tests call this before starting a screen, so the position is already there
     * when the screen is created.
     */
    static void atPosition(Context ctx) {
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(LAT);
        here.setLongitude(LNG);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so the
     * returned activity is resumed with its views laid out.
     */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The Availability tab of a doctor's profile. */
    static View availabilityTab(DoctorDetailActivity profile) {
        // Looks only among fragments already added to the support manager and returns the first
        // AvailabilityFragment's view. When the tab has not been attached it returns null, and the
        // caller fails at its first findViewById.
        for (android.support.v4.app.Fragment f : profile.getSupportFragmentManager().getFragments()) {
            if (f instanceof AvailabilityFragment) return f.getView();
        }
        return null;
    }

    /** Waits until the list shows n rows. */
    static ListAdapter rows(Activity screen, int listId, int n) {
        // The cast assumes listId names an AdapterView whose adapter is a ListAdapter.
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(listId);
        // The count must equal n exactly, so a list that stays shorter or grows longer fails the
        // wait when the bound of 15_000 runs out.
        Loopers.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == n, 15_000);
        return (ListAdapter) list.getAdapter();
    }

    /**
     * Builds the row fresh from the adapter with no recycled view instead of taking one of the
     * list's children, so positions off screen work too. A click on it reaches only listeners set
     * on that view, not the AdapterView's item listener.
     */
    static View row(Activity screen, int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(listId);
        return ((ListAdapter) list.getAdapter()).getView(position, null, list);
    }

    /**
     * Reads whatever count the adapter has right now without waiting, so callers run rows first;
     * otherwise an empty or half-filled list gives a short result.
     */
    static List<String> texts(Activity screen, int listId, int textId) {
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is rebuilt through row, and textId must name a TextView inside the row
            // layout, or the cast fails.
            texts.add(((TextView) row(screen, listId, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * getNextStartedActivity pops the oldest queued intent. If an earlier start was never read,
     * that older intent comes back instead of this click's, and it is null when nothing was
     * started.
     */
    static Intent clicked(Activity screen, View view) {
        view.performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    static GoogleMap map(AppCompatActivity activity, int id) {
        // A one-slot array serves as a mutable holder, because the anonymous callback can only
        // capture effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(id)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // getMapAsync may deliver the map later on the looper, so the helper idles until the
        // callback has filled the slot instead of returning null.
        Loopers.idleUntil(() -> map[0] != null, 5_000);
        return map[0];
    }

    /** Picks an entry of a search box as the user does: types it and taps it in the drop-down. */
    static void pick(AutoCompleteTextView box, String entry) {
        // Typing the text comes first, so the listener sees the box holding the entry when it
        // runs.
        box.setText(entry);
        // The listener gets a null parent, position 0 and id 0, so this works only with a listener
        // that reads the choice from the box or the view passed. If no listener is set,
        // getOnItemClickListener returns null and the call throws.
        box.getOnItemClickListener().onItemClick(null, box, 0, 0);
    }

    /** The hospital page as the medical-centres list opens it for City General. */
    private HospitalDetailview cityGeneral(Application app) {
        // The extra activitymode set to dptmode opens the medical-centres list, the same way the
        // first test does.
        SpecialityListActivity list = start(SpecialityListActivity.class,
                new Intent(app, SpecialityListActivity.class).putExtra("activitymode", "dptmode"));
        rows(list, R.id.lstMenus, 4);
        // The row is found by title, not by position, so the helper does not depend on the
        // distance order.
        int at = texts(list, R.id.lstMenus, R.id.txtTitle).indexOf("City General Hospital");
        // A row of dptmode's list opens the hospital page through a listener on the row view,
        // which is why clicked on a built row yields the intent.
        Intent open = clicked(list, row(list, R.id.lstMenus, at));
        return start(HospitalDetailview.class, open);
    }

    @Test
    public void medicalCentres_listHospitalsNearestFirst_andOpenOnesPageWithItsLinks() {
        // The rows are sorted by distance from LAT/LNG, so atPosition must run before the list
        // starts.
        Application app = TestSupport.device("device-dr-1");
        atPosition(app);
        SpecialityListActivity list = start(SpecialityListActivity.class,
                new Intent(app, SpecialityListActivity.class).putExtra("activitymode", "dptmode"));
        rows(list, R.id.lstMenus, 4);
        List<String> names = texts(list, R.id.lstMenus, R.id.txtTitle);
        assertEquals("City General Hospital", names.get(0)); // 1.05 km away, Bayside 1.56 km: less than 1 km apart
        assertEquals("Bayside Emergency Centre", names.get(1));
        assertEquals("Northern Hills Hospital", names.get(2));
        assertEquals("Gulf Heart Hospital", names.get(3));
        AutoCompleteTextView search = (AutoCompleteTextView) list.findViewById(R.id.txtSearch);
        // The DONE action fires with the box still empty, and the search_error toast is the
        // expected answer to that.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(app.getString(R.string.search_error), ShadowToast.getTextOfLatestToast());

        // The page is reached by the id extra, "101" for City General.
        Intent open = clicked(list, row(list, R.id.lstMenus, names.indexOf("City General Hospital")));
        assertEquals("101", open.getStringExtra("id"));
        HospitalDetailview page = start(HospitalDetailview.class, open);
        assertEquals("A general hospital with an emergency room.", ((TextView) page.findViewById(R.id.txtDiscription)).getText().toString());
        assertEquals("ER Wait Time 20 min", ((TextView) page.findViewById(R.id.btnTime)).getText().toString());
        Intent facebook = clicked(page, page.findViewById(R.id.iv_fb));
        assertEquals("http://facebook.example/citygeneral", facebook.getStringExtra("url"));
        Intent vimeo = clicked(page, page.findViewById(R.id.iv_vime));
        assertEquals("http://vimeo.example/citygeneral", vimeo.getStringExtra("url"));
        Intent mail = clicked(page, page.findViewById(R.id.iv_mail));
        // The mail icon queues a wrapper intent whose EXTRA_INTENT holds the actual send intent,
        // so the address is read from the inner one.
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@citygeneral.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The medical-services screen gets the hospital id under a different key, hospitalId, not
        // id.
        Intent services = clicked(page, page.findViewById(R.id.btnMedicalservice));
        assertEquals(MedicalServicesActivity.class.getName(), services.getComponent().getClassName());
        assertEquals("101", services.getStringExtra("hospitalId"));
    }

    @Test
    public void medicalCentresOffline_onFirstLaunch_aSearchedNameIsNotFound() {
        Application app = TestSupport.device("device-dr-20");
        atPosition(app);
        // A null active network means the connectivity check reports no connection while the list
        // starts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SpecialityListActivity list = start(SpecialityListActivity.class,
                new Intent(app, SpecialityListActivity.class).putExtra("activitymode", "dptmode"));
        // The offline start is reported with common_error_msg before any search is made.
        assertEquals(app.getString(R.string.common_error_msg), ShadowToast.getTextOfLatestToast());
        AutoCompleteTextView search = (AutoCompleteTextView) list.findViewById(R.id.txtSearch);
        search.setText("City General Hospital");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // With no network and nothing stored under this device id, a typed hospital name finds
        // nothing, and the nodata_found toast shows.
        assertEquals(app.getString(R.string.nodata_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hospitalWithoutLinks_hidesTheLinkIcons() {
        Application app = TestSupport.device("device-dr-2");
        atPosition(app);
        SpecialityListActivity list = start(SpecialityListActivity.class,
                new Intent(app, SpecialityListActivity.class).putExtra("activitymode", "dptmode"));
        rows(list, R.id.lstMenus, 4);
        // Bayside's listing carries no social or web links, so its page is checked for those
        // icons.
        int at = texts(list, R.id.lstMenus, R.id.txtTitle).indexOf("Bayside Emergency Centre");
        HospitalDetailview page = start(HospitalDetailview.class, clicked(list, row(list, R.id.lstMenus, at)));
        assertEquals(View.GONE, page.findViewById(R.id.iv_fb).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_twitter).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_weblik).getVisibility());
        // Mail stays visible while the three link icons are GONE, so hiding is decided per link,
        // not for the whole row.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_mail).getVisibility());
    }

    @Test
    public void hospitalOnTheMap_andCallingIt() {
        Application app = TestSupport.device("device-dr-3");
        atPosition(app);
        HospitalDetailview page = cityGeneral(app);
        // Position 0 of the page's grid opens the map and position 3 dials; positions 1 and 2 open
        // doctors and departments in the tests below.
        Intent onMap = clicked(page, row(page, R.id.gridList, 0));
        HospitalLocationActivity mapScreen = start(HospitalLocationActivity.class, onMap);
        GoogleMap map = map(mapScreen, R.id.map);
        Loopers.idleUntil(() -> map.getMarkers().size() == 1, 5_000);
        assertEquals("City General Hospital", map.getMarkers().get(0).getTitle());
        // The marker sits at the hospital's own coordinates, within 1e-6 degrees, not at the
        // device position from atPosition.
        assertEquals(10.6549, map.getMarkers().get(0).getPosition().latitude, 1e-6);

        // The page is still alive after the map screen starts, and the map intent was already
        // popped, so this click's intent is the next one in the queue.
        Intent dial = clicked(page, row(page, R.id.gridList, 3));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Dashes are stripped before comparing, so "tel:555-1000-101" and "tel:5551000101" both
        // pass.
        assertEquals("tel:5551000101", dial.getData().toString().replace("-", ""));
    }

    @Test
    public void hospitalsDoctors_listedWithFees_andOneOpensItsProfile() {
        Application app = TestSupport.device("device-dr-4");
        atPosition(app);
        HospitalDetailview page = cityGeneral(app);
        DoctorsListActivity doctors = start(DoctorsListActivity.class, clicked(page, row(page, R.id.gridList, 1)));
        // City General has three doctors, and the names are checked with contains because the row
        // order is not fixed.
        rows(doctors, R.id.lstMenus, 3);
        List<String> names = texts(doctors, R.id.lstMenus, R.id.txtDocName);
        assertTrue(names.contains("Dr. Ravi Persad") && names.contains("Dr. Asha Ramdial") && names.contains("Dr. Kevin Ali"));
        int asha = names.indexOf("Dr. Asha Ramdial");
        assertEquals("$150", ((TextView) row(doctors, R.id.lstMenus, asha).findViewById(R.id.txtConsultingFees)).getText().toString());
        Intent profile = clicked(doctors, row(doctors, R.id.lstMenus, asha));
        assertEquals(DoctorDetailActivity.class.getName(), profile.getComponent().getClassName());
        // The profile is opened by the extra DoctorId; Dr. Asha Ramdial's is "201".
        assertEquals("201", profile.getStringExtra("DoctorId"));

        // another doctor found by name: his profile's Availability tab shows tomorrow's slots on screen, and a slot
        // opens his booking at that time, not Dr. Ramdial's, whose row was tapped before
        pick((AutoCompleteTextView) doctors.findViewById(R.id.txtSearch), "Dr. Ravi Persad");
        // pick starts the profile through the search listener, not through clicked, so the intent
        // is read straight from the queue.
        DoctorDetailActivity detail = start(DoctorDetailActivity.class, shadowOf(doctors).getNextStartedActivity());
        View tab = availabilityTab(detail);
        GridView slots = (GridView) tab.findViewById(R.id.timeslotgridView);
        TextView none = (TextView) tab.findViewById(R.id.txtMsg);
        // Today may have no free slots, so the wait ends on either a slot adapter or the visible
        // no-slots message.
        Loopers.idleUntil(() -> slots.getAdapter() != null || none.getVisibility() == View.VISIBLE, 10_000); // today's
        ListAdapter today = slots.getAdapter();
        tab.findViewById(R.id.iv_nextday).performClick();
        // Tomorrow counts as loaded only when a new, non-null adapter replaces today's, which may
        // itself be null.
        Loopers.idleUntil(() -> slots.getAdapter() != today && slots.getAdapter() != null, 10_000);
        java.time.LocalDate tomorrow = java.time.LocalDate.now().plusDays(1);
        // The shown day may carry a leading zero, so "07" is reduced to "7" before comparing with
        // getDayOfMonth.
        assertEquals(String.valueOf(tomorrow.getDayOfMonth()), ((TextView) tab.findViewById(R.id.txtPickIntDay)).getText().toString().replaceFirst("^0", ""));
        ScrollView body = (ScrollView) detail.findViewById(R.id.scrollView);
        // The slots sit lower in the scroll view, so the body is scrolled to the view pager and
        // the looper idled for 100 ms to let layout settle.
        body.scrollTo(0, detail.findViewById(R.id.viewpager1).getTop());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        android.graphics.Rect seen = new android.graphics.Rect();
        // getGlobalVisibleRect must report the first slot on screen at more than 20 px high, so a
        // slot that merely exists but is clipped fails.
        assertTrue(slots.getChildCount() > 0 && slots.getChildAt(0).getGlobalVisibleRect(seen) && seen.height() > 20);
        Button slot = (Button) slots.getChildAt(0).findViewById(R.id.btn_grid_text);
        Intent booking = clicked(detail, slot);
        assertEquals(AddDoctorAppoinment.class.getName(), booking.getComponent().getClassName());
        // The booking carries Dr. Ravi Persad's id "202", not "201" from the row tapped earlier.
        assertEquals("202", booking.getStringExtra("docId"));
        assertEquals("Dr. Ravi Persad", booking.getStringExtra("docName"));
        assertEquals(slot.getText().toString(), booking.getStringExtra("zoneTime"));
        // LocalDate prints as yyyy-MM-dd, so the slot's start must be tomorrow's date followed by
        // T and a time.
        assertTrue(booking.getStringExtra("startTimeslot").startsWith(tomorrow + "T"));
        // the booking shows that time; tapping it keeps the screen open at it
        AddDoctorAppoinment form = start(AddDoctorAppoinment.class, booking);
        AdapterView<?> hospital = (AdapterView<?>) form.findViewById(R.id.spnHospital);
        Loopers.idleUntil(() -> hospital.getAdapter() != null, 10_000); // the country's reply, then the hospitals'
        AdapterView<?> time = (AdapterView<?>) form.findViewById(R.id.spnTime);
        // The time spinner's first entry must be the tapped slot's text.
        assertEquals(slot.getText().toString(), time.getAdapter().getItem(0));
        // Selecting that entry must leave the form open; the test checks isFinishing right after.
        time.performItemClick(null, 0, 0);
        assertFalse(form.isFinishing());

        // filtered by a department picked from its list, then by another, each of its doctors is listed once
        AutoCompleteTextView department = (AutoCompleteTextView) doctors.findViewById(R.id.spnDepartment);
        // General practice keeps two of the three doctors.
        pick(department, "General practice");
        assertEquals(2, texts(doctors, R.id.lstMenus, R.id.txtDocName).size());
        pick(department, "Cardiology");
        // After the second pick the list holds only that department's doctor, once, not added on
        // top of the first filter's rows.
        assertEquals(java.util.Collections.singletonList("Dr. Ravi Persad"), texts(doctors, R.id.lstMenus, R.id.txtDocName));
        // a pull on the list ends
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) doctors.findViewById(R.id.swipe_refresh_layout);
        // The pull must not leave the spinner running, so isRefreshing is false right after it.
        TestSupport.pull(swipe);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void hospitalsDepartments_detailAndItsDoctors() {
        Application app = TestSupport.device("device-dr-5");
        atPosition(app);
        HospitalDetailview page = cityGeneral(app);
        // Grid position 2 of the hospital page opens its departments.
        DepartmentListActivity departments = start(DepartmentListActivity.class, clicked(page, row(page, R.id.gridList, 2)));
        rows(departments, R.id.lstMenus, 2);
        List<String> names = texts(departments, R.id.lstMenus, R.id.txtTitle);
        assertTrue(names.contains("Cardiology") && names.contains("General practice"));
        Intent open = clicked(departments, row(departments, R.id.lstMenus, names.indexOf("General practice")));
        DepartmentDetailActivity detail = start(DepartmentDetailActivity.class, open);
        assertEquals("Family doctors.", ((TextView) detail.findViewById(R.id.txtDescription)).getText().toString());
        // The department's view-doctors link opens the same DoctorsListActivity, narrowed to the
        // department's two doctors.
        DoctorsListActivity doctors = start(DoctorsListActivity.class, clicked(detail, detail.findViewById(R.id.txtViewDoctor)));
        rows(doctors, R.id.lstMenus, 2);
        List<String> doctorNames = texts(doctors, R.id.lstMenus, R.id.txtDocName);
        assertTrue(doctorNames.contains("Dr. Asha Ramdial") && doctorNames.contains("Dr. Kevin Ali"));
    }

    @Test
    public void directoryByCountry_listsItsHospitals_andTheSearchOpensADoctorOrAHospital() {
        Application app = TestSupport.device("device-dr-16");
        // The directory is opened for country id "1" and lists three hospitals.
        HosptialListActivity directory = start(HosptialListActivity.class, new Intent(app, HosptialListActivity.class).putExtra("id", "1"));
        rows(directory, R.id.lstMenus, 3);
        AutoCompleteTextView search = (AutoCompleteTextView) directory.findViewById(R.id.txtSearch);
        // The search box's suggestions come in separately from the list, so the test also waits
        // until they reach 11 entries.
        Loopers.idleUntil(() -> search.getAdapter() != null && search.getAdapter().getCount() == 11, 10_000);
        pick(search, "Dr. Asha Ramdial");
        // A doctor picked in the directory search opens MedicalCenterDoctorActivity, not
        // DoctorDetailActivity.
        Intent doctor = shadowOf(directory).getNextStartedActivity();
        assertEquals(MedicalCenterDoctorActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("201", doctor.getStringExtra("DoctorId"));
        // A hospital name in the same box opens that hospital's departments instead.
        pick(search, "Bayside Emergency Centre");
        Intent hospital = shadowOf(directory).getNextStartedActivity();
        DepartmentListActivity departments = start(DepartmentListActivity.class, hospital);
        rows(departments, R.id.lstMenus, 1);
        assertEquals("Emergency medicine", texts(departments, R.id.lstMenus, R.id.txtTitle).get(0));
    }

    @Test
    public void doctorListOfAllHospitals_showsEveryDoctor() {
        Application app = TestSupport.device("device-dr-17");
        DoctorsHomeListActivity list = start(DoctorsHomeListActivity.class, new Intent(app, DoctorsHomeListActivity.class));
        // Five doctors show across all hospitals.
        rows(list, R.id.lstMenus, 5);
        // once every hospital's departments have come (Northern Hills has no doctors), each doctor is stored once
        MedienDB db = new MedienDB(app).open();
        // Hospital 103's departments are waited on through the local database, because the list
        // can be full before the store is.
        Loopers.idleUntil(() -> !db.getDepartment("103").isEmpty(), 10_000);
        // Exactly five stored doctors means no doctor is written twice while the hospitals'
        // replies come in.
        assertEquals(5, db.getDoctors().size());
        Intent profile = clicked(list, row(list, R.id.lstMenus, texts(list, R.id.lstMenus, R.id.txtDocName).indexOf("Dr. Marcus Lee")));
        assertEquals("301", profile.getStringExtra("DoctorId"));
    }

    @Test
    public void departmentsPractitioners_comeFromTheCache_andAnUnknownDepartmentShowsNone() {
        Application app = TestSupport.device("device-dr-18");
        atPosition(app);
        // Opening the practitioners screen fills the cache that DepartmentDoctorsList reads by
        // department name.
        HomeDocotrsActivity practitioners = start(HomeDocotrsActivity.class, new Intent(app, HomeDocotrsActivity.class));
        rows(practitioners, R.id.lstMenus, 2);
        DepartmentDoctorsList gp = start(DepartmentDoctorsList.class,
                new Intent(app, DepartmentDoctorsList.class).putExtra("departmentName", "General practice"));
        // The department screen is started with only a name extra, so its single row must come
        // from the cache.
        rows(gp, R.id.lstMenus, 1);
        assertEquals("Dr. Asha Ramdial", texts(gp, R.id.lstMenus, R.id.txtDocName).get(0));

        start(DepartmentDoctorsList.class, new Intent(app, DepartmentDoctorsList.class).putExtra("departmentName", "Dermatology"));
        // A name with no cached doctors shows the nodata_found toast instead of an empty list.
        assertEquals(app.getString(R.string.nodata_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutHospital_showsItsPageOnTheMap_servicesAndCall() {
        Application app = TestSupport.device("device-dr-19");
        // The about page takes both the hospital id and its name as extras.
        AboutHospitalActivity about = start(AboutHospitalActivity.class, new Intent(app, AboutHospitalActivity.class)
                .putExtra("hospitalId", "101").putExtra("hospitalName", "City General Hospital"));
        GoogleMap map = map(about, R.id.map);
        TextView description = (TextView) about.findViewById(R.id.txtAbtHospDesc);
        // The description and the single marker arrive separately, so the wait covers both before
        // anything is checked.
        Loopers.idleUntil(() -> "A general hospital with an emergency room.".contentEquals(description.getText()) && map.getMarkers().size() == 1, 15_000);
        assertEquals(View.VISIBLE, about.findViewById(R.id.btn_getconnect).getVisibility());
        // btn_getconnect opens services for the same hospital id, "101".
        Intent services = clicked(about, about.findViewById(R.id.btn_getconnect));
        assertEquals("101", services.getStringExtra("hospitalId"));
        Intent dial = clicked(about, about.findViewById(R.id.btn_contact));
        assertEquals("tel:5551000101", dial.getData().toString().replace("-", ""));

        AboutHospitalActivity far = start(AboutHospitalActivity.class, new Intent(app, AboutHospitalActivity.class)
                .putExtra("hospitalId", "103").putExtra("hospitalName", "Northern Hills Hospital"));
        // For hospital 103 the services button ends GONE, so the wait is on its visibility, not on
        // text.
        Loopers.idleUntil(() -> far.findViewById(R.id.btn_getconnect).getVisibility() == View.GONE, 10_000);
        assertNotNull(far);

        // a hospital listed without coordinates: no marker, and the page still calls it
        TestRoutes.unplacedHospitals();
        try {
            AboutHospitalActivity unplaced = start(AboutHospitalActivity.class, new Intent(app, AboutHospitalActivity.class)
                    .putExtra("hospitalId", "102").putExtra("hospitalName", "Bayside Emergency Centre"));
            TextView text = (TextView) unplaced.findViewById(R.id.txtAbtHospDesc);
            // Waiting on the description makes sure the hospital's reply has arrived before the
            // marker count is read.
            Loopers.idleUntil(() -> "Emergency care day and night.".contentEquals(text.getText()), 10_000);
            // A hospital without coordinates gets no marker, yet the page still fills its text and
            // dials its number.
            assertEquals(0, map(unplaced, R.id.map).getMarkers().size());
            Intent call = clicked(unplaced, unplaced.findViewById(R.id.btn_contact));
            assertEquals("tel:5551000102", call.getData().toString().replace("-", ""));
        } finally {
            TestRoutes.restore();
        }
    }
}
