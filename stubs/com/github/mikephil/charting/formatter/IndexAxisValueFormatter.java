// Stand-in for MPAndroidChart's IndexAxisValueFormatter: the label of
// axis position x is a[x].
package com.github.mikephil.charting.formatter;

public final class IndexAxisValueFormatter extends ValueFormatter {
    /** The labels. */
    public String[] a;
    /** How many of them are used. */
    public int b;

    @Override
    public String format(float value) {
        int index = Math.round(value);
        if (a == null || index < 0 || index >= b || index >= a.length) {
            return "";
        }
        return a[index];
    }
}
