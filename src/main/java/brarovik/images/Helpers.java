/*
 * Final class with no members, so it offers nothing to call.
 */
package brarovik.images;

public final class Helpers {
}
