/*
 * Carries a kind and two values to the receiving thread, where run() casts them according to the
 * kind and makes the delivery call.
 */
package tasks;

import actions.ApiRequest;

import android.graphics.Typeface;

import concurrent.Wrapper;

import shared.FontCallback;

/**
 * A delivery run on the receiver's thread. Kind 3 hands a request (first) its error (second);
 * kind 7 hands a font callback (first) its typeface (second).
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        // Only kind 3 is tested; every other kind takes the font branch, so first must then be a
        // FontCallback and second a Typeface or null.
        switch (kind) {
            case 3:
                ((ApiRequest) first).deliverError((Wrapper) second);
                return;
            default:
                ((FontCallback) first).onTypefaceRetrieved((Typeface) second);
        }
    }
}
