package brarovik.runtime;

/**
 * Service error of a remote token operation.
 */
public class TokenException extends ServiceException {

    public TokenException(String message) {
        // Message only; there is no cause or code.
        super(message);
    }
}
