package androidx.lifecycle;

/**
 * Creates view models of a requested class.
 */
public interface C_2 {
    A_2 create(Class modelClass);
}
