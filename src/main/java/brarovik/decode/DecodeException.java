package brarovik.decode;

import brarovik.errors3.QrCodecException;

/**
 * Raised by the EMV QR reader when a code cannot be parsed, with the code of the failure.
 */
public class DecodeException extends QrCodecException {

    public DecodeException(String message, int code, Throwable cause) {
        // Message, code and cause pass unchanged to QrCodecException, in that order.
        super(message, code, cause);
    }
}
