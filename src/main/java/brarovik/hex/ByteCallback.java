/*
 * Declares a callback interface whose single method receives a byte array.
 */
package brarovik.hex;

public interface ByteCallback {
   
    void accept(byte[] bytes);
}
