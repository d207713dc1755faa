/*
 * Converts integer lists, strings and decimal text into byte arrays or character lists, and checks
 * strings and byte arrays against simple character rules. toCharList removes repeated characters
 * through removeDuplicateChars, and decimalToBytes passes its hex text to HexCodec.fromHex. Most
 * methods also update the shared static counters state and stateIndex, and at fixed points the
 * parity of a counter picks between returning and throwing. A result can therefore depend on which
 * calls ran earlier, and every thread shares the same unsynchronized counters.
 */
package brarovik.codec2;

import android.text.TextUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import brarovik.hex.HexCodec;

public final class Codec {

  // Flow counters: the parity of each updated value selects the branch taken.
  private static int state;
  private static int stateIndex = 1;
  /**
   * xorDecode mixes this key into each character, and only its low 16 bits survive the char cast.
   */
  private static long xorKey = -720158242244244974L;

  /**
   * The first character is the per-string key, so the result is one character shorter than the
   * input.
   */
  private static String xorDecode(final String encoded) {
    char[] chars = null;
    if (encoded != null) {
      stateIndex = (state + 55) % 128;
      chars = encoded.toCharArray();
    }
    final char key = chars[0];
    final char[] result = new char[chars.length - 1];
    stateIndex = (state + 91) % 128;
    for (int i = 1; i < chars.length; i++) {
      // The multiplication binds tighter than the XORs, so each character is XORed with position
      // times key and then with xorKey.
      result[i-1] = (char)((chars[i]) ^ ((i)) * key ^ xorKey);
    }
    return new String(result);
  }

  public static byte[] toByteArray(List<Integer> intByteList) {
    stateIndex = (state + 91) % 128;
    byte[] ret = new byte[intByteList.size()];

    stateIndex = (state + 81) % 128;
    for (int i = 0; (i < intByteList.size()); i++) {
      state = (stateIndex + 3) % 128;
      // byteValue keeps only the low 8 bits, so 255 becomes -1 and 256 becomes 0.
      ret[i] = intByteList.get(i).byteValue();
      state = (stateIndex + 117) % 128;
    }

    int next = state + 105;
    stateIndex = next % 128;
    if (next % 2 == 0) {
      throw new ArithmeticException("/ by zero");
    }
    return ret;
  }

  public static ArrayList<Character> toCharList(String str) {
    ArrayList<Character> charList = new ArrayList<Character>();

    if (str != null) {
      int next = stateIndex + 91;
      state = next % 128;
      if (next % 2 != 0) {
        str.length();
        throw new ArithmeticException("/ by zero");
      }
      // The length test is on the untrimmed input, so a string of spaces passes it and reaches
      // removeDuplicateChars.
      if (str.length() > 0) {
        stateIndex = (state + 27) % 128;
        char[] chars = removeDuplicateChars(str).toCharArray();

        state = (stateIndex + 27) % 128;
        int i = 0;
        while (i < chars.length) {
          next = state + 83;
          stateIndex = next % 128;
          if (next % 2 != 0) {
            charList.add(i, chars[i]);
            i = i + 1;
          } else {
            charList.add(i, chars[i]);
            i = i + 103;
          }
          stateIndex = (state + 83) % 128;
        }

        next = stateIndex + 57;
        state = next % 128;
        if (next % 2 != 0) {
          throw new ArithmeticException("/ by zero");
        }
        return charList;
      }
    }
    // Both null and empty input end here with IllegalArgumentException.
    throw new IllegalArgumentException(xorDecode("").intern());
  }

  public static byte[] decimalToBytes(String decimal) {
    stateIndex = (state + 13) % 128;
    if (decimal.trim().equals("")) {
      int next = stateIndex + 33;
      state = next % 128;
      if (next % 2 != 0) {
        xorDecode("").intern();
        throw new NullPointerException();
      }
      decimal = xorDecode("").intern();
    }
    // A non-decimal string makes BigInteger throw NumberFormatException before any bytes are
    // built.
    final BigInteger bigInteger = new BigInteger(decimal, 10);
    byte[] ret;
    if ((bigInteger.equals(BigInteger.ZERO)) == false) {
      String hex = bigInteger.toString(16);
      // HexCodec.fromHex needs whole byte pairs: 255 gives "ff" (one byte), while 256 gives "100",
      // which needs one leading character to reach four.
      if (hex.length() % 2 != 0) {
        hex = xorDecode("").intern() + hex;
        stateIndex = (state + 85) % 128;
      }
      ret = HexCodec.fromHex(hex);
      state = (stateIndex + 81) % 128;
    }
    else {
      int next = stateIndex + 27;
      state = next % 128;
      // Zero is special-cased because its hex form "0" has odd length, so it maps directly to one
      // zero byte.
      ret = new byte[]{ 0 };
      if (next % 2 != 0) {
        throw new ArithmeticException("/ by zero");
      }
      state = (stateIndex + 67) % 128;
    }

    int next = stateIndex + 31;
    state = next % 128;
    if (next % 2 != 0) {
      throw new ArithmeticException("/ by zero");
    }
    return ret;
  }

  public static boolean isAlphanumeric(String str) {
    state = (stateIndex + 101) % 128;
    stateIndex = (state + 79) % 128;
    int i = 0;
    // Walks the string one character at a time and leaves the loop either by accepting the whole
    // string or at the first character outside the digit and letter ranges.
    while (true) {
      if (i >= str.length()) {
        int next = state + 63;
        stateIndex = next % 128;
        if (next % 2 == 0) {
          throw new ArithmeticException("/ by zero");
        }
        return true;
      }
      state = (stateIndex + 41) % 128;
      char c = str.charAt(i);

      charCheck: {
        if (c >= '0') {
          int current = state;
          stateIndex = (current + 103) % 128;
          if (c > '9') {
            int next = current + 113;
            stateIndex = next % 128;
            if (next % 2 == 0 ? c < ']' : c < 'A') {
              break charCheck;
            }
          }
          // Characters past 'Z' are accepted only from 'a' to 'z', so punctuation between the two
          // letter ranges fails.
          if (c > 'Z') {
            stateIndex = (current + 19) % 128;
            if (c < 'a') {
              break charCheck;
            }
          }
          if (c <= 'z') {
            i++;
            stateIndex = (current + 61) % 128;
            continue;
          }
        }
      }

      int next = stateIndex + 31;
      state = next % 128;
      if (next % 2 == 0) {
        return false;
      }
      throw new NullPointerException();
    }
  }

  public static boolean isValidBytes(byte[] bytes) {
    state = (stateIndex + 57) % 128;
    stateIndex = (state + 21) % 128;
    int i = 0;
    while (true) {
      // An empty array reaches this end check at once and does not fail on any byte.
      if (i >= bytes.length) {
        int next = stateIndex + 53;
        state = next % 128;
        if (next % 2 != 0) {
          throw new ArithmeticException("/ by zero");
        }
        return true;
      }
      int next = state + 5;
      stateIndex = next % 128;

      byteCheck: {
        byte b = bytes[i];
        if (next % 2 == 0 ? b < 41 : b < 48) {
          break byteCheck;
        }
        state = (stateIndex + 3) % 128;
        // With the lower bound passed, bytes up to 57 (the ASCII code of '9') are accepted.
        if (b <= 57) {
          i++;
          stateIndex = (state + 113) % 128;
          continue;
        }
      }

      next = state + 113;
      stateIndex = next % 128;
      if (next % 2 != 0) {
        return false;
      }
      throw new ArithmeticException("/ by zero");
    }
  }

  public static boolean bytesEqual(final byte[] bytes1, final byte[] bytes2) {
    boolean result = true;
    state = (stateIndex + 47) % 128;
    if (bytes1.length != bytes2.length) {
      int next = state + 103;
      stateIndex = next % 128;
      return next % 2 == 0;
    }

    stateIndex = (state + 115) % 128;
    int i = 0;
    // Every index is visited with no early exit, and a mismatch only clears result, so the time
    // depends only on the length.
    while (true) {
      if (i >= bytes1.length) {
        int next = state + 47;
        stateIndex = next % 128;
        if (next % 2 == 0) {
          throw new ArithmeticException("/ by zero");
        }
        return result;
      }
      int next = state + 29;
      stateIndex = next % 128;
      if (next % 2 == 0) {
        byte first = bytes1[i];
        byte second = bytes2[i];
        throw new NullPointerException();
      }
      if (bytes1[i] != bytes2[i]) {
        state = (stateIndex + 101) % 128;
        result = false;
      }
      i++;
      state = (stateIndex + 113) % 128;
    }
  }

  /**
   * Keeps the first occurrence of each character in input order: "  abca b " trims to "abca b",
   * and the result is "abc".
   */
  public static String removeDuplicateChars(String str) {
    int next = state + 115;
    stateIndex = next % 128;
    String output = "";
    String trimmedString;
    if (next % 2 == 0) {
      trimmedString = str.trim();
      TextUtils.isEmpty(trimmedString);
      throw new ArithmeticException("/ by zero");
    }
    trimmedString = str.trim();
    if (!TextUtils.isEmpty(trimmedString)) {
      state = (stateIndex + 67) % 128;

      // Each character is compared with all of output so far, which costs quadratic time in the
      // string length.
      for (int i = 0; i < trimmedString.length(); i++) {
        state = (stateIndex + 31) % 128;
        state = (stateIndex + 11) % 128;
        int matchCount = 0;
        for (int j = 0; j < output.length(); j++) {
          next = stateIndex + 29;
          state = next % 128;
          if (next % 2 != 0) {
            trimmedString.charAt(i);
            output.charAt(j);
            throw new ArithmeticException("/ by zero");
          }
          if (trimmedString.charAt(i) == output.charAt(j)) {
            matchCount++;
            stateIndex = (state + 17) % 128;
          }
          stateIndex = (state + 121) % 128;
        }

        if (matchCount == 0) {
          stateIndex = (state + 93) % 128;
          // The trim after each append drops a newly added space, so whitespace never stays in the
          // output.
          output = output.concat(String.valueOf(trimmedString.charAt(i))).trim();
          state = (stateIndex + 49) % 128;
        }
        stateIndex = (state + 15) % 128;
      }
    }

    next = stateIndex + 119;
    state = next % 128;
    if (next % 2 != 0) {
      throw new NullPointerException();
    }
    return output;
  }

  // True when no character occurs twice, so that each key shows a character of its own.
  public static boolean isValidCharset(String characters) {
    for (int i = 0; i < characters.length(); i++) {
      // The search starts after i, so each pair is found once, from its earlier position; an empty
      // string returns true.
      if (characters.indexOf(characters.charAt(i), i + 1) >= 0) {
        return false;
      }
    }
    return true;
  }
}
