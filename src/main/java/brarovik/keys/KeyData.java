package brarovik.keys;

/**
 * An encoded key with its parameters.
 */
public interface KeyData {

    RequestContext getKeyParams();

    byte[] getEncoded();
}
