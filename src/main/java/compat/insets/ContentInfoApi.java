/*
 * Implementations expose clip, flags and source, and can convert back to a platform ContentInfo.
 */
package compat.insets;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * Read access to a piece of content passed to a view (ContentInfo).
 */
public interface ContentInfoApi {
    ClipData getClip();

    int getFlags();

    ContentInfo toContentInfo();

    int getSource();
}
