package brarovik.integrity;

import brarovik.runtime.BaseException;

/**
 * Unchecked error raised when the security monitor reports a compromised environment.
 */
public class CompromisedEnvironmentException extends BaseException {

    /**
     * Only a message is kept; no cause or code is attached.
     */
    public CompromisedEnvironmentException(String message) {
        super(message);
    }
}
