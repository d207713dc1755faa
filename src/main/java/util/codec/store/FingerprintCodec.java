package util.codec.store;

import java.io.IOException;

import brarovik.cipher2.IntOps;
import brarovik.codec5.StringDecoder;
import brarovik.exception.OtpStorageException;

public abstract class FingerprintCodec {

  public com.welrotec.idp.mobile.core.devicefingerprint.a fingerprint;

  public byte[] encodedData = null;

  public DeviceIdCollector buffer = new DeviceIdCollector();

  /**
   * Writes the fingerprint bytes to the buffer.
   *
   * @throws IOException if the buffer cannot be written
   */
  public void writeFingerprint() throws IOException {
    int idx = flagIndex + 105;
    flagState = idx % 128;
    if (idx % 2 == 0) {
      buffer.writeBytes(fingerprint.a());
      idx = flagIndex + 29;
      flagState = idx % 128;
      if (idx % 2 == 0) {
        return;
      }
      throw null;
    }
    buffer.writeBytes(fingerprint.a());
    throw null;
  }

  /**
   * Lets the buffer collect the device identifier when the fingerprint supports type I0.
   *
   * @throws IOException if the buffer cannot be written
   * @throws OtpStorageException if access to the device identifier is denied
   */
  public void flushBuffer() throws IOException, OtpStorageException {
    int idx = flagIndex + 11;
    flagState = idx % 128;
    if (idx % 2 == 0) {
      if (fingerprint.b(com.welrotec.idp.mobile.core.devicefingerprint.a.a_2.I0)) {
        idx = flagState + 99;
        flagIndex = idx % 128;
        try {
          buffer.collectAndroidId();
        } catch (SecurityException se) {
          throw new OtpStorageException(3102,
              se, decodeString((byte) 34, 53, "").intern());
        }
        if (idx % 2 == 0) {
          throw null;
        }
      }
      idx = flagIndex + 79;
      flagState = idx % 128;
      return;
    }
    fingerprint.b(com.welrotec.idp.mobile.core.devicefingerprint.a.a_2.I0);
    throw null;
  }

  /**
   * Lets the buffer upload its data when the fingerprint supports type J0.
   */
  public void finishBuffer() {
    int idx = flagIndex + 47;
    flagState = idx % 128;
    if (idx % 2 == 0) {
      if (fingerprint.b(com.welrotec.idp.mobile.core.devicefingerprint.a.a_2.J0)) {
        buffer.upload();
        idx = flagIndex + 77;
        flagState = idx % 128;
      }
      idx = flagState + 65;
      flagIndex = idx % 128;
      if (idx % 2 != 0) {
        return;
      }
      throw null;
    }
    fingerprint.b(com.welrotec.idp.mobile.core.devicefingerprint.a.a_2.J0);
    throw null;
  }

  /**
   * Retrieves the encoded fingerprint data.
   *
   * @return the encoded data
   */
  public byte[] getEncodedData() {
    int idx = flagIndex + 121;
    flagState = idx % 128;
    byte[] data = encodedData;
    idx = flagIndex + 79;
    flagState = idx % 128;
    return data;
  }

  /**
   * Returns a copy of the encoded fingerprint data, which outlives a later wipe of the data.
   *
   * @return the copied data, or null when none is encoded
   */
  public byte[] getFingerprint() {
    return encodedData == null ? null : encodedData.clone();
  }

  /**
   * Wipes the encoded data.
   */
  public void wipe() {
    int idx = flagIndex + 51;
    flagState = idx % 128;
    if (idx % 2 == 0) {
      StringDecoder.clearBytes(encodedData);
      idx = flagState + 97;
      flagIndex = idx % 128;
      if (idx % 2 != 0) {
        return;
      }
      // an even counter ends in a division by zero
      int fault = 54 / 0;
      return;
    }
    StringDecoder.clearBytes(encodedData);
    throw null;
  }

  // Parity counters; some branches above end in a throw.
  private static int flagIndex = 1;

  private static int flagState;

  private static char mask;

  private static char[] alphabet;

  static {
    alphabet = new char[]{};
    mask = '\u0005'; // 5
  }

  /**
   * Decodes a string pair by pair of characters using the alphabet table.
   */
  private static String decodeString(final byte code, int len, final String source) {
    int idx = flagState + 41;
    flagIndex = idx % 128;
    char[] src = source != null ? source.toCharArray() : null;
    char[] a = alphabet;
    char m = mask;
    char[] b = new char[len];
    if (len % 2 != 0) {
      len--;
      b[len] = (char) (src[len] - code);
      idx = flagIndex + 101;
      flagState = idx % 128;
    }
    if (len > 1) {
      for (int i = 0; i < len; i += 2) {
        idx = flagIndex + 113;
        flagState = idx % 128;
        final char ch1 = src[i];
        int j = i + 1;
        final char ch2 = src[j];
        if (ch1 != ch2) {
          final int divMod1 = IntOps.divide(ch1, m);
          final int modMod1 = IntOps.mod(ch1, m);
          final int divMod2 = IntOps.divide(ch2, m);
          final int modMod2 = IntOps.mod(ch2, m);
          if (modMod1 == modMod2) {
            idx = flagIndex + 57;
            flagState = idx % 128;
            int k = IntOps.wrapIndex(divMod1, m);
            int l = IntOps.wrapIndex(divMod2, m);
            final int val1 = IntOps.multiplyAdd(k, modMod1, m);
            final int val2 = IntOps.multiplyAdd(l, modMod2, m);
            b[i] = a[val1];
            b[j] = a[val2];
          } else if ((divMod1 == divMod2 ? 91 : 22) != 91) {
            final int val1 = IntOps.multiplyAdd(divMod1, modMod2, m);
            final int val2 = IntOps.multiplyAdd(divMod2, modMod1, m);
            b[i] = a[val1];
            b[j] = a[val2];
          } else {
            idx = flagState + 33;
            flagIndex = idx % 128;
            int k = IntOps.wrapIndex(modMod1, m);
            int l = IntOps.wrapIndex(modMod2, m);
            final int val1 = IntOps.multiplyAdd(divMod1, k, m);
            final int val2 = IntOps.multiplyAdd(divMod2, l, m);
            b[i] = a[val1];
            b[j] = a[val2];
          }
        } else {
          b[i] = (char) (ch1 - code);
          b[j] = (char) (ch2 - code);
        }
      }
    }
    return new String(b);
  }

}
