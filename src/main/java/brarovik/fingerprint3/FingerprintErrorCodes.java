/*
 * Holder for int constants that cannot be instantiated. It has nine vendor codes from 6203 to 6219
 * with gaps, and four error codes.
 */
package brarovik.fingerprint3;

public class FingerprintErrorCodes {

    private FingerprintErrorCodes() {

    }

    public static final int VENDOR_CODE_E = 6203;
    public static final int VENDOR_CODE_F = 6205;
    public static final int VENDOR_CODE_G = 6206;
    public static final int VENDOR_CODE_H = 6209;
    public static final int VENDOR_CODE_I = 6210;
    public static final int VENDOR_CODE_J = 6215;
    public static final int VENDOR_CODE_K = 6216;
    public static final int VENDOR_CODE_L = 6217;
    public static final int VENDOR_CODE_M = 6219;

    /**
     * The letter order does not follow the numbers: A is 12 and C is 11.
     */
    public static final int ERROR_CODE_D = 0;
    public static final int ERROR_CODE_B = 1;
    public static final int ERROR_CODE_A = 12;
    public static final int ERROR_CODE_C = 11;


}
