/*
 * Handles the settings buttons. Mode 0 switches the app language between Arabic and English, and
 * any other mode opens the system notification settings for the app's default channel. The
 * language switch writes preferences, sets both tab indexes from FavoritesFirst, nulls the cached
 * global data and restarts the activity by finishing it and starting its own intent.
 */
package app.listeners;

import Fragments.SettingFragment;

import app.handlers.ViewUtils;

import app.ui.AppUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.transition.AppGlobals;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.lantevo.crossings.R;

public final class SettingClickListener implements View.OnClickListener {
    public final SettingFragment fragment;
    public final int mode;

    public SettingClickListener(SettingFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;

    }

    @Override
    public final void onClick(View v) {

        switch (mode) {
            case 0:

                // Staged on the same editor as the new language and written by the single commit
                // below.
                AppGlobals.preferencesEditor.putString("VehicleTypes", "#");
                // Toggle between Arabic and English
                if (ViewUtils.prefEquals(AppGlobals.preferences, "Lang", "", "ar")) {
                    AppUtils.setAppLocale(fragment.getActivity(), "en");
                    AppGlobals.preferencesEditor.putString("Lang", "en");
                    AppUtils.showToast(fragment.getActivity(), "" + fragment.getActivity().getString(R.string.setting_layout_toast_langauge_now_english));
                } else {
                    AppUtils.setAppLocale(fragment.getActivity(), "ar");
                    AppGlobals.preferencesEditor.putString("Lang", "ar");
                    AppUtils.showToast(fragment.getActivity(), "" + fragment.getActivity().getString(R.string.setting_layout_toast_langauge_now_arabic));
                }
                // SharedPreferences commit writes synchronously, so the restarted activity reads
                // the new language and VehicleTypes values.
                AppGlobals.preferencesEditor.commit();
                // Matches the "true" text written by the favorites toggle. An unset or "false"
                // value selects tab 0.
                if (AppGlobals.preferences.getString("FavoritesFirst", "").equals("true")) {
                    AppGlobals.selectedTab = 1;
                    AppGlobals.currentTab = 1;
                } else {
                    AppGlobals.selectedTab = 0;
                    AppGlobals.currentTab = 0;
                }
                // Everything built under the old language is cleared. With AppGlobals.vehicleTypes null, the vehicle
                // types are loaded again on next use, and a null dialogBuilder lets a new dialog
                // open.
                AppGlobals.units = null;
                AppGlobals.favoriteUnits = null;
                AppGlobals.nearestUnits = null;
                AppGlobals.notifications = null;
                AppGlobals.vehicleTypes = null;
                AppGlobals.newsItems = null;
                AppUtils.dialogBuilder = null;
                // Finishing the activity and starting its own intent recreates its views under the
                // new locale.
                final FragmentActivity activity = fragment.getActivity();
                final Intent startActivityIntent = activity.getIntent();
                activity.finish();
                activity.startActivity(startActivityIntent);

                break;

            default:

                // FLAG_ACTIVITY_NEW_TASK lets the settings screen open as its own task. The two
                // extras tell the settings screen which app package and which channel id to show.
                fragment.startActivity(new Intent().setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, fragment.getActivity().getPackageName())
                        .putExtra(Settings.EXTRA_CHANNEL_ID, fragment.getString(R.string.default_notification_channel_id)));
                break;
        }
    }
}
