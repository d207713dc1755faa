package brarovik.ec;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.ec.CustomNamedCurves;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.junit.Test;

/** Point multiplication on P-256 with the project's point and field element classes. */
public class ECPointTest {
    private static final X9ECParameters P256 = CustomNamedCurves.getByName("secp256r1");

    /** P-256 with this package's field elements and points, in Jacobian coordinates. */
    private static final class Curve extends ECCurve.AbstractFp {
        Curve() {
            super(P256.getCurve().getField().getCharacteristic());
            a = fromBigInteger(P256.getCurve().getA().toBigInteger());
            b = fromBigInteger(P256.getCurve().getB().toBigInteger());
            order = P256.getN();
            cofactor = BigInteger.ONE;
            coord = COORD_JACOBIAN;
        }

        @Override
        public int getFieldSize() {
            return 256;
        }

        @Override
        public ECFieldElement fromBigInteger(BigInteger x) {
            return new FieldElement(x);
        }

        @Override
        protected ECCurve cloneCurve() {
            return new Curve();
        }

        @Override
        protected org.bouncycastle.math.ec.ECPoint createRawPoint(ECFieldElement x, ECFieldElement y) {
            return new ECPoint(this, x, y);
        }

        @Override
        protected org.bouncycastle.math.ec.ECPoint createRawPoint(ECFieldElement x, ECFieldElement y, ECFieldElement[] zs) {
            return new ECPoint(this, x, y, zs);
        }

        @Override
        public org.bouncycastle.math.ec.ECPoint getInfinity() {
            return new ECPoint(this, null, null);
        }

        @Override
        public boolean supportsCoordinateSystem(int coord) {
            return coord == COORD_JACOBIAN;
        }
    }

    private static org.bouncycastle.math.ec.ECPoint generator() {
        org.bouncycastle.math.ec.ECPoint g = P256.getG();
        return new Curve().createPoint(g.getAffineXCoord().toBigInteger(), g.getAffineYCoord().toBigInteger());
    }

    @Test
    public void doublesTheGeneratorToTheKnownPoint() {
        org.bouncycastle.math.ec.ECPoint twoG = generator().twice().normalize();
        assertEquals("7cf27b188d034f7e8a52380304b51ac3c08969e277f21b35a60b48fc47669978",
                twoG.getAffineXCoord().toBigInteger().toString(16));
        assertEquals("7775510db8ed040293d9ac69f7430dbba7dade63ce982299e04b79d227873d1",
                twoG.getAffineYCoord().toBigInteger().toString(16));
    }

    @Test
    public void multipliesAsTheLibraryCurveDoes() {
        BigInteger k = new BigInteger("c9afa9d845ba75166b5c215767b1d6934e50c3db36e89b127b8a622b120f6721", 16);
        org.bouncycastle.math.ec.ECPoint ours = generator().multiply(k).normalize();
        org.bouncycastle.math.ec.ECPoint reference = P256.getG().multiply(k).normalize();
        assertEquals(reference.getAffineXCoord().toBigInteger(), ours.getAffineXCoord().toBigInteger());
        assertEquals(reference.getAffineYCoord().toBigInteger(), ours.getAffineYCoord().toBigInteger());
        assertEquals(generator().add(generator().twice()).normalize().getAffineXCoord().toBigInteger(),
                P256.getG().threeTimes().normalize().getAffineXCoord().toBigInteger());
    }
}
