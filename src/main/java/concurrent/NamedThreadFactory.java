/*
 * Creates pool threads. Mode 0 wraps each task in a DelegatingRunnable, built with this factory, 2
 * and false, and runs it on a plain Thread; any other mode builds a WorkerThread.
 */
package concurrent;

import java.util.concurrent.ThreadFactory;

import tasks.DelegatingRunnable;
import threads.WorkerThread;

public final class NamedThreadFactory implements ThreadFactory {
    public final int mode;

    public NamedThreadFactory(int mode) {
        this.mode = mode;
    }

    @Override
    public final Thread newThread(Runnable r) {
        switch (this.mode) {
            case 0:
                DelegatingRunnable wrapped = new DelegatingRunnable(this, r, 2, false);
                return new Thread(wrapped);
            default:
                return new WorkerThread(r);
        }
    }
}
