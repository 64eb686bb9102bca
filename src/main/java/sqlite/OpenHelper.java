package sqlite;

/**
 * Opens one database; made by an OpenHelperFactory.
 */
public interface OpenHelper {
}
