/*
 * Moves the guided tour from the density info tap target to the density vote one. A cancel just
 * dismisses the current highlight, and a tap shows the density vote tap target with its
 * floating-menu title and message; an exception while showing it is dropped, so the tour stops
 * there.
 */
package app.listeners;

import Fragments.ItemFragment;

import android.app.Activity;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.lantevo.crossings.R;

public final class DensityInfoTapListener extends TapTargetView.Listener {
    public final Activity activity;

    public DensityInfoTapListener(final Activity activity) {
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
            ItemFragment.showDensityVoteTapTarget(activity, activity.getString(R.string.show_updates_density_info_floating_menu_title), activity.getString(R.string.show_updates_density_info_floating_menu_message));
        }
        catch (Exception ex) {}
    }
}
