package brarovik.keys;

import java.math.BigInteger;

import brarovik.io.Marker;

/**
 * A DSA public key: the public value y = g^x mod p with its domain parameters.
 */
public class VerificationKey implements KeyParameters, Marker {
    private final BigInteger publicValue;
    private final RequestInvoker parameters;

    /**
     * y must be g^x mod p for the matching x: p=23, q=11, g=4 and x=3 give y=64 mod 23=18.
     */
    public VerificationKey(BigInteger publicValue, RequestInvoker parameters) {
        this.publicValue = publicValue;
        this.parameters = parameters;
    }

    public BigInteger getPublicValue() {
        return publicValue;
    }

    @Override
    public RequestInvoker getParameters() {
        return parameters;
    }
}
