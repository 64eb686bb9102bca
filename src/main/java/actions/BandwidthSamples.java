/*
 * Accumulates per-response throughput in bytes per second. Empty or zero-duration responses and
 * anything past the sample limit are ignored, and the method is synchronized so concurrent
 * responses never lose an update.
 */
package actions;

/**
 * Samples of download speed: the bytes of each response over the time it took. Only the first
 * sampleLimit samples are kept, summed in total (bytes per second).
 */
public final class BandwidthSamples {
    public static BandwidthSamples instance;
    public int sampleLimit;
    public int sampleCount;
    public long total;

    public BandwidthSamples(int sampleLimit) {
        this.sampleLimit = sampleLimit;
    }

    public synchronized void addSample(long bytes, long millis) {
        if (bytes <= 0 || millis <= 0 || sampleCount >= sampleLimit) {
            return;
        }
        // Multiplying before dividing keeps sub-second samples exact. For example, 50000 bytes in
        // 250 ms adds 200000.
        total += bytes * 1000 / millis;
        sampleCount++;
    }
}
