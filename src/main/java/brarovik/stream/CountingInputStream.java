package brarovik.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that counts the bytes read or skipped from it.
 */
public class CountingInputStream extends FilterInputStream {
    private long count;

    public CountingInputStream(InputStream in) {
        super(in);
    }

    public long getCount() {
        return count;
    }

    /** The position in the stream: the number of bytes read so far. */
    public long getPosition() {
        // The same value as getCount, covering reads and skips.
        return count;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b >= 0) {
            count++;
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // FilterInputStream.read(byte[]) calls this method, so those reads are counted here too.
        int n = super.read(buffer, offset, length);
        // -1 at end of stream and 0 add nothing.
        if (n > 0) {
            count += n;
        }
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = super.skip(n);
        // Counts what was actually skipped, which can be less than n.
        count += skipped;
        return skipped;
    }
}
