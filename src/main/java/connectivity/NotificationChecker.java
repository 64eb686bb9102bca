/*
 * Wraps NotificationManagerCompat for a stored context. Each query builds a fresh compat instance
 * and returns the current system setting, so the answer can change between calls.
 */
package connectivity;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Tells whether the user lets this app show notifications.
 */
public final class NotificationChecker {
    private final Context context;

    public NotificationChecker(Context context) {
        this.context = context;
    }

    public boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
