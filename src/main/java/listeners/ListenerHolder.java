package listeners;

import androidx.activity.ActivityCallback;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * This is a container class that holds a set of listeners together with a callback.
 */
public final class ListenerHolder {
	/**
	 * Copy-on-write lets listeners be iterated while others are added or removed concurrently.
	 */
	public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet<>();
	public volatile ActivityCallback callback;
}
