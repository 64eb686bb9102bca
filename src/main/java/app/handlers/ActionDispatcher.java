/*
 * Routes many UI callbacks through one class. It implements four callback interfaces, and the
 * `kind` fixed at construction picks which branch each callback runs. `onRefresh` either stops the
 * spinner on `ItemInfoActivity` or restarts the `ItemFragment` load. `onAction` finishes or
 * retries the splash screen, navigates tabs, or stops a screen's loading indicators. `create`
 * works as a view-model factory, and `createOpenHelper` builds a SQLite helper. Every branch works
 * on static fields of the activities, the fragments and `AppGlobals`, so the target screen must
 * have set those fields before its callback fires.
 */
package app.handlers;

import Fragments.ComplaintsSuggestionsFragment;
import Fragments.FavoriteFragment;
import Fragments.ItemFragment;
import Fragments.MainFragment;
import Fragments.NearestFragment;
import Fragments.NewsFragment;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.transition.AppGlobals;

import app.ui.AppUtils;

import callbacks.ActionCallback;
import dialogs.AlertDialogBuilder;
import com.baoyz.widget.PullRefreshLayout.OnRefreshListener;
import sqlite.OpenHelper;
import sqlite.OpenHelperConfig;
import sqlite.OpenHelperFactory;
import sqliteimpl.SupportSqliteOpenHelper;
import viewmodel.AppViewModel;

import com.lantevo.crossings.ItemInfoActivity;
import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.R;
import com.lantevo.crossings.SplashActivity;
import com.lantevo.crossings.TrafficFeesActivity;

public class ActionDispatcher implements OnRefreshListener, ActionCallback, ViewModelProvider.Factory, OpenHelperFactory {
    /**
     * Filled lazily by `getInstance(true)` with kind 10, and then shared by every later caller.
     */
    public static ActionDispatcher instance;
    public static ActionDispatcher secondaryInstance;
    // selects which screen's callback this instance serves
    public final int kind;

    /**
     * One instance answers each interface only with the branches for its kind. For example, kind
     * 10 runs the default branch of `onRefresh` (reload the item), of `onAction` (stop the news
     * indicators) and of `create` (reflection).
     */
    public ActionDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public OpenHelper createOpenHelper(OpenHelperConfig configuration) {
        // Passes each configuration field through unchanged and ignores `kind`, so every instance
        // builds the same helper for the same configuration.
        return new SupportSqliteOpenHelper(configuration.context, configuration.name, configuration.callback, configuration.useNoBackupDirectory, configuration.allowDataLossOnRecovery);
    }

    @Override
    public void onRefresh() {
        // Kind 0 only drops the spinner on `ItemInfoActivity`; any other kind starts a fresh
        // `ItemFragment` load.
        switch (this.kind) {
            case 0:
                ItemInfoActivity.refreshLayout.setRefreshing(false);
                return;
            default:
                // Both flags are raised before the busy check and cleared again only on the busy
                // path. On the no-network path they stay true while the connection dialog shows.
                ItemFragment.refreshing = true;
                ItemFragment.newUpdatesPending = true;
                if (AppGlobals.loading) {
                    AppUtils.showToast(ItemFragment.activity, ItemFragment.activity.getString(R.string.wait_to_during_getting_data));
                    ItemFragment.refreshLayout.setRefreshing(false);
                    ItemFragment.refreshing = false;
                    ItemFragment.newUpdatesPending = false;
                    return;
                }
                // Removes the queued messages with code 1 from the countdown timer's handler and
                // drops the timer, so a scheduled tick does not arrive on top of this manual
                // refresh.
                if (ItemFragment.countdownTimer != null) {
                    ItemFragment.countdownTimer.handler.removeMessages(1);
                    ItemFragment.countdownTimer = null;
                }
                // With no connection, the dialog is shown and no load starts; otherwise `getItem`
                // performs the reload for the fragment's activity.
                if (!AppGlobals.networkMonitor.isNetworkConnected()) {
                    ItemFragment.showConnectionErrorDialog(ItemFragment.activity, true);
                    return;
                } else {
                    ItemFragment.getItem(ItemFragment.activity);
                    return;
                }
        }
    }

    @Override
    public void onAction() {
        // Kinds 1 and 3 close the splash screen, and kinds 2 and 4 retry it. Each pair 5/6, 14/15,
        // 16/17, 18/19, 24/25, 26/27, and 28 with the default, stops the loading state of one
        // screen. Any kind not listed lands on the default branch.
        switch (this.kind) {
            case 1:
                SplashActivity.instance.finish();
                return;
            case 2:
                // Kinds 2 and 4 differ only in the flag passed to `showConnectionError`: true for
                // 2, false for 4.
                if (!AppGlobals.networkMonitor.isNetworkConnected()) {
                    SplashActivity.showConnectionError(true);
                    return;
                } else {
                    SplashActivity.openHome(SplashActivity.instance);
                    return;
                }
            case 3:
                SplashActivity.instance.finish();
                return;
            case 4:
                if (!AppGlobals.networkMonitor.isNetworkConnected()) {
                    SplashActivity.showConnectionError(false);
                    return;
                } else {
                    SplashActivity.openHome(SplashActivity.instance);
                    return;
                }
            case 5:
                // Any exception from these static views is swallowed, so a call made before the
                // screen sets them, or after they are gone, does nothing.
                try {
                    TrafficFeesActivity.noItemsText.setText("");
                    TrafficFeesActivity.loadingIndicator.stop();
                    return;
                } catch (Exception ignored) {

                    return;
                }
            case 6:
                try {
                    TrafficFeesActivity.noItemsText.setText("");
                    TrafficFeesActivity.loadingIndicator.stop();
                    return;
                } catch (Exception ignored) {

                    return;
                }
            case 14:
                try {
                    // Reads the static dialog into a local and clears the field after dismissing
                    // it, so a repeated call finds null and returns without acting.
                    AlertDialogBuilder dialog = ComplaintsSuggestionsFragment.loadingDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                        ComplaintsSuggestionsFragment.loadingDialog = null;
                        return;
                    }
                    return;
                } catch (Exception ignored) {

                    return;
                }
            case 15:
                try {
                    AlertDialogBuilder dialog = ComplaintsSuggestionsFragment.loadingDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                        ComplaintsSuggestionsFragment.loadingDialog = null;
                        return;
                    }
                    return;
                } catch (Exception ignored) {

                    return;
                }
            case 16:
                try {
                    FavoriteFragment.refreshLayout.setRefreshing(false);
                    FavoriteFragment.loadingView.stop();
                    return;
                } catch (Exception ignored) {

                    return;
                }
            case 17:
                try {
                    FavoriteFragment.refreshLayout.setRefreshing(false);
                    FavoriteFragment.loadingView.stop();
                    return;
                } catch (Exception ignored) {

                    return;
                }
            case 18:
                try {
                    ItemFragment.refreshLayout.setRefreshing(false);
                    ItemFragment.loadingView.stop();
                    return;
                } catch (Exception ignored) {

                    return;
                }
            case 19:
                try {
                    ItemFragment.refreshLayout.setRefreshing(false);
                    ItemFragment.loadingView.stop();
                    return;
                } catch (Exception ignored) {

                    return;
                }
            case 21:
                break;
            case 22:
                // Both origin flags are cleared before the reset, so a later back press on the
                // main screen does not treat the item as opened from favorites or nearest.
                ItemFragment.openedFromFavorites = false;
                ItemFragment.openedFromNearest = false;
                MainActivity.resetToHome();
                MainActivity.selectTab(2, true, true);
                break;
            case 23:
                // Hands the location request to `MainActivity`; no screen state is touched here.
                MainActivity.requestLocation();
                return;
            case 24:
                try {
                    MainFragment.refreshLayout.setRefreshing(false);
                    MainFragment.loadingView.stop();
                    return;
                } catch (Exception ignored) {

                    return;
                }
            case 25:
                try {
                    MainFragment.refreshLayout.setRefreshing(false);
                    MainFragment.loadingView.stop();
                    return;
                } catch (Exception ignored) {

                    return;
                }
            case 26:
                try {
                    NearestFragment.refreshLayout.setRefreshing(false);
                    NearestFragment.loadingView.stop();
                    return;
                } catch (Exception ignored) {

                    return;
                }
            case 27:
                try {
                    NearestFragment.refreshLayout.setRefreshing(false);
                    NearestFragment.loadingView.stop();
                    return;
                } catch (Exception ignored) {

                    return;
                }
            case 28:
                try {
                    NewsFragment.refreshLayout.setRefreshing(false);
                    NewsFragment.loadingView.stop();
                    return;
                } catch (Exception ignored) {

                    return;
                }
            // Reached by every kind without its own case, including kind 10 from `getInstance`.
            default:
                try {
                    NewsFragment.refreshLayout.setRefreshing(false);
                    NewsFragment.loadingView.stop();
                    return;
                } catch (Exception ignored) {

                    return;
                }
        }
    }

    @Override
    public ViewModel create(Class cls) {
        // Kind 8 returns an `AppViewModel` whatever class was asked for. Other kinds call the
        // class's no-argument constructor by reflection, and a failure there is rethrown as a
        // `RuntimeException` that names the class.
        switch (this.kind) {
            case 8:
                return new AppViewModel();
            default:
                try {
                    return (ViewModel) cls.newInstance();
                } catch (InstantiationException e) {
                    throw new RuntimeException("Cannot create an instance of " + cls, e);
                } catch (IllegalAccessException e2) {
                    throw new RuntimeException("Cannot create an instance of " + cls, e2);
                }
        }
    }

    /**
     * The shared instance is created with kind 10 only when create is true. If create is false
     * and none exists yet, this returns null.
     */
    public static ActionDispatcher getInstance(boolean create) {
        // Check-then-assign: the first call with true creates the instance, and every later call
        // returns that same object whatever its flag.
        if (instance == null && create) {
            instance = new ActionDispatcher(10);
        }
        return instance;
    }
}
