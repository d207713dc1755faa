package brarovik.params;

import java.math.BigInteger;

import brarovik.keys.VerificationKey;

/**
 * A DSA public key, as the envelope verifier builds it.
 */
public class DsaPublicKeyParameters extends VerificationKey {
    public DsaPublicKeyParameters(BigInteger publicValue, DsaParameters parameters) {
        // Passes the public value and its parameters unchanged to the base.
        super(publicValue, parameters);
    }
}
