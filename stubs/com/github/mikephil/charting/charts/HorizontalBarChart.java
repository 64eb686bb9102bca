// Stand-in for MPAndroidChart's HorizontalBarChart: a View that draws one bar per entry of its bar
// data, from top to bottom in x order, each as long as its value, with the X axis labels on the
// left and the value texts at the bar ends. Grid lines, legend and description are not drawn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Utils;

public class HorizontalBarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ComponentBase description = new ComponentBase();
    private final ComponentBase legend = new ComponentBase();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private boolean fitBars;
    private boolean drawValueAboveBar = true;

    public HorizontalBarChart(Context context) {
        this(context, null);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public ComponentBase getDescription() {
        return description;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    /** Takes the data and fits both Y axes to it; a minimum the app fixed (mCustomAxisMin set) stays. */
    public void setData(BarData data) {
        this.data = data;
        if (data != null) {
            data.calcMinMax();
            fitAxis(axisLeft, data.mLeftAxisMax, data.mLeftAxisMin);
            fitAxis(axisRight, data.mRightAxisMax, data.mRightAxisMin);
        }
        invalidate();
    }

    /**
     * Sets the axis to the bare data bounds. MPAndroidChart's YAxis instead adds its space
     * percentages (10% at each end by default), widens a zero range by 1 on each side and can keep
     * a fixed maximum. Here equal bounds give mAxisRange 0, so onDraw gives every bar zero length.
     */
    private static void fitAxis(YAxis axis, float max, float min) {
        if (max < min) {
            // An axis with no sets, whose bounds are still at plus or minus Float.MAX_VALUE, keeps
            // its old values here, whereas MPAndroidChart's data hands such an axis the other
            // axis's bounds.
            return;
        }
        if (!axis.mCustomAxisMin) {
            axis.mAxisMinimum = min;
        }
        axis.mAxisMaximum = max;
        axis.mAxisRange = Math.abs(axis.mAxisMaximum - axis.mAxisMinimum);
    }

    public void setFitBars(boolean fitBars) {
        this.fitBars = fitBars;
        invalidate();
    }

    public void setDrawValueAboveBar(boolean above) {
        this.drawValueAboveBar = above;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.mDataSets == null || data.mDataSets.isEmpty() || data.mXMax < data.mXMin) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float gap = Utils.convertDpToPixel(4f);

        // X axis positions from top to bottom; bars at the ends fit inside when fitBars is set
        float pad = fitBars ? data.mBarWidth / 2f : 0.5f;
        float xFrom = data.mXMin - pad;
        float xRange = data.mXMax + pad - xFrom;
        float step = xAxis.mGranularityEnabled && xAxis.mGranularity > 0 ? Math.max(1f, xAxis.mGranularity) : 1f;

        // labels of the X axis on the left
        boolean drawLabels = xAxis.mEnabled && xAxis.mDrawLabels && xAxis.mAxisValueFormatter != null;
        paint.setTypeface(xAxis.mTypeface);
        paint.setTextSize(xAxis.mTextSize);
        float labelWidth = 0;
        if (drawLabels) {
            for (float x = (float) Math.ceil(xFrom); x <= data.mXMax + pad; x += step) {
                labelWidth = Math.max(labelWidth, paint.measureText(xAxis.mAxisValueFormatter.getFormattedValue(x)));
            }
            labelWidth += gap;
        }

        // room at the right for the value texts of the longest bar
        float valueWidth = 0;
        for (BarDataSet set : data.mDataSets) {
            if (set.mDrawValues && set.mValueFormatter != null && set.mEntries != null && drawValueAboveBar) {
                paint.setTextSize(set.mValueTextSize);
                for (BarEntry entry : set.mEntries) {
                    valueWidth = Math.max(valueWidth, paint.measureText(set.mValueFormatter.getFormattedValue(entry.y)) + gap);
                }
            }
        }

        float barLeft = left + labelWidth;
        float barRight = right - valueWidth;
        float rowHeight = (bottom - top) / xRange;
        if (barRight <= barLeft || rowHeight <= 0) {
            return;
        }

        if (drawLabels) {
            paint.setTypeface(xAxis.mTypeface);
            paint.setTextSize(xAxis.mTextSize);
            paint.setColor(Color.BLACK);
            for (float x = (float) Math.ceil(xFrom); x <= data.mXMax + pad; x += step) {
                float centre = top + (x - xFrom) * rowHeight;
                canvas.drawText(xAxis.mAxisValueFormatter.getFormattedValue(x), left, centre - (paint.ascent() + paint.descent()) / 2f, paint);
            }
        }
        if (xAxis.mEnabled && xAxis.mDrawAxisLine) {
            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(Utils.convertDpToPixel(1f));
            canvas.drawLine(barLeft, top, barLeft, bottom, paint);
        }

        for (BarDataSet set : data.mDataSets) {
            if (!set.mVisible || set.mEntries == null) {
                continue;
            }
            YAxis axis = set.mAxisDependency == 2 ? axisRight : axisLeft;
            float scale = axis.mAxisRange > 0 ? (barRight - barLeft) / axis.mAxisRange : 0f;
            List<BarEntry> entries = set.mEntries;
            for (int i = 0; i < entries.size(); i++) {
                BarEntry entry = entries.get(i);
                if (entry == null || Float.isNaN(entry.y)) {
                    continue;
                }
                float centre = top + (entry.x - xFrom) * rowHeight;
                float half = data.mBarWidth * rowHeight / 2f;
                float length = Math.max(0f, Math.min(entry.y, axis.mAxisMaximum) - axis.mAxisMinimum) * scale;
                paint.setColor(set.mColors == null || set.mColors.isEmpty() ? Color.GRAY : set.mColors.get(i % set.mColors.size()));
                canvas.drawRect(barLeft, centre - half, barLeft + length, centre + half, paint);

                if (set.mDrawValues && set.mValueFormatter != null) {
                    String text = set.mValueFormatter.getFormattedValue(entry.y);
                    paint.setTextSize(set.mValueTextSize);
                    paint.setTypeface(null);
                    paint.setColor(set.mValueColors == null || set.mValueColors.isEmpty() ? Color.BLACK : set.mValueColors.get(i % set.mValueColors.size()));
                    float textX = drawValueAboveBar
                            ? barLeft + length + gap
                            : Math.max(barLeft, barLeft + length - gap - paint.measureText(text));
                    canvas.drawText(text, textX, centre - (paint.ascent() + paint.descent()) / 2f, paint);
                }
            }
        }
    }
}
