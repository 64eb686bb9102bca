/*
 * Immutable pair of schema versions; nothing here checks how endVersion relates to startVersion.
 */
package db;

/**
 * A database schema step from startVersion to endVersion.
 */
public class SchemaMigration {
    public final int startVersion;
    public final int endVersion;

    public SchemaMigration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }
}
