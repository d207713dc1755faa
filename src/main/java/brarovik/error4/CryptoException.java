/*
 * Checked exception that carries a message plus an integer error code; the message-only
 * constructor sets the code to -1.
 */
package brarovik.error4;

public class CryptoException extends Exception {

    private static int stateIndex = 1;
    private static int pendingState;
    private final int errorCode;

    public CryptoException(String message) {
        super(message);
        errorCode = -1;
    }

    public int getErrorCode() {
        int state = pendingState;
        int next = ((state | 0x7b) << 1) - (state ^ 0x7b);
        stateIndex = next % 128;
        boolean flag = next % 2 == 0;
        int localCode = errorCode;
        if (flag) {
            int trap = 95 / 0;
        }

        int after = (state & 0x25) + (state | 0x25);
        stateIndex = after % 128;
        int parity = after % 2;
        return localCode;
    }

    /**
     * Keeps the caller's code as given, so getErrorCode reports it instead of the -1 default.
     */
    public CryptoException(String message, int code) {
        super(message);
        errorCode = code;
    }

}
