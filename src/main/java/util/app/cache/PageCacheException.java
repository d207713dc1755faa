package util.app.cache;

/**
 * Failure parsing an EMV QR payload, with a code for its kind: 1 bad payload format indicator,
 * 2 bad length or checksum field, 3 checksum mismatch, 4 unknown tag, template or entry,
 * 5 invalid value.
 */
public class PageCacheException extends Exception {
    /**
     * The kind of failure, meant as 1 to 5 above; the constructors do not check that range.
     */
    private final int code;

    public PageCacheException(int code, String message) {
        super(message);
        this.code = code;
    }

    public PageCacheException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
