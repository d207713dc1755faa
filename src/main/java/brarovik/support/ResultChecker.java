package brarovik.support;

import brarovik.storage.OtpStorageException;

/**
 * Checks the result code of a native storage call, where 0 means success.
 */
public final class ResultChecker {

    private ResultChecker() {
    }

    /**
     * Returns for 0; any other code is thrown as an OtpStorageException carrying the code.
     */
    public static void check(int code) throws OtpStorageException {
        if (code != 0) {
            // The code is both the error id and part of the message, e.g. 5 gives "storage call
            // failed with result 5".
            throw new OtpStorageException(code, "storage call failed with result " + code);
        }
    }
}
