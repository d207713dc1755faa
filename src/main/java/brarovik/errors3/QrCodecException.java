package brarovik.errors3;

/**
 * Raised when an EMV QR code cannot be parsed, with the code of the parsing failure.
 */
public class QrCodecException extends Exception {
    private final int code;

    /**
     * The code is stored apart from the message so callers can branch on it without parsing text.
     */
    public QrCodecException(String message, int code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
