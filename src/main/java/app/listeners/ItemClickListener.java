/*
 * Dispatches clicks on the item screen by the type given at construction, working on
 * ItemFragment's static state, mainly unitData, the two floating menus and the hosting activity.
 * Some types pass unitData to another activity through that activity's static fields, which must
 * be set before startActivityForResult is called. The request codes 152, 154, 165 and 166 let the
 * activity tell the returning screens apart. Other types toggle favourites, select MainFragment
 * tabs or close the shared AppUtils dialog.
 */
package app.listeners;

import app.handlers.ViewUtils;

import Fragments.ItemFragment;
import Fragments.MainFragment;

import android.content.Intent;
import android.view.View;

import androidx.transition.AppGlobals;

import app.ui.AppUtils;

import com.lantevo.crossings.AboutUnitActivity;
import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.R;
import com.lantevo.crossings.TransitInstructionsActivity;
import com.lantevo.crossings.VotingActivity;

public final class ItemClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 to 11 each have an action, and any other value dismisses
     * the shared dialog.
     */
    public final int type;

    public ItemClickListener(final int type) {
        this.type = type;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.type) {
            case 0: {
                ItemFragment.floatingButtonsMenu.close(true);
                // The unit id and the localized name go through AboutUnitActivity's static fields,
                // so they are set before the activity starts; the floating menu is closed first.
                AboutUnitActivity.unitCode = "" + ItemFragment.unitData.id;
                // Chooses nameAr when the "Lang" check against "ar" holds, nameEn otherwise.
                if (ViewUtils.prefEquals(AppGlobals.preferences, "Lang", "", "ar")) {
                    AboutUnitActivity.unitName = ItemFragment.unitData.nameAr;
                }
                else {
                    AboutUnitActivity.unitName = ItemFragment.unitData.nameEn;
                }
                ItemFragment.activity.startActivityForResult(new Intent(ItemFragment.activity, AboutUnitActivity.class), 154);
                break;
            }
            case 1: {
                // Clicks are ignored while either floating menu is open, which is when the shadow
                // overlay is showing.
                if (ItemFragment.floatingButtonsMenu.isOpened() || ItemFragment.votingMenu.isOpened()) {
                    break;
                }
                // The status is upper-cased before the comparison, so "open" and "Open" count too.
                // An open unit goes straight to the location request, and any other status offers
                // the road-to-unit dialog.
                if (ItemFragment.unitData.status.toUpperCase().equals("OPEN")) {
                    MainActivity.requestLocation();
                    break;
                }
                // Only type 1, 2 and 3 show a dialog, with tunnel, bridge or ferry texts; any
                // other value shows nothing.
                switch (ItemFragment.unitData.type) {
                    case 3: {
                        ItemFragment.showRoadToUnitDialog(ItemFragment.activity, ItemFragment.activity.getString(R.string.dialog_select_roadtounit_text_ferryboat), ItemFragment.activity.getString(R.string.btn_item_fragment_layout_roadtoferryboat));
                        break;
                    }
                    case 2: {
                        ItemFragment.showRoadToUnitDialog(ItemFragment.activity, ItemFragment.activity.getString(R.string.dialog_select_roadtounit_text_bridge), ItemFragment.activity.getString(R.string.btn_item_fragment_layout_roadtobridge));
                        break;
                    }
                    case 1: {
                        ItemFragment.showRoadToUnitDialog(ItemFragment.activity, ItemFragment.activity.getString(R.string.dialog_select_roadtounit_text_tunnel), ItemFragment.activity.getString(R.string.btn_item_fragment_layout_roadtotunnel));
                        break;
                    }
                }
                break;
            }
            case 2: {
                // Closes whichever of the two menus is open and leaves a closed one alone.
                if (ItemFragment.floatingButtonsMenu.isOpened()) {
                    ItemFragment.floatingButtonsMenu.close(true);
                }
                if (!ItemFragment.votingMenu.isOpened()) {
                    break;
                }
                ItemFragment.votingMenu.close(true);
                break;
            }
            case 3: {
                ItemFragment.votingMenu.close(true);
                // Types 3 and 4 open the same VotingActivity with the same unitData and differ
                // only in densityMode and request code: false with 165, true with 166.
                VotingActivity.unitData = ItemFragment.unitData;
                VotingActivity.densityMode = false;
                ItemFragment.activity.startActivityForResult(new Intent(ItemFragment.activity, VotingActivity.class), 165);
                break;
            }
            case 4: {
                ItemFragment.votingMenu.close(true);
                VotingActivity.unitData = ItemFragment.unitData;
                VotingActivity.densityMode = true;
                ItemFragment.activity.startActivityForResult(new Intent(ItemFragment.activity, VotingActivity.class), 166);
                break;
            }
            case 5: {
                // Type 5 requests density votes at once, without the menu and loading checks that
                // types 1 and 6 use.
                ItemFragment.requestDensityVotes(ItemFragment.activity);
                break;
            }
            case 6: {
                // Ignored while AppGlobals.loading is set or either menu is open.
                if (AppGlobals.loading || ItemFragment.floatingButtonsMenu.isOpened() || ItemFragment.votingMenu.isOpened()) {
                    break;
                }
                // Toggles the favourite. Removing also drops the unit's notification, and adding
                // builds a notification item from unitData. In both cases the local flag, the
                // toolbar icon and updateFavoriteState follow, so they stay in step with the
                // stored favourite list.
                if (ItemFragment.unitData.favorite) {
                    AppUtils.removeFavorite("" + ItemFragment.unitData.id);
                    AppUtils.removeNotification("" + ItemFragment.unitData.id);
                    AppUtils.showRemovedToast(ItemFragment.activity, ItemFragment.activity.getString(R.string.item_fragment_layout_removed_from_favorites));
                    ItemFragment.unitData.favorite = false;
                    ItemFragment.favoriteIcon.setImageResource(R.drawable.toolbar_favorite);
                    AppUtils.updateFavoriteState(false, ItemFragment.unitData.id, ItemFragment.activity);
                    break;
                }
                AppUtils.addFavorite("" + ItemFragment.unitData.id);
                AppUtils.addNotification(AppUtils.toNotificationItem(ItemFragment.unitData));
                AppUtils.showAddedToast(ItemFragment.activity, ItemFragment.activity.getString(R.string.item_fragment_layout_added_to_favorites));
                ItemFragment.unitData.favorite = true;
                ItemFragment.favoriteIcon.setImageResource(R.drawable.toolbar_favorited);
                AppUtils.updateFavoriteState(true, ItemFragment.unitData.id, ItemFragment.activity);
                break;
            }
            case 7: {
                // Repeats the favourite toggle of type 6 step for step, so a change to one needs
                // the same change here.
                if (AppGlobals.loading || ItemFragment.floatingButtonsMenu.isOpened() || ItemFragment.votingMenu.isOpened()) {
                    break;
                }
                if (ItemFragment.unitData.favorite) {
                    AppUtils.removeFavorite("" + ItemFragment.unitData.id);
                    AppUtils.removeNotification("" + ItemFragment.unitData.id);
                    AppUtils.showRemovedToast(ItemFragment.activity, ItemFragment.activity.getString(R.string.item_fragment_layout_removed_from_favorites));
                    ItemFragment.unitData.favorite = false;
                    ItemFragment.favoriteIcon.setImageResource(R.drawable.toolbar_favorite);
                    AppUtils.updateFavoriteState(false, ItemFragment.unitData.id, ItemFragment.activity);
                    break;
                }
                AppUtils.addFavorite("" + ItemFragment.unitData.id);
                AppUtils.addNotification(AppUtils.toNotificationItem(ItemFragment.unitData));
                AppUtils.showAddedToast(ItemFragment.activity, ItemFragment.activity.getString(R.string.item_fragment_layout_added_to_favorites));
                ItemFragment.unitData.favorite = true;
                ItemFragment.favoriteIcon.setImageResource(R.drawable.toolbar_favorited);
                AppUtils.updateFavoriteState(true, ItemFragment.unitData.id, ItemFragment.activity);
                break;
            }
            case 8: {
                ItemFragment.floatingButtonsMenu.close(true);
                // crossingInfo is set before the start so that TransitInstructionsActivity can
                // read the unit.
                TransitInstructionsActivity.crossingInfo = ItemFragment.unitData;
                ItemFragment.activity.startActivityForResult(new Intent(ItemFragment.activity, TransitInstructionsActivity.class), 152);
                break;
            }
            case 9: {
                // Types 9 to 11 pass index 0, 1 or 2 through MainFragment.toggleSelection and
                // select the tab it returns.
                MainFragment.selectTab(MainFragment.toggleSelection(0));
                break;
            }
            case 10: {
                MainFragment.selectTab(MainFragment.toggleSelection(1));
                break;
            }
            case 11: {
                MainFragment.selectTab(MainFragment.toggleSelection(2));
                break;
            }
            default: {
                // The dialog may never have been shown, hence the null check; the builder is
                // cleared in either case.
                if (AppUtils.dialog != null) {
                    AppUtils.dialog.dismiss();
                }
                AppUtils.dialogBuilder = null;
                break;
            }
        }
    }
}
