// Stand-in for MPAndroidChart's YAxis (renamed p0.a_2 in the app).
package p0;

public final class YAxis extends AxisBase {
}
