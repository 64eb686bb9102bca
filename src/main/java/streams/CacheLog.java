package streams;

import java.io.InputStream;
import java.util.logging.Logger;

import okio.Okio;
import okio.Source;

/**
 * Entry points to the byte streams.
 */
public final class CacheLog {
    public static final Logger logger = Logger.getLogger(CacheLog.class.getName());

    private CacheLog() {
    }

    /** A source reading the given stream. */
    public static Source source(InputStream in) {
        return Okio.source(in);
    }
}
