/*
 * A GridLayoutManager whose isLayoutRTL override always reports right-to-left. Items are therefore
 * placed from the right whatever layout direction the view itself has.
 */
package Utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid that fills each row from the right, for the Arabic home list.
 */
public class RtlGridLayoutManager extends GridLayoutManager {

    public RtlGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    protected boolean isLayoutRTL() {
        return true;
    }
}
