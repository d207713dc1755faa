package brarovik.bytes;

public interface KeyProvider{

	/**
	 * @return an array of bytes
	 */
	public byte[] getKey();
}
