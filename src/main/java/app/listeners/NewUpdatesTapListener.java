/*
 * Closes out the new-updates tap target on the item screen, and a cancel only dismisses the
 * highlight. A tap clears the shown flags, stores newUpdatesShowed as "true" in preferences, then
 * requests density votes. Each step sits in its own try block, so a failure in one still lets the
 * later ones run.
 */
package app.listeners;

import Fragments.ItemFragment;

import android.app.Activity;

import androidx.transition.AppGlobals;

import app.ui.AppUtils;

import com.getkeepsafe.taptargetview.TapTargetView;

public final class NewUpdatesTapListener extends TapTargetView.Listener {
    public final Activity activity;

    public NewUpdatesTapListener(final Activity activity) {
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
        AppGlobals.tapTargetShown = false;
        try {
            ItemFragment.tapTargetView = null;
        }
        catch (Exception ex) {}
        try {
            // Preferences are set up only when AppGlobals.preferencesEditor is null, so the write below has something to
            // write to.
            if (AppGlobals.preferencesEditor == null) {
                AppUtils.initPreferencesAndLocale(activity);
            }
        }
        catch (Exception ex2) {}
        try {
            AppGlobals.preferencesEditor.putString("newUpdatesShowed", "true");
            // commit writes synchronously, so the flag is stored before the votes request begins.
            AppGlobals.preferencesEditor.commit();
        }
        catch (Exception ex3) {}
        try {
            ItemFragment.requestDensityVotes(activity);
        }
        catch (Exception ex4) {}
    }
}
