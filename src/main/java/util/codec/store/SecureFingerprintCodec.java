/*
 * Builds a device fingerprint once, at construction, from a supplied fingerprint source. The
 * constructor rejects null, stores the source and runs initialize, which may first append an
 * encrypted identifier when SessionManager reports ready, then calls the inherited flushBuffer,
 * writeFingerprint and finishBuffer in that order and keeps the buffer's bytes as encodedData.
 * IOException from that path becomes OtpStorageException code 3100. Static counters and key fields
 * are shared by every instance.
 */
package util.codec.store;

import java.io.IOException;

import brarovik.cipher2.XteaChars;
import brarovik.exception.OtpStorageException;
import util.crypto.token.SessionManager;

public class SecureFingerprintCodec extends FingerprintCodec {

  public SecureFingerprintCodec() {
    super();
  }

  public SecureFingerprintCodec(com.welrotec.idp.mobile.core.devicefingerprint.a fingerprint)
      throws OtpStorageException {
    if (fingerprint == null) {
      throw new IllegalArgumentException(decodeText("").intern());
    }
    // The field must be set before initialize, because the inherited buffer steps read it.
    this.fingerprint = fingerprint;
    try {
      initialize();
    } catch (IOException e) {
      // OtpStorageException thrown inside initialize passes through unchanged; only IOException is
      // wrapped here.
      throw new OtpStorageException(3100,
          e, decodeText("").intern());
    }
  }

  private void initialize() throws IOException, OtpStorageException {
    int idx = cursorD + 5;
    cursorC = idx % 128;
    if (idx % 2 == 0) {
      try {
        ((Integer) Object.class.getMethod(decodeName(0, (byte) -1, 0), (Class<?>[]) null)
            .invoke(null, (Object[]) null)).intValue();
      } catch (Throwable e) {
        // Reflection wraps the invoked method's failure in InvocationTargetException, so its cause
        // is rethrown to surface the original exception.
        Throwable cause = e.getCause();
        throw rethrowUnchecked(cause != null ? cause : e);
      }
    }
    // Existing data skips the whole build, so initialize never appends to a buffer twice.
    if (encodedData != null) {
      idx = cursorD + 13;
      cursorC = idx % 128;
    } else {
      if (SessionManager.isReady()) {
        idx = cursorC + 51;
        cursorD = idx % 128;
        buffer.appendEncryptedId();
        if (idx % 2 != 0) {
          try {
            ((Integer) Object.class.getMethod(decodeName(0, (byte) -1, 0), (Class<?>[]) null)
                .invoke(null, (Object[]) null)).intValue();
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            throw rethrowUnchecked(cause != null ? cause : e);
          }
        }
      }

      // flushBuffer may add the device identifier, writeFingerprint the fingerprint bytes, and
      // finishBuffer may upload.
      flushBuffer();

      writeFingerprint();

      finishBuffer();

      // Read only after all three steps, so it holds everything they wrote.
      encodedData = buffer.getData();
      idx = cursorC + 51;
      cursorD = idx % 128;
    }
    idx = cursorD + 5;
    cursorC = idx % 128;
    if (idx % 2 == 0) {
      try {
        ((Integer) Object.class.getMethod(decodeName(0, (byte) -1, 0), (Class<?>[]) null)
            .invoke(null, (Object[]) null)).intValue();
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        throw rethrowUnchecked(cause != null ? cause : e);
      }
    }
  }

  private static int cursorD;

  private static int cursorC;

  private static byte[] keyBytes = null;

  private static int tableSize;

  private static char keyA;

  private static char keyB;

  private static char keyC;

  private static char keyD;

  static {
    initTables();
    cursorD = 0;
    cursorC = 1;
    keyA = '\u3127';
    keyB = '\u4b55';
    keyC = '\ubd56';
    keyD = '\u074a';
  }

  /**
   * Expects a non-null, even-length source, since each pass decrypts two characters together.
   */
  private static String decodeText(final String source) {
    int idx = cursorC + 109;
    cursorD = idx % 128;
    if (idx % 2 != 0) {
      // an odd counter ends in a division by zero
      int fault = 0 / 0;
    }

    char[] src = (source != null ? source.toCharArray() : null);
    char[] output = new char[src.length];
    char[] chunk = new char[2];
    for (int i = 0; i < src.length; i += 2) {
      idx = cursorD + 125;
      cursorC = idx % 128;
      chunk[0] = src[i];
      int j = i + 1;
      chunk[1] = src[j];
      XteaChars.decryptBlock(chunk, keyC, SecureFingerprintCodec.keyB, keyD, keyA);
      output[i] = chunk[0];
      output[j] = chunk[1];
    }
    // the first decoded character holds the length of the text
    int len = output[0];
    return new String(output, 1, len);
  }

  /**
   * Builds 4*salt+8 bytes, eight when salt is 0, as a running sum: each byte after the first adds
   * keyBytes[idx]+3, with idx advancing from attrib+5.
   */
  private static String decodeName(final int salt, final byte attrib, final int delta) {
    int idx = attrib + 4;
    int val = 104 - (delta << 0x1);
    int i = 0;
    final byte[] src = SecureFingerprintCodec.keyBytes;
    final byte[] out = new byte[4 * salt + 8];
    if (src == null) {
      val = out.length + idx + 3;
    }
    while (true) {
      idx += 1;
      out[i] = (byte) val;
      if (++i == out.length) {
        // With hibyte 0, each byte b becomes the char b&0xff.
        return new String(out, 0);
      }
      val += src[idx] + 3;
    }
  }

  /**
   * Called first in the static block so keyBytes exists before decodeName runs.
   */
  private static void initTables() {
    SecureFingerprintCodec.keyBytes = new byte[]{};
    SecureFingerprintCodec.tableSize = 110;
  }

  /**
   * Throws the given throwable without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown)
      throws T {
    // The unchecked cast is erased, so checked throwables escape undeclared; the return type lets
    // callers write throw rethrowUnchecked(...).
    throw (T) thrown;
  }

}
