/*
 * Holds one row's text view so binding skips findViewById; clicks on the row reach onClick, which
 * does nothing.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class AboutUnitHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	public TextView textView;

	public AboutUnitHolder(View view) {
		super(view);
	}

	@Override // android.view.View.OnClickListener
	public final void onClick(View v) {
	}
}
