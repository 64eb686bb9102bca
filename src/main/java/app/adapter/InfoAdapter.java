/*
 * Lists City entries as folding cells. Both the title and the content text show the city's name in
 * the chosen language, in the regular typeface. The public fields inflater and items are never
 * assigned here and must be set before the list is shown. onCreateViewHolder looks up the holder's
 * views and makes the holder the click listener for both the cell and the row.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AppGlobals;

import app.handlers.ViewUtils;
import app.model.City;

import com.lantevo.crossings.R;

import java.util.List;

public final class InfoAdapter extends RecyclerView.Adapter
{
	public LayoutInflater inflater;
	public List items;

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		InfoItemHolder itemHolder = (InfoItemHolder) holder;
		City city = (City) items.get(position);

		// A "Lang" value of "ar" picks nameAr. Any other value, including a missing key (default
		// ""), picks nameEn.
		if (ViewUtils.prefEquals(AppGlobals.preferences, "Lang", "", "ar"))
		{
			itemHolder.titleView.setText(city.nameAr);
			itemHolder.contentView.setText(city.nameAr);
		} else
		{
			itemHolder.titleView.setText(city.nameEn);
			itemHolder.contentView.setText(city.nameEn);
		}

		itemHolder.titleView.setTypeface(AppGlobals.regularTypeface);
		itemHolder.contentView.setTypeface(AppGlobals.regularTypeface);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = inflater.inflate(R.layout.item_info_rec_item_layout, parent, false);
		InfoItemHolder holder = new InfoItemHolder(view);

		holder.foldingCell = view.findViewById(R.id.folding_info_rec_item_layout_cell);
		holder.titleView = view.findViewById(R.id.txt_iteminfo_rec_item_layout_title);
		holder.contentView = view.findViewById(R.id.txt_iteminfo_rec_item_layout_content);

		// The root view also gets the holder as its listener, but InfoItemHolder acts only on
		// clicks whose id is the folding cell's.
		holder.foldingCell.setOnClickListener(holder);
		view.setOnClickListener(holder);

		return holder;
	}
}
