package util.crypto2;

import java.math.BigInteger;
import java.security.SecureRandom;

import brarovik.io.j;
import brarovik.jl.c;
import brarovik.ql.q;
import brarovik.ql.u;
import brarovik.ql.x;
import brarovik.crypto3.f;
import util.a.y.en.d;

/**
 * A collection of functions to handle common encryption tasks.
 */
public class CryptoUtils {
   /**
    * Encoded data for the method names looked up by reflection.
    */
   private static byte[] nameTable;

   /**
    * Lookup table and key for decoding string literals.
    */
   private static char[] textTable;
   private static char textKey;

   static {
      nameTable = new byte[]{};
      textTable = new char[]{};
      textKey = '\u0006';
   }

   /**
    * Set up a {@link CipherHelper} with the given key and decrypt the data.
    * 
    * @param key the key
    * @param data the encrypted data
    * @return the decrypted data
    */
   public static byte[] decryptWithHelper(byte[] key, byte[] data) throws brarovik.ym.a {
      byte[] result = new CipherHelper(key).decrypt(data);
      return result;
   }

   /**
    * Run the data through {@code brarovik.um.a} in mode 3 with the given key and initialization vector.
    * 
    * @param data the data
    * @param key the key bytes
    * @param iv the initialization vector
    */
   public static byte[] encryptAes(byte[] data, byte[] key, byte[] iv) {
      brarovik.uh.a keySpec = new brarovik.uh.a(key, decodeText((byte) 57, 3, "").intern());
      return new brarovik.um.a(3).c(keySpec, data, iv);
   }
   
   /**
    * Generate a 168-bit key using the given source of random bytes.
    * 
    * @param generator the source of random bytes
    * @return the generated key
    */
   public static byte[] generateRandomBytes(brarovik.zm.b generator) {
      c prng = new c();
      
      SecureRandom randomSource = new SecureRandom() {
         @Override
         public void nextBytes(byte[] data) {
            generator.a(data);
         }
      };
      prng.b(new j(randomSource, 168));
      byte[] output = prng.a();
      
      return output;
   }

   /**
    * Encrypt the data with the decoded key and return the result.
    * 
    * @param data the data, whose length must be a multiple of 8
    * @param key the encoded key
    * @return the encrypted data
    */
   public static byte[] encryptWrapped(byte[] data, byte[] key) throws brarovik.ym.a {
      byte[] result;
      
      if ((data.length % 8) > 0) {
         throw new IllegalArgumentException(decodeText((byte) 61, 34, "").intern());
      }
      
      byte[] keyBytes = null;
      try {
         keyBytes = brarovik.an.b.b(key);
         result = encryptWithHelper(keyBytes, data);
      }
      finally {
         brarovik.xh.j.i(keyBytes);
      }
      return result;
   }

   /**
    * Hash the given range of {@code input} with the selected digest and return the result.
    * 
    * @param cipherType the digest name
    * @param input the array that contains the input data
    * @param offset the offset index into {@code input}
    * @param length the length of the input data
    * @return the digest value
    */
   public static byte[] writeAndRead(String cipherType, byte[] input, int offset, int length) {
      brarovik.fl.c cipher = selectCipher(cipherType);
      cipher.c(input, offset, length);
      byte[] cipherText = new byte[cipher.ˊ()];
      cipher.b(cipherText, 0);
      return cipherText;
   }
   
   /**
    * Process {@code payload} with the asymmetric cipher keyed by the encoded key in {@code payloadEncKey}.
    */
   public static byte[] decryptAesCbc(byte[] payloadEncKey, byte[] payload) {
      byte[] decryptedPayload;
      try {
         brarovik.ql.a rsaKey = brarovik.ml.b.b(payloadEncKey);
         d cipher = new util.a.y.ek.b(new util.a.y.eo.b());
         cipher.b(true, rsaKey);
         decryptedPayload = cipher.a(payload, 0, payload.length);
      }
      catch (Exception e) {
         throw new brarovik.tm.a(decodeText((byte) 2, 16, "").intern(), e);
      }
      return decryptedPayload;
   }

   public static byte[] decryptBlocks(byte[] encryptedPayload,
                                      byte[] padding,
                                      byte[] aesKey) throws brarovik.ym.a {
      brarovik.um.a helper = new brarovik.um.a(5);
      byte[] result = helper.m(encryptedPayload, padding, aesKey);
      return result;
   }

   /**
    * Select the digest implementation named by {@code cipherType}.
    * 
    * @return the digest
    */
   private static brarovik.fl.c selectCipher(String cipherType) {
      brarovik.fl.c cipher;
      if (cipherType.equals(decodeText((byte) 60, 5, "").intern())) {
         cipher = new brarovik.el.b();
      }
      else if (cipherType.equals(decodeText((byte) 84, 7, "").intern())) {
         cipher = new brarovik.el.e();
      }
      else if (cipherType.equals(decodeText((byte) 75, 7, "").intern())) {
         cipher = new brarovik.el.a();
      }
      else {
         throw new IllegalArgumentException(decodeText((byte) 77, 22, "").intern());
      }
      return cipher;
   }

   /**
    * Set up a {@link CipherHelper} with the given key and encrypt the data.
    * 
    * @param key the key
    * @param data the plain data
    * @return the encrypted data
    */
   public static byte[] encryptWithHelper(byte[] key, byte[] data) throws brarovik.ym.a {
      byte[] result = new CipherHelper(key).encrypt(data);
      return result;
   }

   public static byte[] encryptBlocks(byte[] array,
                                      byte[] padding,
                                      byte[] aesKey) throws brarovik.ym.a {
      brarovik.um.a helper = new brarovik.um.a(5);
      byte[] result = helper.k(array, padding, aesKey);
      return result;
      
   }
   
   /**
    * Compute a MAC of {@code data} with {@code key} using the selected digest.
    * 
    * @param cipherType the digest name
    * @param key the key to use
    * @param data the data to authenticate
    * @return the MAC value
    */
   public static byte[] encryptStream(String cipherType, byte[] key, byte[] data) {
      brarovik.fl.c cipher = selectCipher(cipherType);
      brarovik.hl.a coreCipher = new brarovik.hl.a(cipher);
      coreCipher.a(new q(key));
      coreCipher.c(data, 0, data.length);
      byte[] output = new byte[cipher.ˊ()];
      coreCipher.b(output, 0);
      return output;
   }

   /**
    * Decrypt the data with the decoded key and return the result.
    * 
    * @param encryptedPayload the encrypted data, whose length must be a multiple of 8
    * @param key the encoded key
    * @return the decrypted data
    */
   public static byte[] decryptWrapped(byte[] encryptedPayload, byte[] key) throws brarovik.ym.a {
      byte[] result;
      
      if ((encryptedPayload.length % 8) > 0) {
         throw new IllegalArgumentException(decodeText((byte) 61, 34, "").intern());
      }
      
      byte[] keyBytes = null;
      try {
         keyBytes = brarovik.an.b.b(key);
         result = decryptWithHelper(keyBytes, encryptedPayload);
      }
      finally {
         brarovik.xh.j.i(keyBytes);
      }
      return result;
   }

   /**
    * Process {@code chunk} with the asymmetric cipher using the given public key values.
    * 
    * @param exponent the key exponent
    * @param modulus the key modulus
    * @param chunk the data to process
    * @return the processed data
    */
   public static byte[] rsaDecrypt(byte[] exponent, byte[] modulus, byte[] chunk) throws brarovik.ym.a, f {
      byte[] output;
      
      x rsaKey = new x(false, new BigInteger(1, modulus), new BigInteger(1, exponent));
      util.a.y.eo.b baseCipher = new util.a.y.eo.b();
      d cipher = new util.a.y.ek.a(baseCipher);
      
      SecureRandom rs = new SecureRandom() {
         @Override
         public synchronized void nextBytes(byte[] data) {
            brarovik.xh.j.F(data);
         }
      };
      
      try {
         cipher.b(true, new u(rsaKey, rs));
         output = cipher.a(chunk, 0, chunk.length);
      }
      catch (brarovik.fl.e cfe) {
         String message;
         try {
            message = (String) brarovik.fl.e.class
                  .getMethod(decodeName((byte) 0, 0, 0), (Class<?>[]) null)
                  .invoke(cfe, (Object[]) null);
         }
         catch (Throwable t) {
            Throwable cause = t.getCause();
            throw rethrow(cause != null ? cause : t);
         }
         throw new brarovik.ym.a(message, cfe);
      }
      catch (brarovik.tm.d ece) {
         int ecevalue = ece.a();
         String message;
         try {
            message = (String) brarovik.tm.d.class
                  .getMethod(decodeName((byte) 0, 0, 0), (Class<?>[]) null)
                  .invoke(ece, (Object[]) null);
         }
         catch (Throwable t) {
            Throwable cause = t.getCause();
            throw rethrow(cause != null ? cause : t);
         }
         throw new f(ecevalue, message);
      }
      
      return output;
   }

   /**
    * Decodes a string literal from its encoded pairs of characters.
    */
   private static String decodeText(byte shift, int length, String data) {
      char[] chars = data != null ? data.toCharArray() : null;
      char[] table = textTable;
      char key = textKey;
      char[] out = new char[length];
      if (length % 2 != 0) {
         length--;
         out[length] = (char) (chars[length] - shift);
      }
      if (length > 1) {
         for (int pos = 0; pos < length; pos += 2) {
            char first = chars[pos];
            char second = chars[pos + 1];
            if (first == second) {
               out[pos] = (char) (first - shift);
               out[pos + 1] = (char) (second - shift);
            }
            else {
               int firstRow = brarovik.pk.b.d(first, key);
               int firstCol = brarovik.pk.b.a(first, key);
               int secondRow = brarovik.pk.b.d(second, key);
               int secondCol = brarovik.pk.b.a(second, key);
               if (firstCol != secondCol) {
                  if (firstRow == secondRow) {
                     int firstShifted = brarovik.pk.b.c(firstCol, key);
                     int secondShifted = brarovik.pk.b.c(secondCol, key);
                     out[pos] = table[brarovik.pk.b.b(firstRow, firstShifted, key)];
                     out[pos + 1] = table[brarovik.pk.b.b(secondRow, secondShifted, key)];
                  }
                  else {
                     out[pos] = table[brarovik.pk.b.b(firstRow, secondCol, key)];
                     out[pos + 1] = table[brarovik.pk.b.b(secondRow, firstCol, key)];
                  }
               }
               else {
                  int firstShifted = brarovik.pk.b.c(firstRow, key);
                  int secondShifted = brarovik.pk.b.c(secondRow, key);
                  out[pos] = table[brarovik.pk.b.b(firstShifted, firstCol, key)];
                  out[pos + 1] = table[brarovik.pk.b.b(secondShifted, secondCol, key)];
               }
            }
         }
      }
      return new String(out);
   }

   /**
    * Decodes a method name from the name table.
    */
   private static String decodeName(byte offset, int base, int length) {
      int value = base * 2 + 103;
      byte[] table = nameTable;
      int index = 4 - offset * 2;
      int size = 10 - length * 4;
      byte[] out = new byte[size];
      int last = size - 1;
      int pos;
      if (table == null) {
         index++;
         value = value + last - 7;
         pos = 0;
      }
      else {
         pos = 0;
      }
      while (true) {
         out[pos] = (byte) value;
         int next = pos + 1;
         if (pos == last) {
            return new String(out, 0);
         }
         byte step = table[index];
         index++;
         value = value + step - 7;
         pos = next;
      }
   }

   /**
    * Rethrows any throwable without declaring it.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
