/*
 * Final class with no members, only the default constructor.
 */
package brarovik.placeholder;

public final class PlaceholderA {

}
