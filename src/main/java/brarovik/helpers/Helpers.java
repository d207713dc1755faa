/*
 * Has no members; the private constructor blocks instantiation.
 */
package brarovik.helpers;

/**
 *  Non-instantiable class.
 */
public final class Helpers {
    private Helpers() {
    }

}
