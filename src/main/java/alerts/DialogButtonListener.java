/*
 * Runs the supplied action and then dismisses the owning dialog when its button is clicked.
 * onClick never reads which, so one class serves every button.
 */
package alerts;

import android.view.View;

import callbacks.ActionCallback;

import dialogs.AlertDialogBuilder;

/**
 * Click listener of one button of an AlertDialogBuilder dialog: runs the callback, then closes the
 * dialog. which tells the button (0 neutral, 1 positive, 2 negative).
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final AlertDialogBuilder builder;
    public final ActionCallback callback;
    public final int which;

    public DialogButtonListener(AlertDialogBuilder builder, ActionCallback callback, int which) {
        this.builder = builder;
        this.callback = callback;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        // The callback runs first, while the dialog is still showing, and only then is the dialog
        // dismissed.
        callback.onAction();
        builder.dismiss();
    }
}
