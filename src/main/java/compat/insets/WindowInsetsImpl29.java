/*
 * Adds no members; host and platform insets pass straight up to WindowInsetsImpl28.
 */
package compat.insets;

import android.view.WindowInsets;

public class WindowInsetsImpl29 extends WindowInsetsImpl28 {
    public WindowInsetsImpl29(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host, platformInsets);
    }
}
