/*
 * Each kind casts owner to a different type. A runnable built with an owner of the wrong type
 * therefore throws ClassCastException when it runs, and an unlisted kind does nothing. Every step
 * only calls static helpers of MainActivity or ItemFragment with values from resources, AppGlobals
 * or the owner, and nothing is kept between runs.
 */
package app.handlers;

import Fragments.ItemFragment;

import android.app.Activity;

import androidx.transition.AppGlobals;

import app.adapter.DrawerItemHolder;
import app.listeners.DensityAreaTapListener;
import app.listeners.FloatingMenuTapListener;

import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.R;

import concurrent.Wrapper;

import models.Announcement;

/**
 * Delayed step posted by its owner; kind picks the step. 0 saves the FCM token (owner Wrapper(5)),
 * 1 shows the first splash announcement (owner MainActivity), 6 opens the tapped drawer row's tab
 * (owner DrawerItemHolder), 13 and 14 show the next tutorial target (owners FloatingMenuTapListener
 * and DensityAreaTapListener).
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    /**
     * Its runtime type must match what the chosen kind casts it to in run.
     */
    public final Object owner;

    public TaskRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Wrapper(5) has already put the token in MainActivity.title.
                MainActivity activity = (MainActivity) ((Wrapper) this.owner).payload;
                // Passes the activity and its title on unchanged.
                MainActivity.updateFcmToken(activity, activity.title);
                return;
            }
            case 1: {
                // Same joining as ActionRunnable(2) does for the unit announcement: paragraphs
                // separated by a blank line.
                MainActivity activity = (MainActivity) this.owner;
                // Only the first announcement is shown, and the list must hold at least one entry.
                Announcement announcement = (Announcement) AppGlobals.announcements.get(0);
                String desc = "";
                for (String paragraph : announcement.paragraphs) {
                    // With paragraphs "A" and "B", desc goes from "" to "A" to "A\n\nB". An empty
                    // first paragraph leaves desc empty, so no separator is added before the next
                    // one.
                    desc = desc + (desc.equals("") ? "" : "\n\n") + paragraph;
                }
                // Newlines are stripped from the title; code, pickupCount and the exit_dialog
                // string are passed on unchanged.
                MainActivity.showAnnouncement(activity, announcement.code, announcement.title.replace("\n", ""), desc, activity.getString(R.string.exit_dialog), announcement.pickupCount);
                return;
            }
            // getAdapterPosition is read when the runnable runs, so it gives the row's position at
            // that moment, and NO_POSITION (-1) if the row has been removed.
            case 6:
                // ignore is true so the tab opens even when it is the selected one, e.g. from the
                // unit screen.
                MainActivity.selectTab(((DrawerItemHolder) this.owner).getAdapterPosition(), true, true);
                return;
            case 13: {
                // Both tutorial steps take the activity from the listener that posted them and
                // pass it a title and message from resources.
                Activity activity = ((FloatingMenuTapListener) this.owner).activity;
                ItemFragment.showUnitStatusTapTarget(activity, activity.getString(R.string.show_updates_status_info_floating_menu_title), activity.getString(R.string.show_updates_status_info_floating_menu_message));
                return;
            }
            case 14: {
                Activity activity = ((DensityAreaTapListener) this.owner).activity;
                ItemFragment.showDensityAreaTapTarget(activity, activity.getString(R.string.show_updates_density_area_info_title), activity.getString(R.string.show_updates_density_area_info_message));
                return;
            }
            // Any other kind, including 2 to 5 and 7 to 12, returns without acting.
            default:
                return;
        }
    }
}
