package util.crypto.store2.session;

import com.sun.jna.Pointer;

/**
 * A session held by the native library.
 */
public class NativeSession {
    private final Pointer sessionPointer;

    public NativeSession(Pointer sessionPointer) {
        this.sessionPointer = sessionPointer;
    }

    public Pointer getSessionPointer() {
        return sessionPointer;
    }
}
