/*
 * CodedException whose code is always 1000. The subcode is 3000 unless the caller supplies one.
 */
package brarovik.runtime;

public class ServiceException extends CodedException {

    public ServiceException(Throwable cause, String message) {
        super(1000, 3000, cause, message);
    }

    public ServiceException(String message) {
        super(1000, 3000, message);
    }

    /**
     * The code argument becomes the subcode, while the top-level code stays 1000.
     */
    public ServiceException(int code, Throwable cause, String message) {
        super(1000, code, cause, message);
    }

    public ServiceException(int code, String message) {
        super(1000, code, message);
    }

    public ServiceException(int publicErrorCode, int privateErrorCode, Throwable cause, String message) {
        super(1000, privateErrorCode, cause, message);
    }
}
