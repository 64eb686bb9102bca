/*
 * Saves a coordinator layout's parent state plus one Parcelable per child view id. After the
 * parent state, the parcel holds the count, an int array of ids and a Parcelable array of states
 * in matching order. The reading constructor consumes exactly that sequence, so both sides must
 * change together.
 */
package androidx.coordinatorlayout.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import F.BaseSavedState;
import F.ParcelCreator;

/**
 * Saved state of a coordinator layout: the parent's state and each child behavior's state by
 * view id.
 */
public class CoordinatorLayoutSavedState extends BaseSavedState {
    public static final Parcelable.Creator CREATOR = new ParcelCreator(1);

    public final SparseArray<Parcelable> behaviorStates;

    public CoordinatorLayoutSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        int size = source.readInt();
        // Parcel.readIntArray fills an array that must already have the written length, which is
        // why the count is written first.
        int[] ids = new int[size];
        source.readIntArray(ids);
        Parcelable[] states = source.readParcelableArray(loader);
        this.behaviorStates = new SparseArray<>(size);
        for (int i = 0; i < size; i++) {
            // keyAt() yields ids in ascending order on write, so append() adds each one at the end
            // of the SparseArray without a search.
            this.behaviorStates.append(ids[i], states[i]);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        int size = this.behaviorStates.size();
        dest.writeInt(size);
        int[] ids = new int[size];
        Parcelable[] states = new Parcelable[size];
        // States for ids 7 and 3 are written as ids [3, 7] with their states in the same order,
        // because keyAt() walks the keys in ascending order.
        for (int i = 0; i < size; i++) {
            ids[i] = this.behaviorStates.keyAt(i);
            states[i] = this.behaviorStates.valueAt(i);
        }
        dest.writeIntArray(ids);
        dest.writeParcelableArray(states, flags);
    }
}
