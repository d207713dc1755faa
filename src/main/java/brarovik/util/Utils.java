package brarovik.util;

/**
 * Non-instantiable class.
 */
public final class Utils {
    private Utils() {}
}
