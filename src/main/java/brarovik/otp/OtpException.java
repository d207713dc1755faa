/*
 * Coded exception fixed to codes 3000 and 4100; the two constructors differ only in taking a
 * cause.
 */
package brarovik.otp;

import brarovik.runtime.CodedException;

public class OtpException extends CodedException {
    public OtpException(Throwable error, String message) {
        super(3000, 4100, error, message);
    }

    public OtpException(String message) {
        super(3000, 4100, message);
    }
}
