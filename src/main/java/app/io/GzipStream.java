/*
 * Decompresses a gzip source by forwarding every read through Okio's GzipSource.
 */
package app.io;

import okio.ForwardingSource;
import okio.GzipSource;
import okio.Source;

/**
 * The bytes of a gzip stream, decompressed.
 */
public final class GzipStream extends ForwardingSource {
    public GzipStream(Source source) {
        super(new GzipSource(source));
    }
}
