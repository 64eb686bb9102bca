/*
 * Shows the units in a two-column grid, filtered by city through three tab buttons, and fetches
 * the unit list when none is loaded yet. onCreateView binds the static views, labels the tabs from
 * AppGlobals.cities, restores the tab from each city's selected flag, and then either loads or
 * filters. selectTab maps a tab position to a city code, filterByCity rebuilds
 * AppGlobals.cityUnits and installs a new MainAdapter, and saveCity stores the code under
 * "userCity". toggleSelection updates the cities' selected flags and returns the value selectTab
 * takes. Every static method relies on views that onCreateView has already bound.
 */
package Fragments;

import app.handlers.ViewClickListener;
import app.handlers.DialogChoiceListener;
import app.handlers.ActionDispatcher;
import app.handlers.ViewUtils;

import Utils.RtlGridLayoutManager;

import app.adapter.MainAdapter;

import app.listeners.ItemClickListener;

import app.ui.AppUtils;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AppGlobals;

import models.CityItem;

import com.baoyz.widget.PullRefreshLayout;
import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.R;
import com.victor.loading.rotate.RotateLoading;

import concurrent.Wrapper;

import dialogs.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * The static view fields are rebound by each onCreateView, so the static methods always update the
 * grid and tabs of the most recently created view.
 */
public class MainFragment extends Fragment {
    public static Button firstTabButton;
    public static Button secondTabButton;
    public static Button thirdTabButton;
    public static View firstTabIndicator;
    public static View secondTabIndicator;
    public static TextView noItemsText;
    public static RotateLoading loadingView;
    public static PullRefreshLayout refreshLayout;
    public static boolean isRefreshing = false;
    public static RecyclerView recyclerView;
    public static MainAdapter mainAdapter;
    /**
     * Starts at 1, but onCreateView always calls selectTab, which overwrites it for positions 0 to
     * 3.
     */
    public static int selectedCity = 1;
    public View rootView;
    public ImageView refreshImage;
    public static GridLayoutManager layoutManager;
    public static JSONObject responseJson = null;

    public MainFragment() {

    }

    /**
     * Returns early when no units are loaded, leaving the adapter unchanged. Codes "1", "2" and
     * "3" copy the matching units into a new list, and any other string apart from "0" leaves
     * cityUnits empty, so the grid shows nothing.
     */
    public static void filterByCity(String cityCode) {
        if (AppGlobals.units == null)
            return;

        AppGlobals.cityUnits = new ArrayList<>();
        AppGlobals.cityUnits.clear();
        if (cityCode.equals("1")) {
            for (int i = 0; i < AppGlobals.units.size(); i++) {
                if (AppGlobals.units.get(i).cityCode == 1) {
                    AppGlobals.cityUnits.add(AppGlobals.units.get(i));
                }
            }
        } else if (cityCode.equals("2")) {
            for (int i = 0; i < AppGlobals.units.size(); i++) {
                if (AppGlobals.units.get(i).cityCode == 2) {
                    AppGlobals.cityUnits.add(AppGlobals.units.get(i));
                }
            }
        } else if (cityCode.equals("3")) {
            for (int i = 0; i < AppGlobals.units.size(); i++) {
                if (AppGlobals.units.get(i).cityCode == 3) {
                    AppGlobals.cityUnits.add(AppGlobals.units.get(i));
                }
            }
        } else if (cityCode.equals("0")) {
            // For "0", cityUnits refers to the same list object as units rather than a copy, so
            // both names see the same contents.
            AppGlobals.cityUnits = AppGlobals.units;
        }
        mainAdapter = null;
        MainActivity activity = MainActivity.instance;
        // The adapter's fields are assigned directly: items ends up as cityUnits, and the inflater
        // and activity come from MainActivity.instance. Because a new adapter is set each time,
        // the grid redraws from the top.
        MainAdapter adapter = new MainAdapter();
        adapter.items = Collections.EMPTY_LIST;
        adapter.inflater = LayoutInflater.from(activity);
        adapter.items = AppGlobals.cityUnits;
        adapter.activity = activity;
        mainAdapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    /**
     * Issues a GET for the main page with the lowercased "Lang" preference, marking the app as
     * loading and disabling pull-to-refresh while the request runs.
     */
    public static void fetchMainPage(Activity activity) {
        AppGlobals.loading = true;
        refreshLayout.setEnabled(false);
        String url = "https://api.crossings-service.example/ords/app_pro/app_client/main_page?lang=" + AppGlobals.preferences.getString("Lang", "").toLowerCase();
        AppGlobals.sendGetRequest(3, activity, url);
    }

    /**
     * An instance method because it needs getActivity(); when the device is offline it shows the
     * no-internet dialog instead of sending anything.
     */
    public final void loadData() {
        if (AppGlobals.networkMonitor.isNetworkConnected()) {
            fetchMainPage(getActivity());
        } else {
            showErrorDialog(getActivity(), true);
        }
    }

    /**
     * Built the same way as FavoriteFragment.showErrorDialog: the locale is reapplied first, the
     * dialog cannot be cancelled, and it offers retry and cancel. Only the listener codes attached
     * to the buttons differ.
     */
    public static void showErrorDialog(Activity activity, boolean noInternet) {
        try {
            AppUtils.setAppLocale(activity, AppGlobals.preferences.getString("Lang", ""));
        } catch (Exception ignored) {
        }
        if (noInternet) {
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity);
            dialogBuilder.setTitle(R.string.app_name);
            dialogBuilder.setMessage(R.string.no_internet_connection_message);
            dialogBuilder.setHeaderColor(R.color.dialogErrorBackgroundColor);
            dialogBuilder.setIcon(R.drawable.ic_dialog_error);
            dialogBuilder.dialog.setCancelable(false);
            dialogBuilder.setPositiveText(activity.getString(R.string.no_internet_connection_retry));
            dialogBuilder.setPositiveColor(R.color.dialogErrorBackgroundColor);
            dialogBuilder.showPositiveButton();
            dialogBuilder.setNegativeText(activity.getString(R.string.no_internet_connection_cancel));
            dialogBuilder.setNegativeColor(R.color.dialogErrorBackgroundColor);
            dialogBuilder.showNegativeButton();
            dialogBuilder.setPositiveListener(new DialogChoiceListener(activity, 9));
            dialogBuilder.setNegativeListener(new ActionDispatcher(24));
            dialogBuilder.show();
        } else {
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity);
            dialogBuilder.setTitle(R.string.app_name);
            dialogBuilder.setMessage(R.string.no_connection_to_server_message);
            dialogBuilder.setHeaderColor(R.color.dialogErrorBackgroundColor);
            dialogBuilder.setIcon(R.drawable.ic_dialog_error);
            dialogBuilder.dialog.setCancelable(false);
            dialogBuilder.setPositiveText(activity.getString(R.string.no_connection_to_server_retry));
            dialogBuilder.setPositiveColor(R.color.dialogErrorBackgroundColor);
            dialogBuilder.showPositiveButton();
            dialogBuilder.setNegativeText(activity.getString(R.string.no_connection_to_server_cancel));
            dialogBuilder.setNegativeColor(R.color.dialogErrorBackgroundColor);
            dialogBuilder.showNegativeButton();
            dialogBuilder.setPositiveListener(new DialogChoiceListener(activity, 10));
            dialogBuilder.setNegativeListener(new ActionDispatcher(25));
            dialogBuilder.show();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.main_fragment_layout, container, false);
        refreshLayout = rootView.findViewById(R.id.pull_main_fragment_layout_refresh);
        refreshLayout.setRefreshStyle(4);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary));
        refreshLayout.setOnRefreshListener(new Wrapper(15, this));
        // Two columns by default; when the "Lang" preference is "ar", an RtlGridLayoutManager with
        // two columns replaces it.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        if (ViewUtils.prefEquals(AppGlobals.preferences, "Lang", "", "ar")) {
            layoutManager = new RtlGridLayoutManager(getActivity(), 2);
        }
        refreshImage = rootView.findViewById(R.id.img_main_fragment_layout_refresh);
        noItemsText = rootView.findViewById(R.id.txt_main_fragment_layout_no_items);
        loadingView = rootView.findViewById(R.id.rotateloading_main_fragment_layout);
        loadingView.setVisibility(View.GONE);
        recyclerView = rootView.findViewById(R.id.rec_main_fragment_layout);
        recyclerView.setLayoutManager(layoutManager);
        firstTabButton = rootView.findViewById(R.id.btn_main_fragment_layout_tabs_btn_1);
        secondTabButton = rootView.findViewById(R.id.btn_main_fragment_layout_tabs_btn_2);
        thirdTabButton = rootView.findViewById(R.id.btn_main_fragment_layout_tabs_btn_3);
        firstTabIndicator = rootView.findViewById(R.id.view_main_fragment_tabs_view1);
        secondTabIndicator = rootView.findViewById(R.id.view_main_fragment_tabs_view2);
        firstTabButton.setTypeface(AppGlobals.semiBoldTypeface);
        secondTabButton.setTypeface(AppGlobals.semiBoldTypeface);
        thirdTabButton.setTypeface(AppGlobals.semiBoldTypeface);
        firstTabButton.setAllCaps(false);
        secondTabButton.setAllCaps(false);
        thirdTabButton.setAllCaps(false);
        // Tab labels come from cities at indexes 0, 1 and 2, in the chosen language, so
        // AppGlobals.cities must hold at least three CityItem entries or get throws.
        if (ViewUtils.prefEquals(AppGlobals.preferences, "Lang", "", "ar")) {
            firstTabButton.setText(((CityItem) AppGlobals.cities.get(0)).title.arabic);
            secondTabButton.setText(((CityItem) AppGlobals.cities.get(1)).title.arabic);
            thirdTabButton.setText(((CityItem) AppGlobals.cities.get(2)).title.arabic);
        } else {
            firstTabButton.setText(((CityItem) AppGlobals.cities.get(0)).title.english);
            secondTabButton.setText(((CityItem) AppGlobals.cities.get(1)).title.english);
            thirdTabButton.setText(((CityItem) AppGlobals.cities.get(2)).title.english);
        }
        // Each selected city triggers selectTab(i + 1), so city index 0 maps to tab position 1. If
        // several are flagged, every call filters and saves, and the last one wins. A flagged
        // index of 3 or more gives a position that selectTab ignores, although it still counts as
        // a selection here.
        boolean selectOne = false;
        for (int i = 0; i < AppGlobals.cities.size(); i++) {
            if (((CityItem) AppGlobals.cities.get(i)).selected) {
                selectTab(i + 1);
                selectOne = true;
            }
        }
        if (!selectOne) {
            selectTab(0);
        }
        // With no units loaded, the spinner runs and a request is sent. Otherwise the grid is
        // filtered by selectedCity.
        if (AppGlobals.units == null || AppGlobals.units.size() == 0) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
            loadData();
        } else if (AppGlobals.units.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noItemsText.setVisibility(View.GONE);
            // selectedCity holds the city filter code set by selectTab, not the tab position.
            filterByCity(selectedCity + "");
        } else {
            recyclerView.setVisibility(View.GONE);
            noItemsText.setVisibility(View.VISIBLE);
            noItemsText.setTypeface(AppGlobals.regularTypeface);
            noItemsText.setText(getString(R.string.no_data));
        }
        firstTabButton.setOnClickListener(new ItemClickListener(9));
        secondTabButton.setOnClickListener(new ItemClickListener(10));
        thirdTabButton.setOnClickListener(new ItemClickListener(11));
        refreshImage.setOnClickListener(new ViewClickListener(5, this));
        return rootView;
    }

    /**
     * position is 0 for no highlighted tab (all units) or a tab position from 1 to 3. Other values change
     * nothing. Position 1 filters city code 2, position 2 filters city code 1, and position 3
     * filters city code 3. The filter code is kept in selectedCity and saved.
     */
    public static void selectTab(int position) {
        // The indicator pattern is: the first indicator is hidden for positions 1 and 2, the
        // second for positions 2 and 3, and both are visible for positions 0 and 3 as the branches
        // show. Position 0 clears all three tab backgrounds and shows every unit.
        if (position == 0) {
            firstTabIndicator.setVisibility(View.VISIBLE);
            secondTabIndicator.setVisibility(View.VISIBLE);
            ViewUtils.setButtonBackground(MainActivity.instance, android.R.color.transparent, firstTabButton);
            ViewUtils.setButtonBackground(MainActivity.instance, android.R.color.transparent, secondTabButton);
            ViewUtils.setButtonBackground(MainActivity.instance, android.R.color.transparent, thirdTabButton);
            ViewUtils.setButtonTextColor(MainActivity.instance, R.color.main_fragment_tabs_btn_text_color, firstTabButton);
            ViewUtils.setButtonTextColor(MainActivity.instance, R.color.main_fragment_tabs_btn_text_color, secondTabButton);
            thirdTabButton.setTextColor(MainActivity.instance.getResources().getColor(R.color.main_fragment_tabs_btn_text_color));
            filterByCity("0");
            selectedCity = 0;
            MainFragment.saveCity(0);
        } else if (position == 1) {
            firstTabIndicator.setVisibility(View.GONE);
            secondTabIndicator.setVisibility(View.VISIBLE);
            firstTabButton.setBackgroundResource(R.drawable.main_fragment_tab_selected);
            ViewUtils.setButtonBackground(MainActivity.instance, android.R.color.transparent, secondTabButton);
            ViewUtils.setButtonBackground(MainActivity.instance, android.R.color.transparent, thirdTabButton);
            ViewUtils.setButtonTextColor(MainActivity.instance, android.R.color.white, firstTabButton);
            ViewUtils.setButtonTextColor(MainActivity.instance, R.color.main_fragment_tabs_btn_text_color, secondTabButton);
            thirdTabButton.setTextColor(MainActivity.instance.getResources().getColor(R.color.main_fragment_tabs_btn_text_color));
            // filterByCity rebuilds the grid before selectedCity changes; it reads only its
            // argument, so this order has no effect on the result.
            filterByCity("2");
            selectedCity = 2;
            MainFragment.saveCity(2);
        } else if (position == 2) {
            firstTabIndicator.setVisibility(View.GONE);
            secondTabIndicator.setVisibility(View.GONE);
            secondTabButton.setBackgroundResource(R.drawable.main_fragment_tab_selected);
            ViewUtils.setButtonBackground(MainActivity.instance, android.R.color.transparent, firstTabButton);
            ViewUtils.setButtonBackground(MainActivity.instance, android.R.color.transparent, thirdTabButton);
            ViewUtils.setButtonTextColor(MainActivity.instance, android.R.color.white, secondTabButton);
            ViewUtils.setButtonTextColor(MainActivity.instance, R.color.main_fragment_tabs_btn_text_color, firstTabButton);
            thirdTabButton.setTextColor(MainActivity.instance.getResources().getColor(R.color.main_fragment_tabs_btn_text_color));
            filterByCity("1");
            selectedCity = 1;
            MainFragment.saveCity(1);
        } else if (position == 3) {
            firstTabIndicator.setVisibility(View.VISIBLE);
            secondTabIndicator.setVisibility(View.GONE);
            thirdTabButton.setBackgroundResource(R.drawable.main_fragment_tab_selected);
            ViewUtils.setButtonBackground(MainActivity.instance, android.R.color.transparent, secondTabButton);
            ViewUtils.setButtonBackground(MainActivity.instance, android.R.color.transparent, firstTabButton);
            ViewUtils.setButtonTextColor(MainActivity.instance, android.R.color.white, thirdTabButton);
            ViewUtils.setButtonTextColor(MainActivity.instance, R.color.main_fragment_tabs_btn_text_color, secondTabButton);
            firstTabButton.setTextColor(MainActivity.instance.getResources().getColor(R.color.main_fragment_tabs_btn_text_color));
            filterByCity("3");
            selectedCity = 3;
            MainFragment.saveCity(3);
        }
    }

    /**
     * Saves the city code as a string under "userCity" and calls commit on every save.
     */
    public static void saveCity(int cityCode) {
        AppGlobals.preferencesEditor.putString("userCity", cityCode + "");
        AppGlobals.preferencesEditor.commit();
    }

    /**
     * Tapping the already selected position clears every selection and returns 0. Any other tap
     * selects only that position and returns position + 1, the value selectTab expects. For example, with
     * position 1 selected, toggleSelection(1) returns 0 and toggleSelection(2) returns 3. position
     * must be a valid index, or get(position) throws after all selections are cleared.
     */
    public static int toggleSelection(int position) {
        // If more than one city is flagged, sel ends up as the last flagged index.
        int sel = -1;
        for (int j = 0; j < AppGlobals.cities.size(); j++) {
            if (((CityItem) AppGlobals.cities.get(j)).selected) {
                sel = j;
            }
        }
        // With nothing selected, sel stays -1, so any valid position is selected.
        if (sel == position) {
            for (int j = 0; j < AppGlobals.cities.size(); j++) {
                ((CityItem) AppGlobals.cities.get(j)).selected = false;
            }
            return 0;
        } else {
            // Clearing every flag before setting the chosen one leaves exactly one city selected
            // after a non-toggling tap.
            for (int j = 0; j < AppGlobals.cities.size(); j++) {
                ((CityItem) AppGlobals.cities.get(j)).selected = false;
            }
            ((CityItem) AppGlobals.cities.get(position)).selected = true;
        }
        return position + 1;
    }
}
