/*
 * Static forward to Drawable.setTint; tint is a colour int, not a resource id.
 */
package drawables;

import android.graphics.drawable.Drawable;

public final class DrawableHelper {
    private DrawableHelper() {}

    public static void setTint(Drawable drawable, int tint) {
        drawable.setTint(tint);
    }
}
