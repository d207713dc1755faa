package brarovik.curve;

import brarovik.cipher2.IntOps;
import org.bouncycastle.math.ec.ECConstants;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECPoint;

public class BinaryCurvePoint extends ECPoint.AbstractF2m {

  private static char[] alphabet = new char[]{};
  private static char modulus = '\u0005';

  public BinaryCurvePoint(ECCurve curve, ECFieldElement x, ECFieldElement y)
  {
    this(curve, x, y, false);
  }

  public BinaryCurvePoint(ECCurve curve, ECFieldElement x, ECFieldElement y, boolean compressed)
  {
    super(curve, x, y);
    // either both coordinates are given or neither
    if ((x == null) != (y == null)) {
      throw new IllegalArgumentException(decodeString((byte) 42, 41,
              "")
              .intern());
    }
  }

  public BinaryCurvePoint(ECCurve curve, ECFieldElement x, ECFieldElement y, ECFieldElement[] zs)
  {
    super(curve, x, y, zs);
  }

                private static String decodeString(byte b, int length, String input) {
                                char[] inputData = input != null ? input.toCharArray() : null;

                                char[] charMap = alphabet;
                                char base = modulus;

                                char[] output = new char[length];

                                // a trailing unpaired character is only shifted
                                if (length % 2 != 0) {
                                        length--;
                                        output[length] = (char) (inputData[length] - b);
                                }

                                if (length > 1) {
                                        for (int i = 0; i < length; i += 2) {
                                                char first = inputData[i];
                                                char second = inputData[i + 1];
                                                if (first == second) {
                                                        output[i] = (char) (first - b);
                                                        output[i + 1] = (char) (second - b);
                                                        continue;
                                                }
                                                int div1 = IntOps.divide(first, base);
                                                int m1 = IntOps.mod(first, base);
                                                int div2 = IntOps.divide(second, base);
                                                int m2 = IntOps.mod(second, base);

                                                int result;
                                                int tempIndex;
                                                if (m1 != m2) {
                                                        if (div1 != div2) {
                                                                result = IntOps.multiplyAdd(div1, m2, base);
                                                                tempIndex = IntOps.multiplyAdd(div2, m1, base);
                                                        } else {
                                                                int wrapped1 = IntOps.wrapIndex(m1, base);
                                                                int wrapped2 = IntOps.wrapIndex(m2, base);
                                                                result = IntOps.multiplyAdd(div1, wrapped1, base);
                                                                tempIndex = IntOps.multiplyAdd(div2, wrapped2, base);
                                                        }
                                                } else {
                                                        int wrapped1 = IntOps.wrapIndex(div1, base);
                                                        int wrapped2 = IntOps.wrapIndex(div2, base);
                                                        result = IntOps.multiplyAdd(wrapped1, m1, base);
                                                        tempIndex = IntOps.multiplyAdd(wrapped2, m2, base);
                                                }
                                                output[i] = charMap[result];
                                                output[i + 1] = charMap[tempIndex];
                                        }
                                }
                                return new String(output);
                }

                // y = (L + X) * X, divided by Z when Z is not one
                @Override
                public ECFieldElement getYCoord() {
                        ECFieldElement x = this.x;
                        ECFieldElement y = this.y;
                        if (!isInfinity() && !x.isZero()) {
                                ECFieldElement result = y.add(x).multiply(x);
                                ECFieldElement z = zs[0];
                                return !z.isOne() ? result.divide(z) : result;
                        }
                        return y;
                }

                @Override
                public ECPoint add(ECPoint e) {
                        if (isInfinity()) {
                                return e;
                        }
                        if (e.isInfinity()) {
                                return this;
                        }
                        ECCurve c = getCurve();
                        ECFieldElement x1 = this.x;
                        ECFieldElement x2 = e.getRawXCoord();

                        if (x1.isZero()) {
                                if (x2.isZero()) {
                                        return c.getInfinity();
                                }
                                return e.add(this);
                        }
                        ECFieldElement y1 = this.y;
                        ECFieldElement z1 = zs[0];
                        ECFieldElement y2 = e.getRawYCoord();
                        ECFieldElement z2 = e.getZCoord(0);

                        boolean z1IsOne = z1.isOne();
                        ECFieldElement u2;
                        ECFieldElement s2;
                        if (!z1IsOne) {
                                u2 = x2.multiply(z1);
                                s2 = y2.multiply(z1);
                        } else {
                                u2 = x2;
                                s2 = y2;
                        }

                        boolean z2IsOne = z2.isOne();
                        ECFieldElement u1 = x1;
                        ECFieldElement s1;
                        if (!z2IsOne) {
                                u1 = x1.multiply(z2);
                                s1 = y1.multiply(z2);
                        } else {
                                s1 = y1;
                        }

                        ECFieldElement a = s1.add(s2);
                        ECFieldElement b = u1.add(u2);

                        if (b.isZero()) {
                                if (a.isZero()) {
                                        return twice();
                                }
                                return c.getInfinity();
                        }

                        ECFieldElement x3;
                        ECFieldElement l3;
                        ECFieldElement z3;
                        if (!x2.isZero()) {
                                ECFieldElement bSquared = b.square();
                                ECFieldElement au1 = a.multiply(u1);
                                ECFieldElement au2 = a.multiply(u2);
                                x3 = au1.multiply(au2);
                                if (x3.isZero()) {
                                        return new BinaryCurvePoint(c, x3, c.getB().sqrt());
                                }
                                z3 = a.multiply(bSquared);
                                if (!z2IsOne) {
                                        z3 = z3.multiply(z2);
                                }
                                l3 = au2.add(bSquared).squarePlusProduct(z3, y1.add(z1));
                                if (!z1IsOne) {
                                        z3 = z3.multiply(z1);
                                }
                        } else {
                                // the other point has x = 0: work in affine coordinates
                                ECPoint normalized = normalize();
                                ECFieldElement affineX = normalized.getXCoord();
                                ECFieldElement affineY = normalized.getYCoord();
                                ECFieldElement slope = affineY.add(y2).divide(affineX);
                                x3 = slope.square().add(slope).add(affineX).addOne();
                                if (x3.isZero()) {
                                        return new BinaryCurvePoint(c, x3, c.getB().sqrt());
                                }
                                l3 = slope.multiply(affineX.add(x3)).add(x3).add(affineY).divide(x3).add(x3);
                                z3 = c.fromBigInteger(ECConstants.ONE);
                        }
                        return new BinaryCurvePoint(c, x3, l3, new ECFieldElement[]{z3});
                }

                @Override
                public ECPoint twice() {
                        if (isInfinity()) {
                                return this;
                        }
                        ECCurve cv = getCurve();
                        ECFieldElement x1 = this.x;
                        if (x1.isZero()) {
                                return cv.getInfinity();
                        }
                        ECFieldElement l1 = this.y;
                        ECFieldElement z1 = zs[0];
                        boolean z1IsOne = z1.isOne();
                        ECFieldElement l1z1 = z1IsOne ? l1 : l1.multiply(z1);
                        ECFieldElement z1Squared = z1IsOne ? z1 : z1.square();
                        ECFieldElement t = l1.square().add(l1z1).add(z1Squared);
                        if (t.isZero()) {
                                return new BinaryCurvePoint(cv, t, cv.getB().sqrt());
                        }
                        ECFieldElement x3 = t.square();
                        ECFieldElement z3 = z1IsOne ? t : t.multiply(z1Squared);
                        ECFieldElement sumSquared = l1.add(x1).square();
                        ECFieldElement l3 = sumSquared.add(t).add(z1Squared).multiply(sumSquared).add(x3);
                        return new BinaryCurvePoint(cv, x3, l3, new ECFieldElement[]{z3});
                }

                @Override
                public ECPoint negate() {
                        if (isInfinity()) {
                                return this;
                        }
                        ECFieldElement x = this.x;
                        if (x.isZero()) {
                                return this;
                        }
                        ECFieldElement y = this.y;
                        ECFieldElement z = zs[0];
                        return new BinaryCurvePoint(curve, x, y.add(z), new ECFieldElement[]{z});
                }

	// The y held is lambda = X + Y/X: the compressed form keeps its low bit against X's.
	@Override
	protected boolean getCompressionYTilde() {
		ECFieldElement x = getRawXCoord();
		return !x.isZero() && getRawYCoord().testBitZero() != x.testBitZero();
	}

	@Override
	protected ECPoint detach() {
		return new BinaryCurvePoint(null, getAffineXCoord(), getAffineYCoord());
	}
}
