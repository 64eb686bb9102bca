/*
 * Handles cancellation of an announcement dialog. It adds one to a per-announcement counter kept
 * in shared preferences under "ann_" plus the id, then clears MainActivity.announcementDialog. For
 * example, the first cancel of id "7" stores ann_7 = 1.
 */
package app.handlers;

import android.content.DialogInterface;

import androidx.transition.AppGlobals;

import com.lantevo.crossings.MainActivity;

public final class AnnouncementCancelListener implements DialogInterface.OnCancelListener {
    public final String announcementId;

    public AnnouncementCancelListener(String announcementId) {
        this.announcementId = announcementId;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        try {
            // Count how many times this announcement has been dismissed
            AppGlobals.preferencesEditor.putInt("ann_" + this.announcementId, AppGlobals.preferences.getInt("ann_" + this.announcementId, 0) + 1);
            // A failed read or commit is swallowed, and the dialog reference below is cleared
            // either way.
            AppGlobals.preferencesEditor.commit();
        } catch (Exception e) {
        }
        MainActivity.announcementDialog = null;
    }
}
