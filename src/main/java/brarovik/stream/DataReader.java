package brarovik.stream;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads bytes and byte runs of an exact length from a stream.
 */
public class DataReader extends DataInputStream {

    public DataReader(InputStream in) {
        super(in);
    }

    public byte nextByte() throws IOException {
        return readByte();
    }

    public byte[] readBytes(int length) throws IOException {
        // A negative length throws NegativeArraySizeException; 0 gives an empty array.
        byte[] bytes = new byte[length];
        // Blocks until all length bytes are in; an early end throws EOFException.
        readFully(bytes);
        return bytes;
    }
}
