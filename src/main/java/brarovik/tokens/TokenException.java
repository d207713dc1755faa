package brarovik.tokens;

/**
 * Failure of the token engine.
 */
public class TokenException extends Exception {
}
