/*
 * Holds integer error-code constants 6000 through 6005; the private constructor prevents
 * instantiation.
 */
package brarovik.store3;

public class ErrorCodes {
    private ErrorCodes() {
    }
    public static final int CODE_6000 = 6000;
    public static final int CODE_6001 = 6001;
    public static final int CODE_6002 = 6002;
    public static final int CODE_6003 = 6003;
    public static final int CODE_6004 = 6004;
    public static final int CODE_6005 = 6005;

}
