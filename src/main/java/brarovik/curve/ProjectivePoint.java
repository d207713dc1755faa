/*
 * Implements point addition, doubling and negation in Jacobian coordinates, where (X, Y, Z) stands
 * for the affine point (X/Z², Y/Z³). The arithmetic works directly on the int-word arrays of
 * IntFieldElement coordinates using SecP160R2Field and Nat160 routines, so both operands'
 * coordinates must be IntFieldElement instances. add hands over to twice when the operands turn
 * out equal, and returns the curve's infinity point when they cancel. Both build a new
 * ProjectivePoint with a fresh Z instead of normalizing. The constructor's error text comes from
 * decodeString, which deciphers chars in pairs using the static masks.
 */
package brarovik.curve;

import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.custom.sec.SecP160R2Field;
import org.bouncycastle.math.raw.Nat;
import org.bouncycastle.math.raw.Nat160;

public class ProjectivePoint extends ECPoint.AbstractFp {

	private static byte[] keyBytes;
	private static int keySeed;
	private static int flowZ;
	private static int flowA;
	private static char maskY;
	private static char maskW;
	private static char maskV;
	private static char maskX;

	static {
		initKeys();
		flowZ = 0;
		flowA = 1;
		maskY = '\uff93';
		maskW = '\ud426';
		maskV = '\ua994';
		maskX = '\u0ba7';
	}

	private static String decodeString(String encoded) {
		// A null argument leaves srcChars null, so the next line throws NullPointerException. The
		// loop reads chars two at a time and needs an even length.
		char[] srcChars = (char[])((encoded != null) ? encoded.toCharArray() : encoded);
		char[] res = new char[srcChars.length];
		char[] temp = new char[2];
		++flowA;
		for (int i = 0; i < srcChars.length; ) {
			temp[0] = (char) srcChars[i];
			temp[1] = (char) srcChars[i+1];
			brarovik.cipher2.XteaChars.decryptBlock(temp,  maskV, maskW, maskX, maskY);
			res[i] = temp[0];
			res[i+1] = temp[1];
			++flowA;
			i += 2;
		}
		int index = 0;
		++index;
		// the first decoded char holds the length of the string that follows
		int len = (int)res[index-1];
		String decstring = new String(res, index, len);
		++flowZ;
		return decstring;
	}

	private static void initKeys() {
		byte[] bytes = {};
		keyBytes = bytes;
		keySeed = 18;
	}

	private static String decodeLookup(short aByte, byte bByte, byte cByte) {
		int len = 8 - aByte * 2;
		byte[] bytes = keyBytes;
		int idx = 4 - cByte * 4;
		int spos = 104 - bByte * 2;
		byte[] res = new byte[len];
		int i = 0;
		int imax = len - 1;
		if (bytes == null) {
			spos = imax + idx + 3;
			++idx;
		}
		
		while(true) {
			res[i] = (byte)(spos);
			if (i == imax)  break;
			++i;
			byte b = bytes[idx++];
			spos = spos + b+3;
		}
		return new String(res,0);
	}

	public ProjectivePoint(ECCurve curve, ECFieldElement x, ECFieldElement y){
	    this(curve, x, y, false);
	}

	public ProjectivePoint(ECCurve curve, ECFieldElement x, ECFieldElement y, boolean withCompression) {
        super(curve, x, y);
		// Exactly one null coordinate is rejected; both null is the form the infinity point takes.
		if (((x == null) ^ (y == null)))
			throw new IllegalArgumentException(decodeString("").intern());
	}
	
	public ProjectivePoint(ECCurve curve, ECFieldElement x, ECFieldElement y, ECFieldElement[] zs) {
        super(curve, x, y, zs);
	}

	@Override
	public ECPoint add(ECPoint b) {
		++flowZ;
		if (this.isInfinity())
			return b;
		if (b.isInfinity()) {
			++flowZ;
			return this;
		}
		// This is a reference comparison only. Equal points held in different objects are caught
		// later, when both differences come out zero.
		if (this == b) {
			return twice();
		}

		ECCurve curve = getCurve();
        
        IntFieldElement X1 = (IntFieldElement) this.x;
        IntFieldElement Y1 = (IntFieldElement) this.y;
        IntFieldElement X2 = (IntFieldElement) b.getRawXCoord();
        IntFieldElement Y2 = (IntFieldElement) b.getRawYCoord();
        
        IntFieldElement Z1 = (IntFieldElement) zs[0];
        IntFieldElement Z2 = (IntFieldElement) b.getZCoord(0);

        int[] tt1 = Nat160.createExt();
        int[] t2 = Nat160.create();
        int[] t3 = Nat160.create();
        int[] t4 = Nat160.create();

        // When Z1.a() is false, b's coordinates are brought onto this point's Z: u2 = X2·Z1² and
        // s2 = Y2·Z1³, with t3 holding Z1² first and then Z1³.
        boolean Z1IsOne = Z1.a();
        int[] u2 = X2.words, s2 = Y2.words;
        if (!Z1IsOne)
        {
        	SecP160R2Field.square(Z1.words, t3);
        	SecP160R2Field.multiply(t3, u2, t2);
        	SecP160R2Field.multiply(t3, Z1.words, t3);
        	SecP160R2Field.multiply(t3, s2, t3);
            u2 = t2;
            s2 = t3;
        }

        boolean Z2IsOne = Z2.a();
        int[] u1, s1;
        // Symmetrically, u1 = X1·Z2² and s1 = Y1·Z2³, so the two pairs can be compared directly.
        if (Z2IsOne)
        {
        	++flowA;
            u1 = X1.words;
            s1 = Y1.words;
        }
        else
        {
        	SecP160R2Field.square(Z2.words, t4);
        	SecP160R2Field.multiply(t4, X1.words, tt1);
        	SecP160R2Field.multiply(t4, Z2.words, t4);
        	SecP160R2Field.multiply(t4, Y1.words, t4);
            u1 = tt1;
            s1 = t4;
        }

        // r holds H = u1 − u2 and t2 holds R = s1 − s2. H = 0 means equal x, and R then decides
        // between doubling and infinity.
        int[] r = Nat160.create();
        SecP160R2Field.subtract(u1, u2, r);
        SecP160R2Field.subtract(s1, s2, t2);

        if (Nat160.isZero(r))
        {
            if (Nat160.isZero(t2))
            {
            	++flowA;
                // this == b, i.e. this must be doubled
                return twice();
            }

            // this == -b, i.e. the result is the point at infinity
            return curve.getInfinity();
        }

        // At this point t3 = H² and h = H³. h is then negated to −H³, t3 becomes V = u1·H², and
        // tt1 keeps the unreduced double-width product s1·(−H³) for Y3.
        SecP160R2Field.square(r, t3);
        int[] h = Nat160.create();
        SecP160R2Field.multiply(t3, r, h);
        SecP160R2Field.multiply(t3, u1, t3);

        SecP160R2Field.negate(h, h);
        Nat160.mul(s1, h, tt1);

        // addBothTo returns a carry word that reduce32 folds back in, leaving h = 2V − H³.
        SecP160R2Field.reduce32(Nat160.addBothTo(t3, t3, h), h);

        // X3 = R² − (2V − H³). In one branch t4 held s1, but s1 was already consumed into tt1
        // above.
        IntFieldElement W3 = new IntFieldElement(t4);
        SecP160R2Field.square(t2, W3.words);
        SecP160R2Field.subtract(W3.words, h, W3.words);

        IntFieldElement R3 = new IntFieldElement(h);
        // Y3 = R·(V − X3) − s1·H³; the product is accumulated into tt1 and reduced once.
        SecP160R2Field.subtract(t3, W3.words, R3.words);
        SecP160R2Field.multiplyAddToExt(R3.words, t2, tt1);
        SecP160R2Field.reduce(tt1, R3.words);
        
        // Z3 = H·Z1·Z2, with each Z factor skipped when its a() check is true.
        IntFieldElement Z3 = new IntFieldElement(r);
        if (!Z1IsOne)
        {
        	SecP160R2Field.multiply(Z3.words, Z1.words, Z3.words);
        	++flowZ;
        }
        if (!Z2IsOne)
        {
        	{ SecP160R2Field.multiply(Z3.words, Z2.words, Z3.words);}
        	++flowA;
        }
        
        ECFieldElement[] zs = new ECFieldElement[]{Z3};
        return new ProjectivePoint(curve, W3, R3, zs);
	}
	
	@Override
	public ECPoint twice() {
        if (isInfinity()) {++flowA;
			return this;
		}
			
		ECCurve curve = getCurve();

		IntFieldElement Y1 = (IntFieldElement)y;
		if (Y1.b()) {++flowA;
			return curve.getInfinity();
		}
		
		IntFieldElement X1 = (IntFieldElement)x;
		IntFieldElement Z1 = (IntFieldElement)zs[0];

		int[] t1 = Nat160.create();
        
        // Doubling steps: t1 = Y1², t3 = Y1⁴, and t4 = M = 3·X1². M has no a·Z1⁴ term, so the
        // formula holds for curves with a = 0.
        SecP160R2Field.square(Y1.words, t1);
        int[] t3 = Nat160.create();
        SecP160R2Field.square(t1, t3);
        int[] t4 = Nat160.create();
        SecP160R2Field.square(X1.words, t4);
        SecP160R2Field.reduce32(Nat160.addBothTo(t4, t4, t4), t4);

        int[] t5 = t1;
        SecP160R2Field.multiply(t1, X1.words, t5);
        // A 2-bit shift multiplies by 4, giving S = 4·X1·Y1² in t5, which is the same array as t1.
        // The returned overflow word goes to reduce32.
        SecP160R2Field.reduce32(Nat.shiftUpBits(5, t5, 2, 0), t5);

        int[] t6 = Nat160.create();
        // t6 = 8·Y1⁴ through a 3-bit shift.
        SecP160R2Field.reduce32(Nat.shiftUpBits(5, t3, 3, 0, t6), t6);

        IntFieldElement X3 = new IntFieldElement(t3);
        // X3 = M² − 2S, written as two subtractions of S.
        SecP160R2Field.square(t4, X3.words);
        SecP160R2Field.subtract(X3.words, t5, X3.words);
        SecP160R2Field.subtract(X3.words, t5, X3.words);
        
        IntFieldElement Y3 = new IntFieldElement(t5);
        // Y3 = M·(S − X3) − 8·Y1⁴.
        SecP160R2Field.subtract(t5, X3.words, Y3.words);
        SecP160R2Field.multiply(Y3.words, t4, Y3.words);
        SecP160R2Field.subtract(Y3.words, t6, Y3.words);
        
        IntFieldElement Z3 = new IntFieldElement(t4);
        // Z3 = 2·Y1·Z1; the multiplication by Z1 is skipped when Z1.a() is true.
        SecP160R2Field.twice(Y1.words, Z3.words);
        if (!Z1.a()) {
			SecP160R2Field.multiply(Z3.words, Z1.words, Z3.words);
			++flowZ;
		}
        
		ECFieldElement[] zs = new ECFieldElement[] { Z3 };

		return new ProjectivePoint(curve, X3, Y3, zs);
	}

	@Override
	public ECPoint negate() {
		++flowZ;
		if (isInfinity())
			return this;
		// Negating in Jacobian form only flips Y; X and the same zs array carry over.
		return new ProjectivePoint(curve, x, y.negate(), zs);
	}

	@Override
	protected ECPoint detach() {
		// The detached copy has no curve and is built from affine coordinates, so it carries no Z.
		return new ProjectivePoint(null, getAffineXCoord(), getAffineYCoord());
	}
}
