/*
 * Counts down a fixed time and shows the time left in one list row's countdown text, then hides
 * that text when the count ends. The kind field picks the row type: 0 casts the holder to
 * NearestItemViewHolder, and any other value casts it to FavoriteItemHolder. Each tick splits the
 * remaining milliseconds into hours, minutes and seconds and formats them with the matching
 * adapter's number formatter.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AppGlobals;

import app.ui.CountdownTimer;

/**
 * Countdown bound to a holder; onFinish/onTick switch by 'kind'
 */
public final class CountdownTask extends CountdownTimer
{
	public final int kind;
	public final RecyclerView.ViewHolder holder;

	public CountdownTask(long time, RecyclerView.ViewHolder holder, int kind)
	{
		super(time);
		this.kind = kind;
		this.holder = holder;
	}

	@Override
	public void onFinish()
	{
		switch (kind)
		{
			// Clears the holder's reference to this timer before hiding the text. The holder must
			// be of the type that kind selects, or the cast throws.
			case 0:
				((NearestItemViewHolder) holder).countDownTimer = null;
				((NearestItemViewHolder) holder).countdownText.setVisibility(View.INVISIBLE);
				break;
			default:
				((FavoriteItemHolder) holder).countdownTimer = null;
				((FavoriteItemHolder) holder).countdownText.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onTick(long timeMs)
	{
		// Example: 3,725,000 ms is 3725 s, which gives sec 5, min 62 % 60 = 2 and hours 1. Hours
		// wrap at 24, so whole days are dropped.
		int sec = (int) (timeMs / 1000) % 60;
		int min = (int) ((timeMs / (1000 * 60)) % 60);
		int hours = (int) ((timeMs / (1000 * 60 * 60)) % 24);
		switch (kind)
		{
			case 0:
				// When the "Lang" preference is "ar", the parts are joined as seconds : minutes :
				// hours. Any other value, including a missing key (the default ""), gives hours :
				// minutes : seconds.
				if (AppGlobals.preferences.getString("Lang", "").equals("ar"))
					((NearestItemViewHolder) holder).countdownText.setText(NearestAdapter.formatLocalizedNumber(sec) + " : " + NearestAdapter.formatLocalizedNumber(min) + " : " + NearestAdapter.formatLocalizedNumber(hours));
				else
					((NearestItemViewHolder) holder).countdownText.setText(NearestAdapter.formatLocalizedNumber(hours) + " : " + NearestAdapter.formatLocalizedNumber(min) + " : " + NearestAdapter.formatLocalizedNumber(sec));
				break;
			default:
				if (AppGlobals.preferences.getString("Lang", "").equals("ar"))
					((FavoriteItemHolder) holder).countdownText.setText(FavoriteAdapter.formatCount(sec) + " : " + FavoriteAdapter.formatCount(min) + " : " + FavoriteAdapter.formatCount(hours));
				else
					((FavoriteItemHolder) holder).countdownText.setText(FavoriteAdapter.formatCount(hours) + " : " + FavoriteAdapter.formatCount(min) + " : " + FavoriteAdapter.formatCount(sec));
		}
	}
}
