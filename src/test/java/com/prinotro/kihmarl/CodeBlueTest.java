/*
 * Tests the Code Blue emergency flows under Robolectric: raising an alert from CodeBlueDialog, an
 * unknown user's alert refused by the server, the hospitals map with markers, routes, an alert and
 * a hospital's detail page, and the map with location turned off. Every flow starts with a device
 * placed at LAT/LNG by HospitalsTest.atPosition, a logged-in patient and the dialog shown on a
 * plain AppCompatActivity. The helpers label and tap find a row by its text, check that it is
 * visible and at least 48 dp high, and press it with real touch events; ok confirms the latest
 * alert dialog. Alerts are read back from Store under "codeBlueAlerts", with the position stored
 * as strings.
 */
package com.prinotro.kihmarl;

import static com.prinotro.kihmarl.HospitalsTest.atPosition;
import static com.prinotro.kihmarl.HospitalsTest.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.prinotro.kihmarl.activities.dialog.CodeBlueDialog;
import com.prinotro.kihmarl.activities.location.CodeBlueDetailActivity;
import com.prinotro.kihmarl.activities.location.CodeBlueLocationActivity;
import com.prinotro.kihmarl.stubs.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Raise a Code Blue, nearest emergency hospitals with routes, alert from the map, a hospital's detail. */
@RunWith(RobolectricTestRunner.class)
public class CodeBlueTest {

    /** Where HospitalsTest.atPosition puts the device: near City General Hospital (101) and Bayside (102); Northern Hills (103) is over 20 km away. */
    private static final double LAT = 10.6600, LNG = -61.5100;

    /**
     * Registers a new member with a fixed phone number, logs the device in as that member, and
     * returns the PatientRecordId, which is also the key for the Store records.
     */
    private String user(Application app, String deviceId) throws Exception {
        JSONObject reply = TestSupport.register(TestSupport.newMemberId(), "5550707070", deviceId);
        String id = reply.getJSONObject("PatientData").getString("PatientRecordId");
        TestSupport.logIn(app, id, deviceId);
        return id;
    }

    /**
     * Idles first so that the alert dialog exists, clicks its positive button, then idles again so
     * the next step runs; the flows need two calls in a row because of their two confirmations.
     */
    private static void ok() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the dialog that reads this label, after checking it is shown and its row is high enough for a finger (48 dp). */
    private static View label(Dialog dialog, String label) {
        // findViewsWithText matches the text case-insensitively and also finds partial matches, so
        // the size check below rejects any label that matches more than one view.
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(label, 1, found.size());
        View row = (View) found.get(0).getParent();
        // The height is checked on the parent row, not on the text, and 48 dp becomes pixels
        // through the density: 48 px at density 1.0, 96 px at 2.0.
        assertTrue(label, found.get(0).isShown() && row.getHeight() >= 48 * row.getResources().getDisplayMetrics().density);
        return found.get(0);
    }

    /** A finger's tap on the words of a row, as a person taps it. */
    private static void tap(Dialog dialog, String label) {
        View words = label(dialog, label);
        int[] at = new int[2];
        words.getLocationInWindow(at);
        // The tap lands at the centre of the text in window coordinates; for example, text at (40,
        // 300) that is 200 wide and 60 high is tapped at (140, 330).
        float x = at[0] + words.getWidth() / 2f, y = at[1] + words.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View decor = dialog.getWindow().getDecorView();
        // Sending the touches to the decor view runs the normal hit-testing down to the row that
        // handles them, so a row that is covered or not clickable fails the test, where
        // performClick would not.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, well under the long-press time, so it counts as
        // a plain click.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The click is posted rather than run during the up event, so the looper has to idle for
        // it to take effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void codeBlueFromTheDialog_storesTheAlertWithMyPosition() throws Exception {
        Application app = TestSupport.device("device-cb-1");
        String patient = user(app, "device-cb-1");
        atPosition(app);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CodeBlueDialog dialog = new CodeBlueDialog(host);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // Each of these four rows must be present, visible and tall enough, though none of them is
        // tapped here.
        for (int label : new int[] {R.string.codeblue_hospitals, R.string.codeblue_routes, R.string.codeblue_alert_hospital, R.string.codeblue_call_hospital}) {
            label(dialog, app.getString(label));
        }
        tap(dialog, app.getString(R.string.emergency_alert));
        // Tapping the emergency row asks for confirmation with the emergency_alertmsg text.
        assertEquals(app.getString(R.string.emergency_alertmsg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ok();
        ok();
        Loopers.idleUntil(() -> !Store.list("codeBlueAlerts", patient).isEmpty(), 10_000);
        JSONObject alert = Store.list("codeBlueAlerts", patient).get(0);
        // The position is stored in String.valueOf form, so it reads "10.66" and "-61.51", not the
        // constants as written.
        assertEquals(String.valueOf(LAT), alert.getString("lat"));
        assertEquals(String.valueOf(LNG), alert.getString("lng"));
    }

    @Test
    public void codeBlueOfAnUnknownUser_showsTheServersMessage() {
        Application app = TestSupport.device("device-cb-2");
        // The device logs in under a patient id that was never registered.
        TestSupport.logIn(app, "no-such-patient", "device-cb-2");
        atPosition(app);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CodeBlueDialog dialog = new CodeBlueDialog(host);
        dialog.show();
        // This row is clicked directly with performClick, which skips the visibility and height
        // checks of tap.
        dialog.findViewById(R.id.relLayout1).performClick();
        ok();
        ok();
        Loopers.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10_000);
        // The server's reply message is shown word for word as a toast.
        assertEquals("Unknown patient, the alert was not sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emergencyMap_showsNearHospitalsWithRoutes_alertsAndOpensAHospital() throws Exception {
        Application app = TestSupport.device("device-cb-3");
        String patient = user(app, "device-cb-3");
        atPosition(app);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CodeBlueDialog dialog = new CodeBlueDialog(host);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        tap(dialog, app.getString(R.string.codeblue_hospitals));
        // The hospitals row starts CodeBlueLocationActivity from the host, and that intent is used
        // to build the screen.
        Intent open = shadowOf(host).getNextStartedActivity();
        CodeBlueLocationActivity screen = Robolectric.buildActivity(CodeBlueLocationActivity.class, open).setup().get();
        GoogleMap map = map(screen, R.id.map);
        // me + the two hospitals within 20 km; a route is drawn from the directions reply to each of the 4 hospitals listed
        Loopers.idleUntil(() -> map.getMarkers().size() == 3 && map.getPolylines().size() == 4, 15_000);
        List<String> titles = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            titles.add(m.getTitle());
        }
        assertTrue(titles.contains("City General Hospital") && titles.contains("Bayside Emergency Centre"));
        // The first route has the 5 points of the directions reply.
        assertTrue(map.getPolylines().get(0).getPoints().size() == 5);

        // The map's emergency button asks the same two confirmations as the dialog.
        screen.findViewById(R.id.btnEmergency).performClick();
        ok();
        ok();
        Loopers.idleUntil(() -> !Store.list("codeBlueAlerts", patient).isEmpty(), 10_000);

        Marker bayside = null;
        for (Marker m : map.getMarkers()) {
            if ("Bayside Emergency Centre".equals(m.getTitle())) bayside = m;
        }
        // A click on Bayside's info window opens the detail page with hospitalId "102".
        map.clickInfoWindow(bayside);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(CodeBlueDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("hospitalId"));

        CodeBlueDetailActivity page = Robolectric.buildActivity(CodeBlueDetailActivity.class, detail).setup().get();
        GoogleMap pageMap = map(page, R.id.relMap);
        // The description arrives by its own request, so the test waits for the text before
        // counting the page map's markers.
        Loopers.idleUntil(() -> "Emergency care day and night.".contentEquals(((TextView) page.findViewById(R.id.txtAbtHospDesc)).getText()), 10_000);
        assertEquals(1, pageMap.getMarkers().size());
        page.findViewById(R.id.btn_contact).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Dashes are removed so that a number shown with dashes still matches.
        assertEquals("tel:5551000102", dial.getData().toString().replace("-", ""));

        // the page's own alert sends where I am too
        page.codeblueAPI();
        ok();
        // The page's alert is the second stored for this patient, at index 1.
        Loopers.idleUntil(() -> Store.list("codeBlueAlerts", patient).size() == 2, 10_000);
        JSONObject fromPage = Store.list("codeBlueAlerts", patient).get(1);
        assertEquals(String.valueOf(LAT), fromPage.getString("lat"));
        assertEquals(String.valueOf(LNG), fromPage.getString("lng"));
    }

    @Test
    public void emergencyMap_withLocationOff_asksOnceToTurnItOn() throws Exception {
        Application app = TestSupport.device("device-cb-4");
        user(app, "device-cb-4");
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both the GPS and network providers off, the device has no way to get a position.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CodeBlueDialog dialog = new CodeBlueDialog(host);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        tap(dialog, app.getString(R.string.codeblue_hospitals));
        // The location screen is built from the intent that the tap started on the host.
        Robolectric.buildActivity(CodeBlueLocationActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // wait for the hospital list's reply (a failure, there being no position) so it lands in this test
        Loopers.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10_000);
        // the screen offers the location settings once, not once per position lookup
        int prompts = 0;
        // Only dialogs still showing that carry the GPS-settings message are counted, so one
        // dialog shown again per position lookup would make the count more than 1.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown instanceof android.app.AlertDialog && app.getString(R.string.gps_settings_message)
                    .contentEquals(shadowOf((android.app.AlertDialog) shown).getMessage())) prompts++;
        }
        assertEquals(1, prompts);
    }
}
