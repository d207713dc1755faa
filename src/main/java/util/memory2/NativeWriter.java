/*
 * Builds groups of JNA native memory blocks from Java data and hands them to NativeBridge in a
 * single call. Most groups have a data block with extra padding, a long-sized block holding a
 * pointer to a fixed offset inside that data, and a third block holding the pointer block's
 * address, either XOR-masked with a constant or mixed byte by byte with a rolling key. The int
 * group is different: its third block holds the int's own address. The allocate and write methods
 * dispose of any previous group and build a new one. readInt needs the string, raw, store and int
 * groups to exist; it builds the result group, passes the five third blocks to the bridge and
 * reads an int back. The static readCounter and callCounter are stepped modulo 128 almost
 * everywhere, and their parity decides whether a method continues, returns or throws.
 */
package util.memory2;

import com.sun.jna.Memory;
import com.sun.jna.Native;

import java.io.IOException;
import java.nio.charset.Charset;

import natives.NativeBridge;
import brarovik.cipher2.BitPermuter;

/**
 * Keeps native buffers for the native bridge and fills them with strings, raw
 * bytes and ints.
 */
public class NativeWriter {

	/** key of the string decoder */
	private static long cipherKey;

	/** counter mixed on every call; its parity guards the branches */
	private static int readCounter = 1;

	/**
	 * Assigned once, in the static block, as a new String copy of the interned result of decode.
	 */
	public static String name;

	private static int offsetA;
	private static int offsetB;
	private static int offsetC;
	private static int offsetD;
	private static int offsetE;
	private static int offsetF;
	private static int offsetG;
	private static int offsetH;
	private static int offsetJ;
	private static int offsetI;

	/** counter mixed on every call; its parity guards the branches */
	private static int callCounter;

	/** capacity of the string buffer */
	private int capacity = 0;
	/** raw string buffer */
	private NativeBlock bufferA = null;
	/** block holding a pointer into the string buffer */
	private NativeBlock bufferB = null;
	/** masked address of the string pointer block */
	private NativeBlock bufferC = null;

	/** capacity of the raw byte buffer */
	private int rawLength = 0;
	/** raw byte buffer */
	private NativeBlock bufferD = null;
	/** block holding a pointer into the raw byte buffer */
	private NativeBlock bufferE = null;
	/** masked address of the raw byte pointer block */
	private NativeBlock bufferF = null;

	/** capacity of the byte store */
	private int length = 0;
	/** byte store */
	private NativeBlock storeA = null;
	/** block holding a pointer into the byte store */
	private NativeBlock storeB = null;
	/** encoded address of the store pointer block */
	private NativeBlock storeC = null;

	/** integer buffer */
	private NativeBlock bufferG = null;
	/** encoded address inside the integer buffer */
	private NativeBlock bufferH = null;

	/** result buffer */
	private NativeBlock bufferI = null;
	/** block holding a pointer into the result buffer */
	private NativeBlock bufferJ = null;
	/** masked address of the result pointer block */
	private NativeBlock bufferK = null;

	static {
		// initKey must run before decode, because decode reads cipherKey. callCounter is still 0
		// here, so decode computes step = 0 + 63 = 63, which is odd, and takes its decoding branch
		// instead of throwing.
		initKey();
		name = new String(decode("").intern());
		offsetA = 129;
		offsetB = 74;
		offsetC = 131;
		offsetD = 78;
		offsetE = 125;
		offsetF = 96;
		offsetG = 125;
		offsetH = 96;
		offsetJ = 105;
		offsetI = 86;
		// decode has already overwritten readCounter, so the starting callCounter depends on what
		// decode left there and not only on the initial value of 1.
		int step = readCounter + 106 - 1;
		callCounter = step % 128;
	}

	/**
	 * Gets the char array, runs it through BitPermuter.permute with cipherKey, then XORs every
	 * char from index 4 onward with one of the first four chars (index pos % 4) and with the low
	 * 16 bits of (pos - 4) * cipherKey. It returns everything after those four chars, so the
	 * result is four chars shorter than its input.
	 */
	private static String decode(String value) {
		Object source = value;
		int counter = callCounter;
		int step = counter + 63;
		readCounter = step % 128;
		// step is callCounter + 63. Only an odd step decodes; an even step throws
		// NullPointerException. readCounter is updated before the test either way.
		if (step % 2 != 0) {
			if (value != null) {
				counter += 85;
				readCounter = counter % 128;
				source = value.toCharArray();
			}
			char[] chars = (char[]) source;
			char[] plain = BitPermuter.permute(cipherKey, chars);
			// The loop starts at 4 because the first four chars are not output themselves. They
			// serve only as a repeating XOR prefix: pos 4 uses plain[0], pos 5 uses plain[1], pos
			// 8 uses plain[0] again.
			int pos = 4;
			while (pos < plain.length) {
				int base = readCounter;
				callCounter = (base + 103) % 128;
				// The cast to char keeps only the low 16 bits of the long product (pos - 4) *
				// cipherKey. At pos 4 that product is 0, so only the prefix char is XORed in.
				plain[pos] = (char) (int) (plain[pos] ^ plain[pos % 4] ^ (pos - 4) * cipherKey);
				pos++;
				callCounter = (base + 113) % 128;
			}
			return new String(plain, 4, plain.length - 4);
		}
		throw new NullPointerException();
	}

	/**
	 * Stores the XOR-masked address in a new long-sized block.
	 */
	private NativeBlock allocFlag(long address) {
		// The masked address is written as a long at offset 0 through a reflective call to setLong
		// on the new block.
		try {
			Class<Long> longType = long.class;
			NativeBlock block = new NativeBlock(Native.getNativeSize(longType) * 1);
			// XOR with a fixed constant. Applying the same XOR again restores the address. For
			// example, 0x1000 becomes 0x73a1fb35.
			long masked = address ^ 0x73a1eb35L;
			try {
				Object[] args = new Object[2];
				args[1] = masked;
				args[0] = 0L;
				NativeBlock.class.getMethod("setLong", longType, longType).invoke(block, args);
			} catch (Throwable e) {
				// Reflection wraps exceptions thrown by the target method; unwrapping the cause
				// lets the original exception reach the caller instead of the wrapper.
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			int counter = callCounter;
			int shared = counter & 9;
			// (c & 9) + ((c ^ 9) | (c & 9)) equals (c & 9) + (c | 9), which is c + 9. So the block
			// is returned when callCounter + 9 is odd, and otherwise NullPointerException is
			// thrown.
			int step = shared + (counter ^ 9 | shared);
			readCounter = step % 128;
			if (step % 2 != 0) {
				return block;
			}
			throw new NullPointerException();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Stores the address, byte-wise mixed with a rolling key, in a new
	 * long-sized block.
	 */
	private NativeBlock allocBytes(long address) {
		// Splits the address into its native-size bytes, least significant first. Each byte is
		// XORed with the low byte of a key, and the key is updated from the original byte. The
		// masked bytes are then joined back into a long and stored at offset 0 of a new long-sized
		// block.
		try {
			// Starting value of the rolling key. Decoding the stored value requires the same start
			// value and the same update sequence.
			int key = 666401216;
			Class<Long> longType = long.class;
			NativeBlock block = new NativeBlock(Native.getNativeSize(longType) * 1);
			// With JNA sizes of 8 for long and 1 for byte, the array holds 8 bytes, one per byte
			// of the address.
			byte[] bytes = new byte[Native.getNativeSize(longType) / Native.getNativeSize(byte.class)];
			int counter = callCounter;
			int high = counter | 0xd;
			int doubled = high << 1;
			int negated = -(~(counter & 0xd) & high);
			int step = (doubled & negated) + (negated | doubled);
			readCounter = step % 128;
			int index = 0;
			// split the address into single bytes
			while (index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
				counter = callCounter;
				step = counter + 37;
				readCounter = step % 128;
				int shift = index * 8;
				// Byte index i takes bits 8i to 8i+7. For example, address 0x1234 yields bytes[0]
				// = 0x34, bytes[1] = 0x12 and zeros after that.
				bytes[index] = (byte) (int) ((255L << shift & address) >> shift);
				index++;
				int low = counter & 0x31;
				int rest = (counter | 0x31) & ~low;
				int twice = low << 1;
				step = (rest ^ twice) + ((rest & twice) << 1);
				readCounter = step % 128;
			}
			counter = callCounter;
			step = (counter ^ 0x3f) + ((counter & 0x3f) << 1);
			readCounter = step % 128;
			int pos = 0;
			// XOR every byte with the rolling key
			while (pos < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
				counter = readCounter;
				step = (counter & 0x65) + (counter | 0x65);
				callCounter = step % 128;
				// The unmasked byte value (0 to 255) is captured before it is overwritten, because
				// the key update below needs the original value.
				int unsigned = bytes[pos] & 0xff;
				byte current = bytes[pos];
				byte keyByte = (byte) (key & 0xff);
				// keptCurrent reduces to current & ~keyByte and keptKey to keyByte & ~current.
				// Their union is current ^ keyByte, so the next line XORs the byte with the low
				// key byte.
				int keptCurrent = (keyByte & 0 | ~keyByte & ~0) & current;
				int keptKey = (current | 0xffffffff) & ~(current & ~0) & keyByte;
				bytes[pos] = (byte) (keptKey & keptCurrent | keptCurrent ^ keptKey);
				Class<Integer> intType = int.class;
				// With p = pos % 32, the new key is (key << p | key >>> (31 - p)) multiplied by
				// ~unsigned. Each later mask byte therefore depends on every earlier original
				// byte. At pos 0 this is (key | key >>> 31) * ~b0.
				int left = key << pos % (Native.getNativeSize(intType) * 8);
				int right = key >>> Native.getNativeSize(intType) * 8 - 1 - pos % (Native.getNativeSize(intType) * 8);
				int both = left & right;
				int either = (right | left) & ~both;
				key = (either & both | either ^ both) * ((~unsigned & ~0 | unsigned & 0) & ~0 | unsigned & 0);
				// Advances pos by one. Tracing pos = 0: cleared is 0, flipped is -100 and sum is
				// -100; then bits is 4, others is -7 and carry is 8, giving pos = -7 + 8 = 1.
				int cleared = pos & ~0x63;
				int flipped = -(-(pos ^ 0xffffff9c | cleared));
				int sum = (cleared ^ flipped) + ((flipped & cleared) << 1);
				int bits = sum & 0x65;
				int others = ~bits & (sum | 0x65);
				int carry = bits << 1;
				pos = (carry | others) + (others & carry);
				counter = callCounter;
				int shared = counter & 0x5d;
				step = ((counter ^ 0x5d | shared) << 1) - ((counter | 0x5d) & ~shared);
				readCounter = step % 128;
			}
			counter = readCounter;
			int common = counter & 0x65;
			int merged = counter ^ 0x65 | common;
			step = (common & merged) + (merged | common);
			callCounter = step % 128;
			long value = 0L;
			int bytePos = 0;
			// join the bytes again
			while (bytePos < Native.getNativeSize(longType) / Native.getNativeSize(byte.class)) {
				counter = readCounter;
				int shared = counter & 0x51;
				step = shared - ~(counter ^ 0x51 | shared) - 1;
				callCounter = step % 128;
				// Even branch: the masked byte is ORed back into its little-endian position, and
				// bytePos moves on by one (+2 then -1).
				if (step % 2 == 0) {
					value |= (long) (bytes[bytePos] & 0xff) << bytePos * 8;
					bytePos += 2;
					bytePos--;
					continue;
				}
				byte current = bytes[bytePos];
				int masked = ~(current & ~0) & (current | 0xffffffff) & 0x347c;
				int kept = current & ~0x347c;
				value += (long) (kept & masked | masked ^ kept) << (bytePos >> 37);
				int raised = ((bytePos ^ 0xffffffd6 | bytePos & ~0x29) << 1) - ~-(~bytePos & ~0x29 | bytePos & 0x29) - 1;
				int doubledSum = (raised ^ 0x69 | raised & 0x69) << 1;
				int negatedDiff = -(0x69 & ~raised | raised & ~0x69);
				bytePos = ((doubledSum | negatedDiff) << 1) - (negatedDiff ^ doubledSum);
			}
			// Stores the mixed long at offset 0 and unwraps reflective failures, as allocFlag
			// does.
			try {
				Object[] args = new Object[2];
				args[1] = value;
				args[0] = 0L;
				NativeBlock.class.getMethod("setLong", longType, longType).invoke(block, args);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			counter = callCounter;
			step = ((counter | 0x67) << 1) - (counter ^ 0x67);
			readCounter = step % 128;
			return block;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Stores the XOR-masked address in a new long-sized block.
	 */
	private NativeBlock allocIndex(long address) {
		// Stores the address XORed with its own constant at offset 0. Unlike allocFlag and
		// allocTail, it returns without a parity test: the final step is callCounter + 13.
		try {
			Class<Long> longType = long.class;
			NativeBlock block = new NativeBlock(Native.getNativeSize(longType) * 1);
			long masked = address ^ 0x307e7b3cL;
			try {
				Object[] args = new Object[2];
				args[1] = masked;
				args[0] = 0L;
				NativeBlock.class.getMethod("setLong", longType, longType).invoke(block, args);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			int counter = callCounter;
			// ((c | 13) << 1) - (c ^ 13) equals c + 13, because (a | b) * 2 - (a ^ b) = a + b.
			int step = ((counter | 0xd) << 1) - (counter ^ 0xd);
			readCounter = step % 128;
			return block;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Stores the address, byte-wise mixed with a rolling key, in a new
	 * long-sized block.
	 */
	private NativeBlock allocLong(long address) {
		// Same rolling-key byte mixing as allocBytes, but with a different start key. The block it
		// fills is stored in bufferH by writeInt.
		try {
			int key = 1086947980;
			Class<Long> longType = long.class;
			NativeBlock block = new NativeBlock(Native.getNativeSize(longType) * 1);
			byte[] bytes = new byte[Native.getNativeSize(longType) / Native.getNativeSize(byte.class)];
			// callCounter becomes readCounter + 67, reduced modulo 128.
			int step = readCounter + 68 - 1;
			callCounter = step % 128;
			int index = 0;
			// split the address into single bytes
			while (index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
				int counter = callCounter;
				int doubled = (counter | 0x4b) << 1;
				int negated = -(counter ^ 0x4b);
				step = ((doubled | negated) << 1) - (doubled ^ negated);
				readCounter = step % 128;
				if (step % 2 == 0) {
					bytes[index] = (byte) (int) (address % (255L >> index * 32) >> index / 43);
					int raised = (index | 0x11) << 1;
					int lowered = -(index ^ 0x11);
					int sum = ((raised | lowered) << 1) - (lowered ^ raised);
					int shifted = (sum ^ 0x42) + ((sum & 0x42) << 1);
					index = (shifted & ~0) + (shifted | 0xffffffff);
				} else {
					// Odd branch: the same little-endian split as in allocBytes.
					int shift = index * 8;
					bytes[index] = (byte) (int) ((255L << shift & address) >> shift);
					int low = index & 1;
					// low + ((index ^ 1) | low) is (index & 1) + (index | 1), which is index + 1.
					index = low - ~(index ^ 1 | low) - 1;
				}
				step = (counter & 0x27) + (counter | 0x27);
				readCounter = step % 128;
			}
			int counter = readCounter;
			int shared = counter & 0x6f;
			step = ((counter | 0x6f) & ~shared) - ~(shared << 1) - 1;
			callCounter = step % 128;
			int pos = 0;
			// XOR every byte with the rolling key
			while (pos < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
				counter = readCounter;
				step = ((counter | 0x59) << 1) - ~-(counter ^ 0x59) - 1;
				callCounter = step % 128;
				int unsigned = bytes[pos] & 0xff;
				byte current = bytes[pos];
				byte keyByte = (byte) (key & 0xff);
				// (current | keyByte) & ~(current & keyByte) is current ^ keyByte.
				bytes[pos] = (byte) ((current | keyByte) & ~(current & keyByte));
				Class<Integer> intType = int.class;
				int left = key << pos % (Native.getNativeSize(intType) * 8);
				int topBit = Native.getNativeSize(intType) * 8 - 1;
				int negatedShift = -(pos % (Native.getNativeSize(intType) * 8));
				// The shift amount reduces to topBit + negatedShift, that is 31 - p, matching the
				// key update in allocBytes.
				int right = key >>> ((topBit | negatedShift) << 1) - (negatedShift ^ topBit);
				int both = left & right;
				int either = (right | left) & ~both;
				// The multiplier simplifies to ~unsigned, the complement of the original byte.
				key = (either & both | either ^ both) * ((unsigned | 0xffffffff) & ~(unsigned & ~0) & ~0 | unsigned & 0);
				int low = pos & 1;
				// ((pos | 1) << 1) - (pos ^ 1) equals pos + 1.
				pos = ((pos ^ 1 | low) << 1) - ((pos | 1) & ~low);
				counter = readCounter;
				int doubled = (counter | 0x1d) << 1;
				int negated = -(counter ^ 0x1d);
				step = (doubled ^ negated) + ((negated & doubled) << 1);
				callCounter = step % 128;
			}
			counter = readCounter;
			shared = counter & 7;
			step = ((counter | 7) & ~shared) + (shared << 1);
			callCounter = step % 128;
			int bytePos = 0;
			long value = 0L;
			// join the bytes again
			while (bytePos < Native.getNativeSize(longType) / Native.getNativeSize(byte.class)) {
				counter = readCounter;
				int common = counter & 0x1b;
				int merged = -(-(counter ^ 0x1b | common));
				step = ((common | merged) << 1) - (merged ^ common);
				int next = step % 128;
				callCounter = next;
				// Rebuilds the long, least significant byte first. bytePos then advances by one:
				// (rest & low) * 2 + (low ^ rest) is low + rest.
				value |= (long) (bytes[bytePos] & 0xff) << bytePos * 8;
				int low = bytePos & 1;
				int rest = bytePos ^ 1 | low;
				bytePos = ((rest & low) << 1) + (low ^ rest);
				int bits = next & 0x5d;
				int others = (next | 0x5d) & ~bits;
				int carry = bits << 1;
				step = (others ^ carry) + ((others & carry) << 1);
				readCounter = step % 128;
			}
			try {
				Object[] args = new Object[2];
				args[1] = value;
				args[0] = 0L;
				NativeBlock.class.getMethod("setLong", longType, longType).invoke(block, args);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			counter = readCounter;
			shared = counter & 0xf;
			step = ((counter | 0xf) & ~shared) + (shared << 1);
			callCounter = step % 128;
			// Returns the block only when readCounter + 15 is even; otherwise throws
			// NullPointerException after the block has been written.
			if (step % 2 == 0) {
				return block;
			}
			throw new NullPointerException();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Stores the XOR-masked address in a new long-sized block.
	 */
	private NativeBlock allocTail(long address) {
		// Stores the address XORed with a third constant. The result fills bufferF for the raw
		// byte group.
		try {
			Class<Long> longType = long.class;
			NativeBlock block = new NativeBlock(Native.getNativeSize(longType) * 1);
			long masked = address ^ 0x649509c6L;
			try {
				Object[] args = new Object[2];
				args[1] = masked;
				args[0] = 0L;
				NativeBlock.class.getMethod("setLong", longType, longType).invoke(block, args);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			int counter = callCounter;
			int shared = counter & 0x39;
			// ((c | 0x39) & ~shared) + (shared << 1) is (c ^ 0x39) + 2 * (c & 0x39), which is c +
			// 57. The block is returned when that is odd.
			int step = ((counter | 0x39) & ~shared) + (shared << 1);
			readCounter = step % 128;
			if (step % 2 != 0) {
				return block;
			}
			throw new NullPointerException();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Lets the native bridge process the prepared buffers and reads the int
	 * result.
	 * 
	 * @return int
	 * @throws IOException
	 *             if a needed buffer was not prepared
	 */
	public int readInt() throws IOException {
		// The path through the method runs as follows. Check that all four input groups exist.
		// Replace the result block (bufferI) with a new one of 4 + offsetJ = 109 bytes. Store a
		// pointer at offset 0 of a new bufferJ. Put bufferJ's XOR-masked address in bufferK. Pass
		// bufferK, bufferC, bufferF, storeC and bufferH to the bridge in that order. Finally read
		// the int at offsetI of bufferI.
		try {
			int step = callCounter + 34 - 0 - 1;
			int counter = step % 128;
			readCounter = counter;
			// step is callCounter + 33. An even step skips straight to the NullPointerException at
			// the end.
			if (step % 2 != 0) {
				// Preconditions: bufferC (from allocateBuffers or writeEncoded), bufferF (from
				// resize or writeBytes), storeC (from allocateStore or writeRaw) and bufferH (from
				// writeInt) must all be set. If any one is missing, control falls through to the
				// IOException below.
				if (bufferC != null && bufferF != null) {
					step = counter + 106 - 1;
					callCounter = step % 128;
					if (step % 2 != 0) {
						throw new NullPointerException();
					}
					if (storeC != null) {
						step = counter + 11 - 1 - 1;
						callCounter = step % 128;
						if (step % 2 != 0) {
							throw new NullPointerException();
						}
						if (bufferH != null) {
							counter += 89;
							int next = counter % 128;
							callCounter = next;
							// Any earlier result block is disposed and the field nulled before
							// reallocation, so repeated readInt calls do not leave the old block
							// behind.
							NativeBlock result = this.bufferI;
							if (result != null) {
								step = (next & ~0xd | ~next & 0xd) + ((next & 0xd) << 1);
								readCounter = step % 128;
								try {
									result.dispose();
								} finally {
									this.bufferI = null;
								}
								int prev = callCounter;
								int both = prev & 0x79;
								int either = prev | 0x79;
								step = (both & either) + (either | both);
								readCounter = step % 128;
							}
							int intSize = Native.getNativeSize(int.class) * 1;
							int offset = offsetJ;
							int common = intSize & offset;
							int rest = (intSize | offset) & ~common;
							int carry = common << 1;
							// The (rest ^ carry) + ((rest & carry) << 1) form adds intSize and
							// offsetJ, giving 4 + 105 = 109 bytes.
							this.bufferI = new NativeBlock((rest ^ carry) + ((rest & carry) << 1));
							NativeBlock pointerBlock = this.bufferJ;
							if (pointerBlock != null) {
								int prev = readCounter;
								int diff = prev ^ 0x2b;
								int doubled = (prev & 0x2b | diff) << 1;
								int negated = -diff;
								step = ((doubled | negated) << 1) - (doubled ^ negated);
								callCounter = step % 128;
								// The parity flag is taken before dispose and tested after the
								// finally block. bufferJ is therefore nulled even when the method
								// then throws.
								int flag = step % 2 != 0 ? 1 : 0;
								try {
									pointerBlock.dispose();
								} finally {
									this.bufferJ = null;
								}
								if (flag == 1) {
									throw new NullPointerException();
								}
							}
							Class<Long> longType = long.class;
							NativeBlock target = this.bufferJ = new NativeBlock(Native.getNativeSize(longType) * 1);
							NativeBlock source = this.bufferI;
							long address;
							try {
								Object[] args = { source };
								// A static nativeValue method, found reflectively, is called with
								// the block. The long it returns is used as the block's base
								// address.
								address = (Long) Class.forName("")
										.getMethod("nativeValue", Class.forName("")).invoke(null, args);
							} catch (Throwable e) {
								Throwable cause = e.getCause();
								if (cause != null) {
									throw cause;
								}
								throw e;
							}
							// The pointer aims offsetI (86) bytes past bufferI's base. This is the
							// same position the final getInt reads.
							long pointerValue = address + offsetI;
							Object pointer;
							try {
								Object[] args = { pointerValue };
								// Builds the pointer object through a constructor that takes one
								// long, then stores it at offset 0 of bufferJ with setPointer.
								pointer = Class.forName("").getDeclaredConstructor(longType).newInstance(args);
							} catch (Throwable e) {
								Throwable cause = e.getCause();
								if (cause != null) {
									throw cause;
								}
								throw e;
							}
							try {
								Object[] args = new Object[2];
								args[1] = pointer;
								args[0] = 0L;
								NativeBlock.class.getMethod("setPointer", longType, Class.forName("")).invoke(target, args);
							} catch (Throwable e) {
								Throwable cause = e.getCause();
								if (cause != null) {
									throw cause;
								}
								throw e;
							}
							NativeBlock index = this.bufferK;
							if (index != null) {
								int prev = readCounter;
								int sum = ((prev | 0x2c) << 1) - (prev ^ 0x2c);
								step = ~sum + ((sum & ~0) << 1);
								callCounter = step % 128;
								try {
									index.dispose();
								} finally {
									this.bufferK = null;
								}
								prev = callCounter;
								sum = (prev ^ 0x4c) + ((prev & 0x4c) << 1);
								step = (sum & ~0) + (sum | 0xffffffff);
								readCounter = step % 128;
							}
							NativeBlock pointerSource = this.bufferJ;
							long pointerAddress;
							try {
								Object[] args = { pointerSource };
								pointerAddress = (Long) Class.forName("")
										.getMethod("nativeValue", Class.forName("")).invoke(null, args);
							} catch (Throwable e) {
								Throwable cause = e.getCause();
								if (cause != null) {
									throw cause;
								}
								throw e;
							}
							// bufferK holds bufferJ's address XORed by allocIndex. The old bufferK
							// is disposed just above, before this replacement.
							NativeBlock indexBlock = this.bufferK = allocIndex(pointerAddress);
							// The argument order (result, string, raw, store, int) is fixed; the
							// five blocks are passed as they are.
							NativeBridge._NoGu4tgQuPidc9uopBhKYjVKsx4xxxEBZ(indexBlock, bufferC, bufferF, storeC, bufferH);
							NativeBlock output = this.bufferI;
							long readOffset = offsetI;
							int value;
							try {
								Object[] args = { readOffset };
								// Reads the int at offset 86 of bufferI, after the bridge call has
								// returned.
								value = (Integer) NativeBlock.class.getMethod("getInt", longType).invoke(output, args);
							} catch (Throwable e) {
								Throwable cause = e.getCause();
								if (cause != null) {
									throw cause;
								}
								throw e;
							}
							int prev = readCounter;
							int shared = prev & 0x6b;
							rest = (prev | 0x6b) & ~shared;
							int doubledShared = -(-(shared << 1));
							step = (rest & doubledShared) + (rest | doubledShared);
							callCounter = step % 128;
							// Returns the value when readCounter + 107 is even; otherwise throws
							// NullPointerException.
							if (step % 2 == 0) {
								return value;
							}
							throw new NullPointerException();
						}
					}
				}
				// Reached whenever one of the four required blocks is null. The exception message
				// comes from decode.
				throw new IOException(decode("").intern());
			}
			throw new NullPointerException();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Releases the raw byte buffers
	 */
	public void releaseBuffers() {
		// Disposes the raw data block, its pointer block and its masked-address block, in that
		// order. dispose is called directly on each field, so all three must be set. A null field
		// throws NullPointerException, and the finally block still nulls it.
		int step = (callCounter & 0x10) + (callCounter | 0x10) - 1;
		readCounter = step % 128;
		try {
			bufferD.dispose();
		} finally {
			bufferD = null;
		}
		int counter = callCounter;
		step = (counter ^ 0x53) - ~-(-((counter & 0x53) << 1)) - 1;
		int next = step % 128;
		readCounter = next;
		int toggled = next & ~0x55 | ~next & 0x55;
		int carry = -(-((next & 0x55) << 1));
		step = (toggled ^ carry) + ((carry & toggled) << 1);
		callCounter = step % 128;
		try {
			bufferE.dispose();
		} finally {
			bufferE = null;
		}
		counter = callCounter;
		step = (counter ^ 0x4b) + ((counter & 0x4b) << 1);
		next = step % 128;
		readCounter = next;
		toggled = next ^ 0x2f;
		carry = -(-((next & 0x2f) << 1));
		step = ((toggled | carry) << 1) - (carry ^ toggled);
		callCounter = step % 128;
		// The flag is read before bufferF is disposed. When step is odd, ArithmeticException is
		// thrown only after bufferF has been freed and nulled.
		int flag = step % 2 != 0 ? 0 : 1;
		try {
			bufferF.dispose();
		} finally {
			bufferF = null;
		}
		if (flag != 1) {
			throw new ArithmeticException("/ by zero");
		}
		counter = readCounter;
		int shared = counter & 0x69;
		int merged = -(-(counter ^ 0x69 | shared));
		step = (shared & merged) + (merged | shared);
		callCounter = step % 128;
	}

	/**
	 * Allocates the raw byte buffer and its pointer blocks
	 * 
	 * @param size
	 *            raw byte buffer capacity
	 */
	public void resize(int size) {
		// Records the size in rawLength, then replaces the raw group. The group is bufferD of size
		// + 131 bytes, bufferE holding a pointer to bufferD + 78, and bufferF holding bufferE's
		// address masked by allocTail. Any existing block is disposed before its replacement is
		// made.
		try {
			int counter = readCounter;
			int step = (counter & 0x2a) + (counter | 0x2a) - 0 - 1;
			callCounter = step % 128;
			this.rawLength = size;
			NativeBlock raw = this.bufferD;
			if (raw != null) {
				step = (counter & 0x4b) + (counter | 0x4b);
				callCounter = step % 128;
				// If callCounter's parity yields 14, the old bufferD is still disposed and nulled
				// first, then NullPointerException is thrown before any new block is allocated.
				int flag = step % 2 != 0 ? 14 : 63;
				try {
					raw.dispose();
				} finally {
					this.bufferD = null;
				}
				if (flag == 14) {
					throw new NullPointerException();
				}
			}
			int byteCount = Native.getNativeSize(byte.class) * size;
			int offset = -(-offsetC);
			int incremented = -((offset | 0xffffffff) & ~(offset & ~0));
			// incremented works out to 132, and the expression is byteCount + 132 - 1. For size 10
			// that gives 141 bytes, and the data later fills bytes 78 to 87.
			this.bufferD = new NativeBlock((byteCount ^ incremented) + ((incremented & byteCount) << 1) - 0 - 1);
			NativeBlock pointerBlock = this.bufferE;
			if (pointerBlock != null) {
				int prev = callCounter;
				int doubled = (prev ^ 0x77 | prev & 0x77) << 1;
				int negated = -(~prev & 0x77 | prev & ~0x77);
				step = (doubled ^ negated) + ((negated & doubled) << 1);
				readCounter = step % 128;
				int flag = step % 2 == 0 ? 1 : 0;
				try {
					pointerBlock.dispose();
				} finally {
					this.bufferE = null;
				}
				if (flag != 0) {
					throw new NullPointerException();
				}
				prev = callCounter;
				step = (prev ^ 0x61) + ((prev & 0x61) << 1);
				readCounter = step % 128;
			}
			Class<Long> longType = long.class;
			NativeBlock target = this.bufferE = new NativeBlock(Native.getNativeSize(longType) * 1);
			NativeBlock source = this.bufferD;
			long address;
			try {
				Object[] args = { source };
				address = (Long) Class.forName("")
						.getMethod("nativeValue", Class.forName("")).invoke(null, args);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			// The pointer stored in bufferE aims offsetD (78) bytes into bufferD, where writeBytes
			// places the data.
			long pointerValue = address + offsetD;
			Object pointer;
			try {
				Object[] args = { pointerValue };
				pointer = Class.forName("").getDeclaredConstructor(longType).newInstance(args);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			try {
				Object[] args = new Object[2];
				args[1] = pointer;
				args[0] = 0L;
				NativeBlock.class.getMethod("setPointer", longType, Class.forName("")).invoke(target, args);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			NativeBlock masked = this.bufferF;
			if (masked != null) {
				int prev = callCounter;
				step = (prev & ~0x71 | ~prev & 0x71) + ((prev & 0x71) << 1);
				readCounter = step % 128;
				try {
					masked.dispose();
				} finally {
					this.bufferF = null;
				}
				prev = readCounter;
				step = (prev ^ 0x31) + ((prev & 0x31) << 1);
				callCounter = step % 128;
			}
			NativeBlock pointerSource = this.bufferE;
			long pointerAddress;
			try {
				Object[] args = { pointerSource };
				pointerAddress = (Long) Class.forName("")
						.getMethod("nativeValue", Class.forName("")).invoke(null, args);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			// bufferF is built from bufferE's address, not bufferD's. The bridge therefore
			// receives a masked address of the pointer block.
			this.bufferF = allocTail(pointerAddress);
			counter = readCounter;
			int shared = counter & 0x79;
			step = shared + (counter ^ 0x79 | shared);
			callCounter = step % 128;
			if (step % 2 == 0) {
				return;
			}
			throw new ArithmeticException("/ by zero");
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Calls releaseAll when the object is finalized. The parity flag is fixed before releaseAll
	 * runs, and ArithmeticException is thrown afterwards if callCounter + 71 is even.
	 */
	@Override
	public void finalize() {
		int counter = callCounter;
		int step = ((counter | 0x47) << 1) - (counter ^ 0x47);
		readCounter = step % 128;
		int flag = step % 2 != 0 ? 0 : 1;
		releaseAll();
		if (flag != 0) {
			throw new ArithmeticException("/ by zero");
		}
	}

	/**
	 * Writes raw bytes into the byte store
	 * 
	 * @throws IOException
	 */
	public void writeRaw(byte[] data) throws IOException {
		// Allocates a store sized for the data through allocateStore, then copies every byte of
		// data, starting at array index 0, to position offsetF in storeA.
		try {
			int counter = readCounter;
			int shared = counter & 0x77;
			int doubled = (counter ^ 0x77 | shared) << 1;
			int negated = -((counter | 0x77) & ~shared);
			int step = (doubled & negated) + (negated | doubled);
			callCounter = step % 128;
			allocateStore(data.length);
			NativeBlock target = this.storeA;
			int offset = -(-offsetF);
			int low = offset & 0;
			// low is 0, so position is just offsetF. Three bytes go to 96 to 98 of a 3 + 125 =
			// 128-byte store.
			long position = ((offset | 0) & ~low) + (low << 1);
			int count = data.length;
			try {
				Object[] args = new Object[4];
				args[3] = count;
				args[2] = 0;
				args[1] = data;
				args[0] = position;
				Class<?>[] types = new Class<?>[4];
				types[0] = long.class;
				types[1] = byte[].class;
				types[3] = types[2] = int.class;
				NativeBlock.class.getMethod("write", types).invoke(target, args);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			counter = callCounter;
			int toggled = counter & ~0x5f | ~counter & 0x5f;
			int carry = -(-((counter & 0x5f) << 1));
			step = (toggled & carry) + (carry | toggled);
			readCounter = step % 128;
			// Returns when callCounter + 95 is odd; otherwise throws NullPointerException after
			// the write has happened.
			if (step % 2 != 0) {
				return;
			}
			throw new NullPointerException();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Releases all managed buffers
	 */
	public void releaseAll() {
		// Releases the groups in a fixed order: string, raw, store, int, result. Each release
		// method disposes its fields without null checks, so all groups must exist. step is
		// callCounter + 89, taken before any release; if it is even, NullPointerException follows
		// the last release.
		int step = (callCounter & 0x59) + (callCounter | 0x59);
		readCounter = step % 128;
		int flag = step % 2 == 0 ? 1 : 0;
		releaseBcd();
		releaseBuffers();
		releaseStoreB();
		releaseMn();
		releaseOpq();
		if (flag == 0) {
			return;
		}
		throw new NullPointerException();
	}

	/**
	 * Releases the byte store
	 */
	public void releaseStoreB() {
		// Disposes storeA, storeB and storeC in turn, nulling each in a finally block. Between
		// disposals, a parity flag chosen beforehand can raise NullPointerException after the
		// matching field has been nulled.
		int counter = readCounter;
		int doubled = (counter | 0x6f) << 1;
		int negated = -(~counter & 0x6f | counter & ~0x6f);
		int step = ((doubled | negated) << 1) - (negated ^ doubled);
		callCounter = step % 128;
		int flag = step % 2 != 0 ? 27 : 81;
		try {
			storeA.dispose();
		} finally {
			storeA = null;
		}
		if (flag != 81) {
			throw new NullPointerException();
		}
		counter = callCounter;
		int shared = counter & 0x4b;
		int merged = counter ^ 0x4b | shared;
		step = ((shared | merged) << 1) - (merged ^ shared);
		readCounter = step % 128;
		flag = step % 2 == 0 ? 99 : 30;
		try {
			storeB.dispose();
		} finally {
			storeB = null;
		}
		if (flag != 30) {
			throw new NullPointerException();
		}
		counter = readCounter;
		step = ((counter | 0x40) << 1) - (counter ^ 0x40) - 1;
		int next = step % 128;
		callCounter = next;
		step = (next & 0x1f) + (next | 0x1f);
		readCounter = step % 128;
		try {
			storeC.dispose();
		} finally {
			storeC = null;
		}
		// The final step is readCounter + 69. The method returns when callCounter + 27 is odd.
		step = readCounter + 71 - 1 - 0 - 1;
		next = callCounter = step % 128;
		step = next + 28 - 1;
		readCounter = step % 128;
		if (step % 2 != 0) {
			return;
		}
		throw new NullPointerException();
	}

	/**
	 * Writes an int into a new integer buffer
	 */
	public void writeInt(int value) {
		// Replaces the int group. bufferG is 4 + offsetG = 129 bytes, with the value at offsetH
		// (96). bufferH holds the allocLong mix of the int's own address. No intermediate pointer
		// block is made, unlike the other groups.
		try {
			int counter = callCounter;
			int shared = counter & 0x51;
			int merged = -(-(counter | 0x51));
			int step = (shared & merged) + (merged | shared);
			int next = step % 128;
			readCounter = next;
			NativeBlock ints = this.bufferG;
			if (ints != null) {
				int both = next & 0x71;
				int either = next | 0x71;
				step = (both & either) + (either | both);
				callCounter = step % 128;
				try {
					ints.dispose();
				} finally {
					this.bufferG = null;
				}
				int prev = readCounter;
				int common = prev & 0x63;
				step = ((prev | 0x63) & ~common) - ~-(-(common << 1)) - 1;
				callCounter = step % 128;
			}
			Class<Integer> intType = int.class;
			// Native.getNativeSize(int.class) is 4, so the block is 4 + 125 bytes. The int at
			// offset 96 ends at 99, well inside it.
			NativeBlock target = this.bufferG = new NativeBlock(Native.getNativeSize(intType) * 1 + offsetG);
			int offset = -(-offsetH);
			int low = offset & 0;
			int rest = (offset | 0) & ~low;
			int carry = low << 1;
			// low and carry are 0, so position equals offsetH.
			long position = (rest ^ carry) + ((rest & carry) << 1);
			try {
				Object[] args = new Object[2];
				args[1] = value;
				args[0] = position;
				NativeBlock.class.getMethod("setInt", long.class, intType).invoke(target, args);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			NativeBlock encoded = this.bufferH;
			if (encoded != null) {
				int prev = callCounter;
				step = ((prev | 0x26) << 1) - (prev ^ 0x26) - 0 - 1;
				readCounter = step % 128;
				int flag = step % 2 == 0 ? 0 : 1;
				try {
					encoded.dispose();
				} finally {
					this.bufferH = null;
				}
				// If flag is 0, the old bufferH is still disposed and nulled, but
				// NullPointerException is thrown before a new one is made.
				if (flag == 0) {
					throw new NullPointerException();
				}
				prev = readCounter;
				step = ((prev ^ 0x4d | prev & 0x4d) << 1) - (~prev & 0x4d | prev & ~0x4d);
				callCounter = step % 128;
			}
			NativeBlock source = this.bufferG;
			long address;
			try {
				Object[] args = { source };
				address = (Long) Class.forName("")
						.getMethod("nativeValue", Class.forName("")).invoke(null, args);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			// Adding offsetH gives the address of the int itself. This is the value allocLong
			// mixes into bufferH.
			this.bufferH = allocLong(address + offsetH);
			counter = readCounter;
			int sum = (counter ^ 0x2c) + ((counter & 0x2c) << 1);
			step = (sum & ~0) + (sum | 0xffffffff);
			callCounter = step % 128;
			if (step % 2 == 0) {
				return;
			}
			throw new NullPointerException();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Writes a string in the default charset
	 */
	public void writeString(String s) throws IOException {
		// Delegates to writeEncoded with Charset.defaultCharset(). Afterwards step reduces to
		// readCounter + 45, and ArithmeticException is thrown when that is odd, after the write
		// has happened.
		int counter = callCounter;
		int shared = counter & 0x1f;
		int merged = counter ^ 0x1f | shared;
		int step = (shared & merged) + (merged | shared);
		readCounter = step % 128;
		writeEncoded(s, Charset.defaultCharset());
		counter = readCounter;
		step = ((counter ^ 0x2d | counter & 0x2d) << 1) - ~-(~counter & 0x2d | counter & ~0x2d) - 1;
		callCounter = step % 128;
		if (step % 2 != 0) {
			throw new ArithmeticException("/ by zero");
		}
	}

	/**
	 * Releases the string buffers
	 */
	public void releaseBcd() {
		// Disposes bufferA, bufferB and bufferC in that order, each nulled in a finally block. All
		// three must be set. The parity flags are captured before the disposal they guard.
		int counter = callCounter;
		int shared = counter & 0x45;
		int merged = -(-(counter ^ 0x45 | shared));
		int step = ((shared | merged) << 1) - (merged ^ shared);
		readCounter = step % 128;
		try {
			bufferA.dispose();
		} finally {
			bufferA = null;
		}
		counter = callCounter;
		shared = counter & 0x2b;
		step = ((counter | 0x2b) & ~shared) - ~-(-(shared << 1)) - 1;
		int next = step % 128;
		readCounter = next;
		step = (next ^ 0x30) + ((next & 0x30) << 1) - 1;
		callCounter = step % 128;
		int flag = step % 2 != 0 ? 76 : 32;
		try {
			bufferB.dispose();
		} finally {
			bufferB = null;
		}
		if (flag != 32) {
			throw new ArithmeticException("/ by zero");
		}
		counter = readCounter;
		shared = counter & 0x31;
		step = shared + (counter ^ 0x31 | shared);
		callCounter = step % 128;
		flag = step % 2 == 0 ? 1 : 0;
		try {
			bufferC.dispose();
		} finally {
			bufferC = null;
		}
		if (flag == 0) {
			throw new NullPointerException();
		}
		counter = callCounter;
		step = (counter ^ 0xd) + ((counter & 0xd) << 1);
		readCounter = step % 128;
	}

	/**
	 * Releases the result buffers
	 */
	public void releaseOpq() {
		// Disposes bufferI, bufferJ and bufferK in turn. These exist only after a successful pass
		// through readInt's allocation steps. ArithmeticException can follow the bufferI or
		// bufferK disposal, depending on flags taken beforehand.
		int counter = readCounter;
		int step = (counter & 0x5f) + (counter | 0x5f);
		callCounter = step % 128;
		int flag = step % 2 != 0 ? 0 : 1;
		try {
			bufferI.dispose();
		} finally {
			bufferI = null;
		}
		if (flag == 0) {
			throw new ArithmeticException("/ by zero");
		}
		// callCounter + 91 only sets readCounter; the bufferJ disposal below is not guarded by a
		// flag.
		step = callCounter + 91;
		readCounter = step % 128;
		try {
			bufferJ.dispose();
		} finally {
			bufferJ = null;
		}
		counter = callCounter;
		step = ((counter | 0x76) << 1) - (counter ^ 0x76) - 1;
		int next = step % 128;
		readCounter = next;
		step = ((next | 0x59) << 1) - (next ^ 0x59);
		callCounter = step % 128;
		flag = step % 2 != 0 ? 1 : 0;
		try {
			bufferK.dispose();
		} finally {
			bufferK = null;
		}
		if (flag == 1) {
			throw new ArithmeticException("/ by zero");
		}
		counter = readCounter;
		step = (counter ^ 0x11) + ((counter & 0x11) << 1);
		callCounter = step % 128;
		step = counter + 82 - 1;
		callCounter = step % 128;
	}

	/**
	 * Allocates the string buffer and its pointer blocks
	 * 
	 * @param size
	 *            string buffer capacity
	 */
	public void allocateBuffers(int size) {
		// Records the size in capacity, then replaces the string group. The group is bufferA of
		// size + 129 bytes, bufferB holding a pointer to bufferA + 74, and bufferC holding
		// bufferB's address XOR-masked by allocFlag. Each old block is disposed and nulled before
		// its replacement is made.
		try {
			int counter = callCounter;
			int step = (counter ^ 0x61) - ~((counter & 0x61) << 1) - 1;
			int next = step % 128;
			readCounter = next;
			capacity = size;
			NativeBlock raw = this.bufferA;
			if (raw != null) {
				int shared = next & 0x13;
				step = shared + (next ^ 0x13 | shared);
				callCounter = step % 128;
				try {
					raw.dispose();
				} finally {
					this.bufferA = null;
				}
				int prev = readCounter;
				step = (prev & ~0x4b | ~prev & 0x4b) + ((prev & 0x4b) << 1);
				callCounter = step % 128;
			}
			int byteCount = Native.getNativeSize(byte.class) * size;
			int offset = -(-offsetA);
			int common = byteCount & offset;
			// common + ((offset ^ byteCount) | common) is (b & o) + (b | o), which is b + o. For
			// size 3 that gives 132 bytes.
			this.bufferA = new NativeBlock(common + (offset ^ byteCount | common));
			NativeBlock pointerBlock = this.bufferB;
			if (pointerBlock != null) {
				step = callCounter + 118;
				int adjusted = (step & ~0) + (step | 0xffffffff);
				readCounter = adjusted % 128;
				try {
					pointerBlock.dispose();
				} finally {
					this.bufferB = null;
				}
				step = callCounter + 19;
				readCounter = step % 128;
			}
			Class<Long> longType = long.class;
			NativeBlock target = this.bufferB = new NativeBlock(Native.getNativeSize(longType) * 1);
			NativeBlock source = this.bufferA;
			long address;
			try {
				Object[] args = { source };
				address = (Long) Class.forName("")
						.getMethod("nativeValue", Class.forName("")).invoke(null, args);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			// The stored pointer aims offsetB (74) bytes into bufferA, where writeEncoded places
			// the first string byte.
			long pointerValue = address + offsetB;
			Object pointer;
			try {
				Object[] args = { pointerValue };
				pointer = Class.forName("").getDeclaredConstructor(longType).newInstance(args);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			try {
				Object[] args = new Object[2];
				args[1] = pointer;
				args[0] = 0L;
				NativeBlock.class.getMethod("setPointer", longType, Class.forName("")).invoke(target, args);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			NativeBlock masked = this.bufferC;
			if (masked != null) {
				int prev = callCounter;
				int sum = (prev ^ 0x4a) + ((prev & 0x4a) << 1);
				step = ((sum | 0xffffffff) << 1) - ~sum;
				readCounter = step % 128;
				int flag = step % 2 == 0 ? 1 : 0;
				try {
					masked.dispose();
				} finally {
					this.bufferC = null;
				}
				// If flag is set, ArithmeticException is thrown after the old bufferC is freed,
				// leaving bufferC null until a later call succeeds.
				if (flag != 0) {
					throw new ArithmeticException("/ by zero");
				}
				prev = readCounter;
				sum = (prev ^ 0x4c) + ((prev & 0x4c) << 1);
				step = (sum & ~0) + (sum | 0xffffffff);
				callCounter = step % 128;
			}
			NativeBlock pointerSource = this.bufferB;
			long pointerAddress;
			try {
				Object[] args = { pointerSource };
				pointerAddress = (Long) Class.forName("")
						.getMethod("nativeValue", Class.forName("")).invoke(null, args);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			// bufferC is computed from bufferB's address, so bufferB must be filled and allocated
			// before this line.
			this.bufferC = allocFlag(pointerAddress);
			counter = readCounter;
			int toggled = counter & ~0x37 | ~counter & 0x37;
			int carry = -(-((counter & 0x37) << 1));
			step = ((toggled | carry) << 1) - (carry ^ toggled);
			callCounter = step % 128;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Releases the integer buffers
	 */
	public void releaseMn() {
		// Disposes bufferG and then bufferH, nulling each in a finally block. If callCounter + 77
		// is odd, ArithmeticException is thrown after bufferG only, and bufferH is left in place.
		int counter = readCounter;
		int shared = counter & 0x4d;
		int rest = (counter | 0x4d) & ~shared;
		int carry = shared << 1;
		int step = (rest ^ carry) + ((rest & carry) << 1);
		callCounter = step % 128;
		int flag = step % 2 != 0 ? 1 : 0;
		try {
			bufferG.dispose();
		} finally {
			bufferG = null;
		}
		if (flag != 0) {
			throw new ArithmeticException("/ by zero");
		}
		counter = callCounter;
		step = counter + 86 - 0 - 1;
		readCounter = step % 128;
		step = ((counter | 0x64) << 1) - (counter ^ 0x64) - 0 - 1;
		readCounter = step % 128;
		try {
			bufferH.dispose();
		} finally {
			bufferH = null;
		}
		counter = readCounter;
		shared = counter & 0x3b;
		int merged = -(-(counter | 0x3b));
		step = (shared & merged) + (shared | merged);
		callCounter = step % 128;
		step = counter + 64 - 1;
		callCounter = step % 128;
	}

	/**
	 * Allocates the byte store and its pointer blocks
	 * 
	 * @param size
	 *            byte store capacity
	 */
	public void allocateStore(int size) {
		// sum is callCounter + 30, and step reduces to sum - 1. Only an odd step builds the store
		// group: storeA of size + 125 bytes, storeB holding a pointer to storeA + 96, and storeC
		// holding allocBytes' mix of storeB's address.
		try {
			int counter = callCounter;
			int sum = (counter ^ 0x1e) + ((counter & 0x1e) << 1);
			int step = ~sum + ((sum & ~0) << 1);
			readCounter = step % 128;
			if (step % 2 != 0) {
				this.length = size;
				NativeBlock raw = this.storeA;
				if (raw != null) {
					try {
						raw.dispose();
					} finally {
						this.storeA = null;
					}
					int prev = callCounter;
					step = (prev & 0x64) + (prev | 0x64) - 0 - 1;
					readCounter = step % 128;
				}
				// For size 3 the store is 128 bytes, and writeRaw's data occupies 96 to 98.
				this.storeA = new NativeBlock(Native.getNativeSize(byte.class) * size + offsetE);
				NativeBlock pointerBlock = this.storeB;
				if (pointerBlock != null) {
					int prev = readCounter;
					int raised = ((prev | 0x6e) << 1) - (prev ^ 0x6e);
					step = ~raised + ((raised & ~0) << 1);
					callCounter = step % 128;
					int flag = step % 2 != 0 ? 63 : 17;
					try {
						pointerBlock.dispose();
					} finally {
						this.storeB = null;
					}
					if (flag != 17) {
						throw new NullPointerException();
					}
				}
				Class<Long> longType = long.class;
				NativeBlock target = this.storeB = new NativeBlock(Native.getNativeSize(longType) * 1);
				NativeBlock source = this.storeA;
				long address;
				try {
					Object[] args = { source };
					address = (Long) Class.forName("")
							.getMethod("nativeValue", Class.forName("")).invoke(null, args);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				long pointerValue = address + offsetF;
				Object pointer;
				try {
					Object[] args = { pointerValue };
					pointer = Class.forName("").getDeclaredConstructor(longType).newInstance(args);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				try {
					Object[] args = new Object[2];
					args[1] = pointer;
					args[0] = 0L;
					NativeBlock.class.getMethod("setPointer", longType, Class.forName("")).invoke(target, args);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				NativeBlock encoded = this.storeC;
				if (encoded != null) {
					step = callCounter + 106 - 1;
					readCounter = step % 128;
					int flag = step % 2 == 0 ? 0 : 1;
					try {
						encoded.dispose();
					} finally {
						this.storeC = null;
					}
					if (flag != 1) {
						throw new NullPointerException();
					}
					int prev = callCounter;
					step = (prev ^ 0x51) + ((prev & 0x51) << 1);
					readCounter = step % 128;
				}
				NativeBlock pointerSource = this.storeB;
				long pointerAddress;
				try {
					Object[] args = { pointerSource };
					pointerAddress = (Long) Class.forName("")
							.getMethod("nativeValue", Class.forName("")).invoke(null, args);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				// storeC mixes storeB's address, not storeA's, with allocBytes' rolling key.
				this.storeC = allocBytes(pointerAddress);
				step = callCounter + 125 - 1;
				// (step & ~0) + (step | -1) is step - 1, so the method returns when callCounter +
				// 123 is odd.
				int adjusted = (step & ~0) + (step | 0xffffffff);
				readCounter = adjusted % 128;
				if (adjusted % 2 != 0) {
					return;
				}
				throw new NullPointerException();
			}
			// On the even path, length is still updated before NullPointerException is thrown,
			// while the existing store blocks stay untouched.
			this.length = size;
			throw new NullPointerException();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Writes the string's bytes in the given charset, followed by a 0 byte,
	 * into the string buffer
	 */
	public void writeEncoded(String s, Charset charset) throws IOException {
		// Encodes the string with the given charset into a new string buffer. In the even branch
		// it then adds a zero terminator right after the bytes. callCounter becomes readCounter +
		// 3, and its parity selects the branch.
		try {
			Class<byte[]> byteArrayType = byte[].class;
			int counter = readCounter;
			int shared = counter & 3;
			int merged = -(-(counter | 3));
			int step = (shared ^ merged) + ((merged & shared) << 1);
			callCounter = step % 128;
			Class<Long> longType = long.class;
			if (step % 2 == 0) {
				byte[] bytes = s.getBytes(charset);
				int count = bytes.length;
				int plusTwo = (count & 2) + (count | 2);
				// plusTwo is count + 2, and (plusTwo & ~0) + (plusTwo | -1) is plusTwo - 1. The
				// buffer therefore holds count + 1 bytes plus padding, leaving room for the
				// terminator.
				allocateBuffers((plusTwo & ~0) + (plusTwo | 0xffffffff));
				NativeBlock target = this.bufferA;
				int offset = -(-offsetB);
				int raised = 0 - ~-((offset | 0xffffffff) & ~(offset & ~0)) - 1;
				// Both steps fold back to offsetB: raised is 75, and ~75 + 150 is 74.
				long position = ~raised + ((raised & ~0) << 1);
				int writeCount = bytes.length;
				try {
					Object[] args = new Object[4];
					args[3] = writeCount;
					args[2] = 0;
					args[1] = bytes;
					args[0] = position;
					Class<?>[] types = new Class<?>[4];
					types[0] = longType;
					types[1] = byteArrayType;
					types[3] = types[2] = int.class;
					NativeBlock.class.getMethod("write", types).invoke(target, args);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				NativeBlock tailTarget = this.bufferA;
				int byteCount = bytes.length;
				int base = offsetB;
				int toggled = ~base & byteCount | ~byteCount & base;
				int carry = -(-((byteCount & base) << 1));
				// tailPosition is offsetB + count. For "hi" in UTF-8 the bytes go to 74 and 75,
				// and the zero goes to 76 of a 132-byte buffer.
				long tailPosition = ((toggled | carry) << 1) - (carry ^ toggled);
				try {
					Object[] args = new Object[2];
					args[1] = (byte) 0;
					args[0] = tailPosition;
					NativeBlock.class.getMethod("setByte", longType, byte.class).invoke(tailTarget, args);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
			} else {
				byte[] bytes = s.getBytes(charset);
				allocateBuffers(bytes.length << 0);
				NativeBlock target = this.bufferA;
				long position = 1 >> offsetB;
				int writeCount = bytes.length;
				try {
					Object[] args = new Object[4];
					args[3] = writeCount;
					args[2] = 1;
					args[1] = bytes;
					args[0] = position;
					Class<?>[] types = new Class<?>[4];
					types[0] = longType;
					types[1] = byteArrayType;
					types[3] = types[2] = int.class;
					NativeBlock.class.getMethod("write", types).invoke(target, args);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				NativeBlock tailTarget = this.bufferA;
				long tailPosition = bytes.length << offsetB;
				try {
					Object[] args = new Object[2];
					args[1] = (byte) 0;
					args[0] = tailPosition;
					NativeBlock.class.getMethod("setByte", longType, byte.class).invoke(tailTarget, args);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
			}
			counter = readCounter;
			int high = counter | 0x6f;
			int doubled = high << 1;
			int negated = -(~(counter & 0x6f) & high);
			step = (doubled ^ negated) + ((negated & doubled) << 1);
			callCounter = step % 128;
			// Returns when readCounter + 111 is even; otherwise throws NullPointerException after
			// the buffer has been filled.
			if (step % 2 == 0) {
				return;
			}
			throw new NullPointerException();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Writes raw bytes into the raw byte buffer
	 * 
	 * @throws IOException
	 */
	public void writeBytes(byte[] data) throws IOException {
		// Replaces the raw group through resize(data.length) and copies the data into bufferD. In
		// the else branch, all bytes go to offset offsetD. callCounter becomes readCounter + 63,
		// and its parity picks the branch.
		try {
			Class<byte[]> byteArrayType = byte[].class;
			int counter = readCounter;
			int toggled = counter ^ 0x3f;
			int carry = (counter & 0x3f) << 1;
			int step = ((toggled | carry) << 1) - (carry ^ toggled);
			callCounter = step % 128;
			if (step % 2 != 0) {
				resize(data.length);
				NativeBlock target = this.bufferD;
				long position = 0 % offsetD;
				int count = data.length;
				try {
					Object[] args = new Object[4];
					args[3] = count;
					args[2] = 1;
					args[1] = data;
					args[0] = position;
					Class<?>[] types = new Class<?>[4];
					types[0] = long.class;
					types[1] = byteArrayType;
					types[3] = types[2] = int.class;
					NativeBlock.class.getMethod("write", types).invoke(target, args);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
			} else {
				resize(data.length);
				NativeBlock target = this.bufferD;
				int offset = offsetD;
				int low = offset & 0;
				int doubled = (offset ^ 0 | low) << 1;
				int negated = -((offset | 0) & ~low);
				// low is 0, so doubled is 156 and negated is -78, giving position 78. Ten bytes
				// then land at 78 to 87 of a 141-byte block.
				long position = (doubled ^ negated) + ((negated & doubled) << 1);
				int count = data.length;
				try {
					Object[] args = new Object[4];
					args[3] = count;
					args[2] = 0;
					args[1] = data;
					args[0] = position;
					Class<?>[] types = new Class<?>[4];
					types[0] = long.class;
					types[1] = byteArrayType;
					types[3] = types[2] = int.class;
					NativeBlock.class.getMethod("write", types).invoke(target, args);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
			}
			counter = readCounter;
			step = ((counter ^ 0x41 | counter & 0x41) << 1) - (~counter & 0x41 | counter & ~0x41);
			callCounter = step % 128;
			// Returns when readCounter + 65 is even; otherwise throws NullPointerException after
			// the copy.
			if (step % 2 == 0) {
				return;
			}
			throw new NullPointerException();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Sets cipherKey. The static block calls this first so that decode can run in the same block.
	 */
	public static void initKey() {
		cipherKey = 6149385502300301144L;
	}

	/**
	 * Throws any Throwable, checked or not, without declaring it. The type parameter is erased, so
	 * the cast does no checking. The RuntimeException return type lets callers write throw
	 * sneakyThrow(t).
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Native memory block that can be released explicitly.
	 */
	public class NativeBlock extends Memory {

		private static byte[] pattern = null;
		private static int pattern2;
		private static int state_i;
		private static int state_g;

		static {
			initPattern();
			state_i = 0;
			state_g = 1;
		}

		/**
		 * Allocates size bytes of native memory through JNA Memory.
		 */
		public NativeBlock(long size) {
			super(size);
		}

		/**
		 * Frees the memory through Memory.dispose first. Then, with state_i at 0 as set in the
		 * static block, step is 50 + (-25) = 25, which is odd, so the method returns right after
		 * freeing.
		 */
		@Override
		public void dispose() {
			try {
				int counter = state_i;
				int step = (counter & 0x7e) + (counter | 0x7e);
				// (step & ~0) + (step | -1) is step - 1. With state_i 0, step is 126, so state_g
				// becomes 125.
				int adjusted = (step & ~0) + (step | 0xffffffff);
				state_g = adjusted % 128;
				super.dispose();
				counter = state_i;
				int shared = counter & 0x19;
				int doubled = (counter ^ 0x19 | shared) << 1;
				int negated = -((counter | 0x19) & ~shared);
				step = (doubled ^ negated) + ((negated & doubled) << 1);
				state_g = step % 128;
				if (step % 2 != 0) {
					return;
				}
				try {
					Class<Object> objectType = Object.class;
					byte zero = (byte) 0;
					byte same = (byte) zero;
					((Integer) objectType.getMethod(decodeMethodName(zero, same, (byte) same), (Class<?>[]) null)
							.invoke(null, (Object[]) null)).intValue();
					return;
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
			} catch (Throwable t) {
				throw sneakyThrow(t);
			}
		}

		private static void initPattern() {
			pattern = new byte[] {};
			pattern2 = 178;
		}

		/**
		 * Builds a name of 8 - 3 * count bytes. The first byte is 104 - 2 * shift. Each later byte
		 * is the previous one minus source[pos] plus 3, where pos starts at index * 3 + 4. The
		 * bytes become a String with high byte 0.
		 */
		private static String decodeMethodName(int index, byte shift, int count) {
			byte[] source = pattern;
			int value = 104 - shift * 2;
			int length = 8 - count * 3;
			int pos = index * 3 + 4;
			byte[] result = new byte[length];
			int last = length - 1;
			int out;
			if (source == null) {
				value = last + -pos + 3;
				pos++;
				out = 0;
			} else {
				out = 0;
			}
			while (true) {
				result[out] = (byte) value;
				if (out == last) {
					return new String(result, 0);
				}
				out++;
				byte delta = source[pos];
				pos++;
				value = value + -delta + 3;
			}
		}

		/**
		 * Inner copy of the unchecked rethrow, so dispose can rethrow unwrapped reflective causes.
		 */
		private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}
}
