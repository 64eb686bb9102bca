/*
 * Bridges the showcase listener to Action through a default method, so implementers only write
 * onShowcaseFinished().
 */
package listeners;

/**
 * Told when the announcement (showcase) dialog's button is pressed. As an Action it can sit in the
 * positive-button slot of SelectionDialogBuilder, whose invoke() runs onShowcaseFinished().
 */
public interface ShowcaseListener extends Action {

    void onShowcaseFinished();

    @Override
    default void invoke() {
        onShowcaseFinished();
    }
}
