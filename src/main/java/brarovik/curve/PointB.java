package brarovik.curve;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECPoint;

/**
 * A point of {@link CurveB}, in Jacobian coordinates.
 */
public class PointB extends JacobianPoint {

    /**
     * Affine point or infinity: x and y must be both null or both set.
     */
    public PointB(ECCurve curve, ECFieldElement x, ECFieldElement y) {
        super(curve, x, y);
    }

    public PointB(ECCurve curve, ECFieldElement x, ECFieldElement y, ECFieldElement[] zs) {
        super(curve, x, y, zs);
    }

    @Override
    protected ECPoint create(ECCurve curve, ECFieldElement x, ECFieldElement y, ECFieldElement[] zs) {
        // Keeps results of add, twice and negate in this class.
        return new PointB(curve, x, y, zs);
    }
}
