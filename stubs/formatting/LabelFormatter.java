// Stand-in for MPAndroidChart's value formatter (renamed formatting.LabelFormatter in the app):
// turns a chart value (a bar's value or an axis position) into the text drawn for it.
package formatting;

public abstract class LabelFormatter {

    public abstract String format(float value);
}
