package com.prinotro.kihmarl;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;

/** Waiting for work done on real background threads (Volley) under Robolectric's PAUSED looper. */
final class Loopers {
    private Loopers() {}

    /** Runs the main looper's due tasks until cond holds; the test thread is the main thread. */
    static void idleUntil(BooleanSupplier cond, long timeoutMillis) {
        long deadline = System.nanoTime() + timeoutMillis * 1_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.nanoTime() > deadline) throw new AssertionError("condition not met within " + timeoutMillis + " ms");
            try { Thread.sleep(10); } catch (InterruptedException e) { Thread.currentThread().interrupt(); throw new AssertionError(e); }
        }
    }
}
