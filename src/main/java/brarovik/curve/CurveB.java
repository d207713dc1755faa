/*
 * Defines a second prime-field Bouncy Castle curve in the same way as CurveA: modulus, a, b and
 * order are hex text from a private decode and are parsed as unsigned BigIntegers. Here decode
 * finds a string length in a key table and builds each character from the one before it. The
 * static block must run initKeys and initTables before decoding the shared modulus, and it throws
 * unless the counter sum that follows is even. Several methods also look up a method on Object by
 * a name from methodName, invoke it reflectively, and rethrow whatever the call throws.
 */
package brarovik.curve;

import java.math.BigInteger;
import org.bouncycastle.util.encoders.Hex;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECPoint;

public class CurveB extends ECCurve.AbstractFp {

    /**
     * Added to each decode call's offset argument to give the key table index that holds the
     * string length.
     */
    private static int offset;
    private static int shift;
    /**
     * Added to decode's base argument to give the first character.
     */
    private static int base;
    private static byte[] byteKey = null;
    private static short[] shortKey = null;
    private static byte[] textKey = null;
    /**
     * Its low two bits become the first argument to methodName; with 93 that argument is 1 and the
     * second is 0.
     */
    private static int mask;

    private static int phase;
    private static int step;

    public static final BigInteger modulus;

    public PointB infinity;

    static {
    	initKeys();
    	phase = 0;
    	step = 1;
    	initTables();
    	// With off -126 and shift 125, len starts at -1, so decode takes the length from the key
    	// table at index 658526916 - 658526748 = 168.
    	modulus = new BigInteger(1, Hex.decode(decode((byte) 0, -126, (short) 0, -658526748, -635633135).intern()));
    	int next = step + 63;
    	phase = next % 128;
    	// Class initialization fails unless step + 63 is even.
    	if (next % 2 != 0) {
    		throw null;
    	}
    }

    public CurveB() {
        super(modulus);
    	infinity = new PointB(this, null, null);
        a = fromBigInteger(new BigInteger(1, Hex.decode(decode((byte) 0, -126, (short) 0, -658526916, -635633135).intern())));
        b = fromBigInteger(new BigInteger(1, Hex.decode(decode((byte) 0, -126, (short) 0, -658526860, -635633139).intern())));
        order = new BigInteger(1, Hex.decode(decode((byte) 0, -126, (short) 0, -658526804, -635633135).intern()));
        cofactor = BigInteger.valueOf(1);
        coord = 2;
    }

    @Override
    public ECFieldElement fromBigInteger(BigInteger x)
    {
    	FieldElementB feb = new FieldElementB(x);
    	// Whatever the parity, the same wrapped element is the intended result; only phase
    	// changes.
    	int next = step + 23;
    	phase = next % 128;
    	if (next % 2 != 0)
    	{
    		int trap = 16 / 0;
    		return feb;
    	}
    	return feb;
    }

    @Override
    public int getFieldSize()
    {
    	// No branch here: the modulus bit length is returned on every call, and both counters
    	// advance.
    	int next = phase + 23;
    	step = next % 128;
    	int bitLength = modulus.bitLength();
    	int after = step + 1;
    	phase = after % 128;
       return bitLength;
    }

	@Override
	public ECPoint getInfinity()
	{
		// step + 53 and step + 47 differ by 6, so they are even together; for example, step 1
		// gives 54 and 48, and the infinity point is returned.
		int current = step;
		int next = current + 53;
		phase = next % 128;
		if (next % 2 == 0) {
			PointB point = this.infinity;
			current += 47;
			phase = current % 128;
			if (current % 2 == 0) {
				return point;
			}
			throw null;
		}
		throw null;
	}

	@Override
	protected ECPoint createRawPoint(ECFieldElement x, ECFieldElement y)
	{
		PointB b = new PointB(this, x, y);
		int next = step + 115;
		phase = next % 128;
		if (next % 2 == 0) {
			return b;
		}
		int trap = 38 / 0;
		return b;
	}

	@Override
	public ECCurve cloneCurve()
	{
		try {
		CurveB curve = new CurveB();
		// An odd sum returns the new curve at once; an even sum first makes the reflective call.
		int next = phase + 59;
		step = next % 128;
		if (next % 2 != 0) {
			return curve;
		}
		try {
			byte first = (byte) (mask & 3);
			byte second = (byte) (first - 1);
			((Integer) Object.class.getMethod(methodName(first, second, (byte) second), null).invoke(null, null)).intValue();
			return curve;
		} catch (Throwable e) {
			Throwable cause = e.getCause();
			if (cause != null) {
				throw cause;
			}
			throw e;
		}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public boolean supportsCoordinateSystem(int coord)
	{
		try {
		int current = phase;
		int next = current + 31;
		step = next % 128;
		// Any system other than 2 is rejected before the counters reach the reflective call.
		if (coord != 2) {
			return false;
		}
		current += 11;
		step = current % 128;
		if (current % 2 == 0) {
			try {
				byte first = (byte) (mask & 3);
				byte second = (byte) (first - 1);
				((Integer) Object.class.getMethod(methodName(first, second, (byte) second), null).invoke(null, null)).intValue();
				return true;
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
		}
		return true;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	private static void initKeys()
	{
		textKey = new byte[]{};
		mask = 93;
	}

	/**
	 * shift and offset set here pair with each constant's arguments in decode; changing one means
	 * changing the other.
	 */
	public static void initTables()
	{
		byteKey = new byte[]{};
		base = 635633205;
		shift = 125;
		offset = 658526916;
	}

	// Rebuilds a string from the key tables, each character derived from the previous one.
	private static String decode(byte b, int off, short sht, int offset, int base)
	{
		try {
		StringBuilder sb = new StringBuilder();
		boolean firstWasOldLength;

		// A sum of -1 is the signal to read the length from a key table; any other value is used
		// as the length directly.
		int len = off + CurveB.shift;
		if (len != -1) {
			int next = phase + 69;
			step = next % 128;
			firstWasOldLength = false;
		} else {
			firstWasOldLength = true;
		}
		if (firstWasOldLength) {
			int next = step + 53;
			phase = next % 128;
			if (next % 2 != 0) {
				byte[] bytes = byteKey;
				try {
					byte first = (byte) (mask & 3);
					byte second = (byte) (first - 1);
					((Integer) Object.class.getMethod(methodName(first, second, (byte) second), null).invoke(null, null)).intValue();
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				// byteKey is read when it is set, and shortKey is read only when it is null; the
				// entry plus shift becomes the length.
				if (bytes == null) {
					len = (short) (shortKey[CurveB.offset + offset] + CurveB.shift);
				} else {
					len = (byte) (byteKey[CurveB.offset + offset] + CurveB.shift);
				}
			} else if (byteKey == null) {
				len = (short) (shortKey[CurveB.offset + offset] + CurveB.shift);
			} else {
				len = (byte) (byteKey[CurveB.offset + offset] + CurveB.shift);
			}
		}

		// A length of zero or less leaves the builder empty.
		if (len > 0) {
			int next = step + 13;
			phase = next % 128;
			// The index starts at the last entry of this string's character block and moves down
			// from there.
			int index = offset + len - 2 + CurveB.offset + (firstWasOldLength ? 1 : 0);
			char current = (char) (base + CurveB.base);
			sb.append(current);
			for (int i = 1; i < len; i++) {
				int state = step;
				int loopNext = state + 95;
				phase = loopNext % 128;
				byte[] bytes = byteKey;
				if (bytes != null) {
					state += 3;
					phase = state % 128;
					int nextIndex;
					int nextChar;
					if (state % 2 == 0) {
						nextIndex = index - 1;
						nextChar = current + ((byte) (bytes[index] + sht) ^ b);
					} else {
						nextIndex = index + 62;
						nextChar = current - ((byte) (bytes[index] / sht) & b);
					}
					current = (char) nextChar;
					index = nextIndex;
				} else {
					// With sht and b both 0, as every call here passes, each character is the
					// previous one plus the table entry, because XOR with 0 changes nothing.
					current += (short) (shortKey[index] + sht) ^ b;
					index--;
				}
				sb.append(current);
			}
		}
		// methodName(0, 1, 0) names a no-argument method that is invoked on the builder; its
		// String result is what decode returns.
		byte first = (byte) 0;
		byte second = (byte) (first + 1);
		byte third = (byte) (second - 1);
		try {
			return (String) Object.class.getMethod(methodName(first, second, third), null).invoke(sb, null);
		} catch (Throwable e) {
			Throwable cause = e.getCause();
			if (cause != null) {
				throw cause;
			}
			throw e;
		}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

    // Builds a name from the text key, one byte at a time.
    private static String methodName(byte a, byte b, short c) {
        // The first byte is 116 - 12a; each later byte is the previous byte minus a key entry plus
        // 3, reading the key from index 7b + 4, for 8 - 3c bytes in all.
        int cursor = b * 7 + 4;
        int value = 116 - a * 12;
        int length = 8 - c * 3;
        byte[] key = textKey;
        byte[] bytes = new byte[length];
        int running = length - 1;
        build: {
            int keyIndex;
            int pos;
            int end;
            if (key == null) {
                keyIndex = cursor;
                pos = 0;
                end = running;
            } else {
                int current = 0;
                bytes[current] = (byte) value;
                pos = current + 1;
                if (current == running) {
                    break build;
                }
                byte delta = key[cursor];
                end = running;
                running = value;
                keyIndex = cursor;
                cursor = delta;
            }
            while (true) {
                keyIndex++;
                int current = pos;
                running = running + -cursor + 3;
                bytes[current] = (byte) running;
                pos = current + 1;
                if (current == end) {
                    break;
                }
                cursor = key[keyIndex];
            }
        }
        return new String(bytes, 0);
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure lets checked throwables escape undeclared; the return type keeps throw
        // rethrow(t) valid where the compiler needs a throw.
        throw (T) thrown;
    }

	@Override
	protected ECPoint createRawPoint(ECFieldElement x, ECFieldElement y, ECFieldElement[] zs) {
		// Forwards the extra coordinates to PointB without touching step or phase.
		return new PointB(this, x, y, zs);
	}
}
