// Stand-in for MPAndroidChart's ComponentBase (the chart parts the app switches on/off and styles:
// axes, description, legend).
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

import com.github.mikephil.charting.utils.Utils;

public class ComponentBase {
    /** Whether the part is shown. */
    public boolean mEnabled = true;
    /** Typeface of its text; null is the default typeface. */
    public Typeface mTypeface;
    /** Text size, in pixels. */
    public float mTextSize = Utils.convertDpToPixel(10f);
}
