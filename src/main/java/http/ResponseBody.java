/*
 * Wraps an OkHttp body and makes one DataSource over it on first request, so repeated source()
 * calls share a single read position.
 */
package http;

import streams.DataSource;

/**
 * The body of a response. source() gives the same stream on every call; closing it releases the
 * connection.
 */
public final class ResponseBody {
    private final okhttp3.ResponseBody body;
    private DataSource source;

    public ResponseBody(okhttp3.ResponseBody body) {
        this.body = body;
    }

    public DataSource source() {
        if (source == null) {
            source = new DataSource(body.source());
        }
        return source;
    }

    /** The length in bytes, or -1 if unknown. */
    public long contentLength() {
        return body.contentLength();
    }
}
