/*
 * Static forward to View.isAttachedToWindow, available from API 19.
 */
package compat.insets;

import android.view.View;

public final class ViewAttachCompat {
    private ViewAttachCompat() {}

    public static boolean isAttachedToWindow(View view) {
        return view.isAttachedToWindow();
    }
}
