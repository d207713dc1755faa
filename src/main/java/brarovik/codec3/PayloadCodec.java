/*
 * Gathers text, optional text, label, payload and extra bytes for one native update call and
 * returns a copy of the bytes it wrote. Strings are encoded with a charset name produced by
 * decodeChars from the static table, mask and offset. A null optional text, label or extra is
 * replaced by a small array, and a null payload is passed through, with the length given in the
 * call set to 0, or to 1 for a one-byte extra. Output goes into a caller-sized scratch array that
 * is cleared before any stored failure is thrown. An unknown charset becomes
 * IllegalArgumentException, and a CodedException becomes IllegalStateException carrying a message
 * read reflectively. The static cursor and cursorAlt counters are shared across all methods.
 */
package brarovik.codec3;

import java.io.UnsupportedEncodingException;

import brarovik.cache.NativeCipher;
import brarovik.codec5.ResultUtil;
import brarovik.codec5.StringDecoder;
import brarovik.memory.NativePointer;
import brarovik.runtime.CodedException;
import brarovik.session.SessionException;

import util.crypto.store.NativeCard;
import util.crypto.store.NativeHandle;

@SuppressWarnings("unused")
public final class PayloadCodec {
   private static byte[] key = null;
   private static int seed;
   // Rolling counters that pick between some of the branches below.
   private static int cursor;
   private static int cursorAlt;
   /**
    * Together with table, read by decodeChars; each output char is XORed with index times this
    * value.
    */
   private static long mask;
   private static char[] table;
   static {
      initTables();
      cursor = 0;
      cursorAlt = 1;
      mask = -5972775484825930222L;
      table = new char[]{};
   }

   /**
    * Builds len chars where char i is table[offset+i] ^ (i*mask) ^ mod, cut to 16 bits by the
    * cast; table must hold at least offset+len entries, and at i = 0 the mask term is zero so the
    * first char is table[offset] ^ mod.
    */
   private static String decodeChars(int len, char mod, int offset) {
      char[] buf = new char[len];
      // cursor becomes cursorAlt + 87, and after the loop cursorAlt becomes that cursor + 117,
      // both modulo 128.
      int next = PayloadCodec.cursorAlt + 87;
      PayloadCodec.cursor = next % 128;
      int parity = next % 2;

      for (int i = 0; (i < len ? 1 : 0) == 1; ++i) {
         buf[i] = (char)(PayloadCodec.table[offset + i] ^ i * PayloadCodec.mask ^ (long)mod);
      }

      String out = new String(buf);
      next = PayloadCodec.cursor + 117;
      PayloadCodec.cursorAlt = next % 128;
      parity = next % 2;
      return out;
   }

   /**
    * Calls the native update with each array and an explicit length and copies out the reported
    * number of output bytes; text must be non-null and outputSize must be non-negative.
    */
   public static byte[] encodePayload(
      NativeCard card,
      NativeHandle handle,
      NativePointer pointer,
      int mode,
      int outputSize,
      boolean enabled,
      String text,
      int textFlags,
      String optionalText,
      int optionalFlags,
      byte[] payload,
      int payloadFlags,
      String label,
      byte[] extra,
      int extraFlags,
      int finalFlags
   ) throws SessionException, CodedException {
      byte[] extraBytes = extra;
      int start = cursor;
      int low = start & 0x3d;
      // (~low & (start|0x3d)) is start^0x3d, so adding twice low gives start + 61.
      int next = (~low & (start | 0x3d)) + (low << 1);
      cursorAlt = next % 128;
      int parity = next % 2;
      // The native call writes here, and the copy loop reads from it up to the reported size.
      byte[] output = new byte[outputSize];
      int enabledFlag;
      // The boolean goes to the native side as 1 or 0; each branch only recomputes the counters
      // besides that.
      if ((enabled ? 87 : 73) != 73) {
         next = (start & 0x6d) + (start | 0x6d);
         cursorAlt = next % 128;
         parity = next % 2;
         next = cursorAlt + 117;
         cursor = next % 128;
         parity = next % 2;
         enabledFlag = 1;
      } else {
         low = start & 0x49;
         // Reduces to start + 73, since (start|0x49)&~low is start^0x49.
         next = ((start ^ 0x49 | low) << 1) - ((start | 0x49) & ~low);
         cursorAlt = next % 128;
         parity = next % 2;
         enabledFlag = 0;
      }

      byte[] result = null;
      Throwable failure = null;
      try {
         int[] resultLength = new int[1];
         // getBytes(String) throws UnsupportedEncodingException for an unknown charset name, which
         // the handler below turns into IllegalArgumentException.
         byte[] textBytes = text.getBytes(decodeChars(5, '\0', 0).intern());
         byte[] optionalBytes;
         int optionalLength;
         // A null optional text is sent as an empty array with length 0.
         if ((optionalText == null ? 82 : 58) == 82) {
            int current = cursorAlt;
            next = current + 4;
            // ((n|-1)<<1) - ~n is n - 1, so next is current + 3; it is overwritten below by
            // current + 99.
            next = ((next | 0xffffffff) << 1) - ~next;
            cursor = next % 128;
            parity = next % 2;
            optionalBytes = new byte[0];
            next = (current & 0x63) - ~(current | 0x63) - 1;
            cursor = next % 128;
            parity = next % 2;
            optionalLength = 0;
         } else {
            optionalBytes = optionalText.getBytes(decodeChars(5, '\0', 0).intern());
            optionalLength = optionalBytes.length;
            int current = cursor;
            next = (current & 0x23) + (current | 0x23);
            cursorAlt = next % 128;
            parity = next % 2;
         }

         byte[] labelBytes;
         int labelLength;
         // For a null label the array is one or zero bytes long depending on whether cursor + 63
         // is even, but the length passed is 0 in both cases.
         if ((label == null ? 0 : 1) != 1) {
            next = cursor + 63;
            cursorAlt = next % 128;
            if ((next % 2 == 0 ? 37 : 68) != 68) {
               labelBytes = new byte[1];
            } else {
               labelBytes = new byte[0];
            }
            labelLength = 0;
         } else {
            labelBytes = label.getBytes(decodeChars(5, '\0', 0).intern());
            labelLength = labelBytes.length;
            next = cursor + 17;
            cursorAlt = next % 128;
            parity = next % 2;
         }

         int payloadLength;
         // A null payload is still passed as null, with length 0.
         if ((payload == null ? 7 : 54) != 7) {
            payloadLength = payload.length;
            next = cursor + 117 - 1;
            next = ((next | 0xffffffff) << 1) - ~next;
            cursorAlt = next % 128;
            parity = next % 2;
         } else {
            int current = cursor;
            int mixed = current & ~0x2d | ~current & 0x2d;
            int carry = (current & 0x2d) << 1;
            next = (mixed ^ carry) + ((carry & mixed) << 1);
            int reduced = next % 128;
            cursorAlt = reduced;
            parity = next % 2;
            low = reduced & 0xd;
            mixed = (reduced | 0xd) & ~low;
            carry = low << 1;
            next = (mixed & carry) + (mixed | carry);
            cursor = next % 128;
            parity = next % 2;
            payloadLength = 0;
         }

         int extraLength;
         // For a null extra, cursor + 57 decides: even gives a one-byte array with length 1, odd
         // gives an empty array with length 0; cursor 0 gives 57, which is odd, so an empty array
         // is sent.
         if ((extra == null ? 1 : 0) != 1) {
            extraLength = extra.length;
            int current = cursor;
            low = current & 0x75;
            int high = current | 0x75;
            // low is a subset of high, so this is (c&0x75)+(c|0x75), which is cursor + 117.
            next = (low & high) + (high | low);
            cursorAlt = next % 128;
            parity = next % 2;
         } else {
            next = cursor + 57;
            cursorAlt = next % 128;
            if ((next % 2 == 0 ? 74 : 69) != 74) {
               extraBytes = new byte[0];
               extraLength = 0;
            } else {
               extraBytes = new byte[1];
               extraLength = 1;
            }
         }

         // checkResult turns a failing native status into an exception, which the handlers below
         // catch.
         ResultUtil.checkResult(NativeCipher.instance.update(
            card.getHandle(),
            handle.getHandle(),
            pointer.getPointer(),
            mode,
            outputSize,
            enabledFlag,
            textBytes,
            textBytes.length,
            optionalBytes,
            optionalLength,
            textFlags,
            optionalFlags,
            payload,
            payloadLength,
            payloadFlags,
            labelBytes,
            labelLength,
            extraBytes,
            extraLength,
            extraFlags,
            finalFlags,
            output,
            resultLength
         ));
         int resultSize = resultLength[0];
         result = new byte[resultSize];
         int current = cursorAlt;
         // Equals cursorAlt + 45.
         next = (current ^ 0x2e) + ((current & 0x2e) << 1) - 1;
         cursor = next % 128;
         parity = next % 2;
         int index = 0;

         while ((index < resultSize ? 1 : 0) != 0) {
            next = cursorAlt + 67 - 1;
            // next is cursorAlt + 65; cursorAlt is not changed inside the loop, so the same branch
            // is taken on every pass.
            next = ((next | 0xffffffff) << 1) - ~next;
            cursor = next % 128;
            // An odd next makes index step by 50, since ((i|0x32)<<1) - (i^0x32) is i+50; an even
            // next makes the second branch reduce to i - 124 + 125, a step of one, so cursorAlt 0
            // gives next 65 and a step of 50.
            if ((next % 2 != 0 ? 0 : 1) != 1) {
               result[index] = output[index];
               index = ((index | 0x32) << 1) - (index ^ 0x32);
            } else {
               result[index] = output[index];
               int mixed = (index & 0x7b | ~index & ~0x7b) - ~((index & ~0x7b) << 1) - 1;
               low = mixed & 0x7d;
               int high = -(-(mixed ^ 0x7d | low));
               index = (low ^ high) + ((high & low) << 1);
            }
         }
      } catch (UnsupportedEncodingException e) {
         try {
            // The message is 27 chars decoded from table offset 5 with mod 0xb41a, and the
            // encoding error is kept as the cause.
            failure = new IllegalArgumentException(decodeChars(27, '\ub41a', 5).intern(), e);
         } catch (Throwable decodeFailure) {
            failure = decodeFailure;
         }
      } catch (CodedException e) {
         try {
            String message;
            // Reads the error message through a method looked up by its encoded name.
            try {
               Class<?> exceptionType = CodedException.class;
               byte first = key[0];
               byte second = first;
               // The method name is built from the first key byte passed as all three arguments,
               // then invoked with no arguments on the caught exception.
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

      // Cleared before the failure check, so output is wiped on success and on every error path.
      StringDecoder.clearBytes(output);
      if (failure != null) {
         throw rethrow(failure);
      }
      int current = cursor;
      // Equals cursor + 99.
      next = (current ^ 0x64) + ((current & 0x64) << 1) + 0 - 1;
      cursorAlt = next % 128;
      parity = next % 2;
      return result;
   }

   /**
    * Sets key to an empty array and seed to 118.
    */
   private static void initTables() {
      key = new byte[]{};
      seed = 118;
   }

   /**
    * Builds length*2 + 10 bytes starting at second*4 + 103, adding key[position] - 7 for each
    * later byte with position starting at 5 - first*3; the hibyte-0 String constructor maps each
    * byte to a char from 0 to 255.
    */
   private static String unscramble(byte first, byte second, short length) {
      byte[] source = key;
      int value = second * 4 + 103;
      int size = length * 2 + 10;
      int position = 4 - first * 3;
      byte[] out = new byte[size];
      int index = -1;
      int last = size - 1;
      // With no key array, the starting value is moved by position - 7.
      if (source == null) {
         index = -1;
         value = value + position - 7;
      }

      while (true) {
         index++;
         out[index] = (byte) value;
         if (index == last) {
            return new String(out, 0);
         }
         position++;
         value = value + source[position] - 7;
      }
   }

   // Rethrows any throwable unchanged, without wrapping it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The erased cast and call-site inference of T let checked exceptions through without being
      // declared or wrapped.
      throw (T) thrown;
   }
}
