/*
 * Runs one of four UI jobs picked by the action code given at construction, and does nothing for
 * any other code. Code 0 opens the system location settings screen, 1 shows the splash progress
 * bar, 2 shows the first unit announcement as a dialog, and 3 fills the home info panel with
 * voting text and slides it in. Every job reads or writes static fields on MainActivity,
 * SplashActivity, ItemFragment or AppGlobals, so the ones it uses must be set before the runnable
 * is posted.
 */
package app.handlers;

import Fragments.ItemFragment;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.transition.AppGlobals;

import models.Announcement;

import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.R;
import com.lantevo.crossings.SplashActivity;

public final class ActionRunnable implements Runnable {
    /**
     * Fixed at construction. Only 0 to 3 do anything, and any other value, negatives included,
     * falls to the empty default.
     */
    public final int action;

    public ActionRunnable(int action) {
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                MainActivity.instance.startActivity(intent);
                return;
            case 1:
                SplashActivity.progressBar.setVisibility(View.VISIBLE);
                return;
            case 2:
                // The paragraphs are joined with a blank line between them and none before the
                // first. For example ["A", "B", "C"] gives "A\n\nB\n\nC". An empty first paragraph
                // leaves message empty, so ["", "B"] gives just "B".
                String message = "";
                // Any exception ends the job silently with no dialog. That includes an empty
                // unitAnnouncements list, where get(0) throws.
                try {
                    int i = 0;
                    while (i < ((Announcement) AppGlobals.unitAnnouncements.get(0)).paragraphs.size()) {
                        message = message + (message.equals("") ? "" : "\n\n") + ((Announcement) AppGlobals.unitAnnouncements.get(0)).paragraphs.get(i);
                        i++;
                    }
                    MainActivity.announcementDialog = null;
                    // Newlines are dropped from the title, so "Road\nWork" becomes "RoadWork". The
                    // exit_dialog string comes from ItemFragment.activity, not from
                    // MainActivity.instance.
                    MainActivity.showAnnouncement(MainActivity.instance, ((Announcement) AppGlobals.unitAnnouncements.get(0)).code, ((Announcement) AppGlobals.unitAnnouncements.get(0)).title.replace("\n", ""), message, ItemFragment.activity.getString(R.string.exit_dialog), ((Announcement) AppGlobals.unitAnnouncements.get(0)).pickupCount);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 3:
                // The unit type picks the noun used twice in the text, as message_1, X, message_6,
                // X. Type 1 uses message_4, 2 uses message_3, 3 uses message_2, and any other type
                // uses message_5.
                int unitType = ItemFragment.unitData.type;
                MainActivity activity = MainActivity.instance;
                // Icon, title and both action texts are set before the description and the
                // animation, so the panel already holds its content when it appears.
                MainActivity.homeInfoIcon.setImageResource(R.drawable.help_icon);
                MainActivity.homeInfoTitle.setText(activity.getString(R.string.show_item_voting_dialog_title));
                MainActivity.homeInfoGotText.setText(activity.getString(R.string.show_item_voting_dialog_vote));
                MainActivity.homeInfoSkipText.setText(activity.getString(R.string.show_item_voting_dialog_skip));
                if (unitType != 1) {
                    if (unitType != 2) {
                        if (unitType != 3) {
                            MainActivity.homeInfoDesc.setText(activity.getString(R.string.show_item_voting_dialog_message_1) + " " + activity.getString(R.string.show_item_voting_dialog_message_5) + " " + activity.getString(R.string.show_item_voting_dialog_message_6) + " " + activity.getString(R.string.show_item_voting_dialog_message_5));
                        } else {
                            MainActivity.homeInfoDesc.setText(activity.getString(R.string.show_item_voting_dialog_message_1) + " " + activity.getString(R.string.show_item_voting_dialog_message_2) + " " + activity.getString(R.string.show_item_voting_dialog_message_6) + " " + activity.getString(R.string.show_item_voting_dialog_message_2));
                        }
                    } else {
                        MainActivity.homeInfoDesc.setText(activity.getString(R.string.show_item_voting_dialog_message_1) + " " + activity.getString(R.string.show_item_voting_dialog_message_3) + " " + activity.getString(R.string.show_item_voting_dialog_message_6) + " " + activity.getString(R.string.show_item_voting_dialog_message_3));
                    }
                } else {
                    MainActivity.homeInfoDesc.setText(activity.getString(R.string.show_item_voting_dialog_message_1) + " " + activity.getString(R.string.show_item_voting_dialog_message_4) + " " + activity.getString(R.string.show_item_voting_dialog_message_6) + " " + activity.getString(R.string.show_item_voting_dialog_message_4));
                }
                // The panel slides in from the bottom. VisibilityAnimationListener(0) shows it as
                // the animation starts.
                Animation loadAnimation = AnimationUtils.loadAnimation(activity.getBaseContext(), R.anim.enter_from_bottom);
                loadAnimation.setAnimationListener(new VisibilityAnimationListener(0));
                MainActivity.homeInfoContainer.startAnimation(loadAnimation);
                return;
            default:
                return;
        }
    }
}
