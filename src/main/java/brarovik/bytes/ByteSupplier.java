/*
 * Hands out a byte array on demand through its single method.
 */
package brarovik.bytes;

public interface ByteSupplier{

	byte[] toBytes();
}
