/*
 * Holds the int error codes for the fingerprint flow: ERROR_NONE as zero and a run of codes from
 * 6200 to 6219. Each constant's value equals the number in its name. The private constructor keeps
 * the class a constant holder with no instances.
 */
package brarovik.fingerprint2;

/**
 * FingerprintErrorCodes
 *
 * @deprecated
 */
@SuppressWarnings("unused")
@Deprecated
public class FingerprintErrorCodes {
    /**
     * Zero means no error and sits outside the 6200 range, so it can never clash with a real code.
     */
    public static final int ERROR_NONE = 0;
    /**
     * The codes run one after another from 6200 through 6219 with no gaps.
     */
    public static final int ERROR_CODE_6200 = 6200;
    public static final int ERROR_CODE_6201 = 6201;
    public static final int ERROR_CODE_6202 = 6202;
    public static final int ERROR_CODE_6203 = 6203;
    public static final int ERROR_CODE_6204 = 6204;
    public static final int ERROR_CODE_6205 = 6205;
    public static final int ERROR_CODE_6206 = 6206;
    public static final int ERROR_CODE_6207 = 6207;
    public static final int ERROR_CODE_6208 = 6208;
    public static final int ERROR_CODE_6209 = 6209;
    public static final int ERROR_CODE_6210 = 6210;
    public static final int ERROR_CODE_6211 = 6211;
    public static final int ERROR_CODE_6212 = 6212;
    public static final int ERROR_CODE_6213 = 6213;
    public static final int ERROR_CODE_6214 = 6214;
    public static final int ERROR_CODE_6215 = 6215;
    public static final int ERROR_CODE_6216 = 6216;
    public static final int ERROR_CODE_6217 = 6217;
    public static final int ERROR_CODE_6218 = 6218;
    public static final int ERROR_CODE_6219 = 6219;

    // constants only, not instantiable
    private FingerprintErrorCodes() { }


}
