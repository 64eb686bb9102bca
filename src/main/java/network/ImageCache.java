/*
 * Defines a cache limit: one eighth of the maximum heap, in kilobytes.
 */
package network;

public final class ImageCache {

	public static final int maxCacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
	public static ImageCache instance = null;

}
