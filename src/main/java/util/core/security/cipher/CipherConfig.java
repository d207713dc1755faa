package util.core.security.cipher;

/**
 * Cipher configuration; its modes are switched on by {@code CipherConfig$ModeMap}.
 */
public class CipherConfig {

    public enum Mode {
        H0
    }
}
