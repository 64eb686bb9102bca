/*
 * Base for Parcelable view states that carry the parent view's saved state. Reading maps a null
 * parent state to the shared EMPTY_STATE, and writing maps it back to null. Subclasses therefore
 * call super first on both sides and then read and write their own fields in the same order.
 */
package F;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Saved view state that carries its parent's saved state. A missing parent state is
 * EMPTY_STATE, which is written as null.
 */
public abstract class BaseSavedState implements Parcelable {
    public static final BaseSavedState EMPTY_STATE = new BaseSavedState() {};

    public static final Parcelable.Creator CREATOR = new ParcelCreator(0);

    public final Parcelable superState;

    /**
     * Used only by EMPTY_STATE, whose own superState is null.
     */
    private BaseSavedState() {
        this.superState = null;
    }

    public BaseSavedState(Parcel source, ClassLoader loader) {
        Parcelable state = source.readParcelable(loader);
        this.superState = state != null ? state : EMPTY_STATE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The check is by identity, so only the sentinel itself is written as null.
        dest.writeParcelable(this.superState == EMPTY_STATE ? null : this.superState, flags);
    }
}
