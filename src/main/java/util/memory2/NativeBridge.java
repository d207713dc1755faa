package util.memory2;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;

/**
 * The callbacks that the native library calls back into.
 */
public final class NativeBridge {

    private NativeBridge() {
    }

    public static final class Callbacks {

        private Callbacks() {
        }

        /**
         * Asked for a device fingerprint: key and data in, the encoded result written to
         * {@code dataOut} (its length to {@code sizeOut}); returns a native result code.
         */
        public interface NativeCallback extends Callback {
            int callback(Pointer pKey, int keylen, Pointer pData, int dataLen, Pointer dataOut, Pointer sizeOut,
                    int mode, int mobile);
        }
    }
}
