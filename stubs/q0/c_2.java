// Stand-in for MPAndroidChart's BarEntry (renamed q0.c_2 in the app): one bar, at x with value y.
package q0;

public final class c_2 extends f_2 {

    public c_2(float x, float y) {
        this.d = x;
        this.b = y;
    }
}
