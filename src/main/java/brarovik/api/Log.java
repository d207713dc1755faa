package brarovik.api;

/**
 * An error entry created for a message.
 */
public interface Log {
}
