// Stand-in for MPAndroidChart's XAxis (renamed p0.g_2 in the app).
package p0;

public final class XAxis extends AxisBase {
    /** Label position: 1 top, 2 bottom (the left side on a horizontal bar chart), as the app sets it. */
    public int E = 1;
}
