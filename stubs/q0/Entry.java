// Stand-in for MPAndroidChart's Entry (renamed q0.f_2 in the app): one data point.
package q0;

public class Entry {
    /** The value. */
    public float b;
    /** The position on the X axis. */
    public float d;
}
