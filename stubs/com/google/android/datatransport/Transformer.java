// Stand-in for com.google.android.datatransport.Transformer (transport-api), named only by
// androidx.work.impl.model.SharedCallback (which the app never builds): turns a value into another.
package com.google.android.datatransport;

public interface Transformer<T, U> {
    U apply(T value);
}
