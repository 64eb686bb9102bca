/*
 * Shows a list of strings, one per row, in the exemptions layout. The constructor replaces the
 * default empty list with the list it is given and creates the inflater from the activity. Each
 * new holder has its text view found, given the semi-bold typeface and registered as its own click
 * listener.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AppGlobals;

import com.lantevo.crossings.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ExemptionsAdapter extends RecyclerView.Adapter
{
	public final LayoutInflater inflater;
	/**
	 * The empty default is overwritten in the constructor. A null argument would make getItemCount
	 * throw.
	 */
	public List items = Collections.emptyList();

	public ExemptionsAdapter(Activity activity, ArrayList items)
	{
		inflater = LayoutInflater.from(activity);
		this.items = items;
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		ExemptionItemHolder itemHolder = (ExemptionItemHolder) holder;

		// Every element must be a String, or this cast throws ClassCastException.
		String content = (String) items.get(position);

		itemHolder.titleView.setText(content);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = inflater.inflate(R.layout.exemptions_item_layout, parent, false);
		ExemptionItemHolder holder = new ExemptionItemHolder(view);

		// The text view is looked up here because ExemptionItemHolder's constructor assigns no
		// views.
		holder.titleView = view.findViewById(R.id.txt_exemptions_item_layout_text);
		holder.titleView.setTypeface(AppGlobals.semiBoldTypeface);

		view.setOnClickListener(holder);

		return holder;
	}
}
