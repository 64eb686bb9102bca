/*
 * Checks a timeout given in seconds and returns it as int milliseconds.
 */
package httputil;

import java.util.concurrent.TimeUnit;

public final class Durations {
    private Durations() {
    }

    /** A timeout in seconds as whole milliseconds; negative or too large values are refused. */
    public static int checkDuration(long seconds) {
        if (seconds < 0) {
            throw new IllegalArgumentException("timeout < 0");
        }
        // 5 gives 5000; 2147483 is the largest accepted, since 2147484 s is 2147484000 ms, over
        // Integer.MAX_VALUE.
        long millis = TimeUnit.SECONDS.toMillis(seconds);
        if (millis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("timeout too large.");
        }
        return (int) millis;
    }
}
