/*
 * Helpers the screen tests share. One resets the app's static fields to a new-process state, one
 * fakes the connection through Robolectric's ConnectivityManager shadow, and the rest find the
 * latest showing dialog and locate views by text or type to read or click them. Only visible views
 * count: the tree walks stop at a view that is not VISIBLE and skip its whole subtree, and they
 * visit children depth first in child order.
 */
package com.lantevo.crossings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.transition.AppGlobals;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import Fragments.ItemFragment;
import app.ui.AppUtils;

/** Test helpers for the job tests: fresh app statics, the connection state, dialogs and taps by text. */
public final class Screens {
    private Screens() {
    }

    /** Clears what one run leaves in the app's statics, as a fresh process would start. */
    public static void fresh() {
        AppGlobals.units = AppGlobals.cityUnits = AppGlobals.favoriteUnits = AppGlobals.nearestUnits = null;
        AppGlobals.newsItems = null;
        AppGlobals.vehicleTypes = null;
        AppGlobals.announcements = AppGlobals.unitAnnouncements = null;
        // -1 marks the version, the update flag and the share screen as unset, apart from the 0
        // the update test uses for an optional update.
        AppGlobals.latestVersion = AppGlobals.forceUpdate = AppGlobals.shareScreen = -1;
        AppGlobals.loading = AppGlobals.tapTargetShown = false;
        ItemFragment.floatingButtonsMenu = ItemFragment.votingMenu = null;
        ItemFragment.tapTargetView = null;
        ItemFragment.openedFromFavorites = ItemFragment.openedFromNearest = false;
        AppGlobals.selectedTab = AppGlobals.currentTab = 0;
        AppGlobals.userLatitude = AppGlobals.userLongitude = 0;
        MainActivity.fromNotification = false;
        MainActivity.notificationId = 0;
        // 4200 ms restores the splash delay, as the field is static and a test may change it.
        SplashActivity.splashDelay = 4200;
        SplashActivity.pendingStart = null;
        AppUtils.dialogBuilder = null;
        MainActivity.announcementDialog = null;
        // Forgets earlier dialogs so dialog() cannot hand back one from the previous test.
        ShadowDialog.reset();
        // requests of an earlier test whose answers were dropped with its looper
        ((java.util.Set<?>) network.HeaderBuilder.getInstance().names).clear();
    }

    public static void online(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The same info is set as the active network and for both Wi-Fi and mobile, so whichever
        // way the app checks the connection it sees one state.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(manager).setActiveNetworkInfo(info);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info);
    }

    /** The dialog shown last, if it is still showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so tests can poll for a new one to appear.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static List<String> texts(Dialog dialog) {
        return AppRun.texts(dialog.getWindow().getDecorView());
    }

    /** Clicks the shown view whose text is the given text (a string resource of the app). */
    public static void tap(View root, int text) {
        // The resource id is resolved through the root's own context, so the text matches the
        // language that screen uses.
        tap(root, root.getContext().getString(text));
    }

    /** Clicks the first shown view under root whose text is the given text. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        // The error lists every visible text under root so a wrong or missing label shows in the
        // failure.
        if (view == null) {
            throw new AssertionError("no shown view with text " + text + " in " + AppRun.texts(root));
        }
        view.performClick();
    }

    /** Clicks the index-th shown view of the given type under a view (e.g. a dialog's radio buttons or its button). */
    public static void tap(View root, Class<? extends View> type, int index) {
        List<View> found = new ArrayList<>();
        collect(root, type, found);
        // index counts only visible views of the type, in depth-first order; an index past the end
        // throws IndexOutOfBoundsException.
        found.get(index).performClick();
    }

    /** Adds the shown views of the given type under a view, in screen order. */
    public static void collect(View view, Class<? extends View> type, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** Pulls a pull-to-refresh layout down and lets go. */
    public static void pull(View layout) {
        // Presses at x 50, y 10, moves down in 100 px steps from 60 to 1160 with event times 100
        // ms apart, then releases at 1200, a drag of 1190 px.
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 60; y <= 1200; y += 100) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 1300, MotionEvent.ACTION_UP, 50, 1200, 0));
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the displayed CharSequence, so styled text matches as well as
        // plain strings.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The fragment shown in the main screen's frame. */
    public static Fragment shown(MainActivity main) {
        // Null when the frame holds no fragment, which the polling callers treat as not shown yet.
        return main.getSupportFragmentManager().findFragmentById(R.id.reli_main_layout_frame_container);
    }
}
