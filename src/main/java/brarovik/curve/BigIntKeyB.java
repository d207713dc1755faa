package brarovik.curve;

import java.math.BigInteger;

/**
 * An element of the prime field of {@link DhGroupBeta}.
 */
public class BigIntKeyB extends PrimeFieldValue {
    public BigIntKeyB(BigInteger x) {
        // The PrimeFieldValue constructor rejects null and values outside [0, PRIME).
        super(DhGroupBeta.PRIME, x);
    }
}
