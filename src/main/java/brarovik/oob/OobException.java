package brarovik.oob;

import brarovik.errors.WrappedException;

/**
 * OOB exception descending from the WrappedException class
 */
public class OobException extends WrappedException {

	public OobException(String s) {
		super(5019, s);
	}

	public OobException(Throwable t, String s) {
		super(5019, t, s);
	}
}
