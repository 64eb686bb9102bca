/*
 * One raw, unsynchronized WeakHashMap shared by every caller; an entry disappears once its key is
 * collected.
 */
package compat.insets;

import java.util.WeakHashMap;

/**
 * Per-view data kept while the view is alive; the keys are held weakly.
 */
public final class ViewCompatCache {
    public static WeakHashMap tags = new WeakHashMap();

    private ViewCompatCache() {}
}
