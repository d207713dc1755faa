package brarovik.buffer;

/**
 * 입력 바이트를 4바이트 버퍼에 모아 블록 단위로 처리하는 추상 클래스.
 */
public abstract class BlockBuffer implements BlockSizedSink {
  /** 지금까지 입력된 바이트 수 */
  private long byteCount;
  
  /** 블록 버퍼 */
  private byte[] buffer = new byte[4];
  
  /** 버퍼에 채워진 바이트 수 */
  private int bufferLength = 0;

  /**
   * Write the BlockBuffer
   */
  @Override
  public void write(byte[] block, int offset, int length) {
    // fill the current word.
    while ((bufferLength != 0) && (length > 0)) 
    {
      // Runs only while a partial word is pending and stops once writeByte flushes it, so the next
      // loop starts word-aligned.
      writeByte(block[offset]);
      offset++;
      length--;
    }

    // process whole words.
    while (length > buffer.length) {
      // Words are read straight from the caller's array; exactly 4 remaining bytes go through
      // writeByte instead, with the same result.
      processBlock(block, offset);
      offset += buffer.length;
      length -= buffer.length;
      byteCount += buffer.length;
    }

    // load in the remainder.
    while (length > 0) {
      writeByte(block[offset]);
      offset++;
      length--;
    }
    
  }

  public void finish() {
    // Taken before padding so the pad bytes are not counted; 5 bytes in gives 40.
    long bitLength = byteCount << 3;

    // add the pad bytes.
    writeByte((byte) 128);

    // At least one pad byte is always added; after 5 bytes, 0x80 and two zeros complete the second
    // word.
    while ((bufferLength != 0)) 
    {
      writeByte((byte) 0);
    }
    
    // adding in the raw, we do not want the padding.
    setBitLength(bitLength);

    processFinal();
  }

  /**
   * Write BlockBuffer per byte
   * @param byteValue value
   */
  public void writeByte(byte byteValue) {
    buffer[bufferLength++] = byteValue;
    // add and process.
    if (bufferLength == buffer.length) {
      processBlock(buffer, 0);
      bufferLength = 0;
    }
    byteCount++;
  }

  /**
   * BlockBuffer 초기화
   */
  @Override
  public void reset() {
    byteCount = 0;
    bufferLength = 0;
    for (int i = 0; i < buffer.length; i++) {
      buffer[i] = 0;
    }
  }

  @Override
  public int blockSize() {
    return 64;
  }

  /**
   * Buffer가 쌓이면 처리 작업을 수행하는 메소드.
   * 
   * @param block Block
   * @param offset Block에서 데이터를 읽을 위치
   */
  public abstract void processBlock(byte[] block, int offset);

  public abstract void processFinal();

  /**
   * update bit count
   *        update the bit count.
   * @param bitCount bitCount
   */
  public abstract void setBitLength(long bitCount);
}
