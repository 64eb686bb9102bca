package utils;

import android.content.DialogInterface;

/**
 * Dismiss listener of the voting screen's direction picker: frees AppHelper.activeDialog so the
 * picker can open again.
 */
public final class DialogListener implements DialogInterface.OnDismissListener {
    public final int kind;

    public DialogListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        AppHelper.activeDialog = null;
    }
}
