/*
 * A class that overrides neither method gives a button that does nothing when pressed.
 */
package callbacks;

/**
 * What a dialog button runs when pressed. Implementers override either method: the button calls
 * onAction(), which by default runs onConfirm().
 */
public interface ActionCallback {

    default void onAction() {
        onConfirm();
    }

    default void onConfirm() {
    }
}
