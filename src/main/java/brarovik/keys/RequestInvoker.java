package brarovik.keys;

import java.math.BigInteger;

/**
 * DSA domain parameters: the prime modulus p, the subgroup order q and the generator g.
 */
public class RequestInvoker {
    private final BigInteger modulus;
    private final BigInteger order;
    private final BigInteger generator;

    /**
     * DSA needs p, q and g in this order, with q dividing p - 1 and g of order q modulo p.
     */
    public RequestInvoker(BigInteger modulus, BigInteger order, BigInteger generator) {
        this.modulus = modulus;
        this.order = order;
        this.generator = generator;
    }

    public BigInteger getModulus() {
        return modulus;
    }

    public BigInteger getOrder() {
        return order;
    }

    public BigInteger getGenerator() {
        return generator;
    }
}
