/*
 * A checked exception that either carries a plain message or wraps another throwable. When it
 * wraps one, message reads the text from the wrapped throwable by reflection, using a method name
 * built by decode. The wrapped throwable is kept in this class's own cause field, and getCause
 * returns that field instead of the inherited cause.
 */
package brarovik.error2;

import java.lang.reflect.InvocationTargetException;

public class WrappedException extends Exception {
  private static final byte[] encodedBytes = {};
  private static int seed = 218;
  /**
   * Separate from Throwable's own cause; it stays null after the String constructor.
   */
  private Throwable cause;

  public WrappedException(String message) {
    super(message);
  }

  @Override
  public Throwable getCause(){
    return cause;
  }

  public WrappedException(Throwable throwable) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
  {
    // message runs before the field is set, and any failure of the reflective call leaves this
    // constructor unchecked.
    super(message(throwable));
    this.cause = throwable;
  }

  // Reads the message of the given throwable reflectively; a failure of the call rethrows its own cause
  private static String message(Throwable throwable)
  {
    String str;
    try
    {
      str = (String)Throwable.class.getMethod(decode((byte)0, (byte)0, (byte)0), null).invoke(throwable, null);
    }
    catch (Throwable failure)
    {
      // An InvocationTargetException carries what the invoked method threw as its cause, so that
      // cause is rethrown and callers see the original exception.
      Throwable reason = failure.getCause();
      if (reason != null) {
        throw sneakyThrow(reason);
      }
      throw sneakyThrow(failure);
    }
    return str;
  }

  private static String decode(byte start, short offset, byte extra)
  {
    // The length and the start positions come from the three arguments; each later byte is the
    // previous value minus the next source byte minus 7.
    int length = extra * 3 + 10;
    int index = 4 - offset * 2;
    byte[] source = encodedBytes;
    int value = 103 - start * 3;
    byte[] out = new byte[length];
    int position = -1;
    int last = length - 1;
    if (source == null)
    {
      value = last + -value - 7;
      index++;
      position = -1;
    }
    while (true)
    {
      position++;
      out[position] = (byte) value;
      if (position == last) {
        // This constructor sets each char's high byte to 0, so every byte maps to one char in
        // 0..255.
        return new String(out, 0);
      }
      value = value + -source[index] - 7;
      index++;
    }
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so nothing is checked and the throwable is thrown as is; the
    // RuntimeException return type lets callers write throw sneakyThrow(x).
    throw (T) thrown;
  }
}
