/*
 * Drives the whole app under Robolectric on a 360x640dp xhdpi screen with native graphics, so
 * drawing produces real pixels. launch asks the package manager for the launcher intent. start
 * takes that activity through its lifecycle to visible, and follow keeps starting whatever the app
 * asks for until it has been quiet for three seconds. The final decor view is then drawn into a
 * bitmap and written as a PNG. run is the shared way to let app time pass, used here and by
 * Backend.awaitTicking.
 */
package com.lorvoro.social.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Not a test (no *Test name): starts the launcher Activity as the launcher would, follows the app
 * from screen to screen until it settles, and writes a PNG of that screen. Run through RunApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early when the manifest declares no launcher activity, since there would be
        // nothing to start.
        if (intent == null) throw new IllegalStateException("no launcher activity in the manifest");
        Activity activity = follow(start(intent));
        // The app.screenshot system property overrides this default path.
        File png = new File(System.getProperty("app.screenshot", "target/screenshots/app.png"));
        View root = activity.getWindow().getDecorView();
        // The size comes from the qualifiers: at xhdpi's factor of 2, 360x640dp is 720x1280
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // getAbsoluteFile comes first so that a relative path still has a parent directory to
        // create.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Settled on " + activity.getClass().getName() + "; screenshot: " + png.getAbsolutePath());
    }

    /**
     * Follows a started Activity and each Activity it goes on to start, letting the main looper and
     * the clock run (answers from the backend, delayed retries), until nothing new has been started
     * for three seconds of waiting. Returns the last Activity started.
     */
    public static Activity follow(Activity first) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity current = first;
        // quietSince is reset on each new activity. The loop ends after 3000 ms of wall time
        // without one, or at the 60-second deadline however busy the app is.
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 60_000;
        while (System.currentTimeMillis() - quietSince < 3000 && System.currentTimeMillis() < deadline) {
            // Each pass moves the app clock on 100 ms, while the real sleep is only 20 ms, so
            // delayed tasks come due much faster than wall time.
            run(100);
            Intent next = shadowOf(app).getNextStartedActivity();
            // getNextStartedActivity removes the intent it returns. Intents without a component
            // are dropped rather than resolved.
            if (next != null && next.getComponent() != null) {
                current = start(next);
                quietSince = System.currentTimeMillis();
            } else {
                Thread.sleep(20);
            }
        }
        return current;
    }

    /**
     * Creates, resumes and shows the intent's Activity.
     */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The class comes straight from the component name, so only explicit intents can be
        // started here.
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume();
        // Half a second of app time lets work posted during creation and resume run before the
        // window is shown.
        run(500);
        // visible() shows the activity's window, so its decor view is laid out and has a size to
        // draw.
        return controller.visible().get();
    }

    /**
     * Runs the main looper's tasks one at a time over the given time of the app's clock. Unlike
     * the looper's idle(), it moves the clock on between tasks, so a transition that posts its
     * next step at once (BottomTab's colour change) comes to its end instead of looping in place.
     */
    public static void run(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The end is measured on the app's clock, not wall time. Each pass moves the clock on at
        // least 1 ms, so run(100) performs at most 100 passes.
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            // A task runs only when one is due. Otherwise only the clock moves, which brings
            // delayed tasks due.
            if (!looper.isIdle()) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
    }
}
