// Stand-in for MPAndroidChart's MPPointF (renamed x0.e_2 in the app): a point (here the offset of a
// data set's icons).
package x0;

public final class MPPointF {
    public float a;
    public float b;

    /** A point whose two coordinates are both v. */
    public MPPointF(float v) {
        this.a = v;
        this.b = v;
    }
}
