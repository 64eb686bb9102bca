/*
 * Saves a drawer layout's parent state and five ints: the gravity of the open drawer and the lock
 * modes for left, right, start and end. Both directions handle the ints in one fixed order after
 * the parent state, so a new field must go in at the same position on both sides.
 */
package androidx.drawerlayout.widget;

import android.os.Parcel;
import android.os.Parcelable;

import F.BaseSavedState;
import F.ParcelCreator;

/**
 * Saved state of a drawer layout: the parent's state, the gravity of the open drawer and the
 * lock mode of each edge.
 */
public class DrawerLayoutSavedState extends BaseSavedState {
    public static final Parcelable.Creator CREATOR = new ParcelCreator(2);

    public final int openDrawerGravity;
    public final int lockModeLeft;
    public final int lockModeRight;
    public final int lockModeStart;
    public final int lockModeEnd;

    public DrawerLayoutSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // The read order must match the write order in writeToParcel exactly.
        this.openDrawerGravity = source.readInt();
        this.lockModeLeft = source.readInt();
        this.lockModeRight = source.readInt();
        this.lockModeStart = source.readInt();
        this.lockModeEnd = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent state goes first because the reading constructor lets super consume it before
        // the five ints.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.openDrawerGravity);
        dest.writeInt(this.lockModeLeft);
        dest.writeInt(this.lockModeRight);
        dest.writeInt(this.lockModeStart);
        dest.writeInt(this.lockModeEnd);
    }
}
