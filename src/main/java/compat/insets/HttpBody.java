/*
 * Groups independent helpers alongside a small body value. The body is a content type and byte
 * array pair. The helpers are a GET builder factory, a pressed-state colour selector, and a binder
 * that maps Java values onto SQLite statement parameters. None of them share state; every call
 * stands alone.
 */
package compat.insets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.graphics.ColorUtils;

import builders.GetRequestBuilder;

import sqlite.SupportSQLiteProgram;

/**
 * A request body (content type and bytes), with the factories for GET requests and button
 * selectors.
 */
public final class HttpBody {
    public final String contentType;
    public final byte[] content;

    public HttpBody(String contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    /**
     * Length in bytes of content; throws NullPointerException when content is null.
     */
    public long contentLength() {
        return content.length;
    }

    /** A GET request to url. */
    public static GetRequestBuilder get(String url) {
        return new GetRequestBuilder(url);
    }

    /** A button background in the given colour that turns darker while pressed. */
    public static Drawable fromColor(Context context, int color) {
        StateListDrawable selector = new StateListDrawable();
        // The pressed colour is the given colour blended 20% toward black. For example, 0xFF808080
        // becomes about 0xFF666666, because 128 × 0.8 ≈ 102 per channel and alpha stays 255.
        selector.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(ColorUtils.blendARGB(color, Color.BLACK, 0.2f)));
        // The empty state set matches every state, so it must be added after the pressed entry.
        // StateListDrawable uses the first matching entry.
        selector.addState(new int[0], new ColorDrawable(color));
        return selector;
    }

    /**
     * Binds args to the statement's 1-based parameters by type: null, byte[], float/double,
     * integral numbers and booleans as longs, and strings; any other type is refused.
     */
    public static void bindAll(SupportSQLiteProgram statement, Object[] args) {
        // A null array binds nothing, and an empty array likewise leaves the loop without binding.
        if (args == null) {
            return;
        }
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            // SQLite parameters are 1-based, so args[0] binds to index 1, args[1] to index 2.
            int index = i + 1;
            if (arg == null) {
                statement.bindNull(index);
            } else if (arg instanceof byte[]) {
                statement.bindBlob(index, (byte[]) arg);
            } else if (arg instanceof Float || arg instanceof Double) {
                statement.bindDouble(index, ((Number) arg).doubleValue());
            } else if (arg instanceof Number) {
                statement.bindLong(index, ((Number) arg).longValue());
            } else if (arg instanceof Boolean) {
                // True binds as 1 and false as 0, since SQLite has no boolean storage type.
                statement.bindLong(index, (Boolean) arg ? 1 : 0);
            } else if (arg instanceof String) {
                statement.bindString(index, (String) arg);
            } else {
                // Throws on the first unsupported value. Parameters bound earlier in the loop stay
                // bound on the statement.
                throw new IllegalArgumentException("Cannot bind " + arg + " at index " + index);
            }
        }
    }
}
