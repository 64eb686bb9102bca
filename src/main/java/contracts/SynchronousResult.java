package contracts;

import java.util.Map;

/**
 * A class which provides synchronous result of an activity result contract. Usually subclasses of
 * {@link ActivityResultContract} return null in
 * {@link ActivityResultContract#getSynchronousResult(android.content.Context, Object)}
 * if they need to launch an activity for result in order to generate result, however they might
 * be able to compute result without launching activity for specific values of input.
 */
public final class SynchronousResult {
    /**
     * Creates a synchronous result with the given value.
     */
    public SynchronousResult(Map value) {
        // The map is kept by reference, so later changes to it show through mValue.
        mValue = value;
    }

    /**
     * The synchronous value of this result
     */
    public final Object mValue;
}
