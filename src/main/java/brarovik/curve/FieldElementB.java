package brarovik.curve;

import java.math.BigInteger;

/**
 * An element of the prime field of {@link CurveB}.
 */
public class FieldElementB extends PrimeFieldValue {
    public FieldElementB(BigInteger x) {
        // The PrimeFieldValue constructor rejects null and values outside [0, modulus).
        super(CurveB.modulus, x);
    }
}
