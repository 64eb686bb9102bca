// Stand-in for MPAndroidChart's BarData: the data sets of a bar chart
// and their bounds.
package com.github.mikephil.charting.data;

import java.util.List;

public final class BarData {
    /** Largest and smallest value, largest and smallest x, over all sets. */
    public float a;
    public float b;
    public float c;
    public float d;
    /** Largest and smallest value of the sets on the left axis, then on the right axis. */
    public float e;
    public float f;
    public float g;
    public float h;
    /** The data sets. */
    public List<BarDataSet> i;
    /** Bar width, in X axis units. */
    public float j = 0.85f;

    /** Works out a..h again from the bounds each set holds (p, q, r, s). */
    public void a() {
        a = -Float.MAX_VALUE;
        b = Float.MAX_VALUE;
        c = -Float.MAX_VALUE;
        d = Float.MAX_VALUE;
        e = -Float.MAX_VALUE;
        f = Float.MAX_VALUE;
        g = -Float.MAX_VALUE;
        h = Float.MAX_VALUE;
        if (i == null) {
            return;
        }
        for (BarDataSet set : i) {
            a = Math.max(a, set.p);
            b = Math.min(b, set.q);
            c = Math.max(c, set.r);
            d = Math.min(d, set.s);
            if (set.d == 2) {
                g = Math.max(g, set.p);
                h = Math.min(h, set.q);
            } else {
                e = Math.max(e, set.p);
                f = Math.min(f, set.q);
            }
        }
    }
}
