package brarovik.crypto3;

/**
 * Checked failure of a keystore or native crypto call, carrying the error id it reported.
 */
public class ConnectException extends StoreException {

    public ConnectException(int code, String message) {
        super(code, message);
    }

    /**
     * Same value as the code, because StoreException passes the id as both.
     */
    public int getErrorCode() {
        return getSubCode();
    }
}
