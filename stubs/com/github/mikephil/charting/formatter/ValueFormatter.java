// Stand-in for MPAndroidChart's ValueFormatter:
// turns a chart value (a bar's value or an axis position) into the text drawn for it.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    /**
     * Abstract here; MPAndroidChart's default returns String.valueOf(value).
     */
    public abstract String getFormattedValue(float value);
}
