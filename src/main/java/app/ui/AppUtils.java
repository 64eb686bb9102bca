/*
 * Keeps an app's saved lists, in-memory unit lists and screen set-up in step. Favourites,
 * notification items, vehicle types and unit directions are stored as '#'-separated JSON strings
 * in one preferences file, with one save, add, remove or load helper per key. Start-up calls
 * initialize or initMainScreen first: they load fonts, create the network monitor and seed missing
 * keys, and only then can the list helpers read AppGlobals.preferences. Favourite and notification
 * changes write the preference string and start topic subscriptions or unsubscriptions that finish
 * later, while updateFavoriteState copies a change into three fragments' lists and adapters.
 * showVotingDialog fills the static view fields and draws one chart per direction through
 * setupDensityChart, and the shared dialogBuilder field keeps it from opening again while it is
 * set.
 */
package app.ui;

import app.handlers.DelayedTask;
import app.handlers.ViewUtils;
import app.listeners.ItemClickListener;

import Fragments.FavoriteFragment;
import Fragments.MainFragment;
import Fragments.NearestFragment;

import dialogs.AlignPosition;
import dialogs.SelectionDialogBuilder;
import android.app.Dialog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.transition.AppGlobals;

import models.City;
import models.CityItem;
import models.NotificationItem;
import models.TabItem;
import models.UnitData;
import models.UnitDirection;
import models.VehicleType;

import toast.ToastConfig;
import concurrent.Wrapper;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.lantevo.crossings.MyApplication;
import com.lantevo.crossings.R;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Static helpers that share state through AppGlobals. Every preference helper reads AppGlobals.preferences and writes
 * through AppGlobals.preferencesEditor, so initPreferences or initPreferencesAndLocale must run before any of them.
 */
public abstract class AppUtils {

    /**
     * Shared by all three dialog methods: showVotingDialog returns early while it is non-null, and
     * the two message dialogs overwrite it with their own builder, so after either of them runs a
     * voting dialog stays blocked until other code sets it back to null.
     */
    public static SelectionDialogBuilder dialogBuilder;
    /**
     * Set only by showVotingDialog, to the dialog its builder shows; the message dialogs do not
     * store theirs here.
     */
    public static Dialog dialog;
    //voting

    public static TextView unitNameText;
    /**
     * Views of the most recent voting dialog, looked up in showVotingDialog from the inflated
     * layout and replaced on every call that passes the dialogBuilder guard.
     */
    public static TextView direction1Text,direction1InfoText,direction1NoDataText;
    /**
     * Chart for the first direction; it is drawn only when that direction has votes and at least
     * one of its three counts is non-zero.
     */
    public static HorizontalBarChart direction1Chart;
    public static TextView direction2Text,direction2InfoText,direction2NoDataText;
    /**
     * Chart for the second direction, under the same rule as the first; it stays as inflated when
     * the unit has fewer than two directions.
     */
    public static HorizontalBarChart direction2Chart;
    /**
     * Its click handler is the ItemClickListener set near the end of showVotingDialog.
     */
    public static ImageView closeIcon;

    /**
     * Replaces the stored JSON of the notification whose a field equals item.a with item's current
     * JSON, so the entry keeps its place in the string. Example: a store holding entries for units
     * 4 and 7 and an item for 7 with new flags changes only the unit 7 segment. It returns with no
     * change for a null item, an empty or '#'-only store, or an item that is not stored yet.
     */
    public static void updateNotification(NotificationItem item){
        if (item!=null)
        {
            if(AppGlobals.preferences.getString("Notifications","").trim().equals("#") ||
                    AppGlobals.preferences.getString("Notifications","").trim().equals("")){
                return;
            }
            // Serialised before the search so the replacement text is ready; String.replace later
            // swaps every occurrence of the old segment, not only the first one.
            String updated = new Gson().toJson(item);
            // Splitting on '#' only works while no serialised entry contains a '#' of its own.
            String[] entries = AppGlobals.preferences.getString("Notifications", "").split("\\#");
            String match = "";
            for (int i = 0; i < entries.length; i++) {
                NotificationItem stored = new Gson().fromJson(entries[i], NotificationItem.class);
                try {
                    // The first segment of "#..." is empty, and Gson returns null for empty input,
                    // so stored.a throws and the catch skips that segment. The loop does not stop at a
                    // match, so the last matching segment wins.
                    if (stored.a.equals("" + item.a)) match = entries[i];
                } catch (Exception e) {
                }
            }
            // not stored: replacing "" would insert the item between every character
            if (match.isEmpty()) return;
            AppGlobals.preferencesEditor.putString("Notifications", AppGlobals.preferences.getString("Notifications", "").replace(match, updated));
            AppGlobals.preferencesEditor.commit();
        }
    }

    /**
     * Spherical law of cosines in degrees, returned in kilometres; the order of the two points
     * does not change the result.
     */
    public static double calculateGreatCircleDistance(double latFrom,double  lngFrom ,double latTo,double  lngTo) {
        // theta is the longitude difference in degrees; each trigonometric term turns degrees into
        // radians by multiplying by PI / 180.
        double theta = lngFrom - lngTo;
        // dist now holds the cosine of the central angle between the two points.
        double dist = Math.sin(Math.PI * latFrom / 180.0 ) * Math.sin(Math.PI * latTo / 180.0) + Math.cos(Math.PI * latFrom / 180.0)*Math.cos(Math.PI* latTo / 180.0)
                *Math.cos(Math.PI * theta / 180.0);
        // Rounding can push the cosine slightly above 1 for identical or very close points, and
        // acos of that would be NaN; clamping turns it into an angle of 0. Values below -1 are not
        // clamped.
        dist = Math.acos(Math.min(dist, 1.0));
        // Degrees of arc times 60 nautical miles per degree times 1.1515 gives statute miles, and
        // dividing by 0.62137 miles per kilometre gives kilometres. Example: two equator points
        // one degree apart give 60 × 1.1515 = 69.09 miles, then 69.09 / 0.62137 ≈ 111.2 km.
        dist = dist *  180.0 / Math.PI;
        dist = dist * 60 * 1.1515;
        dist = dist/0.62137;

        return dist;
    }

    /**
     * Builds a NotificationItem for a unit: a is the id as text, b and c are copied from nameAr
     * and nameEn, and d and e are two flags paired with the unit's topics _1 and _2. Offline, both
     * flags are false and nothing is subscribed. Online, both flags are set true and both
     * subscriptions are started, but setTopicSubscribed returns before they finish, so true flags
     * do not show that the subscriptions succeeded. The item is returned, not stored;
     * addNotification stores it.
     */
    public static NotificationItem toNotificationItem(UnitData unit){

        NotificationItem notificationItem = new NotificationItem();
        notificationItem.a = ""+unit.id;
        notificationItem.b = unit.nameAr;
        notificationItem.c = unit.nameEn;
        notificationItem.e = false;
        if(!AppGlobals.networkMonitor.isNetworkConnected()){
            notificationItem.d = false;
            notificationItem.e = false;
            return notificationItem;
        }else{
            notificationItem.d = true;
            // Topic names have the form 'topic_<id>_1' and 'topic_<id>_2', the same pair that
            // removeFavorite unsubscribes from.
            setTopicSubscribed("topic_"+unit.id+"_1",true);
            notificationItem.e = true;
            setTopicSubscribed("topic_"+unit.id+"_2",true);
        }
        return notificationItem;
    }

    /**
     * Hides the soft keyboard only when the input method reports it is accepting text, using the
     * window token of the focused view. Any exception, such as getCurrentFocus returning null when
     * no view has focus, is caught and the call then does nothing.
     */
    public static void hideKeyboard(Activity activity){
        try {
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if(inputManager.isAcceptingText())
                    inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }catch (Exception e){}
    }

    /**
     * Application-level set-up: loads three typefaces from assets into AppGlobals, creates the
     * network monitor, then seeds preferences through initPreferences, which seeds Notifications
     * and leaves the locale alone. It must run before helpers that read AppGlobals.preferences or
     * AppGlobals.networkMonitor, such as toNotificationItem.
     */
    public static void initialize(Context context) {
        AppGlobals.boldTypeface = Typeface.createFromAsset(context.getAssets(), "Cairo-Bold.ttf");
        AppGlobals.regularTypeface = Typeface.createFromAsset(context.getAssets(), "Cairo-Regular.ttf");
        AppGlobals.semiBoldTypeface = Typeface.createFromAsset(context.getAssets(), "Cairo-SemiBold.ttf");
        // toNotificationItem asks this monitor whether the network is connected.
        AppGlobals.networkMonitor = new Wrapper(19, context);
        initPreferences(context);
        // Picasso.get() (news images) needs the instance made here. A process that makes its
        // application again (a test host) keeps the first one.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(context).build());
        } catch (IllegalStateException alreadySet) {
        }
    }

    /**
     * Set-up for the main activity: the same fonts as initialize, preferences plus the stored
     * locale, then a rebuilt tab list AppGlobals.drawerItems and city list AppGlobals.cities. Unlike initialize, the seeding
     * used here does not create the "Notifications" key.
     */
    public static void initMainScreen(AppCompatActivity activity) {
        AppGlobals.boldTypeface = Typeface.createFromAsset(activity.getAssets(), "Cairo-Bold.ttf");
        AppGlobals.regularTypeface = Typeface.createFromAsset(activity.getAssets(), "Cairo-Regular.ttf");
        AppGlobals.semiBoldTypeface = Typeface.createFromAsset(activity.getAssets(), "Cairo-SemiBold.ttf");
        AppGlobals.networkMonitor = new Wrapper(19, activity);
        // Replaces AppGlobals.preferences and its editor, seeds missing keys and applies the
        // stored language to this activity before the Lang read below picks the Nearest icons.
        initPreferencesAndLocale(activity);

        // Rebuilt on every call, so drawerItems ends up with exactly six entries in this order:
        // Home, Favorite, Nearest, News, Contact us, Settings.
        AppGlobals.drawerItems = new ArrayList<>();
        AppGlobals.drawerItems.clear();
        TabItem tab;

        activity.getResources().getColor(R.color.colorAccent);
        // The first four tabs carry ids 0 to 3 with selected and unselected colours and tab icons.
        // The last two use id -1, zero colours and zero tab icons, and keep only a drawer icon. Of
        // the two trailing booleans, the first is true only for Home and the last only for
        // Settings.
        tab = new TabItem(
                0,
                "Home",
                "\u0627\u0644\u0640\u0631\u0626\u0640\u064a\u0640\u0633\u0640\u064a\u0640\u0629",
                "\u0627\u0644\u0631\u0626\u064a\u0633\u064a\u0629",
                activity.getResources().getColor(R.color.main_activity_layout_tabs_text_selected_color),
                activity.getResources().getColor(R.color.main_activity_layout_tabs_text_unselected_color),
                R.drawable.drawer_home,
                R.drawable.tabs_home_selected_icon,
                R.drawable.tabs_home_icon,
                true,
                false
        );
        AppGlobals.drawerItems.add(tab);

        activity.getResources().getColor(R.color.colorAccent);
        tab = new TabItem(
                1,
                "Favorite",
                "\u0627\u0644\u0640\u0645\u0640\u0641\u0640\u0636\u0640\u0644\u0640\u0629",
                "\u0627\u0644\u0645\u0641\u0636\u0644\u0629",
                activity.getResources().getColor(R.color.main_activity_layout_tabs_text_selected_color),
                activity.getResources().getColor(R.color.main_activity_layout_tabs_text_unselected_color),
                R.drawable.drawer_favorite,
                R.drawable.tabs_favorite_selected_icon,
                R.drawable.tabs_favorite_icon,
                false,
                false
        );
        AppGlobals.drawerItems.add(tab);

        // Only the Nearest entry differs by language: the Arabic icon set is chosen when Lang
        // matches "ar" and the English set otherwise, while its texts are the same in both
        // branches.
        if(ViewUtils.prefEquals(AppGlobals.preferences, "Lang", "", "ar")) {

            activity.getResources().getColor(R.color.colorAccent);
            tab = new TabItem(
                    2,
                    "Nearest",
                    "\u0627\u0644\u0623\u0642\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0631\u0628",
                    "\u0627\u0644\u0623\u0642\u0631\u0628",
                    activity.getResources().getColor(R.color.main_activity_layout_tabs_text_selected_color),
                    activity.getResources().getColor(R.color.main_activity_layout_tabs_text_unselected_color),
                    R.drawable.drawer_nearest_ar,
                    R.drawable.tab_nearest_selected_ar,
                    R.drawable.tab_nearest_ar,
                    false,
                    false
            );
        }else{

            activity.getResources().getColor(R.color.colorAccent);
            tab = new TabItem(
                    2,
                    "Nearest",
                    "\u0627\u0644\u0623\u0642\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0631\u0628",
                    "\u0627\u0644\u0623\u0642\u0631\u0628",
                    activity.getResources().getColor(R.color.main_activity_layout_tabs_text_selected_color),
                    activity.getResources().getColor(R.color.main_activity_layout_tabs_text_unselected_color),
                    R.drawable.drawer_nearest_en,
                    R.drawable.tab_nearest_selected_en,
                    R.drawable.tab_nearest_en,
                    false,
                    false
            );
        }
        AppGlobals.drawerItems.add(tab);

        activity.getResources().getColor(R.color.colorAccent);
        tab = new TabItem(
                3,
                "News",
                "\u0627\u0644\u0623\u062e\u0640\u0640\u0640\u0640\u0628\u0640\u0640\u0640\u0640\u0640\u0627\u0631",
                "\u0627\u0644\u0623\u062e\u0628\u0627\u0631",
                activity.getResources().getColor(R.color.main_activity_layout_tabs_text_selected_color),
                activity.getResources().getColor(R.color.main_activity_layout_tabs_text_unselected_color),
                R.drawable.drawer_news,
                R.drawable.tabs_news_selected_icon,
                R.drawable.tabs_news_icon,
                false,
                false
        );
        AppGlobals.drawerItems.add(tab);

        activity.getResources().getColor(R.color.colorAccent);
        tab = new TabItem(
                -1,
                "Contact us",
                "\u0625\u062a\u0640\u0640\u0635\u0640\u0640\u0644 \u0628\u0640\u0646\u0640\u0627",
                "",
                0,
                0,
                R.drawable.contact_us,
                0,
                0,
                false,
                false
        );
        AppGlobals.drawerItems.add(tab);

        activity.getResources().getColor(R.color.colorAccent);
        tab = new TabItem(
                -1,
                "Settings",
                "\u0627\u0644\u0625\u0639\u0640\u0640\u0640\u0640\u062f\u0627\u062f\u0627\u062a",
                "",
                0,
                0,
                R.drawable.drawer_setting,
                0,
                0,
                false,
                true
        );
        AppGlobals.drawerItems.add(tab);

        // Rebuilt on every call with three cities; the stored userCity code decides which one is
        // marked selected.
        AppGlobals.cities = new ArrayList<>();
        AppGlobals.cities.clear();
        CityItem city;
        City cityModel;

        cityModel = new City(
                "Portsaid",
                "بورسعيد");
        // Each City pairs an English and an Arabic name, and CityItem wraps it with the selected
        // flag set below.
        city = new CityItem(cityModel);

       CityItem city2;
        City cityModel2;

        cityModel2 = new City(
                "Ismailia",
                "الإسماعيلية");
        city2 = new CityItem(cityModel2);

        CityItem city3;
        City cityModel3;

        cityModel3 = new City(
                "Suez",
                "السويس");
        city3 = new CityItem(cityModel3);

        // userCity codes: "1" selects Portsaid, "2" Ismailia, "3" Suez, and "0" clears all three.
        // Any other value, including the value seeded on first run, falls back to Ismailia.
        // Example: a fresh install selects Ismailia, which then sits first in the list.
        if(AppGlobals.preferences.getString("userCity","").equals("2")){
            city2.selected = true;
        }
        else if(AppGlobals.preferences.getString("userCity","").equals("1")){
            city.selected = true;
        }
        else if(AppGlobals.preferences.getString("userCity","").equals("3")){
            city3.selected = true;
        }else if(AppGlobals.preferences.getString("userCity","").equals("0")){
            city.selected = false;
            city3.selected = false;
            city2.selected = false;
        }else{
            city2.selected = true;
        }

        // Positions in AppGlobals.cities follow this order, not the codes: index 0 is Ismailia (code "2"), 1
        // is Portsaid and 2 is Suez.
        AppGlobals.cities.add(city2);
        AppGlobals.cities.add(city);
        AppGlobals.cities.add(city3);
    }

    /**
     * Starts an asynchronous topic subscription or unsubscription and returns before it completes.
     * The result goes to DialogCallback(2) for subscribe and DialogCallback(3) for unsubscribe.
     */
    public static void setTopicSubscribed(String topicName, boolean subscribe){

        // Nothing is handled here: each completion, successful or failed, is reported only to the
        // DialogCallback given as the listener.
        if(subscribe)
            FirebaseMessaging.getInstance().subscribeToTopic(topicName)
                    .addOnCompleteListener(new DialogCallback(2));
        else FirebaseMessaging.getInstance().unsubscribeFromTopic(topicName)
                .addOnCompleteListener(new DialogCallback(3));
    }

    /**
     * Pushes a favourite change for unitId into the in-memory lists and their adapters. cityUnits is
     * searched first, and units only when cityUnits has no match; neither is touched unless cityUnits is non-null and
     * non-empty. In every list the last matching index wins, because the loops do not stop early.
     */
    public static void updateFavoriteState(boolean value,int unitId,Activity activity){
        // position is reused for each list and reset to -1 before the favourite and nearest
        // searches.
        int position = -1;
        if(AppGlobals.cityUnits != null && AppGlobals.cityUnits.size() > 0) {
            for (int i = 0; i < AppGlobals.cityUnits.size(); i++){
                if(AppGlobals.cityUnits.get(i).id == unitId){
                    position = i;
                }
            }
            if(position == -1){
                // Example: cityUnits holds ids 4 and 9 and unitId is 12. position stays -1, so
                // units is scanned, and if units holds 12 at index 5, that item's favorite flag is
                // set.
                for (int i = 0; i < AppGlobals.units.size(); i++){
                    if(AppGlobals.units.get(i).id == unitId){
                        position = i;
                    }
                }
                // a unit in neither list has nothing to update
                if (position != -1) AppGlobals.units.get(position).favorite = value;
            }
            else {
                // notifyItemChanged receives the cityUnits index, so MainFragment's adapter rows
                // must follow cityUnits order for the right row to refresh.
                AppGlobals.cityUnits.get(position).favorite = value;
                // Only this path notifies MainFragment's adapter; a change made in units gets no
                // adapter call here.
                MainFragment.mainAdapter.notifyItemChanged(position);
            }
        }

        if(AppGlobals.favoriteUnits != null && AppGlobals.favoriteUnits.size() > 0) {
            position = -1;
            for (int i = 0; i < AppGlobals.favoriteUnits.size(); i++){
                if(AppGlobals.favoriteUnits.get(i).id == unitId){
                    position = i;
                }
            }

            // favoriteUnits only shrinks here: unfavouriting removes the row, while favouriting leaves it
            // unchanged.
            if(!value && position != -1) {
                // The row is removed from the list before the adapter is told, so
                // notifyItemRemoved sees the new size.
                AppGlobals.favoriteUnits.remove(position);
                FavoriteFragment.favoriteAdapter.notifyItemRemoved(position);
                // After the last favourite is removed, the list is hidden and the empty message is
                // shown in the regular typeface.
                if (AppGlobals.favoriteUnits.size() == 0) {
                    FavoriteFragment.recyclerView.setVisibility(View.GONE);
                    FavoriteFragment.noItemsText.setVisibility(View.VISIBLE);
                    FavoriteFragment.noItemsText.setTypeface(AppGlobals.regularTypeface);
                    FavoriteFragment.noItemsText.setText(activity.getString(R.string.favorite_fragment_layout_no_favorite));
                }
            }
        }

        if(AppGlobals.nearestUnits != null && AppGlobals.nearestUnits.size() > 0) {
            position = -1;
            for (int i = 0; i < AppGlobals.nearestUnits.size(); i++) {
                if (AppGlobals.nearestUnits.get(i).id == unitId) {
                    position = i;
                }
            }

            // Units that are absent from nearestUnits are ignored.
            if (position != -1) {
                AppGlobals.nearestUnits.get(position).favorite = value;
                NearestFragment.adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Overwrites UnitsDirections with each item serialised by Gson and followed by '#'; for
     * example, two items give 'json1#json2#'. An empty list stores an empty string, and a null
     * list leaves the key unchanged. loadUnitsDirections reads this same format.
     */
    public static void saveUnitsDirections(ArrayList<UnitDirection> unitsDirections) {
        if(unitsDirections == null){ return; }
        Gson gson = new Gson();
        String json_string = "";
        for(int i = 0; i < unitsDirections.size(); i++){
            json_string += gson.toJson(unitsDirections.get(i))+"#";
        }
        AppGlobals.preferencesEditor.putString("UnitsDirections",json_string);
        AppGlobals.preferencesEditor.commit();
    }

    /**
     * Appends the id as a JSON string (Gson wraps it in quotes) plus '#', unless isFavorite
     * already finds it. Example: from the seeded '#', adding "12" and then "7" gives '#"12"#"7"#'.
     * Only the preference string changes; no topic is subscribed here.
     */
    public static void addFavorite(String unitId) {
        if(unitId == null) return;
        if(!isFavorite(unitId)) {
            String json_string = new Gson().toJson(unitId);
            AppGlobals.preferencesEditor.putString("Favorites", AppGlobals.preferences.getString("Favorites", "") + json_string + "#");
            AppGlobals.preferencesEditor.commit();
        }
    }

    /**
     * Appends unit's JSON plus '#' to Notifications unless an entry with the same a is already
     * stored. The duplicate check is skipped, and the item appended, when unit.a is null or the
     * store is empty or only '#'. unit itself must be non-null, because unit.a is read first. When
     * the key was never seeded, the first append starts from the getString default and gets no
     * leading '#'.
     */
    public static void addNotification(NotificationItem unit) {

        boolean contains = false;
        if(unit.a == null || AppGlobals.preferences.getString("Notifications","").trim().equals("#") ||
                AppGlobals.preferences.getString("Notifications","").trim().equals("")){
        }else {
            String[] entries = AppGlobals.preferences.getString("Notifications", "").split("\\#");
            // Same scan as updateNotification, but it only records whether any segment matches;
            // once set, contains stays true for the rest of the loop.
            for (int i = 0; i < entries.length; i++) {
                NotificationItem stored = new Gson().fromJson(entries[i], NotificationItem.class);
                try {
                    if (stored.a.equals("" + unit.a)) contains = true;
                } catch (Exception e) {
                }
            }
        }
        if(contains) return;
        String json_string = new Gson().toJson(unit);
        AppGlobals.preferencesEditor.putString("Notifications", AppGlobals.preferences.getString("Notifications", "") + json_string + "#");
        AppGlobals.preferencesEditor.commit();

    }

    /**
     * Same '#'-joined format and overwrite rules as saveUnitsDirections, under the VehicleTypes
     * key that loadVehicleTypes reads.
     */
    public static void saveVehicleTypes(ArrayList<VehicleType> types) {
        if(types == null) return;
        Gson gson = new Gson();
        String json_string = "";
        for(int i = 0; i < types.size(); i++){
            json_string += gson.toJson(types.get(i))+"#";
        }
        AppGlobals.preferencesEditor.putString("VehicleTypes",json_string);
        AppGlobals.preferencesEditor.commit();
    }

    /**
     * Haversine distance in kilometres on a sphere of radius 6371 km. Example: two equator points
     * one degree of longitude apart give a = sin²(0.5°) and c = 1° ≈ 0.017453 rad, so 6371 ×
     * 0.017453 ≈ 111.2 km, matching calculateGreatCircleDistance.
     */
    public static double calculateHaversineDistance(double lat2,double lng2,double lat1,double lng1)
    {
        double Radius = 6371; // radius of earth in Km
        double dLat = Math.toRadians(lat1 - lat2);
        double dLon = Math.toRadians(lng1 - lng2);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)+
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))* Math.sin(dLon / 2)
                * Math.sin(dLon / 2);
        // c is the central angle in radians, found from the half-chord value a.
        double c = 2 * Math.asin(Math.sqrt(a));
        double valueResult = Radius * c;
        double km = valueResult / 1;
        // km and meter are rounded with DecimalFormat (no decimals) only to build the log line;
        // the return value is the unrounded Radius × c.
        DecimalFormat newFormat = new DecimalFormat("####");
        int kmInDec =  Integer.valueOf(newFormat.format(km));
        double meter = valueResult % 1000;
        int meterInDec= Integer.valueOf(newFormat.format(meter));
        Log.i("Radius Value", ""+valueResult + "   KM  " + kmInDec
                + " Meter   " + meterInDec);
        return Radius * c;
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS makes the window draw the status bar background itself,
     * which setStatusBarColor needs in order to take effect; color is a packed ARGB int.
     */
    public static void setStatusBarColor(Activity activity,int color){
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
    /**
     * Color.parseColor accepts forms such as '#RRGGBB' or '#AARRGGBB' and throws
     * IllegalArgumentException on text it cannot parse; this method does not catch that.
     */
    public static void setStatusBarColorHex(AppCompatActivity activity,String color){
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor(color));
    }
    /**
     * Locks the activity to portrait, ignoring any exception from that request, then posts
     * DelayedTask(activity, 1) to run 1500 ms later.
     */
    public static void setPortraitOrientation(AppCompatActivity activity){
            try {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }catch (Exception e){}

        // new Handler() binds to the calling thread's Looper, so this method must be called from a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(new DelayedTask(activity, 1), 1500);
    }
    /**
     * Looks for a segment of Favorites that parses, as a JSON string, to unitId. Example:
     * '#"12"#"7"#' splits into an empty segment, "12" in quotes and "7" in quotes. The empty one
     * parses to null, its NullPointerException is caught, and "7" matches. The scan runs through
     * every segment without stopping early.
     */
    public static boolean isFavorite(String unitId){
        if(unitId == null) return false;
        boolean isFav = false;
        if(AppGlobals.preferences.getString("Favorites","").trim().equals("#") ||
                AppGlobals.preferences.getString("Favorites","").trim().equals("")){
            isFav = false;
        }else {
            String[] favs = AppGlobals.preferences.getString("Favorites", "").split("\\#");
            for (int i = 0; i < favs.length; i++) {
                String stored = new Gson().fromJson(favs[i], String.class);
                try {
                    if (stored.equals("" + unitId)) isFav = true;
                } catch (Exception e) {
                }
            }
        }
        return isFav;
    }
    /**
     * Returns the stored ids in stored order. Splitting drops trailing empty segments, so the
     * seeded '#' gives no segments. An empty string gives one empty segment, which Gson parses to
     * null and which is skipped, so both cases return an empty list.
     */
    public static ArrayList<String> loadFavorites(){
        ArrayList<String> tempFavorites = new ArrayList<>();

        String[] favs = AppGlobals.preferences.getString("Favorites","").split("\\#");
        for (int i = 0; i < favs.length; i++){
            String stored = new Gson().fromJson(favs[i],String.class);
            if(stored != null){
                tempFavorites.add(stored);
            }
        }
        return tempFavorites;
    }
    /**
     * Same parsing as loadFavorites but into NotificationItem objects; the empty leading segment
     * is skipped as null, so the list has one item per appended entry, in append order.
     */
    public static ArrayList<NotificationItem> loadNotifications(){
        ArrayList<NotificationItem> tempNotifications = new ArrayList<>();

        String[] entries = AppGlobals.preferences.getString("Notifications","").split("\\#");
        for (int i = 0; i < entries.length; i++){
            NotificationItem stored = new Gson().fromJson(entries[i],NotificationItem.class);
            if(stored != null){
                tempNotifications.add(stored);
            }
        }
        return tempNotifications;
    }
    /**
     * Reads the format written by saveUnitsDirections and skips segments that parse to null.
     */
    public static ArrayList<UnitDirection> loadUnitsDirections(){
        ArrayList<UnitDirection> unitsDirections = new ArrayList<UnitDirection>();

        String[] directions = AppGlobals.preferences.getString("UnitsDirections","").split("\\#");
        for (int i = 0; i < directions.length; i++){
            UnitDirection stored = new Gson().fromJson(directions[i],UnitDirection.class);
            if(stored != null){
                unitsDirections.add(stored);
            }
        }
        return unitsDirections;
    }
    /**
     * Reads the format written by saveVehicleTypes and skips segments that parse to null.
     */
    public static ArrayList<VehicleType> loadVehicleTypes(){
        ArrayList<VehicleType> vehicleTypes = new ArrayList<>();

        String[] types = AppGlobals.preferences.getString("VehicleTypes","").split("\\#");
        for (int i = 0; i < types.length; i++){
            VehicleType stored = new Gson().fromJson(types[i],VehicleType.class);
            if(stored != null){
                vehicleTypes.add(stored);
            }
        }
        return vehicleTypes;
    }

    /**
     * Fills a horizontal bar chart with three bars by setting MPAndroidChart's data set, data,
     * axis and chart fields one by one. x positions 0, 1 and 2 hold high, medium and low, and the
     * colour list and axis labels follow the same index order, so high is red, medium orange and
     * low green. showVotingDialog calls it only when at least one count is non-zero.
     */
    public static void setupDensityChart(HorizontalBarChart chartBar, int low, int medium, int high){

        Log.e("high","" + high);
        Log.e("medium","" + medium);
        Log.e("low","" + low);

        ArrayList<BarEntry> yVals1 = new ArrayList<>();

        yVals1.add(new BarEntry(0, high));
        yVals1.add(new BarEntry(1, medium));
        yVals1.add(new BarEntry(2, low));

        // Index i of this array colours the bar at x = i.
        int[] colors = {Color.RED, Color.parseColor("#FF8C00"),Color.GREEN};

        // bar data set, initialised field by field
        BarDataSet set1 = new BarDataSet();
        set1.mColors = null;
        set1.mValueColors = null;
        set1.mLabel = "DataSet";
        set1.mAxisDependency = 1;
        set1.mHighlightEnabled = true;
        set1.mForm = 3;
        set1.mFormSize = Float.NaN;
        set1.mFormLineWidth = Float.NaN;
        set1.mDrawValues = true;
        set1.mDrawIcons = true;
        set1.mIconsOffset = new MPPointF(0);
        // mValueTextSize and both colour lists set here are overwritten further down, and the
        // later values are the ones drawn.
        set1.mValueTextSize = 17f;
        set1.mVisible = true;
        set1.mColors = new ArrayList<>();
        set1.mValueColors = new ArrayList<>();
        set1.mColors.add(Color.rgb(140, 234, 255));
        Integer black = Color.BLACK;
        set1.mValueColors.add(black);
        set1.mLabel = "Density";
        // Bounds start inverted, at -MAX and +MAX, so the first counted entry replaces both ends
        // of each range.
        set1.mYMax = -Float.MAX_VALUE;
        set1.mYMin = Float.MAX_VALUE;
        set1.mXMax = -Float.MAX_VALUE;
        set1.mXMin = Float.MAX_VALUE;
        set1.mEntries = yVals1;

        // value and position bounds of the entries
        if (!yVals1.isEmpty()) {
            set1.mYMax = -Float.MAX_VALUE;
            set1.mYMin = Float.MAX_VALUE;
            set1.mXMax = -Float.MAX_VALUE;
            set1.mXMin = Float.MAX_VALUE;
            // Entries that are null or have a NaN y are left out. mYMin ends as the smallest y and
            // mYMax as the largest; mXMin and mXMax do the same for x.
            for (int i = 0; i < yVals1.size(); i++) {
                Entry entry = yVals1.get(i);
                if (entry != null && !Float.isNaN(entry.y)) {
                    // Example: high 5, medium 2 and low 0 give mYMin 0 and mYMax 5, and mXMin 0
                    // and mXMax 2.
                    float value = entry.y;
                    if (value < set1.mYMin) {
                        set1.mYMin = value;
                    }
                    if (value > set1.mYMax) {
                        set1.mYMax = value;
                    }
                    float position = entry.x;
                    if (position < set1.mXMin) {
                        set1.mXMin = position;
                    }
                    if (position > set1.mXMax) {
                        set1.mXMax = position;
                    }
                }
            }
        }

        set1.mHighLightColor = Color.rgb(255, 187, 115);
        set1.mStackSize = 1;
        set1.mBarShadowColor = Color.rgb(215, 215, 215);
        set1.mBarBorderColor = Color.BLACK;
        set1.mHighLightAlpha = 120;
        set1.mStackLabels = new String[]{"Stack"};
        // mHighLightColor is assigned twice, and this second value, black, is the one kept.
        set1.mHighLightColor = Color.rgb(0, 0, 0);

        ArrayList<Integer> colorList = new ArrayList<>();
        // Copies the three colours in x order; the bound 3 matches the three entries added above.
        for (int i = 0; i < 3; i++) {
            colorList.add(colors[i]);
        }
        set1.mColors = colorList;
        set1.mValueTextSize = Utils.convertDpToPixel(12f);
        set1.mValueColors.clear();
        set1.mValueColors.add(black);
        set1.mValueFormatter = new IntegerLabelFormatter();

        // The BarData bounds also start inverted; calcMinMax derives them from set1's entries, so
        // it must run after mDataSets is assigned.
        BarData data = new BarData();
        data.mYMax = -Float.MAX_VALUE;
        data.mYMin = Float.MAX_VALUE;
        data.mXMax = -Float.MAX_VALUE;
        data.mXMin = Float.MAX_VALUE;
        data.mLeftAxisMax = -Float.MAX_VALUE;
        data.mLeftAxisMin = Float.MAX_VALUE;
        data.mRightAxisMax = -Float.MAX_VALUE;
        data.mRightAxisMin = Float.MAX_VALUE;
        ArrayList dataSets = new ArrayList<>();
        dataSets.add(set1);
        data.mDataSets = dataSets;
        data.calcMinMax();
        // Bars are half an x unit wide, so bars at x 0, 1 and 2 leave gaps of 0.5 between them.
        data.mBarWidth = 0.5f;

        String[] xAxisValues = new String[]{"High","Medium","Low"};
        String[] xAxisValuesAr = new String[]{"مرتفع","متوسط","منخفض"};

        XAxis xAxis = chartBar.getXAxis();
        // Arabic labels are used for every Lang value other than "en".
        if (!AppGlobals.preferences.getString("Lang","").equals("en")) {
            xAxisValues = xAxisValuesAr;
        }
        // IndexAxisValueFormatter maps x position i to xAxisValues[i], so the label order must
        // match the entry order above.
        IndexAxisValueFormatter labelFormatter = new IndexAxisValueFormatter();
        labelFormatter.mValues = xAxisValues;
        labelFormatter.mValueCount = xAxisValues.length;
        xAxis.mAxisValueFormatter = labelFormatter;
        xAxis.mPosition = 2;
        xAxis.mDrawGridLines = false;
        xAxis.mDrawAxisLine = true;
        // Granularity 1 keeps the axis on whole x positions, so each label sits on one bar.
        xAxis.mGranularity = 1f;
        xAxis.mGranularityEnabled = true;
        xAxis.mTextSize = Utils.convertDpToPixel(11f);
        xAxis.mTypeface = AppGlobals.regularTypeface;

        // left axis starts at 0
        YAxis leftAxis = chartBar.getAxisLeft();
        leftAxis.mDrawGridLines = false;
        leftAxis.mCustomAxisMin = true;
        // Fixing the minimum at 0 makes each bar start from zero; mAxisRange is derived from the
        // axis's current maximum so the two fields agree.
        leftAxis.mAxisMinimum = 0f;
        leftAxis.mAxisRange = Math.abs(leftAxis.mAxisMaximum - 0f);
        leftAxis.mDrawLabels = false;

        chartBar.getAxisRight().mEnabled = false;

        // The data is attached only after the data set, the BarData and the axes are fully set.
        chartBar.setData(data);

        chartBar.getDescription().mEnabled = false;

        chartBar.getLegend().mEnabled = false;
        // setFitBars pads the x range by half a bar width on each side so the outer bars are not
        // cut off.
        chartBar.setFitBars(true);

        chartBar.setDrawValueAboveBar(true);

        // invalidate requests a redraw with the new data.
        chartBar.invalidate();
    }

    /**
     * Opens the SCA_AXES preferences in private mode, stores them and a single editor in
     * AppGlobals, and writes defaults for every key that is missing. Presence is tested with a
     * sentinel default ("NULL", "Null" for Lang, -1 for SplashCounter), so a key that already
     * holds that exact sentinel is overwritten as if it were missing. Unlike initPreferences it
     * does not seed Notifications, and it then applies the stored language to the activity.
     */
    public static void initPreferencesAndLocale(Activity activity){
        // Every helper in this class writes through this one editor and commits, so its writes are
        // stored synchronously.
        AppGlobals.preferences = activity.getSharedPreferences("SCA_AXES", Context.MODE_PRIVATE);
        AppGlobals.preferencesEditor = AppGlobals.preferences.edit();

        if(AppGlobals.preferences.getString("Lang","Null").equals("Null")){
            // Lang defaults to "ar", so a first run starts in Arabic.
            AppGlobals.preferencesEditor.putString("Lang","ar");
        }
        if(AppGlobals.preferences.getString("FCMToken","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("FCMToken","");
        }
        if(AppGlobals.preferences.getString("FCMUpdated","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("FCMUpdated","false");
        }

        if(AppGlobals.preferences.getString("userLat","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("userLat","");
        }
        if(AppGlobals.preferences.getString("userLng","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("userLng","");
        }

        if(AppGlobals.preferences.getString("userCity","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("userCity","");
        }

        if(AppGlobals.preferences.getString("Favorites","NULL").equals("NULL")){
            // List keys (Favorites, VehicleTypes, UnitsDirections) start as '#', which the loaders
            // split into no segments and so read as empty lists.
            AppGlobals.preferencesEditor.putString("Favorites","#");
        }

        if(AppGlobals.preferences.getString("VehicleCode","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("VehicleCode","");
        }

        if(AppGlobals.preferences.getString("VehicleTypeCode","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("VehicleTypeCode","");
        }
        if(AppGlobals.preferences.getString("FavoritesFirst","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("FavoritesFirst","false");
        }
        if(AppGlobals.preferences.getString("NotificationsDialolg","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("NotificationsDialolg","false");
        }

        if(AppGlobals.preferences.getString("VehicleTypes","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("VehicleTypes","#");
        }

        if(AppGlobals.preferences.getString("UnitsDirections","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("UnitsDirections","#");
        }

        if(AppGlobals.preferences.getInt("SplashCounter",-1) == -1){
            AppGlobals.preferencesEditor.putInt("SplashCounter",0);
        }

        if(AppGlobals.preferences.getString("FdirectionsRotated","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("FdirectionsRotated","false");
        }

        if(AppGlobals.preferences.getString("NdirectionsRotated","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("NdirectionsRotated","false");
        }

        if(AppGlobals.preferences.getString("firstOpen","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("firstOpen","true");
        }

        if(AppGlobals.preferences.getString("newUpdatesShowed","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("newUpdatesShowed","false");
        }

        // One commit writes all the defaults at once.
        AppGlobals.preferencesEditor.commit();

        // This must follow commit: the editor's puts are not visible through AppGlobals.preferences until then, so
        // on first run Lang would still read as "".
        setAppLocale(activity,AppGlobals.preferences.getString("Lang",""));
        AppGlobals.preferences.getString("Lang","");
    }

    /**
     * Same seeding as initPreferencesAndLocale, plus a '#' default for Notifications and no locale
     * change; it takes a Context so initialize can call it without an activity.
     */
    public static void initPreferences(Context context){
        AppGlobals.preferences = context.getSharedPreferences("SCA_AXES", Context.MODE_PRIVATE);
        AppGlobals.preferencesEditor = AppGlobals.preferences.edit();

        if(AppGlobals.preferences.getString("Lang","Null").equals("Null")){
            AppGlobals.preferencesEditor.putString("Lang","ar");
        }
        if(AppGlobals.preferences.getString("FCMToken","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("FCMToken","");
        }
        if(AppGlobals.preferences.getString("FCMUpdated","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("FCMUpdated","false");
        }

        if(AppGlobals.preferences.getString("userLat","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("userLat","");
        }
        if(AppGlobals.preferences.getString("userLng","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("userLng","");
        }

        if(AppGlobals.preferences.getString("userCity","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("userCity","");
        }

        if(AppGlobals.preferences.getString("Favorites","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("Favorites","#");
        }
        // When this default is used, stored notification entries follow a leading '#', which gives
        // the empty first segment that the scans skip.
        if(AppGlobals.preferences.getString("Notifications","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("Notifications","#");
        }
        if(AppGlobals.preferences.getString("VehicleCode","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("VehicleCode","");
        }

        if(AppGlobals.preferences.getString("VehicleTypeCode","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("VehicleTypeCode","");
        }
        if(AppGlobals.preferences.getString("FavoritesFirst","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("FavoritesFirst","false");
        }
        if(AppGlobals.preferences.getString("NotificationsDialolg","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("NotificationsDialolg","false");
        }

        if(AppGlobals.preferences.getString("VehicleTypes","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("VehicleTypes","#");
        }

        if(AppGlobals.preferences.getString("UnitsDirections","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("UnitsDirections","#");
        }

        if(AppGlobals.preferences.getInt("SplashCounter",-1) == -1){
            AppGlobals.preferencesEditor.putInt("SplashCounter",0);
        }

        if(AppGlobals.preferences.getString("FdirectionsRotated","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("FdirectionsRotated","false");
        }

        if(AppGlobals.preferences.getString("NdirectionsRotated","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("NdirectionsRotated","false");
        }

        if(AppGlobals.preferences.getString("firstOpen","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("firstOpen","true");
        }

        if(AppGlobals.preferences.getString("newUpdatesShowed","NULL").equals("NULL")){
            AppGlobals.preferencesEditor.putString("newUpdatesShowed","false");
        }

        AppGlobals.preferencesEditor.commit();

        AppGlobals.preferences.getString("Lang","");
    }

    /**
     * Builds and shows the voting dialog for one unit: its name, one line and one chart per
     * direction, and descriptionText under both. It returns at once while dialogBuilder is
     * non-null and never clears that field itself. unit must be non-null; unit.directions may be
     * null, in which case the direction lines keep their layout visibility and both chart blocks
     * end in their catches.
     */
    public static void showVotingDialog(Activity activity,UnitData unit,String descriptionText){

        if(dialogBuilder != null) return;

        dialogBuilder = new SelectionDialogBuilder(activity);

        // Inflated with attachToRoot false, so the view has no parent and the parent check further
        // down normally finds none.
        View view = activity.getLayoutInflater().inflate(R.layout.voting_dialog_layout,null,false);

        closeIcon = (ImageView) view.findViewById(R.id.img_voting_dialog_layout_close_icon);

        unitNameText = (TextView) view.findViewById(R.id.txt_voting_dialog_layout_unit_name);

        direction1Text = (TextView) view.findViewById(R.id.txt_voting_dialog_layout_direction_n1);
        direction1NoDataText = (TextView) view.findViewById(R.id.txt_voting_dialog_layout_direction_n1_no_data);
        direction1InfoText = (TextView) view.findViewById(R.id.txt_voting_dialog_layout_direction_n1_info_text);

        direction2Text = (TextView) view.findViewById(R.id.txt_voting_dialog_layout_direction_n2);
        direction2NoDataText = (TextView) view.findViewById(R.id.txt_voting_dialog_layout_direction_n2_no_data);
        direction2InfoText = (TextView) view.findViewById(R.id.txt_voting_dialog_layout_direction_n2_info_text);

        unitNameText.setTypeface(AppGlobals.semiBoldTypeface);

        direction1Text.setTypeface(AppGlobals.regularTypeface);
        direction1NoDataText.setTypeface(AppGlobals.regularTypeface);
        direction1InfoText.setTypeface(AppGlobals.regularTypeface);

        direction2Text.setTypeface(AppGlobals.regularTypeface);
        direction2NoDataText.setTypeface(AppGlobals.regularTypeface);
        direction2InfoText.setTypeface(AppGlobals.regularTypeface);

        // One direction shows only the first line, and two show both; any other count, including
        // zero, hides both. Each line joins the density text, the 'from' text, directionFrom, the
        // 'to' text and directionTo with spaces.
        if(unit.directions != null){
            if(unit.directions.size() == 1){
                direction1Text.setVisibility(View.VISIBLE);
                direction1Text.setText(activity.getString(R.string.txt_voting_layout_option_density_text)+ " " +activity.getString(R.string.txt_item_fragment_layout_density_from) + " " + unit.directions.get(0).directionFrom + " " + activity.getString(R.string.txt_item_fragment_layout_density_to) + " " + unit.directions.get(0).directionTo);
            }else if(unit.directions.size() == 2){
                direction1Text.setVisibility(View.VISIBLE);
                direction2Text.setVisibility(View.VISIBLE);
                direction1Text.setText(activity.getString(R.string.txt_voting_layout_option_density_text)+ " " +activity.getString(R.string.txt_item_fragment_layout_density_from) + " " + unit.directions.get(0).directionFrom + " " + activity.getString(R.string.txt_item_fragment_layout_density_to) + " " + unit.directions.get(0).directionTo);
                direction2Text.setText(activity.getString(R.string.txt_voting_layout_option_density_text)+ " " +activity.getString(R.string.txt_item_fragment_layout_density_from)+ " " + unit.directions.get(1).directionFrom + " " + activity.getString(R.string.txt_item_fragment_layout_density_to) + " " + unit.directions.get(1).directionTo);
            }else{
                direction1Text.setVisibility(View.GONE);
                direction2Text.setVisibility(View.GONE);
            }
        }

        // Name and alignment follow Lang: the Arabic name and right gravity for "ar", the English
        // name and left gravity otherwise.
        if(AppGlobals.preferences.getString("Lang","").equals("ar")) {
            unitNameText.setText(unit.nameAr);
            direction1Text.setGravity(Gravity.RIGHT);
            direction2Text.setGravity(Gravity.RIGHT);
            }else {
            unitNameText.setText(unit.nameEn);
            direction1Text.setGravity(Gravity.LEFT);
            direction2Text.setGravity(Gravity.LEFT);
        }

        direction1InfoText.setText(descriptionText);
        direction2InfoText.setText(descriptionText);

        direction1Chart = (HorizontalBarChart) view.findViewById(R.id.chart_voting_dialog_layout_direction_n1);
        direction2Chart = (HorizontalBarChart) view.findViewById(R.id.chart_voting_dialog_layout_direction_n2);
        // Each direction's chart block has its own try, so a missing direction, whether an index
        // out of range or a null list, only skips that block and leaves the chart with its layout
        // visibility.
        try {
            // A chart is drawn only when votes exist and at least one count is non-zero; otherwise
            // it is made INVISIBLE, keeping its space, and the no-data text is shown.
            if (unit.directions.get(0).votes == null) {
                direction1Chart.setVisibility(View.INVISIBLE);
                direction1NoDataText.setVisibility(View.VISIBLE);
            } else if (unit.directions.get(0).votes.low == 0 &&
                    unit.directions.get(0).votes.medium == 0 &&
                    unit.directions.get(0).votes.high == 0) {
                direction1Chart.setVisibility(View.INVISIBLE);
                direction1NoDataText.setVisibility(View.VISIBLE);
            } else {
                direction1Chart.setVisibility(View.VISIBLE);
                direction1NoDataText.setVisibility(View.INVISIBLE);
                // Arguments go in low, medium, high order, matching setupDensityChart's
                // parameters, which then puts high at x 0.
                setupDensityChart(direction1Chart,unit.directions.get(0).votes.low,unit.directions.get(0).votes.medium, unit.directions.get(0).votes.high);
            }
        }catch (Exception e){

        }

        try {
            if (unit.directions.get(1).votes == null) {
                direction2Chart.setVisibility(View.INVISIBLE);
                direction2NoDataText.setVisibility(View.VISIBLE);
            } else if (unit.directions.get(1).votes.low == 0 &&
                    unit.directions.get(1).votes.medium == 0 &&
                    unit.directions.get(1).votes.high == 0) {
                direction2Chart.setVisibility(View.INVISIBLE);
                direction2NoDataText.setVisibility(View.VISIBLE);
            } else {
                direction2Chart.setVisibility(View.VISIBLE);
                direction2NoDataText.setVisibility(View.INVISIBLE);
                setupDensityChart(direction2Chart,unit.directions.get(1).votes.low,unit.directions.get(1).votes.medium, unit.directions.get(1).votes.high);
            }
        }catch (Exception e){

        }

        closeIcon.setOnClickListener(new ItemClickListener(12));

        // The builder is made non-cancelable but still gets CancelListener(2); the shown dialog
        // gets its own CancelListener(3) below.
        dialogBuilder.cancelable = false;
        dialogBuilder.onCancel = new CancelListener(2);

        // attach the custom view
        if (dialogBuilder.content != null) {
            // A custom view cannot be combined with text content or items; if either is
            // already set, the build is aborted.
            throw new IllegalStateException("You cannot use customView() when you have content set.");
        }
        if (dialogBuilder.items != null) {
            throw new IllegalStateException("You cannot use customView() when you have items set.");
        }
        // A view that is already a child elsewhere must be detached first, because adding a view
        // that has a parent throws IllegalStateException.
        if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialogBuilder.customView = view;

        // show builds and displays the dialog; the result is kept in dialog for the background and
        // cancel listener that follow.
        dialog = dialogBuilder.show();

        // Any exception from the drawable lookup is ignored, and the dialog keeps its default
        // background.
        try {
            if (dialog.getWindow() != null)
                dialog.getWindow().setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.vote_dialog_materialdialog_bg));
        }catch (Exception e){}
        dialog.setOnCancelListener(new CancelListener(3));
    }

    /**
     * Deletes the id's quoted form plus '#', which is exactly what addFavorite appends, then
     * starts unsubscribing from both of the unit's topics. The quotes keep a shorter id from
     * matching inside a longer one: removing "12" from '#"112"#"12"#' touches only the second
     * entry and leaves '#"112"#'. The unsubscriptions are started even when the id was not stored.
     */
    public static void removeFavorite(String unitId) {

        if(unitId == null) return;
        AppGlobals.preferencesEditor.putString("Favorites",AppGlobals.preferences.getString("Favorites","").replace("\""+unitId+"\"#",""));
        AppGlobals.preferencesEditor.commit();
        // setTopicSubscribed only starts the requests, so this catch covers exceptions thrown
        // while starting them, not their later results.
        try{
            setTopicSubscribed("topic_"+unitId+"_1",false);
            setTopicSubscribed("topic_"+unitId+"_2",false);
        }catch (Exception e){

        }
    }

    /**
     * Removes the stored entry whose a equals unitId, together with its trailing '#'. Example:
     * '#A#B#' with A matching becomes '#B#'. It returns with no change for a null id, an empty or
     * '#'-only store, or an id that is not stored, and it does not touch topic subscriptions.
     */
    public static void removeNotification(String unitId) {
        if(unitId == null || AppGlobals.preferences.getString("Notifications","").trim().equals("#") ||
                AppGlobals.preferences.getString("Notifications","").trim().equals("")){
            return;
        }else {
            String[] entries = AppGlobals.preferences.getString("Notifications", "").split("\\#");
            String match = "";
            for (int i = 0; i < entries.length; i++) {
                NotificationItem stored = new Gson().fromJson(entries[i], NotificationItem.class);
                try {
                    if (stored.a.equals("" + unitId)) match = entries[i];
                } catch (Exception e) {
                }
            }
            // not stored: removing "#" alone would join all entries
            if (match.isEmpty()) return;
            // replace removes every occurrence of the matched segment plus '#', so duplicate
            // entries with the same text all go.
            AppGlobals.preferencesEditor.putString("Notifications", AppGlobals.preferences.getString("Notifications", "").replace(match + "#", ""));
            AppGlobals.preferencesEditor.commit();
        }
    }

    /**
     * Switches the activity's resources, its base context's resources and the JVM default Locale
     * to the lower-cased language code, so strings loaded afterwards come from that language's
     * resources. Views already inflated keep their text until they are loaded again.
     * Locale.setDefault also changes formatting wherever the default locale is used, such as the
     * DecimalFormat in calculateHaversineDistance.
     */
    public static void setAppLocale(Activity activity, String locale){
        Resources res = activity.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Both the locale field and setLocale are set, so the configuration carries the language
        // whichever way it is read.
        conf.locale = new Locale(locale.toLowerCase());
        conf.setLocale(new Locale(locale.toLowerCase()));
        res.updateConfiguration(conf, dm);
        Locale.setDefault(conf.locale);
        activity.getBaseContext().getResources().updateConfiguration(conf,
                activity.getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Same steps as setAppLocale, applied to the application's resources, for strings resolved
     * through the application context rather than an activity.
     */
    public static void applyLocaleToApplication(String locale, MyApplication application){
        Resources res = application.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(locale.toLowerCase());
        conf.setLocale(new Locale(locale.toLowerCase()));
        res.updateConfiguration(conf, dm);
        Locale.setDefault(conf.locale);
        application.getResources().updateConfiguration(conf,
                application.getResources().getDisplayMetrics());
    }

    /**
     * The three toast helpers differ only in their background colour resource; the text colour is
     * always white.
     */
    public static void showToast(Activity activity,String message){
        ToastConfig.make(activity,message, activity.getResources().getColor(R.color.toast_bg_color), activity.getResources().getColor(android.R.color.white)).show();
    }
    public static void showAddedToast(Activity activity,String message){
        ToastConfig.make(activity,message, activity.getResources().getColor(R.color.toast_bg_add_color), activity.getResources().getColor(android.R.color.white)).show();
    }
    public static void showRemovedToast(Activity activity,String message){
        ToastConfig.make(activity,message, activity.getResources().getColor(R.color.toast_bg_remove_color), activity.getResources().getColor(android.R.color.white)).show();
    }

    /**
     * Builds a message-only dialog with one button. It replaces the shared dialogBuilder, which
     * blocks showVotingDialog until the button or a cancel clears it, and the built dialog is not
     * kept in dialog.
     */
    public static void showNoInternetDialog(Activity activity){
        SelectionDialogBuilder builder = new SelectionDialogBuilder(activity);
        builder.setTitle(R.string.app_name);
        String message = activity.getString(R.string.no_internet_connection_message);
        // Text content and a custom view exclude each other; this is the reverse of the check
        // in showVotingDialog.
        if (builder.customView != null) {
            throw new IllegalStateException("You cannot set content() when you're using a custom view.");
        }
        builder.content = message;
        // Passes the same regular font file for both typeface arguments of the builder.
        builder.typeface("Cairo-Regular.ttf","Cairo-Regular.ttf");
        dialogBuilder = builder;
        dialogBuilder.setPositiveText(R.string.no_internet_connection_cancel);
        dialogBuilder.buttonsGravity = AlignPosition.END;
        dialogBuilder.contentAlignment = AlignPosition.START;
        // Only the title alignment follows the language: END for "ar", START otherwise.
        if(AppGlobals.preferences.getString("Lang","").equals("ar")) {
            dialogBuilder.titleAlignment = AlignPosition.END;
        }else{
            dialogBuilder.titleAlignment = AlignPosition.START;
        }
        // A press on the button goes to DialogCallback(1), and a cancel goes to CancelListener(0),
        // the same cancel listener the notification-settings dialog uses.
        dialogBuilder.onPositive = new DialogCallback(1);
        dialogBuilder.onCancel = new CancelListener(0);
        dialogBuilder.show();
    }
    /**
     * Shows a message dialog with one button whose press goes to DialogCallback(0), then records
     * NotificationsDialolg as "true". That flag, seeded "false", is written as soon as the dialog
     * is shown, whatever the user does next. Like showNoInternetDialog, it replaces the shared
     * dialogBuilder and so also blocks showVotingDialog while that field stays set.
     */
    public static void showNotificationSettingsDialog(Activity activity){
        SelectionDialogBuilder builder = new SelectionDialogBuilder(activity);
        builder.setTitle(R.string.app_name);
        String message = activity.getString(R.string.notifications_setting_dialog_message);
        if (builder.customView != null) {
            throw new IllegalStateException("You cannot set content() when you're using a custom view.");
        }
        builder.content = message;
        builder.typeface("Cairo-Regular.ttf","Cairo-Regular.ttf");
        dialogBuilder = builder;
        // Both branches set the same button and alignments; only the title differs by language.
        if(AppGlobals.preferences.getString("Lang","").equals("ar")) {
            dialogBuilder.setPositiveText(R.string.notifications_setting_dialog_go_setting);
            dialogBuilder.buttonsGravity = AlignPosition.END;
            dialogBuilder.contentAlignment = AlignPosition.START;
            dialogBuilder.titleAlignment = AlignPosition.END;
        }else{
            dialogBuilder.setPositiveText(R.string.notifications_setting_dialog_go_setting);
            dialogBuilder.buttonsGravity = AlignPosition.END;
            dialogBuilder.contentAlignment = AlignPosition.START;
            dialogBuilder.titleAlignment = AlignPosition.START;
        }
        dialogBuilder.onPositive = new DialogCallback(0);
        dialogBuilder.onCancel = new CancelListener(0);
        dialogBuilder.show();
        AppGlobals.preferencesEditor.putString("NotificationsDialolg","true");
        AppGlobals.preferencesEditor.commit();
    }
}
