package brarovik.jk;

/**
 * Source of the bytes that identify this device.
 */
public interface IdBytesSource {

    byte[] getIdBytes();
}
