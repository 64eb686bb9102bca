/*
 * Click handler shared by several screens, where `action` picks the branch and `target` is the
 * activity or fragment that branch casts to. Actions 0 to 3 close an activity, and action 3 first
 * clears the traffic-fee selection. Actions 4 and 5 and the default start a refresh of favorites,
 * the main list or news. Each refresh is refused with a toast while `AppGlobals.loading` is set;
 * otherwise it raises the fragment's static refreshing flag and spinner before starting the load.
 * Action 6 sends the complaint email and ignores any failure.
 */
package app.handlers;

import Fragments.FavoriteFragment;
import Fragments.MainFragment;
import Fragments.NewComplaintsSuggestionsFragment;
import Fragments.NewsFragment;

import android.view.View;

import androidx.transition.AppGlobals;

import app.ui.AppUtils;

import com.lantevo.crossings.AboutUnitActivity;
import com.lantevo.crossings.ItemInfoActivity;
import com.lantevo.crossings.R;
import com.lantevo.crossings.SubscriptionDocumentsActivity;
import com.lantevo.crossings.TrafficFeesActivity;

import java.util.ArrayList;

public final class ViewClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Must match the class cast in the action's branch, or the click throws `ClassCastException`.
     */
    public final Object target;

    public ViewClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Object target = this.target;
        // action selects which screen this listener was created for
        switch (action) {
            case 0:
                ((AboutUnitActivity) target).finish();
                return;
            case 1:
                ((ItemInfoActivity) target).finish();
                return;
            case 2:
                ((SubscriptionDocumentsActivity) target).finish();
                return;
            case 3:
                // Clears the same static fee selection as the back press, so both ways of leaving
                // the screen leave the same state.
                TrafficFeesActivity.feeData.selectedItem = null;
                TrafficFeesActivity.vehicleType = "";
                ((TrafficFeesActivity) target).finish();
                return;
            case 4:
                FavoriteFragment favoriteFragment = (FavoriteFragment) target;
                // While AppGlobals.loading is set, the wait message is shown and no new load starts. Actions 5
                // and the default check the same flag.
                if (AppGlobals.loading) {
                    AppUtils.showToast(favoriteFragment.getActivity(), "" + favoriteFragment.getString(R.string.wait_to_during_getting_data));
                    return;
                }
                ArrayList routes = AppGlobals.favoriteUnits;
                // Stored favorites are checked only when AppGlobals.favoriteUnits is null or empty. If none are
                // stored, the toast replaces the refresh.
                if (routes == null || routes.size() == 0) {
                    AppUtils.loadFavorites();
                    if (AppUtils.loadFavorites().size() == 0) {
                        AppUtils.showToast(favoriteFragment.getActivity(), favoriteFragment.getString(R.string.favorite_fragment_layout_no_favorite));
                        return;
                    }
                }
                // The flag and spinner are set before the load starts, so the screen shows a
                // refresh for its whole duration.
                FavoriteFragment.isRefreshing = true;
                FavoriteFragment.refreshLayout.setRefreshing(true);
                FavoriteFragment.loadFavorites(favoriteFragment.getActivity(), false);
                return;
            case 5:
                MainFragment mainFragment = (MainFragment) target;
                if (AppGlobals.loading) {
                    AppUtils.showToast(mainFragment.getActivity(), "" + mainFragment.getString(R.string.wait_to_during_getting_data));
                    return;
                }
                MainFragment.isRefreshing = true;
                MainFragment.refreshLayout.setRefreshing(true);
                mainFragment.loadData();
                return;
            case 6:
                try {
                    // Any exception while sending is swallowed, and the click then has no visible
                    // effect.
                    NewComplaintsSuggestionsFragment.sendEmail((NewComplaintsSuggestionsFragment) target);
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                // Any action other than 0 to 6 treats `target` as a `NewsFragment`.
                NewsFragment newsFragment = (NewsFragment) target;
                if (AppGlobals.loading) {
                    AppUtils.showToast(newsFragment.getActivity(), "" + newsFragment.getString(R.string.wait_to_during_getting_data));
                    return;
                }
                NewsFragment.refreshing = true;
                NewsFragment.refreshLayout.setRefreshing(true);
                newsFragment.loadNews();
                return;
        }
    }
}
