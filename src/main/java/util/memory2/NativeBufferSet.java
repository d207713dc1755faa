/*
 * Manages three groups of native memory blocks built on JNA Memory. allocate builds the header,
 * data and index blocks. allocateIntBuffer builds the int buffer, pointer holder and pointer
 * target, which writeInts and readInts use. readValue builds the value, key and link blocks. In
 * each group a sized block is followed by an 8-byte slot holding that block's nativeValue plus a
 * static offset, then by an 8-byte block holding a transformed copy of the slot's nativeValue. The
 * static counters stateA and stateB are shared by every instance and thread; their parity decides,
 * call by call, whether a method finishes or throws.
 */
package util.memory2;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

public class NativeBufferSet {
	/**
	 * One native long, so every slot or key block holds exactly one 64-bit value written at offset
	 * 0.
	 */
	private static final long BAG_SIZE = Native.getNativeSize(long.class) * 1;
	/**
	 * Used only by readValue to size valueBlock at INT_SIZE + ptrOffsetF bytes.
	 */
	private static final long INT_SIZE = Native.getNativeSize(int.class) * 1;

	/**
	 * Set by initShift before any decodeText call; decodeText subtracts it from or right-shifts it
	 * into each output char.
	 */
	private static int shiftKey;
	// Rolling counters mixed on every call; some parities end in a deliberate exception.
	private static int stateA = 1;
	/**
	 * Filled once by the static initializer from decodeText.
	 */
	public static String label;
	/**
	 * Extra bytes added to headerBlock beyond one byte per requested element.
	 */
	private static int intSizeFactor;
	private static int ptrOffsetD;
	private static int mixKey;
	private static int ptrOffsetE;
	private static int ptrOffsetF;
	private static int ptrOffsetG;
	/**
	 * Updated by nearly every method; each parity check reads it or stateA.
	 */
	private static int stateB;

	/**
	 * Element count last passed to allocate; it is stored even on the path that then throws.
	 */
	private int size = 0;
	/**
	 * Header group: headerBlock is the sized area, dataBlock the 8-byte slot pointing into it, and
	 * indexBlock the block derived from dataBlock's nativeValue.
	 */
	private NativeBlock headerBlock = null;
	private NativeBlock dataBlock = null;
	private NativeBlock indexBlock = null;
	/**
	 * Number of ints last passed to allocateIntBuffer, and the number readInts returns.
	 */
	private int count = 0;
	/**
	 * Int group: intBuffer holds the ints, ptrHolder points into it at ptrOffsetE, and ptrTarget
	 * is derived from ptrHolder's nativeValue.
	 */
	private NativeBlock intBuffer = null;
	private NativeBlock ptrHolder = null;
	private NativeBlock ptrTarget = null;
	/**
	 * Value group, rebuilt on each readValue call: valueBlock receives the result, keyBlock points
	 * into it at ptrOffsetG, and linkBlock is derived from keyBlock's nativeValue.
	 */
	private NativeBlock valueBlock = null;
	private NativeBlock keyBlock = null;
	private NativeBlock linkBlock = null;

	static {
		// Runs first so that shiftKey is 9, not 0, when decodeText runs on the next line.
		initShift();
		label = new String(decodeText(17, 93, 23,
	        "",
	        true).intern());
		intSizeFactor = 119;
		ptrOffsetD = 84;
		mixKey = 109;
		ptrOffsetE = 74;
		ptrOffsetF = 103;
		ptrOffsetG = 74;
		// This local shadows the field; the field keeps whatever value decodeText left in it.
		int stateA = NativeBufferSet.stateA;
		// Since (a | b) * 2 - (a ^ b) equals a + b, code is stateA + 0x7c - 1, that is stateA +
		// 123; for stateA 3 it is 126. An even stateA therefore gives an odd code, and class
		// loading fails with the exception below.
		int code = ((stateA | 0x7c) << 1) - (stateA ^ 0x7c) + 0 - 1;
		stateB = code % 128;
		if (code % 2 != 0) {
			throw new NullPointerException();
		}
	}

	/**
	 * Returns a new 8-byte block whose only content is inputValue XORed with a fixed constant.
	 * XORing the stored value with the same constant gives inputValue back; input 0 stores the
	 * constant itself.
	 */
	private NativeBlock allocateKeyed(long inputValue) {
		try {
			NativeBlock block = new NativeBlock(BAG_SIZE);

			long payloadValue = inputValue ^ (0x49E5C2B6L);

			try {
				// setLong is called reflectively with offset 0 and the masked value.
				block.getClass().getMethod("setLong", long.class, long.class).invoke(block, 0L, payloadValue);
			} catch (Throwable failure) {
				// When the reflective call fails inside setLong, this unwraps the
				// InvocationTargetException and rethrows its cause. A failure without a cause,
				// such as a missing method, is rethrown as is.
				Throwable cause = failure.getCause();
				if (cause != null) {
					throw cause;
				}
				throw failure;
			}

			stateA = (stateB + 49) % 128;
			return block;
		} catch (Throwable thrown) {
			// Checked exceptions leave through sneakyThrow unchanged, without being wrapped.
			throw sneakyThrow(thrown);
		}
	}

	// Shifts every character by the key, then rotates and optionally reverses the result.
	private static String decodeText(int shift, int key, int length, String text, boolean reverse) {
		// A null text skips toCharArray, so chars stays null and the first read in the loop
		// throws.
		Object source = text;
		if (text != null) {
			int code = stateA + 45;
			stateB = code % 128;
			if (code % 2 != 0) {
				text.toCharArray();
				throw new NullPointerException();
			}
			source = text.toCharArray();
		}
		char[] chars = (char[]) source;
		// The output has exactly length chars, whatever the length of text.
		char[] result = new char[length];
		int index = 0;
		while (true) {
			// This is just index < length.
			if ((index < length ? 32 : 22) != 32) {
				break;
			}
			int code = stateB + 63;
			stateA = code % 128;
			// stateB does not change inside this loop, so every pass takes the same branch. The
			// odd branch maps each char to char + key - shiftKey and steps by one; the even branch
			// adds 99 to index, so for length up to 99 it writes only position 0.
			if (code % 2 == 0) {
				result[index] = (char) (key / chars[index]);
				result[index] = (char) (result[index] >> shiftKey);
				index += 99;
			} else {
				result[index] = (char) (chars[index] + key);
				result[index] = (char) (result[index] - shiftKey);
				index++;
			}
		}

		// This rotates left by shift: with length 5, "abcde" and shift 2, the first two chars move
		// to the end, giving "cdeab". System.arraycopy throws if shift exceeds length.
		if (shift > 0) {
			int code = stateB + 81;
			stateA = code % 128;
			char[] temp = new char[length];
			System.arraycopy(result, 0, temp, 0, result.length);
			System.arraycopy(temp, 0, result, result.length - shift, shift);
			System.arraycopy(temp, shift, result, 0, result.length - shift);
			code = stateA + 91;
			stateB = code % 128;
		}

		// Reversal runs after rotation, so rotating and then reversing "abcde" by 2 yields
		// "baedc".
		if (reverse) {
			char[] temp = new char[length];
			index = 0;
			while ((index < length ? 48 : 13) == 48) {
				temp[index] = result[length - index - 1];
				index++;
			}
			result = temp;
		}

		String decoded = new String(result);
		int code = stateA + 57;
		stateB = code % 128;
		// The text is returned only when stateA + 57 is even; otherwise the call ends in
		// NullPointerException.
		if (code % 2 == 0) {
			return decoded;
		}
		throw new NullPointerException();
	}

	/**
	 * Returns a new 8-byte block holding keyValue after a byte-wise XOR with a rolling seed.
	 */
	private NativeBlock allocateFromBytes(long keyValue) {
		try {
			NativeBlock result = new NativeBlock(BAG_SIZE);
			int seed = 1311529527;
			// One byte per chunk, so this is 8 chunks for one long.
			byte[] chunks = new byte[(int) (BAG_SIZE / Native.getNativeSize(byte.class))];
			stateA = (stateB + 0x13) % 128;
			for (int index = 0; index < BAG_SIZE / Native.getNativeSize(byte.class); index++) {
				int code = stateA;
				stateB = (code + 29) % 128;
				int bitShift = index * 8;
				// Splits keyValue little-endian: for 0x0102, chunks[0] is 0x02 and chunks[1] is
				// 0x01. For the top byte the arithmetic shift sign-extends, but the byte cast
				// keeps only the low 8 bits.
				chunks[index] = (byte) ((255L << bitShift & keyValue) >> bitShift);
				stateB = (code + 0x27) % 128;
			}

			stateA = (stateB + 0x17) % 128;
			for (int index = 0; index < BAG_SIZE / Native.getNativeSize(byte.class); index++) {
				stateB = (stateA + 5) % 128;
				// The complement of the original byte is taken before the XOR below, so the next
				// seed depends on the input byte, not the masked one.
				int inverted = ~(chunks[index] & 0xff);
				chunks[index] ^= (byte) (seed & 0xff);
				int bits = Native.getNativeSize(int.class) * 8;
				// The seed shifted left by index % 32 is ORed with the seed shifted right by 31 -
				// index % 32, and the result is multiplied by the complement.
				int left = seed << (index % bits);
				int right = seed >>> (bits - 1 - index % bits);
				seed = (left | right) * inverted;
				stateB = (stateA + 89) % 128;
			}

			stateB = (stateA + 0x6d) % 128;
			long bagValue = 0L;
			int byteIndex = 0;
			while (byteIndex < BAG_SIZE / Native.getNativeSize(byte.class)) {
				int code = stateA;
				int mixed = code + 15;
				stateB = mixed % 128;
				// stateA stays fixed in this loop, so one branch is taken throughout. The even
				// branch rebuilds the masked bytes little-endian. The odd branch only ANDs into a
				// starting value of 0, so bagValue stays 0, and the step of 75 ends the loop.
				if (mixed % 2 != 0) {
					byte chunk = chunks[byteIndex];
					bagValue &= (long) (chunk | 0x5b48) >> (byteIndex >>> 8);
					byteIndex += 75;
				} else {
					bagValue |= (long) (chunks[byteIndex] & 0xff) << byteIndex * 8;
					byteIndex++;
				}
				stateB = (code + 69) % 128;
			}

			try {
				result.getClass().getMethod("setLong", long.class, long.class).invoke(result, 0L, bagValue);
			} catch (Throwable failure) {
				Throwable cause = failure.getCause();
				if (cause != null) {
					throw cause;
				}
				throw failure;
			}

			stateB = (stateA + 93) % 128;
			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Same as allocateKeyed but with a different XOR constant; allocateIntBuffer uses it to derive
	 * ptrTarget.
	 */
	private NativeBlock allocateMasked(long inputValue) {
		try {
			NativeBlock block = new NativeBlock(BAG_SIZE);

			long payloadValue = inputValue ^ (0x50944E03L);

			try {
				block.getClass().getMethod("setLong", long.class, long.class).invoke(block, 0L, payloadValue);
			} catch (Throwable failure) {
				Throwable cause = failure.getCause();
				if (cause != null) {
					throw cause;
				}
				throw failure;
			}

			stateB = (stateA + 99) % 128;
			return block;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Frees the int group. Each field is cleared in a finally block, so it is null even if dispose
	 * throws.
	 */
	public void releaseBuffers() {
		stateB = (stateA + 45) % 128;
		try {
			if (intBuffer != null) intBuffer.dispose();
		} finally {
			intBuffer = null;
		}
		int code = (stateB + 45) % 128;
		stateA = code;
		stateB = (code + 3) % 128;
		try {
			if (ptrHolder != null) ptrHolder.dispose();
		} finally {
			ptrHolder = null;
		}
		code = (stateB + 91) % 128;
		stateA = code;
		int check = code + 31;
		stateB = check % 128;
		try {
			if (ptrTarget != null) ptrTarget.dispose();
		} finally {
			ptrTarget = null;
		}
		// tail has the opposite parity of check, so exactly one of the two exceptions can fire. An
		// odd check throws ArithmeticException here, while an even check gives an odd tail, and
		// the method returns normally.
		if (check % 2 != 0) {
			throw new ArithmeticException("/ by zero");
		}
		int tail = stateB + 31;
		stateA = tail % 128;
		if (tail % 2 == 0) {
			throw new NullPointerException();
		}
	}

	/**
	 * Rebuilds the header group for newSize elements; callers must expect an exception whenever
	 * stateA + 17 is odd.
	 */
	public void allocate(int newSize) {
		try {
			int code = stateA + 17;
			stateB = code % 128;
			if (code % 2 == 0) {
				this.size = newSize;
				NativeBlock header = this.headerBlock;
				if (header != null) {
					try {
						header.dispose();
					} finally {
						this.headerBlock = null;
					}
					stateA = (stateB + 43) % 128;
				}
				// Each element takes one byte, so newSize 16 gives 16 + 119 = 135 bytes.
				this.headerBlock = new NativeBlock(Native.getNativeSize(byte.class) * newSize + intSizeFactor);
				NativeBlock data = this.dataBlock;
				if (data != null) {
					int check = stateB + 1;
					stateA = check % 128;
					try {
						data.dispose();
					} finally {
						this.dataBlock = null;
					}
					// This check comes after disposal, so an exception leaves dataBlock null and
					// the header already replaced.
					if (check % 2 == 0) {
						throw new NullPointerException();
					}
				}

				// The header must be created first, because the slot stores headerBlock's
				// nativeValue plus ptrOffsetD (84).
				NativeBlock pointerSlot = this.dataBlock = new NativeBlock(BAG_SIZE);
				NativeBlock headerSource = this.headerBlock;
				long headerValue;
				try {
					headerValue = (Long) Class.forName("")
							.getMethod("nativeValue", Class.forName("")).invoke(null, headerSource);
				} catch (Throwable failure) {
					Throwable cause = failure.getCause();
					if (cause != null) {
						throw cause;
					}
					throw failure;
				}
				long address = headerValue + ptrOffsetD;
				Object pointerArg;
				try {
					pointerArg = Class.forName("").getDeclaredConstructor(long.class).newInstance(address);
				} catch (Throwable failure) {
					Throwable cause = failure.getCause();
					if (cause != null) {
						throw cause;
					}
					throw failure;
				}
				try {
					NativeBlock.class.getMethod("setPointer", long.class, Class.forName("")).invoke(pointerSlot, 0L, pointerArg);
				} catch (Throwable failure) {
					Throwable cause = failure.getCause();
					if (cause != null) {
						throw cause;
					}
					throw failure;
				}

				// The index block is derived from dataBlock's own nativeValue, not from its
				// contents, so dataBlock must exist before this step.
				NativeBlock index = this.indexBlock;
				if (index != null) {
					int check = stateB + 47;
					stateA = check % 128;
					try {
						index.dispose();
					} finally {
						this.indexBlock = null;
					}
					if (check % 2 == 0) {
						throw new NullPointerException();
					}
					stateB = (stateA + 95) % 128;
				}

				NativeBlock dataSource = this.dataBlock;
				long dataValue;
				try {
					dataValue = (Long) Class.forName("")
							.getMethod("nativeValue", Class.forName("")).invoke(null, dataSource);
				} catch (Throwable failure) {
					Throwable cause = failure.getCause();
					if (cause != null) {
						throw cause;
					}
					throw failure;
				}

				this.indexBlock = allocateFromBytes(dataValue);
				stateA = (stateB + 47) % 128;
				return;
			}
			// On this path size is updated but no block is touched before the exception.
			this.size = newSize;
			throw new NullPointerException();
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Frees all three groups in order: header, int buffer, then value. Any of the release calls
	 * may throw on parity and skip the groups after it.
	 */
	public void reset() {
		stateA = (stateB + 25) % 128;
		this.releaseHeaderBlocks();
		this.releaseBuffers();
		this.releaseValueBlocks();
		stateB = (stateA + 101) % 128;
	}

	/**
	 * Frees every group through reset before the parity check, so the blocks are already released
	 * even when the exception follows.
	 */
	@Override
	public void finalize() {
		int code = stateB + 57;
		stateA = code % 128;
		this.reset();
		if (code % 2 == 0) {
			throw new NullPointerException();
		}
	}

	/**
	 * Both branches do the same work. allocate builds the header group, and then pointerSource
	 * overwrites the pointer that allocate stored at offset 0 of dataBlock. indexBlock was derived
	 * from dataBlock's nativeValue, so it is unaffected.
	 */
	public void storePointer(Pointer pointerSource) {
		try {
			int code = stateB + 51;
			stateA = code % 128;
			if (code % 2 == 0) {
				allocate(Native.POINTER_SIZE);
				NativeBlock target = this.dataBlock;
				try {
					NativeBlock.class.getMethod("setPointer", long.class, Class.forName("")).invoke(target, 0L, pointerSource);
				} catch (Throwable failure) {
					Throwable cause = failure.getCause();
					if (cause != null) {
						throw cause;
					}
					throw failure;
				}
			} else {
				allocate(Native.POINTER_SIZE);
				NativeBlock target = this.dataBlock;
				try {
					NativeBlock.class.getMethod("setPointer", long.class, Class.forName("")).invoke(target, 0L, pointerSource);
				} catch (Throwable failure) {
					Throwable cause = failure.getCause();
					if (cause != null) {
						throw cause;
					}
					throw failure;
				}
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Returns count ints read from intBuffer, starting at ptrOffsetE (74), which is the same
	 * offset writeInts uses on its normal path.
	 */
	public int[] readInts() throws IOException {
		try {
			int code = stateB + 91;
			stateA = code % 128;
			if (code % 2 != 0) {
				NativeBlock buffer = this.intBuffer;
				// Without a prior allocateIntBuffer or writeInts, this fails with an IOException
				// whose message comes from decodeText.
				if (buffer == null) {
					throw new IOException(decodeText(20, 108, 37,
                    "",
                    true).intern());
				}
				int total = this.count;
				int[] values = new int[total];
				// The buffer holds 4 * count + 109 bytes, so reading count ints from offset 74
				// always fits: with count 3, the buffer has 121 bytes and the read covers bytes 74
				// to 85.
				long offset = ptrOffsetE;
				// read(long offset, int[] buffer, int index, int length)
				try {
					Class<?>[] parameterTypes = {long.class, int[].class, int.class, int.class};
					NativeBlock.class.getMethod("read", parameterTypes).invoke(buffer, offset, values, 0, total);
				} catch (Throwable failure) {
					Throwable cause = failure.getCause();
					if (cause != null) {
						throw cause;
					}
					throw failure;
				}
				stateA = (stateB + 49) % 128;
				return values;
			}
			throw new NullPointerException();
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Frees the value group, clearing each field even if dispose throws.
	 */
	public void releaseValueBlocks() {
		int code = stateA + 109;
		stateB = code % 128;
		try {
			if (valueBlock != null) valueBlock.dispose();
		} finally {
			valueBlock = null;
		}
		// An odd code throws here, before keyBlock and linkBlock are released, and they are left
		// as they were.
		if (code % 2 != 0) {
			throw new NullPointerException();
		}
		stateA = (stateB + 85) % 128;
		try {
			if (keyBlock != null) keyBlock.dispose();
		} finally {
			keyBlock = null;
		}
		int check = stateB + 31;
		stateA = check % 128;
		try {
			if (linkBlock != null) linkBlock.dispose();
		} finally {
			linkBlock = null;
		}
		if (check % 2 == 0) {
			throw new NullPointerException();
		}
		int tail = stateA + 43;
		stateB = tail % 128;
		if (tail % 2 != 0) {
			throw new NullPointerException();
		}
	}

	/**
	 * Resizes the int buffer to the array length and copies the whole array in. A null array
	 * throws at dataIntArray.length.
	 */
	public void writeInts(int[] dataIntArray) throws IOException {
		try {
			Class<?> intArrayClass = int[].class;
			int code = stateB + 123;
			stateA = code % 128;
			if (code % 2 == 0) {
				allocateIntBuffer(dataIntArray.length);
				NativeBlock buffer = this.intBuffer;
				long offset = -ptrOffsetE + 1;
				int length = dataIntArray.length;
				try {
					Class<?>[] parameterTypes = new Class<?>[]{long.class, intArrayClass, int.class, int.class};
					NativeBlock.class.getMethod("write", parameterTypes).invoke(buffer, offset, dataIntArray, 0, length);
				} catch (Throwable failure) {
					Throwable cause = failure.getCause();
					if (cause != null) {
						throw cause;
					}
					throw failure;
				}
			} else {
				// On this branch the copy lands at offset 74, where readInts reads back exactly
				// count ints.
				allocateIntBuffer(dataIntArray.length);
				NativeBlock buffer = this.intBuffer;
				long offset = ptrOffsetE;
				int length = dataIntArray.length;
				try {
					Class<?>[] parameterTypes = new Class<?>[]{long.class, intArrayClass, int.class, int.class};
					NativeBlock.class.getMethod("write", parameterTypes).invoke(buffer, offset, dataIntArray, 0, length);
				} catch (Throwable failure) {
					Throwable cause = failure.getCause();
					if (cause != null) {
						throw cause;
					}
					throw failure;
				}
			}
			// The write has already happened when this check throws on an odd tail.
			int tail = stateA + 59;
			stateB = tail % 128;
			if (tail % 2 != 0) {
				throw new NullPointerException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Frees the header group. An even code throws after headerBlock is freed, leaving dataBlock
	 * and indexBlock allocated.
	 */
	public void releaseHeaderBlocks() {
		int code = stateB + 85;
		stateA = code % 128;
		try {
			if (headerBlock != null) headerBlock.dispose();
		} finally {
			headerBlock = null;
		}
		if (code % 2 == 0) {
			throw new NullPointerException();
		}

		stateB = (stateA + 93) % 128;
		try {
			if (dataBlock != null) dataBlock.dispose();
		} finally {
			dataBlock = null;
		}

		stateB = (stateA + 113) % 128;
		try {
			if (indexBlock != null) indexBlock.dispose();
		} finally {
			indexBlock = null;
		}

		int mark = (stateA + 3) % 128;
		stateB = mark;
		int tail = mark + 47;
		stateA = tail % 128;
		if (tail % 2 == 0) {
			throw new NullPointerException();
		}
	}

	/**
	 * Returns one int read from a freshly built value group. allocate and allocateIntBuffer must
	 * have run first.
	 */
	public int readValue() throws IOException {
		try {
			int code = stateA;
			int check = code + 47;
			stateB = check % 128;
			if (check % 2 == 0) {
				// Both indexBlock and ptrTarget are passed to the binding below, so a missing one
				// is reported up front as an IOException.
				if (indexBlock == null || ptrTarget == null) {
					throw new IOException(decodeText(42, 107, 50,
                    "",
                    false).intern());
				}
				int mark = (code + 117) % 128;
				stateB = mark;
				NativeBlock value = this.valueBlock;
				if (value != null) {
					stateA = (mark + 7) % 128;
					try {
						value.dispose();
					} finally {
						this.valueBlock = null;
					}
					stateB = (stateA + 29) % 128;
				}

				// 4 + 103 = 107 bytes, so the 4-byte read at offset 74 stays inside the block.
				this.valueBlock = new NativeBlock(INT_SIZE + ptrOffsetF);
				NativeBlock key = this.keyBlock;
				if (key != null) {
					stateA = (stateB + 35) % 128;
					try {
						key.dispose();
					} finally {
						this.keyBlock = null;
					}
					stateA = (stateB + 107) % 128;
				}

				// keyBlock stores valueBlock's nativeValue plus ptrOffsetG (74), the same offset
				// the int is read from at the end.
				NativeBlock pointerSlot = this.keyBlock = new NativeBlock(BAG_SIZE);
				NativeBlock valueSource = this.valueBlock;
				long keyValue;
				try {
					keyValue = (Long) Class.forName("")
							.getMethod("nativeValue", Class.forName("")).invoke(null, valueSource);
				} catch (Throwable failure) {
					Throwable cause = failure.getCause();
					if (cause != null) {
						throw cause;
					}
					throw failure;
				}
				long address = keyValue + ptrOffsetG;
				Object pointerArg;
				try {
					pointerArg = Class.forName("").getDeclaredConstructor(long.class).newInstance(address);
				} catch (Throwable failure) {
					Throwable cause = failure.getCause();
					if (cause != null) {
						throw cause;
					}
					throw failure;
				}
				try {
					NativeBlock.class.getMethod("setPointer", long.class, Class.forName("")).invoke(pointerSlot, 0L, pointerArg);
				} catch (Throwable failure) {
					Throwable cause = failure.getCause();
					if (cause != null) {
						throw cause;
					}
					throw failure;
				}

				NativeBlock link = this.linkBlock;
				if (link != null) {
					int linkCheck = stateA + 25;
					stateB = linkCheck % 128;
					try {
						link.dispose();
					} finally {
						this.linkBlock = null;
					}
					if (linkCheck % 2 != 0) {
						throw new ArithmeticException("/ by zero");
					}
					stateB = (stateA + 45) % 128;
				}

				NativeBlock keySource = this.keyBlock;
				long storedKey;
				try {
					storedKey = (Long) Class.forName("")
							.getMethod("nativeValue", Class.forName("")).invoke(null, keySource);
				} catch (Throwable failure) {
					Throwable cause = failure.getCause();
					if (cause != null) {
						throw cause;
					}
					throw failure;
				}
				// linkBlock is derived from keyBlock's nativeValue, so keyBlock must be set before
				// this call.
				NativeBlock linked = this.linkBlock = allocateKeyed(storedKey);
				// The binding receives the link, index and pointer-target blocks, in that order,
				// after all three groups are in place.
				IdpSharedBinding28.instance._2JVUiEpN6WLDeCuTpcvVD9(linked, indexBlock, ptrTarget);

				NativeBlock numberSource = this.valueBlock;
				long numberOffset = ptrOffsetG;
				int number;
				try {
					// The result is read from valueBlock at offset 74, where keyBlock's stored
					// pointer was aimed.
					number = (Integer) NativeBlock.class.getMethod("getInt", long.class).invoke(numberSource, numberOffset);
				} catch (Throwable failure) {
					Throwable cause = failure.getCause();
					if (cause != null) {
						throw cause;
					}
					throw failure;
				}
				stateA = (stateB + 13) % 128;
				return number;
			}
			throw new NullPointerException();
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Rebuilds the int group for intCount ints. count is stored on both paths, even the one that
	 * throws.
	 */
	public void allocateIntBuffer(int intCount) {
		try {
			int code = stateB;
			int check = code + 119;
			stateA = check % 128;
			if (check % 2 != 0) {
				this.count = intCount;
				NativeBlock buffer = this.intBuffer;
				if (buffer != null) {
					stateA = (code + 65) % 128;
					try {
						buffer.dispose();
					} finally {
						this.intBuffer = null;
					}
					stateA = (stateB + 73) % 128;
				}

				// Each int takes the native int size plus 109 spare bytes overall, so 10 ints give
				// 40 + 109 = 149 bytes.
				this.intBuffer = new NativeBlock(Native.getNativeSize(int.class) * intCount + mixKey);
				NativeBlock holder = this.ptrHolder;
				if (holder != null) {
					stateB = (stateA + 77) % 128;
					try {
						holder.dispose();
					} finally {
						this.ptrHolder = null;
					}
					stateA = (stateB + 117) % 128;
				}

				NativeBlock pointerSlot = this.ptrHolder = new NativeBlock(BAG_SIZE);
				NativeBlock bufferSource = this.intBuffer;
				long intBufferValue;
				try {
					intBufferValue = (Long) Class.forName("")
							.getMethod("nativeValue", Class.forName("")).invoke(null, bufferSource);
				} catch (Throwable failure) {
					Throwable cause = failure.getCause();
					if (cause != null) {
						throw cause;
					}
					throw failure;
				}
				// ptrHolder points 74 bytes into intBuffer, the offset readInts and writeInts use.
				long address = intBufferValue + ptrOffsetE;
				Object pointerArg;
				try {
					pointerArg = Class.forName("").getDeclaredConstructor(long.class).newInstance(address);
				} catch (Throwable failure) {
					Throwable cause = failure.getCause();
					if (cause != null) {
						throw cause;
					}
					throw failure;
				}
				try {
					NativeBlock.class.getMethod("setPointer", long.class, Class.forName("")).invoke(pointerSlot, 0L, pointerArg);
				} catch (Throwable failure) {
					Throwable cause = failure.getCause();
					if (cause != null) {
						throw cause;
					}
					throw failure;
				}

				NativeBlock target = this.ptrTarget;
				if (target != null) {
					stateB = (stateA + 87) % 128;
					try {
						target.dispose();
					} finally {
						this.ptrTarget = null;
					}
					stateA = (stateB + 107) % 128;
				}

				NativeBlock holderSource = this.ptrHolder;
				long holderValue;
				try {
					holderValue = (Long) Class.forName("")
							.getMethod("nativeValue", Class.forName("")).invoke(null, holderSource);
				} catch (Throwable failure) {
					Throwable cause = failure.getCause();
					if (cause != null) {
						throw cause;
					}
					throw failure;
				}
				// ptrTarget must be derived after ptrHolder exists, since it takes ptrHolder's
				// nativeValue.
				this.ptrTarget = allocateMasked(holderValue);
				stateB = (stateA + 11) % 128;
				return;
			}
			this.count = intCount;
			throw new NullPointerException();
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Must run before any decodeText call; the static initializer calls it first.
	 */
	public static void initShift() {
		shiftKey = 9;
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Generic erasure makes this cast unchecked, so checked exceptions pass out undeclared.
		// The RuntimeException return type lets callers write throw sneakyThrow(x) so the compiler
		// treats the path as ending.
		throw (T) thrown;
	}

	/**
	 * An inner class, so each block is created through a NativeBufferSet instance. Each block owns
	 * byteCount bytes of native memory from Memory.
	 */
	public class NativeBlock extends Memory {
		private static int disposeCounter;

		private static int disposeValue = 1;

		public NativeBlock(long byteCount) {
			super(byteCount);
		}

		/**
		 * Delegates to Memory.dispose to free the native memory. The static counter updates around
		 * the call are shared by every block.
		 */
		@Override
		public void dispose() {
			disposeValue = (disposeCounter + 99) % 128;
			super.dispose();
			disposeValue = (disposeCounter + 91) % 128;
		}
	}
}
