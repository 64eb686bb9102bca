/*
 * Tests the screens a crossing's page (ItemFragment) opens: the road dialog to maps, transit
 * instructions, traffic fees, about, and density and status voting, with data from the replacement
 * server at its fixed test clock. open launches the app as a notification would and waits until
 * ItemFragment's static unitData is the requested unit. started builds whatever activity the last
 * tap started and records its controller. leave runs after every test, and also inside a test
 * before another unit is opened; it removes the fragments, destroys the recorded activities and
 * clears static state that would leak. choose, toast, openMenu and rows read dialogs, toasts and
 * lists for the assertions.
 */
package com.lantevo.crossings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionMenu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import Fragments.ItemFragment;
import androidx.transition.AppGlobals;
import models.DirectionInfo;
import network.HeaderBuilder;

/** The screens the crossing's screen opens: road, instructions, fees, about, voting. */
@RunWith(RobolectricTestRunner.class)
public class CrossingActivitiesTest {
    /**
     * The current test's MainActivity; it is static so the helpers and leave can reach it, and it
     * is null after leave.
     */
    public static MainActivity main;
    /**
     * Controllers created by started, torn down and cleared in leave.
     */
    static final List<org.robolectric.android.controller.ActivityController<?>> screens = new ArrayList<>();

    /** Opens the crossing's screen as a notification does and waits until the unit is shown. */
    public static MainActivity open(String unit) {
        // The code goes in as the "unit_code" extra, the same as a notification tap.
        main = AppRun.launch(unit);
        // The wait needs four things within 20 s: no global loading, the loading view stopped,
        // unitData present, and its id equal to the code; "" + id compares as text whatever type
        // id has.
        assertTrue("unit " + unit + " shown", AppRun.until(() -> !AppGlobals.loading && !ItemFragment.loadingView.isStart()
                && ItemFragment.unitData != null && ("" + ItemFragment.unitData.id).equals(unit), 20000));
        return main;
    }

    /** Leaves the crossing's screen (its fragment is destroyed, as when the app moves on). */
    @After
    public void leave() {
        if (main != null) {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Each removal runs at once and is not refused if the activity's state was already
                // saved.
                main.getSupportFragmentManager().beginTransaction().remove(f).commitNowAllowingStateLoss();
            }
            main = null;
        }
        for (org.robolectric.android.controller.ActivityController<?> screen : screens) {
            // Each controller is paused, stopped and destroyed, the same order the lifecycle uses.
            screen.pause().stop().destroy();
        }
        screens.clear();
        // a vote's pending chart (shown on the next resume) and its dialog end with the run
        ItemFragment.hasPendingMessage = false;
        // The dialog holder is static too, so clearing it keeps a later test's wait on
        // dialogBuilder honest.
        app.ui.AppUtils.dialogBuilder = null;
    }

    /** The activity the last tap started, created as the system would. */
    public static <T extends Activity> T started(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each started activity can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the returned activity's views and statics are
        // ready.
        org.robolectric.android.controller.ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Picks a row of the single-choice dialog now shown and confirms it. */
    public static void choose(int row) {
        Dialog picker = Screens.dialog();
        Screens.tap(picker.getWindow().getDecorView(), RadioButton.class, row);
        List<View> buttons = new ArrayList<>();
        // The confirming button is taken to be the last Button found under the dialog's decor
        // view; choose depends on that order.
        Screens.collect(picker.getWindow().getDecorView(), android.widget.Button.class, buttons);
        buttons.get(buttons.size() - 1).performClick();
        // Idling the looper lets the dialog's choice handler run before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        assertNotNull("a toast is shown", toast);
        // Reads the texts of the latest toast's view, so it works only for toasts that have a
        // view.
        return AppRun.texts(toast.getView());
    }

    /** Opens a floating action menu by its own button. */
    public static void openMenu(FloatingActionMenu menu) throws Exception {
        // The menu's main button is private, so it is reached by reflection; clicking it goes
        // through the menu's own toggle, and the wait covers its opening animation for up to 2 s.
        java.lang.reflect.Field button = FloatingActionMenu.class.getDeclaredField("mMenuButton");
        button.setAccessible(true);
        ((View) button.get(menu)).performClick();
        AppRun.until(menu::isOpened, 2000);
    }

    public static String text(Activity a, int id) {
        return a.getString(id);
    }

    public static List<String> rows(RecyclerView list) {
        // A RecyclerView binds no rows until it is measured and laid out, so it is given 1080 px
        // of width and up to 5000 px of height, letting every row bind before its texts are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 5000);
        return AppRun.texts(list);
    }

    // A closed crossing offers the road dialog; going anyway asks for a fix and opens maps on the nearer side.
    @Test
    public void roadToAClosedCrossingOpensMaps() {
        // At the test clock unit 2 is closed, so the road button offers the dialog for a closed
        // crossing.
        open("2");
        // Granting the location permissions up front keeps the app from asking, so it goes
        // straight to reading the last known fix.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager lm = (android.location.LocationManager) main.getSystemService(Activity.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        // The fix is put close to direction 202, so that side is chosen.
        fix.setLatitude(30.6309);
        fix.setLongitude(32.3190);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);

        ItemFragment.roadToItemButton.performClick();
        Dialog road = Screens.dialog();
        assertTrue(Screens.texts(road).contains(text(main, R.string.dialog_select_roadtounit_text_bridge)));
        Screens.tap(road.getWindow().getDecorView(), R.string.btn_item_fragment_layout_roadtobridge);
        Intent[] maps = new Intent[1];
        AppRun.until(() -> (maps[0] = shadowOf(main).getNextStartedActivity()) != null, 5000);
        assertNotNull("maps opened", maps[0]);
        // direction 202 (30.6310, 32.3200) is nearer than 201
        assertTrue(maps[0].getDataString(), maps[0].getDataString().contains("30.631,32.32"));
    }

    // The instructions of a tunnel in three tabs, the last listing the vehicles not allowed; a ferry has two.
    @Test
    public void transitInstructionsOfATunnelAndAFerry() throws Exception {
        open("3");
        // On the tunnel the instructions button sits inside the floating menu, which must be open
        // before its button responds.
        openMenu(ItemFragment.floatingButtonsMenu);
        ItemFragment.actionButton1.performClick();
        TransitInstructionsActivity tunnel = started(main, TransitInstructionsActivity.class);
        assertEquals(View.VISIBLE, TransitInstructionsActivity.tabButton3.getVisibility());
        // The first tab shows the tunnel's basic instructions, read from the same string array the
        // activity uses.
        assertEquals(Arrays.asList(tunnel.getResources().getStringArray(R.array.tunnel_tahia_masr_basic_instructions)),
                rows(TransitInstructionsActivity.recyclerView));
        TransitInstructionsActivity.tabButton3.performClick();
        assertEquals(Arrays.asList(tunnel.getResources().getStringArray(R.array.tunnel_tahia_masr_not_allowed_vehicles)),
                rows(TransitInstructionsActivity.recyclerView));
        // Tearing down here frees the statics before a second unit is opened; the @After call then
        // finds main null and only clears what is left.
        leave();

        open("9");
        ItemFragment.actionButton1.performClick();
        TransitInstructionsActivity ferry = started(main, TransitInstructionsActivity.class);
        // A ferry's instructions have no third tab, so its button is GONE and the second tab
        // carries the other rules.
        assertEquals(View.GONE, TransitInstructionsActivity.tabButton3.getVisibility());
        TransitInstructionsActivity.tabButton2.performClick();
        assertEquals(Arrays.asList(ferry.getResources().getStringArray(R.array.ferryboat_downtown_others_instructions)),
                rows(TransitInstructionsActivity.recyclerView));

        TransitInstructionsActivity.crossingInfo = null; // a process the system started again on this screen
        // Built with no intent and no crossingInfo, the activity finishes itself during create
        // rather than showing an empty screen.
        assertTrue(Robolectric.buildActivity(TransitInstructionsActivity.class).create().get().isFinishing());
    }

    // No fees until a vehicle type is picked; then fees, subscriptions (with their documents) and exemptions.
    @Test
    public void trafficFeesOfAPickedVehicleType() {
        open("3");
        ItemFragment.actionButton2.performClick();
        TrafficFeesActivity fees = started(main, TrafficFeesActivity.class);
        // Until a vehicle type is picked, the list shows the "select a category first" text
        // instead of fees.
        assertEquals(text(fees, R.string.txt_nearest_fragment_layout_select_catogery_first), TrafficFeesActivity.noItemsText.getText().toString());
        TrafficFeesActivity.categoryValueText.performClick();
        choose(1);
        // A failed response handed straight to AppGlobals.handleResponse must stop the loading
        // indicator; the real reply is then awaited below.
        AppGlobals.handleResponse(fees, 8, new HeaderBuilder("failed", "No Internet"));
        assertFalse(TrafficFeesActivity.loadingIndicator.isStart());
        assertTrue(AppRun.until(() -> !AppGlobals.loading && TrafficFeesActivity.feeData.items != null, 10000));
        // The picked row sets the category text to that vehicle type's name.
        assertEquals("حافلات", TrafficFeesActivity.categoryValueText.getText().toString());
        assertEquals(2, TrafficFeesActivity.feeData.items.size());
        // Fees are doubles, so they are compared with a tolerance of 0.001.
        assertEquals(40.0, TrafficFeesActivity.feeData.items.get(0).feeOnce, 0.001);
        assertTrue(rows(fees.findViewById(R.id.rec_traffic_fee_layout)).containsAll(Arrays.asList("ميكروباص", "أتوبيس")));

        TrafficFeesActivity.subscriptionsTabButton.performClick();
        assertTrue(rows(fees.findViewById(R.id.rec_suscription_layout)).contains("أتوبيس"));
        fees.findViewById(R.id.txt_suscription_layout_documents_required).performClick();
        // The documents link on the subscriptions tab starts its activity from the fees screen,
        // not from main.
        SubscriptionDocumentsActivity documents = started(fees, SubscriptionDocumentsActivity.class);
        assertTrue(AppRun.texts(documents).containsAll(Arrays.asList(fees.getResources().getStringArray(R.array.subscriptions_documents_data))));

        TrafficFeesActivity.exemptionsTabButton.performClick();
        assertEquals(Arrays.asList(fees.getResources().getStringArray(R.array.exemptions_layout_data)),
                rows(fees.findViewById(R.id.rec_exemptions_layout)));
        fees.findViewById(R.id.img_trafficfees_layout_close_icon).performClick();
        assertTrue(fees.isFinishing());
        // Closing clears the static vehicleType to "", so the next fees screen starts with nothing
        // picked.
        assertEquals("", TrafficFeesActivity.vehicleType);
    }

    // Fees opened offline: the retry fetches the fees of the default vehicle type (1) at a ferry's rate.
    @Test
    public void feesOpenedOfflineRetryWithTheDefaultType() {
        open("9");
        // Going offline before the tap makes opening the fees screen show the no-internet dialog.
        Screens.online(false);
        ItemFragment.actionButton2.performClick();
        TrafficFeesActivity fees = started(main, TrafficFeesActivity.class);
        Dialog offline = Screens.dialog();
        // Coming back online before the retry lets the retried request reach the server.
        Screens.online(true);
        Screens.tap(offline.getWindow().getDecorView(), R.string.no_internet_connection_retry);
        assertTrue(AppRun.until(() -> !AppGlobals.loading && TrafficFeesActivity.feeData.items != null, 10000));
        // With no type picked, the retry uses the default type at the ferry's rates: three items,
        // the first costing 4.0 against the tunnel's 40.0.
        assertEquals(3, TrafficFeesActivity.feeData.items.size());
        assertEquals(4.0, TrafficFeesActivity.feeData.items.get(0).feeOnce, 0.001);
    }

    // About the crossing, named in the app's language; its close icon ends it.
    @Test
    public void aboutTheCrossing() {
        open("16");
        ItemFragment.actionButton3.performClick();
        AboutUnitActivity about = started(main, AboutUnitActivity.class);
        // The unit code is handed to the about screen through its static unitCode.
        assertEquals("16", AboutUnitActivity.unitCode);
        assertTrue(AppRun.texts(about).contains("نفق 3 يوليو"));
        assertTrue(AppRun.texts(about).contains(about.getString(R.string.about_tunnel_1)));
        about.findViewById(R.id.img_about_unit_layout_close_icon).performClick();
        assertTrue(about.isFinishing());
    }

    /**
     * Reads the "high" vote count of one direction from the cached unitData; elements of
     * directions need a cast to DirectionInfo.
     */
    private static int high(int direction) {
        return ((DirectionInfo) ItemFragment.unitData.directions.get(direction)).votes.high;
    }

    // The chart shows the tallies; a density vote "high" is sent and comes back counted.
    @Test
    public void densityVoteIsCountedInTheChart() {
        open("16");
        // Tapping the density area loads the votes and then shows the chart dialog, so the test
        // waits for loading to end.
        ItemFragment.densityContainer.performClick();
        assertTrue(AppRun.until(() -> !AppGlobals.loading, 10000));
        Dialog chart = Screens.dialog();
        assertEquals(View.VISIBLE, chart.findViewById(R.id.chart_voting_dialog_layout_direction_n1).getVisibility());
        assertEquals(View.VISIBLE, chart.findViewById(R.id.chart_voting_dialog_layout_direction_n2).getVisibility());
        int before = high(0);
        // The server's data starts direction 0 with at least 9 "high" votes, so an increase of one
        // is easy to see.
        assertTrue(before >= 9);
        chart.findViewById(R.id.img_voting_dialog_layout_close_icon).performClick();
        assertFalse(chart.isShowing());

        ItemFragment.densityVoteButton.performClick();
        VotingActivity vote = started(main, VotingActivity.class);
        // A density vote on an open crossing offers the third option.
        assertEquals(View.VISIBLE, vote.option3FullContainer.getVisibility());
        VotingActivity.directionValueText.performClick();
        // Row 0 picks the first direction, the same index that high(0) reads.
        choose(0);
        vote.option1Container.performClick();
        vote.saveButton.performClick();
        assertTrue(AppRun.until(() -> !AppGlobals.loading, 10000));
        Dialog result = Screens.dialog();
        assertTrue(Screens.texts(result).contains("شكراً لك، تم تسجيل تصويتك"));
        // The count in the refreshed unitData goes from before to before + 1, so option 1 was
        // counted as "high".
        assertEquals(before + 1, high(0));
        Screens.tap(result.getWindow().getDecorView(), R.string.dialog_voting_accept);
        assertTrue(vote.isFinishing());
        // After the vote, a pending message waits for the crossing's screen to resume; leave
        // clears it for the next test.
        assertTrue(ItemFragment.hasPendingMessage);
        assertFalse(ItemFragment.pendingMessage.isEmpty());
    }

    // A closed crossing takes a status vote (two options) but refuses a density vote.
    @Test
    public void closedCrossingTakesStatusVotesOnly() {
        open("2");
        ItemFragment.unitStatusButton.performClick();
        VotingActivity status = started(main, VotingActivity.class);
        // A status vote has two options, so the third option's container is GONE.
        assertEquals(View.GONE, status.option3FullContainer.getVisibility());
        VotingActivity.directionValueText.performClick();
        choose(1);
        status.option2Container.performClick();
        status.saveButton.performClick();
        assertTrue(AppRun.until(() -> !AppGlobals.loading, 10000));
        assertTrue(Screens.texts(Screens.dialog()).contains("شكراً لك، تم تسجيل تصويتك"));

        ItemFragment.densityVoteButton.performClick();
        VotingActivity density = started(main, VotingActivity.class);
        VotingActivity.directionValueText.performClick();
        choose(0);
        density.option3Container.performClick();
        density.saveButton.performClick();
        assertTrue(AppRun.until(() -> !AppGlobals.loading, 10000));
        Dialog refused = Screens.dialog();
        // At the test clock unit 2 is closed, so the server refuses the density vote with this
        // message.
        assertTrue(Screens.texts(refused).contains("المعبر مغلق الآن، يمكنك التصويت على حالته فقط"));
        Screens.tap(refused.getWindow().getDecorView(), R.string.dialog_voting_try_again);
        // "Try again" only closes the dialog, and the voting screen stays open.
        assertFalse(density.isFinishing());
    }

    // An option needs a direction first; a vote offline is not sent and leaves the app free.
    @Test
    public void voteOfflineIsNotSentAndLeavesTheAppFree() {
        open("16");
        ItemFragment.densityVoteButton.performClick();
        VotingActivity vote = started(main, VotingActivity.class);
        vote.option2Container.performClick();
        // Choosing an option before a direction only shows a toast, and selectedOption stays at
        // -1.
        assertTrue(toast().contains(text(vote, R.string.txt_voting_layout_please_select_direction)));
        assertEquals(-1, VotingActivity.selectedOption);
        VotingActivity.directionValueText.performClick();
        choose(1);
        vote.option2Container.performClick();
        Screens.online(false);
        vote.saveButton.performClick();
        // Saving while offline shows the no-internet message without sending anything.
        assertTrue(Screens.texts(Screens.dialog()).contains(text(vote, R.string.no_internet_connection_message)));
        // The global loading flag is never raised, so other screens are not held busy.
        assertFalse(AppGlobals.loading);
        Screens.online(true);
        vote.finish();
        // Back on the crossing's page, the favourite icon still responds once the voting screen is
        // finished.
        ItemFragment.favoriteIcon.performClick();
        assertTrue(app.ui.AppUtils.isFavorite("16"));
    }
}
