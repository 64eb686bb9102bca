/*
 * Unchecked exception with no-argument, message and cause constructors passed to RuntimeException.
 */
package E0;

public final class InternalException extends RuntimeException {
    public InternalException() {}

    public InternalException(String s) {
        super(s);
    }

    public InternalException(Throwable t) {
        super(t);
    }
}
