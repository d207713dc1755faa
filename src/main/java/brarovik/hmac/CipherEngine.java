/*
 * Computes a keyed-hash message authentication code with the Channel acting as the digest: init
 * derives the padded inner and outer keys and absorbs the inner pad, update streams message bytes
 * into the channel, and doFinal hashes the inner result under the outer pad, then re-primes the
 * channel for the next message. ipad and opad are per-instance and must be set by init before
 * update or doFinal. When the channel is a ResettableDigest, saved copies of its state replace
 * re-hashing the pads.
 */
package brarovik.hmac;

import java.util.Hashtable;

import org.bouncycastle.util.Integers;
import brarovik.digest.ResettableDigest;
import brarovik.io.Channel;
import brarovik.io.ExtendedChannel;
import brarovik.io.Marker;
import brarovik.params.CipherResult;

import util.auth.core.crypto.MacEngine;

/**
 * Keyed-hash message authentication code built on a digest,
 * using inner and outer pads (0x36 and 0x5C).
 */
public class CipherEngine implements MacEngine {

   /**
    * The block size comes from the channel or, failing that, from the name lookup in
    * lookupBlockSize.
    */
   public CipherEngine(Channel mac) { this(mac, lookupBlockSize(mac)); }

   private CipherEngine(Channel mac, int blockSize) {
      this.mac = mac;
      // The channel's available() is taken as the digest output length and is also the length
      // returned by getMacSize.
      this.digestSize = mac.available();
      this.blockSize = blockSize;
      this.ipad = new byte[blockSize];
      // opad holds the outer pad plus room for the inner hash; with a 64-byte block and a 32-byte
      // digest it is 96 bytes, and the inner hash goes at 64..95.
      this.opad = new byte[blockSize + digestSize];
   }

   /**
    * Block size of the digest, taken from the digest itself or looked up by its name.
    */
   private static int lookupBlockSize(Channel mac) {
      int step = savedCounter + 71;
      counter = step % 128;
      if (step % 2 != 0) {
         // An ExtendedChannel reports its own block size through position(); other channels are
         // looked up by describe() in blockSizes, and an unknown name gives
         // IllegalArgumentException.
         if (!(mac instanceof ExtendedChannel)) {
            Integer blockSize = (Integer)blockSizes.get(mac.describe());
            if (blockSize == null)
               throw new IllegalArgumentException(decodeText(23, '\0', 0).intern() + mac.describe());
            int value = blockSize.intValue();
            int check = counter + 53;
            savedCounter = check % 128;
            if (check % 2 == 0) {
               return value;
            }
            throw new NullPointerException();
         }
         return ((ExtendedChannel)mac).position();
      }
      throw new NullPointerException();
   }

   @Override
   public int getMacSize() {
      int current = counter;
      int step = current + 65;
      savedCounter = step % 128;
      if (step % 2 != 0) {
         throw new NullPointerException();
      }
      int size = digestSize;
      current += 63;
      savedCounter = current % 128;
      if (current % 2 != 0) {
         int zero = 1 / 0;
      }
      return size;
   }

   @Override
   public void init(Marker clave) {
      int step = savedCounter + 101;
      counter = step % 128;
      mac.flush();

      // The Marker must be a CipherResult, or the cast fails.
      byte[] k = ((CipherResult)clave).getKey();
      int length = k.length;

      // A key longer than one block is hashed first; for example, a 100-byte key with a 64-byte
      // block becomes 32 digest bytes, and ipad bytes 32..63 are then zeroed.
      if (length > blockSize) {
         mac.write(k, 0, length);
         mac.read(ipad, 0);
         length = digestSize;
      } else {
         System.arraycopy(k, 0, ipad, 0, length);
      }

      for (int i = length; i < ipad.length; i++) {
         ipad[i] = 0;
      }

      // The zero-padded key is copied before either XOR, so both pads start from the same key
      // bytes.
      System.arraycopy(ipad, 0, opad, 0, blockSize);

      xorBlock(ipad, blockSize, (byte)0x36);
      xorBlock(opad, blockSize, (byte)0x5C);

      // innerState is a copy of the freshly flushed digest that has absorbed the outer pad, so
      // doFinal can restore it instead of re-hashing opad.
      if (mac instanceof ResettableDigest) {
         int branch = savedCounter + 83;
         counter = branch % 128;
         ((Channel)(innerState = ((ResettableDigest)mac).copy())).write(opad, 0, blockSize);
      }

      // The inner pad is absorbed here so that update calls extend the inner hash.
      mac.write(ipad, 0, ipad.length);

      // outerState records the digest just after the inner pad, for doFinal to restore when
      // resetting.
      if (mac instanceof ResettableDigest)
         outerState = ((ResettableDigest)mac).copy();
   }

   @Override
   public void update(byte[] b, int off, int len) {
      int step = savedCounter + 53;
      counter = step % 128;
      mac.write(b, off, len);
      step = savedCounter + 93;
      counter = step % 128;
   }

   @Override
   public int doFinal(byte[] b, int offset) {
      // The inner hash is written into opad just after the outer pad.
      mac.read(opad, blockSize);

      if (innerState != null) {
         int step = savedCounter + 21;
         counter = step % 128;
         ((ResettableDigest)mac).restore(innerState);
         mac.write(opad, blockSize, mac.available());
         if (step % 2 == 0) {
            int zero = 81 / 0;
         }
      } else {
         // Without a saved state the whole opad, outer pad followed by inner hash, is hashed from
         // scratch.
         mac.write(opad, 0, opad.length);
      }

      // Returns the count reported by the channel's read, which is the MAC length written into b
      // at offset.
      int read = mac.read(b, offset);

      // The inner hash bytes in opad's tail are cleared so they do not remain after the call.
      int i = blockSize;
      while (i < opad.length) {
         int step = counter + 15;
         savedCounter = step % 128;
         if (step % 2 != 0) {
            opad[i] = 0;
            i += 27;
         } else {
            opad[i] = 0;
            i++;
         }
      }

      // The channel is left holding only the inner pad, ready for the next message without a new
      // init.
      if (outerState == null) {
         mac.write(ipad, 0, ipad.length);
      } else {
         ((ResettableDigest)mac).restore(outerState);
      }

      return read;
   }

   /**
    * Decodes a string from the key characters.
    */
   private static String decodeText(int size, char diversifier, int offset) {
      int start = savedCounter;
      counter = (start + 23) % 128;
      char[] chars = new char[size];
      counter = (start + 73) % 128;
      int index = 0;
      while (index < size) {
         int step = savedCounter + 85;
         counter = step % 128;
         if (step % 2 != 0) {
            chars[index] = (char)(int)(keyChars[offset + index] ^ index * keyLong ^ diversifier);
            index++;
         } else {
            chars[index] = (char)(int)((keyChars[offset >> index] ^ (index | keyLong)) + diversifier);
            index += 94;
         }
      }
      String text = new String(chars);
      int step = savedCounter + 75;
      counter = step % 128;
      if (step % 2 == 0) {
         int zero = 39 / 0;
      }
      return text;
   }

   private static long keyLong;
   private static       char keyChars[];
   private static       int  counter = 0x1;
   private static       int  savedCounter;
   private static Hashtable blockSizes;

   /**
    * Computes an x-or of each byte in the given byte array with the
    * given value.  The number of bytes to process is provided.
    *
    * @param buffer The byte array.
    * @param length The number of bytes in the byte array.
    * @param value The value to x-or with.
    */
   private static void xorBlock(byte[] buffer, int length, byte value) {
      int step = counter + 45;
      savedCounter = step % 128;
      int i;
      if (step % 2 != 0) {
         i = 1;
      } else {
         i = 0;
      }
      while (i < length) {
         int next = counter + 39;
         savedCounter = next % 128;
         if (next % 2 != 0) {
            buffer[i] |= value;
            i += 2;
         } else {
            buffer[i] ^= value;
            i++;
         }
      }
   }

   public static void initStatics() {
      keyLong = 9332021998466036L;
      keyChars = new char[]{};
   }

   static {
      initStatics();
      // Lookup table for block sizes by digest name.
      blockSizes = new Hashtable<>();
      blockSizes.put(decodeText(8, '\0', 23).intern(), Integers.valueOf(32));
      blockSizes.put(decodeText(3, '\u24df', 31).intern(), Integers.valueOf(16));
      blockSizes.put(decodeText(3, '\0', 34).intern(), Integers.valueOf(64));
      blockSizes.put(decodeText(3, '\u90b3', 37).intern(), Integers.valueOf(64));
      blockSizes.put(decodeText(9, '\0', 40).intern(), Integers.valueOf(64));
      blockSizes.put(decodeText(9, '\u9a34', 49).intern(), Integers.valueOf(64));
      blockSizes.put(decodeText(5, '\u282d', 58).intern(), Integers.valueOf(64));
      blockSizes.put(decodeText(7, '\0', 63).intern(), Integers.valueOf(64));
      blockSizes.put(decodeText(7, '\0', 70).intern(), Integers.valueOf(64));
      blockSizes.put(decodeText(7, '\uf123', 77).intern(), Integers.valueOf(128));
      blockSizes.put(decodeText(7, '\0', 84).intern(), Integers.valueOf(128));
      blockSizes.put(decodeText(5, '\u0528', 91).intern(), Integers.valueOf(64));
      blockSizes.put(decodeText(9, '\0', 96).intern(), Integers.valueOf(64));
      int step = counter + 115;
      savedCounter = step % 128;
   }

   /**
    * Digest state after absorbing the inner pad; null unless the channel is a ResettableDigest.
    */
   private ResettableDigest outerState;

   /**
    * Digest state after absorbing the outer pad; null unless the channel is a ResettableDigest,
    * and its presence selects the restore path in doFinal.
    */
   private ResettableDigest innerState;

   private Channel mac;

   private int blockSize;

   private int digestSize;

   private byte[] ipad;

   private byte[] opad;
}
