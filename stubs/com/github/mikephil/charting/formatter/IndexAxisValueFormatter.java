// Stand-in for MPAndroidChart's IndexAxisValueFormatter: the label of
// axis position x is mValues[x].
package com.github.mikephil.charting.formatter;

public final class IndexAxisValueFormatter extends ValueFormatter {
    /** The labels. */
    public String[] mValues;
    /** How many of them are used. */
    public int mValueCount;

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        if (mValues == null || index < 0 || index >= mValueCount || index >= mValues.length) {
            return "";
        }
        return mValues[index];
    }
}
