package brarovik.provider;

/**
 * Gives the bytes that identify this device.
 */
public interface IdentitySource {
    byte[] getIdentityBytes();
}
