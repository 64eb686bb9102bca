/*
 * Dialog confirm callback that closes the given activity when shouldFinish is set. In density mode
 * it first stores message in ItemFragment's pending fields; outside density mode it only closes
 * the activity.
 */
package app.handlers;

import Fragments.ItemFragment;

import android.app.Activity;

import callbacks.ActionCallback;

import com.lantevo.crossings.VotingActivity;

public final class ConfirmAction implements ActionCallback {
    public final boolean shouldFinish;
    public final String message;
    public final Activity activity;

    public ConfirmAction(boolean shouldFinish, String message, Activity activity) {
        this.shouldFinish = shouldFinish;
        this.message = message;
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        Activity current = this.activity;
        boolean finish = this.shouldFinish;
        if (finish && VotingActivity.densityMode) {
            // In density mode, the message is handed to ItemFragment before finishing, so
            // the item screen can show it afterwards.
            ItemFragment.hasPendingMessage = true;
            ItemFragment.pendingMessage = this.message;
            current.finish();
            return;
        }
        // When shouldFinish is false, nothing happens in either mode: no finish and no pending
        // message.
        if (finish && !VotingActivity.densityMode) {
            current.finish();
        }
    }
}
