package util.crypto2;

import brarovik.descriptor.c;
import org.bouncycastle.crypto.params.KeyParameter;
import brarovik.codec5.StringDecoder;

/**
 * A wrapper around a buffered block cipher that encrypts or decrypts whole arrays.
 */
public class CipherHelper {
   /**
    * Encoded data for the method names looked up by reflection.
    */
   private static byte[] nameTable;

   static {
      nameTable = new byte[]{};
   }

   private org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher cipher;
   
   /**
    * The parameters for the key.
    */
   private KeyParameter keyParams;

   private CipherHelper() {}
   
   /**
    * Create a cipher with the specified key.
    * 
    * @param key the key
    */
   public CipherHelper(byte[] key) {
      this(key, false);
   }

   /**
    * Create a cipher with the specified key.
    * 
    * @param key the key
    * @param raw use the plain block cipher without the mode wrapper
    */
   public CipherHelper(byte[] key, boolean raw) {
      if (raw) {
         this.cipher = new org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher(new org.bouncycastle.crypto.engines.AESEngine());
      }
      else {
         this.cipher = new org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher(new org.bouncycastle.crypto.modes.CBCBlockCipher(new org.bouncycastle.crypto.engines.AESEngine()));
      }
      this.keyParams = new KeyParameter(key);
   }

   /**
    * Process an array of bytes with the specified key.
    * 
    * @param array the array of bytes
    * @return the processed bytes
    */
   @c
   private byte[] process(byte[] array) throws brarovik.session.SessionException {
      byte[] outArray = null;
      
      try {
         int outputSize = this.cipher.getOutputSize(array.length);
         outArray = new byte[outputSize];
         int processed = this.cipher.processBytes(array, 0, array.length, outArray, 0);
         processed += this.cipher.doFinal(outArray, processed);
         
         if (processed < outputSize) {
            // Trim the output to the bytes actually produced
            byte[] buffer = new byte[processed];
            StringDecoder.copyInto(outArray, 0, buffer, 0, processed);
            outArray = buffer;
         }
         return outArray;
      }
      catch (org.bouncycastle.crypto.InvalidCipherTextException cfe) {
         StringDecoder.clearBytes(outArray);
         String message;
         try {
            message = (String) org.bouncycastle.crypto.InvalidCipherTextException.class
                  .getMethod(decodeName((short) 0, (short) 0, (byte) 0), (Class<?>[]) null)
                  .invoke(cfe, (Object[]) null);
         }
         catch (Throwable t) {
            Throwable cause = t.getCause();
            throw rethrow(cause != null ? cause : t);
         }
         throw new brarovik.session.SessionException(cfe, message);
      }
   }
   
   /**
    * Encrypt the array of bytes.
    * 
    * @param array the array of bytes
    * @return the encrypted bytes, or an empty array for empty input
    */
   @c
   public synchronized byte[] encrypt(byte[] array) throws brarovik.session.SessionException {
      if (array == null || array.length == 0) {
         return new byte[0];
      }
      else {
         this.cipher.init(true, this.keyParams);
         return process(array);
      }
   }
   
   /**
    * Decrypt the array of bytes.
    * 
    * @param array the array of bytes
    * @return the decrypted bytes, or an empty array for empty input
    */
   @c
   public synchronized byte[] decrypt(byte[] array) throws brarovik.session.SessionException {
      if (array == null || array.length == 0) {
         return new byte[0];
      }
      else {
         this.cipher.init(false, this.keyParams);
         return process(array);
      }
   }

   /**
    * Decodes a method name from the name table.
    */
   private static String decodeName(short length, short offset, byte base) {
      byte[] table = nameTable;
      int size = 10 - length * 4;
      int start = 4 - offset * 4;
      int value = base * 3 + 103;
      byte[] out = new byte[size];
      int index;
      int pos;
      if (table == null) {
         index = start;
         index++;
         value = size + -start - 7;
         pos = 0;
      }
      else {
         pos = 0;
         index = start;
      }
      while (true) {
         int next = pos + 1;
         out[pos] = (byte) value;
         if (next == size) {
            return new String(out, 0);
         }
         byte step = table[index];
         index++;
         value = value + -step - 7;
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
