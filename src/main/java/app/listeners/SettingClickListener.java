package app.listeners;

import Fragments.SettingFragment;

import app.handlers.ViewUtils;

import app.ui.AppUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.transition.F_2;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.lantevo.crossings.R;

/**
 * mode 0 switches between Arabic and English and restarts the activity. Any other value opens the
 * system notification settings for the default channel.
 */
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

                F_2.preferencesEditor.putString("VehicleTypes", "#");
                // Toggle between Arabic and English
                if (ViewUtils.prefEquals(F_2.preferences, "Lang", "", "ar")) {
                    AppUtils.setAppLocale(fragment.getActivity(), "en");
                    F_2.preferencesEditor.putString("Lang", "en");
                    AppUtils.showToast(fragment.getActivity(), "" + fragment.getActivity().getString(R.string.setting_layout_toast_langauge_now_english));
                } else {
                    AppUtils.setAppLocale(fragment.getActivity(), "ar");
                    F_2.preferencesEditor.putString("Lang", "ar");
                    AppUtils.showToast(fragment.getActivity(), "" + fragment.getActivity().getString(R.string.setting_layout_toast_langauge_now_arabic));
                }
                // Committed before the restart so the recreated activity reads the new Lang and
                // VehicleTypes values.
                F_2.preferencesEditor.commit();
                // Both values are set to 1 when FavoritesFirst is "true" and to 0 otherwise.
                if (F_2.preferences.getString("FavoritesFirst", "").equals("true")) {
                    F_2.selectedTab = 1;
                    F_2.currentTab = 1;
                } else {
                    F_2.selectedTab = 0;
                    F_2.currentTab = 0;
                }
                // Everything built under the old language is cleared. With F_2.vehicleTypes null, the vehicle
                // types are loaded again on next use, and a null dialogBuilder lets a new dialog
                // open.
                F_2.units = null;
                F_2.favoriteUnits = null;
                F_2.nearestUnits = null;
                F_2.notifications = null;
                F_2.vehicleTypes = null;
                F_2.newsItems = null;
                AppUtils.dialogBuilder = null;
                final FragmentActivity activity = fragment.getActivity();
                // The intent is read before finish() so the same screen is started again under the
                // new locale.
                final Intent startActivityIntent = activity.getIntent();
                activity.finish();
                activity.startActivity(startActivityIntent);

                break;

            default:

                // This settings action and the channel extra need API 26 or later.
                fragment.startActivity(new Intent().setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, fragment.getActivity().getPackageName())
                        .putExtra(Settings.EXTRA_CHANNEL_ID, fragment.getString(R.string.default_notification_channel_id)));
                break;
        }
    }
}
