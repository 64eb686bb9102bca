/*
 * Caches the four text views of one subscription row, which SubscriptionAdapter fills, so binding
 * needs no view lookups; onClick does nothing.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SubscriptionItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	public TextView nameView;
	public TextView monthlyFeeView;
	public TextView quarterFeeView;
	public TextView halfYearFeeView;

	public SubscriptionItemHolder(View view) {
		super(view);
	}

	@Override // android.view.View.OnClickListener
	public final void onClick(View v) {
	}
}
