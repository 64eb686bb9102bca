/*
 * Static entry points: one adapts an InputStream to an Okio Source, and the class also holds a
 * java.util.logging logger named after itself.
 */
package streams;

import java.io.InputStream;
import java.util.logging.Logger;

import okio.Okio;
import okio.Source;

/**
 * Entry points to the byte streams.
 */
public final class ByteStreams {
    public static final Logger logger = Logger.getLogger(ByteStreams.class.getName());

    private ByteStreams() {
    }

    /** A source reading the given stream. */
    public static Source source(InputStream in) {
        return Okio.source(in);
    }
}
