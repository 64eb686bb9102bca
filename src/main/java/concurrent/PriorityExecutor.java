/*
 * A fixed-size pool whose waiting tasks sit in a PriorityBlockingQueue, so they run in compareTo
 * order rather than arrival order. submit wraps each task in a comparable PriorityFutureTask, so
 * it accepts only RequestRunnable tasks.
 */
package concurrent;

import compat.insets.CompatUtils;

import network.RequestRunnable;

import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class PriorityExecutor extends ThreadPoolExecutor implements AutoCloseable {

    public PriorityExecutor(int poolSize, NamedThreadFactory threadFactory) {
        super(poolSize, poolSize, 0, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<>(), threadFactory);
    }

    @Override
    public final void close() {
        CompatUtils.closeExecutor(this);
    }

    @Override
    public final Future<?> submit(Runnable task) {
        PriorityFutureTask futureTask = new PriorityFutureTask((RequestRunnable) task);
        this.execute(futureTask);
        return futureTask;
    }
}
