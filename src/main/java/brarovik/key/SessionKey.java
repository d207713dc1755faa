package brarovik.key;

import brarovik.cipher2.XteaChars;
import brarovik.digest.BytePacker;
import brarovik.digest.ResettableDigest;

/*
 * Digest that resets to the SHA-512 initial hash values and writes a 64-byte result.
 */
public class SessionKey extends Cursor2 {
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
   public void copyFrom(ResettableDigest p0)
   {
      copyState((SessionKey) p0);
      
      }

   @Override
   public ResettableDigest copy()
   {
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
   public int blockSize()
   {
      return 64;
      }

   @Override
   public int writeTo(byte[] p0, int p1) {
      prepare();
      BytePacker.putLong(word1, p0, p1);
      BytePacker.putLong(word2, p0, p1 + 8);
      BytePacker.putLong(word3, p0, p1 + 16);
      BytePacker.putLong(word4, p0, p1 + 24);
      BytePacker.putLong(word5, p0, p1 + 32);
      BytePacker.putLong(word6, p0, p1 + 40);
      BytePacker.putLong(word7, p0, p1 + 48);
      BytePacker.putLong(word8, p0, p1 + 56);
      initConstants();
      return 64;
      }

   @Override
   public String getName() {
      return decodeString("").intern();
      }

   @Override
   public void initConstants() {
      super.initConstants();
      word1 = 7640891576956012808L;
      word2 = -4942790177534073029L;
      word3 = 4354685564936845355L;
      word4 = -6534734903238641935L;
      word5 = 5840696475078001361L;
      word6 = -7276294671716946913L;
      word7 = 2270897969802886507L;
      word8 = 6620516959819538809L;
      }
}
