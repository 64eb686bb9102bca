/*
 * Drives the app's start-up through the splash and main activities and checks what each start path
 * leaves behind: the loaded home data, a favourites-first start, Back on the splash, the offline
 * and server-error dialogs, opening from a notification, the announcement count and the update
 * dialog. Each test starts from Screens.fresh so the static state is as in a new process. Data and
 * screens arrive asynchronously, so most checks poll with AppRun.until, and its timeouts are upper
 * bounds rather than fixed waits.
 */
package com.lantevo.crossings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.transition.AppGlobals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import Fragments.FavoriteFragment;
import Fragments.ItemFragment;
import Fragments.MainFragment;
import Fragments.NewsFragment;

/** Launch, open from a notification, the splash's error dialogs, announcement, update. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        // Statics such as AppGlobals.units and SplashActivity.pendingStart live on between tests
        // in one JVM; without this reset a test could pass on data loaded by an earlier one.
        Screens.fresh();
    }

    /**
     * Builds the splash as the launcher would start it, with ACTION_MAIN and an explicit class
     * name, after starting the server the requests go to; setup() takes it through create, start
     * and resume.
     */
    private static ActivityController<SplashActivity> splash() {
        AppRun.startServer();
        Intent launcher = new Intent(Intent.ACTION_MAIN).setClassName("com.lantevo.crossings", SplashActivity.class.getName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup();
    }

    @Test
    public void launchLoadsTheHomeDataAndOpensTheHome() {
        MainActivity main = AppRun.launch(null);
        // Checked right after launch without polling, so both lists must already be loaded when
        // AppRun.launch returns.
        assertEquals(9, AppGlobals.units.size());
        assertEquals(4, AppGlobals.vehicleTypes.size());
        assertTrue(AppRun.until(() -> Screens.shown(main) instanceof MainFragment, 5000));
        // The home list counts as shown only once its adapter exists and has rows; an adapter with
        // zero items would mean the data never reached the screen.
        assertTrue(AppRun.until(() -> MainFragment.recyclerView.getAdapter() != null && MainFragment.recyclerView.getAdapter().getItemCount() > 0, 5000));
    }

    @Test
    public void favouritesFirstLaunchLoadsTheFavourites() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Favorites holds quoted ids, each followed by '#', here units 9 and 3; the checks below
        // expect two favourites in stored order, so unit 9 comes first.
        AppGlobals.preferencesEditor.putString("FavoritesFirst", "true").putString("Favorites", "\"9\"#\"3\"#").commit();
        // Resets the statics again so the launch reads the favourites from the preferences and not
        // from state the first splash left.
        Screens.fresh();
        MainActivity main = AppRun.launch(null);
        assertEquals(2, AppGlobals.favoriteUnits.size());
        assertEquals(9, AppGlobals.favoriteUnits.get(0).id);
        assertTrue(AppRun.until(() -> Screens.shown(main) instanceof FavoriteFragment, 5000));
    }

    @Test
    public void backOnTheSplashCancelsTheStart() {
        ActivityController<SplashActivity> splash = splash();
        // Back is pressed only once a start is pending, so the test covers cancelling a scheduled
        // start rather than pressing Back before one exists.
        assertTrue(AppRun.until(() -> SplashActivity.pendingStart != null, 10000));
        splash.get().getOnBackPressedDispatcher().onBackPressed();
        // The condition never holds, so this only lets 6000 ms pass, long enough for a start that
        // was not cancelled to run.
        AppRun.until(() -> false, 6000);
        assertTrue(splash.get().isFinishing());
        // No next activity means the pending start was dropped, not merely run after the splash
        // finished.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void offlineSplashOffersRetryAndClose() {
        Screens.online(false);
        ActivityController<SplashActivity> splash = splash();
        Dialog dialog = Screens.dialog();
        assertTrue(Screens.texts(dialog).contains(splash.get().getString(R.string.no_internet_connection_message)));
        // A retry while still offline must show the dialog again rather than leave the splash
        // without a prompt.
        Screens.tap(dialog.getWindow().getDecorView(), R.string.no_internet_connection_retry);
        Dialog again = Screens.dialog();
        assertNotNull(again);
        Screens.online(true);
        Screens.tap(again.getWindow().getDecorView(), R.string.no_internet_connection_retry);
        // Once online, the retry goes on to the next activity; 20000 ms covers the 4200 ms splash
        // delay Screens.fresh sets plus the loading.
        assertTrue(AppRun.until(() -> shadowOf(splash.get()).getNextStartedActivity() != null, 20000));

        // Second round in the same test: a fresh splash, again offline, where Close must finish
        // the activity.
        Screens.fresh();
        Screens.online(false);
        ActivityController<SplashActivity> second = splash();
        Screens.tap(Screens.dialog().getWindow().getDecorView(), R.string.no_internet_connection_close);
        assertTrue(second.get().isFinishing());
    }

    @Test
    public void httpErrorOnTheSplashShowsTheServerDialog() {
        ActivityController<SplashActivity> splash = splash();
        // Sends a request to a path the server does not serve, with the splash as context, so the
        // error answer goes through the splash's failure handling.
        AppGlobals.sendGetRequest(1, splash.get(), "https://api.crossings.example/ords/app/client/no_such_page");
        assertTrue(AppRun.until(() -> Screens.dialog() != null, 10000));
        assertTrue(Screens.texts(Screens.dialog()).contains(splash.get().getString(R.string.no_connection_to_server_message)));
    }

    @Test
    public void notificationOpensTheCrossingOrTheNews() {
        // The string given to launch acts as the notification id: "3" must open the item screen
        // for unit 3, and "1000" below must open the news instead.
        MainActivity main = AppRun.launch("3");
        assertTrue(AppRun.until(() -> Screens.shown(main) instanceof ItemFragment, 5000));
        // The item fragment can be shown before its unit data arrives, so the id is polled on its
        // own with a longer timeout.
        assertTrue(AppRun.until(() -> ItemFragment.unitData != null && ItemFragment.unitData.id == 3, 10000));

        Screens.fresh();
        MainActivity news = AppRun.launch("1000");
        assertTrue(AppRun.until(() -> Screens.shown(news) instanceof NewsFragment, 5000));
    }

    @Test
    public void announcementShowsEveryThirdOpen() {
        MainActivity main = AppRun.launch(null);
        assertTrue(AppRun.until(() -> Screens.dialog() != null, 3000));
        Screens.tap(Screens.dialog().getWindow().getDecorView(), R.string.exit_dialog);
        // The count under ann_101 is 2 after the first open, 3 after the second with no dialog,
        // and the third open shows the dialog again.
        assertEquals(2, AppGlobals.preferences.getInt("ann_101", -1));

        Screens.fresh();
        AppRun.launch(null);
        // assertFalse on until means the dialog must stay away for the whole 1000 ms, not just at
        // one instant.
        assertFalse(AppRun.until(() -> Screens.dialog() != null, 1000));
        assertEquals(3, AppGlobals.preferences.getInt("ann_101", -1));

        Screens.fresh();
        AppRun.launch(null);
        assertTrue(AppRun.until(() -> Screens.dialog() != null, 3000));
    }

    @Test
    public void newerVersionShowsTheUpdateDialogForcedOrNot() {
        MainActivity main = AppRun.launch(null);
        // One above the built-in version makes the server's version newer; forceUpdate 0 makes the
        // update optional.
        AppGlobals.latestVersion = main.getResources().getInteger(R.integer.app_current_version) + 1;
        AppGlobals.forceUpdate = 0;
        assertTrue(AppRun.until(() -> MainActivity.announcementDialog != null, 3000));
        // Clears the announcements before the next MainActivity is built, so the dialog tapped
        // below is the update dialog.
        AppGlobals.announcements = null;
        MainActivity optional = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.tap(Screens.dialog().getWindow().getDecorView(), R.string.no_connection_to_server_cancel);
        // Cancelling an optional update keeps the activity open.
        assertFalse(optional.isFinishing());

        AppGlobals.forceUpdate = 1;
        MainActivity forced = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.tap(Screens.dialog().getWindow().getDecorView(), R.string.update_version_now);
        Intent store = shadowOf(forced).getNextStartedActivity();
        // With forceUpdate 1 the tapped button must start this package's store page and finish the
        // activity.
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.lantevo.crossings"));
        assertTrue(forced.isFinishing());
    }
}
