package brarovik.curve;

import brarovik.wordmath.Words;
import brarovik.wordmath.Words160;

public class ProjectivePoint extends util.a.y.ev.e.d {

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

	public ProjectivePoint(util.a.y.ev.c curve, util.a.y.ev.d x, util.a.y.ev.d y){
	    this(curve, x, y, false);
	}

	public ProjectivePoint(util.a.y.ev.c curve, util.a.y.ev.d x, util.a.y.ev.d y, boolean withCompression) {
        super(curve, x, y);
		if (((x == null) ^ (y == null)))
			throw new IllegalArgumentException(decodeString("").intern());
		e_3 = withCompression;
	}
	
	public ProjectivePoint(util.a.y.ev.c curve, util.a.y.ev.d x, util.a.y.ev.d y, util.a.y.ev.d[] zs, boolean withCompression) {
        super(curve, x, y, zs);
		e_3 = withCompression;
	}

	@Override
	public util.a.y.ev.e i(util.a.y.ev.e b) {
		++flowZ;
		if (this.u())
			return b;
		if (b.u()) {
			++flowZ;
			return this;
		}
		if (this == b) {
			return k();
		}

		util.a.y.ev.c curve = p();
        
        IntFieldElement X1 = (IntFieldElement) this.b_4;
        IntFieldElement Y1 = (IntFieldElement) this.c_3;
        IntFieldElement X2 = (IntFieldElement) b.l();
        IntFieldElement Y2 = (IntFieldElement) b.c();
        
        IntFieldElement Z1 = (IntFieldElement) d_3[0];
        IntFieldElement Z2 = (IntFieldElement) b.m(0);

        int[] tt1 = Words160.createExt();
        int[] t2 = Words160.create();
        int[] t3 = Words160.create();
        int[] t4 = Words160.create();

        boolean Z1IsOne = Z1.a();
        int[] u2 = X2.words, s2 = Y2.words;
        if (!Z1IsOne)
        {
        	FieldArithmetic.square(Z1.words, t3);
        	FieldArithmetic.multiply(t3, u2, t2);
        	FieldArithmetic.multiply(t3, Z1.words, t3);
        	FieldArithmetic.multiply(t3, s2, t3);
            u2 = t2;
            s2 = t3;
        }

        boolean Z2IsOne = Z2.a();
        int[] u1, s1;
        if (Z2IsOne)
        {
        	++flowA;
            u1 = X1.words;
            s1 = Y1.words;
        }
        else
        {
        	FieldArithmetic.square(Z2.words, t4);
        	FieldArithmetic.multiply(t4, X1.words, tt1);
        	FieldArithmetic.multiply(t4, Z2.words, t4);
        	FieldArithmetic.multiply(t4, Y1.words, t4);
            u1 = tt1;
            s1 = t4;
        }

        int[] r = Words160.create();
        FieldArithmetic.subtract(u1, u2, r);
        FieldArithmetic.subtract(s1, s2, t2);

        if (Words160.isZero(r))
        {
            if (Words160.isZero(t2))
            {
            	++flowA;
                // this == b, i.e. this must be doubled
                return k();
            }

            // this == -b, i.e. the result is the point at infinity
            return curve.w();
        }

        FieldArithmetic.square(r, t3);
        int[] h = Words160.create();
        FieldArithmetic.multiply(t3, r, h);
        FieldArithmetic.multiply(t3, u1, t3);

        FieldArithmetic.negate(h, h);
        Words160.mul(s1, h, tt1);

        FieldArithmetic.reduce32(Words160.addBothTo(t3, t3, h), h);

        IntFieldElement W3 = new IntFieldElement(t4);
        FieldArithmetic.square(t2, W3.words);
        FieldArithmetic.subtract(W3.words, h, W3.words);

        IntFieldElement R3 = new IntFieldElement(h);
        FieldArithmetic.subtract(t3, W3.words, R3.words);
        FieldArithmetic.multiplyAddToExt(R3.words, t2, tt1);
        FieldArithmetic.reduce(tt1, R3.words);
        
        IntFieldElement Z3 = new IntFieldElement(r);
        if (!Z1IsOne)
        {
        	FieldArithmetic.multiply(Z3.words, Z1.words, Z3.words);
        	++flowZ;
        }
        if (!Z2IsOne)
        {
        	{ FieldArithmetic.multiply(Z3.words, Z2.words, Z3.words);}
        	++flowA;
        }
        
        util.a.y.ev.d[] zs = new util.a.y.ev.d[]{Z3};
        return new ProjectivePoint(curve, W3, R3, zs, e_3);
	}
	
	@Override
	public util.a.y.ev.e k() {
        if (u()) {++flowA;
			return this;
		}
			
		util.a.y.ev.c curve = p();

		IntFieldElement Y1 = (IntFieldElement)c_3;
		if (Y1.b()) {++flowA;
			return curve.w();
		}
		
		IntFieldElement X1 = (IntFieldElement)b_4;
		IntFieldElement Z1 = (IntFieldElement)d_3[0];

		int[] t1 = Words160.create();
        
        FieldArithmetic.square(Y1.words, t1);
        int[] t3 = Words160.create();
        FieldArithmetic.square(t1, t3);
        int[] t4 = Words160.create();
        FieldArithmetic.square(X1.words, t4);
        FieldArithmetic.reduce32(Words160.addBothTo(t4, t4, t4), t4);

        int[] t5 = t1;
        FieldArithmetic.multiply(t1, X1.words, t5);
        FieldArithmetic.reduce32(Words.shiftUpBitsInPlace(5, t5, 2, 0), t5);

        int[] t6 = Words160.create();
        FieldArithmetic.reduce32(Words.shiftUpBitsTo(5, t3, 3, 0, t6), t6);

        IntFieldElement X3 = new IntFieldElement(t3);
        FieldArithmetic.square(t4, X3.words);
        FieldArithmetic.subtract(X3.words, t5, X3.words);
        FieldArithmetic.subtract(X3.words, t5, X3.words);
        
        IntFieldElement Y3 = new IntFieldElement(t5);
        FieldArithmetic.subtract(t5, X3.words, Y3.words);
        FieldArithmetic.multiply(Y3.words, t4, Y3.words);
        FieldArithmetic.subtract(Y3.words, t6, Y3.words);
        
        IntFieldElement Z3 = new IntFieldElement(t4);
        FieldArithmetic.twice(Y1.words, Z3.words);
        if (!Z1.a()) {
			FieldArithmetic.multiply(Z3.words, Z1.words, Z3.words);
			++flowZ;
		}
        
		util.a.y.ev.d[] zs = new util.a.y.ev.d[] { Z3 };

		return new ProjectivePoint(curve, X3, Y3, zs, e_3);
	}

	@Override
	public util.a.y.ev.e q() {
		++flowZ;
		if (u())
			return this;
		return new ProjectivePoint(a_4, b_4, c_3.d(), d_3, e_3);
	}
}
