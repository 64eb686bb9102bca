package http;

/**
 * A route a connection was made over, kept in a listener set.
 */
public final class ConnectionRoute {
}
