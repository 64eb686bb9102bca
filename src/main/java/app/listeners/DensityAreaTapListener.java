/*
 * Reacts to the density-area tap target: a cancel only dismisses the highlight. A tap closes the
 * voting menu, then schedules TaskRunnable 14 on MainActivity's handler after 200 ms and keeps it
 * in MainActivity.locationRunnable. If scheduling throws, the density area tap target is shown at
 * once instead, and any other exception is dropped.
 */
package app.listeners;

import Fragments.ItemFragment;

import android.app.Activity;

import app.handlers.TaskRunnable;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.R;

public final class DensityAreaTapListener extends TapTargetView.Listener {
    public final Activity activity;

    public DensityAreaTapListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTargetCancel(final TapTargetView tapTargetView) {
        super.onTargetCancel(tapTargetView);
        tapTargetView.dismiss(true);
    }

    @Override
    public final void onTargetClick(final TapTargetView tapTargetView) {
        super.onTargetClick(tapTargetView);
        try {
            ItemFragment.votingMenu.close(true);
            try {
                // The runnable receives this listener along with the code 14.
                MainActivity.locationRunnable = new TaskRunnable(14, this);
                MainActivity.handler.postDelayed(MainActivity.locationRunnable, 200L);
            }
            catch (Exception ex) {
                ItemFragment.showDensityAreaTapTarget(activity, activity.getString(R.string.show_updates_density_area_info_title), activity.getString(R.string.show_updates_density_area_info_message));
            }
        }
        catch (Exception ex2) {}
    }
}
