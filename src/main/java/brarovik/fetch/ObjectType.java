package brarovik.fetch;

/**
 * Kinds of objects a key exchange yields, by their protocol code.
 */
public enum ObjectType {
    /**
     * Only code 2 is defined; the code, not the ordinal, is the protocol value.
     */
    CIPHER_PARAMS(2);

    private final int code;

    ObjectType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
