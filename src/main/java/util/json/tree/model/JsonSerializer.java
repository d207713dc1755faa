package util.json.tree.model;

import java.lang.reflect.Type;

import brarovik.json2.JsonContext;

/**
 * Turns an object into a JSON value.
 */
public interface JsonSerializer {

    /**
     * The type is given apart from the source, so it need not be the source's runtime class.
     */
    JsonValue convertObject(Object source, Type type, JsonContext context);
}
