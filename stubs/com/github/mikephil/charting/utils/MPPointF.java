// Stand-in for MPAndroidChart's MPPointF: a point (here the offset of a
// data set's icons).
package com.github.mikephil.charting.utils;

public final class MPPointF {
    public float x;
    public float y;

    /** A point whose two coordinates are both v. */
    public MPPointF(float v) {
        this.x = v;
        this.y = v;
    }
}
