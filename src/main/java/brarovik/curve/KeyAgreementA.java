package brarovik.curve;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECPoint;

/**
 * A point of {@link DhGroupAlpha}, in Jacobian coordinates.
 */
public class KeyAgreementA extends JacobianPoint {

    /**
     * Affine point or infinity: x and y must be both null or both set.
     */
    public KeyAgreementA(ECCurve curve, ECFieldElement x, ECFieldElement y) {
        super(curve, x, y);
    }

    public KeyAgreementA(ECCurve curve, ECFieldElement x, ECFieldElement y, ECFieldElement[] zs) {
        super(curve, x, y, zs);
    }

    @Override
    protected ECPoint create(ECCurve curve, ECFieldElement x, ECFieldElement y, ECFieldElement[] zs) {
        // Keeps the results of add, twice and negate in this class.
        return new KeyAgreementA(curve, x, y, zs);
    }
}
