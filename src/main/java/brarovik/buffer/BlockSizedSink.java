/*
 * Extends the block sink contract with a query for the block size.
 */
package brarovik.buffer;

public interface BlockSizedSink extends BlockSink {

  public int blockSize();
}
