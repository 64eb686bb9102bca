package app.handlers;

import Fragments.ItemFragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.VotingActivity;

/**
 * Click handler whose behaviour depends on mode. Mode 0 opens the voting screen after the menu
 * closes; any other mode only closes the menu.
 */
public final class ClickAction implements View.OnClickListener {
    public final int mode;
    public final Activity activity;

    public ClickAction(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                {
                    Activity current = this.activity;
                    // The menu is closed first; the voting screen is opened 400 ms later. The task
                    // is kept in MainActivity.locationRunnable, where it can be found while it waits.
                    MainActivity.hideHomeInfo(current);
                    try {
                        MainActivity.locationRunnable = new DelayedAction(2, this);
                        MainActivity.handler.postDelayed(MainActivity.locationRunnable, 400L);
                    } catch (Exception e) {
                        // Open the voting screen directly if the delayed task can't be scheduled
                        VotingActivity.densityMode = true;
                        VotingActivity.unitData = ItemFragment.unitData;
                        // Request code 165 is the value the result for this screen comes back
                        // with.
                        current.startActivityForResult(new Intent(current, VotingActivity.class), 165);
                    }
                    return;
                }
            default:
                MainActivity.hideHomeInfo(this.activity);
                return;
        }
    }
}
