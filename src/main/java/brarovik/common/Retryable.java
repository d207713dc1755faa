package brarovik.common;

/**
 * A result that tells whether the failed call may be tried again.
 */
public interface Retryable {
    /**
     * False means the failure is final and the same call should not be repeated.
     */
    boolean isRetryable();
}
