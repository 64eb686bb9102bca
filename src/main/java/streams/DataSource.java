/*
 * Passes every read and the close through to the wrapped source unchanged.
 */
package streams;

import okio.ForwardingSource;
import okio.Source;

/**
 * A readable byte stream; closing it closes the stream it reads from.
 */
public final class DataSource extends ForwardingSource {
    public DataSource(Source source) {
        super(source);
    }
}
