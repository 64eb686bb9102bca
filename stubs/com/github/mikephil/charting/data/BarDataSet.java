// Stand-in for MPAndroidChart's BarDataSet: the bars and how they look.
// The app fills every field itself.
package com.github.mikephil.charting.data;

import java.util.List;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;

public final class BarDataSet {
    /** Bar colours, used in turn for the entries. */
    public List<Integer> mColors;
    /** Colours of the value texts, used in turn. */
    public List<Integer> mValueColors;
    /** Label of the set. */
    public String mLabel;
    /** Axis the set belongs to: 1 left, 2 right. */
    public int mAxisDependency;
    public boolean mHighlightEnabled;
    /** Makes the value texts. */
    public ValueFormatter mValueFormatter;
    public int mForm;
    public float mFormSize;
    public float mFormLineWidth;
    /** Whether values are drawn. */
    public boolean mDrawValues;
    public boolean mDrawIcons;
    /** Offset of icons. */
    public MPPointF mIconsOffset;
    /** Value text size, in pixels. */
    public float mValueTextSize;
    /** Whether the set is shown. */
    public boolean mVisible;
    /** The entries. */
    public List<BarEntry> mEntries;
    /** Largest value, smallest value, largest x, smallest x of the entries. */
    public float mYMax;
    public float mYMin;
    public float mXMax;
    public float mXMin;
    /** Highlight colour. */
    public int mHighLightColor;
    /** Stack size. */
    public int mStackSize;
    public int mBarShadowColor;
    public int mBarBorderColor;
    /** Highlight alpha. */
    public int mHighLightAlpha;
    /** Stack labels. */
    public String[] mStackLabels;
}
