/*
 * Folds or unfolds a row's folding cell when the cell is clicked. Clicks from any other view id
 * are ignored.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ramotion.foldingcell.FoldingCell;
import com.lantevo.crossings.R;

public final class InfoItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
	public FoldingCell foldingCell;
	public TextView titleView;
	public TextView contentView;

	@Override
	public void onClick(View view)
	{
		FoldingCell cell = foldingCell;

		if (view.getId() == R.id.folding_info_rec_item_layout_cell)
		{
			if (cell.isUnfolded())
			{
				// The FoldingCell argument means skipAnimation. The first call animates, and if it
				// throws, the fold is retried without animation.
				try
				{
					cell.fold(false);
				} catch (Exception ignored)
				{
					cell.fold(true);
				}
			} else
			{
				try
				{
					// The cell is folded here, so toggle unfolds it, again retrying without
					// animation on failure.
					cell.toggle(false);
				} catch (Exception ignored)
				{
					cell.toggle(true);
				}
			}
		}
	}

	public InfoItemHolder(View itemView)
	{
		super(itemView);
	}

}
