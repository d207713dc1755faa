/*
 * Wraps two native cipher calls and returns a fresh copy of what each produced. fetchBlock sends
 * an input array to processPart and fetchHeader calls doFinal with no input. Both have the native
 * side write into an 18-byte scratch buffer and report the count through a one-element int array.
 * The buffer is cleared whether the call succeeds or fails, and any stored failure is thrown only
 * after that clearing. The static cursor and cursorAlt fields are recomputed at many steps and
 * shared by both methods.
 */
package brarovik.codec3;

import brarovik.cache.NativeCipher;
import brarovik.codec5.ResultUtil;
import brarovik.codec5.StringDecoder;
import brarovik.memory.NativePointer;
import brarovik.runtime.CodedException;
import brarovik.session.SessionException;

import util.crypto.store.NativeCard;
import util.crypto.store.NativeHandle;

@SuppressWarnings("unused")
public final class HeaderCodec {
   /**
    * Filled by initTables from the static initializer; unscramble reads its per-character deltas
    * from this array.
    */
   private static byte[] key = null;
   private static int seed;
   // Rolling counters that pick between some of the branches below.
   private static int cursor;
   private static int cursorAlt;
   static {
      // Runs before the counters are set, so key and seed hold their values before any public
      // method can be called.
      initTables();
      cursor = 0;
      cursorAlt = 1;
   }

   /**
    * Passes the four handle values, mode, flags and input with its length to processPart, and lets
    * checkResult turn a failing code into an exception; input must be non-null because
    * input.length is read before the call.
    */
   public static byte[] fetchBlock(NativeCard card, NativeHandle handle, NativePointer pointer, int mode, int flags, byte[] input) throws SessionException, CodedException {
      int start = cursor;
      // The expression reduces to start + 45 because (a|b)*2 - (a^b) equals a+b, so cursor 0 gives
      // cursorAlt 45.
      int next = ((start | 0x2d) << 1) - (start ^ 0x2d);
      cursorAlt = next % 128;
      int parity = next % 2;
      // The native call writes its output here; the copy loop reads from it by index up to the
      // reported size.
      byte[] buffer = new byte[18];

      byte[] result = null;
      Throwable failure = null;
      try {
         int[] resultLength = new int[1];
         ResultUtil.checkResult(NativeCipher.instance.processPart(card.getHandle(), handle.getHandle(), pointer.getPointer(), mode, flags, input, input.length, buffer, resultLength));
         int resultSize = resultLength[0];
         result = new byte[resultSize];
         int current = cursor;
         int low = current & 0x17;
         // Since (c^0x17)|(c&0x17) equals c|0x17, this is (c&0x17)+(c|0x17), which is cursor + 23.
         next = low + (current ^ 0x17 | low);
         cursorAlt = next % 128;
         parity = next % 2;
         int index = 0;

         // Loops while index is below the size the native call reported, copying one byte per
         // pass.
         while ((index < resultSize ? 28 : 25) != 25) {
            int previous = cursorAlt;
            // (p&1)+(p|1) equals p+1, so the branch below depends on whether cursorAlt + 1 is
            // even.
            next = (previous & 1) + (previous | 1);
            cursor = next % 128;
            parity = next % 2;
            // When parity is 0, index moves on by one, because (i&1)+(i|1) is i+1; otherwise it
            // jumps by 125.
            if ((parity != 0 ? 0 : 1) != 0) {
               result[index] = buffer[index];
               index = (index & 1) + (index | 1);
            } else {
               result[index] = buffer[index];
               index += 125;
            }
            low = previous & 0x1d;
            int mixed = (previous | 0x1d) & ~low;
            int carry = low << 1;
            // mixed is previous ^ 0x1d and carry is twice their common bits, so this is previous +
            // 29 and it replaces the cursor set a few lines above.
            next = ((mixed | carry) << 1) - (mixed ^ carry);
            cursor = next % 128;
            parity = next % 2;
         }
      } catch (CodedException e) {
         try {
            String message;
            // Reads the error message through a method looked up by its encoded name.
            try {
               Class<?> exceptionType = CodedException.class;
               byte first = (byte) -1;
               byte second = (byte) (first + 1);
               // The name comes from unscramble with arguments -1, 0, 0; null parameter types and
               // null arguments mean a no-argument method invoked on the caught exception.
               message = (String) exceptionType.getMethod(unscramble(first, second, second), null).invoke(e, null);
            } catch (Throwable reflectionFailure) {
               // Reflective invocation wraps anything the target method throws as the cause, so
               // the cause is thrown when present and the lookup error otherwise.
               Throwable cause = reflectionFailure.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw reflectionFailure;
            }
            // Only the message is kept; the caught CodedException is not attached as a cause.
            failure = new IllegalStateException(message);
         } catch (Throwable handlerFailure) {
            failure = handlerFailure;
         }
      } catch (Throwable e) {
         failure = e;
      }

      // Clearing comes before the failure check so the scratch bytes are wiped on both the success
      // and the error path.
      StringDecoder.clearBytes(buffer);
      if (failure != null) {
         // rethrow never returns normally; the throw keyword only satisfies the compiler's flow
         // checks.
         throw rethrow(failure);
      }
      int current = cursorAlt;
      int mixed = current ^ 0x67;
      // (c&0x67 | c^0x67) is c|0x67, so next is cursorAlt + 103, and the result is returned when
      // next is even.
      next = ((current & 0x67 | mixed) << 1) - mixed;
      cursor = next % 128;
      if ((next % 2 != 0 ? 90 : 46) == 46) {
         return result;
      }
      throw null;
   }

   /**
    * Same flow as fetchBlock, but calls doFinal with no input array.
    */
   public static byte[] fetchHeader(NativeCard card, NativeHandle handle, NativePointer pointer, int mode, int flags) throws SessionException, CodedException {
      // Equals cursorAlt + 35.
      int next = cursorAlt + 37 - 1 - 1;
      cursor = next % 128;
      int fallback = 2;
      int parity = next % 2;
      byte[] buffer = new byte[18];

      byte[] result = null;
      Throwable failure = null;
      try {
         int[] resultLength = new int[1];
         ResultUtil.checkResult(NativeCipher.instance.doFinal(card.getHandle(), handle.getHandle(), pointer.getPointer(), mode, flags, buffer, resultLength));
         int resultSize = resultLength[0];
         result = new byte[resultSize];
         int current = cursor;
         // (c^m)+((c&m)<<1) is c+m, so cursorAlt becomes cursor + 43 modulo 128.
         next = (current ^ 0x2b) + ((current & 0x2b) << 1);
         cursorAlt = next % 128;
         parity = next % 2;
         int index = 0;

         while ((index < resultSize ? 63 : 13) != 13) {
            int previous = cursor;
            int doubled = (previous | 0x3b) << 1;
            int negated = -(previous ^ 0x3b);
            // Simplifies to previous + 59; this cursorAlt is replaced a few lines below by
            // previous + 27.
            next = ((doubled | negated) << 1) - (doubled ^ negated);
            cursorAlt = next % 128;
            parity = next % 2;
            result[index] = buffer[index];
            int low = index & 0x11;
            int high = -(-(index | 0x11));
            // low ^ high plus twice their common bits is (index & 0x11) + (index | 0x11), which is
            // index + 17, and subtracting 16 gives index + 1, so index 0 becomes 1.
            index = (low ^ high) + ((high & low) << 1) - 14 - 1 - 1;
            next = previous + 27;
            cursorAlt = next % 128;
            parity = next % 2;
         }
      } catch (CodedException e) {
         try {
            String message;
            // Reads the error message through a method looked up by its encoded name.
            try {
               Class<?> exceptionType = CodedException.class;
               byte first = (byte) -1;
               byte second = (byte) (first + 1);
               message = (String) exceptionType.getMethod(unscramble(first, second, second), null).invoke(e, null);
            } catch (Throwable reflectionFailure) {
               Throwable cause = reflectionFailure.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw reflectionFailure;
            }
            failure = new IllegalStateException(message);
         } catch (Throwable handlerFailure) {
            failure = handlerFailure;
         }
      } catch (Throwable e) {
         failure = e;
      }

      StringDecoder.clearBytes(buffer);
      if (failure != null) {
         throw rethrow(failure);
      }
      int current = cursorAlt;
      // The parts reduce to c|0x71 doubled minus c^0x71, which is cursorAlt + 113.
      next = ((current ^ 0x71 | current & 0x71) << 1) - ~-(~current & 0x71 | current & ~0x71) - 1;
      cursor = next % 128;
      if ((next % 2 == 0 ? 76 : fallback) != 76) {
         int quotient = 58 / 0;
         return result;
      }
      return result;
   }

   /**
    * Sets key to an empty array and seed to 113.
    */
   private static void initTables() {
      key = new byte[]{};
      seed = 113;
   }

   /**
    * Builds a string of 10 - second*4 bytes that starts at 103 - third*3, adding key[position] - 7
    * for each later byte, with position starting at first+5. The String(byte[], int) constructor
    * with high byte 0 maps each byte to one char from 0 to 255.
    */
   private static String unscramble(int first, int second, short third) {
      byte[] source = key;
      int position = first + 4;
      int size = 10 - second * 4;
      int value = 103 - third * 3;
      byte[] out = new byte[size];
      int last = size - 1;
      int index;
      // With no key array, the starting value is moved by last - 7.
      if (source == null) {
         index = 0;
         value = last + value - 7;
      } else {
         index = 0;
      }

      while (true) {
         position++;
         out[index] = (byte) value;
         int following = index + 1;
         if (index == last) {
            return new String(out, 0);
         }
         byte delta = source[position];
         index = following;
         value = value + delta - 7;
      }
   }

   // Rethrows any throwable unchanged, without wrapping it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The unchecked cast to T is erased at run time, and T is inferred at call sites, so checked
      // exceptions propagate without being declared or wrapped.
      throw (T) thrown;
   }
}
