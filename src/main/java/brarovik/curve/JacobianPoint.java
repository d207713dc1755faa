package brarovik.curve;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECPoint;

/**
 * A point of a prime-field curve in Jacobian coordinates (x = X/Z², y = Y/Z³), added and doubled with the general
 * formulas (any coefficient a). The point classes of the curves here differ only in the class they build.
 */
public abstract class JacobianPoint extends ECPoint.AbstractFp {

    protected JacobianPoint(ECCurve curve, ECFieldElement x, ECFieldElement y) {
        super(curve, x, y);
        // Infinity has both coordinates null; a single null coordinate is rejected.
        if ((x == null) != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
    }

    protected JacobianPoint(ECCurve curve, ECFieldElement x, ECFieldElement y, ECFieldElement[] zs) {
        super(curve, x, y, zs);
    }

    /** A point of this point's class. */
    protected abstract ECPoint create(ECCurve curve, ECFieldElement x, ECFieldElement y, ECFieldElement[] zs);

    @Override
    protected ECPoint detach() {
        // Detached copy: affine coordinates, no curve and no Z.
        return create(null, getAffineXCoord(), getAffineYCoord(), EMPTY_ZS);
    }

    @Override
    public ECPoint add(ECPoint b) {
        if (isInfinity()) {
            // Infinity is the identity, so the other point is returned as is.
            return b;
        }
        if (b.isInfinity()) {
            return this;
        }
        // Shortcut for the same object; equal but distinct points are caught below when h is zero.
        if (this == b) {
            return twice();
        }
        ECCurve curve = getCurve();
        ECFieldElement z1 = zs[0];
        ECFieldElement z2 = b.getZCoord(0);
        boolean z1IsOne = z1.isOne();
        boolean z2IsOne = z2.isOne();
        ECFieldElement u2 = b.getRawXCoord();
        ECFieldElement s2 = b.getRawYCoord();
        // Brings b onto this point's Z: U2 = X2·Z1², S2 = Y2·Z1³. This is skipped when Z1 is one.
        if (!z1IsOne) {
            ECFieldElement z1Squared = z1.square();
            u2 = z1Squared.multiply(u2);
            s2 = z1Squared.multiply(z1).multiply(s2);
        }
        ECFieldElement u1 = x;
        ECFieldElement s1 = y;
        // Brings this point onto b's Z: U1 = X1·Z2², S1 = Y1·Z2³. This is skipped when Z2 is one.
        if (!z2IsOne) {
            ECFieldElement z2Squared = z2.square();
            u1 = z2Squared.multiply(u1);
            s1 = z2Squared.multiply(z2).multiply(s1);
        }
        ECFieldElement h = u1.subtract(u2);
        ECFieldElement r = s1.subtract(s2);
        // Same x: equal points (r zero) are doubled, and opposite points sum to infinity.
        if (h.isZero()) {
            return r.isZero() ? twice() : curve.getInfinity();
        }
        ECFieldElement hSquared = h.square();
        ECFieldElement g = hSquared.multiply(h);
        ECFieldElement v = hSquared.multiply(u1);
        // h and r are U1 − U2 and S1 − S2, the negatives of the usual differences. X3 is
        // unchanged, while Y3 and Z3 both come out negated, which is the same Jacobian point.
        ECFieldElement x3 = r.square().add(g).subtract(v.add(v));
        ECFieldElement y3 = v.subtract(x3).multiply(r).subtract(g.multiply(s1));
        ECFieldElement z3 = h;
        if (!z1IsOne) {
            z3 = z3.multiply(z1);
        }
        if (!z2IsOne) {
            z3 = z3.multiply(z2);
        }
        return create(curve, x3, y3, new ECFieldElement[] {z3});
    }

    @Override
    public ECPoint twice() {
        if (isInfinity()) {
            return this;
        }
        ECCurve curve = getCurve();
        // A zero y means the point is its own negative, so doubling gives infinity.
        if (y.isZero()) {
            return curve.getInfinity();
        }
        ECFieldElement z1 = zs[0];
        boolean z1IsOne = z1.isOne();
        ECFieldElement ySquared = y.square();
        ECFieldElement xSquared = x.square();
        // M = 3 X² + a Z⁴, S = 4 X Y², X3 = M² - 2 S, Y3 = M (S - X3) - 8 Y⁴, Z3 = 2 Y Z
        ECFieldElement m = xSquared.add(xSquared).add(xSquared);
        ECFieldElement a = curve.getA();
        // Adds the a·Z⁴ term, which is skipped when a is zero and is just a when Z is one.
        if (!a.isZero()) {
            m = m.add(z1IsOne ? a : z1.square().square().multiply(a));
        }
        ECFieldElement s = x.multiply(ySquared);
        // S = 4·X·Y² by two doublings.
        s = s.add(s);
        s = s.add(s);
        ECFieldElement t = ySquared.square();
        // T = 8·Y⁴ by three doublings.
        t = t.add(t);
        t = t.add(t);
        t = t.add(t);
        ECFieldElement x3 = m.square().subtract(s.add(s));
        ECFieldElement y3 = s.subtract(x3).multiply(m).subtract(t);
        ECFieldElement z3 = y.add(y);
        if (!z1IsOne) {
            z3 = z3.multiply(z1);
        }
        return create(curve, x3, y3, new ECFieldElement[] {z3});
    }

    @Override
    public ECPoint negate() {
        // Only Y is negated; the zs array is shared with the result, not copied.
        return isInfinity() ? this : create(curve, x, y.negate(), zs);
    }
}
