/*
 * Wraps View.getRootWindowInsets in a WindowInsetsCompat, passing no view to the conversion.
 */
package compat.insets;

import android.view.View;
import android.view.WindowInsets;

public final class RootInsetsCompat {
    private RootInsetsCompat() {}

    /**
     * The insets dispatched to the view's root, or null while the view is not attached.
     */
    public static WindowInsetsCompat getRootWindowInsets(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        // A null result is returned as null rather than wrapped, so callers must check for it.
        return insets == null ? null : WindowInsetsCompat.toWindowInsetsCompat(insets, null);
    }
}
