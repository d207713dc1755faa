package util.sdk.core.endpoint;

/**
 * The provisioning server a key exchange is made with.
 */
public interface Endpoint {
}
