/*
 * Store-specific exception, built either empty or from a cause and a message.
 */
package brarovik.store4;

import brarovik.runtime.BaseException;

public class StoreException extends BaseException {
  public StoreException() { }

  public StoreException(final Throwable cause, final String message) {
    super(cause, message);
  }
}
