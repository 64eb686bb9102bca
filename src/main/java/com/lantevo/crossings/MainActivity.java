/*
 * Runs the app's main screen: a sliding navigation drawer, a bottom bar of four tabs and a frame
 * container where one fragment at a time is shown. onCreate binds views into static fields, builds
 * the drawer adapter over AppGlobals.drawerItems and selects the stored tab. It then either opens
 * the tab picked by a notification and returns, or shows the stored tab and goes on to check the
 * push token and notification settings, post an announcement and maybe show an update dialog. The
 * static helpers (selectTab, showTab, setTabsVisible, requestLocation and others) work through
 * those static fields and MainActivity.instance, so they depend on onCreate having run. Location
 * requests go through the fused provider, and both onRequestPermissionsResult and onResume can
 * call requestLocation again.
 */
package com.lantevo.crossings;

import compat.insets.HttpBody;

import app.handlers.BackPressCallback;
import app.handlers.ButtonClickListener;
import app.handlers.DrawerDragListener;
import app.handlers.ActionRunnable;
import app.handlers.LocationUpdateCallback;
import app.handlers.AnnouncementCancelListener;
import app.handlers.ExitActionHandler;
import app.handlers.ClickAction;
import app.handlers.VisibilityAnimationListener;
import app.handlers.ViewUtils;
import app.handlers.TaskRunnable;

import Fragments.FavoriteFragment;
import Fragments.ItemFragment;
import Fragments.MainFragment;
import Fragments.NearestFragment;
import Fragments.ComplaintsSuggestionsFragment;
import Fragments.ContactusFragment;
import Fragments.NewsFragment;
import Fragments.SettingFragment;

import dialogs.SelectionDialogBuilder;
import dialogs.AlignPosition;

import app.adapter.DrawerAdapter;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AppGlobals;

import concurrent.Wrapper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.messaging.FirebaseMessaging;
import com.karumi.dexter.Dexter;
import com.yarolegovich.slidingrootnav.SlideGravity;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;

import models.TabItem;

import app.ui.AppUtils;
import app.ui.PermissionCallback;

import dialogs.AlertDialogBuilder;
import alerts.DialogButtonListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import connectivity.NotificationChecker;
import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

/**
 * Nearly all state is static, so each new instance of this activity rebinds the views and
 * overwrites instance, and any static helper then acts on the newest activity.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * `drawerOpened`, `locationPending` and `announcementDialog` are static, so their values carry over
     * when the activity is recreated within the same process.
     */
    public static boolean drawerOpened = false, locationPending = false;
    /**
     * While this holds a builder, showAnnouncement returns at once. It is assigned just before the
     * dialog is shown.
     */
    public static SelectionDialogBuilder announcementDialog = null;
    /**
     * Built in onCreate from the drawer menu layout and the toolbar. Its open or closed state is
     * restored from the saved bundle.
     */
    public static SlidingRootNav slidingRootNav;
    /**
     * Read only when fromNotification is true. The value 1000 opens tab 3, and any other value is
     * handed to ItemFragment.unitCode before tab 100 is shown.
     */
    public  static int notificationId;
    public Toolbar                          toolbar;
    /**
     * These static view references are set again on every onCreate, so after recreation they point
     * at the latest layout's views.
     */
    public static ImageView                 burgerIcon, tab1Image, tab2Image, tab3Image, tab4Image, shortcutImage;
    public static TextView                  tab1Text, tab2Text, tab3Text, tab4Text;
    public  static RelativeLayout           shortcutContainer;
    public RelativeLayout                   tab1Container, tab2Container, tab3Container, tab4Container, mainContainer;
    public static LinearLayout              tabsContainer, homeInfoContainer;
    public static ImageView                 homeInfoIcon;
    public static TextView                  homeInfoTitle, homeInfoDesc, homeInfoGotText, homeInfoSkipText;
    public static RelativeLayout            homeInfoGotContainer, homeInfoSkipContainer;
    /**
     * Holds the fragment last built by showTab. It is kept between calls, so a tab number without
     * a case commits the same fragment again.
     */
    public  static Fragment                 currentFragment;
    public  static DrawerAdapter            drawerAdapter;
    /**
     * Created in onCreate on the main thread. requestLocation posts its retry runnable here, so
     * the field must be set before that branch runs.
     */
    public static Handler                   handler = null;
    /**
     * Set in requestLocation just before updates are requested.
     */
    public static FusedLocationProviderClient locationClient;

    /**
     * Assigned in onCreate before the orientation call and the drawer adapter, because both read
     * it. The static helpers use it as their Context.
     */
    public  static MainActivity instance;
    public String title = "";
    /**
     * When true, onCreate opens the tab chosen by notificationId and returns early. That skips the
     * token, notification, announcement and update checks.
     */
    public static boolean fromNotification = false;
    /**
     * The retry runnable that requestLocation posts 700 ms after it finds location providers
     * turned off.
     */
    public static Runnable locationRunnable;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An intent carrying EXIT=true finishes the activity before any setup. The return keeps
        // the views and globals below from being touched on a finishing activity.
        if (getIntent().getBooleanExtra("EXIT", false))
        {
            finish();
            return;
        }

        AppUtils.initMainScreen(this);

        // The stored language is applied before setContentView, so the layout inflates with the
        // matching resources.
        AppUtils.setAppLocale(this, AppGlobals.preferences.getString("Lang", "") + "");

        // Clearing full screen and forcing the non-full-screen flag keeps the status bar visible,
        // which is what the colour set just below paints.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        instance= MainActivity.this;

        AppUtils.setStatusBarColorHex(this, "#e5e5e5");

        setContentView(R.layout.activity_main);

        AppUtils.setPortraitOrientation(MainActivity.instance);

        // Builds an identifier from manufacturer, model and device, each with its spaces removed,
        // joined by commas and followed by the Android ID. For example, the model "X 10" becomes
        // "X10".
        String deviceName = Build.MANUFACTURER.replaceAll(" ", "") + "," + Build.MODEL.replaceAll(" ", "") + "," + Build.DEVICE.replaceAll(" ", "") + "," + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        AppGlobals.deviceId = deviceName;

        toolbar      = (Toolbar)findViewById(R.id.toolbar_toolbar_layout);
        setSupportActionBar(toolbar);

        burgerIcon   = (ImageView)findViewById(R.id.img_toolbar_layout_burger_icon);
        burgerIcon.setImageResource(R.drawable.burger_icon);
        // Each clickable view in this file gets a ButtonClickListener with its own code (3 to 17),
        // and that class chooses the action by code.
        burgerIcon.setOnClickListener(new ButtonClickListener(16));

        FrameLayout fragmentFrame = (FrameLayout)findViewById(R.id.reli_main_layout_frame_container);
        mainContainer             = (RelativeLayout)findViewById(R.id.reli_main_layout_container);

        // With Lang "ar" the drawer slides in from the right, otherwise from the left. Content
        // under an open drawer takes no clicks, and withSavedState restores the open state after
        // recreation.
        slidingRootNav = new SlidingRootNavBuilder(this)
                .withToolbarMenuToggle(toolbar)
                .withMenuOpened(false)
                .withGravity(ViewUtils.prefEquals(AppGlobals.preferences, "Lang", "", "ar") ? SlideGravity.RIGHT : SlideGravity.LEFT)
                .withContentClickableWhenMenuOpened(false)
                .withSavedState(savedInstanceState)
                .withMenuLayout(R.layout.navigation_drawer_layout)
                .addDragStateListener(new DrawerDragListener(this))
                .inject();

        // Drawer items are the shared tab items
        ArrayList items = AppGlobals.drawerItems;
        // The adapter items are the same list object as `AppGlobals.drawerItems`, so changing the `selected`
        // flags in that list and then calling `notifyDataSetChanged` updates the drawer.
        MainActivity context = MainActivity.instance;
        // The adapter's fields are assigned directly. items is first set to an empty list, then
        // replaced by the shared drawer list.
        DrawerAdapter adapter = new DrawerAdapter();
        adapter.delayMillis = 50;
        adapter.items = Collections.EMPTY_LIST;
        adapter.inflater = LayoutInflater.from(context);
        adapter.items = items;
        adapter.activity = context;
        adapter.handler = new Handler();
        drawerAdapter = adapter;

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rec_drawer_layout_recycler);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(drawerAdapter);

        handler = new Handler();

        TextView scaText = (TextView)findViewById(R.id.txt_drawer_layout_sca_text);
        scaText.setTypeface(AppGlobals.semiBoldTypeface);

        tabsContainer = (LinearLayout)findViewById(R.id.linear_main_layout_tabs_container);

        tab1Container = (RelativeLayout)findViewById(R.id.reli_main_layout_tabs_tab1_container);
        tab2Container = (RelativeLayout)findViewById(R.id.reli_main_layout_tabs_tab2_container);
        tab3Container = (RelativeLayout)findViewById(R.id.reli_main_layout_tabs_tab3_container);
        tab4Container = (RelativeLayout)findViewById(R.id.reli_main_layout_tabs_tab4_container);

        tab1Image = (ImageView)findViewById(R.id.img_main_layout_tabs_tab1_image);
        tab2Image = (ImageView)findViewById(R.id.img_main_layout_tabs_tab2_image);
        tab3Image = (ImageView)findViewById(R.id.img_main_layout_tabs_tab3_image);
        tab4Image = (ImageView)findViewById(R.id.img_main_layout_tabs_tab4_image);

        tab1Text = (TextView)findViewById(R.id.txt_main_layout_tabs_tab1_text);
        tab2Text = (TextView)findViewById(R.id.txt_main_layout_tabs_tab2_text);
        tab3Text = (TextView)findViewById(R.id.txt_main_layout_tabs_tab3_text);
        tab4Text = (TextView)findViewById(R.id.txt_main_layout_tabs_tab4_text);

        shortcutContainer = (RelativeLayout)findViewById(R.id.reli_main_layout_tabs_shortcut);
        shortcutImage = (ImageView)findViewById(R.id.img_main_layout_tabs_shortcut);

        // The shortcut starts invisible, and setTabsVisible later sets it to GONE on both of its
        // branches.
        shortcutContainer.setVisibility(View.INVISIBLE);

        tab1Text.setTypeface(AppGlobals.semiBoldTypeface);
        tab2Text.setTypeface(AppGlobals.semiBoldTypeface);
        tab3Text.setTypeface(AppGlobals.semiBoldTypeface);
        tab4Text.setTypeface(AppGlobals.semiBoldTypeface);

        // The four bottom tabs read entries 0 to 3 of `AppGlobals.drawerItems`. The list must hold at least four
        // `TabItem`s, or these lookups throw.
        if (ViewUtils.prefEquals(AppGlobals.preferences, "Lang", "", "ar"))
        {
            tab1Text.setText(((TabItem) AppGlobals.drawerItems.get(0)).arabicName);
            tab2Text.setText(((TabItem) AppGlobals.drawerItems.get(1)).arabicName);
            tab3Text.setText(((TabItem) AppGlobals.drawerItems.get(2)).arabicName);
            tab4Text.setText(((TabItem) AppGlobals.drawerItems.get(3)).arabicName);
        }
        else
        {
            tab1Text.setText(((TabItem) AppGlobals.drawerItems.get(0)).englishName);
            tab2Text.setText(((TabItem) AppGlobals.drawerItems.get(1)).englishName);
            tab3Text.setText(((TabItem) AppGlobals.drawerItems.get(2)).englishName);
            tab4Text.setText(((TabItem) AppGlobals.drawerItems.get(3)).englishName);
        }

        // Initial colours and icons mark tab 0 as selected, whatever `AppGlobals.selectedTab` holds. `selectTab`
        // below repaints them for the stored tab.
        tab1Text.setTextColor(((TabItem) AppGlobals.drawerItems.get(0)).selectedColor);
        tab2Text.setTextColor(((TabItem) AppGlobals.drawerItems.get(1)).normalColor);
        tab3Text.setTextColor(((TabItem) AppGlobals.drawerItems.get(2)).normalColor);
        tab4Text.setTextColor(((TabItem) AppGlobals.drawerItems.get(3)).normalColor);

        tab1Image.setImageResource(((TabItem) AppGlobals.drawerItems.get(0)).selectedIcon);
        tab2Image.setImageResource(((TabItem) AppGlobals.drawerItems.get(1)).normalIcon);
        tab3Image.setImageResource(((TabItem) AppGlobals.drawerItems.get(2)).normalIcon);
        tab4Image.setImageResource(((TabItem) AppGlobals.drawerItems.get(3)).normalIcon);

        // The container, image and text of each tab get separate listeners, so a tap on any part
        // of the tab is handled.
        tab1Container.setOnClickListener(new ButtonClickListener(17));
        tab1Image.setOnClickListener(new ButtonClickListener(3));
        tab1Text.setOnClickListener(new ButtonClickListener(4));

        tab2Container.setOnClickListener(new ButtonClickListener(5));
        tab2Image.setOnClickListener(new ButtonClickListener(6));
        tab2Text.setOnClickListener(new ButtonClickListener(7));

        tab3Container.setOnClickListener(new ButtonClickListener(8));
        tab3Image.setOnClickListener(new ButtonClickListener(9));
        tab3Text.setOnClickListener(new ButtonClickListener(10));

        tab4Container.setOnClickListener(new ButtonClickListener(11));
        tab4Image.setOnClickListener(new ButtonClickListener(12));
        tab4Text.setOnClickListener(new ButtonClickListener(13));

        shortcutContainer.setOnClickListener(new ButtonClickListener(14));

        // With ignore false, selectTab returns early when the drawer item already marked selected
        // has this tab's id. In that case only the bar is shown and no fragment is committed.
        // onCreate calls showTab itself further down either way.
        selectTab(AppGlobals.selectedTab, true, false);

        try
        {
            // If any home-info view is missing, bindHomeInfo throws part way. The catch lets
            // onCreate go on with the remaining fields left unbound.
            bindHomeInfo(this);
        }
        catch (Exception ex)
        {

        }

        // The back-press callback is tied to this activity's lifecycle, so it is removed when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 2));

        if (fromNotification == true)
        {
            if (notificationId == 1000)
            {
                // Both globals are set to 3 so that the bar selection and the shown fragment
                // agree, and the drawer marks only item 3.
                AppGlobals.selectedTab = 3;
                AppGlobals.currentTab = 3;

                for (int i = 0; i < AppGlobals.drawerItems.size(); i++)
                {
                    ((TabItem) AppGlobals.drawerItems.get(i)).selected = false;
                }

                ((TabItem) AppGlobals.drawerItems.get(3)).selected = true;

                drawerAdapter.notifyDataSetChanged();
            }
            else
            {
                // FavoritesFirst equal to "true" makes tab 1 the bar selection, otherwise tab 0.
                // In both cases the fragment shown is tab 100 and no drawer item stays selected.
                if (AppGlobals.preferences.getString("FavoritesFirst", "").equals("true"))
                {
                    ItemFragment.openedFromFavorites = true;
                    AppGlobals.selectedTab = 1;
                }
                else
                {
                    ItemFragment.openedFromFavorites = false;
                    AppGlobals.selectedTab = 0;
                }

                AppGlobals.currentTab = 100;

                // ItemFragment reads this code; tab 100 in showTab creates that fragment.
                ItemFragment.unitCode = notificationId;

                for (int i = 0; i < AppGlobals.drawerItems.size(); i++)
                {
                    ((TabItem) AppGlobals.drawerItems.get(i)).selected = false;
                }

                drawerAdapter.notifyDataSetChanged();
            }

            // `AppGlobals.currentTab` is 3 or 100 here, depending on the branch above.
            MainActivity.showTab(AppGlobals.currentTab, MainActivity.instance);
            return;
        }
        else
        {
            MainActivity.showTab(AppGlobals.selectedTab, MainActivity.instance);

            // The token is fetched only when FCMUpdated is exactly "false". An unset preference
            // reads as "" and skips the fetch.
            if (AppGlobals.preferences.getString("FCMUpdated", "").equals("false"))
            {
                FirebaseMessaging.getInstance().getToken()
                   .addOnCompleteListener(new Wrapper(5, this));
            }

            // Notifications count as enabled unless the app-level switch is off or, on API 26 and
            // up, at least one channel has IMPORTANCE_NONE.
            boolean areNotificationsEnabled = true;

            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O)
            {
                NotificationManager notificationManager = (NotificationManager) MainActivity.instance.getSystemService(Context.NOTIFICATION_SERVICE);

                boolean notificationsEnabled = notificationManager.areNotificationsEnabled();

                if(!notificationsEnabled)
                {
                    areNotificationsEnabled = false;
                }
                else
                {
                    boolean anyChannelsBlocked = false;

                    List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();

                    for (NotificationChannel notificationChannel : notificationChannels)
                    {
                        if (notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE)
                        {
                            anyChannelsBlocked = true;
                            break;
                        }
                    }

                    if (anyChannelsBlocked)
                    {
                        areNotificationsEnabled = false;
                    }
                }
            }
            else
            {
                // Before API 26 there are no channels, so the app-level check is delegated to
                // NotificationChecker.
                NotificationChecker networkChecker = new NotificationChecker(MainActivity.instance);
                if (!networkChecker.areNotificationsEnabled()) areNotificationsEnabled = false;
            }

            if (areNotificationsEnabled == false)
            {
                // Asks for POST_NOTIFICATIONS when the checks above found notifications blocked.
                // The outcome goes to PermissionCallback.
                Dexter.withActivity(this).withPermission(Manifest.permission.POST_NOTIFICATIONS).withListener(new PermissionCallback(this)).check();
            }
        }

        try
        {
            // A null `AppGlobals.announcements` skips the post. An empty list throws on `get(0)`, and the catch skips
            // it too.
            if (AppGlobals.announcements != null)
            {
                if (AppGlobals.announcements.get(0) != null)
                {
                    // The announcement task is posted 100 ms later on a new main-thread handler,
                    // so it runs after onCreate has returned.
                    new Handler().postDelayed(new TaskRunnable(1, this), 100);
                }
            }
        }
        catch (Exception ex)
        {

        }

        try
        {
            // Both values must differ from -1 before they are compared. `AppGlobals.forceUpdate` = 0 shows a dialog
            // with force false; any other value sets force true. For example, with
            // `app_current_version` 12 and `AppGlobals.latestVersion` 15, the dialog appears.
            if ((AppGlobals.latestVersion != -1) && (AppGlobals.forceUpdate != -1))
            {
                if (getResources().getInteger(R.integer.app_current_version) < AppGlobals.latestVersion)
                {
                    showUpdateDialog(MainActivity.instance, AppGlobals.forceUpdate != 0);
                }
            }
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Binds the home-info overlay views, sets their fonts, hides the overlay and wires its three
     * click targets. It must run before showTab or hideHomeInfo touch homeInfoContainer.
     */
    public static void bindHomeInfo(MainActivity activity)
    {
        homeInfoContainer = (LinearLayout)activity.findViewById(R.id.linear_show_home_service_info_layout_container);
        homeInfoIcon = (ImageView)activity.findViewById(R.id.img_show_home_service_info_layout_icon);
        homeInfoTitle = (TextView)activity.findViewById(R.id.txt_show_home_service_info_layout_title);
        homeInfoDesc = (TextView)activity.findViewById(R.id.txt_show_home_service_info_layout_desc);

        homeInfoGotContainer = (RelativeLayout)activity.findViewById(R.id.reli_show_home_service_info_layout_got_container);
        homeInfoGotText = (TextView)activity.findViewById(R.id.txt_show_home_service_info_layout_got);

        homeInfoSkipContainer = (RelativeLayout)activity.findViewById(R.id.reli_show_home_service_info_layout_skip_container);
        homeInfoSkipText = (TextView)activity.findViewById(R.id.txt_show_home_service_info_layout_skip);

        homeInfoTitle.setTypeface(AppGlobals.semiBoldTypeface);
        homeInfoDesc.setTypeface(AppGlobals.regularTypeface);
        homeInfoGotText.setTypeface(AppGlobals.boldTypeface);
        homeInfoSkipText.setTypeface(AppGlobals.boldTypeface);

        // Starts INVISIBLE. showTab hides it again on each tab switch, and hideHomeInfo animates
        // it out.
        homeInfoContainer.setVisibility(View.INVISIBLE);

        homeInfoContainer.setOnClickListener(new ButtonClickListener(15));

        // The "got" and "skip" buttons share ClickAction and differ only by code, 0 and 1.
        homeInfoGotContainer.setOnClickListener(new ClickAction(activity, 0));
        homeInfoSkipContainer.setOnClickListener(new ClickAction(activity, 1));
    }

    /**
     * Replaces the fragment in the frame container according to `tab` and records `tab` in
     * `AppGlobals.currentTab`. Tabs 0 to 3 show the bottom bar; 4, 5, 100 and 102 hide it.
     */
    public static void showTab(int tab, MainActivity activity)
    {
        try
        {
            // homeInfoContainer is null if bindHomeInfo never bound it. The catch keeps the tab
            // switch going in that case.
            if (homeInfoContainer.getVisibility() == View.VISIBLE){ homeInfoContainer.setVisibility(View.INVISIBLE); }
        }
        catch (Exception ex)
        {

        }

        try
        {
            // The stored language is applied again on every switch, so a new fragment inflates
            // with it.
            AppUtils.setAppLocale(activity, AppGlobals.preferences.getString("Lang", ""));
        }
        catch (Exception ex)
        {

        }

        // Any value not listed keeps the previous `currentFragment`, which is committed again,
        // while `AppGlobals.currentTab` still takes the new value.
        switch (tab)
        {
            case 0:
            {
                currentFragment = new MainFragment();
                setTabsVisible(true);
                break;
            }

            case 1:
            {
                currentFragment = new FavoriteFragment();
                setTabsVisible(true);
                break;
            }

            case 2:
            {
                currentFragment = new NearestFragment();
                setTabsVisible(true);
                break;
            }

            case 3:
            {
                currentFragment = new NewsFragment();
                setTabsVisible(true);
                break;
            }

            case 4:
            {
                currentFragment = new ContactusFragment();
                setTabsVisible(false);
                break;
            }

            case 5:
            {
                currentFragment = new SettingFragment();
                setTabsVisible(false);
                break;
            }

            case 100:
            {
                try
                {
                    // `AppGlobals.unitAnnouncements` is replaced by a new empty list before `ItemFragment` is created.
                    AppGlobals.unitAnnouncements = new ArrayList<>();
                    AppGlobals.unitAnnouncements.clear();
                }
                catch (Exception ex)
                {

                }

                currentFragment = new ItemFragment();
                setTabsVisible(false);
                break;
            }

            case 102:
            {
                currentFragment = new ComplaintsSuggestionsFragment();
                setTabsVisible(false);
                break;
            }
        }

        // Recorded for every value, including numbers that have no case above.
        AppGlobals.currentTab = tab;

        // commitAllowingStateLoss lets the switch go through even after the state has been saved,
        // for example from a late callback, at the cost of the change being lost if the activity
        // is restored. The null check covers an unmatched tab on the very first call.
        if (currentFragment != null) activity.getSupportFragmentManager().beginTransaction().replace(R.id.reli_main_layout_frame_container, currentFragment).commitAllowingStateLoss();
    }

    /**
     * Shows an announcement dialog unless one is already open or the stored counter says to skip
     * this time. An annocmentEvery of 0 makes the modulo throw ArithmeticException. For example,
     * with annocmentEvery 3, calls give: no key, so store 1 and show; 1, so store 2 and skip; 2,
     * so store 3 and skip; 3, so show.
     */
    public static void showAnnouncement(MainActivity activity, String id, String title, String desc, String button, int annocmentEvery)
    {
        // While `announcementDialog` is non-null, every later call returns here without touching the
        // counter.
        if (announcementDialog != null) return;

        // The stored counter decides whether the announcement is shown this time
        if (AppGlobals.preferences.getInt("ann_" + id, -1) == -1)
        {
            // On first sight the counter starts at 1 and the method falls through to show the
            // dialog.
            AppGlobals.preferencesEditor.putInt("ann_" + id, 1);
            AppGlobals.preferencesEditor.commit();
        }
        else
        {
            int times = AppGlobals.preferences.getInt("ann_" + id, -1);

            // When the count is a multiple of annocmentEvery the dialog is shown, and this method
            // does not advance the counter on that path.
            if ((times % annocmentEvery) == 0)
            {

            }
            else
            {
                // Any other count is incremented and the method returns without a dialog.
                AppGlobals.preferencesEditor.putInt(ViewUtils.concat("ann_", id), AppGlobals.preferences.getInt("ann_" + id, 0) + 1);
                AppGlobals.preferencesEditor.commit();
                return;
            }
        }

        // The builder's fields are set directly rather than through chained calls.
        SelectionDialogBuilder builder = new SelectionDialogBuilder(activity);
        AlignPosition center = AlignPosition.CENTER;

        builder.titleAlignment = center;
        builder.backgroundColor = activity.getResources().getColor(R.color.dialogs_color);
        builder.backgroundColorSet = true;
        builder.textColor = activity.getResources().getColor(R.color.white);
        // Buttons get a selector made from the same colour as the dialog background.
        builder.buttonSelector = HttpBody.fromColor(activity, activity.getResources().getColor(R.color.dialogs_color));
        builder.buttonSelectorSet = true;
        builder.title = title;

        if (builder.customView != null)
        {
            throw new IllegalStateException("You cannot set content() when you're using a custom view.");
        }

        builder.content = desc;
        // The dialog cannot be dismissed with back or by touching outside, so one of its own
        // handlers must close it.
        builder.cancelable = false;
        builder.canceledOnTouchOutside = false;

        // Both typeface arguments name the same font file.
        builder.typeface("Cairo-Regular.ttf", "Cairo-Regular.ttf");

        // Assigned before show(), so a call made while the dialog is up hits the early return.
        announcementDialog = builder;
        // Only the button alignment differs by language (the later assignment wins): END for "ar"
        // and START otherwise.
        boolean arabic = AppGlobals.preferences.getString("Lang", "").equals("ar");
        AlignPosition end = AlignPosition.END;
        if (arabic)
        {
            announcementDialog.positiveText = button;
            announcementDialog.buttonsGravity = end;
            announcementDialog.titleAlignment = center;
            announcementDialog.buttonsGravity = end;
        }
        else
        {
            announcementDialog.positiveText = button;
            announcementDialog.buttonsGravity = end;
            announcementDialog.titleAlignment = center;
            announcementDialog.buttonsGravity = AlignPosition.START;
        }

        // The positive and cancel handlers both receive the announcement id.
        announcementDialog.onPositive = new Wrapper(6, id);
        announcementDialog.onCancel = new AnnouncementCancelListener(id);
        announcementDialog.show();
    }

    /**
     * Shows a dialog that cannot be cancelled, titled with the app name, with an "update now"
     * button and a cancel button. Each button gets an ExitActionHandler that carries force; the
     * two use different constructor argument orders and different DialogButtonListener codes (1
     * and 2).
     */
    public static void showUpdateDialog(MainActivity activity, boolean force)
    {
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(R.string.app_name);

        String message = activity.getString(R.string.new_version_found_title_part1) + " " + activity.getString(R.string.new_version_found_title_part2);
        // The message is set only when the builder exposes a message view.
        if (builder.messageView != null)
        {
            builder.messageView.setText(message);
        }

        builder.setHeaderColor(R.color.colorPrimary);
        builder.setIcon(R.drawable.ic_dialog_warning);
        builder.dialog.setCancelable(false);

        String updateText = activity.getString(R.string.update_version_now);
        Button positiveButton = builder.positiveButton;
        if (positiveButton != null)
        {
            positiveButton.setText(updateText);
            positiveButton.setVisibility(View.VISIBLE);
        }

        builder.setPositiveColor(R.color.colorPrimary);

        if (builder.positiveButton != null)
        {
            builder.positiveButton.setTextColor(ContextCompat.getColor(builder.context, R.color.white));
        }

        // The positive button's listener gets code 1 and an ExitActionHandler built with the
        // activity first.
        builder.positiveButton.setOnClickListener(new DialogButtonListener(builder, new ExitActionHandler(activity, force), 1));

        String cancelText = activity.getString(R.string.no_connection_to_server_cancel);
        Button negativeButton = builder.negativeButton;
        if (negativeButton != null)
        {
            negativeButton.setText(cancelText);
            negativeButton.setVisibility(View.VISIBLE);
        }

        if (builder.negativeButton != null)
        {
            // The negative button's background is tinted with the primary colour through SRC_IN,
            // replacing its own colour while keeping its shape.
            builder.negativeButton.getBackground().setColorFilter(ContextCompat.getColor(builder.context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        }

        if (builder.negativeButton != null)
        {
            builder.negativeButton.setTextColor(ContextCompat.getColor(builder.context, R.color.white));
        }

        // The negative button's listener gets code 2 and an ExitActionHandler built with force
        // first.
        builder.negativeButton.setOnClickListener(new DialogButtonListener(builder, new ExitActionHandler(force, activity), 2));
        builder.show();
    }

    /**
     * Shows or hides the bottom bar. The shortcut is set to GONE either way.
     */
    public static void setTabsVisible(boolean visible)
    {
        if (visible)
        {
            tabsContainer.setVisibility(View.VISIBLE);
            // Alpha is reset to 1 so a bar faded earlier becomes fully opaque again.
            tabsContainer.setAlpha(1.0f);
            shortcutContainer.setVisibility(View.GONE);
        }
        else
        {
            tabsContainer.setVisibility(View.GONE);
            shortcutContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the drawer selection from `AppGlobals.selectedTab`, the status bar colour, the burger icon and the
     * tab bar.
     */
    public static void resetToHome()
    {
        // The drawer is reselected from selectedTab rather than currentTab, so a detail screen
        // such as tab 100 maps back to the bar tab.
        drawerAdapter.selectItem(AppGlobals.selectedTab);

        AppUtils.setStatusBarColorHex(instance, "#e5e5e5");

        burgerIcon.setImageResource(R.drawable.burger_icon);
        setTabsVisible(true);
    }

    /**
     * Marks tab 0 to 3 as selected in the drawer and the bottom bar, points the shortcut icon at
     * that tab and shows its fragment. With ignore false, the last drawer item flagged selected is
     * found first; if its id equals tab, only the bar is shown. For example, item id 2 selected
     * and tab 2 gives an early return, while no item selected leaves -1, which never matches. A
     * tab outside 0 to 3 matches no case but still shows the bar.
     */
    public static void selectTab(int tab, boolean anim, boolean ignore)
    {
        if (ignore == false)
        {
            int itemFound = -1;

            for (int i = 0; i < AppGlobals.drawerItems.size(); i++)
            {
                if (((TabItem) AppGlobals.drawerItems.get(i)).selected == true)
                {
                    itemFound = ((TabItem) AppGlobals.drawerItems.get(i)).id;
                }
            }

            if (itemFound == tab)
            {
                tabsContainer.setVisibility(View.VISIBLE);
                return;
            }
        }

        switch (tab)
        {
            case 0:
            {
                // Each case sets selectedTab before selectItem and showTab, because both read the
                // global rather than the argument.
                AppGlobals.selectedTab = 0;
                drawerAdapter.selectItem(AppGlobals.selectedTab);

                tab1Text.setTextColor(((TabItem) AppGlobals.drawerItems.get(0)).selectedColor);
                tab2Text.setTextColor(((TabItem) AppGlobals.drawerItems.get(1)).normalColor);
                tab3Text.setTextColor(((TabItem) AppGlobals.drawerItems.get(2)).normalColor);
                tab4Text.setTextColor(((TabItem) AppGlobals.drawerItems.get(3)).normalColor);

                tab1Image.setImageResource(((TabItem) AppGlobals.drawerItems.get(0)).selectedIcon);
                tab2Image.setImageResource(((TabItem) AppGlobals.drawerItems.get(1)).normalIcon);
                tab3Image.setImageResource(((TabItem) AppGlobals.drawerItems.get(2)).normalIcon);
                tab4Image.setImageResource(((TabItem) AppGlobals.drawerItems.get(3)).normalIcon);

                shortcutImage.setImageResource(((TabItem) AppGlobals.drawerItems.get(0)).selectedIcon);

                showTab(AppGlobals.selectedTab, MainActivity.instance);
                break;
            }

            case 1:
            {
                AppGlobals.selectedTab = 1;
                drawerAdapter.selectItem(AppGlobals.selectedTab);

                tab1Text.setTextColor(((TabItem) AppGlobals.drawerItems.get(0)).normalColor);
                tab2Text.setTextColor(((TabItem) AppGlobals.drawerItems.get(1)).selectedColor);
                tab3Text.setTextColor(((TabItem) AppGlobals.drawerItems.get(2)).normalColor);
                tab4Text.setTextColor(((TabItem) AppGlobals.drawerItems.get(3)).normalColor);

                tab1Image.setImageResource(((TabItem) AppGlobals.drawerItems.get(0)).normalIcon);
                tab2Image.setImageResource(((TabItem) AppGlobals.drawerItems.get(1)).selectedIcon);
                tab3Image.setImageResource(((TabItem) AppGlobals.drawerItems.get(2)).normalIcon);
                tab4Image.setImageResource(((TabItem) AppGlobals.drawerItems.get(3)).normalIcon);

                shortcutImage.setImageResource(((TabItem) AppGlobals.drawerItems.get(1)).selectedIcon);

                showTab(AppGlobals.selectedTab, MainActivity.instance);
                break;
            }

            case 2:
            {
                AppGlobals.selectedTab = 2;
                drawerAdapter.selectItem(AppGlobals.selectedTab);

                tab1Text.setTextColor(((TabItem) AppGlobals.drawerItems.get(0)).normalColor);
                tab2Text.setTextColor(((TabItem) AppGlobals.drawerItems.get(1)).normalColor);
                tab3Text.setTextColor(((TabItem) AppGlobals.drawerItems.get(2)).selectedColor);
                tab4Text.setTextColor(((TabItem) AppGlobals.drawerItems.get(3)).normalColor);

                tab1Image.setImageResource(((TabItem) AppGlobals.drawerItems.get(0)).normalIcon);
                tab2Image.setImageResource(((TabItem) AppGlobals.drawerItems.get(1)).normalIcon);
                tab3Image.setImageResource(((TabItem) AppGlobals.drawerItems.get(2)).selectedIcon);
                tab4Image.setImageResource(((TabItem) AppGlobals.drawerItems.get(3)).normalIcon);

                shortcutImage.setImageResource(((TabItem) AppGlobals.drawerItems.get(2)).selectedIcon);

                showTab(AppGlobals.selectedTab, MainActivity.instance);
                break;
            }

            case 3:
            {
                AppGlobals.selectedTab = 3;
                drawerAdapter.selectItem(AppGlobals.selectedTab);

                tab1Text.setTextColor(((TabItem) AppGlobals.drawerItems.get(0)).normalColor);
                tab2Text.setTextColor(((TabItem) AppGlobals.drawerItems.get(1)).normalColor);
                tab3Text.setTextColor(((TabItem) AppGlobals.drawerItems.get(2)).normalColor);
                tab4Text.setTextColor(((TabItem) AppGlobals.drawerItems.get(3)).selectedColor);

                tab1Image.setImageResource(((TabItem) AppGlobals.drawerItems.get(0)).normalIcon);
                tab2Image.setImageResource(((TabItem) AppGlobals.drawerItems.get(1)).normalIcon);
                tab3Image.setImageResource(((TabItem) AppGlobals.drawerItems.get(2)).normalIcon);
                tab4Image.setImageResource(((TabItem) AppGlobals.drawerItems.get(3)).selectedIcon);

                shortcutImage.setImageResource(((TabItem) AppGlobals.drawerItems.get(3)).selectedIcon);

                showTab(AppGlobals.selectedTab, MainActivity.instance);
                break;
            }
        }

        // Runs after the switch, so the bar becomes visible even for a tab with no case.
        setTabsVisible(true);

        if (anim == true)
        {
            tabsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slides the home-info overlay out with exit_to_bottom. VisibilityAnimationListener with code
     * 1 handles the end of the animation.
     */
    public static void hideHomeInfo(Activity activity)
    {
        Animation animation = AnimationUtils.loadAnimation(activity.getBaseContext(), R.anim.exit_to_bottom);
        animation.setAnimationListener(new VisibilityAnimationListener(1));
        homeInfoContainer.startAnimation(animation);
    }

    /**
     * Subscribes to the general topic on every call. The token is stored only when FCMUpdated is
     * "false" and no token is saved yet, and FCMUpdated then becomes "true", so the write happens
     * once.
     */
    public static void updateFcmToken(MainActivity activity, String token)
    {
        AppUtils.setTopicSubscribed("sca_axes_general_topic", true);

        try
        {
            if (AppGlobals.preferences.getString("FCMUpdated", "").equals("false") && AppGlobals.preferences.getString("FCMToken", "").equals("")){
                AppGlobals.preferencesEditor.putString("FCMUpdated", "true");
                AppGlobals.preferencesEditor.putString("FCMToken", token + "");
                AppGlobals.preferencesEditor.commit();
            }
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * One shared callback instance receives every location update that requestLocation asks for.
     */
    public static final LocationUpdateCallback locationCallback = new LocationUpdateCallback();

    /**
     * Both location permissions must be granted. If so and a provider is on, one high-accuracy fix
     * is requested. If both providers are off, locationPending is set and a retry is posted after
     * 700 ms. Without the permissions, both are requested with code 44.
     */
    public static void requestLocation()
    {
        boolean coarsePermission = ContextCompat.checkSelfPermission(MainActivity.instance, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean finePermission = ContextCompat.checkSelfPermission(MainActivity.instance, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean hasLocationPermission = coarsePermission && finePermission;

        if (hasLocationPermission == true)
        {
            if (isLocationEnabled() == true)
            {
                locationClient = LocationServices.getFusedLocationProviderClient(MainActivity.instance);

                LocationRequest locationRequest = new LocationRequest();

                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

                // setInterval and setFastestInterval take milliseconds, and setNumUpdates(1) stops
                // the request after the first fix.
                locationRequest.setInterval(5);
                locationRequest.setFastestInterval(0);
                locationRequest.setNumUpdates(1);

                locationClient = LocationServices.getFusedLocationProviderClient(MainActivity.instance);

                // Updates are delivered on the main looper, so locationCallback runs on the UI
                // thread.
                locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());

                AppUtils.showToast(MainActivity.instance, MainActivity.instance.getString(R.string.detect_location_now));
            }
            else
            {
                // onResume reads this flag and calls requestLocation again once a provider is
                // turned on.
                locationPending = true;
                AppUtils.showToast(MainActivity.instance, MainActivity.instance.getString(R.string.detect_location_enable_location));
                locationRunnable = new ActionRunnable(0);
                handler.postDelayed(locationRunnable, 700);
            }
        }
        else
        {
            // Request code 44 must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(MainActivity.instance, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION }, 44);
        }
    }

    /**
     * True when either the GPS or the network provider is turned on.
     */
    public static boolean isLocationEnabled()
    {
        LocationManager locationManager = (LocationManager) MainActivity.instance.getSystemService(Context.LOCATION_SERVICE);

        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public final void onRequestPermissionsResult(int code, String[] name, int[] result)
    {
        super.onRequestPermissionsResult(code, name, result);

        // Other request codes get only the superclass handling.
        if (code == 44)
        {
            // Both results must be granted, as `requestLocation` needs both permissions; with
            // only approximate location granted it would ask again at once.
            if ((result.length > 1) && (result[0] == PackageManager.PERMISSION_GRANTED) && (result[1] == PackageManager.PERMISSION_GRANTED))
            {
                requestLocation();
            }
        }
    }

    /**
     * Reapplies the stored language when the default locale's language differs from it. For
     * example, stored "ar" with a default of "en" reapplies "ar".
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        try
        {
            String locale = Locale.getDefault().getLanguage();

            if (!locale.equals(AppGlobals.preferences.getString("Lang", "")))
            {
                AppUtils.setAppLocale(this, AppGlobals.preferences.getString("Lang", ""));
            }
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Reapplies the stored language as onConfigurationChanged does. It then finishes a pending
     * location request once both permissions are granted and a provider is on, clearing the flag
     * first so the request is made only once.
     */
    @Override
    public final void onResume()
    {
        super.onResume();

        try
        {
            String locale = Locale.getDefault().getLanguage();

            if (!locale.equals(AppGlobals.preferences.getString("Lang", "")))
            {
                AppUtils.setAppLocale(this, AppGlobals.preferences.getString("Lang", ""));
            }
        }
        catch (Exception ex)
        {

        }

        if ((ContextCompat.checkSelfPermission(MainActivity.instance, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(MainActivity.instance, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) && locationPending == true)
        {
            if (isLocationEnabled() == true)
            {
                locationPending = false;
                requestLocation();
            }
        }
    }

    @Override
    public final void onStop()
    {
        // The stored coordinates are cleared before super.onStop(), so code that reads them
        // afterwards sees 0.0 until they are set again.
        AppGlobals.userLatitude = 0.0;
        AppGlobals.userLongitude = 0.0;
        super.onStop();
    }
}
