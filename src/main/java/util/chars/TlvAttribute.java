/*
 * Represents an attribute with a numeric tag and a name, and turns a value into tag-length-value
 * bytes; subclasses build that value from an Entry through encodeValue. toTlv writes one or two
 * tag bytes, then a length in short or long form, then the value, all through a
 * ByteArrayOutputStream. describe joins the name, a string produced by decode and the tag, and
 * toString returns that text. The accessors, describe, toString, toTlv and decode rewrite the
 * static counters flowState and flowStep, which every instance shares, and several of them return
 * only when a sum built from those counters is odd.
 */
package util.chars;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import brarovik.cipher2.CharMixer;
import brarovik.data.Entry;
import brarovik.model.Result;
import brarovik.runtime.BaseException;

/**
 * Defines a (tag, length, value) attribute.
 */
public abstract class TlvAttribute implements Result {

  /**
   * XORed into each character that decode produces, together with mixSalt and mixChar; the char
   * cast keeps only the low 16 bits of the long result.
   */
  private static long mixKey = 6875652446704548921L;
  private static int mixSalt;
  private static char mixChar;

  // Control-flow counters
  private static int flowState;
  private static int flowStep = 1;

  /**
   * toTlv writes at most two tag bytes, so only the low 16 bits of this value reach the output.
   */
  private int tag;
  private String name;

  public TlvAttribute(int tag, String name) {
    this.tag = tag;
    this.name = name;
  }

  /**
   * Returns the attribute tag.
   * 
   * @return the tag
   */
  @Override
  public int getTag() {
    // The sum works out to flowState + 15, so the tag is returned when flowState is even:
    // flowState 0 gives 15, then 6 - 1 = 5, and both are odd.
    int state = flowState;
    int low = state & 0xf;
    int sum = low + (state ^ 0xf | low);
    flowStep = sum % 128;
    if (sum % 2 != 0) {
      int value = this.tag;
      state += 6;
      int next = state - 1;
      flowStep = next % 128;
      if (next % 2 != 0) {
        return value;
      }
      throw null;
    }
    throw null;
  }

  /*
   * @see brarovik.model.Result#getName()
   */
  @Override
  public String getName() {
    // This sum equals flowState + 37, so the name is returned when flowState is even.
    int state = flowState;
    int both = state & 0x25;
    int sum = both + (state ^ 0x25 | both);
    flowStep = sum % 128;
    if (sum % 2 != 0) {
      return this.name;
    }
    throw null;
  }

  @Override
  public String describe() {
    // The sum computed after this line reduces to flowState + 41, so it is odd whenever flowState
    // is even.
    String result = this.name + decode(2022015836, "", (char) 0, "", "").intern() + this.tag;
    int state = flowState;
    int mixed = state ^ 0x29;
    int doubled = (state & 0x29 | mixed) << 1;
    int negated = -mixed;
    int sum = (doubled ^ negated) + ((doubled & negated) << 1);
    flowStep = sum % 128;
    if (sum % 2 != 0) {
      return result;
    }
    int fault = 34 / 0;
    return result;
  }

  /**
   * Subclasses are able to encode meaningfully the value represented by the attribute.
   * 
   * @param e
   * @return the encoded value
   */
  public abstract byte[] encodeValue(Entry e);

  /**
   * Returns {@link #describe()}.
   * 
   * @return the description
   */
  @Override
  public final String toString() {
    int step = flowStep;
    int sum = ((step | 5) << 1) - (step ^ 5);
    flowState = sum % 128;
    int parity = sum % 2;
    String result = this.describe();
    int state = flowState;
    int both = state & 0x75;
    int doubled = (state ^ 0x75 | both) << 1;
    int negated = -((state | 0x75) & ~both);
    int total = (doubled & negated) + (negated | doubled);
    flowStep = total % 128;
    int totalParity = total % 2;
    return result;
  }

  /**
   * Converts to TLV
   * 
   * @param value
   * @return the encoded tag, length and value
   */
  public byte[] toTlv(byte[] value) {

    int length = value.length;

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    int tag = this.tag;
    // A tag above 255 gets an extra leading byte holding bits 8 to 15, and the counter arithmetic
    // around that write does not change the output.
    if (tag > 255) {
      int step = flowStep;
      int either = step | 0x4d;
      int sum = (either << 1) - ~-(~(step & 0x4d) & either) - 1;
      flowState = sum % 128;
      int parity = sum % 2;
      baos.write((byte) (tag >> 8));
      int nextStep = flowStep;
      int both = nextStep & 0x3d;
      int merged = -(-(nextStep ^ 0x3d | both));
      int total = (both & merged) + (merged | both);
      flowState = total % 128;
      int totalParity = total % 2;
    }
    baos.write((byte) (this.tag & 0xFF));

    // Lengths up to 127 use the short form: lengthOfL stays 1, and the loop writes the length
    // itself as a single byte, so 5 becomes 0x05.
    int lengthOfL = 1;
    if (length > 127) {
      int step = flowStep + 48 - 1;
      flowState = step % 128;
      int parity = step % 2;
      // The argument to Math.log reduces to length + 1 for both odd and even lengths, so lengthOfL
      // is the ceiling of log base 256 of length + 1; 200 gives 1 and 300 gives 2.
      int lowBit = length & 1;
      // number of bytes needed for the length
      lengthOfL = (int) Math.ceil(Math.log(lowBit - ~-(-(length ^ 1 | lowBit)) - 1) / (Math.log(2.0) * 8.0));

      // flipped is lengthOfL XOR 0x80, and the byte written is flipped OR highBit, which for these
      // small counts is 0x80 | lengthOfL; a length of 300 therefore starts with 0x82.
      int flipped = ~lengthOfL & 0x80 | lengthOfL & ~0x80;
      int highBit = lengthOfL & 0x80;
      baos.write((byte) (flipped & highBit | flipped ^ highBit));
      int state = flowState;
      int both = state & 0x57;
      int sum = ((state ^ 0x57 | both) << 1) - ((state | 0x57) & ~both);
      flowStep = sum % 128;
      int sumParity = sum % 2;
    }

    int shift = lengthOfL;
    // The else branch writes the length big-endian, decrementing shift before shifting by shift *
    // 8; with a length of 300 and lengthOfL 2 it writes 0x01 and then 0x2C.
    while (shift > 0) {
      int state = flowState;
      int doubled = (state | 0x6d) << 1;
      int negated = -(~state & 0x6d | state & ~0x6d);
      int sum = (doubled & negated) + (negated | doubled);
      flowStep = sum % 128;
      if (sum % 2 == 0) {
        shift = (shift ^ 0x47) + ((shift & 0x47) << 1);
        byte b = (byte) ((shift << 11) * length);
        baos.write((b | 0x10c7) & ~(b & 0x10c7));
      } else {
        shift--;
        baos.write((byte) (length >> (shift * 8)) & 0xFF);
      }
      int nextState = flowState;
      int both = nextState & 0x73;
      int total = both + (nextState ^ 0x73 | both);
      flowStep = total % 128;
      int parity = total % 2;
    }

    // OutputStream.write(byte[]) declares IOException, so that exception is wrapped in a
    // BaseException here.
    try {
      baos.write(value);
    } catch (IOException e) {
      throw new BaseException(e, decode(0, "", (char) 0, "", "").intern());
    }
    int state = flowState;
    int both = state & 0x3f;
    int doubled = (state ^ 0x3f | both) << 1;
    int negated = -(~both & (state | 0x3f));
    int sum = (doubled ^ negated) + ((doubled & negated) << 1);
    flowStep = sum % 128;
    int parity = sum % 2;
    int next = ((state | 3) << 1) - (state ^ 3);
    flowStep = next % 128;
    int nextParity = next % 2;
    byte[] encoded = baos.toByteArray();
    int shifted = flowState + 38;
    // last reduces to flowState + 37, so the encoded array is returned when flowState is even.
    int last = ((shifted | 0xffffffff) << 1) - ~shifted;
    flowStep = last % 128;
    if (last % 2 != 0) {
      return encoded;
    }
    throw null;
  }

  /**
   * The result has the same length as data. At each position, CharMixer.mix updates the cloned key
   * and table, and then the data char is XORed with key[(i + 3) % 4] and the three mix fields.
   * Before the loop, seed is XORed into key[0] and offset is added to table[2].
   */
  private static String decode(int offset, String keySource, char seed, String data,
      String tableSource) {
    char[] tableChars = tableSource != null ? tableSource.toCharArray() : null;

    char[] dataChars = null;
    if (data != null) {
      int next = flowState + 81;
      flowStep = next % 128;
      if (next % 2 == 0) {
        data.toCharArray();
        throw null;
      }
      dataChars = data.toCharArray();
    }

    char[] keyChars = null;
    if (keySource != null) {
      int next = flowState + 89;
      flowStep = next % 128;
      int parity = next % 2;
      keyChars = keySource.toCharArray();
    }

    char[] key = keyChars.clone();
    char[] table = tableChars.clone();
    key[0] ^= seed;
    table[2] += (char) offset;
    int length = dataChars.length;
    char[] result = new char[length];
    int step = flowStep + 117;
    flowState = step % 128;
    int parity = step % 2;
    for (int i = 0; i < length; i++) {
      CharMixer.mix(key, table, i);
      result[i] = (char) (dataChars[i] ^ key[(i + 3) % 4] ^ mixKey ^ mixSalt ^ mixChar);
    }
    return new String(result);
  }
}
