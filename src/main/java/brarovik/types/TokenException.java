package brarovik.types;

import brarovik.runtime.ServiceException;

/**
 * Service error for a token that is not allowed at its place in a key's token sequence.
 */
public class TokenException extends ServiceException {

    public TokenException(Token token) {
        // The message is the token's toString(), or "null" for a null token.
        super(String.valueOf(token));
    }
}
