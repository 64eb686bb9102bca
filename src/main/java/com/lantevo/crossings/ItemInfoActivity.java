/*
 * Fills the info screen. It applies the locale, status bar colour and portrait lock, then copies
 * each city's Arabic and English title into a list shown by InfoAdapter. It then wires the three
 * tabs, pull-to-refresh, the close icon and back press to handler objects. The tab views and
 * refresh layout sit in static fields so the static selectTab can restyle them from outside an
 * instance. onCreate must therefore run before selectTab, and every new onCreate replaces the
 * views held there.
 */
package com.lantevo.crossings;

import app.adapter.InfoAdapter;
import app.handlers.ActionDispatcher;
import app.handlers.BackPressCallback;
import app.handlers.ButtonClickListener;
import app.handlers.ViewClickListener;
import app.model.City;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AppGlobals;

import app.ui.AppUtils;

import com.baoyz.widget.PullRefreshLayout;

import models.CityItem;

import java.util.ArrayList;

/**
 * Info screen with three tabs over a folding-cell list of the cities (AppGlobals.cities). A pull only stops the
 * spinner (ActionDispatcher(0)). No code in the app starts it.
 */
public class ItemInfoActivity extends AppCompatActivity {
    /**
     * Tab to highlight, 1 to 3. It is static, so its value outlives any one activity instance, and
     * onCreate re-applies it as its last step.
     */
    public static int selectedTab = 1;
    public static PullRefreshLayout refreshLayout;
    public static TextView tab1, tab2, tab3;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so any locale change made from the stored "Lang" value is in
        // force when the layout is inflated.
        AppUtils.setAppLocale(this, "" + AppGlobals.preferences.getString("Lang", ""));
        AppUtils.setStatusBarColorHex(this, "#e5e5e5");
        setContentView(R.layout.activity_item_info);
        AppUtils.setPortraitOrientation(this);

        tab1 = findViewById(R.id.txt_item_info_layout_tab_1);
        tab2 = findViewById(R.id.txt_item_info_layout_tab_2);
        tab3 = findViewById(R.id.txt_item_info_layout_tab_3);
        refreshLayout = findViewById(R.id.pull_item_info_layout_refresh);
        RecyclerView list = findViewById(R.id.rec_item_info_layout);

        ArrayList<City> cities = new ArrayList<>();
        // Every entry of AppGlobals.cities must be a CityItem, or the cast throws
        // ClassCastException. An empty source gives an empty list and an empty screen.
        for (Object item : AppGlobals.cities) {
            City city = new City();
            city.nameAr = ((CityItem) item).title.arabic;
            city.nameEn = ((CityItem) item).title.english;
            cities.add(city);
        }
        // The adapter's inflater and items are assigned directly, before the adapter is attached
        // to the RecyclerView.
        InfoAdapter adapter = new InfoAdapter();
        adapter.inflater = LayoutInflater.from(this);
        adapter.items = cities;
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        // The tab listeners get zero-based positions 0, 1 and 2.
        tab1.setOnClickListener(new ButtonClickListener(0));
        tab2.setOnClickListener(new ButtonClickListener(1));
        tab3.setOnClickListener(new ButtonClickListener(2));
        refreshLayout.setOnRefreshListener(new ActionDispatcher(0));
        findViewById(R.id.img_item_info_layout_close_icon).setOnClickListener(new ViewClickListener(1, this));
        // Registered against this activity's lifecycle, so the callback is removed when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 1));
        selectTab(selectedTab);
    }

    /**
     * Highlights tab 1, 2 or 3 the way the other tab bars do; the others go back to normal.
     */
    public static void selectTab(int tab) {
        TextView[] tabs = {tab1, tab2, tab3};
        // Only the view at index tab - 1 is highlighted. A value outside 1 to 3, such as 0,
        // matches no index and leaves all three tabs in the normal style. Throws
        // NullPointerException if onCreate has not yet assigned the views.
        for (int i = 0; i < tabs.length; i++) {
            if (i == tab - 1) {
                tabs[i].setBackgroundResource(R.drawable.main_fragment_tab_selected);
                tabs[i].setTextColor(tabs[i].getResources().getColor(android.R.color.white));
            } else {
                tabs[i].setBackgroundColor(tabs[i].getResources().getColor(android.R.color.transparent));
                tabs[i].setTextColor(tabs[i].getResources().getColor(R.color.main_fragment_tabs_btn_text_color));
            }
        }
    }
}
