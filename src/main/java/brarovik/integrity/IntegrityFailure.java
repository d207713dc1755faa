package brarovik.integrity;

import brarovik.runtime.BaseException;

/**
 * Unchecked error reported when the integrity check of the request encryptor fails.
 */
public class IntegrityFailure extends BaseException {

    /**
     * No message or cause: the type alone signals the failure.
     */
    public IntegrityFailure() {
        super();
    }
}
