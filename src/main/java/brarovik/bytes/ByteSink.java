package brarovik.bytes;

import brarovik.error4.ProcessingException;

public interface ByteSink{

	/**
	 * receive a serialised mass of bytes
	 * @param toBytes the bytes
	 * @throws ProcessingException on a processing error
	 */
	void write(byte[] toBytes)throws ProcessingException;
}
