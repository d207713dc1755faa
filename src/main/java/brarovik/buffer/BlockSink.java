package brarovik.buffer;

/**
 * Receives bytes through write; BlockSizedSink adds a fixed block size.
 */
public interface BlockSink {
  /**
   * 업스트림 데이터가 들어옵니다.
   */
  public void write(byte[] block, int offset, int length);
  
  public int read(byte[] buffer, int offset);
  
  /**
   * 설명 문자열을 반환합니다.
   */
  public String describe();
  
  
  public void reset();
  
  
  public int size();
  
}
