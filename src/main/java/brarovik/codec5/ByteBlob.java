/*
 * Holds a private copy of a byte array so callers can wipe their original. Every copy, hash or
 * comparison works on fresh clones that are zeroed after use, so only the data field keeps the
 * bytes.
 */
package brarovik.codec5;

import java.util.Arrays;
import brarovik.secure.ByteSource;
import brarovik.secure.OtpValue;

/**
 * {@link ByteSource} that keeps its own copy of a byte array.
 */
public class ByteBlob implements ByteSource {
    public byte[] data = null;
    
    public ByteBlob(byte[] bArray, boolean wipe) {
        SecureArrays.requireAllNonNull(new Object[]{bArray});
        // Copy before the optional wipe; otherwise clearing the caller's array would also clear
        // this blob's bytes.
        data = bArray.clone();
        if (wipe) SecureArrays.clearBytes(bArray);
    }
    /**
     * Leaves data null, so it must be assigned before use because the other methods read it
     * directly.
     */
    public ByteBlob() {
    }
    
    @Override
    public ByteSource copySource() {
        return new ByteBlob(data, false);
    }

    @Override
    public byte[] copyBytes() {
        return data.clone();
    }

    @Override
    public void clear() {
        // Zeroes the held array in place; copies already handed out keep their bytes.
        SecureArrays.clearBytes(data);
    }

    @Override
    public int length() {
        return data.length;
    }

    @Override
    public brarovik.data.ByteSource clone() {
        return copySource();
    }

    @Override
    public int hashCode() {
        byte[] bArray = null;
        int result;
        try {
            bArray = copyBytes();
            result = 31 + Arrays.hashCode(bArray);
        } finally {
            // The temporary copy is wiped even when hashing throws.
            SecureArrays.clearBytes(bArray);
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ByteBlob other = (ByteBlob) obj;
        boolean result = false;
        byte[] a = null;
        byte[] b = null;
        try {
            a = this.copyBytes();
            b = other.copyBytes();
            result = Arrays.equals(a, b);
        } finally {
            SecureArrays.wipeAll(a, b);
        }
        return result;
    }

    @Override
    public OtpValue copyValue() {
        return copySource();
    }
}
