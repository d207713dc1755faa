package brarovik.decode;

import brarovik.errors3.QrCodecException;

/**
 * Raised when an EMV QR code cannot be parsed; the code of the failure is accepted with it.
 */
public class DecodeException extends QrCodecException {

    public DecodeException(String message, int code, Throwable cause) {
        super(message, cause);
    }
}
