// Stand-in for MPAndroidChart's BarEntry: one bar, at x with value y.
package com.github.mikephil.charting.data;

public final class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
