package util.idp.lib.gson;

/**
 * An element of a JSON tree: an object, a primitive or null.
 */
public abstract class JsonElement {
}
