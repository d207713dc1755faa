/*
 * An empty final class whose private constructor blocks instantiation from outside.
 */
package brarovik.util4;

/** Not instantiable. */
public final class UtilityHolder {

    private UtilityHolder() {
    }
}
