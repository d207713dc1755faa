/*
 * A Channel that also reports its current position as an int.
 */
package brarovik.io;

public interface ExtendedChannel extends Channel {
    int position();
}
