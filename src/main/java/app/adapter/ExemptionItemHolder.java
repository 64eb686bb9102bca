/*
 * Holds one text row of the exemptions list. ExemptionsAdapter assigns titleView after
 * construction, and a tap on the row does nothing.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ExemptionItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
	public TextView titleView;

	public ExemptionItemHolder(View itemView)
	{
		super(itemView);
	}

	@Override
	public void onClick(View view)
	{

	}

}
