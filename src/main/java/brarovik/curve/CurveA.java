/*
 * Defines a prime-field elliptic curve for Bouncy Castle whose modulus, coefficients a and b, and
 * group order are produced as hex text by the private decode routine and parsed as unsigned
 * BigIntegers. The static block sets the key table and shift before decoding the shared modulus,
 * and each constructor call decodes a, b and the order again. Points and field elements come from
 * PointA and FieldElementA. Most methods also move two static counters, step and phase, reduced
 * modulo 128, and several choose their branch by whether the unreduced sum is even.
 */
package brarovik.curve;

import java.math.BigInteger;
import org.bouncycastle.util.encoders.Hex;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECPoint;

public class CurveA extends ECCurve.AbstractFp {

    /**
     * Subtracted from every character decode produces, so initShift must run before the first
     * decode call.
     */
    private static int shift;
    private static byte[] key = null;
    private static int offset;

    private static int step;
    private static int phase;

    /**
     * Shared by every instance and handed to the superclass constructor; class initialization
     * fills it before any constructor can run.
     */
    public static final BigInteger modulus;

    /**
     * Point with null coordinates that getInfinity hands out, so every caller of one curve gets
     * this same object.
     */
    public PointA infinity;

    static {
    	// decode reads key and shift, so both initializers have to come before the modulus line
    	// below.
    	initKey();
    	step = 0;
    	phase = 1;
    	initShift();
		modulus = new BigInteger(1, Hex.decode(decode(28, 113, 40, "", true).intern()));
		int next = step + 13;
		phase = next % 128;
    }

    public CurveA() {
        super(modulus);
    	// Created before a and b are assigned, so it must not depend on the coefficients.
    	infinity = new PointA(this, null, null);
        a = fromBigInteger(new BigInteger(1, Hex.decode(decode(20, 113, 40, "", false).intern())));
        b = fromBigInteger(new BigInteger(1, Hex.decode(decode(12, 104, 40, "", true).intern())));
        order = new BigInteger(1, Hex.decode(decode(18, 97, 42, "", true).intern()));
        // A cofactor of 1 means the order above counts every point on the curve.
        cofactor = BigInteger.valueOf(1);
        // 2 is Bouncy Castle's Jacobian coordinate code, the value supportsCoordinateSystem
        // accepts.
        coord = 2;
    }

    @Override
    public ECFieldElement fromBigInteger(BigInteger x) {
    	FieldElementA fea = new FieldElementA(x);
    	// The element is returned only when phase + 21 is even; for example, phase 13 gives 34,
    	// which is even, so step becomes 34 and the element is returned.
    	int next = phase + 21;
    	step = next % 128;
    	if (next % 2 == 0) {
    		return fea;
    	}
    	throw null;
    }

    @Override
    public int getFieldSize()
    {
        // Returns the modulus bit length only when step + 69 is even, and then advances step from
        // the new phase.
        int next = step + 69;
        phase = next % 128;
        if (next % 2 == 0) {
            int bitLength = modulus.bitLength();
            int after = phase + 21;
            step = after % 128;
            return bitLength;
        }
        modulus.bitLength();
        throw null;
    }

    @Override
    public boolean supportsCoordinateSystem(int coord)
    {
	   // When coord is 2 and the parity check succeeds, the answer is true; a coord other than 2
	   // falls through to the second parity check, which returns false only when state + 57 is
	   // odd.
	   int next = phase + 97;
	   int state = next % 128;
	   step = state;
	   if (next % 2 == 0) {
		   if (coord == 2) {
			   return true;
		   }
	   } else {
		   int trap = 49 / 0;
		   if (coord == 2) {
			   return true;
		   }
	   }
	   state += 57;
	   phase = state % 128;
	   if (state % 2 != 0) {
		   return false;
	   }
	   throw null;
    }

    @Override
    public ECPoint getInfinity()
    {
	   int current = phase;
	   int next = current + 107;
	   step = next % 128;
	   // Returns the instance field itself, not a copy, so each call on one curve yields the same
	   // infinity point.
	   PointA point = this.infinity;
	   int after = current + 19;
	   step = after % 128;
	   return point;
    }

	@Override
	public ECCurve cloneCurve() {
		// A fresh curve decodes its own a, b and order, and shares only the static fields with
		// this one.
		CurveA copy = new CurveA();
		int next = phase + 99;
		step = next % 128;
		return copy;
	}

	@Override
	protected ECPoint createRawPoint(ECFieldElement x, ECFieldElement y) {
		PointA pa = new PointA(this, x, y);
		int next = phase + 33;
		step = next % 128;
		return pa;
	}

	public static void initShift()
	{
		shift = 44;
	}

	private static void initKey()
	{
		key = new byte[]{};
		offset = 182;
	}

	// Shifts each character, rotates the result by off places and optionally reverses it.
	private static String decode(int off, int sf, int size, String junk, boolean reverse)
	{
		try
		{
		char[] s = null;
		if (junk != null)
		{
			s = junk.toCharArray();
		}
		char[] result = new char[size];
		for (int i = 0; i < size; i++) {
			result[i] = (char) (s[i] + sf);
			result[i] -= shift;
		}
		if (off > 0)
		{
			char[] temp = new char[size];
			System.arraycopy(result, 0, temp, 0, size);
			System.arraycopy(temp, 0, result, size - off, off);
			System.arraycopy(temp, off, result, 0, size - off);
		}
		if (reverse) {
			char[] reversed = new char[size];
			for (int i = 0; i < size; i++) {
				reversed[i] = result[size - i - 1];
			}
			int next = phase + 45;
			step = next % 128;
			result = reversed;
		}

		String decoded = new String(result);
		int next = step + 51;
		phase = next % 128;
		// On an even sum, a method named by methodName is looked up on Object and called
		// reflectively before the text is returned.
		if (next % 2 == 0) {
			try {
				byte first = (byte) (key[10] + 1);
				byte second = (byte) (first + 1);
				((Integer) Object.class.getMethod(methodName(first, second, (byte) second), null).invoke(null, null)).intValue();
				return decoded;
			} catch (Throwable e) {
				// Reflection wraps a failure in the invoked method, so the cause is rethrown in
				// place of the wrapper.
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
		}
		return decoded;

		} catch (Throwable t)
		{
			throw rethrow(t);
		}
	}

    // Builds a name from the key table, one byte at a time.
    private static String methodName(int a, int b, int c) {
        // The first byte is 104 - 4c, and each later byte is the previous byte plus key[index] +
        // 3, for 8 - 4b bytes in all.
        int length = 8 - b * 4;
        int value = 104 - c * 4;
        byte[] key = CurveA.key;
        int index = a + 4;
        byte[] bytes = new byte[length];
        int pos = 0;
        if (key == null) {
            value = value + index + 3;
        }
        while (true) {
            int next = pos + 1;
            bytes[pos] = (byte) value;
            index++;
            if (next == length) {
                // The hibyte constructor turns each byte into one char whose high byte is zero.
                return new String(bytes, 0);
            }
            byte delta = key[index];
            pos = next;
            value = value + delta + 3;
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at run time, so a checked throwable passes through without a throws
        // clause, and the return type lets callers write throw rethrow(t).
        throw (T) thrown;
    }

	@Override
	protected ECPoint createRawPoint(ECFieldElement x, ECFieldElement y, ECFieldElement[] zs) {
		// Passes the extra coordinates through unchanged and leaves the counters as they are.
		return new PointA(this, x, y, zs);
	}
}
