/*
 * An interface with no methods, so implementing it does nothing except tag a type.
 */
package brarovik.json2;

public interface SerializationMarker {}
