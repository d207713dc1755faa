package brarovik.keys;

import java.math.BigInteger;

import brarovik.io.Marker;

/**
 * A DSA private key: the private value x with its domain parameters.
 */
public class SigningKey implements KeyParameters, Marker {
    private final BigInteger privateValue;
    private final RequestInvoker parameters;

    /**
     * DSA requires 0 < x < q, with q taken from these parameters.
     */
    public SigningKey(BigInteger privateValue, RequestInvoker parameters) {
        this.privateValue = privateValue;
        this.parameters = parameters;
    }

    public BigInteger getPrivateValue() {
        return privateValue;
    }

    @Override
    public RequestInvoker getParameters() {
        return parameters;
    }
}
