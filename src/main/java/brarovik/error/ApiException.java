/*
 * Raises errors with a fixed category of 1008, a caller-chosen code and a formatted message, all
 * passed on to CodedException. The negative constants are predefined codes that callers can pass.
 */
package brarovik.error;

import brarovik.runtime.CodedException;

public class ApiException extends CodedException {
  public static final int ERROR_CODE_NEG_7 = -7;
  public static final int ERROR_CODE_NEG_6 = -6;
  public static final int ERROR_CODE_NEG_5 = -5;
  public static final int ERROR_CODE_NEG_4 = -4;
  public static final int ERROR_CODE_NEG_3 = -3;
  public static final int ERROR_CODE_NEG_2 = -2;
  public static final int ERROR_CODE_NEG_1 = -1;

  public ApiException(int code, Throwable cause, String format, Object... args) {
    // Both constructors pass category 1008. The constructor without a cause passes null in its
    // place.
    super(1008, code, cause, format, args);
  }

  public ApiException(int code, String format, Object... args) {
    super(1008, code, null, format, args);
  }
}
