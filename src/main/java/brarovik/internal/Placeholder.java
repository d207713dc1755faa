/*
 * Final class with a private constructor and no members, so it can be neither instantiated nor
 * subclassed.
 */
package brarovik.internal;

public final class Placeholder {

    private Placeholder() {
    }
}
