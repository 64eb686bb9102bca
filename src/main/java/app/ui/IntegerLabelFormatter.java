/*
 * Formats chart values as integers by truncating toward zero, so 3.9 shows as 3 and -2.7 as -2.
 */
package app.ui;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class IntegerLabelFormatter extends ValueFormatter {
    @Override // ValueFormatter
    public final String getFormattedValue(float value) {
        return String.valueOf((int) value);
    }
}
