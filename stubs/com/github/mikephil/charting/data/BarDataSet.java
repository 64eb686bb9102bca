// Stand-in for MPAndroidChart's BarDataSet: the bars and how they look.
// The app fills every field itself.
package com.github.mikephil.charting.data;

import java.util.List;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;

public final class BarDataSet {
    /** Bar colours, used in turn for the entries. */
    public List<Integer> a;
    /** Colours of the value texts, used in turn. */
    public List<Integer> b;
    /** Label of the set. */
    public String c;
    /** Axis the set belongs to: 1 left, 2 right. */
    public int d;
    public boolean e;
    /** Makes the value texts. */
    public ValueFormatter f;
    public int g;
    public float h;
    public float i;
    /** Whether values are drawn. */
    public boolean j;
    public boolean k;
    /** Offset of icons. */
    public MPPointF l;
    /** Value text size, in pixels. */
    public float m;
    /** Whether the set is shown. */
    public boolean n;
    /** The entries. */
    public List<BarEntry> o;
    /** Largest value, smallest value, largest x, smallest x of the entries. */
    public float p;
    public float q;
    public float r;
    public float s;
    /** Highlight colour. */
    public int t;
    /** Stack size. */
    public int u;
    public int v;
    public int w;
    /** Highlight alpha. */
    public int x;
    /** Stack labels. */
    public String[] y;
}
