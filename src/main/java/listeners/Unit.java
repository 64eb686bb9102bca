package listeners;

/**
 * An action run with no argument and no result, such as a dialog button's action.
 */
public interface Unit {
    void invoke();
}
