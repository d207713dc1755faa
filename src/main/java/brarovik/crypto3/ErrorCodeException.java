/*
 * Exception that carries a numeric error code along with its message.
 */
package brarovik.crypto3;

import brarovik.runtime.BaseException;

public class ErrorCodeException extends BaseException {
	/**
	 * Set once in the constructor and read back through getErrorCode.
	 */
	private final int errorCode;
	
	public ErrorCodeException(int code, String msg) {
		super(msg);
		this.errorCode = code;
	}
	
	public int getErrorCode() {
		return errorCode;
	}
}
