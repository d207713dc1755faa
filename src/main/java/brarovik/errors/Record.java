package brarovik.errors;

/**
 * A record of an error or a session, kept by a store.
 */
public interface Record {
}
