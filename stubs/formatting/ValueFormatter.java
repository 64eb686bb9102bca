// Stand-in for MPAndroidChart's value formatter (renamed formatting.ValueFormatter in the app):
// turns a chart value (a bar's value or an axis position) into the text drawn for it.
package formatting;

public abstract class ValueFormatter {

    public abstract String format(float value);
}
