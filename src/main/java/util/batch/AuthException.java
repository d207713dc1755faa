package util.batch;

/**
 * Unchecked error of an account item group, with its count and status.
 */
public class AuthException extends RuntimeException {
    private final int count;
    private final String status;

    public AuthException(int count, String status) {
        // The status also becomes the exception message, so logs show it without a getStatus call.
        super(status);
        this.count = count;
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public String getStatus() {
        return status;
    }
}
