/*
 * Converts text or raw bytes into NativeKey objects. Each input character is looked up in an
 * alphabet string built by decodeString, and its position in that alphabet becomes one byte. The
 * alphabet itself is also passed to NativeKey as an array of UTF-16 code units. parse and create
 * start from a String, and fromBytes widens a byte array to chars first; all three then use
 * toBytes and toShorts. The static counters rewritten throughout are shared by all instances and
 * threads without synchronization.
 */
package brarovik.codec4;

import brarovik.codec5.StringDecoder;

import util.crypto.store2.NativeKey;

public final class StringCodec
{
  /**
   * Used by decodeString in place of byteTable when byteTable is null.
   */
  private static short[] shortTable;
  // Counters that only steer the opaque branch checks below
  private static int stateIndex;
  private static int cursor = 1;
  /**
   * decodeString reads each entry from this array backwards, starting at a position computed from
   * its arguments.
   */
  private static byte[] byteTable = {};
  /**
   * Added to decodeString's first argument to produce the first character of the result.
   */
  private static int charOffset = 1939323812;
  /**
   * Added to the requested length; when the sum is -1 the length is read from the table instead.
   */
  private static int shift = 68;
  /**
   * Added to start to turn it into an array index into the table.
   */
  private static int offset = -31427400;

  // Maps every char to its index in the decoded alphabet
  private byte[] toBytes(char[] chars)
  {
    int state = stateIndex;
    int mix = state ^ 7;
    int carry = (state & 7) << 1;
    int sum = (mix ^ carry) + ((mix & carry) << 1);
    cursor = sum % 128;
    byte[] bytes;
    int position;
    if ((sum % 2 == 0 ? 0 : 1) != 1)
    {
      bytes = new byte[chars.length];
      position = 1;
    }
    else
    {
      bytes = new byte[chars.length];
      position = 0;
    }
    int common = state & 0x11;
    int next = ((state ^ 0x11 | common) << 1) - ~-((state | 0x11) & ~common) - 1;
    while (true)
    {
      cursor = next % 128;
      // Outer loop: one alphabet lookup per input character, with position moved forward by one at
      // the end of each pass.
      if (position < chars.length)
      {
        int current = cursor;
        int flipped = current ^ 0x63;
        int doubled = (current & 0x63 | flipped) << 1;
        int negated = -flipped;
        stateIndex = ((doubled & negated) + (negated | doubled)) % 128;
        int widened = ((current | 0x2c) << 1) - (current ^ 0x2c);
        stateIndex = (((widened | 0xffffffff) << 1) - ~widened) % 128;
        int index = 0;
        boolean found;
        while (true)
        {
          // Linear search through the alphabet; the alphabet is rebuilt by decodeString on every
          // comparison, and intern only shares the resulting String instance.
          if (index >= decodeString((byte)0x5F, -69, (short)-80, 31427400, -1939323715).intern().length())
          {
            found = false;
            break;
          }
          int counter = stateIndex;
          cursor = ((counter & 0x61) + (counter | 0x61)) % 128;
          if (chars[position] != decodeString((byte)0x5F, -69, (short)-80, 31427400, -1939323715).intern().charAt(index))
          {
            // On a mismatch, the arithmetic below works out to index + 1 (index 3 becomes 4), and
            // the search continues.
            int inverted = index ^ 0xffffff84;
            int lowered = ((index & ~0x7b | inverted) << 1) - ~-inverted - 1;
            int overlap = lowered & 0x7d;
            index = ((lowered ^ 0x7d | overlap) << 1) - ~-((lowered | 0x7d) & ~overlap) - 1;
            cursor = (stateIndex + 45 - 1 - 0 - 1) % 128;
            continue;
          }
          int last = cursor;
          int raised = ((last | 0x7b) << 1) - (last ^ 0x7b);
          int reduced = raised % 128;
          stateIndex = reduced;
          // The match position is narrowed to a byte, so an index of 200 would be stored as -56.
          bytes[position] = ((byte)index);
          int joined = reduced | 0x3b;
          int twice = joined << 1;
          int removed = -(joined & ~(reduced & 0x3b));
          cursor = (((twice | removed) << 1) - (removed ^ twice)) % 128;
          found = true;
          break;
        }
        // A character not found in the alphabet aborts the conversion with
        // IllegalArgumentException, and no partial array is returned.
        if (!found) {
          throw new IllegalArgumentException(decodeString((byte)0x42, -69, (short)28, 31427467, -1939323728).intern());
        }
        // These steps compute position + 1: first position + 61, then 60 is subtracted.
        int low = position & 0x3d;
        int merged = position ^ 0x3d | low;
        int total = ((low | merged) << 1) - (low ^ merged);
        int cleared = total & ~0x3b;
        int rest = ~cleared & (total | 0xffffffc4);
        int moved = cleared << 1;
        position = (rest ^ moved) + ((moved & rest) << 1);
        int latest = stateIndex;
        next = ((latest | 0x79) << 1) - (latest ^ 0x79);
        continue;
      }
      int current = cursor;
      int overlap = current & 0x61;
      int doubled = (current ^ 0x61 | overlap) << 1;
      int negated = -((current | 0x61) & ~overlap);
      int total = (doubled ^ negated) + ((negated & doubled) << 1);
      stateIndex = total % 128;
      if ((total % 2 != 0 ? 0 : 1) != 1)
      {
        int crash = 94 / 0;
        return bytes;
      }
      return bytes;
    }
  }

  // Rebuilds an encoded string from the static byte or short table
  private static String decodeString(byte mask, int length, short delta, int start, int first)
  {
    StringBuilder builder = new StringBuilder();
    int base = shift;
    // Every caller here passes -69, so while shift keeps its initial 68, count is -1 and the real
    // length comes from the table entry at offset + start.
    int count = length + base;
    int extra = 0;
    int index = 1;
    boolean fromTable;
    if (count == -1)
    {
      stateIndex = (cursor + 63) % 128;
      fromTable = true;
    }
    else
    {
      fromTable = false;
    }
    if (fromTable)
    {
      byte[] bytes = byteTable;
      if (bytes != null)
      {
        cursor = (stateIndex + 11) % 128;
        // The table byte plus shift gives the character count; the cast keeps it within -128..127,
        // and a count of zero or less yields an empty string.
        count = (byte)(bytes[offset + start] + base);
      }
      else
      {
        count = (short)(shortTable[offset + start] + base);
      }
    }
    if (count > 0)
    {
      // Reading begins near the far end of the entry and moves back one element per character.
      int position = start + count - 2 + offset;
      if (fromTable)
      {
        cursor = (stateIndex + 97) % 128;
        extra = 1;
      }
      int readIndex = position + extra;
      // The first character depends on first alone; each later one is the previous character plus
      // (table value + delta) ^ mask, so every character depends on all the ones before it.
      char current = (char)(first + charOffset);
      builder.append(current);
      for (; index < count; index++)
      {
        byte[] bytes = byteTable;
        int following;
        short step;
        if (bytes != null)
        {
          following = readIndex - 1;
          step = (byte)(bytes[readIndex] + delta);
        }
        else
        {
          short[] shorts = shortTable;
          following = readIndex - 1;
          step = (short)(shorts[readIndex] + delta);
        }
        // The compound assignment narrows back to char, so the sum wraps modulo 65536.
        current += step ^ mask;
        readIndex = following;
        builder.append(current);
      }
    }
    return builder.toString();
  }

  private short[] toShorts(char[] chars)
  {
    int state = stateIndex;
    int sum = (state & 0x23) + (state | 0x23);
    int reduced = sum % 128;
    cursor = reduced;
    // Each char's UTF-16 code unit is stored as a short; values above 0x7FFF become negative, e.g.
    // 0xFFFF becomes -1.
    short[] shorts = new short[chars.length];
    int index = 0;
    int next = (reduced & 0x61) + (reduced | 0x61);
    stateIndex = next % 128;
    while (index < chars.length)
    {
      int current = cursor;
      int raised = ((current | 0x29) << 1) - (current ^ 0x29);
      int bounded = raised % 128;
      stateIndex = bounded;
      shorts[index] = ((short)chars[index]);
      // (index & 1) + (index | 1) equals index + 1, so the loop steps one element at a time.
      int low = index & 1;
      int merged = index ^ 1 | low;
      index = ((merged & low) << 1) + (low ^ merged);
      int overlap = bounded & 0x37;
      int rest = (bounded | 0x37) & ~overlap;
      int carry = overlap << 1;
      cursor = ((rest ^ carry) + ((rest & carry) << 1)) % 128;
    }
    int step = stateIndex + 60;
    cursor = ((step & ~0) + (step | 0xffffffff)) % 128;
    return shorts;
  }

  private char[] toChars(byte[] bytes)
  {
    int state = stateIndex;
    int overlap = state & 0x47;
    int rest = ~overlap & (state | 0x47);
    int carry = overlap << 1;
    cursor = (((rest | carry) << 1) - (carry ^ rest)) % 128;
    // Casting a byte to char sign-extends it first, so byte -1 becomes 0xFFFF rather than 0x00FF.
    char[] chars = new char[bytes.length];
    cursor = ((state & 0x36) + (state | 0x36) - 1) % 128;
    int index = 0;
    while (index < bytes.length)
    {
      int current = stateIndex;
      int common = current & 0x3d;
      int sum = ((current ^ 0x3d | common) << 1) - ~-(~common & (current | 0x3d)) - 1;
      cursor = sum % 128;
      if ((sum % 2 == 0 ? 0 : 1) != 1)
      {
        chars[index] = ((char)bytes[index]);
        int raised = (index & ~0xad | ~index & 0xad) + ((index & 0xad) << 1);
        int cleared = raised & ~0x30;
        int filled = -(-(raised | 0xffffffcf));
        index = (cleared ^ filled) + ((cleared & filled) << 1);
      }
      else
      {
        chars[index] = ((char)bytes[index]);
        index += 121;
        int lowered = index - 1 - 1;
        index = (lowered & ~0x74) + (lowered | 0xffffff8b) - 0 - 1;
      }
      int mixed = current & 0x7b;
      cursor = (((current ^ 0x7b | mixed) << 1) - ~-((current | 0x7b) & ~mixed) - 1) % 128;
    }
    int current = stateIndex;
    cursor = (((current | 0x43) << 1) - (current ^ 0x43)) % 128;
    return chars;
  }

  public NativeKey parse(String text)
  {
    int step = cursor + 66;
    stateIndex = (~step + ((step & ~0) << 1)) % 128;
    // Delegates to create with a label built by decodeString; a null text fails inside create at
    // toCharArray.
    NativeKey nativeKey = create(text, decodeString((byte)-45, -69, (short)22, 31427462, -1939323727).intern());
    int state = stateIndex;
    int sum = (state ^ 0x4d) + ((state & 0x4d) << 1);
    cursor = sum % 128;
    if ((sum % 2 != 0 ? 80 : 2) != 80)
    {
      int crash = 68 / 0;
      return nativeKey;
    }
    return nativeKey;
  }

  public NativeKey create(String text, String label)
  {
    // Pairs the text, converted to alphabet indexes, with the alphabet converted to shorts; a
    // character outside the alphabet throws IllegalArgumentException in toBytes before NativeKey
    // is built.
    NativeKey localNativeKey = new NativeKey(toBytes(text.toCharArray()), toShorts(decodeString((byte)0x5F, -69, (short)-80, 31427400, -1939323715).intern().toCharArray()));
    int current = cursor;
    int common = current & 0x25;
    stateIndex = (common - ~-(-(current ^ 0x25 | common)) - 1) % 128;
    return localNativeKey;
  }

  public NativeKey fromBytes(byte[] input, boolean autoclear)
  {
    int expected = 1;
    StringDecoder.requireAllNonNull(new Object[] { input });
    // Declared outside the try so the finally block can reach it; if toChars fails, the finally
    // block receives null.
    char[] chars = null;
    NativeKey nativeKey;
    try
    {
      chars = toChars(input);
      nativeKey = new NativeKey(toBytes(chars), toShorts(decodeString((byte)0x5F, -69, (short)-80, 31427400, -1939323715).intern().toCharArray()));
    }
    finally
    {
      // The intermediate chars are wiped after use
      StringDecoder.scrambleChars(chars);
    }
    int current = cursor;
    int raised = ((current | 0xa) << 1) - (current ^ 0xa);
    stateIndex = ((raised & ~0) + (raised | 0xffffffff)) % 128;
    int common = current & 0x39;
    int sum = ((current ^ 0x39 | common) << 1) - ((current | 0x39) & ~common);
    stateIndex = sum % 128;
    if ((sum % 2 != 0 ? 0 : expected) != 0)
    {
      return nativeKey;
    }
    throw null;
  }
}
