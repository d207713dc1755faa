/*
 * Holds one non-null value as a JSON primitive. asString and toString both give its String.valueOf
 * form, while equality and hash code follow the wrapped value, so the string "1" and Integer 1
 * print alike yet are not equal.
 */
package util.json.tree.model;

import java.util.Objects;

/**
 * A primitive JSON value: a string, a number or a boolean.
 */
public class ProfileEntry extends JsonValue {

    private final Object value;

    public ProfileEntry(Object value) {
        this.value = Objects.requireNonNull(value);
    }

    public String asString() {
        return String.valueOf(value);
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof ProfileEntry && ((ProfileEntry) o).value.equals(value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return asString();
    }
}
