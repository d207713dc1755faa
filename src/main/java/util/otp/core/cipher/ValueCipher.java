package util.otp.core.cipher;

import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import brarovik.container.ContainerStorage;
import brarovik.storage.OtpStorageException;
import brarovik.support.ResultChecker;

/**
 * Decrypts the values kept in legacy containers, in the native library.
 */
public final class ValueCipher {

    public enum Mode {
        DEFAULT
    }

    private ValueCipher() {
    }

    /** @return the plain value, or null when the library returns none */
    public static byte[] decrypt(Mode mode, byte[] data, int format) throws OtpStorageException {
        PointerByReference out = new PointerByReference();
        IntByReference length = new IntByReference();
        ResultChecker.check(ContainerStorage.INSTANCE.decryptValue(mode.ordinal(), data, data.length, format, out, length));
        return out.getValue() == null ? null : out.getValue().getByteArray(0, length.getValue());
    }
}
