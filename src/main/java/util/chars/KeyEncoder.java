package util.chars;

/**
 * An attribute that encodes text values to bytes.
 */
public interface KeyEncoder {
    byte[] encode(String value);
}
