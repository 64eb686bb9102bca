/*
 * Runs the launch screen: it applies the saved language and toast settings, decides how long the
 * splash stays up, then either shows a connection error dialog or requests the first data set.
 * openHome chooses the request, processResult turns a response header and JSON body into UnitData
 * objects in AppGlobals.favoriteUnits, and startSplashTimer schedules the delayed tasks that move
 * on from the splash. State lives in static fields, including instance and both handlers, so the
 * static methods work only after onCreate has set them. A successful response starts the timer
 * before parsing, so a parse error still lets the splash end.
 */
package com.lantevo.crossings;

import app.handlers.ActionDispatcher;
import app.handlers.ActionRunnable;
import app.handlers.BackPressCallback;
import app.handlers.DelayedTask;

import toast.ToastConfig;

import Fragments.FavoriteFragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.transition.AppGlobals;

import models.DateRange;
import models.DirectionInfo;
import models.EmergencyDate;
import models.UnitData;

import network.HeaderBuilder;

import dialogs.AlertDialogBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.AppUtils;

import pl.droidsonroids.gif.GifImageView;

///////////////////////////////////////////////////////////////////////////////
/////////// .................... Splash Screen ............................ /////
/////////// This page will show when you open the application ............ /////  
///////////////////////////////////////////////////////////////////////////////
public class SplashActivity extends AppCompatActivity {

    /*************************************************************************/
    ///......................  Variables...........................///
    /*************************************************************************/

    public static SplashActivity instance;
    /**
     * Wait in milliseconds before the start task runs; onCreate sets the default 4200 and raises
     * it to 9000 for a long splash or drops it to 0 for a notification launch.
     */
    public static int splashDelay = 4200;
    /**
     * Static so the static methods can reach the splash progress bar; onCreate hides it right
     * after lookup.
     */
    public static ProgressBar progressBar;
    /**
     * Holds the last successful response body parsed by processResult.
     */
    public static JSONObject unitsJson;
    /**
     * Both handlers are created in onCreate; startSplashTimer posts to them, so it must not run
     * before onCreate.
     */
    public static Handler splashHandler, startHandler;
    /**
     * The start task that startHandler runs once splashDelay has passed.
     */
    public static DelayedTask pendingStart;

    /*************************************************************************/
    ///......................  onCreate().........................///
    /*************************************************************************/

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else because showConnectionError and other static code build dialogs
        // and read strings through instance.
        instance = this;
        AppUtils.initMainScreen(instance);
        // Toast settings are global, so every later toast in the app uses this typeface and size,
        // with queueing off.
        ToastConfig.typeface = AppGlobals.regularTypeface;
        ToastConfig.textSize = getResources().getInteger(R.integer.toast_message_textsize);
        ToastConfig.allowQueue = false;
        // The locale is applied before setContentView so the splash layout inflates with the saved
        // language.
        AppUtils.setAppLocale(instance, "" + AppGlobals.preferences.getString("Lang", ""));

        // The preference is stored as the text "true", not as a boolean.
        if (AppGlobals.preferences.getString("FavoritesFirst", "").equals("true"))
            AppGlobals.selectedTab = 1;

        //Splash Counter
        splashDelay = 4200;
        // Worked example: with no stored value, getInt returns -1 and -1 % 5 is -1 in Java, so 0
        // is stored; next launch 0 % 5 == 0 gives the long 9000 ms splash and resets to 1; then 1,
        // 2, 3, 4 store 2 to 5, and 5 gives the long splash again, so after the first two launches
        // every fifth launch is long.
        if (AppGlobals.preferences.getInt("SplashCounter", -1) % 5 == 0) {
            splashDelay = 9000;
            AppGlobals.preferencesEditor.putInt("SplashCounter", 1);
            // commit writes synchronously, so the counter is saved before the rest of startup.
            AppGlobals.preferencesEditor.commit();
        } else {
            AppGlobals.preferencesEditor.putInt("SplashCounter", AppGlobals.preferences.getInt("SplashCounter", -1) + 1);
            AppGlobals.preferencesEditor.commit();
        }
        setContentView(R.layout.activity_splash);

        // Each check masks the size bits of screenLayout; the result is only logged and changes
        // nothing else.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)
            Log.e("screen Size", "Small");
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
            Log.e("screen Size", "Normal");
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
            Log.e("screen Size", "Large");
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
            Log.e("screen Size", "XLarge");
        
        ///////////////// check if notification
        Intent intent = getIntent();
        // A launch from a notification carries the unit code as a string extra named "unit_code".
        if (intent != null) {
            String notification = intent.getStringExtra("unit_code");
            if (notification != null) {
                MainActivity.fromNotification = true;
                // The extra must hold an int: parseInt throws NumberFormatException on any other
                // text. A value of 1000 also sets AppGlobals.selectedTab to 3.
                MainActivity.notificationId = Integer.parseInt(notification);
                if (Integer.parseInt(notification) == 1000)
                    AppGlobals.selectedTab = 3;
                // Set after the counter block, so a notification launch skips the wait even when
                // this launch was due a long splash.
                splashDelay = 0;
            }
        }

        // The no-argument Handler binds to the current thread's looper, here the main thread, so
        // posted tasks run on the UI thread.
        splashHandler = new Handler();
        startHandler = new Handler();
        progressBar = (ProgressBar) findViewById(R.id.progress_splash_layout_loading);
        TextView txtVersion = (TextView) findViewById(R.id.txt_splash_layout_version);
        GifImageView gifHeart = (GifImageView) findViewById(R.id.gif_splash_layout_logo);

        // Hidden at start; nothing in this method shows it again.
        progressBar.setVisibility(View.INVISIBLE);

        ////////////////////////////////////
        if (!AppGlobals.networkMonitor.isNetworkConnected()) // No internet connection
            showConnectionError(true);
        else
            openHome(instance);

        // Back presses on the splash go through BackPressCallback with mode 3.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 3));
    }

    /**
     * Shows one of two non-cancelable error dialogs: internetError true gives the no-internet
     * dialog with retry action 2 and close action 1, false gives the server error dialog with
     * retry action 4 and close action 3.
     */
    public static void showConnectionError(boolean internetError) {

        try {
            // The locale is applied again so the dialog strings match the saved language; any
            // failure here is ignored and the dialog still shows.
            AppUtils.setAppLocale(instance, AppGlobals.preferences.getString("Lang", ""));
        } catch (Exception ex) {
        }

        if (internetError) {
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(instance);
            dialogBuilder.setTitle(R.string.app_name);
            dialogBuilder.setMessage(R.string.no_internet_connection_message);
            dialogBuilder.setHeaderColor(R.color.dialogErrorBackgroundColor);
            dialogBuilder.setIcon(R.drawable.ic_dialog_error);
            // Not cancelable, so the dialog can only be left through one of its two buttons.
            dialogBuilder.dialog.setCancelable(false);
            dialogBuilder.setPositiveText(instance.getString(R.string.no_internet_connection_retry));
            dialogBuilder.setPositiveColor(R.color.dialogErrorBackgroundColor);
            dialogBuilder.showPositiveButton();
            dialogBuilder.setNegativeText(instance.getString(R.string.no_internet_connection_close));
            dialogBuilder.setNegativeColor(R.color.dialogErrorBackgroundColor);
            dialogBuilder.showNegativeButton();
            dialogBuilder.setPositiveListener(new ActionDispatcher(2));
            dialogBuilder.setNegativeListener(new ActionDispatcher(1));
            dialogBuilder.show();
        } else {
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(instance);
            dialogBuilder.setTitle(R.string.app_name);
            dialogBuilder.setMessage(R.string.no_connection_to_server_message);
            dialogBuilder.setHeaderColor(R.color.dialogErrorBackgroundColor);
            dialogBuilder.setIcon(R.drawable.ic_dialog_error);
            dialogBuilder.dialog.setCancelable(false);
            dialogBuilder.setPositiveText(instance.getString(R.string.no_connection_to_server_retry));
            dialogBuilder.setPositiveColor(R.color.dialogErrorBackgroundColor);
            dialogBuilder.showPositiveButton();
            dialogBuilder.setNegativeText(instance.getString(R.string.no_connection_to_server_close));
            dialogBuilder.setNegativeColor(R.color.dialogErrorBackgroundColor);
            dialogBuilder.showNegativeButton();
            dialogBuilder.setPositiveListener(new ActionDispatcher(4));
            dialogBuilder.setNegativeListener(new ActionDispatcher(3));
            dialogBuilder.show();
        }

    }

    /**
     * Posts two independent tasks: ActionRunnable(1) after a fixed 3000 ms, and the start task
     * after splashDelay, which may be 0, 4200 or 9000 ms.
     */
    public static void startSplashTimer(Activity activity) {
        splashHandler.postDelayed(new ActionRunnable(1), 3000L);
        // Kept in the static field so the scheduled start task can be referenced after posting.
        pendingStart = new DelayedTask(activity, 0);
        startHandler.postDelayed(pendingStart, splashDelay);
    }

    /**
     * Three paths: favorites first with saved favorites sends a POST of those favorites with
     * request code 9; favorites first with none saved skips the network and starts the timer;
     * otherwise a GET for the main page goes out with request code 1. Both URLs take the saved
     * language in lower case.
     */
    public static void openHome(Activity activity) {

        if (AppGlobals.preferences.getString("FavoritesFirst", "").equals("true")) {
            if (AppUtils.loadFavorites().size() != 0)
                AppGlobals.sendPostRequest(activity, FavoriteFragment.loadFavorites(activity, true), "https://api.crossings.example/ords/app/client/favorite?lang=" + AppGlobals.preferences.getString("Lang", "").toLowerCase(), 9);
            else
                startSplashTimer(activity);
        } else
            AppGlobals.sendGetRequest(1, activity, "https://api.crossings.example/ords/app/client/main_page?lang=" + AppGlobals.preferences.getString("Lang", "").toLowerCase());
    }

    /**
     * Handles a response whose names field holds the header text and whose values field holds the
     * body, both cast to String.
     */
    public static void processResult(HeaderBuilder result, Activity activity) {
        String mHeader = (String) result.names;
        String mBody = (String) result.values;
        // A "failed" header with no body or an HTTP error body shows the server error; "No
        // Internet" does nothing here.
        if (mHeader.equals("failed") && !"No Internet".equals(mBody)) {
            // A failure for any reason other than no internet opens the server error dialog.
            showConnectionError(false);
        } else if (mHeader.equals("failed") && mBody.equals("No Internet")) {
            // no internet: nothing to do here
        } else if (mHeader.equals("success")) {
            // The timer starts before parsing, so the splash still moves on if the JSON below is
            // malformed.
            startSplashTimer(activity);
            try {
                // The list is replaced on each success; if parsing throws partway, the units added
                // so far stay and the exception is swallowed by the outer catch.
                AppGlobals.favoriteUnits = new ArrayList();
                unitsJson = new JSONObject(mBody);

                //check android version and force update
                try {
                    // These three keys are read in order inside one try, so a missing
                    // android_version also leaves forceUpdate and shareScreen at their earlier
                    // values.
                    AppGlobals.latestVersion = unitsJson.getInt("android_version");
                    AppGlobals.forceUpdate = unitsJson.getInt("force_update");
                    AppGlobals.shareScreen = unitsJson.getInt("share_screen");
                } catch (Exception ex) {
                }

                // A missing "units" array throws and leaves favoriteUnits empty.
                JSONArray unitsArray = unitsJson.getJSONArray("units");
                for (int i = 0; i < unitsArray.length(); i++) {
                    JSONObject unitJsonData = unitsArray.getJSONObject(i);
                    UnitData unit = new UnitData();
                    // These unit fields are required; a missing key throws and stops parsing of
                    // this and every later unit.
                    unit.id = unitJsonData.getInt("unit_code");
                    unit.nameAr = unitJsonData.getString("unit_name_ar");
                    unit.nameEn = unitJsonData.getString("unit_name_en");
                    unit.type = unitJsonData.getInt("type_code");
                    unit.cityCode = unitJsonData.getInt("city_code");
                    ArrayList<DirectionInfo> directions = new ArrayList<>();
                    // "direction" is required but may be empty, which gives a unit with an empty
                    // directions list.
                    JSONArray directionsArray = unitJsonData.getJSONArray("direction");
                    for (int j = 0; j < directionsArray.length(); j++) {
                        JSONObject directionJsonData = directionsArray.getJSONObject(j);
                        DirectionInfo directionInfo = new DirectionInfo();
                        directionInfo.code = directionJsonData.getString("dir_code");
                        directionInfo.directionFrom = directionJsonData.getString("direction_from");
                        directionInfo.directionTo = directionJsonData.getString("direction_to");
                        directionInfo.densityName = directionJsonData.getString("density_name");
                        directionInfo.latitude = directionJsonData.getDouble("lat");
                        // The longitude key is spelled "longt" in the response.
                        directionInfo.longitude = directionJsonData.getDouble("longt");
                        directions.add(directionInfo);
                    }
                    unit.directions = directions;
                    unit.status = unitJsonData.getString("status");
                    unit.unitStatus = unitJsonData.getString("unit_status");
                    // date_normal is optional; when it is absent normalDates is left untouched.
                    if (unitJsonData.has("date_normal")) {
                        ArrayList<DateRange> periods = new ArrayList<>();
                        JSONArray periodsArray = unitJsonData.getJSONArray("date_normal");
                        for (int j = 0; j < periodsArray.length(); j++) {
                            JSONObject periodData = periodsArray.getJSONObject(j);
                            DateRange dateRange = new DateRange();
                            dateRange.dateFrom = periodData.getString("date_from");
                            dateRange.dateTo = periodData.getString("date_to");
                            periods.add(dateRange);
                        }
                        unit.normalDates = periods;
                    }
                    // date_emerg is optional too; inside each entry only emerg_reason is required,
                    // while emerg_from and emerg_to may be absent.
                    if (unitJsonData.has("date_emerg")) {
                        ArrayList<EmergencyDate> emergencyDates = new ArrayList<>();
                        JSONArray emergencyDatesArray = unitJsonData.getJSONArray("date_emerg");
                        for (int j = 0; j < emergencyDatesArray.length(); j++) {
                            JSONObject emergencyDatesData = emergencyDatesArray.getJSONObject(j);
                            EmergencyDate emergency = new EmergencyDate();
                            if (emergencyDatesData.has("emerg_from"))
                                emergency.fromDate = emergencyDatesData.getString("emerg_from");
                            if (emergencyDatesData.has("emerg_to"))
                                emergency.toDate = emergencyDatesData.getString("emerg_to");
                            emergency.reason = emergencyDatesData.getString("emerg_reason");
                            emergencyDates.add(emergency);
                        }
                        unit.emergencyDates = emergencyDates;
                    }
                    // Optional; when absent allTimeSecond keeps its default.
                    if (unitJsonData.has("all_time_second"))
                        unit.allTimeSecond = unitJsonData.getInt("all_time_second");
                    // The favorite flag is looked up by the unit id as text, so unit 12 is checked
                    // as "12".
                    unit.favorite = AppUtils.isFavorite("" + unit.id);
                    unit.hasData = true;
                    AppGlobals.favoriteUnits.add(unit);
                }
            } catch (Exception ex) {
            }
        }
    }

}
