/*
 * Copies a list into a new ArrayList and passes null through unchanged. SharedCallback type 0 uses
 * it when transforming a list.
 */
package androidx.work.impl.model;

import java.util.ArrayList;
import java.util.List;

public final class Lists {
    private Lists() {}

    /**
     * A copy of the list, or null for null, so later changes to the source do not show through.
     */
    public static Object copyOf(List list) {
        return list == null ? null : new ArrayList(list);
    }
}
