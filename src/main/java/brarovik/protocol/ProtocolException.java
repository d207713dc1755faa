package brarovik.protocol;

import brarovik.runtime.BaseException;

/**
 * Unchecked failure computing the device fingerprint, keeping the code of its cause.
 */
public class ProtocolException extends BaseException {
    private final int code;

    public ProtocolException(int code, String message, Throwable cause) {
        // The base takes the cause before the message, the reverse of this constructor.
        super(cause, message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
