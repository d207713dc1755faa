/*
 * Shares one SecureRandom, created when the class loads, among all callers in the process.
 */
package brarovik.random;

import java.security.SecureRandom;

/**
 * The process-wide source of random bytes.
 */
public final class RandomSource {
    private static final SecureRandom INSTANCE = new SecureRandom();

    private RandomSource() {
    }

    public static SecureRandom getInstance() {
        return INSTANCE;
    }
}
