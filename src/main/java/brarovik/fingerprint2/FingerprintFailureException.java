package brarovik.fingerprint2;

import brarovik.runtime.BaseException;

/**
 * FingerprintFailureException
 *
 * @deprecated
 */
@SuppressWarnings("unused")
@Deprecated
public class FingerprintFailureException extends BaseException {

    /**
     * Creates instance for BaseException
     *
     * @param errorCode error code, not stored
     * @param message error message
     * @param cause original exception
     */
    public FingerprintFailureException(final int errorCode, final String message, final Throwable cause) {
        super(message, cause);
    }

    public FingerprintFailureException(final int errorCode, final String message) {
        super(message);
    }

}
