package brarovik.codec5;

import com.sun.jna.Native;
import com.sun.jna.Pointer;

import brarovik.crypto3.ConnectException;
import brarovik.failure.FailureException;
import brarovik.runtime.CodedException;
import brarovik.runtime.ServiceException;
import brarovik.crypto.CryptoException;
import brarovik.status.StatusException;
import brarovik.storage.OtpStorageException;

/**
 * Checks the result codes of native calls, where 0 means success, and releases native memory.
 */
public final class ResultUtil {

    private ResultUtil() {
    }

    /**
     * Returns true for 0; any other code is thrown as a ServiceException whose sub-code is the
     * result code. The other exceptions are declared for the callers that handle them.
     */
    public static boolean check(int code)
            throws OtpStorageException, CryptoException, ServiceException, ConnectException {
        if (code != 0) {
            throw new ServiceException(code, "native call failed with result " + code);
        }
        // Never returns false: every failure throws instead.
        return true;
    }

    /**
     * Returns for 0; any other code is thrown as a ServiceException whose sub-code is the result
     * code. The other exceptions are declared for the callers that handle them.
     */
    public static void checkResult(int code)
            throws StatusException, FailureException, ServiceException, ConnectException {
        if (code != 0) {
            throw new ServiceException(code, "native call failed with result " + code);
        }
    }

    /**
     * Frees the native memory the pointer refers to; null pointers are ignored.
     */
    public static void release(Pointer pointer) throws CodedException {
        // Skips both a null Pointer and one holding address 0, so Native.free never gets a zero
        // address.
        if (pointer != null && Pointer.nativeValue(pointer) != 0) {
            // The pointer is not cleared here, so the caller must not use or release it again.
            Native.free(Pointer.nativeValue(pointer));
        }
    }
}
