package brarovik.message;

/**
 * An error report sent to the server.
 */
public interface ErrorReport {
}
