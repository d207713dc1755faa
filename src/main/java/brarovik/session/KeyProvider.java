/*
 * Hands out a key as raw bytes.
 */
package brarovik.session;

public interface KeyProvider    {
    public byte[] getKey();
}
