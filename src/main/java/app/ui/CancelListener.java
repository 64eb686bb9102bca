/*
 * Handles dialog cancellation, with kind choosing what is cleared in AppUtils. Kinds 0 and 2 clear
 * dialogBuilder, and kind 1 does nothing. Any other kind dismisses AppUtils.dialog before clearing
 * dialogBuilder.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final int kind;

    public CancelListener(int kind) {
        this.kind = kind;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                AppUtils.dialogBuilder = null;
                return;
            case 1:
                break;
            case 2:
                AppUtils.dialogBuilder = null;
                break;
            default:
                AppUtils.dialog.dismiss();
                AppUtils.dialogBuilder = null;
                return;
        }
    }
}
