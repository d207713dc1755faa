/*
 * Turns a SignedToken into GcmParameters: perform splits a copy of the primary key bytes into a
 * marker from index 3, a header from range 1 to 3 and key material from range 4 to 20, decrypts
 * the key material through an EncryptedStore built with the secondary and tertiary key bytes, and
 * combines the parts with the ConfigHolder code. All temporary byte arrays are cleared and
 * Initializer.release is called whether or not these steps succeed. Static stateIndex and
 * stateCounter are shared across instances.
 */
package util.keyexchange;

import brarovik.ui.RecordKeys;
import brarovik.buffer.Buffer;
import brarovik.codec.ByteCodec;
import brarovik.codec5.StringDecoder;
import brarovik.fetch.ConfigHolder;
import brarovik.crypto.CryptoException;
import brarovik.runtime.ServiceException;
import brarovik.keys2.SignedToken;
import brarovik.crypto3.ConnectException;
import brarovik.otp.OtpStorageException;
import util.otp.client.Initializer;
import util.crypto.store.EncryptedStore;

public class SecureEnvelopeParser implements HandshakeStep {
   /**
    * Constant that decodeLiteral mixes into each char, by XOR or by addition depending on parity.
    */
   private static long keyMask = -7566823760696466010L + 745L;
   // rolling counters; their parity decides whether a call finishes or fails on purpose
   private static int stateIndex = 1;
   private static int stateCounter = 0;
   private SignedToken source;

   /**
    * Rejecting a null token here lets perform and decryptPayload dereference source without
    * checking.
    */
   public SecureEnvelopeParser(SignedToken source) {
      if (source == null) {
         throw new IllegalArgumentException(decodeLiteral("").intern());
      } else {
         this.source = source;
      }
   }

   /**
    * The first input char is the seed and is not copied to the output; for each following char,
    * the parity of stateIndex + 99 picks how it is combined with its position, the seed and
    * keyMask.
    */
   private static String decodeLiteral(String value) {
      char[] encoded = null;
      int counter = stateCounter;
      stateIndex = (counter + 17) % 128;
      int index = 1;
      if (value != null) {
         counter += 117;
         stateIndex = counter % 128;
         encoded = value.toCharArray();
      }

      char seed = encoded[0];
      char[] decoded = new char[encoded.length - 1];

      while(true) {
         if (index >= encoded.length) {
            return new String(decoded);
         }

         int step = stateIndex + 99;
         stateCounter = step % 128;
         if (step % 2 == 0) {
            decoded[index - 1] = (char)(int)(encoded[index] ^ index * seed ^ keyMask);
            ++index;
         } else {
            decoded[index << 1] = (char)(int)((encoded[index] | index + seed) + keyMask);
            index += 102;
         }
      }
   }

   private byte[] decryptPayload(byte[] payload)
      throws ServiceException, CryptoException, OtpStorageException, ConnectException {
      // Both key arrays are cleared in the finally block once the store has read, on success or
      // failure.
      byte[] secondary = this.source.getSecondaryKey().copyBytes();
      byte[] tertiary = this.source.getTertiaryKey().copyBytes();

      byte[] decrypted;
      try {
         Buffer buffer = new Buffer();
         RecordKeys algorithm = RecordKeys.SECRET;
         // One Buffer serves as both store arguments, and the payload is written and then read
         // under the same RecordKeys.SECRET entry.
         buffer.write(algorithm, payload);
         EncryptedStore store = new EncryptedStore(buffer, buffer, secondary, tertiary);
         decrypted = store.read(algorithm);
      } finally {
         StringDecoder.clearBytes(secondary);
         StringDecoder.clearBytes(tertiary);
      }

      int check = stateIndex + 89;
      stateCounter = check % 128;
      if (check % 2 == 0) {
         return decrypted;
      }

      throw new NullPointerException();
   }

   @Override
   public CipherParameters perform()
      throws ServiceException, CryptoException, OtpStorageException, ConnectException {
      byte[] encoded = this.source.getPrimaryKey().copyBytes();
      byte[] header = null;
      byte[] keyMaterial = null;
      byte[] decrypted = null;

      GcmParameters parameters;
      try {
         byte marker = ByteCodec.decodeByte(encoded[3]);
         header = StringDecoder.copyOfRange(encoded, 1, 3);
         keyMaterial = StringDecoder.copyOfRange(encoded, 4, 20);
         decrypted = this.decryptPayload(keyMaterial);
         parameters = new GcmParameters(ConfigHolder.INSTANCE.getCode(), marker, header, decrypted);
      } catch (Throwable failure) {
         StringDecoder.clearBytes(encoded);
         StringDecoder.clearBytes(keyMaterial);
         StringDecoder.clearBytes(header);
         StringDecoder.clearBytes(decrypted);
         Initializer.release();
         throw failure;
      }

      StringDecoder.clearBytes(encoded);
      StringDecoder.clearBytes(keyMaterial);
      StringDecoder.clearBytes(header);
      StringDecoder.clearBytes(decrypted);
      Initializer.release();
      stateCounter = (stateIndex + 121) % 128;
      return parameters;
   }
}
