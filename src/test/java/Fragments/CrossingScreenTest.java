/*
 * Robolectric tests of the crossing screen (ItemFragment), reached either by launching with a
 * crossing code or by tapping a home card. Each crossing code maps to a server answer with a
 * different unit status. The tests check the texts, visibility and countdown the fragment derives
 * from that status. They read the fragment's static views and unitData directly. They push the
 * main looper's clock forward to run the countdown, and inject failed responses through
 * AppGlobals.handleResponse. Cleanup is delegated to CrossingActivitiesTest.leave, which also
 * closes the activity stored in CrossingActivitiesTest.main.
 */
package Fragments;

import static com.lantevo.crossings.CrossingActivitiesTest.open;
import static com.lantevo.crossings.CrossingActivitiesTest.openMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AppGlobals;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.lantevo.crossings.VotingActivity;

import com.lantevo.crossings.AppRun;
import com.lantevo.crossings.CrossingActivitiesTest;
import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.R;
import com.lantevo.crossings.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import app.adapter.WorkingTimeAdapter;
import app.ui.AppUtils;
import models.DateRange;
import models.DirectionInfo;
import models.UnitData;
import network.HeaderBuilder;

/** The crossing's screen (ItemFragment) as a notification or a home card opens it. */
@RunWith(RobolectricTestRunner.class)
public class CrossingScreenTest {
    /**
     * Reuses the other test class's cleanup so both classes leave the shared static state in the
     * same condition.
     */
    @After
    public void leave() {
        new CrossingActivitiesTest().leave();
    }

    /**
     * Resolves strings through the fragment's static activity, so it only works while a crossing
     * screen is open.
     */
    private static String text(int id) {
        return ItemFragment.activity.getString(id);
    }

    /**
     * Returns the density label the fragment computed for direction i of the unit now shown.
     */
    private static String dir(int i) {
        return ItemFragment.unitData.directions.get(i).densityName;
    }

    // An open tunnel all day: name, status, both directions' density and car count, working times, star, pull, menus.
    @Test
    public void crossingScreenShowsTheCrossing() throws Exception {
        MainActivity main = open("3");
        assertEquals("نفق تحيا مصر", ItemFragment.titleText.getText().toString());
        assertEquals(text(R.string.item_fragment_tunnel_is_opened), ItemFragment.itemDataText.getText().toString());
        assertEquals(View.VISIBLE, ItemFragment.densityContainer.getVisibility());
        // Each direction's text is its density label, a space, then the car count: medium with 14
        // cars for the first direction and low with 9 for the second.
        assertEquals(text(R.string.item_fragment_layout_cars_density_meduim) + " 14", ItemFragment.direction1Text.getText().toString());
        assertEquals(text(R.string.item_fragment_layout_cars_density_low) + " 9", ItemFragment.direction2Text.getText().toString());
        assertEquals(text(R.string.txt_item_fragment_layout_workingtimesdata_open_tunnel_name) + " "
                + text(R.string.txt_item_fragment_layout_workingtimesdata_open_bridge_tunnel), ItemFragment.workingTimesData.getText().toString());

        // Both the container and the icon toggle the same favourite, so clicking one and then the
        // other adds and then removes unit 3.
        ItemFragment.favoriteContainer.performClick();
        assertTrue(AppUtils.isFavorite("3"));
        ItemFragment.favoriteIcon.performClick();
        assertFalse(AppUtils.isFavorite("3"));

        // An open floating menu shows the shadow overlay and disables pull-to-refresh so the two
        // gestures cannot overlap; tapping the shadow must undo both.
        openMenu(ItemFragment.floatingButtonsMenu);
        assertEquals(View.VISIBLE, ItemFragment.shadowLayout.getVisibility());
        assertFalse(ItemFragment.refreshLayout.isEnabled());
        ItemFragment.shadowLayout.performClick();
        assertTrue(AppRun.until(() -> !ItemFragment.floatingButtonsMenu.isOpened() && ItemFragment.refreshLayout.isEnabled(), 3000));

        UnitData shown = ItemFragment.unitData;
        // The pull sets refreshing. An injected "No Internet" answer for request 2 must clear
        // refreshing and stop the loading view at once. After that a new UnitData object for the
        // same crossing still arrives, compared by reference.
        Screens.pull(ItemFragment.refreshLayout);
        assertTrue(ItemFragment.refreshing);
        AppGlobals.handleResponse(main, 2, new HeaderBuilder("failed", "No Internet"));
        assertFalse(ItemFragment.refreshing || ItemFragment.loadingView.isStart());
        assertTrue(AppRun.until(() -> ItemFragment.unitData != shown && !ItemFragment.refreshing, 10000));
        assertEquals(3, ItemFragment.unitData.id);
    }

    // Each unit_status the server gives at 10:30 shows its own working mode.
    @Test
    public void eachUnitStatusShowsItsWorkingMode() {
        open("2"); // EMERG_INTERVALS, in the emergency: closed, counting down to the opening
        assertEquals(text(R.string.item_fragment_bridge_is_closed), ItemFragment.itemDataText.getText().toString());
        assertEquals(text(R.string.txt_item_fragment_layout_timeremaining_to_open), ItemFragment.timeRemainingText2.getText().toString());
        assertTrue(ItemFragment.emergText.getText().toString().startsWith(text(R.string.item_fragment_is_closed_p1)));
        assertTrue(ItemFragment.emergText.getText().toString().endsWith(" مرور قافلة سفن"));
        // The emergency intervals answer yields two working-time rows, and the closed state
        // overrides the first direction's density label.
        assertEquals(2, ItemFragment.workingTimesRecycler.getAdapter().getItemCount());
        assertEquals("مغلق", dir(0));
        leave();

        open("17"); // EMERG_ALLDAY before its closure: open, counting down to the closing
        assertEquals(text(R.string.txt_item_fragment_layout_timeremaining_to_close), ItemFragment.timeRemainingText2.getText().toString());
        assertTrue(ItemFragment.emergText.getText().toString().startsWith(text(R.string.item_fragment_will_be_closed_p1)));
        assertEquals(View.VISIBLE, ItemFragment.workingTimesData.getVisibility());
        leave();

        open("5"); // EMERG_WORKING: open for an unknown time, its intervals listed, no countdown
        assertEquals(text(R.string.item_fragment_ferryboat_is_opened), ItemFragment.itemDataText.getText().toString());
        assertEquals(text(R.string.item_fragment_unknown_open_ferry), ItemFragment.emergText.getText().toString());
        // The dashes replace the countdown when the opening time is unknown.
        assertEquals("----------", ItemFragment.remainingMessage.getText().toString());
        assertEquals(1, ItemFragment.workingTimesRecycler.getAdapter().getItemCount());
        leave();

        open("7"); // UNKNOWN_INTERVAL: closed since 06:00 until further notice
        assertEquals(text(R.string.item_fragment_ferryboat_is_closed), ItemFragment.itemDataText.getText().toString());
        assertTrue(ItemFragment.emergText.getText().toString().startsWith(text(R.string.item_fragment_unknown_close_ferry_from_p1)));
        // A closure with no end time hides the first remaining-time text entirely rather than
        // showing a zero count.
        assertEquals(View.GONE, ItemFragment.timeRemainingText1.getVisibility());
        leave();

        open("14"); // UNKNOWN_ALLDAY with no start: closed with its reason only
        assertEquals(text(R.string.item_fragment_unknown_close_bridge) + " أعمال الصيانة", ItemFragment.emergText.getText().toString());
        leave();

        open("9"); // NORMAL_INTERVALS: open, its two intervals listed, no emergency text
        assertEquals(text(R.string.txt_item_fragment_layout_timeremaining_to_close), ItemFragment.timeRemainingText2.getText().toString());
        assertEquals(2, ItemFragment.workingTimesRecycler.getAdapter().getItemCount());
        assertEquals(View.GONE, ItemFragment.emergText.getVisibility());
        assertEquals("كثافة مرتفعة", dir(0));
    }

    // The ring counts the time left in h:mm and ss, and its end reloads the unit.
    @Test
    public void countdownEndReloadsTheUnit() {
        open("2"); // 30 minutes to the end of the emergency
        // Unit 2 starts with 1800 seconds left. After 601 seconds of looper time, 1199 seconds
        // remain, which is 0 hours and 19 whole minutes, so the h:mm part reads 00:19.
        assertEquals(1800, ItemFragment.unitData.allTimeSecond);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(601));
        assertEquals(ItemFragment.formatTwoDigits(0) + ":" + ItemFragment.formatTwoDigits(19), ItemFragment.timeRemainingMinutes.getText().toString());
        UnitData shown = ItemFragment.unitData;
        // A further 1200 seconds brings the total to 1801, past the 1800-second end; the ring's
        // end triggers a reload that replaces unitData with a new object for the same unit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1200));
        assertTrue(AppRun.until(() -> ItemFragment.unitData != shown && !ItemFragment.refreshing, 10000));
        assertNotSame(shown, ItemFragment.unitData);
        assertEquals(2, ItemFragment.unitData.id);
    }

    // Working times: an overnight range leaves the time of day the rows compare with; an unreadable range is passed over.
    @Test
    public void workingTimesKeepTheTimeOfDayTheRowsCompareWith() {
        open("9");
        ArrayList<DateRange> ranges = new ArrayList<>();
        // One overnight range in 12-hour form and one in 24-hour form, both ending after midnight,
        // to check the adapter reads both notations.
        for (String[] times : new String[][] {{"11:59 PM", "12:00 AM"}, {"23:00", "01:00"}}) {
            DateRange range = new DateRange();
            range.dateFrom = times[0];
            range.dateTo = times[1];
            ranges.add(range);
        }
        WorkingTimeAdapter adapter = new WorkingTimeAdapter(ItemFragment.activity, ranges);
        ItemFragment.workingTimesRecycler.setAdapter(adapter);
        assertEquals(2, CrossingActivitiesTest.rows(ItemFragment.workingTimesRecycler).size());
        // currentTime still reports year 70 after both rows bind, so comparing against overnight
        // ranges did not move it off the date a bare time of day parses to.
        assertEquals(70, adapter.currentTime.getYear());
    }

    // An answer that cannot be read (no such crossing) does not leave the spinner turning.
    @Test
    public void unreadableAnswerOffersRetryAndCancelStopsTheSpinner() {
        // Code 99 has no crossing, so the answer cannot be read; the test waits for loading to end
        // and then cancels the retry dialog.
        AppRun.launch("99");
        assertTrue(AppRun.until(() -> !AppGlobals.loading, 10000));
        Screens.tap(Screens.dialog().getWindow().getDecorView(), R.string.no_connection_to_server_cancel);
        assertFalse(ItemFragment.loadingView.isStart());
    }

    /**
     * Reads a private field of TapTargetView by reflection. The field is always looked up on
     * TapTargetView itself, so it fits only instances of that class.
     */
    private static Object field(Object of, String name) throws Exception {
        java.lang.reflect.Field f = TapTargetView.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    /** Waits for the tutorial's step with this title and taps its target. */
    private static void tapStep(int title) throws Exception {
        // Polls up to 5 seconds until the fragment holds a tap target whose title is the wanted
        // step and which accepts touches; before that a tap would be ignored or hit the previous
        // step.
        assertTrue("step " + text(title), AppRun.until(() -> {
            try {
                TapTargetView v = ItemFragment.tapTargetView;
                return v != null && text(title).equals("" + field(v, "title")) && (Boolean) field(v, "isInteractable");
            } catch (Exception e) {
                // Reflection failures are rethrown unchecked, because the polling lambda cannot
                // throw checked exceptions.
                throw new AssertionError(e);
            }
        }, 5000));
        TapTargetView v = ItemFragment.tapTargetView;
        Rect target = (Rect) field(v, "targetBounds");
        long t = SystemClock.uptimeMillis();
        // A down event at the exact centre of the target bounds comes before performClick, so the
        // view sees the press land inside the target.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, target.exactCenterX(), target.exactCenterY(), 0));
        v.performClick();
    }

    /** Taps the first card of the home list and waits for its crossing's screen; returns its code. */
    private static int tapFirstCard() {
        RecyclerView list = MainFragment.recyclerView;
        // Called only for its side effect of laying out the rows, so that the holder for position
        // 0 exists before it is clicked.
        CrossingActivitiesTest.rows(list);
        int unit = ((UnitData) MainFragment.mainAdapter.items.get(0)).id;
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The screen counts as open only when no request is loading, the spinner has stopped and
        // unitData is the tapped unit; an earlier unit left in the static field would otherwise
        // pass.
        assertTrue(AppRun.until(() -> !AppGlobals.loading && !ItemFragment.loadingView.isStart() && ItemFragment.unitData != null
                && ItemFragment.unitData.id == unit, 10000));
        return unit;
    }

    // A first visit walks the four tap targets in order and ends on the votes chart, never to
    // return; a favourite opened again from home then offers the "vote now?" panel, whose vote opens VotingActivity.
    @Test
    public void firstVisitTutorialThenTheVotePrompt() throws Exception {
        // The activity is also stored in CrossingActivitiesTest.main so the shared cleanup can
        // finish it.
        MainActivity main = CrossingActivitiesTest.main = AppRun.launch(null);
        assertTrue(AppRun.until(() -> MainFragment.mainAdapter != null && MainFragment.mainAdapter.getItemCount() > 0, 10000));
        int unit = tapFirstCard();
        tapStep(R.string.show_updates_info_floating_menu_title);
        // The first step opens the voting menu, which the following steps point into, so the next
        // tap waits for it.
        assertTrue(AppRun.until(ItemFragment.votingMenu::isOpened, 2000));
        tapStep(R.string.show_updates_status_info_floating_menu_title);
        tapStep(R.string.show_updates_density_info_floating_menu_title);
        tapStep(R.string.show_updates_density_area_info_title);
        assertTrue(AppRun.until(() -> !AppGlobals.loading, 10000));
        // Finishing the fourth step stores "true" under newUpdatesShowed; that flag is what stops
        // the tutorial from showing on later visits.
        assertEquals("true", AppGlobals.preferences.getString("newUpdatesShowed", ""));
        Dialog chart = Screens.dialog();
        // The tutorial ends by showing the votes chart dialog, which must be closed before the
        // star under it can be tapped.
        chart.findViewById(R.id.img_voting_dialog_layout_close_icon).performClick();
        ItemFragment.favoriteIcon.performClick();
        assertTrue(AppUtils.isFavorite("" + unit));

        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(AppRun.until(() -> MainFragment.recyclerView != null && MainFragment.recyclerView.isAttachedToWindow()
                && MainFragment.mainAdapter.getItemCount() > 0, 10000));
        // Back on home the same unit is still the first card, and it is now a favourite, which is
        // the condition for the vote prompt below.
        assertEquals(unit, tapFirstCard());
        assertTrue(AppRun.until(() -> MainActivity.homeInfoContainer.getVisibility() == View.VISIBLE, 3000));
        // No tap target exists on the second visit, because the stored flag suppresses the
        // tutorial.
        assertEquals(null, ItemFragment.tapTargetView);
        assertEquals(text(R.string.show_item_voting_dialog_title), MainActivity.homeInfoTitle.getText().toString());
        MainActivity.homeInfoGotContainer.performClick();
        Intent[] next = new Intent[1];
        // Polls up to 3 seconds because the vote button starts VotingActivity asynchronously; the
        // array holds the intent captured inside the lambda.
        assertTrue(AppRun.until(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null, 3000));
        assertEquals(VotingActivity.class.getName(), next[0].getComponent().getClassName());
        // VotingActivity is opened in density mode with the same unit passed through its static
        // unitData.
        assertTrue(VotingActivity.densityMode);
        assertEquals(unit, VotingActivity.unitData.id);
    }
}
