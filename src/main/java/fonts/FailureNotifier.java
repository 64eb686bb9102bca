/*
 * Runnable holding a font callback and a failure reason. run() only writes a warning to logcat and
 * never calls the callback, so no typeface reaches that callback for this request.
 */
package fonts;

import android.util.Log;

import shared.FontCallback;

/**
 * Reports, on the thread it is posted to, that the font request for callback failed with reason
 * (a non-zero TypefaceResult.resultCode). FontCallback only receives typefaces, so the failure is logged.
 */
public final class FailureNotifier implements Runnable {
    public final FontCallback callback;
    public final int reason;

    public FailureNotifier(FontCallback callback, int reason) {
        this.callback = callback;
        this.reason = reason;
    }

    @Override
    public void run() {
        Log.w("FailureNotifier", "Font request for " + this.callback + " failed with code " + this.reason);
    }
}
