/*
 * An in-memory Okio buffer: writeAll drains a DataSource into it, and the read methods empty it,
 * so each byte is read only once.
 */
package streams;

import java.io.IOException;

import okio.Buffer;

/**
 * Bytes collected in memory.
 */
public final class DataBuffer {
    private final Buffer buffer = new Buffer();

    /** Reads the source to its end into this buffer. */
    public void writeAll(DataSource source) throws IOException {
        buffer.writeAll(source);
    }

    /** Removes and returns all bytes. */
    public byte[] readByteArray() {
        return buffer.readByteArray();
    }

    /** Removes all bytes and returns them decoded as UTF-8. */
    public String readUtf8() {
        return buffer.readUtf8();
    }
}
