package brarovik.policy;

/**
 * Unchecked error raised by the OTP and out-of-band clients when the root policy forbids the
 * operation on this device.
 */
public class RootPolicyException extends brarovik.security.RootPolicyException {

    public RootPolicyException() {
        // No message or cause; the type alone signals the refusal.
        super();
    }
}
