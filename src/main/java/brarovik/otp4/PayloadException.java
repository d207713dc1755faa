/*
 * BaseException subtype whose constructors pass the message, extra arguments and optional cause
 * straight to the superclass.
 */
package brarovik.otp4;

import brarovik.runtime.BaseException;

public class PayloadException extends BaseException {
	public PayloadException() {
		super();
	}

	public PayloadException(String message, Object... args) {
		super(message, args);
	}

	public PayloadException(Throwable cause, String message, Object... args) {
		super(cause, message, args);
	}

}
