/*
 * Defines a second prime-field Weierstrass curve for Bouncy Castle with cofactor 1 and Jacobian
 * coordinates. Its prime, a, b and order are each rebuilt by decodeString from 64-character text
 * through a character shift, a left rotation and an optional reversal. Field elements are
 * BigIntKeyB instances and points are KeyAgreementB instances. Each curve returns one
 * KeyAgreementB with no coordinates as its point at infinity. Every method advances the shared
 * static branch counters.
 */
package brarovik.curve;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.util.encoders.Hex;
import java.math.BigInteger;

public class DhGroupBeta extends ECCurve.AbstractFp {
    private static int charShift;
    private static byte[] obfSalt = null;
    private static int obfOffset;
    // Counters that only steer the opaque branches below.
    private static int branchCounter;
    private static int branchSeed;
    public static final BigInteger PRIME;
    /**
     * Null coordinates mark this as the point at infinity that getInfinity hands out.
     */
    public KeyAgreementB pairFactory = new KeyAgreementB(this, null, null);

    static {
        mask();
        branchCounter = 0;
        branchSeed = 1;
        initMask();
        // PRIME uses rotation 44, character offset 256 and length 64, without reversal.
        PRIME = new BigInteger(1,
                Hex.decode(decodeString(44, 256, 64,
                "",
                false).intern()));
        int step = branchCounter + 35;
        branchSeed = step % 128;
        if ((step % 2 == 0 ? 48 : 76) == 48) {
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public DhGroupBeta() {
        // The static block has already set PRIME.
        super(PRIME);
        // a uses rotation 18 and offset 255. b and the order below also reverse after rotating.
        a = fromBigInteger(new BigInteger(1,
                Hex.decode(decodeString(18, 255, 64,
                "",
                false).intern())));
        b = fromBigInteger(new BigInteger(1,
                Hex.decode(decodeString(8, 255, 64,
                "",
                true).intern())));
        order = new BigInteger(1,
                Hex.decode(decodeString(63, 259, 64,
                "",
                true).intern()));
        cofactor = BigInteger.valueOf(1L);
        // 2 selects Jacobian coordinates, the only type supportsCoordinateSystem accepts.
        coord = 2;
    }

    // Shifts each character, then optionally rotates and reverses the result.
    private static String decodeString(int rotation, int offset, int length, String text, boolean reverse) {
        int step = branchSeed + 55;
        branchCounter = step % 128;
        int parity = step % 2;
        // A null text leaves chars null and fails on the first read. text must hold at least
        // length characters, since the loop reads chars[index] up to length - 1 whatever text's
        // size.
        char[] chars = (char[]) (text != null ? text.toCharArray() : text);
        char[] result = new char[length];
        int reverseIndex = 0;
        int index = 0;
        while ((index < length ? 0 : 1) == 0) {
            int seed = branchSeed;
            int loopStep = seed + 119;
            branchCounter = loopStep % 128;
            if ((loopStep % 2 != 0 ? 1 : 0) != 1) {
                // Adding offset and then subtracting charShift gives a net shift of offset - 197.
                // With offset 256, a char of value 48 becomes 48 + 256 - 197 = 107.
                result[index] = (char) (chars[index] + offset);
                result[index] -= charShift;
            } else {
                // This branch instead shifts offset right by the character, then shifts the result
                // right by charShift.
                result[index] = (char) (offset >> chars[index]);
                result[index] >>= charShift;
            }
            index++;
            seed += 103;
            branchCounter = seed % 128;
            int loopParity = seed % 2;
        }
        // Rotates left by rotation places. With length 64 and rotation 44, split is 20, so the
        // first 44 chars move to positions 20..63 and the last 20 move to 0..19. A rotation of
        // zero or less is skipped.
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(result, 0, copy, 0, length);
            int split = length - rotation;
            System.arraycopy(copy, 0, result, split, rotation);
            System.arraycopy(copy, rotation, result, 0, split);
        }
        if (reverse) {
            int reverseStep = branchCounter + 13;
            branchSeed = reverseStep % 128;
            if (reverseStep % 2 == 0) {}
            char[] reversed = new char[length];
            // Reversal runs after the rotation, so reversed[i] takes the rotated char at length -
            // 1 - i.
            for (; reverseIndex < length; reverseIndex++) {
                int loopStep = branchCounter + 79;
                branchSeed = loopStep % 128;
                int loopParity = loopStep % 2;
                reversed[reverseIndex] = result[length - reverseIndex - 1];
            }
            result = reversed;
        }
        return new String(result);
    }

    @Override
    public boolean supportsCoordinateSystem(int type) {
        int counter = branchCounter;
        int step = counter + 95;
        branchSeed = step % 128;
        int parity = step % 2;
        // Only type 2, Jacobian, returns true.
        if (type != 2) {
            counter += 89;
            branchSeed = counter % 128;
            if ((counter % 2 == 0 ? 46 : 90) != 46) {
                return false;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        return true;
    }

    @Override
    public ECCurve cloneCurve() {
        // Each clone decodes a, b and the order again in its constructor.
        DhGroupBeta curve = new DhGroupBeta();
        int step = branchCounter + 123;
        branchSeed = step % 128;
        if ((step % 2 == 0 ? 9 : 54) != 9) {
            return curve;
        }
        try {
            int quotient = 26 / 0;
            return curve;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public int getFieldSize() {
        try {
            int step = branchCounter + 83;
            branchSeed = step % 128;
            int bitLength;
            if ((step % 2 == 0 ? 0 : 1) != 1) {
                // The field size is the bit length of the decoded prime.
                bitLength = PRIME.bitLength();
                try {
                    Class<Object> objectClass = Object.class;
                    byte offset = (byte) -1;
                    byte seed = (byte) (offset + 1);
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
            } else {
                bitLength = PRIME.bitLength();
            }
            return bitLength;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    protected org.bouncycastle.math.ec.ECPoint createRawPoint(ECFieldElement first, ECFieldElement second) {
        // Points are KeyAgreementB instances holding the two given coordinates.
        KeyAgreementB point = new KeyAgreementB(this, first, second);
        int step = branchCounter + 7;
        branchSeed = step % 128;
        int parity = step % 2;
        return point;
    }

    @Override
    public ECFieldElement fromBigInteger(BigInteger value) {
        // Field values are wrapped as BigIntKeyB, and that class does the field arithmetic.
        BigIntKeyB element = new BigIntKeyB(value);
        int step = branchCounter + 67;
        branchSeed = step % 128;
        int parity = step % 2;
        return element;
    }

    @Override
    public org.bouncycastle.math.ec.ECPoint getInfinity() {
        int step = branchSeed + 57;
        int counter = branchCounter = step % 128;
        int parity = step % 2;
        // The same pairFactory object comes back on every call for this instance.
        KeyAgreementB infinity = this.pairFactory;
        int next = counter + 27;
        branchSeed = next % 128;
        int nextParity = next % 2;
        return infinity;
    }

    // Builds a name from the salt bytes.
    private static String buildName(byte offset, byte seed, byte lengthSeed) {
        // Starts at 104 - seed * 3. Each later byte is the previous one minus the salt byte read
        // from offset + 5 onward, plus 3. The length is 8 - lengthSeed * 4, so a zero seed gives
        // eight bytes.
        int index = offset + 4;
        int value = 104 - seed * 3;
        byte[] salt = obfSalt;
        int length = 8 - lengthSeed * 4;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int position;
        if (salt == null) {
            value = index + -value + 3;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            bytes[position] = (byte) value;
            if (position == last) {
                // String(bytes, 0) makes each byte the low half of a char whose high byte is zero.
                return new String(bytes, 0);
            }
            index++;
            position++;
            value = value + -salt[index] + 3;
        }
    }

    private static void mask() {
        obfSalt = new byte[]{};
        obfOffset = 124;
    }

    public static void initMask() {
        // decodeString subtracts this value from, or shifts by it, every character, so it must be
        // set before the first decode in the static block.
        charShift = 197;
    }

    /**
     * The cast to T vanishes under erasure, so the Throwable is thrown as is, and the return type
     * lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

	@Override
	protected org.bouncycastle.math.ec.ECPoint createRawPoint(ECFieldElement x, ECFieldElement y, ECFieldElement[] zs) {
		// Builds points that carry extra Z coordinates, as Jacobian points do.
		return new KeyAgreementB(this, x, y, zs);
	}
}
