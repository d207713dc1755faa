/*
 * One shared instance, unique through the private constructor, stands for JSON null and prints as
 * null.
 */
package util.idp.lib.gson;

/**
 * The JSON null value.
 */
public final class JsonNull extends JsonElement {

    public static final JsonNull INSTANCE = new JsonNull();

    private JsonNull() {
    }

    @Override
    public String toString() {
        return "null";
    }
}
