// Stand-in for MPAndroidChart's YAxis.
package com.github.mikephil.charting.components;

public final class YAxis extends AxisBase {
}
