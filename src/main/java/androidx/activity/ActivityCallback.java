package androidx.activity;

/**
 * Callback kept beside a set of listeners (listeners.ListenerHolder); it declares no methods.
 */
public interface ActivityCallback {
}
