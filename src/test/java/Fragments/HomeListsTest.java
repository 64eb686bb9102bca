/*
 * Robolectric tests of the main activity's lists: the home grid with its city filter, favourites,
 * nearest crossings by location and vehicle, and news, plus their offline and "No Internet"
 * handling. Every test starts from a fresh process with the activity launched and the home adapter
 * given up to 10 seconds to fill. Tests switch tabs through open, which waits for the screen and
 * for loading to end. They then read the lists that AppGlobals shares with the fragments and
 * adapters. Failures are injected through AppGlobals.handleResponse with each list's request code:
 * 3 home, 4 favourites, 6 news, 7 nearest.
 */
package Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AppGlobals;

import com.lantevo.crossings.AppRun;
import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.R;
import com.lantevo.crossings.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.adapter.FavoriteAdapter;
import app.adapter.FavoriteItemHolder;
import app.adapter.NearestAdapter;
import app.adapter.NearestItemViewHolder;
import app.adapter.NewsItemHolder;
import app.ui.AppUtils;
import models.UnitData;
import network.HeaderBuilder;

/** Home grid, favourites, nearest, news, and the lists' no-internet dialogs. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {
    private MainActivity main;

    /**
     * The wait's result is not asserted, so a slow home load surfaces later as a failed lookup
     * rather than here.
     */
    @Before
    public void setUp() {
        Screens.fresh();
        main = AppRun.launch(null);
        AppRun.until(() -> MainFragment.mainAdapter != null && MainFragment.mainAdapter.getItemCount() > 0, 10000);
    }

    /**
     * Reduces units to their ids in list order, so assertions check both membership and order.
     */
    private static List<Integer> ids(List<? extends UnitData> units) {
        List<Integer> ids = new ArrayList<>();
        for (UnitData unit : units) {
            ids.add(unit.id);
        }
        return ids;
    }

    /**
     * Waits up to 3 seconds for the row to be laid out and returns null if it never is, so a
     * missing row fails at its first use.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        AppRun.until(() -> list.findViewHolderForAdapterPosition(position) != null, 3000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Clicks the tab container and waits up to 15 seconds until that fragment type is shown and
     * its loading has finished.
     */
    private void open(android.view.View tab, Class<?> screen) {
        tab.performClick();
        assertTrue(AppRun.until(() -> screen.isInstance(Screens.shown(main)) && !AppGlobals.loading, 15000));
    }

    @Test
    public void homeGridFollowsTheCityButtonsAndOpensACrossing() {
        // The second city button limits the grid to units 3, 9 and 14 and stores city "1"; the
        // third limits it to 6, 7 and 17.
        MainFragment.secondTabButton.performClick();
        assertEquals(List.of(3, 9, 14), ids(AppGlobals.cityUnits));
        assertEquals("1", AppGlobals.preferences.getString("userCity", ""));
        MainFragment.thirdTabButton.performClick();
        assertEquals(List.of(6, 7, 17), ids(AppGlobals.cityUnits));
        // Clicking the selected city button again clears the filter, and the grid goes back to all
        // 9 units.
        MainFragment.thirdTabButton.performClick();
        assertEquals(9, MainFragment.recyclerView.getAdapter().getItemCount());

        MainFragment.secondTabButton.performClick();
        // Row 1 of city 1's list is unit 9, which is the crossing the screen must open.
        row(MainFragment.recyclerView, 1).itemView.performClick();
        assertTrue(AppRun.until(() -> Screens.shown(main) instanceof ItemFragment && ItemFragment.unitData != null, 10000));
        assertEquals(9, ItemFragment.unitData.id);
        AppRun.until(() -> !AppGlobals.loading, 10000);
        ItemFragment.favoriteIcon.performClick();
        // Favourites are stored as string ids, so the star adds "9" and not the number 9.
        assertEquals(List.of("9"), AppUtils.loadFavorites());
    }

    @Test
    public void pullAndTheRefreshIconReloadTheHome() {
        // Reloads are detected by reference: each reload installs a new units list object, first
        // through the pull and then through the refresh icon.
        ArrayList<UnitData> before = AppGlobals.units;
        Screens.pull(MainFragment.refreshLayout);
        assertTrue(AppRun.until(() -> AppGlobals.units != before && !AppGlobals.loading, 10000));
        ArrayList<UnitData> pulled = AppGlobals.units;
        main.findViewById(R.id.img_main_fragment_layout_refresh).performClick();
        assertTrue(AppRun.until(() -> AppGlobals.units != pulled && !AppGlobals.loading, 10000));
        assertEquals(9, AppGlobals.units.size());
    }

    @Test
    public void favouritesMarkedOnHomeAreListedAndTheirStarRemovesThem() {
        MainFragment.secondTabButton.performClick();
        // The stars on rows 0 and 2 of city 1 mark units 3 and 14, in click order.
        row(MainFragment.recyclerView, 0).itemView.findViewById(R.id.img_main_fragment_item_layout_favorite).performClick();
        row(MainFragment.recyclerView, 2).itemView.findViewById(R.id.img_main_fragment_item_layout_favorite).performClick();
        assertEquals(List.of("3", "14"), AppUtils.loadFavorites());

        open(main.tab2Container, FavoriteFragment.class);
        assertEquals(List.of(3, 14), ids(AppGlobals.favoriteUnits));
        // Waits up to 20 seconds for the favourites screen to set FdirectionsRotated before
        // removing stars, so the rows are in their settled state.
        assertTrue(AppRun.until(() -> AppGlobals.preferences.getString("FdirectionsRotated", "").equals("true"), 20000));
        // Removing unit 3 shifts unit 14 into row 0, so the same row is used twice; the second
        // removal empties the list and shows the no-favourites text.
        row(FavoriteFragment.recyclerView, 0).itemView.findViewById(R.id.img_new_favorite_item_layout_favorite).performClick();
        assertEquals(List.of(14), ids(AppGlobals.favoriteUnits));
        row(FavoriteFragment.recyclerView, 0).itemView.findViewById(R.id.img_new_favorite_item_layout_favorite).performClick();
        assertEquals(main.getString(R.string.favorite_fragment_layout_no_favorite), FavoriteFragment.noItemsText.getText().toString());
        assertTrue(AppUtils.loadFavorites().isEmpty());
    }

    @Test
    public void anOpenEmergWorkingFavouriteShowsNoCountdown() {
        // The favourite is added before the tab opens, so the favourites screen loads it on its
        // first fetch.
        AppUtils.addFavorite("5");
        open(main.tab2Container, FavoriteFragment.class);
        FavoriteItemHolder emergWorking = (FavoriteItemHolder) row(FavoriteFragment.recyclerView, 0);
        // Two seconds of looper time let the countdown tick; for this open-for-unknown-time unit
        // the text stays as the placeholder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("--:--:--", emergWorking.countdownText.getText().toString());
    }

    @Test
    public void aFavouriteRowReboundToAnotherCountsDownThatOne() {
        AppUtils.addFavorite("9");
        AppUtils.addFavorite("6");
        open(main.tab2Container, FavoriteFragment.class);
        FavoriteItemHolder first = (FavoriteItemHolder) row(FavoriteFragment.recyclerView, 0);
        // Rebinding the first holder to position 1 must move its countdown to that unit. After 2
        // seconds the text ends with the hour count (allTimeSecond - 2) / 3600 in integer
        // division; for example 7200 seconds gives 1.
        FavoriteFragment.favoriteAdapter.bindViewHolder(first, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(first.countdownText.getText().toString().endsWith(FavoriteAdapter.formatCount((AppGlobals.favoriteUnits.get(1).allTimeSecond - 2) / 3600)));
    }

    /** Waits for the requests under way, pulls the list and answers the pull's request with "No Internet". */
    private void pullThenNoInternet(View layout, int request) {
        // Waits until HeaderBuilder's set of pending request names is empty, so the injected
        // failure cannot be overtaken by a real answer to an earlier request.
        assertTrue(AppRun.until(() -> ((Set<?>) HeaderBuilder.getInstance().names).isEmpty(), 15000));
        Screens.pull(layout);
        AppGlobals.handleResponse(main, request, new HeaderBuilder("failed", "No Internet"));
    }

    @Test
    public void aNoInternetAnswerStopsTheListSpinners() {
        // After the "No Internet" answer neither the refresh flag nor the loading view of the list
        // may keep running; the same holds for favourites and news below.
        pullThenNoInternet(MainFragment.refreshLayout, 3);
        assertFalse(MainFragment.isRefreshing || MainFragment.loadingView.isStart());
        AppUtils.addFavorite("3");
        open(main.tab2Container, FavoriteFragment.class);
        pullThenNoInternet(FavoriteFragment.refreshLayout, 4);
        assertFalse(FavoriteFragment.isRefreshing || FavoriteFragment.loadingView.isStart());
        open(main.tab4Container, NewsFragment.class);
        pullThenNoInternet(NewsFragment.refreshLayout, 6);
        assertFalse(NewsFragment.refreshing || NewsFragment.loadingView.isStart());
    }

    @Test
    public void noFavouritesShowsTheEmptyText() {
        open(main.tab2Container, FavoriteFragment.class);
        assertEquals(main.getString(R.string.favorite_fragment_layout_no_favorite), FavoriteFragment.noItemsText.getText().toString());
        // With no favourites stored, the shared favourites list stays null rather than becoming
        // empty.
        assertNull(AppGlobals.favoriteUnits);
    }

    @Test
    public void nearestAsksTheVehicleThenListsTheCrossingsByDistance() {
        // Grants both location permissions, enables GPS and sets a last known position, so the
        // nearest screen can compute distances without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(29.96);
        here.setLongitude(32.56);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        open(main.tab3Container, NearestFragment.class);
        NearestFragment.categoryValueView.performClick();
        Dialog types = Screens.dialog();
        // Picks the second radio button, which stores vehicle type code "2". The next picker is
        // opened only after the first dialog's builder is released.
        Screens.tap(types.getWindow().getDecorView(), RadioButton.class, 1);
        Screens.tap(types.getWindow().getDecorView(), R.string.dialog_select_vehicle_type_confirm);
        assertEquals("2", AppGlobals.preferences.getString("VehicleTypeCode", ""));
        assertTrue(AppRun.until(() -> AppUtils.dialogBuilder == null, 3000));
        NearestFragment.typeValueView.performClick();
        Dialog models = Screens.dialog();
        Screens.tap(models.getWindow().getDecorView(), RadioButton.class, 1);
        Screens.tap(models.getWindow().getDecorView(), R.string.dialog_select_your_vehicle_confirm);
        assertEquals("5", AppGlobals.preferences.getString("VehicleCode", ""));

        assertTrue(AppRun.until(() -> AppGlobals.nearestUnits != null && !AppGlobals.loading, 15000));
        assertEquals(29.96, AppGlobals.userLatitude, 1e-6);
        // From the given position the three closest crossings are units 7, 6 and 17, in that
        // order.
        assertEquals(List.of(7, 6, 17), ids(AppGlobals.nearestUnits).subList(0, 3));
        NearestItemViewHolder first = (NearestItemViewHolder) row(NearestFragment.recyclerView, 0);
        assertTrue(first.densityText.getText().length() > 0 && first.statusText.getText().length() > 0);
        assertTrue(first.countdownText.getText().length() > 0);
        // Unit 17 is a closure with an end time, so it has seconds left and its first emergency
        // date has an end.
        UnitData emergencyAllDay = AppGlobals.nearestUnits.get(2);
        assertTrue(emergencyAllDay.allTimeSecond > 0 && emergencyAllDay.emergencyDates.get(0).toDate != null);
        first.itemView.findViewById(R.id.img_nearest_item_layout_favorite).performClick();
        assertEquals(List.of("7"), AppUtils.loadFavorites());

        // The holder is bound to position 1 and then 2; the countdown must follow the last
        // binding, unit 17, and after 2 seconds it ends with the hour count (allTimeSecond - 2) /
        // 3600.
        NearestFragment.adapter.bindViewHolder(first, 1);
        NearestFragment.adapter.bindViewHolder(first, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(first.countdownText.getText().toString().endsWith(NearestAdapter.formatLocalizedNumber((emergencyAllDay.allTimeSecond - 2) / 3600)));

        // pulls: one while another request runs, one answered "No Internet", one over a crossing with one direction
        NearestFragment.recyclerView.scrollToPosition(0);
        // Scrolls to the top and waits until the list cannot scroll up, since a pull only starts
        // from the top.
        AppRun.until(() -> !NearestFragment.recyclerView.canScrollVertically(-1), 3000);
        // The first pull happens with loading forced on. After loading is cleared, a second pull
        // must set refreshing, which the injected request-7 failure then has to stop.
        AppGlobals.loading = true;
        Screens.pull(NearestFragment.refreshLayout);
        AppGlobals.loading = false;
        Screens.pull(NearestFragment.refreshLayout);
        assertTrue(NearestFragment.refreshing);
        AppGlobals.handleResponse(main, 7, new HeaderBuilder("failed", "No Internet"));
        assertFalse(NearestFragment.refreshing || NearestFragment.loadingView.isStart());
        // Removing the second direction of the first unit leaves a crossing with one direction.
        // The test then waits for the failed-to-get-data toast and checks that the spinner has
        // stopped.
        AppGlobals.units.get(0).directions.remove(1);
        assertTrue(AppRun.until(() -> main.getString(R.string.inbox_fragment_failed_to_get_data).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(NearestFragment.loadingView.isStart());
    }

    // Nearest with a stored vehicle type the server no longer lists, and only approximate location granted.
    @Test
    public void nearestWithAStaleVehicleTypeAndApproximateLocationOnly() {
        // Stores vehicle type 99, which the server's list does not contain, together with a
        // vehicle code.
        AppGlobals.preferencesEditor.putString("VehicleTypeCode", "99").putString("VehicleCode", "5").commit();
        open(main.tab3Container, NearestFragment.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Answers request code 44 with coarse location granted and fine denied. No new permission
        // request may follow, so approximate location is accepted.
        main.onRequestPermissionsResult(44, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(main).getLastRequestedPermission());
        NearestFragment.typeValueView.performClick();
        // Because the stored type is stale, the model picker shows the select-your-vehicle prompt.
        assertTrue(Screens.texts(Screens.dialog()).contains(main.getString(R.string.dialog_select_your_vehicle_text)));
    }

    @Test
    public void newsListLoadsImagesFoldsOpenAndLinksToTheBrowser() {
        open(main.tab4Container, NewsFragment.class);
        assertEquals(3, NewsFragment.newsAdapter.getItemCount());
        // Image URLs of the first and third items fill in after the list is shown, so the test
        // waits for them before checking the picture.
        assertTrue(AppRun.until(() -> !AppGlobals.newsItems.get(0).imageUrl.isEmpty() && !AppGlobals.newsItems.get(2).imageUrl.isEmpty(), 10000));
        NewsItemHolder first = (NewsItemHolder) row(NewsFragment.newsRecycler, 0);
        // The row counts as loaded once its picture is a 64-pixel-wide bitmap and its own loading
        // view has stopped.
        assertTrue(AppRun.until(() -> first.picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) first.picture.getDrawable()).getBitmap().getWidth() == 64 && !first.loadingView.isStart(), 20000));

        // See-more unfolds the cell; its button then opens a browser view on the portal base
        // address followed by the item's fileRef.
        first.itemView.findViewById(R.id.img_news_item_layout_see_more).performClick();
        assertTrue(AppRun.until(first.foldingCell::isUnfolded, 5000));
        first.seeMoreButton.performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.news-portal.example" + AppGlobals.newsItems.get(0).fileRef, browser.getDataString());
    }

    @Test
    public void offlineListsOfferRetryAndCancel() {
        Screens.online(false);
        // Offline, the refresh icon shows the no-internet dialog. Retry while still offline
        // replaces it with a new dialog instead of closing it, and cancel closes the dialog and
        // stops the home spinner.
        main.findViewById(R.id.img_main_fragment_layout_refresh).performClick();
        Dialog home = Screens.dialog();
        Screens.tap(home.getWindow().getDecorView(), R.string.no_internet_connection_retry);
        assertNotSame(home, Screens.dialog());
        Screens.tap(Screens.dialog().getWindow().getDecorView(), R.string.no_internet_connection_cancel);
        assertNull(Screens.dialog());
        assertFalse(MainFragment.loadingView.isStart());

        // Clearing the shared favourites list forces the tab to fetch again. Retry after going
        // back online loads the single stored favourite.
        AppGlobals.favoriteUnits = null;
        AppUtils.addFavorite("3");
        open(main.tab2Container, FavoriteFragment.class);
        Screens.online(true);
        Screens.tap(Screens.dialog().getWindow().getDecorView(), R.string.no_internet_connection_retry);
        assertTrue(AppRun.until(() -> AppGlobals.favoriteUnits != null && AppGlobals.favoriteUnits.size() == 1, 10000));

        // News follows the same path: offline on open, then retry once online loads its 3 items.
        Screens.online(false);
        open(main.tab4Container, NewsFragment.class);
        Screens.online(true);
        Screens.tap(Screens.dialog().getWindow().getDecorView(), R.string.no_internet_connection_retry);
        assertTrue(AppRun.until(() -> AppGlobals.newsItems != null && AppGlobals.newsItems.size() == 3, 10000));
    }

    @Test
    public void theNoInternetDialogOfARequestDoesNotLockThePickers() {
        open(main.tab3Container, NearestFragment.class);
        Screens.online(false);
        // The home fetch is started while the nearest screen is shown, so its no-internet dialog
        // appears over that screen. After cancel, the category picker must still open a dialog of
        // its own.
        MainFragment.fetchMainPage(main);
        Dialog offline = Screens.dialog();
        assertTrue(Screens.texts(offline).contains(main.getString(R.string.no_internet_connection_message)));
        Screens.tap(offline.getWindow().getDecorView(), R.string.no_internet_connection_cancel);
        AppRun.until(() -> !AppGlobals.loading, 10000);
        NearestFragment.categoryValueView.performClick();
        assertNotNull(Screens.dialog());
        assertNotSame(offline, Screens.dialog());
    }
}
