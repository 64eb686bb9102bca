/*
 * Caches the start and end text views of one working-time row, which WorkingTimeAdapter fills and
 * colours; onClick does nothing.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class WorkingTimeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	public TextView endView;
	public TextView startView;

	public WorkingTimeHolder(View view) {
		super(view);
	}

	@Override // android.view.View.OnClickListener
	public final void onClick(View v) {
	}
}
