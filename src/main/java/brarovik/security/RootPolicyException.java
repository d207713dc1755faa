package brarovik.security;

import brarovik.runtime.BaseException;

/**
 * Unchecked error raised when the root policy forbids the operation on this device.
 */
public class RootPolicyException extends BaseException {

    /**
     * Carries no message or cause: the type alone says the root policy refused.
     */
    public RootPolicyException() {
        super();
    }
}
