package actions;

/**
 * Samples of download speed: the bytes of each response over the time it took. Only the first
 * sampleLimit samples are kept, summed in total (bytes per second).
 */
public final class DensityCounts {
    public static DensityCounts instance;
    public int sampleLimit;
    public int sampleCount;
    public long total;

    public DensityCounts(int sampleLimit) {
        this.sampleLimit = sampleLimit;
    }

    public synchronized void addSample(long bytes, long millis) {
        if (bytes <= 0 || millis <= 0 || sampleCount >= sampleLimit) {
            return;
        }
        total += bytes * 1000 / millis;
        sampleCount++;
    }
}
