// Stand-in for MPAndroidChart's Entry: one data point.
package com.github.mikephil.charting.data;

public class Entry {
    /** The value. */
    public float y;
    /** The position on the X axis. */
    public float x;
}
