/*
 * Makes an OpenHelper from one OpenHelperConfig.
 */
package sqlite;

public interface OpenHelperFactory {
    OpenHelper createOpenHelper(OpenHelperConfig configuration);
}
