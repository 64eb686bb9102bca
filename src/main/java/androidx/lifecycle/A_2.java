package androidx.lifecycle;

/**
 * Base of the app's view models, created through a C_2 factory.
 */
public abstract class A_2 {
}
