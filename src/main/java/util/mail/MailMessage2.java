/*
 * Holds one mail message as read-only fields (locale, addresses, subject, content bytes,
 * attachments and a metadata map) and hands them out through the MailMessage getters, with dispose
 * releasing the held resources. Every method also advances two static counters, lastState and
 * nextState, which all instances share; the parity of the updated value picks between branches
 * that return the same field. Some of those branches first make a reflective call whose name comes
 * from decodeString, and any Throwable from it is rethrown unchecked through sneakyThrow.
 * decodeChars and decodeString build strings from static tables that the static initializer fills
 * before any instance exists.
 */
package util.mail;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import brarovik.codec5.EncodedText;
import brarovik.content.ByteSource;
import brarovik.content.Entry;
import brarovik.content.Releasable;
import brarovik.cipher2.Blowfish;
import brarovik.json.JsonExpose;
import brarovik.json.JsonName;
import brarovik.mail.Attachment;
import brarovik.mail.MailMessage;

/**
 * All getters read final fields set once in the constructor, except meta, which is public and can
 * be reassigned from outside or filled in lazily by getMeta.
 */
public class MailMessage2 extends BaseArchiveLoader implements MailMessage {

  @JsonName(value = "locale")
  @JsonExpose
  private final String locale;

  @JsonName(value = "contentType")
  @JsonExpose
  private final String contentType;
  @JsonName(value = "content")
  @JsonExpose
  private final ByteSource content;
  @JsonName(value = "subject")
  @JsonExpose
  private final Entry subject;
  @JsonName(value = "createTime")
  @JsonExpose
  private final Date createTime;
  @JsonName(value = "from")
  @JsonExpose
  private final String from;
  @JsonName(value = "to")
  @JsonExpose
  private final String to;
  @JsonName(value = "replyTo")
  @JsonExpose
  private final String replyTo;
  @JsonName(value = "threadId")
  @JsonExpose
  private final String threadId;
  @JsonName(value = "attachments")
  @JsonExpose
  private final Attachment[] attachments;
  @JsonName(value = "meta")
  @JsonExpose
  public  Map<String,String> meta;

  /**
   * meta arrives as a raw Map and is assigned unchecked to Map<String,String>, so keys or values
   * of other types only surface when entries are later read as strings.
   */
  public MailMessage2(String locale,
                      final Date createTime, final Entry subject, final String from,
                      final String to, final String replyTo, final String threadId,
                      final String contentType, final ByteSource content, final Attachment[] attachments,
                      final Map meta) {
    this.locale = locale;
    this.contentType = contentType;
    // Null content stays null, and every content-based getter returns null for it; a non-null
    // source is copied, and every other argument is stored exactly as passed.
    this.content = content != null ? content.copy() : null;
    this.subject = subject;
    this.createTime = createTime;
    this.from = from;
    this.to = to;
    this.replyTo = replyTo;
    this.threadId = threadId;
    this.attachments = attachments;
    this.meta = meta;
  }

  /**
   * Filled by initDecodeTables from the static block; decodeString walks it forward from a
   * computed start index.
   */
  static private byte[] decodeKeyBytes;
  static private int decodeSeed;

  /**
   * initDecodeTables runs first. lastState, nextState and decodeKeyTable are declared further down
   * without initializers, so the values set here stay; giving those declarations initializers
   * would run them after this block, in textual order, and overwrite these values.
   */
  static
  {
    MailMessage2.initDecodeTables();
    lastState = 0;
    nextState = 1;
    decodeKeyTable = new int[] { 1322409744, 2098302257, 2102844062, -1364887702, -1335773285,
            -1684050801, 1007771414, -1917953433, -1952053945, 511840340, -1842318542,
            -510936469, -30393245, 834746244, -2084419894, -157786737, 1469833877, 144155817 };
  }

  // Counters that drive the opaque branches in the methods below.
  static private int lastState;
  static private int nextState;
  /**
   * Key material that decodeChars hands to Blowfish.cryptBlock, always through a clone.
   */
  static private int[] decodeKeyTable;

  // Decrypts the packed character pairs with the key table and keeps the first length characters.
  static private String decodeChars(int[] encodedCharacters, int length)
  {
    // Only updates the shared counters; the parity values computed here and in the loop are never
    // read.
    int state = MailMessage2.nextState + 13;
    MailMessage2.lastState = state % 128;
    int parity = state % 2;
    char[] decodedCharacters = new char[4];
    // Each int carries two 16-bit chars, so N ints yield 2N characters, for example 16 ints yield
    // 32.
    char[] rawCharacters = new char[encodedCharacters.length * 2];
    // cryptBlock gets a private copy, so whatever it does to its key argument cannot alter the
    // shared table.
    int[] dk = decodeKeyTable.clone();
    int cursor = 0;
    // The condition evaluates to 0 while cursor is below the array length, and each pass consumes
    // two ints. An odd-length array makes the cursor + 1 read throw
    // ArrayIndexOutOfBoundsException.
    while ((cursor < encodedCharacters.length ? 0 : 1) != 1) {
      int loopState = MailMessage2.lastState + 87;
      MailMessage2.nextState = loopState % 128;
      int loopParity = loopState % 2;
      // The shift takes the high 16 bits of each int, and the plain char cast keeps the low 16
      // bits.
      decodedCharacters[0] = (char) (encodedCharacters[cursor] >> 16);
      decodedCharacters[1] = (char) (encodedCharacters[cursor]);
      decodedCharacters[2] = (char) (encodedCharacters[cursor + 1] >> 16);
      decodedCharacters[3] = (char) (encodedCharacters[cursor + 1]);
      Blowfish.cryptBlock(decodedCharacters, dk, false);
      // cursor advances by 2, so cursor << 1 maps each pass to four consecutive slots: cursor 0
      // fills 0–3 and cursor 2 fills 4–7.
      rawCharacters[cursor << 1] = decodedCharacters[0];
      rawCharacters[(cursor << 1) + 1] = decodedCharacters[1];
      rawCharacters[(cursor << 1) + 2] = decodedCharacters[2];
      rawCharacters[(cursor << 1) + 3] = decodedCharacters[3];
      cursor += 2;
      int tailState = MailMessage2.lastState + 99;
      MailMessage2.nextState = tailState % 128;
      int tailParity = tailState % 2;
    }
    // length must not exceed 2N, or String throws IndexOutOfBoundsException; decoded characters
    // beyond length are dropped.
    return new String(rawCharacters, 0, length);
  }

  @Override
  public String getContentType()
  {
    try {
      // The three bit steps compute seed + 0x51. From the initial nextState of 1 this gives 82, so
      // lastState becomes 82; step is then 131, nextState becomes 3, and the odd step returns the
      // field at once.
      int seed = MailMessage2.nextState;
      int xorPart = seed & ~0x51 | ~seed & 0x51;
      int carry = (seed & 0x51) << 1;
      int sum = (xorPart ^ carry) + ((carry & xorPart) << 1);
      int counter = MailMessage2.lastState = sum % 128;
      int parity = sum % 2;
      String contentType = this.contentType;
      int step = counter + 49;
      MailMessage2.nextState = step % 128;
      // An odd step returns right away. An even step runs the reflective call first and returns
      // the same field unless that call throws.
      if ((step % 2 == 0 ? 44 : 66) != 44) {
        return contentType;
      }
      // Looks up a public no-argument method on Object by reflection, by the name decodeString
      // builds from three zero arguments, invokes it statically and unboxes the result as an
      // Integer. The value is discarded, so only a thrown exception changes the outcome.
      try {
        Class<Object> objectClass = Object.class;
        byte zero = (byte) 0;
        byte zeroCopy = (byte) zero;
        ((Integer) objectClass.getMethod(decodeString(zero, zeroCopy, (byte) zeroCopy), null).invoke(null, null)).intValue();
        return contentType;
      } catch (Throwable error) {
        try {
          // When invoke throws InvocationTargetException, its cause is the invoked method's own
          // exception and is rethrown in place of the wrapper; errors without a cause are rethrown
          // unchanged.
          Throwable cause = error.getCause();
          if (cause != null) {
            throw cause;
          }
          throw error;
        } catch (Throwable rethrown) {
          throw rethrown;
        }
      }
    } catch (Throwable thrown) {
      // Lets any Throwable, checked ones included, leave a method that declares none.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Entry getContentBody()
  {
    try {
      int shifted = MailMessage2.lastState + 126;
      // (shifted & ~0) + (shifted | -1) equals shifted - 1, so counter is (lastState + 125) % 128.
      int stepped = (shifted & ~0) + (shifted | 0xffffffff);
      int counter = stepped % 128;
      MailMessage2.nextState = counter;
      int parity = stepped % 2;
      ByteSource content = this.content;
      int one = 1;
      if (content != null) {
        // A new EncodedText is built around content.getData() on every call; nothing is cached
        // between calls.
        EncodedText returnVal = new EncodedText(this.content.getData(), true);
        int seed = MailMessage2.lastState;
        // These steps compute lastState + 0x6b; an even sum takes the reflective branch, and both
        // branches return the same returnVal.
        int xorPart = seed & ~0x6b | ~seed & 0x6b;
        int carry = -(-((seed & 0x6b) << 1));
        int sum = (xorPart ^ carry) + ((carry & xorPart) << 1);
        MailMessage2.nextState = sum % 128;
        if ((sum % 2 != 0 ? 0 : one) != 0) {
          try {
            Class<Object> objectClass = Object.class;
            byte zero = (byte) 0;
            byte zeroCopy = (byte) zero;
            ((Integer) objectClass.getMethod(decodeString(zero, zeroCopy, (byte) zeroCopy), null).invoke(null, null)).intValue();
            return returnVal;
          } catch (Throwable error) {
            try {
              Throwable cause = error.getCause();
              if (cause != null) {
                throw cause;
              }
              throw error;
            } catch (Throwable rethrown) {
              throw rethrown;
            }
          }
        }
        return returnVal;
      }
      // Reached only when content is null: lastState advances and the method returns null.
      counter += 126;
      int next = counter - 1;
      MailMessage2.lastState = next % 128;
      int tail = next % 2;
      return null;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Entry getContentBodyWithCharset(String charset)
  {
    try {
      // These steps compute lastState + 0x41.
      int seed = MailMessage2.lastState;
      int andPart = seed & 0x41;
      int xorPart = (seed | 0x41) & ~andPart;
      int carry = andPart << 1;
      int sum = (xorPart & carry) + (xorPart | carry);
      int counter = sum % 128;
      MailMessage2.nextState = counter;
      int parity = sum % 2;
      if (content != null) {
        // Same as getContentBody, except the caller's charset is passed through to EncodedText
        // unchanged.
        EncodedText returnVal = new EncodedText(content.getData(), charset, true);
        int current = MailMessage2.lastState;
        // 2·(current | 9) − (current ^ 9) equals current + 9.
        int next = ((current ^ 9 | current & 9) << 1) - (~current & 9 | current & ~9);
        MailMessage2.nextState = next % 128;
        int tail = next % 2;
        return returnVal;
      }
      counter += 67;
      MailMessage2.lastState = counter % 128;
      if ((counter % 2 != 0 ? 33 : 94) != 94) {
        try {
          Class<Object> objectClass = Object.class;
          byte zero = (byte) 0;
          byte zeroCopy = (byte) zero;
          ((Integer) objectClass.getMethod(decodeString(zero, zeroCopy, (byte) zeroCopy), null).invoke(null, null)).intValue();
          return null;
        } catch (Throwable error) {
          try {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          } catch (Throwable rethrown) {
            throw rethrown;
          }
        }
      }
      return null;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public ByteSource copyContent()
  {
    try {
      int seed = MailMessage2.lastState;
      int xorPart = seed ^ 0x3f;
      int one = 1;
      // 2·(seed | 0x3f) − (seed ^ 0x3f) equals seed + 0x3f; the ~-xorPart − 1 term cancels out to
      // subtracting xorPart.
      int sum = ((seed & 0x3f | xorPart) << 1) - ~-xorPart - 1;
      MailMessage2.nextState = sum % 128;
      // Breaking out of this block leads to the copy below; falling through to its end means
      // content is null and the method returns null.
      present: {
        if ((sum % 2 == 0 ? 66 : 14) != 14) {
          ByteSource content = this.content;
          int found;
          try {
            Class<Object> objectClass = Object.class;
            byte zero = (byte) 0;
            byte zeroCopy = (byte) zero;
            ((Integer) objectClass.getMethod(decodeString(zero, zeroCopy, (byte) zeroCopy), null).invoke(null, null)).intValue();
            found = content != null ? 1 : 0;
          } catch (Throwable error) {
            try {
              Throwable cause = error.getCause();
              if (cause != null) {
                throw cause;
              }
              throw error;
            } catch (Throwable rethrown) {
              throw rethrown;
            }
          }
          if (found == 1) {
            break present;
          }
        } else if ((this.content != null ? 1 : 0) == 1) {
          break present;
        }
        int current = MailMessage2.lastState;
        // Computes current + 0x2f before the null return.
        int missing = ((current | 0x2f) << 1) - (current ^ 0x2f);
        MailMessage2.nextState = missing % 128;
        int missingParity = missing % 2;
        return null;
      }
      int counter = MailMessage2.nextState;
      // mixed is counter ^ 0x2d and carry is the doubled AND, so next is counter + 0x2d.
      int mixed = counter & ~0x2d | ~counter & 0x2d;
      int carry = (counter & 0x2d) << 1;
      int next = (mixed & carry) + (carry | mixed);
      MailMessage2.lastState = next % 128;
      if ((next % 2 != 0 ? 0 : one) != 0) {
        // Returns whatever copy() yields, never the held instance, so dispose on this message and
        // the caller's use of the result are separate calls on separate references.
        return this.content.copy();
      }
      this.content.copy();
      throw null;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Map<String,String> getMeta()
  {
    // doubled + negated equals 2·(seed | 0x37) − (seed ^ 0x37), which is seed + 0x37.
    int seed = MailMessage2.lastState;
    int doubled = (seed | 0x37) << 1;
    int negated = -(seed ^ 0x37);
    int sum = (doubled ^ negated) + ((negated & doubled) << 1);
    MailMessage2.nextState = sum % 128;
    int parity = sum % 2;
    // meta is created on the first call that finds it null. Later calls return the same map, so
    // caller edits land in this message's meta.
    if (this.meta == null) {
      this.meta = new HashMap<>();
      int counter = MailMessage2.nextState;
      int left = (counter ^ 0x5f | counter & 0x5f) << 1;
      int right = -(~counter & 0x5f | counter & ~0x5f);
      int next = (left & right) + (right | left);
      MailMessage2.lastState = next % 128;
      int tail = next % 2;
    }
    Map<String, String> meta = this.meta;
    int current = MailMessage2.lastState;
    int andPart = current & 0x49;
    int orPart = current ^ 0x49 | andPart;
    int result = ((andPart | orPart) << 1) - (orPart ^ andPart);
    MailMessage2.nextState = result % 128;
    int resultParity = result % 2;
    return meta;
  }

  @Override
  public void dispose()
  {
    // step is lastState + 55, and only an odd step reaches the release path.
    int seed = MailMessage2.lastState;
    int one = 1;
    int step = seed + 56 - 1;
    MailMessage2.nextState = step % 128;
    if ((step % 2 == 0 ? 54 : 75) == 75) {
      // Releases in the order content, subject, attachments; each one is null-checked first, so a
      // message built with nulls disposes without touching them.
      Releasable content = this.content;
      if ((content != null ? 69 : 93) != 93) {
        int andPart = seed & 5;
        int orPart = -(-(seed ^ 5 | andPart));
        int sum = (andPart ^ orPart) + ((orPart & andPart) << 1);
        MailMessage2.nextState = sum % 128;
        int parity = sum % 2;
        content.release();
        int next = MailMessage2.nextState + 72 - 1;
        MailMessage2.lastState = next % 128;
        int tail = next % 2;
      }
      Releasable subject = this.subject;
      if ((subject != null ? 0 : 1) == 0) {
        int current = MailMessage2.lastState;
        int andPart = current & 0x43;
        int sum = ((current ^ 0x43 | andPart) << 1) - ((current | 0x43) & ~andPart);
        MailMessage2.nextState = sum % 128;
        int parity = sum % 2;
        subject.release();
        int counter = MailMessage2.nextState;
        int next = ((counter | 0x7b) << 1) - (counter ^ 0x7b);
        MailMessage2.lastState = next % 128;
        int tail = next % 2;
      }
      Attachment[] attachments = this.attachments;
      if ((attachments != null ? 0 : 1) == 0) {
        int counter = MailMessage2.nextState;
        int sum = (counter ^ 0x33) + ((counter & 0x33) << 1);
        int rolled = sum % 128;
        MailMessage2.lastState = rolled;
        int parity = sum % 2;
        // The length is read once; the loop walks indices 0 to arrLen − 1 and skips null elements.
        int arrLen = attachments.length;
        int shifted = (rolled ^ 0x74) + ((rolled & 0x74) << 1);
        // (shifted | -1) is -1, so the expression is -2 + shifted + 1, which is shifted − 1.
        int next = ((shifted | 0xffffffff) << 1) - ~shifted;
        MailMessage2.nextState = next % 128;
        int tail = next % 2;
        int i = 0;
        while ((i < arrLen ? 17 : 60) != 60) {
          int loopSeed = MailMessage2.nextState;
          int loopAnd = loopSeed & 3;
          int loopSum = loopAnd + (loopSeed ^ 3 | loopAnd);
          MailMessage2.lastState = loopSum % 128;
          int loopParity = loopSum % 2;
          Attachment attachment = attachments[i];
          if ((attachment != null ? 8 : 96) == 8) {
            int innerAnd = loopSeed & 0x3d;
            int innerOr = -(-(loopSeed | 0x3d));
            int innerSum = (innerAnd & innerOr) + (innerOr | innerAnd);
            MailMessage2.lastState = innerSum % 128;
            if ((innerSum % 2 != 0 ? 1 : 0) == 1) {
              attachment.release();
              throw null;
            }
            attachment.release();
          }
          i++;
          int stepSeed = MailMessage2.lastState;
          int stepAnd = stepSeed & 0x17;
          int stepLeft = (stepSeed ^ 0x17 | stepAnd) << 1;
          int stepRight = -((stepSeed | 0x17) & ~stepAnd);
          int stepSum = (stepLeft & stepRight) + (stepRight | stepLeft);
          MailMessage2.nextState = stepSum % 128;
          int stepParity = stepSum % 2;
        }
      }
      int counter = MailMessage2.nextState;
      int next = (counter & 0x71) - ~(counter | 0x71) - 1;
      MailMessage2.lastState = next % 128;
      if ((next % 2 != 0 ? 0 : one) != 0) {
        return;
      }
      throw null;
    }
    throw null;
  }

  @Override
  public String getLocale()
  {
    try {
      int seed = MailMessage2.lastState;
      // This nextState is overwritten a few lines below by seed + 0x39, since (a & b) + (a | b)
      // equals a + b.
      int step = seed + 36 - 1;
      MailMessage2.nextState = step % 128;
      int parity = step % 2;
      String locale = this.locale;
      int sum = (seed & 0x39) + (seed | 0x39);
      MailMessage2.nextState = sum % 128;
      if ((sum % 2 != 0 ? 0 : 1) != 0) {
        try {
          Class<Object> objectClass = Object.class;
          byte zero = (byte) 0;
          byte zeroCopy = (byte) zero;
          ((Integer) objectClass.getMethod(decodeString(zero, zeroCopy, (byte) zeroCopy), null).invoke(null, null)).intValue();
          return locale;
        } catch (Throwable error) {
          try {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          } catch (Throwable rethrown) {
            throw rethrown;
          }
        }
      }
      return locale;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Entry getSubjectCopy()
  {
    try {
      int seed = MailMessage2.lastState;
      // The expressions reduce to seed + 0x6d; an odd sum checks subject directly.
      int andPart = seed & 0x6d;
      int orPart = -(-(seed ^ 0x6d | andPart));
      int sum = (andPart & orPart) + (andPart | orPart);
      int counter = sum % 128;
      MailMessage2.nextState = counter;
      present: {
        if ((sum % 2 == 0 ? 55 : 10) != 55) {
          if ((this.subject != null ? 83 : 86) == 83) {
            break present;
          }
        } else {
          Entry subject = this.subject;
          int found;
          int trap = 17 / 0;
          found = subject != null ? 1 : 0;
          if (found == 1) {
            break present;
          }
        }
        // Computes seed + 0x23 on the null path, and its parity picks between returning null
        // directly and returning null after the reflective call.
        int missing = (seed & 0x23) + (seed | 0x23);
        MailMessage2.nextState = missing % 128;
        if ((missing % 2 == 0 ? 54 : 47) != 54) {
          return null;
        }
        byte zero = (byte) 0;
        byte zeroCopy = (byte) zero;
        byte zeroLast = (byte) zeroCopy;
        try {
          ((Integer) Object.class.getMethod(decodeString(zero, zeroCopy, zeroLast), null).invoke(null, null)).intValue();
          return null;
        } catch (Throwable error) {
          try {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          } catch (Throwable rethrown) {
            throw rethrown;
          }
        }
      }
      int counterAnd = counter & 0x33;
      int next = ((counter | 0x33) & ~counterAnd) - ~(counterAnd << 1) - 1;
      MailMessage2.lastState = next % 128;
      int parity = next % 2;
      // Returns the result of subject.copy(), not the held subject.
      Entry subjectCopy = this.subject.copy();
      int current = MailMessage2.lastState;
      int result = ((current | 0x1d) << 1) - (current ^ 0x1d);
      MailMessage2.nextState = result % 128;
      if ((result % 2 == 0 ? 0 : 1) != 1) {
        byte zero = (byte) 0;
        byte zeroCopy = (byte) zero;
        byte zeroLast = (byte) zeroCopy;
        try {
          ((Integer) Object.class.getMethod(decodeString(zero, zeroCopy, zeroLast), null).invoke(null, null)).intValue();
          return subjectCopy;
        } catch (Throwable error) {
          try {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          } catch (Throwable rethrown) {
            throw rethrown;
          }
        }
      }
      return subjectCopy;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public String getFrom()
  {
    int seed = MailMessage2.nextState;
    // step is seed + 122, and ((step | -1) << 1) − ~step reduces to step − 1, so next is seed +
    // 121.
    int step = seed + 123 - 1;
    int next = ((step | 0xffffffff) << 1) - ~step;
    MailMessage2.lastState = next % 128;
    String from;
    if ((next % 2 != 0 ? 49 : 86) != 49) {
      from = this.from;
    } else {
      from = this.from;
      int trap = 51 / 0;
    }
    // Both branches read the same field; this sum is seed + 0x69 and overwrites the lastState set
    // above.
    int andPart = seed & 0x69;
    int orPart = -(-(seed ^ 0x69 | andPart));
    int sum = ((andPart | orPart) << 1) - (orPart ^ andPart);
    MailMessage2.lastState = sum % 128;
    int parity = sum % 2;
    return from;
  }

  @Override
  public String getThreadId()
  {
    try {
      int seed = MailMessage2.nextState;
      int andPart = seed & 0x79;
      // andPart − ~x − 1 equals andPart + x, so sum is seed + 0x79.
      int sum = andPart - ~(seed ^ 0x79 | andPart) - 1;
      MailMessage2.lastState = sum % 128;
      String threadId;
      if ((sum % 2 != 0 ? 1 : 0) != 1) {
        threadId = this.threadId;
      } else {
        threadId = this.threadId;
        try {
          Class<Object> objectClass = Object.class;
          byte zero = (byte) 0;
          byte zeroCopy = (byte) zero;
          ((Integer) objectClass.getMethod(decodeString(zero, zeroCopy, (byte) zeroCopy), null).invoke(null, null)).intValue();
        } catch (Throwable error) {
          try {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          } catch (Throwable rethrown) {
            throw rethrown;
          }
        }
      }
      int counter = MailMessage2.nextState;
      int xorPart = counter & ~0x6f | ~counter & 0x6f;
      int carry = (counter & 0x6f) << 1;
      int next = (xorPart ^ carry) + ((carry & xorPart) << 1);
      MailMessage2.lastState = next % 128;
      int parity = next % 2;
      return threadId;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public String getReplyTo()
  {
    int seed = MailMessage2.nextState;
    int xorPart = seed ^ 0x11;
    // Reduces to seed + 0x11, with the same cancelling trick as in copyContent.
    int sum = ((seed & 0x11 | xorPart) << 1) - ~-xorPart - 1;
    MailMessage2.lastState = sum % 128;
    String replyTo;
    if ((sum % 2 != 0 ? 33 : 86) != 86) {
      replyTo = this.replyTo;
      int trap = 18 / 0;
    } else {
      replyTo = this.replyTo;
    }
    return replyTo;
  }

  @Override
  public String getProtocolTag()
  {
    int seed = MailMessage2.lastState;
    // sum is lastState + 0x39; an odd sum keeps the first 29 of the 32 characters that 16 ints
    // decode to.
    int sum = (seed ^ 0x39) + ((seed & 0x39) << 1);
    MailMessage2.nextState = sum % 128;
    // intern() makes repeated calls that produce equal text return one shared String instance.
    return ((sum % 2 == 0 ? 1 : 0) != 1
            ? decodeChars(new int[]{1782144381, 2001269458, -2006396837, 49294758, -1432770444, -700706812, -1596390281,
            922346440, 1091203613, 658898493, -673495040, -2022048847, -1353159086, 563536250, -907053883,
            -1978819713}, 29)
            : decodeChars(new int[]{1782144381, 2001269458, -2006396837, 49294758, -1432770444, -700706812, -1596390281,
            922346440, 1091203613, 658898493, -673495040, -2022048847, -1353159086, 563536250, -907053883,
            -1978819713}, 74)).intern();
  }

  @Override
  public Date getCreateTime()
  {
    int seed = MailMessage2.nextState;
    int andPart = seed & 0x25;
    // -(-(y)) is y and ~y is −y − 1, so next is andPart + y, that is seed + 0x25.
    int next = andPart - ~-(-(seed ^ 0x25 | andPart)) - 1;
    MailMessage2.lastState = next % 128;
    Date createTime;
    if ((next % 2 != 0 ? 1 : 0) != 1) {
      createTime = this.createTime;
    } else {
      createTime = this.createTime;
      int trap = 30 / 0;
    }
    // lastState is overwritten with seed + 59. The returned Date is the stored reference, so a
    // caller mutating it changes this message's time.
    seed += 59;
    MailMessage2.lastState = seed % 128;
    int parity = seed % 2;
    return createTime;
  }

  @Override
  public Attachment[] getAttachments()
  {
    try {
      int seed = MailMessage2.lastState;
      int andPart = seed & 9;
      int xorPart = (seed | 9) & ~andPart;
      int carry = andPart << 1;
      // These steps compute seed + 9.
      int sum = (xorPart ^ carry) + ((xorPart & carry) << 1);
      MailMessage2.nextState = sum % 128;
      Attachment[] attachments;
      if ((sum % 2 == 0 ? 78 : 54) != 54) {
        attachments = this.attachments;
        try {
          Class<Object> objectClass = Object.class;
          byte zero = (byte) 0;
          byte zeroCopy = (byte) zero;
          ((Integer) objectClass.getMethod(decodeString(zero, zeroCopy, (byte) zeroCopy), null).invoke(null, null)).intValue();
        } catch (Throwable error) {
          try {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          } catch (Throwable rethrown) {
            throw rethrown;
          }
        }
      } else {
        attachments = this.attachments;
      }
      int current = MailMessage2.lastState;
      int currentAnd = current & 3;
      // The expression reduces to (current ^ 3) + 2·(current & 3), which is current + 3.
      int next = ((current | 3) & ~currentAnd) - ~-(-(currentAnd << 1)) - 1;
      MailMessage2.nextState = next % 128;
      int parity = next % 2;
      return attachments;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public String getTo()
  {
    int seed = MailMessage2.lastState;
    int andPart = seed & 0x4d;
    int orPart = -(-(seed ^ 0x4d | andPart));
    // These steps compute seed + 0x4d.
    int sum = (andPart ^ orPart) + ((orPart & andPart) << 1);
    MailMessage2.nextState = sum % 128;
    String to;
    if ((sum % 2 == 0 ? 1 : 0) != 1) {
      to = this.to;
    } else {
      to = this.to;
      int trap = 31 / 0;
    }
    return to;
  }

  @Override
  public String getDecodedLabel()
  {
    int seed = MailMessage2.nextState;
    // left + right equals 2·(seed | 0x53) − (seed ^ 0x53), which is seed + 0x53; an odd sum keeps
    // 5 and an even sum 49 of the 52 characters that 26 ints decode to.
    int left = (seed ^ 0x53 | seed & 0x53) << 1;
    int right = -(~seed & 0x53 | seed & ~0x53);
    int sum = (left ^ right) + ((right & left) << 1);
    MailMessage2.lastState = sum % 128;
    return ((sum % 2 != 0 ? 0 : 1) != 1
            ? decodeChars(new int[]{7351556, -1678534410, 1403294698, -1268843829, 2143200118, 878172550, -30863566,
            -1275974040, 664676555, 1354899014, 395105133, 931070714, -465299030, 344182465, -767809678, 1567462722,
            -941568885, 860787029, -530756314, -147941861, 1270223475, 894264857, -1129064437, -1694522637,
            1461181475, -1129296132}, 5)
            : decodeChars(new int[]{7351556, -1678534410, 1403294698, -1268843829, 2143200118, 878172550, -30863566,
            -1275974040, 664676555, 1354899014, 395105133, 931070714, -465299030, 344182465, -767809678, 1567462722,
            -941568885, 860787029, -530756314, -147941861, 1270223475, 894264857, -1129064437, -1694522637,
            1461181475, -1129296132}, 49)).intern();
  }

  // Builds a short string from running differences over decodeKeyBytes.
  private static String decodeString(short tableOffset, byte keyId, byte length) {
    // Output size is 8 − 2·length, the table index starts at 4 − 3·tableOffset, and the first byte
    // is keyId·4 + 104; each later byte is the previous one minus the next table entry plus 3.
    // With arguments (0, 0, 0) this gives 8 bytes and reads entries 4 through 10, which is exactly
    // the end of the 11-entry table.
    final int size = 8 - length * 2;
    int i = 4 - tableOffset * 3;
    final byte[] keyBytes = MailMessage2.decodeKeyBytes;
    int k = keyId * 4 + 104;
    final byte[] raw = new byte[size];
    final int last = size - 1;
    int m;
    // After the static block has run, decodeKeyBytes is non-null, so the else branch applies.
    if (keyBytes == null) {
      k = last + -k + 3;
      i++;
      m = 0;
    } else {
      m = 0;
    }
    while (true) {
      raw[m] = (byte) k;
      if (m == last) {
        // The String(byte[], int hibyte) constructor makes each char (0 << 8) | (b & 0xff), so
        // every byte maps to a char in 0–255.
        return new String(raw, 0);
      }
      m++;
      k = k + -keyBytes[i] + 3;
      i++;
    }
  }

  /**
   * Called only from the static block, before any method reads decodeKeyBytes.
   */
  private static void initDecodeTables() {
    MailMessage2.decodeKeyBytes = new byte[] { 47, -54, -14, -52, 10, -15, 14, 40,
            -41, 14, 2 };
    MailMessage2.decodeSeed = 23;
  }

  /**
   * The cast to T is erased, and at call sites T is inferred as RuntimeException, so checked
   * exceptions pass through undeclared. The RuntimeException return type lets callers write throw
   * sneakyThrow(...) so the compiler sees the path end, although the method itself never returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
