/*
 * Store exception for fingerprint failures. It passes the detail code and message to
 * StoreException, wraps the custom code in a one-element argument array, and can carry the last
 * underlying exception.
 */
package brarovik.fingerprint2;

import brarovik.store3.StoreException;

/**
 * FingerprintException
 *
 * @deprecated
 */
@SuppressWarnings("unused")
@Deprecated
public class FingerprintException extends StoreException {

    /**
     * Stays null unless the four-argument constructor or setError supplies an exception.
     */
    private Exception lastError = null;

    public FingerprintException(final int customErrorCode, final int detailCode, final String message, final Exception lastException) {
        this(customErrorCode, detailCode, message);
        this.lastError = lastException;
    }

    public FingerprintException(final int customErrorCode, final int errorCode, final String message) {
        super(errorCode, message, new Object[] { customErrorCode });
    }

    public Exception getError() {
        return this.lastError;
    }

    public void setError(final Exception lastError) {
        this.lastError = lastError;
    }
}
