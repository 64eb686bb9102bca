/*
 * Rebuilds saved view-state objects from a Parcel for the Android parcel framework, using one
 * creator class for three state types chosen by kind. Both createFromParcel overloads switch the
 * same way. The overload without a class loader passes null where the other passes the caller's
 * loader. newArray builds a typed array of the matching class.
 */
package F;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.coordinatorlayout.widget.CoordinatorLayoutSavedState;
import androidx.drawerlayout.widget.DrawerLayoutSavedState;

/**
 * kind picks the type built: 0 gives BaseSavedState, 1 gives CoordinatorLayoutSavedState, and any other value gives DrawerLayoutSavedState.
 */
public final class ParcelCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public ParcelCreator(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        switch (this.kind) {
        case 0: {
            final Parcelable parcelable = parcel.readParcelable(null);
            // Kind 0 expects the parcel to hold a null superState and answers with the shared
            // BaseSavedState.EMPTY_STATE; any non-null parcelable is rejected with
            // IllegalStateException.
            if (parcelable == null) {
                return BaseSavedState.EMPTY_STATE;
            }
            throw new IllegalStateException("superState must be null");
        }
        case 1: {
            return new CoordinatorLayoutSavedState(parcel, null);
        }
        default: {
            return new DrawerLayoutSavedState(parcel, null);
        }
        }
    }

    @Override
    public final Object createFromParcel(final Parcel parcel, final ClassLoader classLoader) {
        switch (this.kind) {
            case 0: {
                final Parcelable parcelable = parcel.readParcelable(classLoader);
                if (parcelable == null) {
                    return BaseSavedState.EMPTY_STATE;
                } else {
                    throw new IllegalStateException("superState must be null");
                }
            }
            case 1: {
                return new CoordinatorLayoutSavedState(parcel, classLoader);
            }
            default: {
                return new DrawerLayoutSavedState(parcel, classLoader);
            }
        }
    }

    @Override
    public final Object[] newArray(final int n) {
        switch (this.kind) {
            case 0: {
                return new BaseSavedState[n];
            }
            case 1: {
                return new CoordinatorLayoutSavedState[n];
            }
            default: {
                return new DrawerLayoutSavedState[n];
            }
        }
    }
}
