/*
 * Coded exception that always reports code 3000 with OtpConstants.DEFAULT_PORT, with or without a
 * cause.
 */
package brarovik.otp4;

import brarovik.runtime.CodedException;

public class OtpTimeoutException extends CodedException {
	public OtpTimeoutException(Throwable e, String message) {
		super(3000, OtpConstants.DEFAULT_PORT, e, message);
	}

	public OtpTimeoutException(String message) {
		super(3000, OtpConstants.DEFAULT_PORT, message);
	}
}
