package brarovik.session2;

import com.sun.jna.Pointer;

import java.io.IOException;

import util.nativelib.NativeBufferPool;

/** Hands the native buffers to a NativeBufferPool and copies its int results back into {@code ints}.
 *  Returns -100 when the pool reports an I/O failure.
 */
public class PointerBridge {
  public static PointerBridge INSTANCE = new PointerBridge();

  public int fetchInto(Pointer outId, Pointer outLock, Pointer outInfo, byte[] blob, byte[] label, int[] ints) {
    int rc;
    try {
      final NativeBufferPool bufs = new NativeBufferPool();
      bufs.setInputPointer(outId);
      bufs.setDataPointer(outLock);
      bufs.setTablePointer(outInfo);
      bufs.writeIndexBytes(blob);
      bufs.writeBytes(label);
      bufs.writeInts(ints);
      rc = bufs.readOffsetValue();
      final int[] result = bufs.readInts();
      System.arraycopy(result, 0, ints, 0, result.length);
    } catch (IOException ex) {
      return -100;
    }
    return rc;
  }
}
