/*
 * Extends Bouncy Castle's LongDigest, which does the 64-bit word processing, and adds the starting
 * chaining values, the output size and state copying. reset loads the eight H words after the base
 * class clears its buffers. doFinal pads the input, writes H1 to H8 big-endian and resets, so the
 * same object can hash a new message. copy and reset(Memoable) snapshot and restore a running
 * hash.
 */
package brarovik.key;

import brarovik.cipher2.XteaChars;
import org.bouncycastle.crypto.CryptoServiceProperties;
import org.bouncycastle.crypto.constraints.DefaultServiceProperties;
import org.bouncycastle.crypto.digests.LongDigest;
import org.bouncycastle.util.Memoable;
import org.bouncycastle.util.Pack;

/*
 * Digest that resets to the SHA-512 initial hash values and writes a 64-byte result.
 */
public class SessionKey extends LongDigest {
   private static char keyWord4 = '\u9b07';
   private static char keyWord2 = '\u01c5';
   private static char keyWord1 = '\ucc00';
   private static char keyWord3 = '\uefd6';

   // Decodes an obfuscated string literal; the first decoded char holds the length.
   private static String decodeString(String encoded) {
      char[] input = encoded != null ? encoded.toCharArray() : null;
      char[] output = new char[input.length];
      char[] pair = new char[2];
      int index = 0;
      // Input is taken two chars at a time, so it must have even length. Each pair is decrypted in
      // place with the four key words before being copied out.
      while (index < input.length) {
         pair[0] = input[index];
         pair[1] = input[index + 1];
         XteaChars.decrypt(pair, keyWord1, keyWord2, keyWord3, keyWord4);
         output[index] = pair[0];
         output[index + 1] = pair[1];
         index += 2;
      }
      char length = output[0];
      return new String(output, 1, length);
   }

   @Override
   public void reset(Memoable p0)
   {
      // The cast means only another SessionKey can be restored from; copyIn takes its buffers,
      // counters and H words.
      copyIn((SessionKey) p0);
      
      }

   @Override
   public Memoable copy()
   {
      // The copy constructor duplicates the running state, so the copy can be finished without
      // disturbing this one.
      SessionKey _this = new SessionKey(this);
      return _this;
      }

   public SessionKey(SessionKey p0) {
      super(p0);
      
      }

   public SessionKey() {
      super();
      }

   @Override
   public int getDigestSize()
   {
      // 64 bytes matches the eight 8-byte words written by doFinal.
      return 64;
      }

   @Override
   public int doFinal(byte[] p0, int p1) {
      // finish pads the message and processes the last block, leaving the result in H1 to H8.
      finish();
      Pack.longToBigEndian(H1, p0, p1);
      Pack.longToBigEndian(H2, p0, p1 + 8);
      Pack.longToBigEndian(H3, p0, p1 + 16);
      Pack.longToBigEndian(H4, p0, p1 + 24);
      Pack.longToBigEndian(H5, p0, p1 + 32);
      Pack.longToBigEndian(H6, p0, p1 + 40);
      Pack.longToBigEndian(H7, p0, p1 + 48);
      Pack.longToBigEndian(H8, p0, p1 + 56);
      // Resets after output, so a second doFinal with no new input hashes an empty message.
      reset();
      return 64;
      }

   @Override
   public String getAlgorithmName() {
      return decodeString("").intern();
      }

   @Override
   public void reset() {
      // The base reset clears the pending bytes, word buffer and counters; the chaining values are
      // set here.
      super.reset();
      H1 = 7640891576956012808L;
      H2 = -4942790177534073029L;
      H3 = 4354685564936845355L;
      H4 = -6534734903238641935L;
      H5 = 5840696475078001361L;
      H6 = -7276294671716946913L;
      H7 = 2270897969802886507L;
      H8 = 6620516959819538809L;
      }

   @Override
   public byte[] getEncodedState() {
      byte[] encoded = new byte[getEncodedStateSize()];
      // populateState fills the array in the base class's layout, sized by getEncodedStateSize.
      populateState(encoded);
      return encoded;
   }

   @Override
   protected CryptoServiceProperties cryptoServiceProperties() {
      // Named by class: getAlgorithmName() reads a hidden string, and this runs inside the constructor.
      return new DefaultServiceProperties(getClass().getName(), 256, null, purpose);
   }
}
