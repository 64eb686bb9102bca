/*
 * Builds the settings screen: a language label, a favorites-first toggle and a notification list.
 * onCreateView reads the saved "Lang" and "FavoritesFirst" preferences to set the label and
 * toggle. It then sends text clicks to SettingClickListener and toggle changes to
 * FavoritesToggleListener. updateNotificationList runs from onCreateView and again on each
 * onResume, so the list or the enable-notifications prompt follows the current notification state
 * whenever the fragment resumes.
 */
package Fragments;

import app.handlers.ViewUtils;

import app.adapter.NotificationsAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AppGlobals;

import app.listeners.SettingClickListener;
import app.listeners.FavoritesToggleListener;

import com.lantevo.crossings.R;
import com.zcw.togglebutton.ToggleButton;

import app.ui.AppUtils;

import java.util.Collections;

import connectivity.NotificationChecker;

public class SettingFragment extends Fragment {

    public View view;
    public TextView langTitle, favoritesTitle, notificationsTitle, langValue;
    public ToggleButton favoritesToggle;
    public RecyclerView notificationsRecycler;
    public LinearLayoutManager layoutManager;
    public TextView enableNotificationsText;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.setting_fragment_layout, container, false);
        langTitle = view.findViewById(R.id.txt_setting_fragment_layout_lang_title);
        langValue = view.findViewById(R.id.txt_setting_fragment_layout_lang_value);
        favoritesTitle = view.findViewById(R.id.txt_setting_fragment_layout_favorites_first_title);
        favoritesToggle = view.findViewById(R.id.toggle_setting_fragment_layout_favorites_first);
        boolean isArabic = ViewUtils.prefEquals(AppGlobals.preferences, "Lang", "", "ar");
        // Index 0 of navigation_drawer_languages is shown for Arabic and index 1 for everything
        // else, so the array order must match.
        if (isArabic)
            langValue.setText(getResources().getStringArray(R.array.navigation_drawer_languages)[0]);
        else
            langValue.setText(getResources().getStringArray(R.array.navigation_drawer_languages)[1]);
        langTitle.setTypeface(AppGlobals.semiBoldTypeface);
        langValue.setTypeface(AppGlobals.regularTypeface);
        favoritesTitle.setTypeface(AppGlobals.semiBoldTypeface);
        // Only the exact string "true" turns the toggle on. A missing key reads as "" and leaves
        // it off.
        if (AppGlobals.preferences.getString("FavoritesFirst", "").equals("true"))
            favoritesToggle.setToggleOn();
        else
            favoritesToggle.setToggleOff();

        // One layout manager is created here and reused by every updateNotificationList call.
        layoutManager = new LinearLayoutManager(getActivity());
        enableNotificationsText = view.findViewById(R.id.txt_setting_fragment_layout_enable_notifications);
        notificationsTitle = view.findViewById(R.id.txt_setting_fragment_layout_notifications_title);
        notificationsRecycler = view.findViewById(R.id.rec_setting_fragment_layout);
        notificationsTitle.setTypeface(AppGlobals.semiBoldTypeface);
        enableNotificationsText.setTypeface(AppGlobals.regularTypeface);

        // This call must come after the views above are bound, since updateNotificationList uses
        // notificationsRecycler, enableNotificationsText and notificationsTitle.
        updateNotificationList();

        // Both text clicks go to SettingClickListener, told apart by 0 for the language value and
        // 1 for the enable-notifications text.
        langValue.setOnClickListener(new SettingClickListener(this, 0));
        favoritesToggle.setOnToggleChanged(new FavoritesToggleListener());
        enableNotificationsText.setOnClickListener(new SettingClickListener(this, 1));

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Any exception from the refresh is swallowed, so a failure leaves the previous list state
        // on screen.
        try {
            updateNotificationList();
        }catch (Exception ex){}
    }

    /**
     * With notifications off the list is hidden and enableNotificationsText shown. Otherwise the
     * list is rebuilt from AppUtils.loadNotifications and stored in AppGlobals.notifications.
     */
    public final void updateNotificationList(){
        FragmentActivity settingActivity = getActivity();
        NotificationChecker notificationChecker = new NotificationChecker(settingActivity);
        if (notificationChecker.areNotificationsEnabled()) {
            notificationsRecycler.setVisibility(View.VISIBLE);
            enableNotificationsText.setVisibility(View.GONE);
            notificationsRecycler.setLayoutManager(layoutManager);
            notificationsTitle.setTypeface(AppGlobals.semiBoldTypeface);
            // Each call replaces AppGlobals.notifications with a fresh load and attaches a new
            // adapter to the same recycler.
            AppGlobals.notifications = AppUtils.loadNotifications();

            FragmentActivity adapterActivity = getActivity();
            NotificationsAdapter notificationsAdapter = new NotificationsAdapter();
            // items ends up as AppGlobals.notifications. The adapter's fields are set directly before it is attached.
            notificationsAdapter.items = Collections.EMPTY_LIST;
            notificationsAdapter.inflater = LayoutInflater.from(adapterActivity);
            notificationsAdapter.items = AppGlobals.notifications;
            notificationsAdapter.context = adapterActivity;
            notificationsRecycler.setAdapter(notificationsAdapter);
        } else {
            notificationsRecycler.setVisibility(View.GONE);
            enableNotificationsText.setVisibility(View.VISIBLE);
        }
    }

}
