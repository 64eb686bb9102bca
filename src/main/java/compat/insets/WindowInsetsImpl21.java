/*
 * Adds nothing to WindowInsetsImpl20; it only forwards host and platform insets to its
 * constructor.
 */
package compat.insets;

import android.view.WindowInsets;

public class WindowInsetsImpl21 extends WindowInsetsImpl20 {
    public WindowInsetsImpl21(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host, platformInsets);
    }
}
