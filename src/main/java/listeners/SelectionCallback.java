/*
 * Implemented by the Nearest screen's vehicle-type and vehicle-model pickers.
 */
package listeners;

/**
 * Told which row of a selection list was picked; returns whether the pick is taken.
 */
public interface SelectionCallback {
    boolean onItemSelected(int index);
}
