/*
 * Holds one shared, unmodifiable empty list; the class itself cannot be instantiated.
 */
package F0;

import java.util.Collections;
import java.util.List;

public final class Lists {
    /**
     * The shared empty list; it cannot be changed.
     */
    public static final List EMPTY = Collections.emptyList();

    private Lists() {}
}
