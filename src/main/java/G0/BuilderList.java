/*
 * Presents a window of an Object array as a list. get() adds offset to a view index after checking
 * it against length. removeAtIndex() takes a backing-array index, shifts the rest of the window
 * left by one and shrinks length. checkMutable() is a separate guard that throws for read-only
 * instances.
 */
package G0;

import F0.BaseList;

/**
 * A list view over length elements of array starting at offset. A read-only list refuses
 * removal.
 */
public class BuilderList extends BaseList {
    public Object[] array;
    public int offset;
    public int length;
    public final boolean readOnly;

    public BuilderList(Object[] array, int offset, int length, boolean readOnly) {
        this.array = array;
        this.offset = offset;
        this.length = length;
        this.readOnly = readOnly;
    }

    public void checkMutable() {
        if (this.readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= this.length) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + this.length);
        }
        return this.array[this.offset + index];
    }

    /**
     * Removes the element at index in the backing array (not relative to offset) and shifts the
     * following elements of this view down by one.
     */
    public Object removeAtIndex(int index) {
        // Records a structural change in the inherited modCount.
        this.modCount++;
        Object removed = this.array[index];
        int end = this.offset + this.length;
        // Only the elements after index, up to the end of the view, move. For example, offset 2,
        // length 3 and index 3 give end 5, so one element is copied from slot 4 to slot 3.
        System.arraycopy(this.array, index + 1, this.array, index, end - index - 1);
        // The vacated last slot is nulled so the array no longer holds a second reference to the
        // moved element.
        this.array[end - 1] = null;
        this.length--;
        return removed;
    }
}
