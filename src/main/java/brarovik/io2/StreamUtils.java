/*
 * Static helpers that read an InputStream into an array, or copy it to an OutputStream or into
 * memory, looping until the stream reports its end; none of them closes or flushes a stream.
 */
package brarovik.io2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
  private static int BUFFER_SIZE = 0x1000;
  /**
   * Repeats read until length bytes have arrived or read returns -1, so the count returned is
   * below length only when the stream ended first.
   */
  public static int readFully(final InputStream input, final byte[] buffer, final int offset, final int length) throws IOException {
    int totalRead = 0;
    while( totalRead < length ) {
      final int nextRead = input.read(buffer, offset + totalRead, length - totalRead);
      if (nextRead < 0) {
        break;
      }
      totalRead += nextRead;
    }
    return totalRead;
  }
  /**
   * Copies in 4096-byte chunks until read returns -1.
   */
  public static void copyStream(final InputStream input, final OutputStream output) throws IOException {
    final byte[] buffer = new byte[BUFFER_SIZE];
    while(true) {
      final int count = input.read(buffer, 0, buffer.length);
      if (count < 0) {
        break;
      }
      output.write(buffer, 0, count);
    }
  }
  public static byte[] readAllBytes(final InputStream input) throws IOException {
    final ByteArrayOutputStream bos = new ByteArrayOutputStream();
    copyStream(input, bos);
    return bos.toByteArray();
  }
  public static int readBuffer(InputStream input, byte[] buffer) throws IOException {
    return readFully(input, buffer, 0, buffer.length);
  }
}
