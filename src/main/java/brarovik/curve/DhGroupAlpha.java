/*
 * Defines a prime-field Weierstrass curve for Bouncy Castle with a = 0, b = 3, cofactor 1 and
 * Jacobian coordinates. Its prime and group order are rebuilt at runtime by decodeString from key,
 * data and seed text. Field elements are Bouncy Castle SecP192K1FieldElement instances and points
 * are KeyAgreementA instances. Each curve holds one KeyAgreementA with no coordinates as its point
 * at infinity. Every method advances the shared static branch counters.
 */
package brarovik.curve;

import org.bouncycastle.math.ec.custom.sec.SecP192K1FieldElement;
import org.bouncycastle.math.ec.ECConstants;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.util.encoders.Hex;
import java.math.BigInteger;
import brarovik.cipher2.CharMixer;

public class DhGroupAlpha extends ECCurve.AbstractFp {
	/**
	 * Set by initKeys and XORed into every character that decodeString produces.
	 */
	private static long keyLong;
	private static int keyInt;
	private static char keyChar;
	private static byte[] obfSalt = null;
	private static int obfOffset;
	// Counters that only steer the opaque branches below.
	private static int branchCounter;
	private static int branchSeed;
	public static final BigInteger PRIME;
	/**
	 * Built with null coordinates and returned by getInfinity, so each call on one curve instance
	 * gets the same point object.
	 */
	public KeyAgreementA pairFactory = new KeyAgreementA(this, null, null);

	static {
		// initSalt and initKeys run before the PRIME decode because decodeString reads obfSalt on
		// one branch and keyLong, keyInt and keyChar in its loop.
		initSalt();
		branchCounter = 0;
		branchSeed = 1;
		initKeys();
		PRIME = new BigInteger(1,
				Hex.decode(decodeString(0, "", '\0',
				"",
				"").intern()));
		int step = branchSeed + 47;
		branchCounter = step % 128;
		int parity = step % 2;
	}

	public DhGroupAlpha() {
		// The static block has already set PRIME before any constructor runs, so the field modulus
		// is ready for super.
		super(PRIME);
		// a = 0 and b = 3 give the equation y^2 = x^3 + 3 over the prime field.
		a = fromBigInteger(ECConstants.ZERO);
		b = fromBigInteger(BigInteger.valueOf(3L));
		// Unlike PRIME, the order is decoded again on every construction, including each
		// cloneCurve call.
		order = new BigInteger(1,
				Hex.decode(decodeString(0, "", '\0',
				"",
				"").intern()));
		cofactor = BigInteger.valueOf(1L);
		// 2 is Bouncy Castle's COORD_JACOBIAN, the only system supportsCoordinateSystem accepts.
		coord = 2;
	}

	// Rebuilds an encoded string from its key, data and seed characters.
	private static String decodeString(int seedShift, String keyText, char keyMask, String dataText, String seedText) {
		try {
			Object seedSource = seedText;
			Object dataSource = dataText;
			Object keySource = keyText;
			int step = branchCounter + 11;
			branchSeed = step % 128;
			if (step % 2 == 0) {
				try {
					Class<Object> objectClass = Object.class;
					byte[] salt = obfSalt;
					byte offset = (byte) (salt[2] - 1);
					byte seed = (byte) salt[2];
					((Integer) objectClass.getMethod(buildName(offset, seed, (byte) seed), null).invoke(null, null)).intValue();
				} catch (Throwable e) {
					try {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					} catch (Throwable inner) {
						throw inner;
					}
				}
				if (seedText != null) {
					seedSource = seedText.toCharArray();
				}
			} else if (seedText != null) {
				seedSource = seedText.toCharArray();
			}
			// Both branches above turn seedText into a char array; a null seedText leaves
			// seedSource null, and the clone below then fails.
			char[] seedChars = (char[]) seedSource;
			int index = 0;
			if (dataText != null) {
				int dataStep = branchSeed + 33;
				branchCounter = dataStep % 128;
				if ((dataStep % 2 != 0 ? 0 : 1) != 1) {
					dataSource = dataText.toCharArray();
					try {
						int quotient = 51 / 0;
					} catch (Throwable e) {
						throw e;
					}
				} else {
					dataSource = dataText.toCharArray();
				}
			}
			char[] dataChars = (char[]) dataSource;
			// keyText needs at least four characters, because the main loop reads keyChars[(index
			// + 3) % 4].
			char[] keyChars = (char[]) ((char[]) ((keyText != null ? 80 : 84) == 80 ? keyText.toCharArray() : keySource)).clone();
			char[] mixChars = (char[]) seedChars.clone();
			// keyMask changes only the first key character and seedShift only the third seed
			// character, so seedText needs at least three characters.
			keyChars[0] = (char) (keyMask ^ keyChars[0]);
			mixChars[2] += (char) seedShift;
			int length = dataChars.length;
			// The output has one char per data char, so the result is as long as dataText.
			char[] output = new char[length];
			while (index < length) {
				int loopStep = branchCounter + 101;
				branchSeed = loopStep % 128;
				if ((loopStep % 2 == 0 ? 43 : 46) != 46) {
					CharMixer.mix(keyChars, mixChars, index);
					output[index] = (char) (int) (((dataChars[index] | keyChars[index / 4 << 2]) - keyLong ^ keyInt) / keyChar);
					index += 50;
					continue;
				}
				CharMixer.mix(keyChars, mixChars, index);
				// The key char index cycles 3, 0, 1, 2 as index goes 0, 1, 2, 3. initKeys sets
				// keyLong and keyInt to zero, so only the mixed key char and keyChar change each
				// data char.
				output[index] = (char) (int) (dataChars[index] ^ keyChars[(index + 3) % 4] ^ keyLong ^ keyInt ^ keyChar);
				index++;
			}
			return new String(output);
		} catch (Throwable undeclared) {
			// rethrow passes any Throwable out unchanged, checked ones included.
			throw rethrow(undeclared);
		}
	}

	@Override
	public boolean supportsCoordinateSystem(int type) {
		try {
			int step = branchSeed + 51;
			branchCounter = step % 128;
			// Both branches return true only for type 2, Jacobian.
			if ((step % 2 != 0 ? 0 : 1) != 0) {
				if (type != 2) {
					return false;
				}
			} else {
				try {
					Class<Object> objectClass = Object.class;
					byte[] salt = obfSalt;
					byte offset = (byte) (salt[2] - 1);
					byte seed = (byte) salt[2];
					((Integer) objectClass.getMethod(buildName(offset, seed, (byte) seed), null).invoke(null, null)).intValue();
				} catch (Throwable e) {
					try {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					} catch (Throwable inner) {
						throw inner;
					}
				}
				if (type != 2) {
					return false;
				}
			}
			int next = branchCounter + 115;
			branchSeed = next % 128;
			int parity = next % 2;
			return true;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	@Override
	public ECCurve cloneCurve() {
		// The new instance decodes its order again and gets its own infinity point.
		DhGroupAlpha curve = new DhGroupAlpha();
		int step = branchSeed + 61;
		branchCounter = step % 128;
		int parity = step % 2;
		return curve;
	}

	@Override
	public int getFieldSize() {
		int step = branchSeed + 115;
		branchCounter = step % 128;
		if ((step % 2 != 0 ? 39 : 92) == 92) {
			// The field size is the bit length of the decoded prime.
			return PRIME.bitLength();
		}
		PRIME.bitLength();
		try {
			throw null;
		} catch (Throwable e) {
			throw e;
		}
	}

	@Override
	protected org.bouncycastle.math.ec.ECPoint createRawPoint(ECFieldElement first, ECFieldElement second) {
		try {
			// Points are KeyAgreementA instances holding the two given coordinates.
			KeyAgreementA point = new KeyAgreementA(this, first, second);
			int step = branchSeed + 47;
			branchCounter = step % 128;
			if ((step % 2 != 0 ? 60 : 61) != 61) {
				try {
					Class<Object> objectClass = Object.class;
					byte[] salt = obfSalt;
					byte offset = (byte) (salt[2] - 1);
					byte seed = (byte) salt[2];
					((Integer) objectClass.getMethod(buildName(offset, seed, (byte) seed), null).invoke(null, null)).intValue();
					return point;
				} catch (Throwable e) {
					try {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					} catch (Throwable inner) {
						throw inner;
					}
				}
			}
			return point;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	@Override
	public ECFieldElement fromBigInteger(BigInteger value) {
		// Every field value is wrapped as a Bouncy Castle SecP192K1FieldElement, so that class
		// does the field arithmetic.
		SecP192K1FieldElement element = new SecP192K1FieldElement(value);
		int step = branchCounter + 29;
		branchSeed = step % 128;
		int parity = step % 2;
		return element;
	}

	@Override
	public org.bouncycastle.math.ec.ECPoint getInfinity() {
		int step = branchCounter + 105;
		branchSeed = step % 128;
		if ((step % 2 == 0 ? 92 : 27) == 27) {
			// Returns this instance's pairFactory point.
			return pairFactory;
		}
		try {
			throw null;
		} catch (Throwable e) {
			throw e;
		}
	}

	// Builds a name from the salt bytes.
	private static String buildName(short offset, short lengthSeed, int startSeed) {
		// The first byte is startSeed * 3 + 104. Each later byte is the previous byte minus the
		// next salt byte plus 3, with salt read from index offset + 5 onward.
		int value = startSeed * 3 + 104;
		int index = offset + 4;
		// The length is lengthSeed * 2 + 8, so a zero seed gives eight bytes.
		int length = lengthSeed * 2 + 8;
		byte[] salt = obfSalt;
		byte[] bytes = new byte[length];
		int last = length - 1;
		int position;
		if (salt == null) {
			position = 0;
			value = value + -last + 3;
		} else {
			position = 0;
		}
		while (true) {
			bytes[position] = (byte) value;
			index++;
			if (position == last) {
				// String(bytes, 0) takes each byte as the low half of a char whose high byte is
				// zero.
				return new String(bytes, 0);
			}
			byte saltByte = salt[index];
			position++;
			value = value + -saltByte + 3;
		}
	}

	/**
	 * decodeString reads these three values for every output char, so they must be set before the
	 * first decode.
	 */
	public static void initKeys() {
		keyChar = '\u85a1';
		keyLong = 0L;
		keyInt = 0;
	}

	private static void initSalt() {
		obfSalt = new byte[]{};
		obfOffset = 164;
	}

	/**
	 * Erasure makes the cast to T a no-op, so any Throwable leaves without being wrapped. The
	 * RuntimeException return type lets callers write throw rethrow(e) to end a method.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	@Override
	protected org.bouncycastle.math.ec.ECPoint createRawPoint(ECFieldElement x, ECFieldElement y, ECFieldElement[] zs) {
		// Builds points that carry extra Z coordinates, as Jacobian points do.
		return new KeyAgreementA(this, x, y, zs);
	}
}
