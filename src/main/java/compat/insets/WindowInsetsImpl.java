/*
 * Base of a chain of inset implementations owned by a WindowInsetsCompat host. Subclasses override
 * getInsets to read platform values, while this base always reports none. equals and hashCode both
 * go through getInsets.
 */
package compat.insets;

import android.view.View;

import androidx.core.graphics.Insets;

/**
 * Insets of a WindowInsetsCompat that has no platform insets behind it: every edge is 0.
 */
public class WindowInsetsImpl {
    /**
     * Shared instance made with the no-argument WindowInsetsCompat constructor.
     */
    public static final WindowInsetsCompat CONSUMED = new WindowInsetsCompat();

    public final WindowInsetsCompat host;
    public WindowInsetsCompat rootInsets;
    public View rootView;

    public WindowInsetsImpl(WindowInsetsCompat host) {
        this.host = host;
    }

    /**
     * The system window insets.
     */
    public Insets getInsets() {
        return Insets.NONE;
    }

    public void setRootInsets(WindowInsetsCompat rootInsets) {
        this.rootInsets = rootInsets;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires an exact class match, so a subclass instance never equals a base instance, even
        // with equal insets.
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        return getInsets().equals(((WindowInsetsImpl) o).getInsets());
    }

    @Override
    public int hashCode() {
        return getInsets().hashCode();
    }
}
