/*
 * Holds shared constants and two helpers. One closes a resource and ignores failures; the other
 * wraps an exception in an AssertionError for the caller to throw.
 */
package app.common;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Small helpers of the TLS and public-suffix code.
 */
public final class CommonUtils {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
    /**
     * A single shared empty array, so callers need not allocate a new one each time.
     */
    public static final Object[] EMPTY_ARRAY = new Object[0];

    private CommonUtils() {
    }

    /** Closes closeable; null and IOExceptions are ignored. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /** An AssertionError with the given message, caused by e; the caller throws it. */
    public static AssertionError newError(String message, Exception e) {
        AssertionError error = new AssertionError(message);
        // initCause succeeds here because the String message does not set a cause; a second
        // initCause on the same error would throw.
        error.initCause(e);
        return error;
    }
}
