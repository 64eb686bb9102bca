package app.ui;

import formatting.LabelFormatter;

public final class IntegerLabelFormatter extends LabelFormatter {
    @Override // formatting.LabelFormatter
    public final String format(float value) {
        // The cast truncates toward zero: 2.9 gives "2", -2.9 gives "-2".
        return String.valueOf((int) value);
    }
}
