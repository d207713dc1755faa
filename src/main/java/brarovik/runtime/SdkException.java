/*
 * CodedException with code 1000 and subcode 3001. The message is used as a format with no
 * arguments.
 */
package brarovik.runtime;

public class SdkException extends CodedException {

    public SdkException(Throwable cause, String message) {
        super(1000, 3001, cause, message);
    }

    public SdkException(String message) {
        super(1000, 3001, message);
    }
}
