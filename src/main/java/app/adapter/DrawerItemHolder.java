/*
 * Holds the views of one drawer row and handles taps on it. A tap on the row that is already
 * selected just closes the menu. Any other tap resets MainActivity's notification flag and
 * ItemFragment's origin flags, hides the keyboard, records the tapped position in
 * AppGlobals.selectedTab and closes the menu. It then switches tabs later through adapter.handler
 * after adapter.delayMillis: rows 4 and 5 post a ShowTabRunnable, and every other row sets the
 * status bar colour and posts TaskRunnable(6, this).
 */
package app.adapter;

import Fragments.ItemFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AppGlobals;

import app.handlers.TaskRunnable;
import models.TabItem;
import app.ui.AppUtils;

import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.R;

public final class DrawerItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
	public final ImageView iconView;
	public final TextView titleView;
	public final View selectedView;
	public final LinearLayout containerLayout;

	public final DrawerAdapter adapter;

	public DrawerItemHolder(DrawerAdapter adapter, View view)
	{
		super(view);

		this.adapter = adapter;

		containerLayout = view.findViewById(R.id.linear_drawer_item_container);
		selectedView = view.findViewById(R.id.view_drawer_item_container_selected);
		iconView = view.findViewById(R.id.img_drawer_item_layout_icon);
		titleView = view.findViewById(R.id.txt_drawer_item_layout_text);
		// The bold typeface set here is replaced by regularTypeface each time DrawerAdapter binds
		// the row.
		titleView.setTypeface(AppGlobals.boldTypeface);

		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		// A tap on the row whose position equals AppGlobals.selectedTab only closes the menu, unless AppGlobals.currentTab is
		// 100, 101 or 102.
		if (AppGlobals.selectedTab == getAdapterPosition() && AppGlobals.currentTab != 100 && AppGlobals.currentTab != 101 && AppGlobals.currentTab != 102)
		{
			MainActivity.slidingRootNav.closeMenu();
			return;
		}

		MainActivity.fromNotification = false;

		AppUtils.hideKeyboard(adapter.activity);

		MainActivity.burgerIcon.setImageResource(R.drawable.burger_icon);

		// The position is recorded before the branch, so both tab-switch paths leave selectedTab
		// pointing at the tapped row.
		AppGlobals.selectedTab = getAdapterPosition();
		ItemFragment.openedFromFavorites = false;
		ItemFragment.openedFromNearest = false;

		MainActivity.slidingRootNav.closeMenu();

		// Rows 4 and 5 only mark the selection and post a ShowTabRunnable. AppGlobals.drawerItems must then
		// hold an entry at the tapped position.
		if (getAdapterPosition() == 4 || getAdapterPosition() == 5)
		{
			// The position is read once, so the selection loop and the posted runnable use the
			// same value.
			int tappedPosition = getAdapterPosition();

			for (int i = 0; i < AppGlobals.drawerItems.size(); i++)
				((TabItem) AppGlobals.drawerItems.get(i)).selected = false;

			((TabItem) AppGlobals.drawerItems.get(tappedPosition)).selected = true;
			// The redraw goes through MainActivity.drawerAdapter, not this holder's adapter field.
			MainActivity.drawerAdapter.notifyDataSetChanged();

			adapter.handler.postDelayed(new ShowTabRunnable(tappedPosition), adapter.delayMillis);

			return;
		}

		// The status bar colour is set at once, while the tab switch itself waits for the delayed
		// TaskRunnable.
		AppUtils.setStatusBarColorHex(MainActivity.instance, "#e5e5e5");

		adapter.handler.postDelayed(new TaskRunnable(6, this), adapter.delayMillis);
	}
}
