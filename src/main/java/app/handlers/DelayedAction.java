/*
 * When run, opens VotingActivity in density mode for the unit on screen. It starts from the
 * activity held by the given ClickAction, with request code 165.
 */
package app.handlers;

import Fragments.ItemFragment;

import android.content.Intent;

import com.lantevo.crossings.VotingActivity;

/**
 * Posted by ClickAction mode 0 once the share prompt starts closing: opens the density vote for
 * the unit on screen, as ClickAction's own fallback does.
 */
public final class DelayedAction implements Runnable {
    public final ClickAction action;

    /**
     * kind is accepted but not stored; only the action is kept.
     */
    public DelayedAction(int kind, ClickAction action) {
        this.action = action;
    }

    @Override
    public final void run() {
        // Both static fields are set before the start, so VotingActivity finds them filled when it
        // opens.
        VotingActivity.densityMode = true;
        VotingActivity.unitData = ItemFragment.unitData;
        this.action.activity.startActivityForResult(new Intent(this.action.activity, VotingActivity.class), 165);
    }
}
