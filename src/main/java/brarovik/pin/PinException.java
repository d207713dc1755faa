package brarovik.pin;

import brarovik.runtime.BaseException;

/** Exception raised by the PIN component. */
public class PinException extends BaseException {
  /**
   * The cause is passed up so it can be reported with the message.
   */
  public PinException(Throwable cause, String message) {
    super(cause, message);
  }

  public PinException(String message) {
    super(message);
  }
}
