package util.codec.store;

import java.io.IOException;

import brarovik.cipher2.IntOps;
import brarovik.codec5.StringDecoder;
import brarovik.v5.OtpStorageException;
import util.crypto.token.SessionManager;

@Deprecated
public class FingerprintChecker extends FingerprintCodec {

	private static byte[] keyBytes = null;
	private static int seed;
	private static int counter;
	private static int state;
	private static char[] charTable;
	private static char key;
	
	static {
		initKeys();
		counter = 0;
		state = 1;
		charTable = new char[]{};
		key = '\u0005';
	}
	
	public FingerprintChecker() {
		
	}

	/**
	 * Decodes an obfuscated string: pairs of characters are mapped through
	 * the character table, equal pairs are only shifted back.
	 */
	private static String decode(byte shift, int length, String source) {
		char[] input = source != null ? source.toCharArray() : null;
		char[] table = charTable;
		char width = key;
		char[] output = new char[length];
		if (length % 2 != 0) {
			length--;
			output[length] = (char) (input[length] - shift);
		}
		if (length > 1) {
			int step = counter + 115;
			state = step % 128;
			for (int pos = 0; pos < length; pos += 2) {
				int round = counter + 7;
				state = round % 128;
				char first;
				char second;
				if (round % 2 == 0) {
					first = input[pos];
					second = input[pos << 1];
					if (first == second) {
						output[pos] = (char) (first - shift);
						output[pos + 1] = (char) (second - shift);
						continue;
					}
				} else {
					first = input[pos];
					second = input[pos + 1];
					if (first == second) {
						output[pos] = (char) (first - shift);
						output[pos + 1] = (char) (second - shift);
						continue;
					}
				}
				int firstRow = IntOps.rowOf(first, width);
				int firstColumn = IntOps.columnOf(first, width);
				int secondRow = IntOps.rowOf(second, width);
				int secondColumn = IntOps.columnOf(second, width);
				if (firstColumn == secondColumn) {
					int shiftedFirst = IntOps.shift(firstRow, width);
					int shiftedSecond = IntOps.shift(secondRow, width);
					int firstIndex = IntOps.indexOf(shiftedFirst, firstColumn, width);
					int secondIndex = IntOps.indexOf(shiftedSecond, secondColumn, width);
					output[pos] = table[firstIndex];
					output[pos + 1] = table[secondIndex];
				} else if (firstRow == secondRow) {
					int rowStep = state + 45;
					counter = rowStep % 128;
					int shiftedFirst = IntOps.shift(firstColumn, width);
					int shiftedSecond = IntOps.shift(secondColumn, width);
					int firstIndex = IntOps.indexOf(firstRow, shiftedFirst, width);
					int secondIndex = IntOps.indexOf(secondRow, shiftedSecond, width);
					output[pos] = table[firstIndex];
					output[pos + 1] = table[secondIndex];
				} else {
					int firstIndex = IntOps.indexOf(firstRow, secondColumn, width);
					int secondIndex = IntOps.indexOf(secondRow, firstColumn, width);
					output[pos] = table[firstIndex];
					output[pos + 1] = table[secondIndex];
				}
			}
		}
		return new String(output);
	}

	public void checkFingerprint() throws IOException, OtpStorageException {
		int current = state;
		int xor = current ^ 0x65;
		int carry = (current & 0x65) << 1;
		int sum = (xor & carry) + (carry | xor);
		counter = sum % 128;
		if (fingerprint.b(com.welrotec.idp.mobile.core.devicefingerprint.a.a_2.H0)) {
			int base = state;
			int next = (base & ~0x6b | ~base & 0x6b) + ((base & 0x6b) << 1);
			counter = next % 128;
			try {
				buffer.collectSubscriberId();
			} catch (SecurityException ex) {
				throw new OtpStorageException(3102, ex,
						decode((byte) 56, 53, "").intern());
			}
			if (next % 2 != 0) {
				throw null;
			}
		}
		int after = counter;
		int masked = after & 0x7d;
		int merged = -(-(after | 0x7d));
		int result = (masked & merged) + (merged | masked);
		state = result % 128;
	}

	public void verifyEnvironment() throws IOException, OtpStorageException {
		int current = counter;
		int masked = current & 0x37;
		int merged = -(-(current | 0x37));
		int sum = ((masked | merged) << 1) - (merged ^ masked);
		state = sum % 128;
		try {
			if (SessionManager.isReady2()) {
				int next = state + 119;
				counter = next % 128;
				boolean odd = next % 2 != 0;
				buffer.collectDeviceSerial();
				if (odd) {
					int trap = 17 / 0;
				}
				int base = counter;
				int result = ((base | 0x43) << 1) - (base ^ 0x43);
				state = result % 128;
			}
		} catch (SecurityException ex) {
			throw new OtpStorageException(3102, ex,
					decode((byte) 56, 53, "").intern());
		}
		int after = state;
		int xor = after ^ 0x37;
		int carry = (after & 0x37) << 1;
		int first = ((xor | carry) << 1) - (xor ^ carry);
		counter = first % 128;
		int xor2 = after ^ 0x49;
		int doubled = (after & 0x49 | xor2) << 1;
		int negated = -xor2;
		int second = (doubled & negated) + (doubled | negated);
		counter = second % 128;
	}

	public void initialize(boolean limitedForStorage, int enforceTargetPushState) throws IOException, OtpStorageException {
		try {
			int current = state;
			int xor = current ^ 0x55;
			int doubled = (current & 0x55 | xor) << 1;
			int negated = -xor;
			int sum = ((doubled | negated) << 1) - (doubled ^ negated);
			int next = sum % 128;
			counter = next;
			if (sum % 2 != 0) {
				int trap = 68 / 0;
			}
			if (limitedForStorage) {
				int mixed = ((next ^ 0x17 | next & 0x17) << 1) - ~-(~next & 0x17 | next & ~0x17) - 1;
				state = mixed % 128;
				// Wipe the previously encoded data before it is rebuilt
				StringDecoder.clearBytes(encodedData);
				encodedData = null;
				int base = state;
				int xor2 = base ^ 0x71;
				int doubled2 = (base & 0x71 | xor2) << 1;
				int negated2 = -xor2;
				int sum2 = (doubled2 ^ negated2) + ((doubled2 & negated2) << 1);
				counter = sum2 % 128;
			}
			if (encodedData == null) {
				int base = state;
				int masked = base & 0x4b;
				int merged = base ^ 0x4b | masked;
				int sum3 = (masked ^ merged) + ((merged & masked) << 1);
				counter = sum3 % 128;
				if (SessionManager.isReady2()) {
					int previous = counter;
					int doubled4 = (previous ^ 0x11 | previous & 0x11) << 1;
					int negated4 = -(~previous & 0x11 | previous & ~0x11);
					int sum4 = (doubled4 ^ negated4) + ((negated4 & doubled4) << 1);
					int next4 = sum4 % 128;
					state = next4;
					if (sum4 % 2 == 0) {
						throw null;
					}
					if (limitedForStorage) {
						runCheck(enforceTargetPushState);
						int after = counter;
						int doubled5 = (after | 0x31) << 1;
						int negated5 = -(~after & 0x31 | after & ~0x31);
						int sum5 = ((doubled5 | negated5) << 1) - (negated5 ^ doubled5);
						state = sum5 % 128;
					} else {
						int masked5 = next4 & 0x15;
						int merged5 = -(-(next4 ^ 0x15 | masked5));
						int sum5 = (masked5 ^ merged5) + ((masked5 & merged5) << 1);
						counter = sum5 % 128;
						verifyEnvironment();
						int after = counter;
						int xor6 = after ^ 0x51;
						int doubled6 = (after & 0x51 | xor6) << 1;
						int negated6 = -xor6;
						int sum6 = (doubled6 & negated6) + (doubled6 | negated6);
						state = sum6 % 128;
					}
				}
				checkFingerprint();
				flushBuffer();
				writeFingerprint();
				encodedData = buffer.getData();
				int sum7 = state + 32 - 1;
				counter = sum7 % 128;
			}
			int sum8 = counter + 51;
			state = sum8 % 128;
			if (sum8 % 2 == 0) {
				try {
					Class<Object> type = Object.class;
					byte zero = (byte) 0;
					byte same = (byte) zero;
					((Integer) type.getMethod(buildString(zero, same, (byte) same), null).invoke(null, null)).intValue();
					return;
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

	public void runCheck(int enforceTargetPushState) throws IOException, OtpStorageException {
		int current = counter;
		int sum = ((current | 0x31) << 1) - (current ^ 0x31);
		int next = sum % 128;
		state = next;
		try {
			if (enforceTargetPushState == 1) {
				buffer.collectPhoneIdentity();
				int after = state;
				int result = ((after | 0x58) << 1) - (after ^ 0x58) - 0 - 1;
				counter = result % 128;
			} else if (enforceTargetPushState == 2) {
				int masked = current & 0x75;
				int merged = -(-(current | 0x75));
				int sum2 = ((masked | merged) << 1) - (masked ^ merged);
				state = sum2 % 128;
				buffer.collectSimIdentity();
				int after = state;
				int result = ((after ^ 0x4d | after & 0x4d) << 1) - (~after & 0x4d | after & ~0x4d);
				counter = result % 128;
			} else if (enforceTargetPushState == 3) {
				int sum3 = (next ^ 0x53) + ((next & 0x53) << 1);
				counter = sum3 % 128;
				buffer.collectImei();
				int after = state;
				int masked = after & 0xf;
				int doubled = (after ^ 0xf | masked) << 1;
				int inverted = ~masked;
				int merged = after | 0xf;
				int result = doubled - (merged & inverted);
				counter = result % 128;
			} else if (enforceTargetPushState == 4) {
				int masked4 = next & 0x37;
				int merged4 = -(-(next ^ 0x37 | masked4));
				int sum4 = (masked4 & merged4) + (masked4 | merged4);
				counter = sum4 % 128;
				buffer.collectMeid();
				int after = state;
				int masked = after & 0x3b;
				int doubled = (after ^ 0x3b | masked) << 1;
				int inverted = ~masked;
				int merged = after | 0x3b;
				int result = doubled - (merged & inverted);
				counter = result % 128;
			}
		} catch (SecurityException ex) {
			throw new OtpStorageException(3102, ex,
					decode((byte) 56, 53, "").intern());
		}
		int last = state;
		int masked = last & 0x3f;
		int merged = last ^ 0x3f | masked;
		int first = (masked ^ merged) + ((masked & merged) << 1);
		counter = first % 128;
		int second = (last & ~0x5b | ~last & 0x5b) + ((last & 0x5b) << 1);
		counter = second % 128;
	}

	public void resetFlags() {
		try {
			int current = state;
			int xor = current & ~0x23 | ~current & 0x23;
			int carry = (current & 0x23) << 1;
			int sum = (xor & carry) + (carry | xor);
			counter = sum % 128;
			clear: {
				if (sum % 2 != 0) {
					byte[] data = this.encodedData;
					byte zero = (byte) 0;
					byte same = (byte) zero;
					byte third = (byte) same;
					boolean missing;
					try {
						((Integer) Object.class.getMethod(buildString(zero, same, third), null).invoke(null, null)).intValue();
						missing = data == null;
					} catch (Throwable failure) {
						Throwable cause = failure.getCause();
						if (cause != null) {
							throw cause;
						}
						throw failure;
					}
					if (missing) {
						break clear;
					}
				} else if (this.encodedData == null) {
					break clear;
				}
				int base = counter;
				int sum2 = (base & ~0x11 | ~base & 0x11) + ((base & 0x11) << 1);
				state = sum2 % 128;
				int index = 0;
				// Overwrite the encoded data, stepping according to the counter
				while (true) {
					byte[] data = this.encodedData;
					if (index >= data.length) {
						break;
					}
					int previous = counter;
					int masked = previous & 0x2b;
					int sum3 = ((previous | 0x2b) & ~masked) + (masked << 1);
					int next = sum3 % 128;
					state = next;
					int low;
					int high;
					if (sum3 % 2 == 0) {
						data[index] = 1;
						low = index & 0x29;
						high = index ^ 0x29 | low;
					} else {
						data[index] = 0;
						int xor4 = index ^ 0x1a;
						int doubled = (index & 0x1a | xor4) << 1;
						int negated = -xor4;
						int stepped = ((doubled | negated) << 1) - (doubled ^ negated);
						int adjusted = (stepped ^ 0xffffffe8) + ((stepped & ~0x17) << 1);
						low = adjusted & ~0;
						high = adjusted | 0xffffffff;
					}
					index = low + high;
					int masked5 = next & 0x37;
					int merged5 = ~masked5 & (next | 0x37);
					int shifted = masked5 << 1;
					int sum5 = (merged5 ^ shifted) + ((shifted & merged5) << 1);
					counter = sum5 % 128;
				}
			}
			int after = counter;
			int masked = after & 0x1d;
			int result = masked - ~(after ^ 0x1d | masked) - 1;
			state = result % 128;
			if (result % 2 != 0) {
				return;
			}
			byte zero = (byte) 0;
			byte same = (byte) zero;
			byte third = (byte) same;
			try {
				((Integer) Object.class.getMethod(buildString(zero, same, third), null).invoke(null, null)).intValue();
				return;
			} catch (Throwable failure) {
				Throwable cause = failure.getCause();
				if (cause != null) {
					throw cause;
				}
				throw failure;
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Initialize the identifier with a Fingerprint object.
	 */
	public FingerprintChecker(com.welrotec.idp.mobile.core.devicefingerprint.a
			checkOutFingerprint) throws OtpStorageException {
		
		this(checkOutFingerprint, null);
	}
	
	/**
	 * Initialize the identifier with a Fingerprint object.
	 * 
	 * @param checkInFingerprint  
	 * @param dataBuffer A custom collector implementation, or null for the default
	 * @throws OtpStorageException
	 */
	public FingerprintChecker(com.welrotec.idp.mobile.core.devicefingerprint.a
			checkInFingerprint, DeviceIdCollector dataBuffer) throws OtpStorageException {
		
		if(checkInFingerprint == null) {
			throw new IllegalArgumentException(
					decode((byte) 121, 23, "").intern());
		}
		if(dataBuffer != null) {
			this.buffer = dataBuffer;
		}
		this.fingerprint = checkInFingerprint;	
		try {
			this.initialize(false, 0);
			return;
		} catch (IOException ex) {
			throw new OtpStorageException(3100, ex,
					decode((byte) 70, 37, "").intern());
		}

	}
	
	public FingerprintChecker(com.welrotec.idp.mobile.core.devicefingerprint.a fp, 
			boolean limitedForStorage, int enforceTargetPushState)
			throws OtpStorageException {
		
		this(fp, limitedForStorage, enforceTargetPushState, null);
	}
	
	/**
	 * @param fp
	 * @param limitedForStorage
	 * @param enforceTargetPushState
	 * @param dataBuffer A custom collector implementation, or null for the default
	 * @throws OtpStorageException
	 */
	public FingerprintChecker(com.welrotec.idp.mobile.core.devicefingerprint.a fp, 
			boolean limitedForStorage, int enforceTargetPushState, DeviceIdCollector dataBuffer)
			throws OtpStorageException {
		
		if(fp == null) {
			throw new IllegalArgumentException(
					decode((byte) 121, 23, "").intern());
		}
		if(dataBuffer != null) {
			this.buffer = dataBuffer;
		}
		this.fingerprint = fp;
		try {
			this.initialize(limitedForStorage, enforceTargetPushState);
			return;
		} catch (IOException ex) {
			throw new OtpStorageException(3100, ex,
					decode((byte) 70, 37, "").intern());
		}
	}

	private static void initKeys() {
		keyBytes = new byte[]{};
		seed = 131;
	}
	
	/**
	 * Builds a string from the key bytes, starting at an offset derived
	 * from the arguments.
	 */
	private static String buildString(short start, byte limit, int constant) {
		int argCurrent2 = 4 + 2 * constant, argCurrent3 = 8 + 3 * limit,
				lastFormatter = 104 - 3 * start;
		int i = 0;
		byte[] output = new byte[argCurrent3];
		byte[] key = keyBytes;
		if (key == null) {
			argCurrent2++;
			lastFormatter = -lastFormatter + 3 + (argCurrent3);
			while (true) {
				output[i++] = (byte)lastFormatter;
				if (i == argCurrent3) {
					return new String(output, 0);
				}
				lastFormatter = -key[argCurrent2++] + 3 + lastFormatter;
			}
		} else {
			while (true) {
				output[i++] = (byte)lastFormatter;
				if (i == argCurrent3) {
					return new String(output, 0);
				}
				lastFormatter = -key[argCurrent2++] + 3 + lastFormatter;
			}
		}
	}

	/**
	 * Rethrows any throwable without it having to be declared.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
