/*
 * Runnable that rotates a nearest-list row's reverse icon through NearestAdapter.rotateIcon. Both
 * branches of the kind switch make the same call, so kind does not change what runs.
 */
package app.adapter;

public final class ImageAnimRunnable implements Runnable
{
	public final NearestItemViewHolder holder;
	public final NearestAdapter owner;
	public final int kind;

	public ImageAnimRunnable(NearestAdapter owner, NearestItemViewHolder holder, int kind)
	{
		this.kind = kind;
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public void run()
	{
		switch (kind)
		{
			case 0:
				NearestAdapter.rotateIcon(owner, holder.reverseIcon);
				break;
			default:
				NearestAdapter.rotateIcon(owner, holder.reverseIcon);
				break;
		}
	}
}
