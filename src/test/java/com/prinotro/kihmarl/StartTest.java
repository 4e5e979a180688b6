/*
 * Tests what SplashActivity opens at launch. A device with no login goes to the landing screen and
 * on to sign-up, and a logged-in member still bound to the device goes to the dashboard. A member
 * whose device was rebound, or whose id is unknown, is logged out back to landing, and an app lock
 * routes through the fingerprint screen first. registeredLoggedInUser registers and logs in on one
 * device id so the splash sees a bound member. The last test starts the push token service and
 * waits for it to stop itself.
 */
package com.prinotro.kihmarl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;

import com.prinotro.kihmarl.activities.common.DashBoardActivity;
import com.prinotro.kihmarl.activities.common.LandingActivity;
import com.prinotro.kihmarl.activities.common.SignupTabsActivity;
import com.prinotro.kihmarl.activities.common.SplashActivity;
import com.prinotro.kihmarl.activities.fingerprint.FingerPrintActivitySignUp;
import com.prinotro.kihmarl.fcm.MyAndroidFirebaseInstanceIdService;
import com.prinotro.kihmarl.manager.PrefernceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** Start and routing, the app lock at launch, the push token. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Registers a new member and logs in with the same device id used to register; callers ignore
     * the returned record id.
     */
    private String registeredLoggedInUser(Application app, String deviceId) throws Exception {
        JSONObject reply = TestSupport.register(TestSupport.newMemberId(), "5550101010", deviceId);
        String id = reply.getJSONObject("PatientData").getString("PatientRecordId");
        TestSupport.logIn(app, id, deviceId);
        return id;
    }

    @Test
    public void notLoggedIn_opensLandingThenSignUp() {
        Application app = TestSupport.device("device-start-1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts its next screen only after its checks, so the test waits for the
        // started intent.
        Intent next = TestSupport.nextStarted(splash, 10_000);
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        // The splash has saved the id that TestSupport.device set up for this device.
        assertEquals("device-start-1", PrefernceManager.getDeviceID(app));

        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, next).setup().get();
        // Get started on the landing screen opens the sign-up tabs.
        landing.findViewById(R.id.btnGetStarted).performClick();
        assertEquals(SignupTabsActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInAndActive_opensDashboard() throws Exception {
        Application app = TestSupport.device("device-start-2");
        registeredLoggedInUser(app, "device-start-2");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = TestSupport.nextStarted(splash, 10_000);
        // A logged-in, bound member goes straight to the dashboard.
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
        // the two lists are asked for apart and may come back in either order
        Loopers.idleUntil(() -> !PrefernceManager.getaData(app, "videolist").equals("")
                && !PrefernceManager.getaData(app, "appontmetlist").equals(""), 10_000);
        // The appointment list is stored as JSON array text.
        assertTrue(PrefernceManager.getaData(app, "appontmetlist").startsWith("["));
    }

    @Test
    public void deviceNoLongerBound_logsOutToLanding() throws Exception {
        Application app = TestSupport.device("device-start-3");
        String member = TestSupport.newMemberId();
        JSONObject reply = TestSupport.register(member, "5550101010", "device-start-3");
        // Registering and logging in on this device first makes the later rebind the only change
        // the splash sees.
        TestSupport.logIn(app, reply.getJSONObject("PatientData").getString("PatientRecordId"), "device-start-3");
        // the member signs up again on another device, so this one is no longer bound (1002)
        TestSupport.register(member, "5550101010", "device-other");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = TestSupport.nextStarted(splash, 10_000);
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        // The splash clears the login (0) and shows a toast saying the device id was not found.
        assertEquals(0, PrefernceManager.getLoggedIn(app));
        assertEquals(app.getString(R.string.deviceidnotfound), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownUser_logsOutToLanding() {
        Application app = TestSupport.device("device-start-4");
        // Logs in with an id the backend never registered.
        TestSupport.logIn(app, "no-such-patient", "device-start-4");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = TestSupport.nextStarted(splash, 10_000);
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        // As with the rebound device, this ends at landing logged out; no toast is checked here.
        assertEquals(0, PrefernceManager.getLoggedIn(app));
    }

    @Test
    public void appLockOn_asksForFingerprintBeforeDashboard() throws Exception {
        Application app = TestSupport.device("device-start-5");
        registeredLoggedInUser(app, "device-start-5");
        // "1" is the lock value that the app-lock dialog saves in SignUpTest.
        PrefernceManager.savelockscreenvalue(app, "1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = TestSupport.nextStarted(splash, 10_000);
        // With the lock on, the fingerprint screen comes before the dashboard.
        assertEquals(FingerPrintActivitySignUp.class.getName(), next.getComponent().getClassName());

        // The fingerprint shadow gets hardware and one enrolled print before the lock screen's
        // setup() runs.
        FingerprintManager fingerprints = app.getSystemService(FingerprintManager.class);
        ShadowFingerprintManager reader = Shadow.extract(fingerprints);
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        ActivityController<FingerPrintActivitySignUp> lock = Robolectric.buildActivity(FingerPrintActivitySignUp.class, next).setup();
        // The lock screen stays open after setup.
        assertFalse(lock.get().isFinishing());
        // A failed match only updates the status text with the not-recognised message.
        reader.authenticationFails();
        assertEquals(app.getString(R.string.finger_not_recognised),
                ((android.widget.TextView) lock.get().findViewById(R.id.txtFingerStatus)).getText().toString());
        // A successful match opens the dashboard.
        reader.authenticationSucceeds();
        assertEquals(DashBoardActivity.class.getName(), shadowOf(lock.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushTokenService_asksFirebaseAndStops() {
        // push servers are out of reach here, so the request fails and the service ends itself
        TestSupport.device("device-start-6");
        // startCommand(0, 1) delivers one start with no flags and start id 1.
        MyAndroidFirebaseInstanceIdService service = Robolectric.buildService(MyAndroidFirebaseInstanceIdService.class)
                .create().startCommand(0, 1).get();
        // This wait allows 20 000 ms, twice the limit the other waits pass.
        Loopers.idleUntil(() -> shadowOf(service).isStoppedBySelf(), 20_000);
    }
}
