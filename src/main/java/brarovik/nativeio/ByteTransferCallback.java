/*
 * Native callback that copies the key and optional data out of native memory, picks a codec by
 * mode, and writes its encoded bytes to dataOut. sizeOut carries the buffer capacity in and the
 * required length out; a short buffer returns -102, a storage error -133, and success 0.
 */
package brarovik.nativeio;

import com.sun.jna.Pointer;

import brarovik.errors.OtpStorageException;
import brarovik.fingerprint.DeviceBinding;
import brarovik.fingerprint.FingerprintVerifier;
import brarovik.memory.ArrayUtils;

import util.memory2.NativeBridge;
import util.codec.store.FingerprintCodec;

public class ByteTransferCallback implements NativeBridge.Callbacks.NativeCallback {

  @Override
  @SuppressWarnings("PMD.NPathComplexity")
  public int callback(final Pointer pKey, final int keylen,
      final Pointer pData, final int dataLen, final Pointer dataOut,
      final Pointer sizeOut, final int mode, final int mobile) {
    final byte[] encoded = pKey.getByteArray(0L, keylen);
    byte[] out = null;
    if (pData != null && dataLen > 0) {
      out = pData.getByteArray(0L, dataLen);
    }
    // Any value other than 1 counts as mobile: 0 or 2 give true, and only 1 gives false.
    final boolean isMobile = mobile != 1;

    byte[] encodedBytes = null;
    try {
      final FingerprintCodec result;
      // Mode 1 builds a verifier; every other mode builds a binding.
      if (mode == 1) {
        result = new FingerprintVerifier(out, encoded, isMobile);
      } else {
        result = new DeviceBinding(out, encoded, isMobile);
      }
      encodedBytes = result.getEncodedData();
      final int fetchedLength = sizeOut.getInt(0L);
      sizeOut.setInt(0L, encodedBytes.length);
      if (fetchedLength < encodedBytes.length) {
        // Size query or buffer too small: the required length has been reported.
        return -102;
      }
      dataOut.write(0L, encodedBytes, 0, encodedBytes.length);
      return 0;
    } catch (final OtpStorageException ex) {
      return -133;
    } finally {
      // Wipes the encoded copy on every exit, including the short-buffer return.
      if (encodedBytes != null) {
        ArrayUtils.clear(encodedBytes);
      }
    }
  }
}
