package brarovik.curve;

import brarovik.cipher2.IntOps;
import util.crypto.math.ec.CurveConstants;
import util.crypto.math.ec.CurvePoint;
import util.crypto.math.ec.EllipticCurve;
import util.crypto.math.ec.FieldElement;

public class BinaryCurvePoint extends CurvePoint.AbstractBinary {

  private static char[] alphabet = new char[]{};
  private static char modulus = '\u0005';

  public BinaryCurvePoint(EllipticCurve curve, FieldElement x, FieldElement y)
  {
    this(curve, x, y, false);
  }

  public BinaryCurvePoint(EllipticCurve curve, FieldElement x, FieldElement y, boolean compressed)
  {
    super(curve, x, y);
    // either both coordinates are given or neither
    if ((x == null) != (y == null)) {
      throw new IllegalArgumentException(decodeString((byte) 42, 41,
              "")
              .intern());
    }
    this.compressed = compressed;
  }

  public BinaryCurvePoint(EllipticCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean compressed)
  {
    super(curve, x, y, zs);
    this.compressed = compressed;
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
                public FieldElement getYCoord() {
                        FieldElement x = this.x;
                        FieldElement y = this.y;
                        if (!isInfinity() && !x.isZero()) {
                                FieldElement result = y.add(x).multiply(x);
                                FieldElement z = zs[0];
                                return !z.isOne() ? result.divide(z) : result;
                        }
                        return y;
                }

                @Override
                public CurvePoint add(CurvePoint e) {
                        if (isInfinity()) {
                                return e;
                        }
                        if (e.isInfinity()) {
                                return this;
                        }
                        EllipticCurve c = getCurve();
                        FieldElement x1 = this.x;
                        FieldElement x2 = e.getRawXCoord();

                        if (x1.isZero()) {
                                if (x2.isZero()) {
                                        return c.getInfinity();
                                }
                                return e.add(this);
                        }
                        FieldElement y1 = this.y;
                        FieldElement z1 = zs[0];
                        FieldElement y2 = e.getRawYCoord();
                        FieldElement z2 = e.getZCoord(0);

                        boolean z1IsOne = z1.isOne();
                        FieldElement u2;
                        FieldElement s2;
                        if (!z1IsOne) {
                                u2 = x2.multiply(z1);
                                s2 = y2.multiply(z1);
                        } else {
                                u2 = x2;
                                s2 = y2;
                        }

                        boolean z2IsOne = z2.isOne();
                        FieldElement u1 = x1;
                        FieldElement s1;
                        if (!z2IsOne) {
                                u1 = x1.multiply(z2);
                                s1 = y1.multiply(z2);
                        } else {
                                s1 = y1;
                        }

                        FieldElement a = s1.add(s2);
                        FieldElement b = u1.add(u2);

                        if (b.isZero()) {
                                if (a.isZero()) {
                                        return twice();
                                }
                                return c.getInfinity();
                        }

                        FieldElement x3;
                        FieldElement l3;
                        FieldElement z3;
                        if (!x2.isZero()) {
                                FieldElement bSquared = b.square();
                                FieldElement au1 = a.multiply(u1);
                                FieldElement au2 = a.multiply(u2);
                                x3 = au1.multiply(au2);
                                if (x3.isZero()) {
                                        return new BinaryCurvePoint(c, x3, c.getYForZeroX(), compressed);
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
                                CurvePoint normalized = normalize();
                                FieldElement affineX = normalized.getXCoord();
                                FieldElement affineY = normalized.getYCoord();
                                FieldElement slope = affineY.add(y2).divide(affineX);
                                x3 = slope.square().add(slope).add(affineX).addOne();
                                if (x3.isZero()) {
                                        return new BinaryCurvePoint(c, x3, c.getYForZeroX(), compressed);
                                }
                                l3 = slope.multiply(affineX.add(x3)).add(x3).add(affineY).divide(x3).add(x3);
                                z3 = c.fromInteger(CurveConstants.ONE);
                        }
                        return new BinaryCurvePoint(c, x3, l3, new FieldElement[]{z3}, compressed);
                }

                @Override
                public CurvePoint twice() {
                        if (isInfinity()) {
                                return this;
                        }
                        EllipticCurve cv = getCurve();
                        FieldElement x1 = this.x;
                        if (x1.isZero()) {
                                return cv.getInfinity();
                        }
                        FieldElement l1 = this.y;
                        FieldElement z1 = zs[0];
                        boolean z1IsOne = z1.isOne();
                        FieldElement l1z1 = z1IsOne ? l1 : l1.multiply(z1);
                        FieldElement z1Squared = z1IsOne ? z1 : z1.square();
                        FieldElement t = l1.square().add(l1z1).add(z1Squared);
                        if (t.isZero()) {
                                return new BinaryCurvePoint(cv, t, cv.getYForZeroX(), compressed);
                        }
                        FieldElement x3 = t.square();
                        FieldElement z3 = z1IsOne ? t : t.multiply(z1Squared);
                        FieldElement sumSquared = l1.add(x1).square();
                        FieldElement l3 = sumSquared.add(t).add(z1Squared).multiply(sumSquared).add(x3);
                        return new BinaryCurvePoint(cv, x3, l3, new FieldElement[]{z3}, compressed);
                }

                @Override
                public CurvePoint negate() {
                        if (isInfinity()) {
                                return this;
                        }
                        FieldElement x = this.x;
                        if (x.isZero()) {
                                return this;
                        }
                        FieldElement y = this.y;
                        FieldElement z = zs[0];
                        return new BinaryCurvePoint(curve, x, y.add(z), new FieldElement[]{z}, compressed);
                }
}
