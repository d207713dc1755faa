package brarovik.errors3;

/**
 * Raised when an EMV QR code cannot be parsed.
 */
public class QrCodecException extends Exception {

    public QrCodecException(String message, Throwable cause) {
        super(message, cause);
    }
}
