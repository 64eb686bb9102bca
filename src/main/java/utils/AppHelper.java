package utils;

import dialogs.SelectionDialogBuilder;

/**
 * The voting screen's direction picker while it is open (null otherwise), so only one opens at a
 * time. DialogListener clears it when the picker closes.
 */
public final class AppHelper {
    public static SelectionDialogBuilder activeDialog;

    private AppHelper() {
    }
}
