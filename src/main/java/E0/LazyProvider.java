/*
 * Declares one no-argument accessor that returns an Object value.
 */
package E0;

/**
 * A value computed on first use.
 */
public interface LazyProvider {
    Object getValue();
}
