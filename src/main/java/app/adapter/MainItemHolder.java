/*
 * Holds one main-list card and handles taps on it. A tap on the favourite icon or its container
 * adds or removes the unit as a favourite. That covers the saved favourite, its notification
 * entry, a toast and AppUtils.updateFavoriteState. Adding may also show the notification settings
 * dialog. A tap whose view id is the card's stores the unit and its id in ItemFragment's static
 * fields, hides the burger icon and opens tab 100. onTouch always returns false, so it never
 * consumes a touch event.
 */
package app.adapter;

import Fragments.ItemFragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AppGlobals;

import models.UnitData;
import app.ui.AppUtils;

import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.R;

public final class MainItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener
{
	public final CardView cardView;
	public final TextView nameView;
	public final ImageView statusIcon;
	public final TextView statusView;
	public final ImageView favoriteIcon;

	public final MainAdapter adapter;

	public MainItemHolder(MainAdapter adapter, View view)
	{
		super(view);
		this.adapter = adapter;

		cardView = view.findViewById(R.id.card_main_fragment_item_layout_cardview);
		nameView = view.findViewById(R.id.txt_main_fragment_item_layout_name);
		statusIcon = view.findViewById(R.id.img_main_fragment_item_layout_status);
		statusView = view.findViewById(R.id.txt_main_fragment_item_layout_status);
		// The favourite container is kept only long enough to register the click listener.
		RelativeLayout favoriteView = view.findViewById(R.id.reli_main_fragment_item_layout_favorite);
		favoriteIcon = view.findViewById(R.id.img_main_fragment_item_layout_favorite);

		nameView.setTypeface(AppGlobals.semiBoldTypeface);
		statusView.setTypeface(AppGlobals.regularTypeface);

		favoriteView.setOnClickListener(this);
		favoriteIcon.setOnClickListener(this);
		// The root view is registered too, but onClick acts only on the favourite ids and the card
		// id, so any other root id is ignored.
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		// The favourite state is read from AppGlobals.cityUnits at this position, and the id for
		// updateFavoriteState is read from adapter.items. Both lists must line up by position.
		if (view.getId() == R.id.img_main_fragment_item_layout_favorite || view.getId() == R.id.reli_main_fragment_item_layout_favorite)
		{
			// The add or remove choice is made from the favorite field of the entry in
			// AppGlobals.cityUnits. The adapter's favourite icon is drawn from AppUtils.isFavorite
			// instead.
			if (((UnitData) AppGlobals.cityUnits.get(getAdapterPosition())).favorite)
			{
				AppUtils.removeFavorite("" + ((UnitData) AppGlobals.cityUnits.get(getAdapterPosition())).id);
				AppUtils.removeNotification("" + ((UnitData) AppGlobals.cityUnits.get(getAdapterPosition())).id);
				AppUtils.showRemovedToast(adapter.activity, adapter.activity.getString(R.string.item_fragment_layout_removed_from_favorites));
				AppUtils.updateFavoriteState(false, ((UnitData) adapter.items.get(getAdapterPosition())).id, adapter.activity);
			} else
			{
				AppUtils.addFavorite("" + ((UnitData) AppGlobals.cityUnits.get(getAdapterPosition())).id);
				AppUtils.addNotification(AppUtils.toNotificationItem((UnitData) AppGlobals.cityUnits.get(getAdapterPosition())));
				AppUtils.showAddedToast(adapter.activity, adapter.activity.getString(R.string.item_fragment_layout_added_to_favorites));
				AppUtils.updateFavoriteState(true, ((UnitData) adapter.items.get(getAdapterPosition())).id, adapter.activity);

				// The dialog appears only when the stored "NotificationsDialolg" value is exactly
				// "false". A missing key (default "") does not show it.
				if (AppGlobals.preferences.getString("NotificationsDialolg", "").equals("false"))
					AppUtils.showNotificationSettingsDialog(adapter.activity);
			}
		} else if (view.getId() == R.id.card_main_fragment_item_layout_cardview)
		{
			// The static fields are filled before showTab runs, so the detail tab can read the
			// chosen unit. Tab 100 is also one of the currentTab values that DrawerItemHolder
			// treats as needing a tab switch.
			ItemFragment.unitCode = ((UnitData) adapter.items.get(getAdapterPosition())).id;
			MainActivity.burgerIcon.setVisibility(View.INVISIBLE);
			ItemFragment.unit = (UnitData) adapter.items.get(getAdapterPosition());
			MainActivity.showTab(100, MainActivity.instance);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		return false;
	}
}
