package androidx.customview.widget;

/**
 * Marker type; it declares no methods.
 */
public interface d_2 {
}
