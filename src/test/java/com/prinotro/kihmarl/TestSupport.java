package com.prinotro.kihmarl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;

import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.stubs.StandInServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: the stand-in backend, this device's id, a registered user, waiting for a screen, a pull. */
final class TestSupport {
    private static final AtomicInteger SEQ = new AtomicInteger();

    private TestSupport() {}

    /** Starts the stand-in backend and gives this device an id, as a real device has. */
    static Application device(String deviceId) {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        return app;
    }

    /** A member id no other test uses. */
    static String newMemberId() {
        return "T" + System.nanoTime() % 1_000_000_000L + SEQ.incrementAndGet();
    }

    /** Signs a member up on the backend, as SignUpFragment does, and returns the reply. */
    static JSONObject register(String memberId, String mobile, String deviceId) throws Exception {
        return post("https://clinicapi.example/api/Register/FirstTimeUserRegistration", new JSONObject()
                .put("DeviceId", deviceId).put("PatientRecordId", "").put("PatientRecordNumber", memberId)
                .put("MobileNumber", mobile).put("DeviceName", "2").put("InsuranceProviderId", "").put("UserTypeId", "2"));
    }

    /** The state ProfileActivity leaves: this device's user, logged in. */
    static void logIn(Context ctx, String patientRecordId, String deviceId) {
        PrefernceManager.saveSignUpUserId(ctx, patientRecordId);
        PrefernceManager.saveDeviceID(ctx, deviceId);
        PrefernceManager.saveFirstTimeLaunch(ctx, 1);
        PrefernceManager.saveLoggedIn(ctx, 1);
    }

    static JSONObject post(String url, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) { out.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
        return new JSONObject(read(c));
    }

    static String get(String url) throws Exception {
        return read((HttpURLConnection) new URL(url).openConnection());
    }

    private static String read(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }

    /** Runs the main looper (and its timers) until the activity starts another one; returns that intent. */
    static Intent nextStarted(Activity activity, long timeoutMillis) {
        Intent[] next = new Intent[1];
        Loopers.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null;
        }, timeoutMillis);
        return next[0];
    }

    /** Drags a finger down the layout's list, far enough for the layout to refresh, and lets go. */
    static void pull(SwipeRefreshLayout layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 900; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 900, 0));
        // the layout refreshes when its spinner's animation ends, which a drawn frame reports; none is drawn here
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getAnimation() != null) {
                try {
                    java.lang.reflect.Method ended = android.view.View.class.getDeclaredMethod("onAnimationEnd");
                    ended.setAccessible(true);
                    ended.invoke(layout.getChildAt(i));
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
