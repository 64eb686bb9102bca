/*
 * Caches one transit instruction row's text view for TransitInstructionsAdapter; clicks on the row
 * reach onClick, which does nothing.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TransitInstructionsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	public TextView textView;

	public TransitInstructionsHolder(View view) {
		super(view);
	}

	@Override // android.view.View.OnClickListener
	public final void onClick(View v) {
	}
}
