/*
 * Keeps the item screen consistent when the voting menu opens or closes, working together with
 * OuterMenuToggleListener on floatingButtonsMenu. Opening dims the other controls to 0.2 alpha,
 * shows a shadow overlay and turns off pull-to-refresh. Closing undoes these only when the other
 * menu is also closed.
 */
package app.listeners;

import Fragments.ItemFragment;

import android.view.View;

import com.github.clans.fab.FloatingActionMenu;
import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.R;

public final class InnerMenuToggleListener implements FloatingActionMenu.OnMenuToggleListener {
    @Override
    public final void onMenuToggle(final boolean opened) {
        if (opened) {
            // Both menus must not stay open together: if the other one is already open, both close
            // without animation and no dimming is applied.
            if (ItemFragment.floatingButtonsMenu.isOpened()) {
                ItemFragment.floatingButtonsMenu.close(false);
                ItemFragment.votingMenu.close(false);
                return;
            }
            ItemFragment.votingMenu.setAlpha(1.0f);
            ItemFragment.refreshLayout.setEnabled(false);
            ItemFragment.shadowLayout.setVisibility(View.VISIBLE);
            ItemFragment.shadowLayout.setBackgroundColor(ItemFragment.activity.getResources().getColor(R.color.reli_item_fragment_layout_shadow_layout));
            MainActivity.burgerIcon.setAlpha(0.2f);
            ItemFragment.floatingButtonsMenu.setAlpha(0.2f);
            ItemFragment.unitStatusButton.setVisibility(View.VISIBLE);
            ItemFragment.densityVoteButton.setVisibility(View.VISIBLE);
        }
        else if (ItemFragment.floatingButtonsMenu.isOpened()) {
            ItemFragment.votingMenu.setAlpha(0.7f);
            ItemFragment.unitStatusButton.setVisibility(View.GONE);
            ItemFragment.densityVoteButton.setVisibility(View.GONE);
        }
        else {
            ItemFragment.votingMenu.setAlpha(0.7f);
            ItemFragment.refreshLayout.setEnabled(true);
            ItemFragment.shadowLayout.setVisibility(View.GONE);
            ItemFragment.shadowLayout.setBackgroundColor(ItemFragment.activity.getResources().getColor(android.R.color.transparent));
            MainActivity.burgerIcon.setAlpha(1.0f);
            ItemFragment.floatingButtonsMenu.setAlpha(1.0f);
            ItemFragment.unitStatusButton.setVisibility(View.GONE);
            ItemFragment.densityVoteButton.setVisibility(View.GONE);
        }
    }
}
