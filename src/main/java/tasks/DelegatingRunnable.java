/*
 * Wraps a task so that the worker thread drops itself to background priority before running it.
 */
package tasks;

import android.os.Process;

import concurrent.NamedThreadFactory;

/**
 * Runs a pool thread's work at background priority (kind 2, the only kind made).
 */
public final class DelegatingRunnable implements Runnable {
    private final Runnable runnable;

    public DelegatingRunnable(NamedThreadFactory owner, Runnable runnable, int kind, boolean unused) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            // A failure to change the priority is swallowed, so the task still runs.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        } catch (Throwable ignored) {
        }
        runnable.run();
    }
}
