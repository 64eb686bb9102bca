package E0;

import java.io.Serializable;

/**
 * Computes its value once, on first getValue, under a lock on itself. Later reads never lock.
 */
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
        Object obj = this.value;
        Marker marker = Marker.UNINITIALIZED;
        Object obj2;
        // Fast path: value is volatile, so any non-marker read here is a fully published result.
        if (obj != marker) {
            obj2 = obj;
        } else {
            synchronized (this.lock) {
                Object obj3 = this.value;
                // Check again under the lock, because another thread may have finished
                // initializing in between.
                if (obj3 == marker) {
                    M0.FunctionBase init = this.initializer;
                    M0.ExceptionReporter.checkNotNull(init);
                    obj3 = ((L0.Producer)init).invoke();
                    this.value = obj3;
                    // Dropped only after success. If invoke throws, value stays UNINITIALIZED and
                    // the next call retries.
                    this.initializer = null;
                }
                obj2 = obj3;
            }
        }
        return obj2;
    }

    @Override
    public final String toString() {
        Marker marker = Marker.UNINITIALIZED;
        // Never triggers initialization, because getValue is reached only once a value exists.
        if (this.value != marker) {
            return String.valueOf(this.getValue());
        } else {
            return "Lazy value not initialized yet.";
        }
    }
}
