/*
 * Creates one thread factory in mode 0 and shares it between two pools: a CPU pool of twice the
 * processor count plus one (nine threads on four cores) and a two-thread network pool. It also
 * creates an executor for the main looper.
 */
package concurrent;

public final class ExecutorHolder {
    public static final int cpuPoolSize = (Runtime.getRuntime().availableProcessors() * 2) + 1;
    public final PriorityExecutor cpuExecutor;
    public final PriorityExecutor networkExecutor;
    public final MainThreadExecutor mainExecutor;

    public ExecutorHolder() {
        NamedThreadFactory namedThreadFactory = new NamedThreadFactory(0);
        this.cpuExecutor = new PriorityExecutor(cpuPoolSize, namedThreadFactory);
        this.networkExecutor = new PriorityExecutor(2, namedThreadFactory);
        this.mainExecutor = new MainThreadExecutor();
    }
}
