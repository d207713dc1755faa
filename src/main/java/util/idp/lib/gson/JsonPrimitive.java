/*
 * Wraps one non-null value. Equality and hash code follow the wrapped value, so two primitives
 * holding equal strings are equal, while Integer 1 and Long 1 are not.
 */
package util.idp.lib.gson;

import java.util.Objects;

/**
 * A JSON string, number or boolean.
 */
public final class JsonPrimitive extends JsonElement {

    private final Object value;

    public JsonPrimitive(Object value) {
        this.value = Objects.requireNonNull(value);
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof JsonPrimitive && ((JsonPrimitive) o).value.equals(value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
