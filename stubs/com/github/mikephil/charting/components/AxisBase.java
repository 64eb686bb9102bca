// Stand-in for MPAndroidChart's AxisBase (common fields of the chart's X and Y axes).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisBase extends ComponentBase {
    /** Makes the text of each label from its axis position. */
    public ValueFormatter mAxisValueFormatter;
    /** Smallest step between two labels, used when mGranularityEnabled is set. */
    public float mGranularity = 1f;
    /** Whether mGranularity is used. */
    public boolean mGranularityEnabled;
    /** Whether grid lines are drawn. */
    public boolean mDrawGridLines = true;
    /** Whether the axis line is drawn. */
    public boolean mDrawAxisLine = true;
    /** Whether labels are drawn. */
    public boolean mDrawLabels = true;
    /** Whether mAxisMinimum is fixed by the app rather than taken from the data. */
    public boolean mCustomAxisMin;
    /** Axis maximum. */
    public float mAxisMaximum;
    /** Axis minimum. */
    public float mAxisMinimum;
    /** Axis range, |mAxisMaximum - mAxisMinimum|. */
    public float mAxisRange;
}
