/*
 * List base whose size and remove(int) cast the instance to G0.BuilderList and read its length and
 * offset fields.
 */
package F0;

import java.util.AbstractList;
import java.util.List;

public abstract class BaseList extends AbstractList implements List {
    public BaseList() {}

    @Override
    public final Object remove(int n) {
        G0.BuilderList list = (G0.BuilderList)this;
        list.checkMutable();
        final int size = list.length;
        if (n >= 0 && n < size) {
            // The index is relative to this list, so offset is added: offset 4 with n 1 passes
            // index 5.
            return list.removeAtIndex(list.offset + n);
        }
        throw new IndexOutOfBoundsException("index: " + n + ", size: " + size);
    }

    @Override
    public final int size() {
        return ((G0.BuilderList)this).length;
    }

    public BaseList(int i) {}
}
