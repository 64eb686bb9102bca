/*
 * Immutable bundle of everything OpenHelperFactory.createOpenHelper receives; values are stored as
 * given with no checks, so a null context is accepted here.
 */
package sqlite;

import android.content.Context;

/**
 * What an OpenHelper is made from: the context, the database file name (null for an in-memory
 * database), the caller's callback and two flags.
 */
public final class OpenHelperConfig {
    public final Context context;
    public final String name;
    /**
     * Held as Object; its type is left to the helper that reads it.
     */
    public final Object callback;
    public final boolean useNoBackupDirectory;
    public final boolean allowDataLossOnRecovery;

    public OpenHelperConfig(Context context, String name, Object callback, boolean useNoBackupDirectory, boolean allowDataLossOnRecovery) {
        this.context = context;
        this.name = name;
        this.callback = callback;
        this.useNoBackupDirectory = useNoBackupDirectory;
        this.allowDataLossOnRecovery = allowDataLossOnRecovery;
    }
}
