package brarovik.curve;

import java.math.BigInteger;

/**
 * An element of the prime field of {@link CurveA}.
 */
public class FieldElementA extends PrimeFieldValue {
    public FieldElementA(BigInteger x) {
        // The PrimeFieldValue constructor rejects null and values outside [0, modulus).
        super(CurveA.modulus, x);
    }
}
