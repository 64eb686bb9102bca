/*
 * Immutable holder of a range's first and last int values and its step, all set once in the
 * constructor.
 */
package N0;

/**
 * An int progression from first to last (inclusive) by step.
 */
public class IntSpan {
    public final int first;
    public final int last;
    public final int step;

    public IntSpan(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }
}
