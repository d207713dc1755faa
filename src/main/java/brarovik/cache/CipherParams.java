/*
 * Holds two size settings, sizeA and sizeB, which default to 8 and can only be changed through the
 * setters to a value listed in their allowed arrays, currently 6 or 8. A value that is not listed
 * raises an IllegalArgumentException whose message puts the rejected number between two strings
 * produced by unscramble. Every setter and getter also advances two static rolling values, state
 * and stateCopy, which all instances share. unscramble depends on seed, so the static initializer
 * sets seed through resetSeed before anything else runs.
 */
package brarovik.cache;

import java.util.Arrays;

import brarovik.oath.OathSettings;

public class CipherParams implements OathSettings {
   
   /**
    * Written only by resetSeed. The cast in unscramble keeps just the low 16 bits of the XOR
    * result that seed takes part in.
    */
   private static long seed;
   /**
    * Shared by every instance and stepped together with stateCopy. Each update reduces the value
    * with % 128, so it stays within -127..127.
    */
   private static int state;
   /**
    * Both arrays must stay sorted in ascending order, because the setters test membership with
    * Arrays.binarySearch.
    */
   private static final int[] allowedSizesA;
   private static final int[] allowedSizesB;

   private static int stateCopy = 1;
   static {
      // This has to run first, since seed affects every character that unscramble produces.
      resetSeed();
      allowedSizesA = new int[] { 6, 8 };
      allowedSizesB = new int[] { 6, 8 };
      final int next = state + 36 - 1;
      stateCopy = next % 128;
      if (next % 2 == 0) {
         // even values fail on purpose
         final int trap = 93 / 0;
      }
   }

   /**
    * Public, so the seed can be restored later. Because seed is static, a change affects decoding
    * for every caller.
    */
   public static void resetSeed() {
      seed = -4553060514690347183L;
   }

   /**
    * Defaults to 8, which is an allowed value. The field is public, so a direct assignment
    * bypasses the allowed-size check in setSizeA.
    */
   public int sizeA = 8;
   public int sizeB = 8;

   @Override
   public void setSizeA(int sizeA) {
      final int current = state;
      final int mixed = current ^ 0x13;
      final int doubled = (current & 0x13 | mixed) << 1;
      final int negated = -mixed;
      final int next = (doubled ^ negated) + ((doubled & negated) << 1);
      stateCopy = next % 128;

      // binarySearch returns a non-negative index only for a listed value. For example, 7 gives -2
      // (insertion point 1) and goes to the exception branch.
      if (Arrays.binarySearch(allowedSizesA, sizeA) >= 0) {
         this.sizeA = sizeA;

         final int copy = stateCopy;
         final int shifted = (copy | 0x4d) << 1;
         final int flipped = -(~copy & 0x4d | copy & ~0x4d);
         final int following = ((shifted | flipped) << 1) - (flipped ^ shifted);
         state = following % 128;
         if (following % 2 != 0) {
            throw null;
         }
      }
      else {
         // The message is the rejected value framed by two decoded strings.
         throw new IllegalArgumentException(unscramble("").intern() + sizeA + unscramble("").intern());
      }
   }

   @Override
   public void setSizeB(int sizeB) {
      final int copy = stateCopy;
      final int mixed = copy & ~0x53 | ~copy & 0x53;
      final int carry = (copy & 0x53) << 1;
      final int next = (mixed & carry) + (carry | mixed);
      state = next % 128;

      // Uses the same membership rule as setSizeA, checked against allowedSizesB.
      if (Arrays.binarySearch(allowedSizesB, sizeB) >= 0) {
         this.sizeB = sizeB;

         final int current = state;
         final int following = (current & 0x51) + (current | 0x51);
         stateCopy = following % 128;
      }
      else {
         throw new IllegalArgumentException(unscramble("").intern() + sizeB + unscramble("").intern());
      }
   }

   public int getSizeA() {
      final int copy = stateCopy;
      final int shifted = (copy | 0x6f) << 1;
      final int flipped = -(~copy & 0x6f | copy & ~0x6f);
      final int next = (shifted ^ flipped) + ((flipped & shifted) << 1);
      final int reduced = next % 128;
      state = reduced;
      if (next % 2 != 0) {
         throw null;
      }

      int sizeA = this.sizeA;

      final int doubled = (reduced ^ 0x41 | reduced & 0x41) << 1;
      final int negated = -(~reduced & 0x41 | reduced & ~0x41);
      final int following = (doubled ^ negated) + ((negated & doubled) << 1);
      stateCopy = following % 128;
      if (following % 2 == 0) {
         // even values fail on purpose
         final int trap = 74 / 0;
      }

      return sizeA;
   }

   public int getSizeB() {
      final int current = state;
      final int mixed = 0x51 & ~current | current & ~0x51;
      final int carry = -(-((current & 0x51) << 1));
      final int next = (mixed ^ carry) + ((mixed & carry) << 1);
      stateCopy = next % 128;

      int sizeB = this.sizeB;

      final int low = current & 0x49;
      final int following = low + (current ^ 0x49 | low);
      stateCopy = following % 128;

      return sizeB;
   }

   /**
    * Treats the first char as a key and XORs each later char at position i with i times that key
    * and with seed. The result is therefore one char shorter than the input: a three-char input
    * gives two chars, the second of them XORed with 2 * key.
    */
   private static String unscramble(String something) {
      Object source = something;
      int index = 1;
      if (something != null) {
         final int next = state + 61;
         stateCopy = next % 128;
         if (next % 2 == 0) {
            something.toCharArray();
            throw null;
         }
         source = something.toCharArray();
      }

      char[] chars = (char[]) source;
      char magic = chars[0];
      char[] newChars = new char[chars.length - 1];
      while (index < chars.length) {
         final int copy = stateCopy;
         state = (copy + 73) % 128;

         // The expression becomes a long because seed is a long. The int and then char casts keep
         // only its low 16 bits.
         newChars[index - 1] = (char) (int) (chars[index] ^ index * magic ^ seed);
         index++;

         state = (copy + 69) % 128;
      }
      return new String(newChars);
   }

}
