// Stand-in for MPAndroidChart's XAxis.
package com.github.mikephil.charting.components;

public final class XAxis extends AxisBase {
    /** Label position: 1 top, 2 bottom (the left side on a horizontal bar chart), as the app sets it. */
    public int mPosition = 1;
}
