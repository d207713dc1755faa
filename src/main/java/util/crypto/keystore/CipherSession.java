/*
 * Contract for a cipher session that takes input, produces or checks output, is configured from a
 * StreamFactory and hands back buffered output blocks as byte arrays, with every operation able to
 * throw CryptoException. SessionFactory.open returns instances created by CipherProvider.
 */
package util.crypto.keystore;

import java.util.ArrayList;
import brarovik.error.CryptoException;

public interface CipherSession
{
    void reset() throws CryptoException;

    void feed(byte[] data) throws CryptoException;

    byte[] process(byte[] input) throws CryptoException;

    boolean verify(byte[] message, byte[] signature) throws CryptoException;

    boolean isReady() throws CryptoException;

    void encryptInto(byte[] source, byte[] target, int offset, int length) throws CryptoException;

    void decryptInto(byte[] source, byte[] target) throws CryptoException;

    void setConfig(StreamFactory config) throws CryptoException;

    void start() throws CryptoException;

    void finish() throws CryptoException;

    boolean hasMore() throws CryptoException;

    ArrayList<byte[]> drainBlocks() throws CryptoException;
}
