/*
 * Handles dialog dismissal, and every kind clears AppUtils.dialogBuilder. Kinds 0 and 2 first
 * disable the static NearestFragment.refreshLayout view when it is set. Kinds 1 and 3, and any
 * other value, only clear the builder.
 */
package app.ui;

import Fragments.NearestFragment;

import android.content.DialogInterface;
import android.view.View;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;

    public DismissListener(int kind) {
        this.kind = kind;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0: {
                View view = NearestFragment.refreshLayout;
                // The static field can be null, and this check avoids calling setEnabled on it in
                // that case.
                if (view != null) {
                    view.setEnabled(false);
                }
                AppUtils.dialogBuilder = null;
                return;
            }
            case 1:
                AppUtils.dialogBuilder = null;
                return;
            case 2: {
                View view = NearestFragment.refreshLayout;
                if (view != null) {
                    view.setEnabled(false);
                }
                AppUtils.dialogBuilder = null;
                return;
            }
            case 3:
                AppUtils.dialogBuilder = null;
                return;
            default:
                AppUtils.dialogBuilder = null;
                return;
        }
    }
}
