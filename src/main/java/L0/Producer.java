/*
 * Declares a zero-argument invoke() that returns an Object result.
 */
package L0;

/**
 * A function of no arguments that produces a value.
 */
public interface Producer {
    Object invoke();
}
