/*
 * When run, flips the unit's densityMode between 0 and 1 and asks the holder to refresh the row at
 * the stored position. Kind 0 stops there; any other kind also stores a preference flag and
 * commits it at once.
 */
package app.adapter;

import androidx.transition.AppGlobals;

import models.UnitData;

/**
 * Toggles the item's densityMode and refreshes the holder; switch on 'kind'
 */
public final class NearestDirectionToggleRunnable implements Runnable
{
	public final NearestItemViewHolder holder;
	public final UnitData item;
	public final int position;
	public final int kind;

	/**
	 * The arguments come in the order item, holder, position, kind, which differs from the field
	 * order, so callers must follow this signature.
	 */
	public NearestDirectionToggleRunnable(UnitData item, NearestItemViewHolder holder, int position, int kind)
	{
		this.kind = kind;
		this.item = item;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void run()
	{
		switch (kind)
		{
			case 0:
				// Flips between 0 and 1. Any other densityMode value is left unchanged.
				item.densityMode = item.densityMode == 0 ? 1 : (item.densityMode == 1 ? 0 : item.densityMode);
				// The refresh follows the field change, so the row is redrawn with the new mode.
				holder.updateDensity(position);
				break;
			// Any kind other than 0 also stores "NdirectionsRotated" as "true".
			default:
				item.densityMode = item.densityMode == 0 ? 1 : (item.densityMode == 1 ? 0 : item.densityMode);
				holder.updateDensity(position);
				AppGlobals.preferencesEditor.putString("NdirectionsRotated", "true");
				AppGlobals.preferencesEditor.commit();
		}
	}
}
