/*
 * Byte stream abstraction: read, write, available count, flush and a text description.
 */
package brarovik.io;

public interface Channel {

    int read(byte[] buffer, int length);

    void write(byte[] buffer, int offset, int length);

    int available();

    void flush();

    String describe();
}
