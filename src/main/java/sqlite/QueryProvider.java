package sqlite;

/**
 * An SQL query with its arguments.
 */
public interface QueryProvider {
    /**
     * Binds this query's arguments to statement.
     */
    void bindTo(SupportSQLiteProgram statement);

    /**
     * The SQL text.
     */
    String getQuery();
}
