package brarovik.oath;

/**
 * Marks an OATH token of the native engine.
 */
public interface OathToken {
}
