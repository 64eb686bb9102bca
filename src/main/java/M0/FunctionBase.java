package M0;

/**
 * Base of the app's function objects; subclasses also implement the function interface they
 * stand for (for example L0.Producer).
 */
public abstract class FunctionBase {
}
