package http;

import okhttp3.CacheControl;
import okhttp3.Headers;

/**
 * The Cache-Control directives of a message. maxAgeSeconds is -1 when absent.
 */
public final class CacheDirectives {
    public final boolean noStore;
    public final boolean isPublic;
    public final boolean isPrivate;
    public final int maxAgeSeconds;

    private CacheDirectives(CacheControl cacheControl) {
        this.noStore = cacheControl.noStore();
        this.isPublic = cacheControl.isPublic();
        this.isPrivate = cacheControl.isPrivate();
        this.maxAgeSeconds = cacheControl.maxAgeSeconds();
    }

    public static CacheDirectives parse(Headers headers) {
        // Construction goes only through here; headers with no cache directives give false for
        // every flag.
        return new CacheDirectives(CacheControl.parse(headers));
    }
}
