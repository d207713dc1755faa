/*
 * An empty final holder whose private constructor blocks creating instances from outside the
 * class.
 */
package brarovik.app;

public final class Utils {
    private Utils() {
    }
}
