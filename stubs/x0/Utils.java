// Stand-in for MPAndroidChart's Utils (renamed x0.i_2 in the app): unit conversion.
package x0;

import android.content.res.Resources;

public final class Utils {

    private Utils() {
    }

    /** Converts density-independent pixels to pixels of this device. */
    public static float c(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
