/*
 * Click handler for TransitInstructionsActivity. Mode 0 closes the activity, modes 1 and 2 show
 * the tab with the same number, and every other mode shows tab 3.
 */
package app.handlers;

import android.app.Activity;
import android.view.View;

import com.lantevo.crossings.TransitInstructionsActivity;

public final class TransitClickListener implements View.OnClickListener {
    public final TransitInstructionsActivity activity;
    public final int mode;

    public TransitClickListener(TransitInstructionsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The field is held as TransitInstructionsActivity but passed on as a plain Activity for
        // both finish() and the static showTab.
        Activity current = this.activity;
        switch (this.mode) {
            case 0:
                current.finish();
                return;
            case 1:
                TransitInstructionsActivity.showTab(current, 1);
                return;
            case 2:
                TransitInstructionsActivity.showTab(current, 2);
                return;
            default:
                TransitInstructionsActivity.showTab(current, 3);
                return;
        }
    }
}
