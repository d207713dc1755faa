package util.json.tree.model;

import java.lang.reflect.Type;

import brarovik.json2.JsonException;
import brarovik.json2.SerializationMarker;

/**
 * Turns a JSON value into an object of the given type.
 */
public interface JsonDecoder {

    /**
     * The type may be any reflect Type, such as a parameterized one, not only a Class.
     */
    Object decode(JsonValue value, Type type, SerializationMarker marker) throws JsonException;
}
