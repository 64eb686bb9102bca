/*
 * Base class for code waiting on a font; DispatchTask calls onTypefaceRetrieved for every kind
 * other than 3.
 */
package shared;

import android.graphics.Typeface;

/**
 * Receives the typeface of a font request on the handler's thread (HeaderBuilder.notifyResult).
 */
public abstract class FontCallback {
    public abstract void onTypefaceRetrieved(Typeface typeface);
}
