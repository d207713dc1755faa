package brarovik.runtime;

/**
 * SDK error for a handshake step that the SDK's state does not allow.
 */
public class SdkStateException extends SdkException {

    public SdkStateException(String message) {
        // Message only; no cause is kept.
        super(message);
    }
}
