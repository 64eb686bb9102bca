/*
 * A test harness that runs the app end to end and waits on its asynchronous work. launch starts
 * the replacement server once, with the test clock passed as a system property. It then starts
 * SplashActivity from a launcher intent, turns the main looper until the splash starts another
 * screen, and builds that screen as MainActivity. until is the waiting loop used throughout the
 * tests, and texts turns the visible text of a view tree into a list for assertions.
 */
package com.lantevo.crossings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/** Runs the app as a launcher would: the replacement server, then the splash, then the screen it opens. */
public final class AppRun {
    /** The replacement server's clock for tests (10:30 Cairo time gives open, closed, emergency and unknown units); null for the real clock. */
    public static String serverTime = "10:30";

    private AppRun() {
    }

    public static void startServer() {
        if (serverTime != null) {
            // The clock reaches the server only as the "server.time" property read at start, so it
            // has effect only if startOnce has not started the server already.
            System.setProperty("server.time", serverTime);
        }
        ReplacementServer.startOnce();
    }

    /** Lets the main looper run (timers included) while requests come back, until the condition holds. */
    public static boolean until(BooleanSupplier condition, long timeoutMillis) {
        // The timeout is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            // Each round moves the main looper's clock on 100 ms, so delayed posts and timers
            // fire, then checks the condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The real 20 ms sleep gives background threads, such as network replies, time to
                // post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // An interrupt restores the thread's flag and ends the wait as not met.
                return false;
            }
        }
        // One last check after time runs out catches a result that arrived during the final sleep.
        return condition.getAsBoolean();
    }

    /** Starts SplashActivity from the launcher intent (with an optional notification extra) and returns MainActivity. */
    public static MainActivity launch(String unitCode) {
        startServer();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.lantevo.crossings", SplashActivity.class.getName());
        if (unitCode != null && !unitCode.isEmpty()) {
            launcher.putExtra("unit_code", unitCode);
        }
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // A one-element array lets the lambda keep the intent it found; the lambda's boolean
        // drives the wait.
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null, 20000);
        if (next[0] == null) {
            throw new AssertionError("the splash opened no screen");
        }
        // The intent is always built as MainActivity, whatever component it names.
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    /** The texts of the shown text views under a view, in screen order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            // A view that is not VISIBLE is skipped with its whole subtree.
            return;
        }
        // Empty texts are left out; the walk is depth-first, with children in index order, which
        // gives screen order for plain layouts.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
