/*
 * Handles the floating-menu tap target in the guided tour: a cancel only dismisses it. A tap opens
 * the voting menu with animation, then posts TaskRunnable 13 on MainActivity's handler after 200
 * ms and keeps it in MainActivity.locationRunnable. If posting throws, the unit status tap target
 * is shown straight away instead, and failures while opening the menu are dropped.
 */
package app.listeners;

import Fragments.ItemFragment;

import android.app.Activity;

import app.handlers.TaskRunnable;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.R;

public final class FloatingMenuTapListener extends TapTargetView.Listener {
    public final Activity activity;

    public FloatingMenuTapListener(final Activity activity) {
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
            // The menu opens first; if that throws, nothing is scheduled.
            ItemFragment.votingMenu.open(true);
            try {
                MainActivity.locationRunnable = new TaskRunnable(13, this);
                MainActivity.handler.postDelayed(MainActivity.locationRunnable, 200L);
            }
            catch (Exception ex) {
                ItemFragment.showUnitStatusTapTarget(activity, activity.getString(R.string.show_updates_status_info_floating_menu_title), activity.getString(R.string.show_updates_status_info_floating_menu_message));
            }
        }
        catch (Exception ex2) {}
    }
}
