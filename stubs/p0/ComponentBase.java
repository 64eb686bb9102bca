// Stand-in for MPAndroidChart's ComponentBase (the chart parts the app switches on/off and styles:
// axes, description, legend).
package p0;

import android.graphics.Typeface;

public class ComponentBase {
    /** Whether the part is shown. */
    public boolean a = true;
    /** Typeface of its text; null is the default typeface. */
    public Typeface d;
    /** Text size, in pixels. */
    public float e = x0.Utils.c(10f);
}
