package contracts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract<I, O> {

    /**
     * Creates an intent for a particular action to execute with a given input.
     * <p>
     * The {@code input} should be used to build the {@link Intent} during this
     * method to run the appropriate action.
     */
    public abstract Intent createIntent(Context context, I input);

    /**
     * Convert result obtained from
     * {@link android.app.Activity#onActivityResult(int, int, Intent)} to an output value.
     */
    public abstract O parseResult(int resultCode, Intent intent);

    /**
     * If the registered {@link ActivityResultContract} has a {@link SynchronousResult} value,
     * it will be returned immediately. Otherwise, it will return {@code null}, allowing a
     * {@link android.app.Activity} to be started.
     *
     * @param context A Context object for access to system services.
     * @param input   The input supplied to the call.
     * @return null if the default behavior of launching an Activity should occur.
     * Otherwise, a {@link SynchronousResult} holding the result of the call that
     * will be used instead of creating and launching a new Activity.
     */
    @SuppressWarnings("unused")
    public SynchronousResult getSynchronousResult(
            Context context, @SuppressWarnings("UnusedParameters") @SuppressLint("UnknownNullness")
            I input) {
        // The base never answers synchronously, so every launch starts an activity unless a
        // subclass overrides this.
        return null;
    }
}
