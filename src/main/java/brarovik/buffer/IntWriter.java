/*
 * Writes an int as four big-endian bytes into an array.
 */
package brarovik.buffer;

/**
 * int 값을 빅엔디언 4바이트로 기록합니다.
 */
public final class IntWriter {

  /**
   * For 0x01020304 this stores the bytes 1, 2, 3, 4 from offset onward.
   */
  public static void putInt(int value, byte[] buffer, int offset) {
    buffer[offset] = (byte) (value >>> 24);
    buffer[offset + 1] = (byte) (value >>> 16);
    buffer[offset + 2] = (byte) (value >>> 8);
    buffer[offset + 3] = (byte) value;
  }
}
