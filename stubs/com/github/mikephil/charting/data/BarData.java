// Stand-in for MPAndroidChart's BarData: the data sets of a bar chart
// and their bounds.
package com.github.mikephil.charting.data;

import java.util.List;

public final class BarData {
    /** Largest and smallest value, largest and smallest x, over all sets. */
    public float mYMax;
    public float mYMin;
    public float mXMax;
    public float mXMin;
    /** Largest and smallest value of the sets on the left axis, then on the right axis. */
    public float mLeftAxisMax;
    public float mLeftAxisMin;
    public float mRightAxisMax;
    public float mRightAxisMin;
    /** The data sets. */
    public List<BarDataSet> mDataSets;
    /** Bar width, in X axis units. */
    public float mBarWidth = 0.85f;

    /** Works out the bounds above again from those each set holds (mYMax, mYMin, mXMax, mXMin). */
    public void calcMinMax() {
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mXMin = Float.MAX_VALUE;
        mLeftAxisMax = -Float.MAX_VALUE;
        mLeftAxisMin = Float.MAX_VALUE;
        mRightAxisMax = -Float.MAX_VALUE;
        mRightAxisMin = Float.MAX_VALUE;
        if (mDataSets == null) {
            return;
        }
        for (BarDataSet set : mDataSets) {
            mYMax = Math.max(mYMax, set.mYMax);
            mYMin = Math.min(mYMin, set.mYMin);
            mXMax = Math.max(mXMax, set.mXMax);
            mXMin = Math.min(mXMin, set.mXMin);
            if (set.mAxisDependency == 2) {
                mRightAxisMax = Math.max(mRightAxisMax, set.mYMax);
                mRightAxisMin = Math.min(mRightAxisMin, set.mYMin);
            } else {
                mLeftAxisMax = Math.max(mLeftAxisMax, set.mYMax);
                mLeftAxisMin = Math.min(mLeftAxisMin, set.mYMin);
            }
        }
    }
}
