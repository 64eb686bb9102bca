package concurrent;

import androidx.room.Priority;

import java.util.concurrent.FutureTask;

import network.RequestRunnable;

/**
 * Orders queued requests for PriorityExecutor, whose PriorityBlockingQueue takes the smallest
 * element first.
 */
public final class PriorityFutureTask extends FutureTask<RequestRunnable> implements Comparable<PriorityFutureTask> {

    public final RequestRunnable task;

    public PriorityFutureTask(RequestRunnable runnable) {
        super(runnable, null);
        this.task = runnable;
    }

    @Override
    public final int compareTo(PriorityFutureTask another) {
        RequestRunnable thisTask = this.task;
        int thisTaskPriority = thisTask.priority;
        RequestRunnable anotherTask = another.task;
        int anotherTaskPriority = anotherTask.priority;
        if (thisTaskPriority == anotherTaskPriority) {
            // With equal priorities, the request with fewer retries runs first.
            return thisTask.retries - anotherTask.retries;
        }
        // Operands are reversed so the larger Priority.ordinal result sorts first.
        return Priority.ordinal(anotherTaskPriority) - Priority.ordinal(thisTaskPriority);
    }
}
