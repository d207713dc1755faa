/*
 * Wraps other cipher parameters together with an initialisation vector.
 */
package brarovik.params;

import brarovik.io.Marker;

/**
 * Cipher parameters with an initialisation vector.
 */
public class ParametersWithIV implements Marker {
    private final byte[] iv;
    private final Marker parameters;

    public ParametersWithIV(Marker parameters, byte[] iv) {
        this.parameters = parameters;
        // A clone, so later writes to the caller's array leave this IV unchanged.
        this.iv = iv.clone();
    }

    public byte[] getIv() {
        return iv;
    }

    public Marker getParameters() {
        return parameters;
    }
}
