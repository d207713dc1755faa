package brarovik.result;

import brarovik.crypto.CryptoException;
import brarovik.crypto3.ConnectException;
import brarovik.otp.OtpException;
import brarovik.runtime.ServiceException;
import brarovik.storage.OtpStorageException;

/**
 * Checks the result code of a native call, where 0 means success.
 */
public final class ResultCodes {

    private ResultCodes() {
    }

    /**
     * Returns for 0; any other code is thrown as a ServiceException whose sub-code is the result
     * code. The other exceptions are declared for the callers that handle them.
     */
    public static void check(int code)
            throws OtpException, ServiceException, CryptoException, OtpStorageException, ConnectException {
        // Any code other than 0, negative too, is a failure: -5 throws a ServiceException with
        // sub-code -5.
        if (code != 0) {
            throw new ServiceException(code, "native call failed with result " + code);
        }
    }
}
