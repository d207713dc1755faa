/*
 * Wraps one string and hands it back unchanged from toString.
 */
package util.app.core.value;

/**
 * An immutable string value.
 */
public final class StringValue {

    private final String value;

    public StringValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
