/*
 * A Runnable whose mode picks one of two actions. Mode 0 restarts MainActivity as the root of a
 * fresh task and finishes the given activity. Any other mode compares the language stored under
 * "Lang" in AppGlobals.preferences with the default locale's language, and applies the stored one
 * through AppUtils.setAppLocale when they differ.
 */
package app.handlers;

import android.app.Activity;
import android.content.Intent;

import androidx.transition.AppGlobals;

import com.lantevo.crossings.MainActivity;

import java.util.Locale;

import app.ui.AppUtils;

public final class DelayedTask implements Runnable {
    public final int mode;
    public final Activity activity;

    public DelayedTask(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                {
                    Activity current = this.activity;
                    Intent intent = new Intent(current, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK clears the activities already in the task
                    // before MainActivity starts, so MainActivity becomes its only activity;
                    // finish() then closes the caller as well.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    current.startActivity(intent);
                    current.finish();
                    return;
                }
            default:
                // Re-apply the saved language if it differs from the current locale
                if (!Locale.getDefault().getLanguage().equals(AppGlobals.preferences.getString("Lang", ""))) {
                    AppUtils.setAppLocale(this.activity, AppGlobals.preferences.getString("Lang", ""));
                }
                return;
        }
    }
}
