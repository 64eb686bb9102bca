/*
 * Implementations gather link uri, flags and extras through the setters and produce the wrapper
 * from build().
 */
package compat.insets;

import android.net.Uri;
import android.os.Bundle;

/**
 * Builds a ContentInfoWrapper.
 */
public interface ContentInfoBuilderApi {
    ContentInfoWrapper build();

    void setLinkUri(Uri uri);

    void setFlags(int flags);

    void setExtras(Bundle extras);
}
