/*
 * Adds no behaviour of its own; it passes host and platform insets up the constructor chain.
 */
package compat.insets;

import android.view.WindowInsets;

public class WindowInsetsImpl28 extends WindowInsetsImpl21 {
    public WindowInsetsImpl28(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host, platformInsets);
    }
}
