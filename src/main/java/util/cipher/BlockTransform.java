package util.cipher;

interface BlockTransform {
    byte[] transformBytes(byte[] data, byte[] key, int iv) throws brarovik.net.CodedException;
}
