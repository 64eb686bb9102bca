/*
 * Holds one helper that shuts an ExecutorService down and blocks until it has fully terminated.
 */
package compat.insets;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class CompatUtils {
    private CompatUtils() {}

    /**
     * Shuts the executor down and waits until its tasks finish. An interrupt while waiting stops
     * the running tasks, and the interrupt status is restored once the executor has terminated.
     */
    public static void closeExecutor(ExecutorService executor) {
        boolean interrupted = false;
        executor.shutdown();
        // Looping on isTerminated instead of trusting a single awaitTermination keeps waiting
        // after each interrupt. Only the first interrupt triggers shutdownNow; later ones are
        // absorbed until the loop ends.
        while (!executor.isTerminated()) {
            try {
                executor.awaitTermination(1L, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                if (!interrupted) {
                    executor.shutdownNow();
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            // Re-asserts the interrupt so code further up the stack still sees it.
            Thread.currentThread().interrupt();
        }
    }
}
