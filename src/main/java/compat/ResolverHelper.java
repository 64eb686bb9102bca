/*
 * Static pass-through to ContentResolver.openFileDescriptor that also forwards a
 * CancellationSignal.
 */
package compat;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

public final class ResolverHelper {
    private ResolverHelper() {}

    /**
     * Opens the content at uri in the given mode ("r", "w", ...); signal may be null.
     */
    public static ParcelFileDescriptor openFileDescriptor(ContentResolver resolver, Uri uri, String mode, CancellationSignal signal) throws FileNotFoundException {
        // Throws FileNotFoundException when the provider cannot open the uri. The caller owns the
        // returned descriptor and must close it.
        return resolver.openFileDescriptor(uri, mode, signal);
    }
}
