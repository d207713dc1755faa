/*
 * Implements Randomness with isDeterministic fixed to false, so callers treat it as
 * non-deterministic.
 */
package brarovik.crypto7;

import java.math.BigInteger;

public class DeterministicRandomness implements Randomness {

    private static final BigInteger ZERO = BigInteger.valueOf(0);

    @Override
    public boolean isDeterministic() {
        return false;
    }
}
