/*
 * Guards against null values with four checks that differ only in the message of the
 * NullPointerException they throw: none, the caller's text, a parameter name or an expression.
 * Every exception first passes through trimStackTrace, which removes this class's frames so the
 * trace begins where the null value was handed in. trimStackTrace is generic and returns its
 * argument, which lets each check write throw trimStackTrace(...) in one statement.
 */
package M0;

/**
 * Null checks for values the callers declare non-null. Each check throws NullPointerException
 * naming the value when it is null.
 */
public final class ExceptionReporter {
    private ExceptionReporter() {}

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw trimStackTrace(new NullPointerException());
        }
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw trimStackTrace(new NullPointerException(message));
        }
    }

    /**
     * For example, paramName "url" gives the message "Parameter specified as non-null is null:
     * url".
     */
    public static void checkNotNullParameter(Object value, String paramName) {
        if (value == null) {
            throw trimStackTrace(new NullPointerException("Parameter specified as non-null is null: " + paramName));
        }
    }

    /**
     * For example, expression "getIntent()" gives the message "getIntent() must not be null".
     */
    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw trimStackTrace(new NullPointerException(expression + " must not be null"));
        }
    }

    /**
     * Drops the frames of this class from the top of the stack trace, so the trace starts at the
     * caller of the failed check.
     */
    public static <T extends Throwable> T trimStackTrace(T throwable) {
        // The trace is captured when the exception is constructed inside one of the checks, so its
        // top frame belongs to this class.
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        String name = ExceptionReporter.class.getName();
        int last = -1;
        // The whole trace is scanned and the deepest frame of this class is kept. For example,
        // frames [check, caller, three more] give last 0, and the four frames from the caller
        // onward remain.
        for (int i = 0; i < stackTrace.length; i++) {
            if (name.equals(stackTrace[i].getClassName())) {
                last = i;
            }
        }
        // When no frame belongs to this class, the trace is left unchanged.
        if (last >= 0) {
            StackTraceElement[] trimmed = new StackTraceElement[stackTrace.length - last - 1];
            System.arraycopy(stackTrace, last + 1, trimmed, 0, trimmed.length);
            throwable.setStackTrace(trimmed);
        }
        return throwable;
    }
}
