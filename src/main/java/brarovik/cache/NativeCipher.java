/*
 * Acts as a single entry point for the update, processPart and doFinal phases of a native cipher
 * call. Each method builds a new native call object, passes the caller's context pointers, cipher
 * id, flags and buffers to it through setters, and then calls invoke. Afterwards the returned
 * output and metadata are copied back into the caller's arrays starting at index 0, and the
 * returned byte array is handed to StringDecoder.clearBytes. An IOException turns into the result
 * code -100. All three methods also advance the static counter and savedCounter values, which feed
 * into each other.
 */
package brarovik.cache;

import com.sun.jna.Pointer;

import java.io.IOException;

import brarovik.codec5.StringDecoder;

import util.idp.lib.nativebind.NativeDoFinalCall;
import util.idp.lib.nativebind.NativeProcessPartCall;
import util.idp.lib.nativebind.NativeUpdateCall;

public class NativeCipher {

   // rolling counters stepped on every call; some odd values make a call fail on purpose
   private static int counter = 1;

   /**
    * The second rolling value. Each method reads one of counter or savedCounter and writes the
    * other, reducing it with % 128.
    */
   private static int savedCounter = 0;
   /**
    * Created eagerly during class initialization, before the static block below runs. The
    * constructor is private, so no other class can create a second instance.
    */
   public static NativeCipher instance = new NativeCipher();

   static {
      final int current = counter;
      final int low = current & 0x37;
      final int doubled = (current ^ 0x37 | low) << 1;
      final int negated = -((current | 0x37) & ~low);
      final int next = (doubled & negated) + (negated | doubled);
      savedCounter = next % 128;
      if (next % 2 != 0) {
         throw null;
      }
   }

   private NativeCipher() {}

   /**
    * @return the native result code, or -100 if the native call failed with an IOException
    */
   public int update(final Pointer cipherCtxPtr, final Pointer cipherFuncsPtr, final Pointer cipherImplCtxPtr, final int cipherId, final int cipherFlags, final int cipherMode, final byte[] key, final int keyLen, final byte[] adata, final int adataOffset, final int adataLen, final int tagLen, final byte[] ctxIv, final int ctxIvLen, final int cipherInLen, final byte[] clearInput, final int outputStorageOffset, final byte[] outputStorage, final int outputStorageLen, final int cipherByteCount, final int cipherBlockSize, final byte[] output, final int[] outputMetadata) {
      // This outer try passes every Throwable, checked exceptions included, to rethrow, so they
      // leave the method without a throws clause. Only an IOException from the inner block is
      // turned into -100.
      try {
         int result;
         try {
            // A new call object is made for each invocation, and invoke is called only after every
            // setter has run.
            final NativeUpdateCall nativeCipherUpdate = new NativeUpdateCall();
            nativeCipherUpdate.setCipherCtx(cipherCtxPtr);
            nativeCipherUpdate.setCipherFuncs(cipherFuncsPtr);
            nativeCipherUpdate.setCipherImplCtx(cipherImplCtxPtr);
            nativeCipherUpdate.setCipherId(cipherId);
            nativeCipherUpdate.setCipherFlags(cipherFlags);
            nativeCipherUpdate.setCipherMode(cipherMode);
            nativeCipherUpdate.setKey(key);
            nativeCipherUpdate.setKeyLen(keyLen);
            nativeCipherUpdate.setAdata(adata);
            nativeCipherUpdate.setAdataOffset(adataOffset);
            nativeCipherUpdate.setAdataLen(adataLen);
            nativeCipherUpdate.setTagLen(tagLen);
            // When the IV array is null, a pointer object is built by reflection from a long 0 and
            // passed through setIvPointer instead of setIv.
            if (ctxIv == null) {
               Pointer ivPointer;
               try {
                  final Object[] args = {0L};
                  ivPointer = (Pointer) Class.forName("")
                        .getDeclaredConstructor(long.class).newInstance(args);
               } catch (Throwable t) {
                  // Reflection wraps failures from the constructor, so the cause is rethrown when
                  // there is one, which exposes the underlying exception instead of its wrapper.
                  final Throwable cause = t.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw t;
               }
               nativeCipherUpdate.setIvPointer(ivPointer);
               final int current = savedCounter;
               final int mixed = current ^ 0x43;
               final int doubled = (current & 0x43 | mixed) << 1;
               final int negated = -mixed;
               final int next = (doubled & negated) + (doubled | negated);
               counter = next % 128;
            } else {
               nativeCipherUpdate.setIv(ctxIv);
               final int current = savedCounter;
               final int step = ((current | 0x20) << 1) - (current ^ 0x20);
               final int next = ((step | 0xffffffff) << 1) - ~step;
               counter = next % 128;
            }
            // Both branches lead here, so ctxIvLen is passed even when ctxIv is null.
            nativeCipherUpdate.setIvLen(ctxIvLen);
            nativeCipherUpdate.setInputLen(cipherInLen);
            nativeCipherUpdate.setInput(clearInput);
            nativeCipherUpdate.setOutputStorageOffset(outputStorageOffset);
            nativeCipherUpdate.setOutputStorage(outputStorage);
            nativeCipherUpdate.setOutputStorageLen(outputStorageLen);
            nativeCipherUpdate.setByteCount(cipherByteCount);
            nativeCipherUpdate.setBlockSize(cipherBlockSize);
            nativeCipherUpdate.setOutput(output);
            nativeCipherUpdate.setMetadata(outputMetadata);

            result = nativeCipherUpdate.invoke();

            // Output is copied from index 0, not from outputStorageOffset. The output array must
            // be at least as long as the returned array, or arraycopy throws
            // ArrayIndexOutOfBoundsException.
            final byte[] rtnBytes = nativeCipherUpdate.getOutput();
            System.arraycopy(rtnBytes, 0, output, 0, rtnBytes.length);
            // This runs only after arraycopy, so output already holds the bytes before the
            // returned array goes to clearBytes.
            StringDecoder.clearBytes(rtnBytes);

            final int[] intRtnMetaData = nativeCipherUpdate.getMetadata();
            // outputMetadata must likewise be at least as long as the returned metadata.
            System.arraycopy(intRtnMetaData, 0, outputMetadata, 0, intRtnMetaData.length);
         } catch (IOException e) {
            final int next = savedCounter + 52 - 1;
            counter = next % 128;
            // -100 is the failure code that all three methods use.
            return -100;
         }
         final int current = counter;
         final int step = (current & 0x1e) + (current | 0x1e);
         final int next = (step & ~0) + (step | 0xffffffff);
         savedCounter = next % 128;
         final int following = savedCounter + 52 - 1;
         counter = following % 128;
         return result;
      } catch (Throwable undeclared) {
         // rethrow never returns. The throw keyword is there only to satisfy the compiler's
         // reachability check.
         throw rethrow(undeclared);
      }
   }

   /**
    * Processes one chunk of input through the native call. The returned bytes go into
    * outputStorage and the metadata into outputMetadata, both starting at index 0, so each array
    * must be large enough to hold them.
    */
   public int processPart(final Pointer cipherCtxPtr, final Pointer cipherFuncsPtr, final Pointer cipherImplCtxPtr, final int cipherId, final int cipherFlags, final byte[] input, final int inputLen, final byte[] outputStorage, final int[] outputMetadata) {
      int result;
      try {
         final NativeProcessPartCall nativeCipherProcessPart = new NativeProcessPartCall();
         nativeCipherProcessPart.setCipherCtx(cipherCtxPtr);
         nativeCipherProcessPart.setCipherFuncs(cipherFuncsPtr);
         nativeCipherProcessPart.setCipherImplCtx(cipherImplCtxPtr);
         nativeCipherProcessPart.setCipherId(cipherId);
         nativeCipherProcessPart.setCipherFlags(cipherFlags);
         nativeCipherProcessPart.setInput(input);
         nativeCipherProcessPart.setInputLen(inputLen);
         nativeCipherProcessPart.setOutputStorage(outputStorage);
         nativeCipherProcessPart.setMetadata(outputMetadata);

         result = nativeCipherProcessPart.invoke();

         final byte[] rtnBytes = nativeCipherProcessPart.getOutput();
         System.arraycopy(rtnBytes, 0, outputStorage, 0, rtnBytes.length);
         StringDecoder.clearBytes(rtnBytes);

         final int[] intRtnMetaData = nativeCipherProcessPart.getMetadata();
         System.arraycopy(intRtnMetaData, 0, outputMetadata, 0, intRtnMetaData.length);

         final int current = counter;
         final int low = current & 0x1d;
         final int next = low + (current ^ 0x1d | low);
         savedCounter = next % 128;
      } catch (final IOException ie) {
         // Unlike update, this method still reaches the counter step below after an IOException
         // before it returns.
         result = -100;
      }
      final int current = savedCounter;
      final int mixed = current ^ 0x7d;
      final int doubled = (current & 0x7d | mixed) << 1;
      final int negated = -mixed;
      final int next = (doubled ^ negated) + ((doubled & negated) << 1);
      counter = next % 128;
      return result;
   }

   /**
    * The final phase takes no input, only the storage and metadata arrays that receive the
    * remaining output. It copies results and handles IOException the same way processPart does.
    */
   public int doFinal(final Pointer cipherCtxPtr, final Pointer cipherFuncsPtr, final Pointer cipherImplCtxPtr, final int cipherId, final int cipherFlags, final byte[] outputStorage, final int[] outputMetadata) {
      int result;
      try {
         final NativeDoFinalCall nativeCipherDoFinal = new NativeDoFinalCall();
         nativeCipherDoFinal.setCipherCtx(cipherCtxPtr);
         nativeCipherDoFinal.setCipherFuncs(cipherFuncsPtr);
         nativeCipherDoFinal.setCipherImplCtx(cipherImplCtxPtr);
         nativeCipherDoFinal.setCipherId(cipherId);
         nativeCipherDoFinal.setCipherFlags(cipherFlags);
         nativeCipherDoFinal.setOutputStorage(outputStorage);
         nativeCipherDoFinal.setMetadata(outputMetadata);

         result = nativeCipherDoFinal.invoke();

         final byte[] rtnBytes = nativeCipherDoFinal.getOutput();
         System.arraycopy(rtnBytes, 0, outputStorage, 0, rtnBytes.length);
         StringDecoder.clearBytes(rtnBytes);

         final int[] intRtnMetaData = nativeCipherDoFinal.getMetadata();
         System.arraycopy(intRtnMetaData, 0, outputMetadata, 0, intRtnMetaData.length);

         final int current = counter;
         final int next = (current & ~0x15 | ~current & 0x15) - ~-(-((current & 0x15) << 1)) - 1;
         savedCounter = next % 128;
      } catch (final IOException ie) {
         result = -100;
      }
      final int current = counter;
      final int low = current & 0x73;
      final int rest = (current | 0x73) & ~low;
      final int carry = low << 1;
      final int next = ((rest | carry) << 1) - (rest ^ carry);
      savedCounter = next % 128;
      if (next % 2 != 0) {
         // odd counter values fail on purpose
         final int trap = 96 / 0;
      }
      return result;
   }

   /**
    * T is inferred as RuntimeException at the call site, and erasure makes the cast unchecked, so
    * any Throwable, checked or not, is thrown unchanged.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
