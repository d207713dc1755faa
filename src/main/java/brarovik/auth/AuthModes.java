package brarovik.auth;

/**
 * Reads an {@link AuthMode} from its code byte.
 */
public final class AuthModes {
    private final AuthMode value;

    private AuthModes(AuthMode value) {
        this.value = value;
    }

    /** @return the mode of {@code code}, or {@code fallback} for a code with bits no mode uses */
    public static AuthModes parse(AuthMode fallback, byte code) {
        // Bits 5 to 7 (0xE0) are unused by any mode, so a code like 0x21 falls back.
        return new AuthModes((code & 0xE0) != 0 ? fallback : new AuthMode(code));
    }

    public AuthMode value() {
        return value;
    }
}
