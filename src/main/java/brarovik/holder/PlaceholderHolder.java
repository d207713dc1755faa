/*
 * Final class with no members; its private constructor blocks instantiation.
 */
package brarovik.holder;

public final class PlaceholderHolder {

    private PlaceholderHolder() {
    }
}
