// Stand-in for MPAndroidChart's BarEntry (renamed q0.c_2 in the app): one bar, at x with value y.
package q0;

public final class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        this.d = x;
        this.b = y;
    }
}
