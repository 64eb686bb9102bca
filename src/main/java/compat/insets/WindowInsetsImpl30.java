/*
 * Adds a CONSUMED constant wrapping WindowInsets.CONSUMED, a platform constant present only from
 * API 30. This static field hides the base class's CONSUMED.
 */
package compat.insets;

import android.view.WindowInsets;

public class WindowInsetsImpl30 extends WindowInsetsImpl29 {
    public static final WindowInsetsCompat CONSUMED = WindowInsetsCompat.toWindowInsetsCompat(WindowInsets.CONSUMED, null);

    public WindowInsetsImpl30(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host, platformInsets);
    }
}
