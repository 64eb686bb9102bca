// Stand-in for MPAndroidChart's IndexAxisValueFormatter (renamed r0.c_2 in the app): the label of
// axis position x is a[x].
package r0;

import formatting.ValueFormatter;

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
