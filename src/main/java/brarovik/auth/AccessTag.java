package brarovik.auth;

/**
 * Marker type passed as an unused constructor argument.
 */
public final class AccessTag {}
