/*
 * Starts StandInServer, finds the app's MAIN/LAUNCHER activity through the package manager and
 * builds it with Robolectric's setup, so it is created, started and resumed. It then runs the main
 * looper against wall-clock time so that delayed tasks and results from background threads get
 * delivered. Next it replays each startActivity request as a newly built activity. Last, it prints
 * the visible text of the final screen and renders that screen's decor view to a PNG. The timed
 * loop has to come before the chain is followed, because intents fired by delayed tasks only exist
 * once those tasks have run.
 */
package com.prinotro.kihmarl;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.prinotro.kihmarl.stubs.StandInServer;

/**
 * "Start the program": starts the stand-in backend (stubs/), launches the manifest's MAIN/LAUNCHER
 * activity, lets its main looper run for -Dlaunch.seconds (default 3), follows each started activity,
 * prints what is on screen and writes target/launch.png.
 * Not part of the normal run (surefire excludes it); run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h820dp-mdpi")
public class LaunchApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        StandInServer.start();
        Context ctx = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app's own activities. The same intent is reused
        // below with setClassName, so the built activity receives a launcher intent.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
        assertFalse("no MAIN/LAUNCHER activity in the manifest", found.isEmpty());
        // When the manifest declares several launcher activities, only the first match is
        // launched.
        String name = found.get(0).activityInfo.name;
        System.out.println("Launching " + name);
        // The cast is unchecked and is erased at runtime. Class.forName throws
        // ClassNotFoundException when the name cannot be loaded.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls, main.setClassName(ctx, name)).setup().get();

        // Long.getLong falls back to 3 when the property is missing or not a number. For example,
        // -Dlaunch.seconds=10 gives a deadline 10000 ms from now.
        long end = System.currentTimeMillis() + 1000L * Long.getLong("launch.seconds", 3);
        while (System.currentTimeMillis() < end) {  // let splash timers, network callbacks etc. run
            // idleFor moves the paused looper's clock 50 ms ahead and runs whatever is due. The
            // real sleep gives background threads time to post their results, so the simulated
            // clock roughly tracks real time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // follow startActivity() chains (e.g. splash -> home) one step at a time
        Intent next;
        // A null component marks an implicit intent, such as a dial or view action, which cannot
        // be built as a class, so the chain stops there. After a switch, only the newest
        // activity's requests are followed.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
            System.out.println("  started -> " + next.getComponent().getClassName());
            activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            // idle runs the tasks posted during setup without advancing the clock.
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("On screen: " + activity.getClass().getName() + " title=" + activity.getTitle());
        dump(activity.getWindow().getDecorView(), "  ");
        View decor = activity.getWindow().getDecorView();
        // createBitmap throws when a width or height is zero, so the decor must already be laid
        // out. At mdpi one dp is one pixel, so the configured screen is 400 by 820 pixels.
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        // The path is relative to the working directory, and the target directory must exist or
        // FileOutputStream throws. PNG is lossless, so the quality argument has no effect.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("Screenshot: target/launch.png");
    }

    /**
     * Walks the tree depth first. The indent stays the same at every level, so all lines are
     * printed flush.
     */
    private static void dump(View v, String indent) {
        // isShown also requires every ancestor to be visible and attached, so text inside hidden
        // containers is skipped.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0)
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent);
    }
}
