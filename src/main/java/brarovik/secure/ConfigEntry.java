package brarovik.secure;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Secret text held as UTF-8 bytes, made by the core ({@code core.a.h().b(text)}).
 */
public class ConfigEntry implements brarovik.store.Entry {

    private final byte[] bytes;

    public ConfigEntry(String text) {
        this(text.getBytes(StandardCharsets.UTF_8));
    }

    private ConfigEntry(byte[] bytes) {
        this.bytes = bytes;
    }

    /** @return a copy of the UTF-8 bytes */
    public byte[] getBytes() {
        // A clone, so the caller may clear it without touching this entry.
        return bytes.clone();
    }

    @Override
    public ConfigEntry copy() {
        return new ConfigEntry(bytes.clone());
    }

    @Override
    public void release() {
        // After release the bytes are zeros, so toString gives NUL characters, not the text.
        Arrays.fill(bytes, (byte) 0);
    }

    @Override
    public String toString() {
        // Each call makes a new String, which cannot be zeroed.
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
