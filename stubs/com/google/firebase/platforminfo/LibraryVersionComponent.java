// Stand-in for firebase-common's LibraryVersionComponent, named only by
// androidx.work.impl.model.SharedCallback (which the app never builds): holds the version-extractor type.
package com.google.firebase.platforminfo;

public final class LibraryVersionComponent {

    private LibraryVersionComponent() {
    }

    /** Reads a version string out of a value, such as a Context. */
    public interface VersionExtractor<T> {
        String extract(T value);
    }
}
