package util.common.security.keys;

import brarovik.net.CodedException;

/**
 * Derives key bytes of a given length from a key and input data.
 */
interface KeyDeriver {

    byte[] transformBytes(byte[] keyBytes, byte[] data, int length) throws CodedException;
}
