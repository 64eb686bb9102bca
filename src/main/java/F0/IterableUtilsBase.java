package F0;

/**
 * Common base of the collection utilities; it declares nothing itself.
 */
public abstract class IterableUtilsBase {
}
