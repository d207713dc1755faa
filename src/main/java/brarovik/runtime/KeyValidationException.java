package brarovik.runtime;

/**
 * Unchecked error raised while checking whether a key is still valid.
 */
public class KeyValidationException extends BaseException {
}
