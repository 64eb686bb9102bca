/*
 * Drives the whole app under Robolectric to check the settings screen and what it sets off: the
 * language switch, favourites first, per-unit notification switches, the system notification
 * permission prompt and push-token registration. Most tests launch through AppRun.launch and open
 * settings by tapping drawer row 5. They then act on the fragment's public views and check three
 * things: the "SCA_AXES" preferences, the topic set held by the FirebaseMessaging singleton, and
 * the intents the activities started. The app and the tests share static state, such as
 * MainActivity.currentFragment, AppGlobals and AppUtils.dialogBuilder, which is why each test
 * begins from Screens.fresh.
 */
package Fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AppGlobals;

import com.google.firebase.messaging.FirebaseMessaging;
import com.karumi.dexter.DexterActivity;
import com.lantevo.crossings.AppRun;
import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.MyApplication;
import com.lantevo.crossings.R;
import com.lantevo.crossings.Screens;

import app.ui.AppUtils;
import com.zcw.togglebutton.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Set;

/** Settings (language, favourites first, notification switches), the notification permission and push registration. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Statics outlive a test in this host: start each as a new process does (home tab, no shared dialog). */
    @Before
    public void freshProcess() {
        Screens.fresh();
    }

    /**
     * Waits up to 2 s for the drawer to bind the row, but ignores the wait's result; if the row
     * never binds, the click line throws NullPointerException instead of failing an assertion.
     */
    static void tapDrawerRow(MainActivity main, int row) {
        RecyclerView drawer = main.findViewById(R.id.rec_drawer_layout_recycler);
        AppRun.until(() -> drawer.findViewHolderForAdapterPosition(row) != null, 2000);
        drawer.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /**
     * Captures the fragment shown before the tap, so a screen of the same class that is already
     * showing cannot satisfy the wait; the wait needs a new instance of the class whose view
     * exists, so callers can use its fields at once.
     */
    static <T> T openTab(MainActivity main, int row, Class<T> screen) {
        Object before = MainActivity.currentFragment;
        tapDrawerRow(main, row);
        assertTrue(AppRun.until(() -> MainActivity.currentFragment != before && screen.isInstance(MainActivity.currentFragment)
                && MainActivity.currentFragment.getView() != null, 5000));
        return screen.cast(MainActivity.currentFragment);
    }

    /**
     * Mode 0 is MODE_PRIVATE; it is the same file the app writes, so the tests read exactly what
     * the app committed.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SCA_AXES", 0);
    }

    @SuppressWarnings("unchecked")
    static Set<String> topics() throws Exception {
        // Reads the private "topics" field of the singleton by reflection; the set returned is the
        // live object, so each call sees subscriptions made since.
        Field field = FirebaseMessaging.class.getDeclaredField("topics");
        field.setAccessible(true);
        return (Set<String>) field.get(FirebaseMessaging.getInstance());
    }

    static void setNotificationsEnabled(boolean on) {
        // The shadow makes areNotificationsEnabled() report the given value to the app from now
        // on.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).setNotificationsEnabled(on);
    }

    /** Marks the first unit of the home list (Ahmed Mansy Bridge, code 2) as a favourite. */
    static void starFirstHomeUnit() {
        // The home list is static on MainFragment and may not exist yet; this waits up to 10 s for
        // it and for row 0, then taps the row's favourite icon, not the row itself.
        assertTrue(AppRun.until(() -> MainFragment.recyclerView != null
                && MainFragment.recyclerView.findViewHolderForAdapterPosition(0) != null, 10000));
        MainFragment.recyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.img_main_fragment_item_layout_favorite).performClick();
    }

    @Test
    public void languageSwitchRestartsInEnglishAndReloadsTheLists() {
        MainActivity main = AppRun.launch(null);
        // The app starts in Arabic, so the first unit's Arabic name must be on screen before the
        // switch.
        assertTrue(AppRun.until(() -> AppRun.texts(main).contains("كوبري أحمد منسي"), 10000));
        SettingFragment settings = openTab(main, 5, SettingFragment.class);
        // One tap flips the language; starting from Arabic it lands on English, as the stored
        // "Lang" value shows.
        settings.langValue.performClick();

        assertEquals("en", prefs().getString("Lang", ""));
        assertEquals("Language changed to English", ShadowToast.getTextOfLatestToast());
        // Dropping the cached units is what forces the restarted activity to load them again in
        // the new language.
        assertEquals(null, AppGlobals.units);
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Builds the restarted activity from the very intent the old one started, as the system
        // would.
        MainActivity english = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertTrue(AppRun.until(() -> AppRun.texts(english).contains("Ahmed Mansy Bridge"), 10000));
    }

    @Test
    public void storedLanguageIsAppliedAtStart() {
        // onCreate is called twice on the same application object to show that the stored "Lang"
        // is read on each start and applied to the resources' configuration; commit() writes
        // synchronously, so the value is in place before onCreate reads it.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        prefs().edit().putString("Lang", "en").commit();
        app.onCreate();
        assertEquals("en", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        prefs().edit().putString("Lang", "ar").commit();
        app.onCreate();
        assertEquals("ar", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void favouritesFirstOpensTheNextLaunchOnFavourites() {
        MainActivity main = AppRun.launch(null);
        // A starred unit keeps the favourites screen from being empty, so the second launch has a
        // name to show.
        starFirstHomeUnit();
        SettingFragment settings = openTab(main, 5, SettingFragment.class);
        settings.favoritesToggle.performClick();
        // The setting is stored as the string "true", not as a boolean.
        assertEquals("true", prefs().getString("FavoritesFirst", ""));

        // The second launch goes through the splash again in the same process, and its first
        // screen must be FavoriteFragment showing the starred unit.
        MainActivity next = AppRun.launch(null);
        assertTrue(AppRun.until(() -> MainActivity.currentFragment instanceof FavoriteFragment
                && AppRun.texts(next).contains("كوبري أحمد منسي"), 10000));
    }

    @Test
    public void notificationSwitchUnsubscribesTheFavouriteAndUpdatesItsEntry() throws Exception {
        MainActivity main = AppRun.launch(null);
        starFirstHomeUnit();
        // Starring unit code 2 subscribes two topics, "topic_2_1" and "topic_2_2".
        assertTrue(topics().contains("topic_2_1"));
        assertTrue(topics().contains("topic_2_2"));

        SettingFragment settings = openTab(main, 5, SettingFragment.class);
        // The shadow reports notifications as enabled by default, so the hint text that leads to
        // system settings stays hidden.
        assertEquals(View.GONE, settings.enableNotificationsText.getVisibility());
        AppRun.until(() -> settings.notificationsRecycler.findViewHolderForAdapterPosition(0) != null, 2000);
        View row = settings.notificationsRecycler.findViewHolderForAdapterPosition(0).itemView;
        // The first row of the notification list is the unit starred above.
        assertEquals("كوبري أحمد منسي", ((TextView) row.findViewById(R.id.txt_language_item_layout_name)).getText().toString());
        ((ToggleButton) row.findViewById(R.id.toggle_language_item_layout_notifications)).performClick();

        // One switch removes both of the unit's topics.
        assertFalse(topics().contains("topic_2_1"));
        assertFalse(topics().contains("topic_2_2"));
        // The stored list holds one '#'-wrapped entry for code 2 with both names; its two boolean
        // fields are now false.
        assertEquals("#{\"a\":\"2\",\"b\":\"كوبري أحمد منسي\",\"c\":\"Ahmed Mansy Bridge\",\"d\":false,\"e\":false}#",
                prefs().getString("Notifications", ""));
    }

    @Test
    public void notificationsOffShowTheTextThatOpensSystemSettings() {
        MainActivity main = AppRun.launch(null);
        // Notifications are turned off after launch but before the settings view is made, so the
        // fragment reads the off state when it builds its view.
        setNotificationsEnabled(false);
        SettingFragment settings = openTab(main, 5, SettingFragment.class);
        assertEquals(View.GONE, settings.notificationsRecycler.getVisibility());
        assertEquals(View.VISIBLE, settings.enableNotificationsText.getVisibility());
        settings.enableNotificationsText.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The intent targets the app's own notification settings page; the package extra names
        // which app's page the system shows.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, open.getAction());
        assertEquals(main.getPackageName(), open.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void deniedNotificationPermissionOffersSettings() {
        // Notifications are off before launch, so the start-up check asks for the permission
        // through Dexter's activity.
        setNotificationsEnabled(false);
        MainActivity main = AppRun.launch(null);
        Intent dexter = shadowOf(main).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        // Dexter makes its request from its own activity, so that activity is built from the
        // started intent for the request to happen.
        DexterActivity ask = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        AppRun.until(() -> shadowOf(ask).getLastRequestedPermission() != null, 3000);
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);
        // Answering "denied" by hand stands for the user's choice, which Robolectric cannot show.
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});

        // The denial shows a dialog held in AppUtils.dialogBuilder, and "NotificationsDialolg"
        // becomes "true" at the same time.
        assertTrue(AppRun.until(() -> AppUtils.dialogBuilder != null, 3000));
        assertEquals("true", prefs().getString("NotificationsDialolg", ""));
        ContactComplaintsTest.tapInDialog("الذهاب إلى الإعدادات");
        assertTrue(AppRun.until(() -> MainActivity.currentFragment instanceof SettingFragment, 3000));
        // The dialog's button leads to settings, and the selected tab index 5 matches the drawer
        // row that openTab uses.
        assertEquals(5, AppGlobals.selectedTab);
    }

    @Test
    public void pushRegistrationStoresTheTokenAndSubscribesTheGeneralTopic() throws Exception {
        MainActivity main = AppRun.launch(null);
        // Right after launch the flag is still "false"; it turns "true" only once the asynchronous
        // token fetch completes, hence the wait of up to 5 s.
        assertEquals("false", prefs().getString("FCMUpdated", ""));
        assertTrue(AppRun.until(() -> prefs().getString("FCMUpdated", "").equals("true"), 5000));
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), prefs().getString("FCMToken", ""));
        assertTrue(topics().contains("sca_axes_general_topic"));
    }
}
