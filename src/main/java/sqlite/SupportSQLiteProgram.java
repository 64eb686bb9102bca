/*
 * Offers one bind method for each SQLite storage class: NULL, INTEGER, REAL, TEXT and BLOB.
 */
package sqlite;

/**
 * A compiled statement whose arguments are bound by 1-based index.
 */
public interface SupportSQLiteProgram {
    void bindNull(int index);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindString(int index, String value);

    void bindBlob(int index, byte[] value);
}
