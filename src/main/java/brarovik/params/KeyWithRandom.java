package brarovik.params;

import java.security.SecureRandom;

import brarovik.io.Marker;

/**
 * Cipher parameters with the source of randomness to use alongside them.
 */
public class KeyWithRandom implements Marker {
    private final Marker parameters;
    private final SecureRandom random;

    /**
     * Lets a consumer get both the wrapped parameters and the random to use; neither is copied.
     */
    public KeyWithRandom(Marker parameters, SecureRandom random) {
        this.parameters = parameters;
        this.random = random;
    }

    public Marker getParameters() {
        return parameters;
    }

    public SecureRandom getRandom() {
        return random;
    }
}
