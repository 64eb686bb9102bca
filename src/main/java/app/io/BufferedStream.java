/*
 * Wraps a raw Okio source in a buffer and offers reads that keep EOFException checked while other
 * I/O failures become UncheckedIOException. close closes the buffered source, which also closes
 * the source passed in.
 */
package app.io;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.UncheckedIOException;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

/**
 * Reads big-endian ints and byte blocks from a source. Reading past the end throws EOFException;
 * any other read failure is thrown unchecked.
 */
public final class BufferedStream implements Closeable {
    private final BufferedSource source;

    public BufferedStream(Source source) {
        this.source = Okio.buffer(source);
    }

    public int readInt() throws EOFException {
        try {
            // Reads four bytes, most significant first; for example, bytes 00 00 01 02 give 258.
            return source.readInt();
        } catch (EOFException e) {
            // This catch must stay ahead of the IOException one, since EOFException is a subclass
            // and would otherwise be wrapped.
            throw e;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Fills the whole array. */
    public void readFully(byte[] sink) throws EOFException {
        try {
            source.readFully(sink);
        } catch (EOFException e) {
            throw e;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
