/*
 * Reads the four system window edges from a platform WindowInsets. For example, left 0, top 63,
 * right 0, bottom 126 becomes Insets.of(0, 63, 0, 126).
 */
package compat.insets;

import android.view.WindowInsets;

import java.util.Objects;

import androidx.core.graphics.Insets;

/**
 * Insets read from the platform WindowInsets.
 */
public class WindowInsetsImpl20 extends WindowInsetsImpl {
    public final WindowInsets platformInsets;

    public WindowInsetsImpl20(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host);
        this.platformInsets = platformInsets;
    }

    @Override
    public Insets getInsets() {
        return Insets.of(platformInsets.getSystemWindowInsetLeft(), platformInsets.getSystemWindowInsetTop(),
                platformInsets.getSystemWindowInsetRight(), platformInsets.getSystemWindowInsetBottom());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        // Unlike the base, equality delegates to the wrapped WindowInsets objects, and
        // Objects.equals treats two null platformInsets as equal. hashCode uses the same object,
        // so equal wrappers hash alike.
        return Objects.equals(platformInsets, ((WindowInsetsImpl20) o).platformInsets);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(platformInsets);
    }
}
