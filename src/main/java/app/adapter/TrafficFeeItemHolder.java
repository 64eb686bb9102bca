/*
 * Caches the title and value text views of one traffic fee row so binding needs no lookups;
 * onClick does nothing.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TrafficFeeItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	public TextView titleView;
	public TextView valueView;

	public TrafficFeeItemHolder(View view) {
		super(view);
	}

	@Override // android.view.View.OnClickListener
	public final void onClick(View v) {
	}
}
