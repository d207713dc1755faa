/*
 * Exception type for this package, built on BaseException's constructors.
 */
package brarovik.crypto3;

import brarovik.runtime.BaseException;

public class CryptoException extends BaseException {
	public CryptoException() {
		super();
	}
	
	public CryptoException(String message, Throwable cause) {
		// BaseException's constructor takes the cause first, then the message.
		super(cause, message);
	}
	
	public CryptoException(String message) {
		super(message);
	}
}
