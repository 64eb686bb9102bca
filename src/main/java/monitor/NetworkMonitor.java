/*
 * Reports whether a network connection exists; the answer comes from an implementation.
 */
package monitor;

/**
 * Tells whether the device has a network connection.
 */
public interface NetworkMonitor {
    boolean isNetworkConnected();
}
