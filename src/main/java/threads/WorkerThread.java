/*
 * A plain Thread that runs the given runnable and adds nothing else.
 */
package threads;

/**
 * A worker thread made by concurrent.NamedThreadFactory.
 */
public class WorkerThread extends Thread {
    public WorkerThread(Runnable runnable) {
        super(runnable);
    }
}
