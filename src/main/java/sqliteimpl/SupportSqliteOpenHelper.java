/*
 * Stores the context, file name, callback and two flags as final fields and does nothing more; it
 * has no method that opens the database.
 */
package sqliteimpl;

import android.content.Context;

import sqlite.OpenHelper;

/**
 * Keeps the values the database is opened with.
 */
public final class SupportSqliteOpenHelper implements OpenHelper {
    public final Context context;
    /**
     * Null for an in-memory database, as in OpenHelperConfig.
     */
    public final String name;
    public final Object callback;
    public final boolean useNoBackupDirectory;
    public final boolean allowDataLossOnRecovery;

    public SupportSqliteOpenHelper(Context context, String name, Object callback, boolean useNoBackupDirectory, boolean allowDataLossOnRecovery) {
        this.context = context;
        this.name = name;
        this.callback = callback;
        this.useNoBackupDirectory = useNoBackupDirectory;
        this.allowDataLossOnRecovery = allowDataLossOnRecovery;
    }
}
