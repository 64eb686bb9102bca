/*
 * Displays the crossing's instruction lists, with the content chosen by the crossing's numeric id
 * and the number of tabs chosen by its type. onCreate applies the language stored under "Lang" in
 * AppGlobals.preferences, binds the views into the static fields, shows two or three tab buttons
 * depending on crossingInfo.type, and opens tab 1. showTab marks one button as selected, loads the
 * string array for the chosen tab and crossing id, and either fills the RecyclerView or shows a
 * message that there is nothing to list. onResume and onConfigurationChanged apply the stored
 * language again whenever the default locale's language differs from it.
 */
package com.lantevo.crossings;

import app.adapter.TransitInstructionsAdapter;
import app.handlers.BackPressCallback;
import app.handlers.TransitClickListener;
import app.handlers.ViewUtils;
import app.ui.AppUtils;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AppGlobals;

import models.UnitData;

import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows the instructions for one crossing in up to three tabs. The crossing comes from the static
 * crossingInfo, which is set before this activity is started; without it onCreate finishes. The
 * views are kept in static fields so showTab can work from just an Activity. They always refer to
 * the views of the most recent onCreate.
 */
public class TransitInstructionsActivity extends AppCompatActivity {

    /**
     * Static, so every instance and the static showTab read the same value until something
     * reassigns it. Its id (1 to 17 are mapped) chooses the resource arrays, and its type decides
     * whether the third tab appears. When the process is restarted it is null again, which is the
     * case onCreate checks for.
     */
    public static UnitData crossingInfo;

    /**
     * Set to this at the start of onCreate, before the null check, and used here only to read the
     * two weight-sum integers.
     */
    public TransitInstructionsActivity activityRef;
    public ImageView closeIcon;
    /**
     * Row holding the tab buttons. onCreate gives it a different weight sum depending on whether
     * the third button is shown.
     */
    public static LinearLayout tabsContainer;
    /**
     * showTab paints exactly one of these as selected and resets the other two, so their look
     * always matches the tab last shown.
     */
    public static Button tabButton1, tabButton2, tabButton3;

    /**
     * Heading above the list. Tab 1 always hides it, and tabs 2 and 3 hide it whenever their list
     * turns out empty.
     */
    public static TextView titleText;
    /**
     * showTab makes exactly one of recyclerView and noItemsText visible and hides the other.
     */
    public static RecyclerView recyclerView;
    public static TextView noItemsText;
    /**
     * Created anew in each onCreate and attached to the RecyclerView before showTab sets the first
     * adapter.
     */
    public LinearLayoutManager layoutManager;

    // Tab 1: basic instructions, tab 2: other instructions, tab 3: vehicles not allowed
    public static void showTab(Activity act, int tabNumber) {
        // The stored language is applied again before any getString call, so headings and empty
        // messages come out in that language even if the locale was reset in the meantime. Any
        // exception is swallowed and the current locale is kept. Precondition for the whole
        // method: onCreate has already assigned the static views, and crossingInfo is not null.
        try {
            AppUtils.setAppLocale(act, AppGlobals.preferences.getString("Lang", ""));
        } catch (Exception e) {
        }
        // A tabNumber other than 1, 2 or 3 matches no case, so the buttons and the list stay as
        // they were.
        switch (tabNumber) {
            case 1: {
                // The selected button gets the selected drawable and white text, and the other two
                // get a transparent background and the normal tab text colour. Each case repeats
                // this for its own button, so no two buttons ever look selected at once.
                tabButton1.setBackgroundResource(R.drawable.main_fragment_tab_selected);
                tabButton2.setBackgroundColor(act.getResources().getColor(android.R.color.transparent));
                tabButton3.setBackgroundColor(act.getResources().getColor(android.R.color.transparent));

                tabButton1.setTextColor(act.getResources().getColor(android.R.color.white));
                tabButton2.setTextColor(act.getResources().getColor(R.color.main_fragment_tabs_btn_text_color));
                tabButton3.setTextColor(act.getResources().getColor(R.color.main_fragment_tabs_btn_text_color));

                // Tab 1 has no heading. It is hidden and cleared so the text from tab 2 or 3 does
                // not remain behind it.
                titleText.setVisibility(View.GONE);
                titleText.setText("");
                // The list starts empty, so an id outside 1 to 17 matches no case and ends in the
                // empty message below.
                ArrayList<String> instructions = new ArrayList<>();

                // Each id maps to its own "basic" string array, and the list from ViewUtils is
                // copied into a new ArrayList for the adapter. For example, id 3 loads
                // tunnel_tahia_masr_basic_instructions.
                switch (crossingInfo.id) {
                    case 1: {
                        instructions = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.ferryboat_nemra_6_basic_instructions));
                        break;
                    }
                    case 2: {
                        instructions = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.bridge_ahmed_mansy_basic_instructions));
                        break;
                    }
                    case 3: {
                        instructions = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.tunnel_tahia_masr_basic_instructions));
                        break;
                    }
                    case 4: {
                        instructions = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.ferryboat_sarabium_basic_instructions));
                        break;
                    }
                    case 5: {
                        instructions = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.ferryboat_elferdan_basic_instructions));
                        break;
                    }
                    case 6: {
                        instructions = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.bridge_taha_zaki_basic_instructions));
                        break;
                    }
                    case 7: {
                        instructions = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.ferryboat_elshat_basic_instructions));
                        break;
                    }
                    case 8: {
                        instructions = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.bridge_ahmed_shabrawy_basic_instructions));
                        break;
                    }
                    case 9: {
                        instructions = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.ferryboat_downtown_basic_instructions));
                        break;
                    }
                    case 10: {
                        instructions = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.ferryboat_elraswa_basic_instructions));
                        break;
                    }
                    case 11: {
                        instructions = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.ferryboat_tafree3a_basic_instructions));
                        break;
                    }
                    case 12: {
                        instructions = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.ferryboat_qantra_45_basic_instructions));
                        break;
                    }
                    case 13: {
                        instructions = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.ferryboat_qantra_47_basic_instructions));
                        break;
                    }
                    case 14: {
                        instructions = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.bridge_elnasr_basic_instructions));
                        break;
                    }
                    case 15: {
                        instructions = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.bridge_abanoub_basic_instructions));
                        break;
                    }
                    case 16: {
                        instructions = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.tunnel_3_july_basic_instructions));
                        break;
                    }
                    case 17: {
                        instructions = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.tunnel_ahmed_hamdy_basic_instructions));
                        break;
                    }
                }

                titleText.setVisibility(View.GONE);
                // With items, a fresh adapter replaces whatever the previous tab showed. With no
                // items, only the "no basic instructions" message is visible. The heading stays
                // hidden in both cases.
                if (instructions.size() > 0) {
                    noItemsText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    TransitInstructionsAdapter adapter = new TransitInstructionsAdapter(act, instructions);
                    recyclerView.setAdapter(adapter);
                } else {
                    noItemsText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    noItemsText.setText(act.getString(R.string.txt_transit_instructions_no_basic_instructions));
                }
                break;
            }
            case 2: {
                tabButton1.setBackgroundColor(act.getResources().getColor(android.R.color.transparent));
                tabButton2.setBackgroundResource(R.drawable.main_fragment_tab_selected);
                tabButton3.setBackgroundColor(act.getResources().getColor(android.R.color.transparent));

                tabButton1.setTextColor(act.getResources().getColor(R.color.main_fragment_tabs_btn_text_color));
                tabButton2.setTextColor(act.getResources().getColor(android.R.color.white));
                tabButton3.setTextColor(act.getResources().getColor(R.color.main_fragment_tabs_btn_text_color));

                // The tab 2 heading is shown here and hidden again below if the list is empty.
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(act.getResources().getString(R.string.txt_transit_instructions_layout_title_1));
                ArrayList<String> others = new ArrayList<>();

                // Same id-to-array mapping as tab 1, but using the "others" arrays.
                switch (crossingInfo.id) {
                    case 1: {
                        others = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.ferryboat_nemra_6_others_instructions));
                        break;
                    }
                    case 2: {
                        others = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.bridge_ahmed_mansy_others_instructions));
                        break;
                    }
                    case 3: {
                        others = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.tunnel_tahia_masr_others_instructions));
                        break;
                    }
                    case 4: {
                        others = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.ferryboat_sarabium_others_instructions));
                        break;
                    }
                    case 5: {
                        others = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.ferryboat_elferdan_others_instructions));
                        break;
                    }
                    case 6: {
                        others = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.bridge_taha_zaki_others_instructions));
                        break;
                    }
                    case 7: {
                        others = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.ferryboat_elshat_others_instructions));
                        break;
                    }
                    case 8: {
                        others = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.bridge_ahmed_shabrawy_others_instructions));
                        break;
                    }
                    case 9: {
                        others = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.ferryboat_downtown_others_instructions));
                        break;
                    }
                    case 10: {
                        others = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.ferryboat_elraswa_others_instructions));
                        break;
                    }
                    case 11: {
                        others = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.ferryboat_tafree3a_others_instructions));
                        break;
                    }
                    case 12: {
                        others = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.ferryboat_qantra_45_others_instructions));
                        break;
                    }
                    case 13: {
                        others = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.ferryboat_qantra_47_others_instructions));
                        break;
                    }
                    case 14: {
                        others = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.bridge_elnasr_others_instructions));
                        break;
                    }
                    case 15: {
                        others = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.bridge_abanoub_others_instructions));
                        break;
                    }
                    case 16: {
                        others = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.tunnel_3_july_others_instructions));
                        break;
                    }
                    case 17: {
                        others = new ArrayList<String>(ViewUtils.stringArrayAsList(act, R.array.tunnel_ahmed_hamdy_others_instructions));
                        break;
                    }
                }

                // Unlike tab 1, the heading's visibility follows the list. With items, the heading
                // and list show and the message hides; with none, only the message shows.
                if (others.size() > 0) {
                    noItemsText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.VISIBLE);
                    TransitInstructionsAdapter adapter = new TransitInstructionsAdapter(act, others);
                    recyclerView.setAdapter(adapter);
                } else {
                    noItemsText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    titleText.setVisibility(View.GONE);
                    noItemsText.setText(act.getString(R.string.txt_transit_instructions_no_others_instructions));
                }
                break;
            }
            case 3: {
                // Tab 3 is filled for any crossing type. The type check in onCreate only hides the
                // third button, so a direct call with 3 still loads this list.
                tabButton1.setBackgroundColor(act.getResources().getColor(android.R.color.transparent));
                tabButton2.setBackgroundColor(act.getResources().getColor(android.R.color.transparent));
                tabButton3.setBackgroundResource(R.drawable.main_fragment_tab_selected);

                tabButton1.setTextColor(act.getResources().getColor(R.color.main_fragment_tabs_btn_text_color));
                tabButton2.setTextColor(act.getResources().getColor(R.color.main_fragment_tabs_btn_text_color));
                tabButton3.setTextColor(act.getResources().getColor(android.R.color.white));

                titleText.setVisibility(View.VISIBLE);
                titleText.setText(act.getResources().getString(R.string.txt_transit_instructions_layout_title_2));
                // Only ids 3, 16 and 17 have a not-allowed-vehicles array. Every other id from 1
                // to 17 sets an explicit empty list, which has the same outcome as an id that
                // matches no case.
                ArrayList<String> notAllowedCars = new ArrayList<>();

                switch (crossingInfo.id) {
                    case 1: {
                        notAllowedCars = new ArrayList<>();
                        break;
                    }
                    case 2: {
                        notAllowedCars = new ArrayList<>();
                        break;
                    }
                    case 3: {
                        notAllowedCars = new ArrayList<>(ViewUtils.stringArrayAsList(act, R.array.tunnel_tahia_masr_not_allowed_vehicles));
                        break;
                    }
                    case 4: {
                        notAllowedCars = new ArrayList<>();
                        break;
                    }
                    case 5: {
                        notAllowedCars = new ArrayList<>();
                        break;
                    }
                    case 6: {
                        notAllowedCars = new ArrayList<>();
                        break;
                    }
                    case 7: {
                        notAllowedCars = new ArrayList<>();
                        break;
                    }
                    case 8: {
                        notAllowedCars = new ArrayList<>();
                        break;
                    }
                    case 9: {
                        notAllowedCars = new ArrayList<>();
                        break;
                    }
                    case 10:
                    {
                        notAllowedCars = new ArrayList<>();
                        break;
                    }
                    case 11:
                    {
                        notAllowedCars = new ArrayList<>();
                        break;
                    }
                    case 12:
                    {
                        notAllowedCars = new ArrayList<>();
                        break;
                    }
                    case 13:
                    {
                        notAllowedCars = new ArrayList<>();
                        break;
                    }
                    case 14:
                    {
                        notAllowedCars = new ArrayList<>();
                        break;
                    }
                    case 15:
                    {
                        notAllowedCars = new ArrayList<>();
                        break;
                    }
                    case 16: {
                        notAllowedCars = new ArrayList<>(ViewUtils.stringArrayAsList(act, R.array.tunnel_3_july_not_allowed_vehicles));
                        break;
                    }
                    case 17: {
                        notAllowedCars = new ArrayList<>(ViewUtils.stringArrayAsList(act, R.array.tunnel_ahmed_hamdy_not_allowed_vehicles));
                        break;
                    }
                }

                // Example: id 5 gives an empty list, so the list and heading are hidden and
                // txt_transit_instructions_not_allowed_cars is shown as the message.
                if (notAllowedCars.size() > 0) {
                    noItemsText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.VISIBLE);
                    TransitInstructionsAdapter adapter = new TransitInstructionsAdapter(act, notAllowedCars);
                    recyclerView.setAdapter(adapter);
                } else {
                    noItemsText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    titleText.setVisibility(View.GONE);
                    noItemsText.setText(act.getString(R.string.txt_transit_instructions_not_allowed_cars));
                }
                break;
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // A configuration change can bring in the system locale. The language code of the default
        // locale is compared with the stored one, and the stored language is applied again only
        // when they differ. Errors are ignored, which leaves the locale unchanged.
        super.onConfigurationChanged(newConfig);
        try {
            if (!Locale.getDefault().getLanguage().equals(AppGlobals.preferences.getString("Lang", ""))) {
                AppUtils.setAppLocale(this, AppGlobals.preferences.getString("Lang", ""));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before setContentView, so the inflated layout and the later
        // getString calls resolve in the stored language.
        AppUtils.setAppLocale(this, "" + AppGlobals.preferences.getString("Lang", ""));
        activityRef = this;
        // A process restarted by the system has no crossing to show: back to the screen below.
        if (crossingInfo == null) {
            // Returns before any view lookup, so showTab is never called in this case, and the
            // static view fields keep whatever an earlier instance assigned.
            finish();
            return;
        }
        AppUtils.setStatusBarColorHex(this, "#e5e5e5");
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_transit_instructions_layout);
        AppUtils.setPortraitOrientation(this);
        // Every static field that showTab reads is assigned before the showTab call further down.
        // Moving that call above these lookups would hit null fields on a first launch.
        closeIcon = (ImageView) findViewById(R.id.img_transit_instructions_layout_close_icon);
        tabsContainer = findViewById(R.id.linear_transit_instructions_layout_tabs_horizental_container);
        tabButton1 = findViewById(R.id.btn_transit_instructions_layout_tabs_btn_1);
        tabButton2 = findViewById(R.id.btn_transit_instructions_layout_tabs_btn_2);
        tabButton3 = findViewById(R.id.btn_transit_instructions_layout_tabs_btn_3);

        tabButton1.setTypeface(AppGlobals.boldTypeface);
        tabButton2.setTypeface(AppGlobals.boldTypeface);
        tabButton3.setTypeface(AppGlobals.boldTypeface);
        tabButton1.setText(this.getString(R.string.transit_instructions_tab1_text));
        tabButton2.setText(this.getString(R.string.transit_instructions_tab2_text));
        tabButton3.setText(this.getString(R.string.transit_instructions_tab3_text));

        // Type 1 shows three buttons and uses the first weight-sum integer. Any other type hides
        // the third button and uses the second integer.
        if (crossingInfo.type == 1) {
            tabsContainer.setWeightSum(activityRef.getResources().getInteger(R.integer.linear_transit_instructions_layout_tabs_horizental_container_weightsum));
            tabButton3.setVisibility(View.VISIBLE);
        } else {
            tabsContainer.setWeightSum(activityRef.getResources().getInteger(R.integer.linear_transit_instructions_layout_tabs_horizental_container_weightsum2));
            tabButton3.setVisibility(View.GONE);
        }

        // titleText, noItemsText and recyclerView are looked up here, ahead of showTab, which
        // reads them.
        titleText = findViewById(R.id.txt_transit_instructions_layout_title);
        titleText.setTypeface(AppGlobals.boldTypeface);

        layoutManager = new LinearLayoutManager(this);
        noItemsText = findViewById(R.id.txt_transit_instructions_layout_no_items);
        noItemsText.setTypeface(AppGlobals.regularTypeface);
        recyclerView = findViewById(R.id.rec_transit_instructions_layout);
        // The layout manager is attached before showTab sets an adapter, so the first list can be
        // laid out.
        recyclerView.setLayoutManager(layoutManager);

        RotateLoading loading = findViewById(R.id.rotateloading_transit_instructions_layout);
        // Every creation opens tab 1. savedInstanceState is not read, so a recreated activity
        // starts on tab 1 again.
        showTab(this, 1);

        // The close icon and the three buttons each get a TransitClickListener holding this
        // activity and a number. The numbers 1 to 3 match the tab numbers used by showTab.
        closeIcon.setOnClickListener(new TransitClickListener(this, 0));
        tabButton1.setOnClickListener(new TransitClickListener(this, 1));
        tabButton2.setOnClickListener(new TransitClickListener(this, 2));
        tabButton3.setOnClickListener(new TransitClickListener(this, 3));

        // Registering with this activity as the lifecycle owner ties the back-press callback to
        // its lifecycle, so the dispatcher drops it when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 6));
    }

    @Override
    public final void onResume() {
        // Same check as onConfigurationChanged: when returning to this screen, the default locale
        // may no longer match the stored language, and it is applied again only in that case.
        // Exceptions are swallowed.
        super.onResume();
        try {
            if (!Locale.getDefault().getLanguage().equals(AppGlobals.preferences.getString("Lang", ""))) {
                AppUtils.setAppLocale(this, AppGlobals.preferences.getString("Lang", ""));
            }
        } catch (Exception e) {
        }
    }
}
