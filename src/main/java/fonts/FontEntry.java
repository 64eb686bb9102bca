/*
 * Immutable weight and italic pair; the constructor accepts any weight without checking its range.
 */
package fonts;

/**
 * One font of a family: its weight (400 regular, 700 bold) and whether it is italic.
 */
public class FontEntry {
    public final int weight;
    public final boolean italic;

    public FontEntry(int weight, boolean italic) {
        this.weight = weight;
        this.italic = italic;
    }
}
