package com.velnonix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.List;

/**
 * The start command: runs the app as a device would, with Robolectric as the host. It starts the
 * API server stand-in, launches the manifest's LAUNCHER activity, lets the app's own flow go on
 * (following each screen the app starts) and prints what the screen in front shows.
 * Run it with the README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (org.junit.runner.notification.Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        Host.server();
        Activity front = Host.open(launcherIntent());
        System.out.println("== " + front.getClass().getName());
        front = run(front, 8000);
        System.out.println("== " + front.getClass().getName() + " (the screen in front)");
        for (String t : Host.texts(front)) {
            System.out.println(t);
        }
    }

    /** The LAUNCHER activity of the manifest, as the device's launcher finds it. */
    static Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new AssertionError("the manifest names no launcher activity");
        }
        return main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
    }

    /**
     * Lets the app run for the given time on its clock (network replies arrive in real time
     * meanwhile), bringing up each activity it starts; returns the one in front at the end.
     */
    static Activity run(Activity front, long millis) {
        for (long t = 0; t < millis; t += 100) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            Intent next = Shadows.shadowOf(front).getNextStartedActivity();
            if (next == null) {
                next = Shadows.shadowOf(front.getApplication()).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                front = Host.open(next);
                System.out.println("== " + front.getClass().getName());
            }
        }
        return front;
    }
}
