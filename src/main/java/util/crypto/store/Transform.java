/*
 * Declares one transform from two byte arrays, implemented by CipherTransform.
 */
package util.crypto.store;

import brarovik.crypto3.ConnectException;

public interface Transform {

	byte[] transform(byte[] data, byte[] encoded) throws ConnectException;

}
