/*
 * A callback with no input or output, run by whoever holds it.
 */
package listeners;

/**
 * An action run with no argument and no result, such as a dialog button's action.
 */
public interface Action {
    void invoke();
}
