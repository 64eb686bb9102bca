/*
 * Set base that reports its size through the subclass's elementCount.
 */
package F0;

import java.util.AbstractSet;
import java.util.Set;

public abstract class BaseSet extends AbstractSet implements Set {
    public BaseSet() {}

    public abstract int elementCount();

    @Override
    public final int size() {
        return this.elementCount();
    }

    public BaseSet(int i) {}
}
