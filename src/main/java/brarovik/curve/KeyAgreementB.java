package brarovik.curve;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECPoint;

/**
 * A point of {@link DhGroupBeta}, in Jacobian coordinates.
 */
public class KeyAgreementB extends JacobianPoint {

    /**
     * Affine point or infinity: x and y must be both null or both set.
     */
    public KeyAgreementB(ECCurve curve, ECFieldElement x, ECFieldElement y) {
        super(curve, x, y);
    }

    public KeyAgreementB(ECCurve curve, ECFieldElement x, ECFieldElement y, ECFieldElement[] zs) {
        super(curve, x, y, zs);
    }

    @Override
    protected ECPoint create(ECCurve curve, ECFieldElement x, ECFieldElement y, ECFieldElement[] zs) {
        // Keeps the results of add, twice and negate in this class.
        return new KeyAgreementB(curve, x, y, zs);
    }
}
