/*
 * Shows the status screen of one unit. onCreateView binds every view into static fields, shows a
 * loading state and, when connected, calls getItem to request unitCode. showUnitData renders
 * unitData into those views and hands unitStatus to showWorkingTimes, which picks one per-mode
 * method for the working-times card and emergency text. Because views, data, formats and the
 * countdown timer are static, listeners and dialogs can call these methods without an instance,
 * but onCreateView must run first and a newer instance replaces the older one's references.
 * requestDensityVotes and handleDensityVotesResponse form a separate request and reply pair, and
 * onDestroy stops the countdown's queued messages.
 */
package Fragments;

import app.adapter.WorkingTimeAdapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AppGlobals;

import com.baoyz.widget.PullRefreshLayout;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.R;
import com.victor.loading.rotate.RotateLoading;

import androidx.core.content.ContextCompat;

import dialogs.AlertDialogBuilder;
import alerts.DialogButtonListener;

import app.handlers.ActionDispatcher;
import app.handlers.ActionRunnable;
import app.handlers.DialogChoiceListener;
import app.handlers.ButtonClickListener;
import app.handlers.ViewUtils;

import app.listeners.RefreshCountdownTimer;
import app.listeners.DensityAreaTapListener;
import app.listeners.DensityInfoTapListener;
import app.listeners.FloatingMenuTapListener;
import app.listeners.InnerMenuToggleListener;
import app.listeners.ItemClickListener;
import app.listeners.OuterMenuToggleListener;
import app.listeners.NewUpdatesTapListener;

import models.DateRange;
import models.DrawerItem;
import models.EmergencyDate;
import models.UnitData;

import network.HeaderBuilder;

import app.ui.AppUtils;
import app.ui.CountdownTimer;

import voting.DensityVotes;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import me.tankery.lib.circularseekbar.CircularSeekBar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All state lives in static fields, so every method except the three lifecycle overrides is static
 * and reads the views bound by the most recent onCreateView. Calling a render method such as
 * showUnitData or showLoading before the first onCreateView finds null views and throws
 * NullPointerException. formatTwoDigits, getTapTargetSize and the two parse methods touch no views
 * and can run at any time.
 */
public class ItemFragment extends Fragment {

    /**
     * Host activity captured in onCreateView. showUnitData and showLoading take no activity
     * argument and read their strings, colours and status-bar target from this field, so it must
     * be set before they run.
     */
    public static FragmentActivity activity;

    /**
     * Layout inflated in onCreateView; every view field below is looked up in it, so the lookups
     * must follow the inflate call.
     */
    public static View rootView;

    /**
     * Section containers of the layout. showLoading hides or reveals several of them together, and
     * showUnitData swaps their backgrounds by unit type and density, for example the ferry, bridge
     * or tunnel upper area on iconsContainer.
     */
    public static RelativeLayout 	 iconsContainer,
                                     favoriteContainer,
                                     largeRecContainer,
                                     largeRecFirstPart,
                                     largeRecSecondPart,
                                     densityContainer,
                                     direction1Line,
                                     direction2Line,
                                     shadowLayout;

    /**
     * timesContainer is toggled by showLoading, workingTimesContainer gets a per-type card
     * background in showUnitData, and remainingMessageContainer takes the place of the countdown
     * texts when no time remains.
     */
    public static LinearLayout timesContainer,
                               workingTimesContainer,
                               remainingMessageContainer;

    /**
     * Text views filled by showUnitData and the working-times methods. The four time-remaining
     * views and remainingMessage are shown as alternatives: the first set when allTimeSecond is
     * positive, remainingMessage otherwise. emergText is visible only in the emergency and unknown
     * working modes.
     */
    public static TextView titleText,
                           workingTimesTitle,
                           itemDataText,
                           direction1Text,
                           direction2Text,
                           workingTimesData,
                           timeRemainingText1,
                           timeRemainingText2,
                           timeRemainingMinutes,
                           timeRemainingSeconds,
                           remainingMessage,
                           emergText;

    /**
     * favoriteIcon swaps between the favorited and plain drawables according to
     * AppUtils.isFavorite. A direction caution icon is shown only when that direction's density
     * name matches a closed label, and emergCaution is shown and hidden together with emergText.
     */
    public static ImageView favoriteIcon,
                            largeRecFirstCar,
                            direction1Caution,
                            direction2Caution,
                            emergCaution;

    /**
     * Its text and background are reset on each showUnitData, then overridden by unit type.
     */
    public static Button    roadToItemButton;

    /**
     * Used only as a read-only progress ring: showUnitData disables it and sets the maximum to 60
     * while counting down and to 100 otherwise.
     */
    public static CircularSeekBar seekBar;

    /**
     * Shows interval working times; it is hidden in the all-day modes, where workingTimesData
     * shows a single sentence instead.
     */
    public static RecyclerView workingTimesRecycler;

    /**
     * Created once per onCreateView and attached again to workingTimesRecycler by every
     * interval-mode method, so repeated renders reuse one manager for the same recycler.
     */
    public static LinearLayoutManager layoutManager;

    /**
     * Rebuilt from unitData.getNormalDates() whenever an interval mode renders, replacing the
     * previous adapter.
     */
    public static WorkingTimeAdapter adapter;

    /**
     * Spinner shared by the page load and the density-vote request: showLoading(true) and
     * requestDensityVotes start it, showLoading(false) and handleDensityVotesResponse stop it.
     */
    public static RotateLoading loadingView;

    /**
     * Buttons inside the two floating menus; their icons are set in onCreateView and their click
     * listeners are attached again on each showUnitData.
     */
    public static FloatingActionButton actionButton1,
                                       actionButton2,
                                       actionButton3,
                                       unitStatusButton,
                                       densityVoteButton;

    /**
     * Both menus are hidden by showLoading(true) and revealed by showLoading(false); votingMenu is
     * also the target of showNewUpdatesTapTarget.
     */
    public static FloatingActionMenu floatingButtonsMenu, votingMenu;

    /**
     * Message held for onResume; it is shown only while hasPendingMessage is true and the string
     * is not empty, after which both are reset.
     */
    public static String pendingMessage = "";

    /**
     * Sent as the unit_code parameter by getItem, which onCreateView calls when connected, so it
     * must be set before the fragment's view is created.
     */
    public static int unitCode;

    /**
     * unitData is the loaded unit read by showUnitData, the working-times methods, the vote
     * handlers and onResume; unit is read only by showLoading(true) to colour the header and set
     * the title while the page is loading.
     */
    public static UnitData unitData,
                           unit;

    /**
     * Reassigned on every formatTwoDigits call to match the current "Lang" preference.
     */
    public static NumberFormat numberFormat;

    /**
     * voteResponse keeps the last parsed density-vote reply from handleDensityVotesResponse.
     */
    public static JSONObject voteResponse, responseJson;

    /**
     * Last view returned by one of the four tap-target methods; each call overwrites it.
     */
    public static TapTargetView tapTargetView;

    /**
     * englishTimeFormat parses server times such as "02:30 PM" regardless of the app language, and
     * localizedTimeFormat prints the resulting Date in the "Lang" locale. Both use "hh:mm a", so a
     * string without the AM/PM marker, such as "14:30", fails to parse.
     */
    public static SimpleDateFormat localizedTimeFormat,
                                   englishTimeFormat;

    /**
     * Set only when showUnitData finds it null and cleared only in onDestroy, so a running
     * countdown is never replaced by a later render.
     */
    public static RefreshCountdownTimer countdownTimer;

    /**
     * Raised together with pendingMessage so that onResume shows a voting dialog.
     */
    public static boolean hasPendingMessage;

    public static boolean openedFromFavorites,
                          openedFromNearest;

    /**
     * Pull-to-refresh wrapper; its listener and colours are set once in onCreateView.
     */
    public static PullRefreshLayout refreshLayout;

    /**
     * newUpdatesPending suppresses the delayed runnable that showUnitData posts for favorite
     * units, and every showUnitData pass clears it.
     */
    public static boolean refreshing,
                          newUpdatesPending;

    /**
     * Binds views, styles them and starts the first load. The steps must keep their order: the
     * inflate before every findViewById, all bindings before showLoading, which touches many of
     * them, and showLoading before the connectivity check. MainActivity.burgerIcon and
     * AppGlobals.preferences must already exist, since both are used before any view is bound.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.item_fragment_layout, container, false);

        // Get host activity
        activity = getActivity();

        // Change burger icon to white
        MainActivity.burgerIcon.setImageResource(R.drawable.burger_icon_white);

        // Language formats
        localizedTimeFormat = new SimpleDateFormat("hh:mm a", new Locale(AppGlobals.preferences.getString("Lang", "").toLowerCase()));
        // The localized format reads "Lang" only here, so a language change reaches it only when
        // the view is created again. The English format stays fixed so that parsing server times
        // never depends on that preference.
        englishTimeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

        // Views & listeners initialization
        favoriteContainer = rootView.findViewById(R.id.reli_item_fragment_layout_favorite_icon);

        favoriteIcon = rootView.findViewById(R.id.img_item_fragment_layout_favorite_icon);

        refreshLayout = rootView.findViewById(R.id.pull_item_fragment_layout_refresh);
        refreshLayout.setRefreshStyle(4);

        // All four scheme colours are the same, so the refresh spinner keeps a single colour
        // throughout its animation.
        refreshLayout.setColorSchemeColors(
                activity.getResources().getColor(R.color.colorPrimary),
                activity.getResources().getColor(R.color.colorPrimary),
                activity.getResources().getColor(R.color.colorPrimary),
                activity.getResources().getColor(R.color.colorPrimary));

        // A pull calls an ActionDispatcher built with code 20; the dialog buttons below use the
        // same dispatcher type with other codes.
        refreshLayout.setOnRefreshListener(new ActionDispatcher(20));

        iconsContainer = rootView.findViewById(R.id.reli_item_fragment_layout_icons_container);

        titleText = rootView.findViewById(R.id.txt_item_fragment_layout_itemtitle);

        workingTimesTitle = rootView.findViewById(R.id.txt_item_fragment_layout_workngtimes_text);

        largeRecContainer = rootView.findViewById(R.id.reli_item_fragment_layout_largerec_container);

        largeRecFirstPart = rootView.findViewById(R.id.reli_item_fragment_layout_largerec_firstpart);

        itemDataText = rootView.findViewById(R.id.txt_item_fragment_layout_itemdata);

        largeRecFirstCar = rootView.findViewById(R.id.img_item_fragment_layout_largerec_firstcar);

        largeRecSecondPart = rootView.findViewById(R.id.reli_item_fragment_layout_largerec_secondpart);

        densityContainer = rootView.findViewById(R.id.reli_item_fragment_layout_density_container);

        direction1Text = rootView.findViewById(R.id.txt_item_fragment_layout_direction1);

        direction2Text = rootView.findViewById(R.id.txt_item_fragment_layout_direction2);

        direction1Line = rootView.findViewById(R.id.reli_item_fragment_layout_direction1_line);

        direction2Line = rootView.findViewById(R.id.reli_item_fragment_layout_direction2_line);

        direction1Caution = rootView.findViewById(R.id.img_item_fragment_layout_direction1_caution);

        direction2Caution = rootView.findViewById(R.id.img_item_fragment_layout_direction2_caution);

        emergText = rootView.findViewById(R.id.txt_item_fragment_layout_emerg_text);

        emergCaution = rootView.findViewById(R.id.img_item_fragment_layout_emerg_caution);

        timesContainer = rootView.findViewById(R.id.linear_item_fragment_layout_times_container);

        workingTimesContainer = rootView.findViewById(R.id.linear_item_fragment_layout_workngtimes_container);

        workingTimesData = rootView.findViewById(R.id.txt_item_fragment_layout_workngtimes_data);

        workingTimesRecycler = rootView.findViewById(R.id.rec_item_fragment_layout_workngtimes);
        // Bound to the host activity here but attached to the recycler only by the interval
        // working-times methods.
        layoutManager = new LinearLayoutManager(activity);

        seekBar = rootView.findViewById(R.id.seek_item_fragment_layout_seekbar);

        timeRemainingText1 = rootView.findViewById(R.id.txt_item_fragment_layout_time_remaining_text_1);

        timeRemainingText2 = rootView.findViewById(R.id.txt_item_fragment_layout_time_remaining_text_2);

        timeRemainingMinutes = rootView.findViewById(R.id.txt_item_fragment_layout_time_remaining_minutes_hours);

        timeRemainingSeconds = rootView.findViewById(R.id.txt_item_fragment_layout_time_remaining_seconds);

        remainingMessageContainer = rootView.findViewById(R.id.linear_item_fragment_layout_remainig_message);

        remainingMessage = rootView.findViewById(R.id.txt_item_fragment_layout_remainig_message);

        roadToItemButton = rootView.findViewById(R.id.btn_item_fragment_layout_roadtoitem);

        loadingView = rootView.findViewById(R.id.rotateloading_item_fragment_layout);

        shadowLayout = rootView.findViewById(R.id.reli_item_fragment_layout_shadow_layout);

        floatingButtonsMenu = rootView.findViewById(R.id.menu_item_fragment_layout_floatingbtns);

        actionButton1 = rootView.findViewById(R.id.btn_item_fragment_layout_actionbtn1);

        actionButton2 = rootView.findViewById(R.id.btn_item_fragment_layout_actionbtn2);

        actionButton3 = rootView.findViewById(R.id.btn_item_fragment_layout_actionbtn3);

        votingMenu = rootView.findViewById(R.id.menu_item_fragment_layout_floatingbtns_voting);

        densityVoteButton = rootView.findViewById(R.id.btn_item_fragment_layout_vote_density_actionbtn2);

        unitStatusButton = rootView.findViewById(R.id.btn_item_fragment_layout_vote_status_actionbtn1);

        // Initialize ui components
        shadowLayout.setVisibility(View.GONE);

        // The floating menus and the road button are drawn partly transparent so the content
        // behind them stays visible.
        floatingButtonsMenu.setAlpha(0.7F);

        votingMenu.setAlpha(0.8F);

        roadToItemButton.setAlpha(0.7F);

        floatingButtonsMenu.setOnMenuToggleListener(new OuterMenuToggleListener());

        votingMenu.setOnMenuToggleListener(new InnerMenuToggleListener());

        actionButton1.setImageResource(R.drawable.instructions_icon);

        actionButton2.setImageResource(R.drawable.prices_icon);

        actionButton3.setImageResource(R.drawable.info_icon);

        unitStatusButton.setImageResource(R.drawable.unit_status_floating);

        densityVoteButton.setImageResource(R.drawable.density_floating_icont);

        // Typefaces are applied once per view creation; showUnitData later switches
        // remainingMessage to bold when it shows the dash placeholder.
        titleText.setTypeface(AppGlobals.boldTypeface);

        itemDataText.setTypeface(AppGlobals.semiBoldTypeface);

        direction1Text.setTypeface(AppGlobals.regularTypeface);

        direction2Text.setTypeface(AppGlobals.regularTypeface);

        emergText.setTypeface(AppGlobals.semiBoldTypeface);

        workingTimesTitle.setTypeface(AppGlobals.regularTypeface);

        roadToItemButton.setTypeface(AppGlobals.semiBoldTypeface);

        workingTimesData.setTypeface(AppGlobals.regularTypeface);

        timeRemainingText1.setTypeface(AppGlobals.regularTypeface);

        timeRemainingText2.setTypeface(AppGlobals.regularTypeface);

        remainingMessage.setTypeface(AppGlobals.regularTypeface);

        timeRemainingMinutes.setTypeface(AppGlobals.boldTypeface);

        timeRemainingSeconds.setTypeface(AppGlobals.boldTypeface);

        // The loading state is shown before the connectivity check, so the error dialog appears
        // over the spinner. When AppGlobals.networkMonitor.isNetworkConnected() returns false, no request is sent and the method
        // returns early, leaving the next step to the dialog's buttons.
        showLoading(true);

        if(!AppGlobals.networkMonitor.isNetworkConnected()){
            showConnectionErrorDialog(getActivity(), true);
            return rootView;
        }

        // Only reached when connected. getItem sets AppGlobals.loading and sends the request; this
        // method returns the view without waiting for the reply, so the loading state stays until
        // something calls showLoading(false).
        getItem(getActivity());

        return rootView;
    }

    /**
     * Dialog that offers the road to the unit or to an alternative one.
     *
     * @param activity
     * @param message
     * @param positiveText
     */
    public static void showRoadToUnitDialog(Activity activity, String message, String positiveText){
        // The app locale is applied first so every getString below resolves in the chosen
        // language; any exception from it is swallowed and the dialog is still built in the
        // current locale.
        try{ AppUtils.setAppLocale(activity, AppGlobals.preferences.getString("Lang", "")); }
        catch(Exception ex){ }

        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(R.string.dialog_select_roadtounit_title);

        // The message here is a runtime String, so it is written straight into messageView instead
        // of going through a resource id; a null view leaves the dialog without a message.
        TextView messageView = builder.messageView;
        if(messageView != null) messageView.setText(message);

        builder.setHeaderColor(R.color.dialogs_color);
        builder.setIcon(R.drawable.ic_dialog_info);
        // Unlike the connection-error dialogs, this one can be cancelled with the back button.
        builder.dialog.setCancelable(true);
        builder.setPositiveText(positiveText);
        builder.setPositiveColor(R.color.dialogs_color);
        builder.showPositiveButton();

        String neutralText = activity.getString(R.string.btn_item_fragment_layout_roadtoalternative);

        // Each styling step has its own null check, so the text and colour styling run only when
        // the button exists. The listener further down is attached without a check, so
        // builder.neutralButton must exist.
        Button neutralButton = builder.neutralButton;
        if(neutralButton != null){
            neutralButton.setText(neutralText);
            neutralButton.setVisibility(View.VISIBLE);
        }

        if(neutralButton != null)
            neutralButton.getBackground()
                    .setColorFilter(ContextCompat.getColor(builder.context, R.color.dialogs_color), PorterDuff.Mode.SRC_IN);

        if(neutralButton != null)
            neutralButton.setTextColor(ContextCompat.getColor(builder.context, R.color.white));

        builder.setNegativeText(activity.getString(R.string.dialog_select_roadtounit_cancel));
        builder.setNegativeColor(R.color.dialogs_color);
        builder.showNegativeButton();
        // The three buttons map to ActionDispatcher codes: 23 for positive, 22 for neutral and 21
        // for negative.
        builder.setPositiveListener(new ActionDispatcher(23));

        // Unlike the other two, the neutral dispatcher is wrapped in a DialogButtonListener
        // together with the builder, and that listener is set on the button view directly.
        ActionDispatcher neutralAction = new ActionDispatcher(22);
        DialogButtonListener neutralListener = new DialogButtonListener(builder, neutralAction, 0);
        builder.neutralButton.setOnClickListener(neutralListener);

        builder.setNegativeListener(new ActionDispatcher(21));
        // show() comes last, after every text, colour and listener is in place.
        builder.show();
    }

    /**
     * When AppGlobals.networkMonitor.isNetworkConnected() returns false, this shows the no-internet dialog and sends nothing. Otherwise
     * it asks for the density votes of unitData, whose reply arrives in handleDensityVotesResponse.
     */
    public static void requestDensityVotes(Activity activity){
        if(!AppGlobals.networkMonitor.isNetworkConnected()){
            showConnectionErrorDialog(activity, true);
            return;
        }

        // Cleared again at the start of handleDensityVotesResponse.
        AppGlobals.loading = true;

        // The spinner is started only when it is idle, so a repeated request does not restart its
        // animation. handleDensityVotesResponse stops it.
        if(loadingView != null && !loadingView.isStart()) loadingView.start();

        // unitData must already be set. The request carries the lowercased "Lang" value and
        // unitData.id as query parameters.
        AppGlobals.sendGetRequest(11, activity, "https://api.example/ords/app_pro/app_client/density/vote/unit?lang=" + AppGlobals.preferences.getString("Lang", "").toLowerCase() + "&unit_code=" + unitData.id);
    }

    /**
     * Each tap-target method sets AppGlobals.tapTargetShown and stores the new view in tapTargetView, replacing any
     * earlier reference. Because the target is not cancelable, tapping outside it does not dismiss
     * it, and the listener passed last decides what follows.
     */
    public static void showDensityVoteTapTarget(Activity activity, String title, String desc){
        AppGlobals.tapTargetShown = true;
        // Sizes come from getTapTargetSize: part 1 for the title, part 2 for the description and
        // part 3 for the radius around a floating button. On a normal screen these are 22, 15 and
        // 20.
        tapTargetView = TapTargetView.showFor(activity,
                TapTarget.forView(densityVoteButton, title, desc)
                .outerCircleColor(R.color.colorPrimary)
                .outerCircleAlpha(0.95F)
                .targetCircleColor(android.R.color.white)
                .titleTextSize(getTapTargetSize(activity, 1))
                .titleTextColor(android.R.color.white)
                .descriptionTextSize(getTapTargetSize(activity, 2))
                .descriptionTextColor(android.R.color.white)
                .descriptionTextAlpha(0.78F)
                .textTypeface(AppGlobals.semiBoldTypeface)
                .dimColor(android.R.color.black)
                .drawShadow(true)
                .cancelable(false)
                .tintTarget(true)
                .transparentTarget(true)
                .targetRadius(getTapTargetSize(activity, 3)),
                new DensityAreaTapListener(activity));
    }

    /**
     * Same pattern as the vote-button target, but aimed at densityContainer. It uses the
     * density-area colour for the inner circle, no shadow, no tint, an opaque target and the
     * larger part 4 radius, 55 on a normal screen. NewUpdatesTapListener handles the tap.
     */
    public static void showDensityAreaTapTarget(Activity activity, String title, String desc){
        AppGlobals.tapTargetShown = true;
        tapTargetView = TapTargetView.showFor(activity,
                TapTarget.forView(densityContainer, title, desc)
                .outerCircleColor(R.color.colorPrimary)
                .outerCircleAlpha(0.95F)
                .targetCircleColor(R.color.item_layout_updates_density_area_color)
                .titleTextSize(getTapTargetSize(activity, 1))
                .titleTextColor(android.R.color.white)
                .descriptionTextSize(getTapTargetSize(activity, 2))
                .descriptionTextColor(android.R.color.white)
                .descriptionTextAlpha(0.78F)
                .textTypeface(AppGlobals.semiBoldTypeface)
                .dimColor(android.R.color.black)
                .drawShadow(false)
                .cancelable(false)
                .tintTarget(false)
                .transparentTarget(false)
                .targetRadius(getTapTargetSize(activity, 4)),
                new NewUpdatesTapListener(activity));
    }

    /**
     * Points at unitStatusButton with the same styling as the vote-button target;
     * DensityInfoTapListener handles the tap.
     */
    public static void showUnitStatusTapTarget(Activity activity, String title, String desc){
        AppGlobals.tapTargetShown = true;
        tapTargetView = TapTargetView.showFor(activity,
                TapTarget.forView(unitStatusButton, title, desc)
                .outerCircleColor(R.color.colorPrimary)
                .outerCircleAlpha(0.95F)
                .targetCircleColor(android.R.color.white)
                .titleTextSize(getTapTargetSize(activity, 1))
                .titleTextColor(android.R.color.white)
                .descriptionTextSize(getTapTargetSize(activity, 2))
                .descriptionTextColor(android.R.color.white)
                .descriptionTextAlpha(0.78F)
                .textTypeface(AppGlobals.semiBoldTypeface)
                .dimColor(android.R.color.black)
                .drawShadow(true)
                .cancelable(false)
                .tintTarget(true)
                .transparentTarget(true)
                .targetRadius(getTapTargetSize(activity, 3)),
                new DensityInfoTapListener(activity));
    }

    /**
     * Formats a number in the app language, padding single digits with a leading zero.
     *
     * @param number
     */
    public static String formatTwoDigits(long number){
        // The locale is chosen on each call from "Lang": "ar" selects Arabic (Egypt) digits, and
        // any other value selects US English.
        if(AppGlobals.preferences.getString("Lang", "").equals("ar")) numberFormat = NumberFormat.getInstance(new Locale("ar", "EG"));
        else numberFormat = NumberFormat.getInstance(new Locale("en", "US"));

        // NumberFormat groups thousands, so 1234 becomes "1,234" in English; only results for 0 to
        // 9 are changed below.
        String formatted = numberFormat.format(number);

        // Zero returns two zero digits directly. For 1 to 9, number / 10 is 0, so a zero digit is
        // prefixed: 7 gives "07" in English and the Arabic-script equivalent when "ar" is set.
        // Values of 10 and above pass through unchanged, so 45 stays "45".
        if(AppGlobals.preferences.getString("Lang", "").equals("ar")){
            if(number == 0L) return "٠٠";

            if(number / 10L == 0L) return ViewUtils.concat("٠", formatted);
        }else{
            if(number == 0L) return "00";

            if(number / 10L == 0L) return ViewUtils.concat("0", formatted);
        }

        return formatted;
    }

    /**
     * Handles the density-vote reply. response.names carries the result type and response.values
     * the body, both cast to String, so a non-String value throws ClassCastException before any
     * check. "failed" with no body shows the no-internet dialog, "failed" with "No Internet"
     * returns silently, any other type that is not "success" shows the failure toast, and
     * "success" goes on to parse the body.
     */
    public static void handleDensityVotesResponse(HeaderBuilder response, Activity activity){

        // The spinner is stopped and AppGlobals.loading cleared before any branch runs, so every outcome below,
        // including the early returns, leaves both reset.
        if(loadingView != null && loadingView.isStart()) loadingView.stop();

        AppGlobals.loading = false;

        String responseType = (String) response.names, data = (String) response.values;

        // The null test must stay ahead of the "No Internet" comparison, which calls data.equals
        // and would throw on a null body.
        if(responseType.equals("failed") && data == null){
            showConnectionErrorDialog(activity, true);

            return;
        }

        if(responseType.equals("failed") && data.equals("No Internet")) return;

        if(!responseType.equals("success")){
            AppUtils.showToast(activity, activity.getString(R.string.txt_voting_dialog_layout_failed));

            return;
        }

        try{
            voteResponse = new JSONObject(data);

            // code is read with getString, so a numeric 1 in the JSON also matches "1"; any other
            // code shows the server's msg text as a toast.
            if(voteResponse.has("code") && voteResponse.getString("code").equals("1")){
                try{
                    JSONArray unitArray = voteResponse.getJSONArray("unit");

                    // Each returned entry is matched to unitData.directions by dir_code, and every
                    // matching direction gets a fresh DensityVotes with the high, medium and low
                    // counts. Entries with no matching direction are ignored, and directions with
                    // no entry keep whatever votes they had. For example, with directions A and B
                    // and a reply listing only B, only B is updated.
                    for(int i = 0; i < unitArray.length(); i++){
                        JSONObject unitObject = unitArray.getJSONObject(i);

                        for(int j = 0; j < unitData.directions.size(); j++){
                            if(unitObject.getString("dir_code").equals(unitData.directions.get(j).code)){
                                DensityVotes votes = new DensityVotes();
                                votes.high = unitObject.getInt("high");
                                votes.medium = unitObject.getInt("medium");
                                votes.low = unitObject.getInt("low");

                                unitData.directions.get(j).votes = votes;
                            }
                        }
                    }

                    // The dialog opens only after every entry is processed. A missing field such
                    // as "high" or "user_msg" throws into the inner catch, which shows the failure
                    // toast; directions updated before the failure keep their new votes.
                    AppUtils.showVotingDialog(activity, unitData, voteResponse.getString("user_msg"));
                }catch(Exception ex){
                    ex.printStackTrace();

                    AppUtils.showToast(activity, activity.getString(R.string.txt_voting_dialog_layout_failed));
                }
            }else AppUtils.showToast(activity, voteResponse.getString("msg"));

        }catch(Exception ex){
            // Reached when the body is not valid JSON, or when code is not "1" and "msg" is
            // missing; the message is logged and the generic failure toast shown.
            Log.e("item current", "" + ex.getMessage());

            AppUtils.showToast(activity, activity.getString(R.string.txt_voting_dialog_layout_failed));
        }
    }

    /**
     * Sends the main unit request with the lowercased "Lang" and unitCode. It does no connectivity
     * check of its own; onCreateView checks before calling it.
     */
    public static void getItem(Activity activity){
        AppGlobals.loading = true;

        AppGlobals.sendGetRequest(2, activity, "https://api.example/ords/app_pro/app_client/main_query?lang=" + AppGlobals.preferences.getString("Lang", "").toLowerCase() + "&" + "unit_code=" + unitCode);
    }

    /**
     * Error dialog for a missing internet connection or an unreachable server.
     *
     * @param activity
     * @param noInternet
     */
    public static void showConnectionErrorDialog(Activity activity, boolean noInternet){
        // The locale is applied first, as in showRoadToUnitDialog, and failures are ignored.
        try{ AppUtils.setAppLocale(activity, AppGlobals.preferences.getString("Lang", "")); }
        catch(Exception ex){ }

        // Both branches build the same non-cancelable two-button dialog, so the user must pick a
        // button. They differ only in message and button texts and in the codes:
        // DialogChoiceListener 7 and ActionDispatcher 18 for no internet, 8 and 19 for an
        // unreachable server.
        if(noInternet){
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.no_internet_connection_message);
            builder.setHeaderColor(R.color.dialogErrorBackgroundColor);
            builder.setIcon(R.drawable.ic_dialog_error);
            builder.dialog.setCancelable(false);
            builder.setPositiveText(activity.getString(R.string.no_internet_connection_retry));
            builder.setPositiveColor(R.color.dialogErrorBackgroundColor);
            builder.showPositiveButton();
            builder.setNegativeText(activity.getString(R.string.no_internet_connection_cancel));
            builder.setNegativeColor(R.color.dialogErrorBackgroundColor);
            builder.showNegativeButton();
            builder.setPositiveListener(new DialogChoiceListener(activity, 7));
            builder.setNegativeListener(new ActionDispatcher(18));
            builder.show();
        }else{
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.no_connection_to_server_message);
            builder.setHeaderColor(R.color.dialogErrorBackgroundColor);
            builder.setIcon(R.drawable.ic_dialog_error);
            builder.dialog.setCancelable(false);
            builder.setPositiveText(activity.getString(R.string.no_connection_to_server_retry));
            builder.setPositiveColor(R.color.dialogErrorBackgroundColor);
            builder.showPositiveButton();
            builder.setNegativeText(activity.getString(R.string.no_connection_to_server_cancel));
            builder.setNegativeColor(R.color.dialogErrorBackgroundColor);
            builder.showNegativeButton();
            builder.setPositiveListener(new DialogChoiceListener(activity, 8));
            builder.setNegativeListener(new ActionDispatcher(19));
            builder.show();
        }
    }


    @Override
    public final void onResume(){
        super.onResume();

        // Runs on every resume. A raised flag with an empty message shows nothing and stays
        // raised, so a later non-empty pendingMessage is still shown on the next resume.
        if(hasPendingMessage){
            if(!pendingMessage.equals("")){

                // Uses the static activity set in onCreateView rather than getActivity().
                AppUtils.showVotingDialog(activity, unitData, pendingMessage);

                hasPendingMessage = false;

                pendingMessage = "";
            }
        }
    }

    @Override
    public final void onDestroy(){
        // Removes queued messages with what 1 from the timer's handler, so none of them runs after
        // destruction, then clears the field so the next showUnitData starts a new countdown. The
        // RefreshCountdownTimer stored in the field is read here through its CountdownTimer type.
        CountdownTimer timer = ItemFragment.countdownTimer;
        if(timer != null){
            timer.handler.removeMessages(1);
            ItemFragment.countdownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Reads the "date_emerg" array into EmergencyDate entries. emerg_from and emerg_to are
     * optional: each has its own try, so a missing one leaves that field as EmergencyDate created
     * it, and the unknown-mode methods test the from-date for null. emerg_reason is required; a
     * missing reason, like a missing array, ends parsing, and the list built so far is returned,
     * possibly empty.
     */
    public static ArrayList parseEmergencyDates(JSONObject object){
        ArrayList arrayList = new ArrayList<>();

        try {
            JSONArray datesArray = object.getJSONArray("date_emerg");

            for(int j = 0; j < datesArray.length(); j++){
                JSONObject dateObject = datesArray.getJSONObject(j);

                EmergencyDate emergencyDate = new EmergencyDate();

                try{ emergencyDate.fromDate = dateObject.getString("emerg_from"); }
                catch(Exception ex){ }

                try{ emergencyDate.toDate = dateObject.getString("emerg_to"); }
                catch(Exception ex){ }

                emergencyDate.reason = dateObject.getString("emerg_reason");

                arrayList.add(emergencyDate);
            }
        } catch (Exception ex){ }

        return arrayList;
    }// Get emergency dates

    /**
     * Reads "date_normal" into DateRange entries, requiring both date_from and date_to. The first
     * entry missing either one stops the loop and earlier entries are kept; a missing array
     * returns an empty list.
     */
    public static ArrayList parseNormalDates(JSONObject object){
        ArrayList arrayList = new ArrayList<>();

        try {
            JSONArray datesArray = object.getJSONArray("date_normal");
            for(int j = 0; j < datesArray.length(); j++){
                JSONObject dateObject = datesArray.getJSONObject(j);

                DateRange dateRange = new DateRange();
                dateRange.dateFrom = dateObject.getString("date_from");
                dateRange.dateTo = dateObject.getString("date_to");

                arrayList.add(dateRange);
            }
        } catch (Exception ex){ }

        return arrayList;
    }// Get normal dates

    /**
     * Preconditions: unitData must be set, with a non-null status and unitStatus and at least two
     * directions, and the views must be bound by onCreateView. Status is compared after
     * toUpperCase, so "open" and "Open" both count as open. Types 1, 2 and 3 select the tunnel,
     * bridge and ferry resources. Any other type leaves the earlier backgrounds and texts in
     * place.
     */
    public static void showUnitData(){

        // Show generic data
        if(ViewUtils.prefEquals(AppGlobals.preferences, "Lang", "", "ar")) titleText.setText(unitData.nameAr);
        else titleText.setText(unitData.nameEn);

        // The three type pairs are separate if statements, but only the pair whose type matches
        // sets itemDataText; a type outside 1 to 3 leaves the previous text.
        if(unitData.type == 3 && unitData.status.toUpperCase().equals("OPEN"))
            itemDataText.setText(activity.getString(R.string.item_fragment_ferryboat_is_opened));
        else if(unitData.type == 3 && !unitData.status.toUpperCase().equals("OPEN"))
            itemDataText.setText(activity.getString(R.string.item_fragment_ferryboat_is_closed));
        if(unitData.type == 2 && unitData.status.toUpperCase().equals("OPEN"))
            itemDataText.setText(activity.getString(R.string.item_fragment_bridge_is_opened));
        else if(unitData.type == 2 && !unitData.status.toUpperCase().equals("OPEN"))
            itemDataText.setText(activity.getString(R.string.item_fragment_bridge_is_closed));
        if(unitData.type == 1 && unitData.status.toUpperCase().equals("OPEN"))
            itemDataText.setText(activity.getString(R.string.item_fragment_tunnel_is_opened));
        else if(unitData.type == 1 && !unitData.status.toUpperCase().equals("OPEN"))
            itemDataText.setText(activity.getString(R.string.item_fragment_tunnel_is_closed));

        workingTimesTitle.setText(activity.getString(R.string.txt_item_fragment_layout_workingtimes));

        roadToItemButton.setText(activity.getString(R.string.btn_item_fragment_layout_roadtoitem));

        // The favorite flag is recomputed on each render from AppUtils.isFavorite, with the id
        // passed as a String; the delayed runnable near the end of this method reads it.
        if(AppUtils.isFavorite("" + unitData.id)){
            unitData.favorite = true;
            favoriteIcon.setImageResource(R.drawable.toolbar_favorited);
        }else{
            unitData.favorite = false;
            favoriteIcon.setImageResource(R.drawable.toolbar_favorite);
        }

        // Status card
        if(unitData.status.toUpperCase().equals("OPEN")){
            // Open gets the green car and the open card half; any other status after upper-casing,
            // such as "CLOSED", takes the red pair below.
            largeRecFirstCar.setImageResource(R.drawable.car_icon_green);

            largeRecSecondPart.setBackgroundResource(R.drawable.item_status_card_part2_open);

        }else{
            largeRecFirstCar.setImageResource(R.drawable.car_icon_red);

            largeRecSecondPart.setBackgroundResource(R.drawable.item_status_card_part2_closed);
        }

        // Is item ferryboat, tunnel or bridge ?
        roadToItemButton.setBackgroundResource(R.drawable.road_to_item_bg);

        // Each known type overrides the generic road-button text set above and picks its upper
        // area, working-times card and status-bar colour; the button background was reset to the
        // same drawable just before, for every type.
        if(unitData.type == 3){
            largeRecFirstPart.setBackgroundResource(R.drawable.ferry_status_card_part1);

            roadToItemButton.setText(activity.getString(R.string.btn_item_fragment_layout_roadtoferryboat));

            iconsContainer.setBackgroundResource(R.drawable.ferry_upper_area);

            workingTimesContainer.setBackgroundResource(R.drawable.ferry_workingtimes_card);

            AppUtils.setStatusBarColor(activity, activity.getResources().getColor(R.color.item_statusbar_ferry_color));

        }else if(unitData.type == 2){
            largeRecFirstPart.setBackgroundResource(R.drawable.bridge_status_card_part1);

            roadToItemButton.setText(activity.getString(R.string.btn_item_fragment_layout_roadtobridge));

            iconsContainer.setBackgroundResource(R.drawable.bridge_upper_area);

            workingTimesContainer.setBackgroundResource(R.drawable.bridge_workingtimes_card);

            AppUtils.setStatusBarColor(activity, activity.getResources().getColor(R.color.item_statusbar_bridge_color));

        }else if(unitData.type == 1){
            largeRecFirstPart.setBackgroundResource(R.drawable.tunnel_status_card_part1);

            roadToItemButton.setText(activity.getString(R.string.btn_item_fragment_layout_roadtotunnel));

            iconsContainer.setBackgroundResource(R.drawable.tunnel_upper_area);

            workingTimesContainer.setBackgroundResource(R.drawable.tunnel_workingtimes_card);

            AppUtils.setStatusBarColor(activity, activity.getResources().getColor(R.color.item_statusbar_tunnel_color));
        }


        /**
         * Depending on the remaining time, run the countdown timer or just set the text.
         */
        if(unitData.allTimeSecond > 0){

            // Positive remaining time: the second line reads "to close" when the status is open
            // and "to open" otherwise, and the message container is hidden in favour of the
            // countdown texts.
            timeRemainingText1.setText(activity.getString(R.string.txt_item_fragment_layout_timeremaining_text));

            if(unitData.status.toUpperCase().equals("OPEN"))
                timeRemainingText2.setText(activity.getString(R.string.txt_item_fragment_layout_timeremaining_to_close));
            else timeRemainingText2.setText(activity.getString(R.string.txt_item_fragment_layout_timeremaining_to_open));

            remainingMessageContainer.setVisibility(View.GONE);

            remainingMessage.setVisibility(View.GONE);

            timeRemainingText1.setVisibility(View.VISIBLE);

            timeRemainingText2.setVisibility(View.VISIBLE);

            timeRemainingMinutes.setVisibility(View.VISIBLE);

            timeRemainingSeconds.setVisibility(View.VISIBLE);

            // allTimeSecond is in seconds. The ring shows the seconds within the current minute,
            // as each countdown tick does. For example, 135 remaining seconds gives progress 15
            // on a maximum of 60.
            int seconds = unitData.allTimeSecond % 60;

            seekBar.setMax(60);

            seekBar.setProgress(seconds);

            seekBar.setEnabled(false);

            seekBar.setPointerColor(activity.getResources().
                    getColor(R.color.seekbar_item_fragment_layout_remaining_times_pointerColor));

            // Whole milliseconds for the timer: 135 remaining seconds gives 135000.
            long remainingMillis = unitData.allTimeSecond * 1000;

            // A timer that is already running is kept, so a later render with a new
            // allTimeSecond does not restart the countdown; only onDestroy clears it. The seek
            // bar is mirrored only at the moment the timer is created.
            if(countdownTimer == null){
                seekBar.setScaleX(-1);
                // The timer receives the millisecond count cast back to int and is started before
                // it is stored, so countdownTimer is set only once a timer is running.
                RefreshCountdownTimer timer = new RefreshCountdownTimer((int) remainingMillis);
                timer.start();
                countdownTimer = timer;
            }
        }else{
            // No time remaining: the countdown views are hidden and the message container takes
            // their place. The ring is set to 99 of 100 here and set again by status below.
            seekBar.setProgress(99);

            seekBar.setMax(100);

            seekBar.setEnabled(false);

            timeRemainingText1.setVisibility(View.GONE);

            timeRemainingText2.setVisibility(View.GONE);

            timeRemainingMinutes.setVisibility(View.GONE);

            timeRemainingSeconds.setVisibility(View.GONE);

            remainingMessageContainer.setVisibility(View.VISIBLE);

            remainingMessage.setVisibility(View.VISIBLE);

            // The all-day sentence is used only for an open unit whose unitStatus is NORMAL_ALLDAY
            // or EMERG_ALLDAY, and the same sentence goes into both workingTimesData and
            // remainingMessage. Every other case shows a bold dash placeholder.
            if(unitData.status.toUpperCase().equals("OPEN") &&
               (unitData.unitStatus.equals("NORMAL_ALLDAY") ||
                unitData.unitStatus.equals("EMERG_ALLDAY"))){

                if(unitData.type == 3){
                    workingTimesData.setText(activity.getString(R.string.txt_item_fragment_layout_workingtimesdata_open_ferryboat_name) +
                            " " + activity.getString(R.string.txt_item_fragment_layout_workingtimesdata_open_ferryboat));

                    remainingMessage.setText(activity.getString(R.string.txt_item_fragment_layout_workingtimesdata_open_ferryboat_name) +
                            " " + activity.getString(R.string.txt_item_fragment_layout_workingtimesdata_open_ferryboat));

                }else if(unitData.type == 2){
                    workingTimesData.setText(activity.getString(R.string.txt_item_fragment_layout_workingtimesdata_open_bridge_name) +
                            " " + activity.getString(R.string.txt_item_fragment_layout_workingtimesdata_open_bridge_tunnel));

                    remainingMessage.setText(activity.getString(R.string.txt_item_fragment_layout_workingtimesdata_open_bridge_name) +
                            " " + activity.getString(R.string.txt_item_fragment_layout_workingtimesdata_open_bridge_tunnel));

                }else if(unitData.type == 1){
                    workingTimesData.setText(activity.getString(R.string.txt_item_fragment_layout_workingtimesdata_open_tunnel_name) +
                            " " + activity.getString(R.string.txt_item_fragment_layout_workingtimesdata_open_bridge_tunnel));

                    remainingMessage.setText(activity.getString(R.string.txt_item_fragment_layout_workingtimesdata_open_tunnel_name) +
                            " " + activity.getString(R.string.txt_item_fragment_layout_workingtimesdata_open_bridge_tunnel));
                }

            }else{
                remainingMessage.setTypeface(AppGlobals.boldTypeface);
                remainingMessage.setText("----------");
            }

            // Open leaves the ring nearly full, 99 of 100, with the progress colour on the
            // pointer; closed empties it to 0 with the closed colour.
            if(unitData.status.toUpperCase().equals("OPEN")){
                seekBar.setProgress(99);

                seekBar.setMax(100);

                seekBar.setPointerColor(activity.getResources().
                        getColor(R.color.seekbar_item_fragment_layout_remaining_times_progressColor));

            }else{
                seekBar.setProgress(0);

                seekBar.setPointerColor(activity.getResources().
                        getColor(R.color.time_remaining_background_closed_solid_color));
            }
        }

        // Every drawer item is deselected and the drawer adapter refreshed, then MainActivity's
        // tabs are hidden.
        for(int i = 0; i < AppGlobals.drawerItems.size(); i++)
            ((DrawerItem) AppGlobals.drawerItems.get(i)).selected = false;
        MainActivity.drawerAdapter.notifyDataSetChanged();
        MainActivity.setTabsVisible(false);


        // Direction 1 & 2
        direction1Caution.setVisibility(View.GONE);

        direction2Caution.setVisibility(View.GONE);

        // Each direction's densityName is matched against fixed labels, one Arabic and one English
        // for each level. Closed shows the caution icon and a sentence with the car count between
        // two parts; high, medium and low show a level label followed by the count, so "Medium
        // Density" with carCount 12 gives the medium label plus " 12". An unmatched name leaves
        // the text and background unchanged.
        if(unitData.directions.get(0).densityName.equals("مغلق") ||
           unitData.directions.get(0).densityName.equals("Closed")){
            direction1Caution.setVisibility(View.VISIBLE);
            direction1Text.setText(activity.getString(R.string.item_fragment_layout_cars_direction_is_closed1) +
            " " + unitData.directions.get(0).carCount + " " +
            activity.getString(R.string.item_fragment_layout_cars_direction_is_closed2));

            direction1Line.setBackgroundResource(R.drawable.item_fragment_density_view_closed_bg);

        }else{
            if(unitData.directions.get(0).densityName.equals("كثافة مرتفعة") ||
               unitData.directions.get(0).densityName.equals("High Density")){
                direction1Text.setText(activity.getString(R.string.item_fragment_layout_cars_density_high) +
                " " + unitData.directions.get(0).carCount);

                direction1Line.setBackgroundResource(R.drawable.item_fragment_density_view_high_bg);

            }else if(unitData.directions.get(0).densityName.equals("كثافة متوسطة") ||
                     unitData.directions.get(0).densityName.equals("Medium Density")){
                direction1Text.setText(activity.getString(R.string.item_fragment_layout_cars_density_meduim) +
                " " + unitData.directions.get(0).carCount);

                direction1Line.setBackgroundResource(R.drawable.item_fragment_density_view_normal_bg);

            }else if(unitData.directions.get(0).densityName.equals("كثافة منخفضة") ||
                     unitData.directions.get(0).densityName.equals("Low Density")){
                direction1Text.setText(activity.getString(R.string.item_fragment_layout_cars_density_low) +
                " " + unitData.directions.get(0).carCount);

                direction1Line.setBackgroundResource(R.drawable.item_fragment_density_view_low_bg);
            }
        }

        // Same matching for the second direction; unitData.directions needs at least two entries,
        // or get(1) throws.
        if(unitData.directions.get(1).densityName.equals("مغلق") ||
           unitData.directions.get(1).densityName.equals("Closed")){
            direction2Caution.setVisibility(View.VISIBLE);
            direction2Text.setText(activity.getString(R.string.item_fragment_layout_cars_direction_is_closed1) +
            " " + unitData.directions.get(1).carCount + " " +
            activity.getString(R.string.item_fragment_layout_cars_direction_is_closed2));

            direction2Line.setBackgroundResource(R.drawable.item_fragment_density_view_closed_bg);

        }else{
            if(unitData.directions.get(1).densityName.equals("كثافة مرتفعة") ||
               unitData.directions.get(1).densityName.equals("High Density")){
                direction2Text.setText(activity.getString(R.string.item_fragment_layout_cars_density_high) +
                " " + unitData.directions.get(1).carCount);

                direction2Line.setBackgroundResource(R.drawable.item_fragment_density_view_high_bg);

            }else if(unitData.directions.get(1).densityName.equals("كثافة متوسطة") ||
                     unitData.directions.get(1).densityName.equals("Medium Density")){
                direction2Text.setText(activity.getString(R.string.item_fragment_layout_cars_density_meduim) +
                " " + unitData.directions.get(1).carCount);

                direction2Line.setBackgroundResource(R.drawable.item_fragment_density_view_normal_bg);

            }else if(unitData.directions.get(1).densityName.equals("كثافة منخفضة") ||
                     unitData.directions.get(1).densityName.equals("Low Density")){
                direction2Text.setText(activity.getString(R.string.item_fragment_layout_cars_density_low) +
                " " + unitData.directions.get(1).carCount);

                direction2Line.setBackgroundResource(R.drawable.item_fragment_density_view_low_bg);
            }
        }

        // Density container background
        if(unitData.type == 3)
            densityContainer.setBackgroundResource(R.drawable.ferry_density_card);
        else if(unitData.type == 2)
            densityContainer.setBackgroundResource(R.drawable.bridge_density_card);
        else if(unitData.type == 1)
            densityContainer.setBackgroundResource(R.drawable.tunnel_density_card);


        // ui handlers
        try{ if(MainActivity.fromNotification) MainActivity.homeInfoContainer.setVisibility(View.INVISIBLE); }
        catch(Exception ex){ }

        // MainActivity.fromNotification is read here and in the check above before it is cleared
        // at the end of this block, so both reads must stay ahead of the reset. The delayed
        // runnable is posted only when all of these hold: the unit is a favorite, AppGlobals.shareScreen equals 1,
        // no new updates are pending, the screen was not opened from a notification, and
        // "newUpdatesShowed" is already "true". newUpdatesPending is reset on every pass, whether
        // or not the runnable was posted.
        try{
            if(unitData.favorite && AppGlobals.shareScreen == 1 && !newUpdatesPending && !MainActivity.fromNotification){
                if(AppGlobals.preferences.getString("newUpdatesShowed", "false").equals("true"))
                    new Handler().postDelayed(new ActionRunnable(3), 150L);
            }

            newUpdatesPending = false;

            if(MainActivity.fromNotification) MainActivity.fromNotification = false;
        }
        catch(Exception ex){ }


        // Click handlers
        favoriteContainer.setOnClickListener(new ItemClickListener(6));

        // Listeners are created again on each render and replace the earlier ones.
        // ItemClickListener takes one code per view, codes 0 to 8 here, with favoriteContainer and
        // favoriteIcon on separate codes, while actionButton2 uses ButtonClickListener with code
        // 29.
        favoriteIcon.setOnClickListener(new ItemClickListener(7));

        actionButton1.setOnClickListener(new ItemClickListener(8));

        actionButton2.setOnClickListener(new ButtonClickListener(29));

        actionButton3.setOnClickListener(new ItemClickListener(0));

        roadToItemButton.setOnClickListener(new ItemClickListener(1));

        shadowLayout.setOnClickListener(new ItemClickListener(2));

        unitStatusButton.setOnClickListener(new ItemClickListener(3));

        densityVoteButton.setOnClickListener(new ItemClickListener(4));

        densityContainer.setOnClickListener(new ItemClickListener(5));


        // Working modes -> (UNKNOWN_ALLDAY, UNKNOWN_INTERVAL, NORMAL_ALLDAY, NORMAL_INTERVALS, EMERG_ALLDAY, EMERG_INTERVALS, EMERG_WORKING)
        String workingMode = unitData.unitStatus;
        // A unitStatus that matches none of the seven modes leaves the working-times card as it
        // was; a null one makes the switch throw.
        showWorkingTimes(activity, workingMode);


        // Handle tapTargets
        try{ ArrayList announcements = AppGlobals.unitAnnouncements;
            // The announcement runnable is posted after 100 ms only when the first announcement is
            // non-null. An empty list throws IndexOutOfBoundsException on get(0), which the catch
            // swallows, so nothing is posted.
            if(announcements != null && announcements.get(0) != null)
            new Handler().postDelayed(new ActionRunnable(2), 100L);}
        catch(Exception ex){ }

        // The new-updates tap target appears while "newUpdatesShowed" is not "true", which
        // includes a missing preference because the default is "false". The delayed favorite
        // runnable above needs "true", so a single render triggers at most one of the two.
        try{ if(!AppGlobals.preferences.getString("newUpdatesShowed", "false").equals("true"))
            showNewUpdatesTapTarget(activity, activity.getString(R.string.show_updates_info_floating_menu_title),
            activity.getString(R.string.show_updates_info_floating_menu_message)); }
        catch(Exception ex){ }
    }// Show & handle item data


    /**
     * Show hidden loading view or not.
     *
     * @param show
     */
    public static void showLoading(boolean show){
        // The show branch hides the whole page, then makes the header visible again and colours it
        // from unit, so only the header and the spinner are on screen while loading. Everything
        // from the burger icon on sits in one try: if unit is null, unit.type throws and the rest
        // of the header styling is skipped, but the header views already made visible stay
        // visible.
        if(show){
            MainActivity.burgerIcon.setVisibility(View.GONE);

            iconsContainer.setVisibility(View.GONE);

            titleText.setVisibility(View.GONE);

            largeRecContainer.setVisibility(View.GONE);

            densityContainer.setVisibility(View.GONE);

            timesContainer.setVisibility(View.GONE);

            roadToItemButton.setVisibility(View.GONE);

            floatingButtonsMenu.setVisibility(View.GONE);

            votingMenu.setVisibility(View.GONE);

            try{ MainActivity.burgerIcon.setVisibility(View.VISIBLE);

                iconsContainer.setVisibility(View.VISIBLE);

                favoriteIcon.setVisibility(View.VISIBLE);

                titleText.setVisibility(View.VISIBLE);

                if(unit.type == 3){
                    AppUtils.setStatusBarColor(activity, activity.getResources().getColor(R.color.item_statusbar_ferry_color));

                    iconsContainer.setBackgroundResource(R.drawable.ferry_upper_area);

                }else if(unit.type == 2){
                    AppUtils.setStatusBarColor(activity, activity.getResources().getColor(R.color.item_statusbar_bridge_color));

                    iconsContainer.setBackgroundResource(R.drawable.bridge_upper_area);

                }else if(unit.type == 1){
                    AppUtils.setStatusBarColor(activity, activity.getResources().getColor(R.color.item_statusbar_tunnel_color));

                    iconsContainer.setBackgroundResource(R.drawable.tunnel_upper_area);
                }

                // The title follows "Lang": the Arabic name for "ar", the English name for
                // anything else.
                if(AppGlobals.preferences.getString("Lang", "").equals("ar")) titleText.setText(unit.nameAr);
                else titleText.setText(unit.nameEn);
            }
            catch(Exception ex){ }

            // The spinner is shown and started after the header, whatever happened in the try
            // above.
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
        }else{
            // Reveals every section hidden by the show branch, plus the favorite icon, then stops
            // and hides the spinner.
            MainActivity.burgerIcon.setVisibility(View.VISIBLE);

            iconsContainer.setVisibility(View.VISIBLE);

            favoriteIcon.setVisibility(View.VISIBLE);

            titleText.setVisibility(View.VISIBLE);

            largeRecContainer.setVisibility(View.VISIBLE);

            densityContainer.setVisibility(View.VISIBLE);

            timesContainer.setVisibility(View.VISIBLE);

            roadToItemButton.setVisibility(View.VISIBLE);

            floatingButtonsMenu.setVisibility(View.VISIBLE);

            votingMenu.setVisibility(View.VISIBLE);

            loadingView.stop();
            loadingView.setVisibility(View.GONE);
        }
    }


    /**
     * Show the emergency or normal dates and times if the item is opened or closed by them.
     *
     * @param activity
     * @param workingMode
     */
    public static void showWorkingTimes(Activity activity, String workingMode){

        // Matches the exact upper-case mode string. Unlike the "OPEN" checks elsewhere, nothing is
        // upper-cased first, so "normal_allday" matches no case here.
        switch(workingMode){

            case"UNKNOWN_ALLDAY":
                forUnknownAllDay(activity);
                break;

            case"UNKNOWN_INTERVAL":
                forUnknownInterval(activity);
                break;

            case"NORMAL_ALLDAY":
                forNormalAllDay(activity);
                break;

            case"NORMAL_INTERVALS":
                forNormalIntervals(activity);
                break;

            case"EMERG_ALLDAY":
                forEmergAllDay(activity);
                break;

            case"EMERG_INTERVALS":
                forEmergIntervals(activity);
                break;

            case"EMERG_WORKING":
                forEmergWorking(activity);
                break;
        }
    }// Working times


    /**
     * When the unit works by normal intervals with an emergency period,
     * show the intervals and the emergency text.
     *
     * @param activity
     */
    private static void forEmergIntervals(Activity activity){
        workingTimesData.setVisibility(View.GONE);

        workingTimesRecycler.setVisibility(View.VISIBLE);

        emergText.setVisibility(View.VISIBLE);

        emergCaution.setVisibility(View.VISIBLE);

        // Set working times
        if(unitData.getMode().toUpperCase().equals("OPEN"))
            adapter = new WorkingTimeAdapter(activity, unitData.getNormalDates());
        else adapter = new WorkingTimeAdapter(unitData.getNormalDates(), activity, 0);

        // The adapter constructor depends on getMode(): "OPEN" after upper-casing uses the
        // (activity, dates) form, and any other mode uses the (dates, activity, 0) form. The
        // shared layoutManager is attached before the adapter.
        workingTimesRecycler.setLayoutManager(layoutManager);
        workingTimesRecycler.setAdapter(adapter);

        //Populate text
        try{
            // Only the first emergency entry is used. Both times are parsed with the English
            // format and printed with the localized one; a missing entry, a null time or an
            // unparseable string throws into the empty catch and leaves emergText with its
            // previous text.
            Date fromDate = englishTimeFormat.parse(unitData.getEmergencyDates().get(0).getFromDate());
            Date toDate = englishTimeFormat.parse(unitData.getEmergencyDates().get(0).toDate);

            // Mode "EMERG" picks the is-closed wording, and any other mode the will-be-closed
            // wording. Each type adds its own noun, and the ferry is-closed sentence uses the p2_1
            // part where bridge and tunnel use p2. From "10:00 PM" to "06:00 AM", the sentence
            // joins p1, noun, p2, both localized times with p3 between them, then p4 and the
            // reason, with spaces.
            if(unitData.getMode().toUpperCase().equals("EMERG")){

                switch(unitData.getType()){

                    case 3:
                        emergText.setText(activity.getString(R.string.item_fragment_is_closed_p1) + " " + activity.getString(R.string.item_fragment_is_closed_ferryboat) +
                                        " " + activity.getString(R.string.item_fragment_is_closed_p2_1) + " " + localizedTimeFormat.format(fromDate) + " " + activity.getString(R.string.item_fragment_is_closed_p3) + " " +
                                        localizedTimeFormat.format(toDate) + " " + activity.getString(R.string.item_fragment_is_closed_p4) + " " + unitData.getEmergencyDates().get(0).getReason());
                        break;

                    case 2:
                        emergText.setText(activity.getString(R.string.item_fragment_is_closed_p1) + " " + activity.getString(R.string.item_fragment_is_closed_bridge) +
                                        " " + activity.getString(R.string.item_fragment_is_closed_p2) + " " + localizedTimeFormat.format(fromDate) + " " + activity.getString(R.string.item_fragment_is_closed_p3) + " " +
                                        localizedTimeFormat.format(toDate) + " " + activity.getString(R.string.item_fragment_is_closed_p4) + " " + unitData.getEmergencyDates().get(0).getReason());
                        break;

                    case 1:
                        emergText.setText(activity.getString(R.string.item_fragment_is_closed_p1) + " " + activity.getString(R.string.item_fragment_is_closed_tunnel) +
                                        " " + activity.getString(R.string.item_fragment_is_closed_p2) + " " + localizedTimeFormat.format(fromDate) + " " + activity.getString(R.string.item_fragment_is_closed_p3) + " " +
                                        localizedTimeFormat.format(toDate) + " " + activity.getString(R.string.item_fragment_is_closed_p4) + " " + unitData.getEmergencyDates().get(0).getReason());
                        break;
                }
            }else{

                switch(unitData.getType()){

                    case 3:
                        emergText.setText(activity.getString(R.string.item_fragment_will_be_closed_p1) + " " + activity.getString(R.string.item_fragment_will_be_closed_ferryboat) +
                                        " " + activity.getString(R.string.item_fragment_will_be_closed_p2) + " " + localizedTimeFormat.format(fromDate) + " " + activity.getString(R.string.item_fragment_will_be_closed_p3) + " " +
                                        localizedTimeFormat.format(toDate) + " " + activity.getString(R.string.item_fragment_will_be_closed_p4) + " " + unitData.getEmergencyDates().get(0).getReason());
                        break;

                    case 2:
                        emergText.setText(activity.getString(R.string.item_fragment_will_be_closed_p1) + " " + activity.getString(R.string.item_fragment_will_be_closed_bridge) +
                                        " " + activity.getString(R.string.item_fragment_will_be_closed_p2) + " " + localizedTimeFormat.format(fromDate) + " " + activity.getString(R.string.item_fragment_will_be_closed_p3) + " " +
                                        localizedTimeFormat.format(toDate) + " " + activity.getString(R.string.item_fragment_will_be_closed_p4) + " " + unitData.getEmergencyDates().get(0).getReason());
                        break;

                    case 1:
                        emergText.setText(activity.getString(R.string.item_fragment_will_be_closed_p1) + " " + activity.getString(R.string.item_fragment_will_be_closed_tunnel) +
                                        " " + activity.getString(R.string.item_fragment_will_be_closed_p2) + " " + localizedTimeFormat.format(fromDate) + " " + activity.getString(R.string.item_fragment_will_be_closed_p3) + " " +
                                        localizedTimeFormat.format(toDate) + " " + activity.getString(R.string.item_fragment_will_be_closed_p4) + " " + unitData.getEmergencyDates().get(0).getReason());
                        break;
                }
            }
        }catch(Exception ex){ }

    }// Working times method


    /**
     * When the unit is closed for an unknown time,
     * normal intervals are viewed.
     *
     * @param activity
     */
    private static void forUnknownInterval(Activity activity){
        workingTimesData.setVisibility(View.GONE);

        workingTimesRecycler.setVisibility(View.VISIBLE);

        emergText.setVisibility(View.VISIBLE);

        emergCaution.setVisibility(View.VISIBLE);

        // Set working times
        if(unitData.getMode().toUpperCase().equals("OPEN"))
            adapter = new WorkingTimeAdapter(activity, unitData.getNormalDates());
        else adapter = new WorkingTimeAdapter(unitData.getNormalDates(), activity, 0);

        // The adapter is chosen by getMode() exactly as in forEmergIntervals.
        workingTimesRecycler.setLayoutManager(layoutManager);
        workingTimesRecycler.setAdapter(adapter);

        //Populate text
        switch(unitData.getType()){

            case 3:
                // Unlike the emergency methods, get(0) here is outside any try, so
                // getEmergencyDates() must hold at least one entry. A null from-date gives the
                // unknown-close sentence built with ViewUtils.appendString, plus the reason; a set
                // from-date adds the localized start time, and one that fails to parse falls back
                // to the same unknown-close sentence. The bridge and tunnel cases below repeat
                // this with their own strings.
                if(unitData.getEmergencyDates().get(0).getFromDate() == null){
                    StringBuilder builder = new StringBuilder();
                    ViewUtils.appendString(activity, R.string.item_fragment_unknown_close_ferry, builder, " ");
                    emergText.setText(builder.append(unitData.getEmergencyDates().get(0).getReason()).toString());

                }else{
                    try{
                        emergText.setText(activity.getString(R.string.item_fragment_unknown_close_ferry_from_p1) +
                                       " " + localizedTimeFormat.format(englishTimeFormat.parse(unitData.getEmergencyDates().get(0)
                                       .getFromDate())) + " " + activity.getString(R.string.item_fragment_unknown_close_from_p2) +
                                       " " + unitData.getEmergencyDates().get(0).getReason());
                    }catch(Exception e){
                        StringBuilder builder = new StringBuilder();
                        ViewUtils.appendString(activity, R.string.item_fragment_unknown_close_ferry, builder, " ");
                        emergText.setText(builder.append(unitData.getEmergencyDates().get(0).getReason()).toString());
                    }
                }
                break;

            case 2:
                if(unitData.getEmergencyDates().get(0).getFromDate() == null){
                    StringBuilder builder = new StringBuilder();
                    ViewUtils.appendString(activity, R.string.item_fragment_unknown_close_bridge, builder, " ");
                    emergText.setText(builder.append(unitData.getEmergencyDates().get(0).getReason()).toString());

                }else{
                    try{
                        emergText.setText(activity.getString(R.string.item_fragment_unknown_close_bridge_from_p1) +
                                " " + localizedTimeFormat.format(englishTimeFormat.parse(unitData.getEmergencyDates().get(0)
                                .getFromDate())) + " " + activity.getString(R.string.item_fragment_unknown_close_from_p2) +
                                " " + unitData.getEmergencyDates().get(0).getReason());
                    }catch(Exception e){
                        StringBuilder builder = new StringBuilder();
                        ViewUtils.appendString(activity, R.string.item_fragment_unknown_close_bridge, builder, " ");
                        emergText.setText(builder.append(unitData.getEmergencyDates().get(0).getReason()).toString());
                    }
                }
                break;

            case 1:
                if(unitData.getEmergencyDates().get(0).getFromDate() == null){
                    StringBuilder builder = new StringBuilder();
                    ViewUtils.appendString(activity, R.string.item_fragment_unknown_close_tunnel, builder, " ");
                    emergText.setText(builder.append(unitData.getEmergencyDates().get(0).getReason()).toString());

                }else{
                    try{
                        emergText.setText(activity.getString(R.string.item_fragment_unknown_close_tunnel_from_p1) +
                                " " + localizedTimeFormat.format(englishTimeFormat.parse(unitData.getEmergencyDates().get(0)
                                .getFromDate())) + " " + activity.getString(R.string.item_fragment_unknown_close_from_p2) +
                                " " + unitData.getEmergencyDates().get(0).getReason());
                    }catch(Exception e){
                        StringBuilder builder = new StringBuilder();
                        ViewUtils.appendString(activity, R.string.item_fragment_unknown_close_tunnel, builder, " ");
                        emergText.setText(builder.append(unitData.getEmergencyDates().get(0).getReason()).toString());
                    }
                }
                break;
        }

    }// Working times method


    /**
     * When the unit is closed for an unknown time,
     * the all day working text is viewed.
     *
     * @param activity
     */
    private static void forUnknownAllDay(Activity activity){

        // Set working times
        workingTimesData.setVisibility(View.VISIBLE);
        workingTimesRecycler.setVisibility(View.GONE);
        emergText.setVisibility(View.VISIBLE);
        emergCaution.setVisibility(View.VISIBLE);

        // The all-day sentence replaces the interval list. The ferry text joins a name part and a
        // ferry part, while bridge and tunnel set only the shared bridge_tunnel part without a
        // name. The emergency sentence follows the same null-date and parse-failure rules as
        // forUnknownInterval, and it also needs at least one emergency entry.
        switch(unitData.getType()){

            case 3:
                workingTimesData.setText(activity.getString(R.string.txt_item_fragment_layout_workingtimesdata_open_ferryboat_name) + " " +
                activity.getString(R.string.txt_item_fragment_layout_workingtimesdata_open_ferryboat));

                if (unitData.getEmergencyDates().get(0).getFromDate() == null) {
                    StringBuilder builder = new StringBuilder();
                    ViewUtils.appendString(activity, R.string.item_fragment_unknown_close_ferry, builder, " ");
                    emergText.setText(builder.append(unitData.getEmergencyDates().get(0).getReason()).toString());
                } else {
                    try {
                        emergText.setText(activity.getString(R.string.item_fragment_unknown_close_ferry_from_p1) + " " +
                                localizedTimeFormat.format(englishTimeFormat.parse(unitData.getEmergencyDates().get(0).getFromDate())) +
                                " " + activity.getString(R.string.item_fragment_unknown_close_from_p2) + " " +
                                unitData.getEmergencyDates().get(0).getReason());
                    } catch (Exception e) {
                        StringBuilder builder = new StringBuilder();
                        ViewUtils.appendString(activity, R.string.item_fragment_unknown_close_ferry, builder, " ");
                        emergText.setText(builder.append(unitData.getEmergencyDates().get(0).getReason()).toString());
                    }

                }
                break;

            case 2:
                workingTimesData.setText(activity.getString(R.string.txt_item_fragment_layout_workingtimesdata_open_bridge_tunnel));

                if (unitData.getEmergencyDates().get(0).getFromDate() == null) {
                    StringBuilder builder = new StringBuilder();
                    ViewUtils.appendString(activity, R.string.item_fragment_unknown_close_bridge, builder, " ");
                    emergText.setText(builder.append(unitData.getEmergencyDates().get(0).getReason()).toString());
                } else {
                    try {
                        emergText.setText(activity.getString(R.string.item_fragment_unknown_close_bridge_from_p1) + " " +
                                localizedTimeFormat.format(englishTimeFormat.parse(unitData.getEmergencyDates().get(0).getFromDate())) +
                                " " + activity.getString(R.string.item_fragment_unknown_close_from_p2) + " " +
                                unitData.getEmergencyDates().get(0).getReason());
                    } catch (Exception e) {
                        StringBuilder builder = new StringBuilder();
                        ViewUtils.appendString(activity, R.string.item_fragment_unknown_close_bridge, builder, " ");
                        emergText.setText(builder.append(unitData.getEmergencyDates().get(0).getReason()).toString());
                    }
                }
                break;

            case 1:
                workingTimesData.setText(activity.getString(R.string.txt_item_fragment_layout_workingtimesdata_open_bridge_tunnel));

                if (unitData.getEmergencyDates().get(0).getFromDate() == null) {
                    StringBuilder builder = new StringBuilder();
                    ViewUtils.appendString(activity, R.string.item_fragment_unknown_close_tunnel, builder, " ");
                    emergText.setText(builder.append(unitData.getEmergencyDates().get(0).getReason()).toString());
                } else {
                    try {
                        emergText.setText(activity.getString(R.string.item_fragment_unknown_close_tunnel_from_p1) + " " +
                                localizedTimeFormat.format(englishTimeFormat.parse(unitData.getEmergencyDates().get(0).getFromDate())) +
                                " " + activity.getString(R.string.item_fragment_unknown_close_from_p2) + " " +
                                unitData.getEmergencyDates().get(0).getReason());
                    } catch (Exception e) {
                        StringBuilder builder = new StringBuilder();
                        ViewUtils.appendString(activity, R.string.item_fragment_unknown_close_tunnel, builder, " ");
                        emergText.setText(builder.append(unitData.getEmergencyDates().get(0).getReason()).toString());
                    }
                }
                break;
        }

    }// Working times method


    /**
     * When the unit works by normal intervals with an open emergency state,
     * show the intervals and the emergency text.
     *
     * @param activity
     */
    private static void forEmergWorking(Activity activity){
        workingTimesData.setVisibility(View.GONE);

        workingTimesRecycler.setVisibility(View.VISIBLE);

        emergText.setVisibility(View.VISIBLE);

        emergCaution.setVisibility(View.VISIBLE);

        // Set working times
        if(unitData.getMode().toUpperCase().equals("OPEN"))
            adapter = new WorkingTimeAdapter(activity, unitData.getNormalDates());
        else adapter = new WorkingTimeAdapter(unitData.getNormalDates(), activity, 0);

        workingTimesRecycler.setLayoutManager(layoutManager);
        workingTimesRecycler.setAdapter(adapter);

        //Populate text
        switch(unitData.getType()){

            // No dates are read here: each type gets one fixed unknown-open sentence, and a type
            // outside 1 to 3 leaves emergText as it was.
            case 3:
                emergText.setText(activity.getString(R.string.item_fragment_unknown_open_ferry));

                break;

            case 2:
                emergText.setText(activity.getString(R.string.item_fragment_unknown_open_bridge));

                break;

            case 1:
                emergText.setText(activity.getString(R.string.item_fragment_unknown_open_tunnel));

                break;
        }

    }// Working times method


    /**
     * When the unit works all day with an emergency period,
     * display the all day working text and the emergency interval.
     *
     * @param activity
     */
    private static void forEmergAllDay(Activity activity){
        // The all-day sentence is set for each type from a name part and a shared part; only
        // afterwards is the list hidden and the sentence and emergency views shown.
        switch(unitData.getType()){

            case 3:
                workingTimesData.setText(activity.getString(R.string.txt_item_fragment_layout_workingtimesdata_open_ferryboat_name) + " " +
                activity.getString(R.string.txt_item_fragment_layout_workingtimesdata_open_ferryboat));

                break;

            case 2:
                workingTimesData.setText(activity.getString(R.string.txt_item_fragment_layout_workingtimesdata_open_bridge_name) + " " +
                activity.getString(R.string.txt_item_fragment_layout_workingtimesdata_open_bridge_tunnel));

                break;

            case 1:
                workingTimesData.setText(activity.getString(R.string.txt_item_fragment_layout_workingtimesdata_open_tunnel_name) + " " +
                activity.getString(R.string.txt_item_fragment_layout_workingtimesdata_open_bridge_tunnel));

                break;
        }

        // Set working times

        workingTimesRecycler.setVisibility(View.GONE);
        workingTimesData.setVisibility(View.VISIBLE);

        emergText.setVisibility(View.VISIBLE);

        emergCaution.setVisibility(View.VISIBLE);


        try{
            // The emergency sentence uses the same parsing and wording as forEmergIntervals; on
            // any failure emergText keeps its previous text, though it has already been made
            // visible.
            Date fromDate = englishTimeFormat.parse(unitData.getEmergencyDates().get(0).getFromDate());
            Date toDate = englishTimeFormat.parse(unitData.getEmergencyDates().get(0).toDate);

            if(unitData.getMode().toUpperCase().equals("EMERG")){

                switch(unitData.getType()){

                    case 3:
                        emergText.setText(activity.getString(R.string.item_fragment_is_closed_p1) + " " + activity.getString(R.string.item_fragment_is_closed_ferryboat) +
                                " " + activity.getString(R.string.item_fragment_is_closed_p2_1) + " " + localizedTimeFormat.format(fromDate) + " " + activity.getString(R.string.item_fragment_is_closed_p3) + " " +
                                localizedTimeFormat.format(toDate) + " " + activity.getString(R.string.item_fragment_is_closed_p4) + " " + unitData.getEmergencyDates().get(0).getReason());
                        break;

                    case 2:
                        emergText.setText(activity.getString(R.string.item_fragment_is_closed_p1) + " " + activity.getString(R.string.item_fragment_is_closed_bridge) +
                                " " + activity.getString(R.string.item_fragment_is_closed_p2) + " " + localizedTimeFormat.format(fromDate) + " " + activity.getString(R.string.item_fragment_is_closed_p3) + " " +
                                localizedTimeFormat.format(toDate) + " " + activity.getString(R.string.item_fragment_is_closed_p4) + " " + unitData.getEmergencyDates().get(0).getReason());
                        break;

                    case 1:
                        emergText.setText(activity.getString(R.string.item_fragment_is_closed_p1) + " " + activity.getString(R.string.item_fragment_is_closed_tunnel) +
                                " " + activity.getString(R.string.item_fragment_is_closed_p2) + " " + localizedTimeFormat.format(fromDate) + " " + activity.getString(R.string.item_fragment_is_closed_p3) + " " +
                                localizedTimeFormat.format(toDate) + " " + activity.getString(R.string.item_fragment_is_closed_p4) + " " + unitData.getEmergencyDates().get(0).getReason());
                        break;
                }
            }else{

                switch(unitData.getType()){

                    case 3:
                        emergText.setText(activity.getString(R.string.item_fragment_will_be_closed_p1) + " " + activity.getString(R.string.item_fragment_will_be_closed_ferryboat) +
                                " " + activity.getString(R.string.item_fragment_will_be_closed_p2) + " " + localizedTimeFormat.format(fromDate) + " " + activity.getString(R.string.item_fragment_will_be_closed_p3) + " " +
                                localizedTimeFormat.format(toDate) + " " + activity.getString(R.string.item_fragment_will_be_closed_p4) + " " + unitData.getEmergencyDates().get(0).getReason());
                        break;

                    case 2:
                        emergText.setText(activity.getString(R.string.item_fragment_will_be_closed_p1) + " " + activity.getString(R.string.item_fragment_will_be_closed_bridge) +
                                " " + activity.getString(R.string.item_fragment_will_be_closed_p2) + " " + localizedTimeFormat.format(fromDate) + " " + activity.getString(R.string.item_fragment_will_be_closed_p3) + " " +
                                localizedTimeFormat.format(toDate) + " " + activity.getString(R.string.item_fragment_will_be_closed_p4) + " " + unitData.getEmergencyDates().get(0).getReason());
                        break;

                    case 1:
                        emergText.setText(activity.getString(R.string.item_fragment_will_be_closed_p1) + " " + activity.getString(R.string.item_fragment_will_be_closed_tunnel) +
                                " " + activity.getString(R.string.item_fragment_will_be_closed_p2) + " " + localizedTimeFormat.format(fromDate) + " " + activity.getString(R.string.item_fragment_will_be_closed_p3) + " " +
                                localizedTimeFormat.format(toDate) + " " + activity.getString(R.string.item_fragment_will_be_closed_p4) + " " + unitData.getEmergencyDates().get(0).getReason());
                        break;
                }
            }
        }catch(Exception ex){ }
    }// Working times method


    /**
     * When the unit works by normal intervals,
     * show working times of intervals.
     *
     * @param activity
     */
    private static void forNormalIntervals(Activity activity){
        // The only interval mode without emergency text: the emergency views are hidden, and the
        // adapter is chosen by getMode() as in the other interval methods.
        emergText.setVisibility(View.GONE);

        emergCaution.setVisibility(View.GONE);

        workingTimesRecycler.setVisibility(View.VISIBLE);

        workingTimesData.setVisibility(View.GONE);

        // Set working times
        if(unitData.getMode().toUpperCase().equals("OPEN"))
            adapter = new WorkingTimeAdapter(activity, unitData.getNormalDates());
        else adapter = new WorkingTimeAdapter(unitData.getNormalDates(), activity, 0);

        workingTimesRecycler.setLayoutManager(layoutManager);
        workingTimesRecycler.setAdapter(adapter);

    }// Working times method


    /**
     * When the unit works normally all day,
     * show working times text.
     *
     * @param activity
     */
    private static void forNormalAllDay(Activity activity){
        // Reads no dates: only the all-day sentence for the type is shown, with the emergency
        // views hidden. A type outside 1 to 3 leaves the sentence unchanged.
        workingTimesData.setVisibility(View.VISIBLE);

        workingTimesRecycler.setVisibility(View.GONE);

        emergText.setVisibility(View.GONE);

        emergCaution.setVisibility(View.GONE);

        workingTimesData.setVisibility(View.VISIBLE);

        switch(unitData.getType()){

            case 3:
                workingTimesData.setText(activity.getString(R.string.txt_item_fragment_layout_workingtimesdata_open_ferryboat_name) + " " +
                        activity.getString(R.string.txt_item_fragment_layout_workingtimesdata_open_ferryboat));
                break;

            case 2:
                workingTimesData.setText(activity.getString(R.string.txt_item_fragment_layout_workingtimesdata_open_bridge_name) + " " +
                        activity.getString(R.string.txt_item_fragment_layout_workingtimesdata_open_bridge_tunnel));
                break;

            case 1:
                workingTimesData.setText(activity.getString(R.string.txt_item_fragment_layout_workingtimesdata_open_tunnel_name) + " " +
                        activity.getString(R.string.txt_item_fragment_layout_workingtimesdata_open_bridge_tunnel));
                break;
        }
    }// Working times method


    /**
     * Maps the screen-size bucket and a part number to a size for the tap-target builders. A
     * bucket outside the four known sizes counts as normal. Part 1 is the title text, 2 the
     * description text, 3 the radius around a floating button and 4 the radius around the density
     * area; any other part returns 20. For example, a large screen asking for part 4 gets 75.
     */
    public static int getTapTargetSize(Activity activity, int part) {
        // Screen size codes: 1 = Small, 2 = Normal, 3 = Large, 4 = XLarge
        int screenLayoutSize = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        int screenSizeCode;

        switch (screenLayoutSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                Log.e("screen Size", "Small");
                screenSizeCode = 1;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                Log.e("screen Size", "Normal");
                screenSizeCode = 2;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                Log.e("screen Size", "Large");
                screenSizeCode = 3;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                Log.e("screen Size", "XLarge");
                screenSizeCode = 4;
                break;
            default:
                screenSizeCode = 2;
        }

        switch (part) {
            case 1: // Title text size
                switch (screenSizeCode) {
                    case 1: return 18;
                    case 2: return 22;
                    case 3: return 30;
                    case 4: return 35;
                    default: return 20;
                }

            case 2: // Description text size
                switch (screenSizeCode) {
                    case 1: return 12;
                    case 2: return 15;
                    case 3: return 20;
                    case 4: return 25;
                    default: return 20;
                }

            case 3: // Target radius of the floating buttons
                switch (screenSizeCode) {
                    case 1: return 15;
                    case 2: return 20;
                    case 3: return 30;
                    case 4: return 40;
                    default: return 20;
                }

            case 4: // Target radius of the density area
                switch (screenSizeCode) {
                    case 1: return 40;
                    case 2: return 55;
                    case 3: return 75;
                    case 4: return 100;
                    default: return 20;
                }

            default:
                return 20;
        }
    }

    /**
     * Points at the whole votingMenu with the floating-button styling, and FloatingMenuTapListener
     * handles the tap. showUnitData calls it while "newUpdatesShowed" is not "true".
     */
    public static void showNewUpdatesTapTarget(Activity activity, String title, String desc){
        AppGlobals.tapTargetShown = true;
        tapTargetView = TapTargetView.showFor(activity,
                TapTarget.forView(votingMenu, title, desc)
                .outerCircleColor(R.color.colorPrimary)
                .outerCircleAlpha(0.95F)
                .targetCircleColor(android.R.color.white)
                .titleTextSize(getTapTargetSize(activity, 1))
                .titleTextColor(android.R.color.white) 
                .descriptionTextSize(getTapTargetSize(activity, 2))
                .descriptionTextColor(android.R.color.white) 
                .descriptionTextAlpha(0.78F)
                .textTypeface(AppGlobals.semiBoldTypeface)  
                .dimColor(android.R.color.black) 
                .drawShadow(true) 
                .cancelable(false)
                .tintTarget(true)
                .transparentTarget(true)
                .targetRadius(getTapTargetSize(activity, 3)),
                new FloatingMenuTapListener(activity));
    }

}
