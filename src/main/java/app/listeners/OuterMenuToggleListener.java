/*
 * Mirrors InnerMenuToggleListener for floatingButtonsMenu. Opening it dims the burger icon, shows
 * the shadow overlay, turns off pull-to-refresh and shows the three action buttons; closing it
 * restores these unless the voting menu is still open. The two listeners share the shadow layout
 * and the refresh state, so whichever menu closes last is the one that clears them.
 */
package app.listeners;

import Fragments.ItemFragment;

import android.view.View;

import com.github.clans.fab.FloatingActionMenu;
import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.R;

public final class OuterMenuToggleListener implements FloatingActionMenu.OnMenuToggleListener {
    @Override
    public final void onMenuToggle(final boolean opened) {
        if (opened) {
            // Only one menu may be open: if the voting menu already is, both close without
            // animation and this menu's buttons are not shown.
            if (ItemFragment.votingMenu.isOpened()) {
                ItemFragment.votingMenu.close(false);
                ItemFragment.floatingButtonsMenu.close(false);
                return;
            }
            ItemFragment.floatingButtonsMenu.setAlpha(1.0f);
            ItemFragment.refreshLayout.setEnabled(false);
            ItemFragment.shadowLayout.setVisibility(View.VISIBLE);
            ItemFragment.shadowLayout.setBackgroundColor(ItemFragment.activity.getResources().getColor(R.color.reli_item_fragment_layout_shadow_layout));
            MainActivity.burgerIcon.setAlpha(0.2f);
            ItemFragment.actionButton1.setVisibility(View.VISIBLE);
            ItemFragment.actionButton2.setVisibility(View.VISIBLE);
            ItemFragment.actionButton3.setVisibility(View.VISIBLE);
        }
        else if (ItemFragment.votingMenu.isOpened()) {
            // The voting menu still needs the overlay, so only this menu is faded to 0.7 alpha and
            // its buttons hidden.
            ItemFragment.floatingButtonsMenu.setAlpha(0.7f);
            ItemFragment.actionButton1.setVisibility(View.GONE);
            ItemFragment.actionButton2.setVisibility(View.GONE);
            ItemFragment.actionButton3.setVisibility(View.GONE);
        }
        else {
            ItemFragment.floatingButtonsMenu.setAlpha(0.7f);
            ItemFragment.refreshLayout.setEnabled(true);
            ItemFragment.shadowLayout.setVisibility(View.GONE);
            ItemFragment.shadowLayout.setBackgroundColor(ItemFragment.activity.getResources().getColor(android.R.color.transparent));
            MainActivity.burgerIcon.setAlpha(1.0f);
            ItemFragment.actionButton1.setVisibility(View.GONE);
            ItemFragment.actionButton2.setVisibility(View.GONE);
            ItemFragment.actionButton3.setVisibility(View.GONE);
        }
    }
}
