package http;

import okhttp3.CacheControl;
import okhttp3.Headers;

/**
 * The Cache-Control directives of a message. maxAgeSeconds is -1 when absent.
 */
public final class NearbyUnit {
    public final boolean noStore;
    public final boolean isPublic;
    public final boolean isPrivate;
    public final int maxAgeSeconds;

    private NearbyUnit(CacheControl cacheControl) {
        this.noStore = cacheControl.noStore();
        this.isPublic = cacheControl.isPublic();
        this.isPrivate = cacheControl.isPrivate();
        this.maxAgeSeconds = cacheControl.maxAgeSeconds();
    }

    public static NearbyUnit parse(Headers headers) {
        return new NearbyUnit(CacheControl.parse(headers));
    }
}
