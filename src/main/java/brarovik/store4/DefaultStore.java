/*
 * Marker subtype of Store that adds no methods of its own.
 */
package brarovik.store4;

public interface DefaultStore extends Store {
}
