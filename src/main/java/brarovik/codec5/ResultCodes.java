package brarovik.codec5;

import brarovik.runtime.CodedException;
import brarovik.runtime.ServiceException;

/**
 * Checks the result code of a native call, where 0 means success.
 */
public class ResultCodes {

    /**
     * Protected, so the class can be extended but not created directly.
     */
    protected ResultCodes() {
    }

    /**
     * Returns for 0; any other code is thrown as a ServiceException whose sub-code is the result
     * code.
     */
    public static void verify(int code) throws CodedException {
        // Negative codes fail too; only exactly 0 passes.
        if (code != 0) {
            throw new ServiceException(code, "native call failed with result " + code);
        }
    }
}
