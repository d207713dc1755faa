package util.crypto.store2.session;

import com.sun.jna.Pointer;

/**
 * A session configuration held by the native library.
 */
public class NativeConfig {
    private final Pointer configPointer;

    public NativeConfig(Pointer configPointer) {
        this.configPointer = configPointer;
    }

    public Pointer getConfigPointer() {
        return configPointer;
    }
}
