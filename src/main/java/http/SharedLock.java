package http;

/**
 * An object used only as a monitor.
 */
public final class SharedLock {
}
