/*
 * Counts down to the next automatic refresh of the item screen. It draws the remaining time on
 * each tick and starts a reload through ItemFragment.getItem when it finishes.
 */
package app.listeners;

import Fragments.ItemFragment;

import androidx.transition.AppGlobals;

import app.ui.AppUtils;
import app.ui.CountdownTimer;

import com.lantevo.crossings.R;

public final class RefreshCountdownTimer extends CountdownTimer {

    @Override
    public final void onFinish() {
        // The three flags are set first and put back to false when AppGlobals.loading holds, keeping
        // countdownTimer for a later try.
        ItemFragment.refreshLayout.setRefreshing(true);
        ItemFragment.refreshing = true;
        ItemFragment.newUpdatesPending = true;
        if (AppGlobals.loading) {
            AppUtils.showToast(ItemFragment.activity, ItemFragment.activity.getString(R.string.wait_to_during_getting_data));
            ItemFragment.refreshLayout.setRefreshing(false);
            ItemFragment.refreshing = false;
            ItemFragment.newUpdatesPending = false;
            return;
        }
        // The timer reference is cleared before loading. With no network nothing is fetched, and
        // the refreshing flags stay true.
        ItemFragment.countdownTimer = null;
        if (AppGlobals.networkMonitor.isNetworkConnected()) {
            ItemFragment.getItem(ItemFragment.activity);
        }
    }

    // Splits the remaining milliseconds into hours, minutes and seconds for display.
    @Override
    public final void onTick(final long millisUntilFinished) {
        // For example, 3725000 ms gives 3725 % 60 = 5 seconds, 62 % 60 = 2 minutes and 1 % 24 = 1
        // hour. The minutes field shows hours:minutes, the seek bar gets the seconds from 0 to 59,
        // and whole days are dropped by % 24.
        final int secs = (int) (millisUntilFinished / 1000L) % 60;
        final int mins = (int) (millisUntilFinished / 60000L % 60L);
        final int hours = (int) (millisUntilFinished / 3600000L % 24L);
        ItemFragment.seekBar.setProgress(secs);
        ItemFragment.timeRemainingMinutes.setText(new StringBuilder().append(ItemFragment.formatTwoDigits(hours)).append(":").append(ItemFragment.formatTwoDigits(mins)).toString());
        ItemFragment.timeRemainingSeconds.setText(ItemFragment.formatTwoDigits(secs));
    }

    public RefreshCountdownTimer(final long millis) {
        super(millis);
    }
}
