/*
 * Fills the navigation drawer's rows from items, which holds TabItem entries. Each row shows an
 * icon, a title in the chosen language, a selection marker and an optional top margin. selectItem
 * sets the selected flags on AppGlobals.drawerItems and then redraws, but binding reads items, so
 * the marker follows only where items holds those same entries. The public fields inflater, items,
 * activity, handler and delayMillis are never assigned here and must be set before the list is
 * shown. DrawerItemHolder reads handler and delayMillis to post its delayed tab switches.
 */
package app.adapter;

import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AppGlobals;

import app.handlers.ViewUtils;
import models.TabItem;

import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.R;

import java.util.List;

public final class DrawerAdapter extends RecyclerView.Adapter
{
	public LayoutInflater inflater;
	public List items;
	public MainActivity activity;
	/**
	 * Delay, in milliseconds, that DrawerItemHolder waits before running a tab switch it has
	 * posted to handler.
	 */
	public int delayMillis;
	public Handler handler;

	/**
	 * Marks exactly one entry of AppGlobals.drawerItems as selected. A position outside the list leaves every
	 * entry unselected.
	 */
	public void selectItem(int position)
	{
		for (int i = 0; i < AppGlobals.drawerItems.size(); i++)
		{
			if (i == position)
				((TabItem) AppGlobals.drawerItems.get(i)).selected = true;
			else
				((TabItem) AppGlobals.drawerItems.get(i)).selected = false;
		}

		// Any exception from the redraw request is discarded. The selected flags stay set even if
		// the redraw fails.
		try
		{
			notifyDataSetChanged();
		} catch (Exception ignored)
		{
		}
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		DrawerItemHolder itemHolder = (DrawerItemHolder) holder;
		TabItem item = (TabItem) items.get(position);

		ImageView icon = itemHolder.iconView;
		View container = itemHolder.containerLayout;
		View selected = itemHolder.selectedView;
		TextView title = itemHolder.titleView;

		icon.setImageResource(item.iconRes);

		// A "Lang" value of "ar" picks titleAr. Any other value, including a missing key (default
		// ""), picks englishName.
		if (ViewUtils.prefEquals(AppGlobals.preferences, "Lang", "", "ar"))
			title.setText(item.titleAr);
		else
			title.setText(item.englishName);

		title.setTypeface(AppGlobals.regularTypeface);

		// Text colour and icon tint are set on every bind, so a recycled row never keeps a colour
		// set elsewhere.
		title.setTextColor(Color.WHITE);
		itemHolder.iconView.setColorFilter(Color.WHITE);

		if (item.selected)
			selected.setVisibility(View.VISIBLE);
		else
			selected.setVisibility(View.INVISIBLE);

		// A new LayoutParams is built on each bind. The else branch resets the margin to zero, so
		// a recycled container never keeps an earlier row's top margin.
		LinearLayout.LayoutParams params =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		if (item.topMargin)
		{
			// getDimension already returns pixels, and applyDimension with COMPLEX_UNIT_PX returns
			// its value unchanged. The int cast then drops any fraction.
			params.setMargins
					(
							0, (int) TypedValue.applyDimension
									(
											TypedValue.COMPLEX_UNIT_PX,
											activity.getResources().getDimension(R.dimen.linear_drawer_item_container_margintop),
											activity.getResources().getDisplayMetrics()
									),
							0, 0
					);

			container.setLayoutParams(params);
		} else
		{
			params.setMargins(0, 0, 0, 0);
			container.setLayoutParams(params);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View v = inflater.inflate(R.layout.navigation_drawer_item, parent, false);
		return new DrawerItemHolder(this, v);
	}
}
