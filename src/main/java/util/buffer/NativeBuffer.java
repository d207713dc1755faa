/*
 * Holds a byte buffer and an int in JNA native memory and passes a native library a chain of
 * encoded addresses that lead to them, then reads back an int the library writes. writeBytes and
 * allocate put the bytes at offset 100 of a padded block, store a pointer to them in a second
 * block, and store an encoded copy of that block's address in a third. storeInt puts the int at
 * offset 68 of its own padded block and encodes that address. readInt needs both chains, builds a
 * result block, makes the native call and reads the int at offset 78. Each block is replaced on
 * reuse and freed by close, which finalize also calls.
 */
package util.buffer;

import com.sun.jna.Memory;
import com.sun.jna.Native;

import java.io.IOException;

/**
 * Keeps data in JNA native memory blocks and passes their encoded addresses to a native library.
 */
public class NativeBuffer {
    /**
     * Memory subclass used for every native block in this class; its dispose only delegates to
     * Memory.
     */
    public class NativeRegion extends Memory {
    	private static int marker;
    	private static byte[] data = null;
    	static {
    		data = new byte[] {  };
    		marker = 202;
    	}
    	private static String decodeText(short startShift, int lengthShift, byte indexShift) {
    		int length = 8;
    		length -= lengthShift * 3;
    		int index = 3;
    		index -= indexShift * 2;
    		byte[] table = data;
    		int value = 104;
    		value -= startShift * 2;
    		byte[] out = new byte[length];
    		length--;
    		int i = 0;
    		if (table == null)
    			value = length + index + 3;
    		while (true) {
    			index++;
    			out[i] = (byte) value;
    			if (i == length)
    				return new String(out, 0);
    			byte delta = table[index];
    			i++;
    			value = (value + delta) + 3;
    		}
    	}

    	public NativeRegion(long size) {
            super(size);
        }

        @Override
        public void dispose() {
            super.dispose();
    	}
        
    }
    /**
     * Byte count from the last allocate, used by readBytes as the read length.
     */
    private int bufferLength = 0;

    private NativeRegion dataBlock = null;
    private NativeRegion dataPointer = null;

    private NativeRegion pointerBlock = null;
    
    public static String decodedText;
    
    /**
     * Padding and offsets used by allocate, storeInt and readInt: a data block is its payload size
     * plus the bias, and its payload starts at the matching offset.
     */
    private static int sizeBias = 135;
    private static int ptrOffset = 100;
    private static int intSizeBias = 81;
    private static int pointerOffset = 78;
    private static int longOffset = 68;
    private static int ptrSize = 131;
    private static long xorKey;
    static {
        // initKey must run before decodeString, because decodeString mixes xorKey into every char.
        initKey();
    	NativeBuffer.decodedText = new String(decodeString("").intern());
    }
    
    /**
     * The three release methods together free all eight blocks. Each nulls its fields in a
     * finally, so a second close, such as the one finalize makes, finds nothing left to free.
     */
    public void close() {
    	releaseBlocks();
    	releaseIntAndKey();
    	releaseAddressBlocks();
    }
    
    public void releaseIntAndKey() {
    	if (intBlock != null) {
    		try {
    			intBlock.dispose();
			} finally {
				intBlock = null;
			}
    	}
    	if (keyBlock != null) {
    		try {
    			keyBlock.dispose();
			} finally {
				keyBlock = null;
			}
    	}
    }
    
    @Override
    public void finalize() {
    	close();
    }

    /**
     * Reads exactly bufferLength bytes from offset 100. For allocate(10) the block is 145 bytes,
     * and this reads 100..109.
     */
    public byte[] readBytes() throws IOException {
        if (dataBlock == null)
            throw new IOException(decodeString("").intern());
        byte[] arr = new byte[this.bufferLength];
        dataBlock.read(0L + ptrOffset, arr, 0, this.bufferLength);
        return arr;
    }

    /**
     * An empty array still calls allocate(0), which gives a 135-byte block with nothing written.
     */
    public void writeBytes(byte[] value) throws IOException {
        this.allocate(value.length);
        dataBlock.write(0L + ptrOffset, value, 0, value.length);
    }

    /**
     * Frees and rebuilds all three data blocks in order. The pointer in dataPointer and the
     * encoded address in pointerBlock are taken from the new blocks, so they must be rebuilt after
     * dataBlock.
     */
    public void allocate(int length) {
        bufferLength = length;
        if (dataBlock != null) {
            try {
                dataBlock.dispose();
            } finally {
                dataBlock = null;
            }
        }
        // The payload size plus 135 leaves room for the data at offset 100 and 35 spare bytes
        // after the payload.
        this.dataBlock = new NativeRegion(length * Native.getNativeSize(byte.class) + sizeBias);
        if (this.dataPointer != null) {
            try {
                dataPointer.dispose();
            } finally {
                dataPointer = null;
            }
        }
        dataPointer = new NativeRegion(Native.getNativeSize(long.class));
        // dataPointer holds the address of the payload (block base + 100), not the block base.
        Object dataAddress = newPointer(nativeValue(dataBlock) + ptrOffset);
        setPointer(dataPointer, dataAddress);
        if (this.pointerBlock != null) {
            try {
                pointerBlock.dispose();
            } finally {
                pointerBlock = null;
            }
        }
        // pointerBlock holds the encoded address of dataPointer, which completes the chain
        // pointerBlock → dataPointer → payload.
        pointerBlock = allocateAt(nativeValue(dataPointer));
    }
    
    public void releaseBlocks() {
        if (dataBlock != null) {
            try {
                dataBlock.dispose();
            } finally {
                dataBlock = null;
            }
        }
        if (dataPointer != null) {
            try {
                dataPointer.dispose();
            } finally {
                dataPointer = null;
            }
        }
        if (pointerBlock != null) {
            try {
                pointerBlock.dispose();
            } finally {
                pointerBlock = null;
            }
        }
    }
    
    private NativeRegion keyBlock = null;

    private NativeRegion countBlock = null;

    private NativeRegion longBlock = null;

    private NativeRegion addressBlock = null;

    private NativeRegion intBlock = null;

    /**
     * The block is 4 + 81 = 85 bytes on a 4-byte int platform, and the value goes at offset 68.
     * keyBlock then holds the encoded address of that int, not of the block base.
     */
    public void storeInt(int i) {
        if (this.intBlock != null) {
            try {
                intBlock.dispose();
            } finally {
                intBlock = null;
            }
        }
        this.intBlock = new NativeRegion(Native.getNativeSize(int.class) * 1 + intSizeBias);
        intBlock.setInt(0L + longOffset, i);
        if (this.keyBlock != null) {
            try {
                keyBlock.dispose();
            } finally {
                keyBlock = null;
            }
        }
        keyBlock = wrapPointer(nativeValue(intBlock) + longOffset);
    }

    /**
     * Needs allocate (or writeBytes) and storeInt to have been called first; otherwise it throws
     * IOException.
     */
    public int readInt() throws IOException {
        if (this.pointerBlock != null) {
            if (keyBlock != null) {
                if (this.countBlock != null) {
                    try {
                        countBlock.dispose();
                    } finally {
                        countBlock = null;
                    }
                }
                // The result block is 4 + 131 bytes, and the native side reaches offset 78 through
                // longBlock.
                countBlock = new NativeRegion(Native.getNativeSize(int.class) * 1 + ptrSize);
                if (this.longBlock != null) {
                    try {
                        longBlock.dispose();
                    } finally {
                        longBlock = null;
                    }
                }
                longBlock = new NativeRegion(Native.getNativeSize(long.class) * 1);
                long ca = nativeValue(countBlock);
                Object pa = newPointer(ca + pointerOffset);
                setPointer(longBlock, pa);
                if (this.addressBlock != null) {
                    try {
                        addressBlock.dispose();
                    } finally {
                        addressBlock = null;
                    }
                }
                // addressBlock holds longBlock's address XOR-masked, so the chain is addressBlock
                // → longBlock → countBlock + 78.
                this.addressBlock = wrapAddress(nativeValue(longBlock));
                IdpLibE.INSTANCE._9XBTrgUgELHKkK4vZEdjVXA8vNMh8GCmH(addressBlock, pointerBlock, keyBlock);
                // The int at offset 78 is read after the call returns, so it is whatever the
                // native call left there.
                int ret = countBlock.getInt(0 | pointerOffset);
                return ret;
            }
        }
        throw new IOException(decodeString("").intern());
    }

    // Splits the address into bytes, masks each byte with a rolling key and stores the packed result in a new block.
    private NativeRegion allocateAt(long imgPtr) {
        int key = 1162563259;
        NativeRegion block = new NativeRegion( 1 * Native.getNativeSize(long.class) );
        byte[] buffer = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        for (int x=0; x<Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); x++) {
            buffer[x] = (byte) ((imgPtr & (0xFFL << (x * 8))) >> x * 8);
        }
        for (int x=0; x<Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); x++) {
        	// The complement is taken from the unmasked byte, so each later key depends on the
        	// address bytes already processed. Decoding must rebuild the keys from the recovered
        	// bytes in the same order.
        	int inverted = ~(buffer[x] & 0xFF);
        	buffer[x] = (byte) (buffer[x] ^ (byte) (key & 0xFF));
        	int bits = Native.getNativeSize(int.class) * 8;
        	int shift = x % bits;
        	// The key shifted left by x, ORed with the key shifted right by 31 − x, then
        	// multiplied by the complement. At x = 0 this is key | (key >>> 31), times ~byte0.
        	key = ((key << shift) | (key >>> (bits - 1 - shift))) * inverted;
        }
        long active = 0;
        for (int x=0; x<Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); x++) {
        	// The masked bytes are reassembled in the same little-endian order they were split in.
        	active |= (long) (buffer[x] & 0xFF) << (x * 8);
        }
        block.setLong(0, active);
        return block;
    }

    private	NativeRegion wrapAddress(long addr) {
        NativeRegion block = new NativeRegion( 1 * Native.getNativeSize(long.class) );
        // The constant is a positive 32-bit value, so only the low 32 bits of the address change;
        // the high bits pass through unchanged.
        block.setLong(0, addr ^ 0x339960cbL);
        return block;
    }

    // Same encoding as allocateAt, started from a different key.
    private NativeRegion wrapPointer(long pointerAddr) {
        int key = 240574774;
        NativeRegion block = new NativeRegion( 1 * Native.getNativeSize(long.class) );
        byte[] buffer = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        for (int x=0; x<Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); x++) {
        	buffer[x] = (byte) ((pointerAddr & (0xFFL << (x * 8))) >> x * 8);
        }
        for (int x=0; x<Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); x++) {
        	int inverted = ~(buffer[x] & 0xFF);
        	buffer[x] = (byte) (buffer[x] ^ (byte) (key & 0xFF));
        	int bits = Native.getNativeSize(int.class) * 8;
        	int shift = x % bits;
        	key = ((key << shift) | (key >>> (bits - 1 - shift))) * inverted;
        }
        long active = 0;
        for (int x=0; x<Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); x++) {
        	active |= (long)(((byte) buffer[x]) & 0xFF) << (x * 8);
        }
        block.setLong(0, active);
        return block;
    }
    
    public void releaseAddressBlocks() {
    	if (countBlock != null) {
    		try {
    			countBlock.dispose();
    		} finally {
    			countBlock = null;
    		}
        }
        if (longBlock != null) {
        	try {
        		longBlock.dispose();
        	} finally {
        		longBlock = null;
        	}
        }
        if (addressBlock != null) {
        	try {
        		addressBlock.dispose();
        	} finally {
        		addressBlock = null;
        	}
        }

    }

	public static void initKey() {
		xorKey = 594650643131606571L;
	}
	
    /**
     * The first char is a prefix. Each later char at position i is XORed with the low 16 bits of i
     * * prefix ^ xorKey, so the result is one char shorter than the input.
     */
    private static String decodeString(String src) {
    	Object src2 = src;
    	if (src != null) {
    		src2 = src.toCharArray();
    	}
    	char[] _src = (char[]) src2;
    	char prefix = _src[0];
    	char[] _key = new char[_src.length - 1];
    	for (int i = 1; i < _src.length; i++) {
    		char _ks = (char) (i * prefix ^ xorKey);
        	char _ss = _src[i];
        	_key[i-1] = (char) (_ss ^ _ks);
    	}
    	return new String(_key);
    }

    // Reads the native address of a region by reflection.
    private static long nativeValue(NativeRegion region) {
        try {
            // Failures come out of reflection wrapped, so the underlying cause is rethrown when
            // there is one.
            return (Long) Class.forName("").getMethod("nativeValue", Class.forName("")).invoke(null, region);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            throw sneakyThrow(cause != null ? cause : e);
        }
    }

    // Creates a pointer object for the given address by reflection.
    private static Object newPointer(long address) {
        try {
            return Class.forName("").getDeclaredConstructor(long.class).newInstance(address);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            throw sneakyThrow(cause != null ? cause : e);
        }
    }

    // Stores the pointer object at offset 0 of the region by reflection.
    private static void setPointer(NativeRegion region, Object pointer) {
        try {
            NativeRegion.class.getMethod("setPointer", long.class, Class.forName("")).invoke(region, 0L, pointer);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            throw sneakyThrow(cause != null ? cause : e);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
