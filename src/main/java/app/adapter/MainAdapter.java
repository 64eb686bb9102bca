/*
 * Binds UnitData cards for the main list. Each card shows the name in the chosen language, an open
 * or closed label with a matching dot, a background picked by the unit type, and a favourite icon
 * from AppUtils' saved favourites. The public fields inflater, items and activity are never
 * assigned here and must be set before use. MainItemHolder reads items and activity when handling
 * taps.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AppGlobals;

import app.handlers.ViewUtils;
import models.UnitData;
import app.ui.AppUtils;

import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.R;

import java.util.List;

public final class MainAdapter extends RecyclerView.Adapter
{
	public LayoutInflater inflater;
	public List items;
	public MainActivity activity;

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		MainItemHolder itemHolder = (MainItemHolder) holder;
		UnitData unitData = (UnitData) items.get(position);

		if (ViewUtils.prefEquals(AppGlobals.preferences, "Lang", "", "ar"))
			itemHolder.nameView.setText(unitData.nameAr);
		else
			itemHolder.nameView.setText(unitData.nameEn);

		if (ViewUtils.prefEquals(AppGlobals.preferences, "Lang", "", "ar"))
		{
			// The status is upper-cased before the comparison, so "open" or "Open" also count as
			// open. Any other text, such as "closed" or "", shows as closed. A null status throws.
			if (unitData.status.toUpperCase().equals("OPEN"))
			{
				itemHolder.statusView.setText("مفتوح");
				itemHolder.statusIcon.setImageResource(R.drawable.ellipse_opening);
			} else
			{
				itemHolder.statusView.setText("مغلق");
				itemHolder.statusIcon.setImageResource(R.drawable.ellipse_closing);
			}
		} else
		{
			if (unitData.status.toUpperCase().equals("OPEN"))
			{
				itemHolder.statusView.setText("Open");
				itemHolder.statusIcon.setImageResource(R.drawable.ellipse_opening);
			} else
			{
				itemHolder.statusView.setText("Closed");
				itemHolder.statusIcon.setImageResource(R.drawable.ellipse_closing);
			}
		}

		// Only types 1, 2 and 3 set a background. Any other type leaves the card as it was, so a
		// recycled card keeps the previous row's background.
		if (unitData.type == 3)
			itemHolder.cardView.setBackgroundResource(R.drawable.ferry_main_card);
		else if (unitData.type == 2)
			itemHolder.cardView.setBackgroundResource(R.drawable.bridge_main_card);
		else if (unitData.type == 1)
			itemHolder.cardView.setBackgroundResource(R.drawable.tunnel_main_card);

		// The favourite icon comes from AppUtils.isFavorite using the id as a string, not from the
		// unit's favorite field.
		if (AppUtils.isFavorite("" + unitData.id))
			itemHolder.favoriteIcon.setImageResource(R.drawable.favorited_icon);
		else
			itemHolder.favoriteIcon.setImageResource(R.drawable.favorite_icon);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = inflater.inflate(R.layout.main_fragment_item_layout, parent, false);
		return new MainItemHolder(this, view);
	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder)
	{
		// Stops any running animation on a row when it leaves the window, so a recycled view does
		// not carry one over.
		holder.itemView.clearAnimation();
	}

}
