/*
 * Thin static wrappers around newer Android framework calls: TextView auto-size and font
 * variation, Configuration colour mode, notification channels, and job scheduling constraints.
 * Each method makes one framework call.
 */
package app.handlers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.widget.TextView;

public abstract class CompatApi {

    /**
     * Has an empty body.
     */
    public static void noOp() {
    }

    /**
     * Sizes are in pixels. For example, 12, 40 and 2 allow steps of 12, 14 and so on up to 40 px.
     */
    public static void setAutoSizeUniform(TextView textView, int minSize, int maxSize, int stepSize) {
        textView.setAutoSizeTextTypeUniformWithConfiguration(minSize, maxSize, stepSize, TypedValue.COMPLEX_UNIT_PX);
    }

    public static void setAutoSizePresets(TextView textView, int[] presets) {
        // Each preset is read as a pixel size.
        textView.setAutoSizeTextTypeUniformWithPresetSizes(presets, TypedValue.COMPLEX_UNIT_PX);
    }

    public static void setFontVariation(TextView textView, String variationSettings) {
        textView.setFontVariationSettings(variationSettings);
    }

    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    public static void setLockscreenPublic(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static void enableVibrationOn(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    /**
     * Looks up the channel with this fixed id. NotificationManager returns null if no such channel
     * exists.
     */
    public static NotificationChannel getAvailabilityChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel createChannel(String channelId, String channelName) {
        // New channels are always created with IMPORTANCE_HIGH.
        return new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
    }

    public static void setBatteryNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresBatteryNotLow(required);
    }

    public static void setStorageNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresStorageNotLow(required);
    }
}
