/*
 * Equality that tolerates null, delegating to java.util.Objects.equals.
 */
package objects;

import java.util.Objects;

public final class ObjectUtils {
    private ObjectUtils() {}

    /**
     * True when both are null or a.equals(b).
     */
    public static boolean areEqual(Object a, Object b) {
        // a.equals(b) is reached only when a is not null.
        return Objects.equals(a, b);
    }
}
