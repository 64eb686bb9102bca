/*
 * Formats with String.format and logs at verbose level under tag "Logger"; a malformed format
 * throws.
 */
package logging;

import android.util.Log;

/**
 * Writes a formatted line to the Android log.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(String format, Object... args) {
        Log.v("Logger", String.format(format, args));
    }
}
