package brarovik.protocol;

/**
 * Kinds of key exchange message; SALT is the salted key exchange (type 3), the kind its requests and answers carry.
 */
public enum CodecKeyResolver {
    /**
     * 3 is the type code that requests and answers carry.
     */
    SALT(3);

    private final int code;

    CodecKeyResolver(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
