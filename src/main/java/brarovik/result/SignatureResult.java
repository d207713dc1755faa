package brarovik.result;

import brarovik.errors.WrappedException;
import brarovik.signature.SignatureOutcome;
import brarovik.token.model.ResultTokenV2;

/**
 * The outcome of a signature request: the token the server answered with, or the failure.
 */
public class SignatureResult implements SignatureOutcome {
    private final ResultTokenV2 token;
    private final WrappedException error;

    public SignatureResult(ResultTokenV2 token, WrappedException error) {
        this.token = token;
        this.error = error;
    }

    public SignatureResult(WrappedException error) {
        // A failure carries no token, so getToken returns null for results made here.
        this(null, error);
    }

    public ResultTokenV2 getToken() {
        return token;
    }

    public WrappedException getError() {
        return error;
    }
}
