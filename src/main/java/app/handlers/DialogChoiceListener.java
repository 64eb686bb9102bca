/*
 * Serves as the confirm callback for load-failure dialogs across the app's screens and as the
 * selection callback for a direction list. On confirm, each mode reads AppGlobals.networkMonitor.
 * When connected, it reruns that screen's load request; when offline, it reopens the screen's
 * error dialog. A row choice ignores mode and forwards the index to VotingActivity.showDirection.
 * Mode 4 is the one unpaired mode and does no connectivity check.
 */
package app.handlers;

import Fragments.ComplaintsSuggestionsFragment;
import Fragments.FavoriteFragment;
import Fragments.ItemFragment;
import Fragments.MainFragment;
import Fragments.NearestFragment;
import Fragments.NewsFragment;

import android.app.Activity;

import androidx.transition.AppGlobals;

import callbacks.ActionCallback;

import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.TrafficFeesActivity;
import com.lantevo.crossings.VotingActivity;

import listeners.SelectionCallback;

import app.ui.AppUtils;

/**
 * Confirm and selection callback for dialogs. Modes come in pairs for each screen, and the two
 * modes of a pair differ only in the flag passed to the screen's error dialog.
 */
public final class DialogChoiceListener implements ActionCallback, SelectionCallback {
    /**
     * Chooses the screen in onConfirm only; onItemSelected never reads it.
     */
    public final int mode;
    /**
     * Passed unchanged to every load, error or keyboard method below.
     */
    public final Activity activity;

    public DialogChoiceListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * A negative index such as -1 returns false without acting; any index from 0 upward goes to
     * VotingActivity.showDirection and returns true.
     */
    @Override
    public boolean onItemSelected(int index) {
        if (index < 0) {
            return false;
        }
        VotingActivity.showDirection(this.activity, index);
        return true;
    }

    /**
     * Connectivity is read at the moment of confirmation, not when the dialog was built. So a
     * dialog shown while offline still starts the request if the network has since come back.
     */
    @Override
    public void onConfirm() {
        switch (this.mode) {
            // Modes 0 and 1 serve the traffic fees screen: offline reopens its connection error
            // with true or false, online calls fetchFees.
            case 0:
                {
                    boolean connected = AppGlobals.networkMonitor.isNetworkConnected();
                    Activity current = this.activity;
                    if (!connected) {
                        TrafficFeesActivity.showConnectionError(current, true);
                    } else {
                        TrafficFeesActivity.fetchFees(current);
                    }
                    return;
                }
            case 1:
                {
                    boolean connected = AppGlobals.networkMonitor.isNetworkConnected();
                    Activity current = this.activity;
                    if (!connected) {
                        TrafficFeesActivity.showConnectionError(current, false);
                    } else {
                        TrafficFeesActivity.fetchFees(current);
                    }
                    return;
                }
            // Modes 2 and 3 serve the complaints screen: offline shows its network error, online
            // submits the complaint.
            case 2:
                {
                    boolean connected = AppGlobals.networkMonitor.isNetworkConnected();
                    Activity current = this.activity;
                    if (!connected) {
                        ComplaintsSuggestionsFragment.showNetworkError(current, true);
                    } else {
                        ComplaintsSuggestionsFragment.submitComplaint(current);
                    }
                    return;
                }
            case 3:
                {
                    boolean connected = AppGlobals.networkMonitor.isNetworkConnected();
                    Activity current = this.activity;
                    if (!connected) {
                        ComplaintsSuggestionsFragment.showNetworkError(current, false);
                    } else {
                        ComplaintsSuggestionsFragment.submitComplaint(current);
                    }
                    return;
                }
            // Mode 4 makes no connectivity check. It hides the keyboard, gives focus to the
            // complaint message input, then shows tab 4 on MainActivity.instance rather than on
            // this.activity.
            case 4:
                {
                    AppUtils.hideKeyboard(this.activity);
                    ComplaintsSuggestionsFragment.messageInput.requestFocus();
                    MainActivity.showTab(4, MainActivity.instance);
                    return;
                }
            // Modes 5 and 6 serve favourites; the retry passes FavoriteFragment.unitsJson as the
            // request data.
            case 5:
                {
                    boolean connected = AppGlobals.networkMonitor.isNetworkConnected();
                    Activity current = this.activity;
                    if (!connected) {
                        FavoriteFragment.showErrorDialog(current, true);
                    } else {
                        FavoriteFragment.fetchFavorites(current, FavoriteFragment.unitsJson);
                    }
                    return;
                }
            case 6:
                {
                    boolean connected = AppGlobals.networkMonitor.isNetworkConnected();
                    Activity current = this.activity;
                    if (!connected) {
                        FavoriteFragment.showErrorDialog(current, false);
                    } else {
                        FavoriteFragment.fetchFavorites(current, FavoriteFragment.unitsJson);
                    }
                    return;
                }
            // Modes 7 and 8 serve the item screen, reloading through ItemFragment.getItem.
            case 7:
                {
                    boolean connected = AppGlobals.networkMonitor.isNetworkConnected();
                    Activity current = this.activity;
                    if (!connected) {
                        ItemFragment.showConnectionErrorDialog(current, true);
                    } else {
                        ItemFragment.getItem(current);
                    }
                    return;
                }
            case 8:
                {
                    boolean connected = AppGlobals.networkMonitor.isNetworkConnected();
                    Activity current = this.activity;
                    if (!connected) {
                        ItemFragment.showConnectionErrorDialog(current, false);
                    } else {
                        ItemFragment.getItem(current);
                    }
                    return;
                }
            // Modes 9 and 10 serve the main page, reloading through MainFragment.fetchMainPage.
            case 9:
                {
                    boolean connected = AppGlobals.networkMonitor.isNetworkConnected();
                    Activity current = this.activity;
                    if (!connected) {
                        MainFragment.showErrorDialog(current, true);
                    } else {
                        MainFragment.fetchMainPage(current);
                    }
                    return;
                }
            case 10:
                {
                    boolean connected = AppGlobals.networkMonitor.isNetworkConnected();
                    Activity current = this.activity;
                    if (!connected) {
                        MainFragment.showErrorDialog(current, false);
                    } else {
                        MainFragment.fetchMainPage(current);
                    }
                    return;
                }
            // Modes 11 and 12 serve the nearest list; the retry passes NearestFragment.unitsJson
            // as the request data.
            case 11:
                {
                    boolean connected = AppGlobals.networkMonitor.isNetworkConnected();
                    Activity current = this.activity;
                    if (!connected) {
                        NearestFragment.showConnectionError(current, true);
                    } else {
                        NearestFragment.requestNearest(current, NearestFragment.unitsJson);
                    }
                    return;
                }
            case 12:
                {
                    boolean connected = AppGlobals.networkMonitor.isNetworkConnected();
                    Activity current = this.activity;
                    if (!connected) {
                        NearestFragment.showConnectionError(current, false);
                    } else {
                        NearestFragment.requestNearest(current, NearestFragment.unitsJson);
                    }
                    return;
                }
            // Mode 13 serves news with the true flag.
            case 13:
                {
                    boolean connected = AppGlobals.networkMonitor.isNetworkConnected();
                    Activity current = this.activity;
                    if (!connected) {
                        NewsFragment.showErrorDialog(current, true);
                    } else {
                        NewsFragment.requestNews(current);
                    }
                    return;
                }
            // Every mode not matched above, not just 14, lands here and uses the news screen with
            // the false flag.
            default:
                {
                    boolean connected = AppGlobals.networkMonitor.isNetworkConnected();
                    Activity current = this.activity;
                    if (!connected) {
                        NewsFragment.showErrorDialog(current, false);
                    } else {
                        NewsFragment.requestNews(current);
                    }
                    return;
                }
        }
    }
}
