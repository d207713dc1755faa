package brarovik.params;

import java.math.BigInteger;

import brarovik.keys.RequestInvoker;

/**
 * DSA domain parameters (p, q, g), as the envelope verifier builds them.
 */
public class DsaParameters extends RequestInvoker {
    public DsaParameters(BigInteger prime, BigInteger subgroupOrder, BigInteger generator) {
        // Passes p, q and g unchanged to the base class.
        super(prime, subgroupOrder, generator);
    }
}
