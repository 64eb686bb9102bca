// Stand-in for MPAndroidChart's Utils: unit conversion.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public final class Utils {

    private Utils() {
    }

    /** Converts density-independent pixels to pixels of this device. */
    public static float convertDpToPixel(float dp) {
        // Reads the system density with no Utils.init; MPAndroidChart returns dp unchanged until
        // init has been called.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
