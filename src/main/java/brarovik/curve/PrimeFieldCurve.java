/*
 * Defines a prime-field Weierstrass curve y² = x³ + 7 (a = 0, b = 7, cofactor 1) inside
 * BouncyCastle's ECCurve framework. The static initializer fills the word table and then derives
 * ORDER. The constructor passes ORDER to the superclass as the field modulus, and getFieldSize
 * reports its bit length. Field elements are SecP256K1FieldElement instances and points are
 * CurvePoint objects built through createRawPoint.
 */
package brarovik.curve;

import org.bouncycastle.math.ec.custom.sec.SecP256K1FieldElement;
import org.bouncycastle.math.ec.ECConstants;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.util.encoders.Hex;
import java.math.BigInteger;

public class PrimeFieldCurve extends ECCurve.AbstractFp {

	public static final BigInteger ORDER;

	private static byte[] encodedBytes;
	private static int tableSize;
	private static int flowS;
	private static int flowT;
	private static int[] wordTable;
	static {
		initBytes();
		flowS = 0;
		flowT = 1;
		// initWords has to run before ORDER is computed, because unpackString clones wordTable and
		// would throw NullPointerException on a null table.
		initWords();
		ORDER = new BigInteger(1,
				Hex.decode(unpackString(new int[] {}, 64).intern()));
		++flowT;
	}

	/**
	 * Infinity is a point whose x and y are both null; getInfinity returns this same per-curve
	 * instance on every call rather than building a new one.
	 */
	public CurvePoint infinityPoint = new CurvePoint(this, null, null);

	private static void initBytes() {
		byte[] bytes = {};
		encodedBytes = bytes;
		tableSize = 8;
	}

	/**
	 * Each pair of ints gives four 16-bit chars: the high and low halves of the first int, then of
	 * the second. The four-char block goes through Blowfish.cryptBlock with a copy of the word
	 * table and is written back at offset 2·i1. cs must have even length, and only the first slen
	 * chars form the result, so slen may be at most 2·cs.length. For example, 32 ints give 64
	 * chars.
	 */
	private static String unpackString(int[] cs, int slen) {
		char[] cs1 = new char[4];
		char[] cs2 = new char[cs.length<<1];
		int[] cs3 = wordTable.clone();

		for (int i1 = 0; i1 < cs.length; ++flowT, i1+=2) {
			cs1[0] = (char) (cs[i1] >> 16);
			cs1[1] = (char) (cs[i1]);
			cs1[2] = (char) (cs[i1+1] >> 16);
			cs1[3] = (char) (cs[i1+1]);
			brarovik.cipher2.Blowfish.cryptBlock(cs1, cs3, false);
			cs2[i1<<1] = cs1[0];
			cs2[(i1<<1) + 1] = cs1[1];
			cs2[(i1<<1) + 2] = cs1[2];
			cs2[(i1<<1)+3] = cs1[3];
		}

		String string = new String(cs2, 0, slen);
		++flowT;
		return string;
	}

	private static String decodeName(int spos, int idx, byte bi) {
		byte[] bytes = encodedBytes;
		int len = 8 - spos * 4;
		spos = 104 - bi * 3;
		idx = idx * 3 + 4;
		int i = 0;
		byte[] res = new byte[len];
		if (bytes == null) {
			spos = len + (-idx) + 3;
			++idx;
		}
		while (true) {
			res[i++] = (byte) spos;
			if (i == len)
				break;
			byte ct = bytes[idx++];
			spos = spos + (-ct) + 3;
		}
		return new String(res, 0);
	}

	public static void initWords() {
		int[] array = {};
		wordTable = array;
	}

	public PrimeFieldCurve() {
		super(ORDER);

		a = fromBigInteger(ECConstants.ZERO);
		b = fromBigInteger(BigInteger.valueOf(7));
		order = new BigInteger(1,
				Hex.decode(unpackString(new int[] {}, 64).intern()));
		cofactor = BigInteger.valueOf(1);
		// Coordinate system 2 is BouncyCastle's Jacobian constant. supportsCoordinateSystem
		// accepts only this value, so points on this curve carry a single Z coordinate.
		coord = 2;
	}

	@Override
	public boolean supportsCoordinateSystem(int coordinateSystem) {
		++flowS;
		if (coordinateSystem == 2) {
			++flowS;
			return true;
		}
		return false;
	}

	@Override
	public ECCurve cloneCurve() {
		// A clone is a fresh instance with the same constants, so it also gets its own infinity
		// point.
		PrimeFieldCurve duplicateCurve = new PrimeFieldCurve();
		++flowS;
		return duplicateCurve;
	}

	@Override
	public int getFieldSize() {
		++flowT;
		// The field size is taken from the modulus ORDER, not from the group order set in the
		// constructor.
		int fieldSize = ORDER.bitLength();
		++flowS;
		return fieldSize;
	}

	@Override
	protected org.bouncycastle.math.ec.ECPoint createRawPoint(ECFieldElement x, ECFieldElement y) {
		CurvePoint createPoint = new CurvePoint(this, x, y);
		++flowT;
		return createPoint;
	}

	@Override
	public ECFieldElement fromBigInteger(BigInteger x) {
		SecP256K1FieldElement bigFieldElement = new SecP256K1FieldElement(x);
		++flowT;
		return bigFieldElement;
	}

	@Override
	public org.bouncycastle.math.ec.ECPoint getInfinity() {
		++flowT;
		CurvePoint curvePoint2 = infinityPoint;
		++flowS;
		return curvePoint2;
	}

	@Override
	protected org.bouncycastle.math.ec.ECPoint createRawPoint(ECFieldElement x, ECFieldElement y, ECFieldElement[] zs) {
		// This overload keeps the supplied Z coordinates, which points stored in Jacobian form
		// need.
		return new CurvePoint(this, x, y, zs);
	}
}
