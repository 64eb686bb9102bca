// Stand-in for MPAndroidChart's AxisBase (common fields of the chart's X and Y axes).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisBase extends ComponentBase {
    /** Makes the text of each label from its axis position. */
    public ValueFormatter g;
    /** Smallest step between two labels, used when q is set. */
    public float p = 1f;
    /** Whether p is used. */
    public boolean q;
    /** Whether grid lines are drawn. */
    public boolean r = true;
    /** Whether the axis line is drawn. */
    public boolean s = true;
    /** Whether labels are drawn. */
    public boolean t = true;
    /** Whether A is fixed by the app rather than taken from the data. */
    public boolean y;
    /** Axis maximum. */
    public float z;
    /** Axis minimum. */
    public float A;
    /** Axis range, |z - A|. */
    public float B;
}
