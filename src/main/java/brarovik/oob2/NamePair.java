package brarovik.oob2;

/**
 * Immutable pair of a namespace and a value.
 */
public final class NamePair {
    /**
     * Empty string.
     */
    public static final String EMPTY = "";

    // Subtracted from every character while decoding messages.
    private static int decodeOffset = 49;

    /**
     * Requires a non-empty namespace and value and checks the namespace against a decoded string.
     */
    public NamePair(String namespace, String value) {
        if (namespace == null || namespace.length() <= 0
                || value == null || value.length() <= 0) {
            throw new IllegalArgumentException(decode(16, 149, 25,
                    "",
                    false).intern());
        }
        if (namespace.indexOf(decode(1, 107, 1, "", true).intern()) != -1) {
            throw new IllegalArgumentException(decode(30, 145, 47,
                    "",
                    false).intern());
        }
        this.namespace = namespace;
        this.value = value;
    }

    // Shifts each character, rotates the result left by rotation and optionally reverses it.
    private static String decode(int rotation, int offset, int length, String source, boolean reverse) {
        char[] chars = source != null ? source.toCharArray() : null;
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (chars[i] + offset);
            result[i] -= decodeOffset;
        }
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(result, 0, copy, 0, length);
            int tail = length - rotation;
            System.arraycopy(copy, 0, result, tail, rotation);
            System.arraycopy(copy, rotation, result, 0, tail);
        }
        if (reverse) {
            char[] reversed = new char[length];
            for (int i = 0; i < length; i++) {
                reversed[i] = result[length - i - 1];
            }
            result = reversed;
        }
        return new String(result);
    }

    /**
     * Gets the namespace of this {@code NamePair}.
     * @return             Associated namespace.
     */
    public String getNamespace() {
        return namespace;
    }

    /**
     * Gets the value of this {@code NamePair}.
     * @return             Associated value.
     */
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NamePair)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        NamePair comp = (NamePair) obj;
        return namespace.equals(comp.namespace) && value.equals(comp.value);
    }

    @Override
    public int hashCode() {
        int base = 30225 + namespace.hashCode() + 975;
        int ret = base + (base * 31 + value.hashCode());
        return ret;
    }

    private final String namespace;

    private final String value;
}
