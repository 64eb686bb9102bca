/*
 * Converts a stored 1-based priority code into a 0-based ordinal, and treats code 0 as an absent
 * value that is not allowed.
 */
package androidx.room;

public final class Priority {
    private Priority() {}

    /**
     * The ordinal of a priority stored as its 1-based code: code 1 gives 0, 2 gives 1, and so on.
     * Code 0 means no priority and throws NullPointerException.
     */
    public static int ordinal(int code) {
        if (code == 0) {
            throw new NullPointerException("priority is null");
        }
        // Negative codes are not checked, so -1 gives -2.
        return code - 1;
    }
}
