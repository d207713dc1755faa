package brarovik.keys;

/**
 * Holds secret material that can be destroyed.
 */
public interface SecretHolder {

    /**
     * Implementations must not use the held material after this call.
     */
    void destroy();
}
