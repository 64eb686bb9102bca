/*
 * Computes a value once, on first request, and caches it. getValue reads the volatile field
 * without locking and takes the lock only while it still holds Marker.UNINITIALIZED. Under the
 * lock it runs the producer and stores the result.
 */
package E0;

import java.io.Serializable;

public final class LazyValue implements LazyProvider, Serializable {
    public volatile Object value;
    public M0.FunctionBase initializer;
    public final Object lock;

    public LazyValue(L0.Producer initializer) {
        this.initializer = (M0.FunctionBase)initializer;
        this.value = Marker.UNINITIALIZED;
        this.lock = this;
    }

    public final Object getValue() {
        Object current = this.value;
        Marker marker = Marker.UNINITIALIZED;
        Object result;
        if (current != marker) {
            result = current;
        } else {
            synchronized (this.lock) {
                Object latest = this.value;
                // Recheck under the lock so a thread that lost the race reuses the stored value
                // instead of running the producer a second time.
                if (latest == marker) {
                    M0.FunctionBase init = this.initializer;
                    M0.ExceptionReporter.checkNotNull(init);
                    latest = ((L0.Producer)init).invoke();
                    this.value = latest;
                    this.initializer = null;
                }
                result = latest;
            }
        }
        return result;
    }

    @Override
    public final String toString() {
        // Reads the field directly, so printing never triggers the producer.
        if (this.value != Marker.UNINITIALIZED) {
            return String.valueOf(this.getValue());
        } else {
            return "Lazy value not initialized yet.";
        }
    }
}
