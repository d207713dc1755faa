package util.crypto2;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.crypto.KeyGenerationParameters;
import org.bouncycastle.crypto.generators.DESedeKeyGenerator;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import brarovik.crypto3.ErrorCodeException;
import org.bouncycastle.crypto.AsymmetricBlockCipher;
import brarovik.grid.KeyGrid;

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
   public static byte[] decryptWithHelper(byte[] key, byte[] data) throws brarovik.session.SessionException {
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
      brarovik.keystore.KeyMaterial keySpec = new brarovik.keystore.KeyMaterial(key, decodeText((byte) 57, 3, "").intern());
      return new brarovik.cipher3.BlockCipherWrapper(3).encrypt(keySpec, data, iv);
   }
   
   /**
    * Generate a 168-bit key using the given source of random bytes.
    * 
    * @param generator the source of random bytes
    * @return the generated key
    */
   public static byte[] generateRandomBytes(brarovik.hex.ByteCallback generator) {
      DESedeKeyGenerator prng = new DESedeKeyGenerator();
      
      SecureRandom randomSource = new SecureRandom() {
         @Override
         public void nextBytes(byte[] data) {
            generator.accept(data);
         }
      };
      prng.init(new KeyGenerationParameters(randomSource, 168));
      byte[] output = prng.generateKey();
      
      return output;
   }

   /**
    * Encrypt the data with the decoded key and return the result.
    * 
    * @param data the data, whose length must be a multiple of 8
    * @param key the encoded key
    * @return the encrypted data
    */
   public static byte[] encryptWrapped(byte[] data, byte[] key) throws brarovik.session.SessionException {
      byte[] result;
      
      if ((data.length % 8) > 0) {
         throw new IllegalArgumentException(decodeText((byte) 61, 34, "").intern());
      }
      
      byte[] keyBytes = null;
      try {
         keyBytes = org.bouncycastle.util.Arrays.clone(key);
         result = encryptWithHelper(keyBytes, data);
      }
      finally {
         brarovik.codec5.StringDecoder.clearBytes(keyBytes);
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
      org.bouncycastle.crypto.Digest cipher = selectCipher(cipherType);
      cipher.update(input, offset, length);
      byte[] cipherText = new byte[cipher.getDigestSize()];
      cipher.doFinal(cipherText, 0);
      return cipherText;
   }
   
   /**
    * Process {@code payload} with the asymmetric cipher keyed by the encoded key in {@code payloadEncKey}.
    */
   public static byte[] decryptAesCbc(byte[] payloadEncKey, byte[] payload) {
      byte[] decryptedPayload;
      try {
         org.bouncycastle.crypto.params.AsymmetricKeyParameter rsaKey = org.bouncycastle.crypto.util.PublicKeyFactory.createKey(payloadEncKey);
         AsymmetricBlockCipher cipher = new org.bouncycastle.crypto.encodings.PKCS1Encoding(new org.bouncycastle.crypto.engines.RSAEngine());
         cipher.init(true, rsaKey);
         decryptedPayload = cipher.processBlock(payload, 0, payload.length);
      }
      catch (Exception e) {
         throw new brarovik.tm.a(decodeText((byte) 2, 16, "").intern(), e);
      }
      return decryptedPayload;
   }

   public static byte[] decryptBlocks(byte[] encryptedPayload,
                                      byte[] padding,
                                      byte[] aesKey) throws brarovik.session.SessionException {
      brarovik.cipher3.BlockCipherWrapper helper = new brarovik.cipher3.BlockCipherWrapper(5);
      byte[] result = helper.decrypt(encryptedPayload, padding, aesKey);
      return result;
   }

   /**
    * Select the digest implementation named by {@code cipherType}.
    * 
    * @return the digest
    */
   private static org.bouncycastle.crypto.Digest selectCipher(String cipherType) {
      org.bouncycastle.crypto.Digest cipher;
      if (cipherType.equals(decodeText((byte) 60, 5, "").intern())) {
         cipher = new org.bouncycastle.crypto.digests.SHA1Digest();
      }
      else if (cipherType.equals(decodeText((byte) 84, 7, "").intern())) {
         cipher = new org.bouncycastle.crypto.digests.SHA256Digest();
      }
      else if (cipherType.equals(decodeText((byte) 75, 7, "").intern())) {
         cipher = new org.bouncycastle.crypto.digests.SHA512Digest();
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
   public static byte[] encryptWithHelper(byte[] key, byte[] data) throws brarovik.session.SessionException {
      byte[] result = new CipherHelper(key).encrypt(data);
      return result;
   }

   public static byte[] encryptBlocks(byte[] array,
                                      byte[] padding,
                                      byte[] aesKey) throws brarovik.session.SessionException {
      brarovik.cipher3.BlockCipherWrapper helper = new brarovik.cipher3.BlockCipherWrapper(5);
      byte[] result = helper.encrypt(array, padding, aesKey);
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
      org.bouncycastle.crypto.Digest cipher = selectCipher(cipherType);
      org.bouncycastle.crypto.macs.HMac coreCipher = new org.bouncycastle.crypto.macs.HMac(cipher);
      coreCipher.init(new KeyParameter(key));
      coreCipher.update(data, 0, data.length);
      byte[] output = new byte[cipher.getDigestSize()];
      coreCipher.doFinal(output, 0);
      return output;
   }

   /**
    * Decrypt the data with the decoded key and return the result.
    * 
    * @param encryptedPayload the encrypted data, whose length must be a multiple of 8
    * @param key the encoded key
    * @return the decrypted data
    */
   public static byte[] decryptWrapped(byte[] encryptedPayload, byte[] key) throws brarovik.session.SessionException {
      byte[] result;
      
      if ((encryptedPayload.length % 8) > 0) {
         throw new IllegalArgumentException(decodeText((byte) 61, 34, "").intern());
      }
      
      byte[] keyBytes = null;
      try {
         keyBytes = org.bouncycastle.util.Arrays.clone(key);
         result = decryptWithHelper(keyBytes, encryptedPayload);
      }
      finally {
         brarovik.codec5.StringDecoder.clearBytes(keyBytes);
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
   public static byte[] rsaDecrypt(byte[] exponent, byte[] modulus, byte[] chunk) throws brarovik.session.SessionException, ErrorCodeException {
      byte[] output;
      
      RSAKeyParameters rsaKey = new RSAKeyParameters(false, new BigInteger(1, modulus), new BigInteger(1, exponent));
      org.bouncycastle.crypto.engines.RSAEngine baseCipher = new org.bouncycastle.crypto.engines.RSAEngine();
      AsymmetricBlockCipher cipher = new org.bouncycastle.crypto.encodings.OAEPEncoding(baseCipher);
      
      SecureRandom rs = new SecureRandom() {
         @Override
         public synchronized void nextBytes(byte[] data) {
            brarovik.codec5.StringDecoder.fillRandom(data);
         }
      };
      
      try {
         cipher.init(true, new ParametersWithRandom(rsaKey, rs));
         output = cipher.processBlock(chunk, 0, chunk.length);
      }
      catch (org.bouncycastle.crypto.InvalidCipherTextException cfe) {
         String message;
         try {
            message = (String) org.bouncycastle.crypto.InvalidCipherTextException.class
                  .getMethod(decodeName((byte) 0, 0, 0), (Class<?>[]) null)
                  .invoke(cfe, (Object[]) null);
         }
         catch (Throwable t) {
            Throwable cause = t.getCause();
            throw rethrow(cause != null ? cause : t);
         }
         throw new brarovik.session.SessionException(cfe, message);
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
         throw new ErrorCodeException(ecevalue, message);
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
               int firstRow = KeyGrid.rowOf(first, key);
               int firstCol = KeyGrid.columnOf(first, key);
               int secondRow = KeyGrid.rowOf(second, key);
               int secondCol = KeyGrid.columnOf(second, key);
               if (firstCol != secondCol) {
                  if (firstRow == secondRow) {
                     int firstShifted = KeyGrid.shift(firstCol, key);
                     int secondShifted = KeyGrid.shift(secondCol, key);
                     out[pos] = table[KeyGrid.cellAt(firstRow, firstShifted, key)];
                     out[pos + 1] = table[KeyGrid.cellAt(secondRow, secondShifted, key)];
                  }
                  else {
                     out[pos] = table[KeyGrid.cellAt(firstRow, secondCol, key)];
                     out[pos + 1] = table[KeyGrid.cellAt(secondRow, firstCol, key)];
                  }
               }
               else {
                  int firstShifted = KeyGrid.shift(firstRow, key);
                  int secondShifted = KeyGrid.shift(secondRow, key);
                  out[pos] = table[KeyGrid.cellAt(firstShifted, firstCol, key)];
                  out[pos + 1] = table[KeyGrid.cellAt(secondShifted, secondCol, key)];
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
