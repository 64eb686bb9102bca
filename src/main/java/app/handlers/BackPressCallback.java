/*
 * Handles the system back press for several activities, with `kind` choosing the branch and
 * `activity` the screen it acts on. Most kinds simply finish their activity, some after clearing
 * static selection state so the next visit starts fresh. Kind 2, the main screen, runs an ordered
 * chain: it ignores the press while loading, closes one open overlay per press, and otherwise
 * moves between tabs using `AppGlobals.currentTab`, `AppGlobals.selectedTab`, the `FavoritesFirst`
 * preference and the `ItemFragment` origin flags. When no rule matches, kind 2 sends the user to
 * the launcher and ends the process.
 */
package app.handlers;

import Fragments.ItemFragment;

import android.content.Intent;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.transition.AppGlobals;

import app.ui.AppUtils;

import com.lantevo.crossings.AboutUnitActivity;
import com.lantevo.crossings.ItemInfoActivity;
import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.SplashActivity;
import com.lantevo.crossings.SubscriptionDocumentsActivity;
import com.lantevo.crossings.TrafficFeesActivity;
import com.lantevo.crossings.TransitInstructionsActivity;
import com.lantevo.crossings.VotingActivity;

public final class BackPressCallback extends OnBackPressedCallback {
    public final int kind;
    /**
     * Must be of the class that the kind's branch casts to; a mismatched pair throws
     * `ClassCastException` on the first back press.
     */
    public final AppCompatActivity activity;

    public BackPressCallback(AppCompatActivity activity, int kind) {
        // Passing true registers the callback already enabled, so it takes back presses as soon as
        // it is added.
        super(true);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        int kind = this.kind;
        AppCompatActivity activity = this.activity;
        // kind selects which activity this callback was registered for
        switch (kind) {
            case 0:
                ((AboutUnitActivity) activity).finish();
                return;
            case 1:
                ((ItemInfoActivity) activity).finish();
                return;
            case 2:
                // Cleared first, so even a press ignored below still resets it.
                MainActivity.fromNotification = false;
                // While AppGlobals.loading is set, back is ignored completely.
                if (AppGlobals.loading) {
                    return;
                }
                // The order sets priority: drawer, floating buttons, voting menu, home info, tap
                // target. Each press closes only the first one that is open.
                if (MainActivity.slidingRootNav.isMenuOpened()) {
                    MainActivity.slidingRootNav.closeMenu();
                    return;
                }
                // Null checks allow for menus the fragment has not built yet.
                if (ItemFragment.floatingButtonsMenu != null && ItemFragment.floatingButtonsMenu.isOpened()) {
                    ItemFragment.floatingButtonsMenu.close(true);
                    return;
                }
                if (ItemFragment.votingMenu != null && ItemFragment.votingMenu.isOpened()) {
                    ItemFragment.votingMenu.close(true);
                    return;
                }
                try {
                    // Any exception here is ignored, and the checks go on to the next step.
                    if (MainActivity.homeInfoContainer.getVisibility() == View.VISIBLE) {
                        MainActivity.hideHomeInfo(MainActivity.instance);
                        return;
                    }
                } catch (Exception ignored) {

                }
                try {
                    // The press is consumed whenever AppGlobals.tapTargetShown was set, even if no tap target is
                    // showing. If dismissing fails, the reference is still dropped.
                    if (AppGlobals.tapTargetShown) {
                        AppGlobals.tapTargetShown = false;
                        try {
                            if (ItemFragment.tapTargetView != null && ItemFragment.tapTargetView.isVisible()) {
                                ItemFragment.tapTargetView.dismiss(false);
                                ItemFragment.tapTargetView = null;
                            }
                        } catch (Exception ignored) {

                            ItemFragment.tapTargetView = null;
                        }
                        return;
                    }
                } catch (Exception ignored) {

                }
                // With currentTab at 100, back goes to the tab equal to selectedTab (0, 1 or 2). Each case needs
                // its exact mix of openedFromFavorites and openedFromNearest. Any other mix falls through to
                // the later rules.
                if (AppGlobals.currentTab == 100 && AppGlobals.selectedTab == 0 && !ItemFragment.openedFromFavorites && !ItemFragment.openedFromNearest) {
                    // Both origin flags are already false on this path, so unlike the next two
                    // branches nothing needs clearing. `currentTab` is assigned before `showTab`
                    // reads it as its argument.
                    AppGlobals.currentTab = 0;
                    MainActivity.resetToHome();
                    MainActivity.showTab(AppGlobals.currentTab, MainActivity.instance);
                    return;
                }
                if (AppGlobals.currentTab == 100 && AppGlobals.selectedTab == 1 && ItemFragment.openedFromFavorites && !ItemFragment.openedFromNearest) {
                    ItemFragment.openedFromFavorites = false;
                    ItemFragment.openedFromNearest = false;
                    AppGlobals.currentTab = 1;
                    MainActivity.resetToHome();
                    MainActivity.showTab(AppGlobals.currentTab, MainActivity.instance);
                    return;
                }
                if (AppGlobals.currentTab == 100 && AppGlobals.selectedTab == 2 && !ItemFragment.openedFromFavorites && ItemFragment.openedFromNearest) {
                    ItemFragment.openedFromFavorites = false;
                    ItemFragment.openedFromNearest = false;
                    AppGlobals.currentTab = 2;
                    MainActivity.resetToHome();
                    MainActivity.showTab(AppGlobals.currentTab, MainActivity.instance);
                    return;
                }
                // With currentTab at 102 and selectedTab at 4, the keyboard is hidden before tab 4 is shown.
                if (AppGlobals.currentTab == 102 && AppGlobals.selectedTab == 4) {
                    AppUtils.hideKeyboard(MainActivity.instance);
                    AppGlobals.currentTab = 4;
                    MainActivity.resetToHome();
                    MainActivity.showTab(AppGlobals.currentTab, MainActivity.instance);
                    return;
                }
                // Example: `selectedTab` 5 with `FavoritesFirst` stored as "true" sets
                // `currentTab` to 1 and selects tab 1; a missing preference reads as "" and leads
                // to tab 0.
                if ((AppGlobals.selectedTab == 4 && AppGlobals.currentTab != 102) || (AppGlobals.selectedTab == 5)) {
                    ItemFragment.openedFromFavorites = false;
                    ItemFragment.openedFromNearest = false;
                    if (AppGlobals.preferences.getString("FavoritesFirst", "").equals("true")) {
                        AppGlobals.currentTab = 1;
                        MainActivity.resetToHome();
                        MainActivity.selectTab(1, false, false);
                    } else {
                        AppGlobals.currentTab = 0;
                        MainActivity.resetToHome();
                        MainActivity.selectTab(0, false, false);
                    }
                    return;
                }
                // When selectedTab equals currentTab, the press returns to the start tab. With favorites first,
                // tabs 0, 2 and 3 lead to tab 1. Otherwise, tabs 1, 2 and 3 lead to tab 0.
                if (AppGlobals.preferences.getString("FavoritesFirst", "").equals("true") && ((AppGlobals.selectedTab == 0 && AppGlobals.currentTab == 0) || ((AppGlobals.selectedTab == 2 && AppGlobals.currentTab == 2) || (AppGlobals.selectedTab == 3 && AppGlobals.currentTab == 3)))) {
                    ItemFragment.openedFromFavorites = false;
                    ItemFragment.openedFromNearest = false;
                    AppGlobals.currentTab = 1;
                    MainActivity.resetToHome();
                    MainActivity.selectTab(1, false, false);
                    return;
                }
                if (!AppGlobals.preferences.getString("FavoritesFirst", "").equals("true") && ((AppGlobals.selectedTab == 1 && AppGlobals.currentTab == 1) || ((AppGlobals.selectedTab == 2 && AppGlobals.currentTab == 2) || (AppGlobals.selectedTab == 3 && AppGlobals.currentTab == 3)))) {
                    ItemFragment.openedFromFavorites = false;
                    ItemFragment.openedFromNearest = false;
                    AppGlobals.currentTab = 0;
                    MainActivity.resetToHome();
                    MainActivity.selectTab(0, false, false);
                    return;
                }
                // nothing left to go back to: leave the app
                AppGlobals.selectedTab = 0;
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("EXIT", true);
                activity.startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            case 3:
                try {
                    // Drops the queued splash start so it cannot open the next screen after the
                    // splash finishes; a failure here does not stop the finish.
                    SplashActivity.startHandler.removeCallbacks(SplashActivity.pendingStart);
                } catch (Exception ignored) {

                }
                ((SplashActivity) activity).finish();
                return;
            case 4:
                ((SubscriptionDocumentsActivity) activity).finish();
                return;
            case 5:
                // These are static and would outlive the activity, so they are cleared before it
                // closes. The close button in `ViewClickListener` action 3 does the same.
                TrafficFeesActivity.feeData.selectedItem = null;
                TrafficFeesActivity.vehicleType = "";
                ((TrafficFeesActivity) activity).finish();
                return;
            case 6:
                ((TransitInstructionsActivity) activity).finish();
                return;
            default:
                // Static selections are reset to -1 so the next `VotingActivity` does not start
                // with the old choice.
                VotingActivity.selectedOption = -1;
                VotingActivity.selectedDirection = -1;
                ((VotingActivity) activity).finish();
                return;
        }
    }
}
